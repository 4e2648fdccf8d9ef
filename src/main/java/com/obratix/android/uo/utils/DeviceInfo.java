/*
 * Collects device, telephony and screen details into a JSONObject, and reads single values back
 * out of it by key.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DeviceInfo {
	private Context mContext = null;
	
	public DeviceInfo(Context context) {
		mContext = context;
	}
	
	/**
	 * Rebuilds the whole object on each call. A missing key makes getString throw, so "" is
	 * returned.
	 */
	public String getVal(String key) {
		String s = "";
		try {
			JSONObject js = getDeviceInfo();
			s = js.getString(key);
		} catch(Exception e) {
		}
		return s;
	}
	 
	// 获取设备的信息
	public JSONObject getDeviceInfo() {
		// If any step below throws, filling stops and the keys already put remain. For example, a
		// failing telephony call still leaves brand, model, sdk and release.
		TelephonyManager tm = (TelephonyManager)this.mContext .getSystemService(Context.TELEPHONY_SERVICE); 
		JSONObject jo = new JSONObject();
		try {
			jo.put("brand", Build.BRAND);
			jo.put("model", Build.MODEL);
			jo.put("sdk", Build.VERSION.SDK_INT);
			jo.put("release", Build.VERSION.RELEASE);
			jo.put("NetworkCountryIso", tm.getNetworkCountryIso());
			jo.put("NetworkOperator", DeviceUtil.getInstance(mContext).getNetworkOperator(ValueType.REAL_TIME));
			// URL-encoded as UTF-8, so spaces in the operator name become plus signs.
			jo.put("NetworkOperatorName", URLEncoder.encode(tm.getNetworkOperatorName(),"UTF-8"));
			jo.put("NetworkType", String.valueOf(DeviceUtil.getInstance(mContext).getNetworkType(ValueType.REAL_TIME)));
			jo.put("PhoneType", String.valueOf(tm.getPhoneType()));
			// 获取手机屏幕的宽高
			DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();		
			if (metrics != null) { 
					// Orders the sides so the value does not depend on orientation: 1080x2400 at
					// 420 dpi gives "1080*2400*420" either way.
					int min = Math.min(metrics.widthPixels, metrics.heightPixels); 
					int max = Math.max(metrics.widthPixels, metrics.heightPixels); 
					jo.put("Display", min+"*"+max+"*"+metrics.densityDpi);
			}	
		}catch(Exception e){
			LogUtils.printExceptionStackTrace(e);
		}
		return jo;
	}
   
	// 把null字符串转换为空字符串
	private String translateNullValue(String val) {
		return val == null ? "" : val;
	}
}
