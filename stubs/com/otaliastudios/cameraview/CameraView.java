// Stand-in for CameraView (a camera is a device, not rebuilt): keeps the facing in its engine, shows no preview.
package com.otaliastudios.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Facing;
import c.h.a.o.g_2;

public class CameraView extends FrameLayout {

    public g_2 k = new g_2();

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The preview fills all the space it is offered (the overlay box), whatever its background's size.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
    }

    public void setFacing(Facing facing) {
        k.F = facing;
    }

    public void destroy() {
    }
}
