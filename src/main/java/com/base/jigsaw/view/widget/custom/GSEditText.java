/*
 * An EditText that shows a clear icon at its right edge while it has focus and text, and clears
 * the text when that icon is tapped. It can also swap between two named backgrounds as focus
 * changes. setRightImage loads the icon and setFocusBackground stores the background names. The
 * focus, text and touch callbacks then read those fields to decide what to draw.
 */
package com.base.jigsaw.view.widget.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.utils.DensityUtil;
import com.base.commonlib.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class GSEditText extends EditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GSEditText(Context context) {
        super(context);

        this.mContext = context;
    }


    public Context mContext;
    public Drawable ic_delete;
    /**
     * Empty strings mean no swap, since onFocusChanged checks both names with TextUtils.isEmpty.
     */
    public String focusBackground="";
    public String background="";
    public int ic_deleteResID;

    public void setRightImage(String right_image){
        if (PatchProxy.proxy(new Object[]{right_image}, this, changeQuickRedirect, false, 2698,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // An empty name leaves ic_delete as it was. The icon is sized to 20dp square but not shown
        // yet: all compound drawables are cleared until setDeleteIconVisible places it on the
        // right.
        if(!TextUtils.isEmpty(right_image)){
            ic_deleteResID = ResourceUtil
                    .getDrawableId(mContext, right_image);
            ic_delete = getResources().getDrawable(ic_deleteResID);
            ic_delete.setBounds(0,0, DensityUtil.dip2px(mContext,20), DensityUtil.dip2px(mContext,20));
            setCompoundDrawables(null,null,null,null);
        }
    }

    public void setFocusBackground(String beginBackground,String focusBackground){
        if (PatchProxy.proxy(new Object[]{beginBackground, focusBackground}, this, changeQuickRedirect, false, 2699,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The starting background is applied at once; both names are stored even when empty, which
        // turns off the matching swap later.
        if(!TextUtils.isEmpty(beginBackground)){
            setBackground(mContext.getResources().getDrawable(ResourceUtil.
                    getDrawableId(mContext,beginBackground)));
        }
        this.focusBackground = focusBackground;
        this.background = beginBackground;
    }

    /**
     * 设置删除图片显示或取消
     */
    private void setDeleteIconVisible(boolean hasContent,boolean focus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasContent ? (byte) 1 : (byte) 0), new Byte(focus ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 2703, new Class[]{boolean.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // Only the right slot is set, so any left, top or bottom compound drawable is replaced
        // with null.
        Drawable right = hasContent ? ic_delete : null;
        setCompoundDrawables(null, null, right, null);
        invalidate();
    }

    /**
     * 焦点变化响应，有焦点且有文字时，设置清除图标
     * 无焦点时，不设置清除图标
     * @param focused   当前是否获取焦点
     */
    @Override
    public void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        if (PatchProxy.proxy(new Object[]{new Byte(focused ? (byte) 1 : (byte) 0), new Integer(direction), previouslyFocusedRect},
                this, changeQuickRedirect, false, 2701, new Class[]{boolean.class, int.class, Rect.class},
                void.class).isSupported) {
            return;
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Without a focus background nothing is swapped; on losing focus the old background comes
        // back only if its name is non-empty.
        if(!TextUtils.isEmpty(focusBackground)){
            if(focused){
                setBackground(mContext.getResources().getDrawable(ResourceUtil.
                        getDrawableId(mContext,focusBackground)));
            }else if(!TextUtils.isEmpty(background)){
                setBackground(mContext.getResources().getDrawable(ResourceUtil.
                        getDrawableId(mContext,background)));
            }
        }
        // The icon needs both focus and at least one character.
        setDeleteIconVisible((focused && (length() > 0)),focused);

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        if (PatchProxy.proxy(new Object[]{text, new Integer(start), new Integer(lengthBefore), new Integer(lengthAfter)},
                this, changeQuickRedirect, false, 2700,
                new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Checked on every text change, so typing the first character shows the icon and deleting
        // the last one hides it.
        setDeleteIconVisible((this.hasFocus() && text.length()>0),this.hasFocus());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2702,
                new Class[]{MotionEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // Index 2 of getCompoundDrawables is the right drawable, so a tap only counts while
            // the icon is shown.
            if (ic_delete != null && getCompoundDrawables()[2] != null) {
                // The hit strip is the icon's width just inside the right padding; for example,
                // width 300, padding 10 and a 40 px icon clear for x from 250 to 290.
                if (event.getX() <= (this.getWidth() - this.getPaddingRight())
                        && event.getX() >= (this.getWidth() - this.getPaddingRight() - ic_delete.getBounds()
                        .width())) {
                    // Setting empty text triggers onTextChanged, which hides the icon again.
                    this.setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
