/*
 * Base image widget that maps integer scale-type codes to ImageView.ScaleType values and reacts to
 * the image-path attribute. When setAttribute receives VIEW_IMAGE_PATH, setSrc stores the value in
 * mSrc, passes it to loadImage, and then refreshes the view, in that order. loadImage does nothing
 * here, so subclasses that own a real ImageView override it to fetch the picture. Each method with
 * a PatchProxy check returns early when the hook reports that it has handled the call.
 */
package com.base.jigsaw.view.widget.imageview;

import android.util.SparseArray;
import android.widget.ImageView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.constant.AttrType;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * FileName: JImageView
 * Description: ImageView 基类，提供默认的类型枚举
 */

public class JImageView extends BaseView {
    public static final int SCALE_TYPE_MATRIX = 0;//ScaleType.MATRIX参数表示把图片作为矩阵来看待，通过 matrix 参数来控制图片
    public static final int SCALE_TYPE_FIT_XY = 1;//ScaleType. FIT_XY参数表示将图片缩放填充至当前 View ，填充后图片宽高比可能不与图片一致
    public static final int SCALE_TYPE_FIT_START = 2;//ScaleType.FIT_START参数表示将图片等比缩小或放大至图片宽度/高度等于当前 View 宽度/高度，并按照靠左/靠上放置图片
    public static final int SCALE_TYPE_FIT_CENTER = 3;//ScaleType.FIT_CENTER参数表示将图片等比缩小或放大至图片宽度/高度等于当前 View 宽度/高度，并按照居中放置图片
    public static final int SCALE_TYPE_FIT_END = 4;//ScaleType.FIT_END参数表示将图片等比缩小或放大至图片宽度/高度等于当前 View 宽度/高度，并按照靠右/靠下放置图片
    public static final int SCALE_TYPE_CENTER = 5;//不缩放图片，直接居中显示，超出 View 的部分被裁剪
    public static final int SCALE_TYPE_CENTER_CROP = 6;//等比缩放图片至宽高都不小于 View 的宽高，居中显示，超出部分被裁剪
    public static final int SCALE_TYPE_CENTER_INSIDE = 7;//等比缩小图片至完全显示在 View 内并居中，图片小于 View 时不放大
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * scaleType 和 ScaleType 枚举类关联起来
     */
    public static SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE = new SparseArray
        <ImageView.ScaleType>();

    static {
        // Keys are the SCALE_TYPE_ codes, so code 6 looks up CENTER_CROP. SparseArray.get returns
        // null for a code with no entry.
        IMAGE_SCALE_TYPE.put(SCALE_TYPE_MATRIX, ImageView.ScaleType.MATRIX);
        IMAGE_SCALE_TYPE.put(SCALE_TYPE_FIT_XY, ImageView.ScaleType.FIT_XY);
        IMAGE_SCALE_TYPE.put(SCALE_TYPE_FIT_START, ImageView.ScaleType.FIT_START);
        IMAGE_SCALE_TYPE.put(SCALE_TYPE_FIT_CENTER, ImageView.ScaleType.FIT_CENTER);
        IMAGE_SCALE_TYPE.put(SCALE_TYPE_FIT_END, ImageView.ScaleType.FIT_END);
        IMAGE_SCALE_TYPE.put(SCALE_TYPE_CENTER, ImageView.ScaleType.CENTER);
        IMAGE_SCALE_TYPE.put(SCALE_TYPE_CENTER_CROP, ImageView.ScaleType.CENTER_CROP);
        IMAGE_SCALE_TYPE.put(SCALE_TYPE_CENTER_INSIDE, ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * The default is code 5, which the table maps to ScaleType.CENTER.
     */
    public int mScaleType = SCALE_TYPE_CENTER;

    /**
     * Holds the last value set through the image-path attribute and stays null until then.
     */
    public String mSrc;

    public JImageView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    /**
     * Empty hook that setSrc calls. Subclasses override it to start loading the image.
     */
    public void loadImage(String src) {

    }

    /**
     * mSrc is updated before loadImage runs, and refresh runs only after the load call has
     * returned.
     */
    private void setSrc(String src) {
        if (PatchProxy.proxy(new Object[]{src}, this, changeQuickRedirect, false, 2714, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mSrc = src;
        loadImage(src);
        refresh();
    }

    @Override
    public void setAttribute(int key, String value) {
        // Base attributes are applied first. Only VIEW_IMAGE_PATH is handled here, and an empty or
        // null path is still passed on to setSrc.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(key), value}, this, changeQuickRedirect, false, 2715, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setAttribute(key, value);
        if (key == AttrType.VIEW_IMAGE_PATH) {
            setSrc(value);
        }
    }
}
