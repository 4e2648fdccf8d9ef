/*
 * Abstract base that supplies default values for each web container setting; a subclass overrides
 * only the ones it needs. Most defaults are off or zero, sizeModel returns size code 4, and the
 * extra parameter object is created by reflection.
 */
package com.calvalio.webcontainer;

import java.util.HashMap;
import java.util.Map;

public abstract class WebContainerConfig {

    //返回业务信息对象
    public BusinessInfo businessInfo() {
        // Each method just calls super, so the result behaves like BusinessInfo's own defaults.
        return new BusinessInfo() {
            @Override
            public String getUserInfo() {
                return super.getUserInfo();
            }

            @Override
            public String getGameInfo() {
                return super.getGameInfo();
            }

            @Override
            public String getDeviceInfo() {
                return super.getDeviceInfo();
            }
        };
    }

    //返回url 额外的 extra 参数
    public Map extraParams() {
        // Returns a new, empty raw map on every call, so callers can fill it without affecting
        // later calls.
        return new HashMap();
    }

    //通过反射创建url 额外参数对象，失败时返回 null
    public Object urlExtraParamsObject() {
        // The class is looked up by name at runtime and needs a no-argument constructor. If the
        // class is absent or cannot be instantiated, the trace is printed and null is returned.
        String className = "com.calvalio.base.model.UpDataModel";
        Class clazz = null;
        try {
            clazz = Class.forName(className);
            return clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    //是否匹配 URL 白名单
    public boolean matchingWhiteUrlList() {
        return false;
    }

    //设置容器的宽高 默认值 0
    public int containerWidth() {
        // A value of 0 for width or height means no size was set.
        return 0;
    }

    public int containerHeight() {
        return 0;
    }

    //是否自动追加 extra 数据
    public boolean autoCarryExtraParams() {
        return false;
    }

    //容器大小
    public int sizeModel() {
        return Constants.WEB_CONTAINER_SIZE_4;
    }

    //是否开启 close 按钮
    public boolean enableClose() {
        return false;
    }

}
