/*
 * A RelativeLayout that derives one side from the other using a width:height ratio read from the
 * RatioLayout styleable. With orientation 0 the given width is kept and the height is computed;
 * any other value keeps the height and computes the width. The computed side is always forced as
 * EXACTLY before the normal RelativeLayout measurement runs.
 */
package com.norrovex.game.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.norrovex.base.R;

public class RatioRelativeLayout extends RelativeLayout {

    private float ratioWidth;
    private float ratioHeight;
    private int ratioOrientation;

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        // Both ratio parts default to 1, giving a square when the attributes are absent.
        ratioWidth  = ta.getInt(R.styleable.RatioLayout_ratioWidth, 1);
        ratioHeight = ta.getInt(R.styleable.RatioLayout_ratioHeight, 1);
        ratioOrientation = ta.getInt(R.styleable.RatioLayout_ratioOrientation, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioOrientation == 0) {
            // For a 16:9 ratio and a width of 1080 px this gives 1080 × 0.5625 = 607.5, rounded up
            // to 608 px.
            float height = ratioHeight / ratioWidth;
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) Math.ceil(MeasureSpec.getSize(widthMeasureSpec) * height),
                            MeasureSpec.EXACTLY));
        } else {
            float width = ratioWidth / ratioHeight;
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) Math.ceil(MeasureSpec.getSize(heightMeasureSpec) * width),
                    MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
