// Stand-in for the Tencent AV SDK's camera control. The camera is a device, so this is plain: it
// keeps the torch, the camera in use and the beauty filter as the app sets them.
package com.tencent.av;

public class AVVideoCtrl {
    private static final AVVideoCtrl instance = new AVVideoCtrl();

    private boolean torch;
    private boolean frontCamera = true;
    private boolean beauty;

    private AVVideoCtrl() {
    }

    public static AVVideoCtrl getInstance() {
        return instance;
    }

    public void enableTorch(boolean on) {
        torch = on;
    }

    public void switchCamera(boolean front) {
        frontCamera = front;
    }

    public void enableBeauty(boolean on) {
        beauty = on;
    }

    public boolean isTorchOn() {
        return torch;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isBeautyOn() {
        return beauty;
    }
}
