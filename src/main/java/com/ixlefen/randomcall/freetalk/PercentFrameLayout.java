/*
 * Lays out every child that is not GONE inside one box, whose position and size are percentages of
 * the layout's own size, and centres each child in that box. onMeasure limits each child to the
 * box size with AT_MOST, then onLayout places the children. Both read the four public percentage
 * fields on every pass. A change to these fields takes effect at the next measure and layout pass,
 * which this class never requests itself. The defaults of 0, 0, 100 and 100 make the box cover the
 * whole layout.
 */
package com.ixlefen.randomcall.freetalk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentFrameLayout extends ViewGroup {
    public int startPercentX;
    public int startPercentY;
    public int widthPercent;
    public int heightPercent;

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        startPercentX = 0;
        startPercentY = 0;
        widthPercent = 100;
        heightPercent = 100;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false tells the framework this container does not scroll, so children show
        // their pressed state immediately.
        return false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;

        // Example: with width 1000, startPercentX 72 and widthPercent 25, the box runs from 720 to
        // 970. A child measured 200 wide gets offset (250 − 200) / 2 = 25 and is placed at 745.
        final int childWidth = (width * this.widthPercent) / 100;
        final int childHeight = (height * this.heightPercent) / 100;
        final int childLeft = (width * this.startPercentX) / 100;
        final int childTop = (height * this.startPercentY) / 100;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();
            // A child measured larger than the box gets a negative offset, so it stays centred and
            // extends past both edges of the box.
            int childWidthOffset = (childWidth - childMeasuredWidth) / 2;
            int childHeightOffset = (childHeight - childMeasuredHeight) / 2;
            int layoutLeft = childLeft + childWidthOffset;
            int layoutTop = childTop + childHeightOffset;
            child.layout(layoutLeft, layoutTop,
                    layoutLeft + childMeasuredWidth, layoutTop + childMeasuredHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        final int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        int childWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(width * this.widthPercent / 100, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(height * this.heightPercent / 100, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may choose any size up to the box, and onLayout then centres whatever
            // size it chose.
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }
}
