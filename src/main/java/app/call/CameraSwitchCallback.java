/*
 * Adapts the WebRTC camera switch handler. A successful switch passes the new front-camera flag to
 * the wrapped lambda, and a failure only logs a warning and leaves state untouched.
 */
package app.call;

import android.util.Log;

import org.webrtc.CameraVideoCapturer;

import app.actions.SwitchingLambda;

/** Callback ganti kamera: teruskan hasilnya ke lambda, catat peringatan bila gagal. */
public final class CameraSwitchCallback implements CameraVideoCapturer.CameraSwitchHandler {
    public final SwitchingLambda onSwitch;

    public CameraSwitchCallback(SwitchingLambda onSwitch) {
        this.onSwitch = onSwitch;
    }

    @Override
    public final void onCameraSwitchDone(boolean isFrontCamera) {
        onSwitch.invoke(isFrontCamera);
    }

    @Override
    public final void onCameraSwitchError(String error) {
        // The error text from the capturer is not included in the log.
        Log.w("ZenverenGroupCall", "ganti kamera gagal");
    }
}
