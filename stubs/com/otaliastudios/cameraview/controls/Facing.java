// Stand-in for CameraView's facing: BACK is ordinal 0, FRONT ordinal 1.
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
