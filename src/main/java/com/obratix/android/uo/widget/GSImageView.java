/*
 * An ImageView that darkens itself while pressed. Each constructor installs a touch listener that
 * applies a color-matrix filter on ACTION_DOWN and clears the filter on ACTION_UP or
 * ACTION_CANCEL. The listener returns false, so normal click handling still runs.
 */
package com.obratix.android.uo.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class GSImageView extends ImageView {

    public GSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GSImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Calling setOnTouchListener later on this view would replace this listener and remove the
        // darkening.
        this.setOnTouchListener(onTouchListener);

    }

    /**
     * Field initializers run after the superclass constructor and before init(), so this listener
     * is already set when init installs it.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    changeLight();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    //恢复
                    GSImageView.this.setColorFilter(null);
                    break;
            }
            // Returning false lets the view's own touch handling continue, so OnClickListener
            // callbacks still fire.
            return false;
        }
    };

    private void changeLight() {

        ColorMatrix matrix = new ColorMatrix();
        // Keeps each RGB channel and adds -80 on the 0 to 255 scale, clamped; for example, a
        // channel of 200 becomes 120, anything below 80 becomes 0, and alpha is unchanged.
        float[] value = {1, 0, 0, 0, -80, // 改变亮度
                0, 1, 0, 0, -80, // 改变亮度
                0, 0, 1, 0, -80, // 改变亮度
                0, 0, 0, 1, 0};
        matrix.set(value); // Change bright
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(matrix);
        setColorFilter(colorMatrixColorFilter);
    }
}
