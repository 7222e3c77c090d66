/*
 * An ImageView that always measures itself as a fixed 40dp square; the pixel size is worked out
 * once at construction from the screen density.
 */
package com.renledex.turntableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renledex.util.DensityUtil;

public class SquareImageView extends ImageView {

    private int size;

    public SquareImageView(Context context) {
        super(context);
        init(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.size = DensityUtil.dipToPx(context, 40); // 40dp
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both specs and skips super.onMeasure, so layout parameters and the image's
        // aspect ratio never change the measured size.
        setMeasuredDimension(size, size);
    }
}
