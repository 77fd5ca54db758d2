/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM.
 */
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
