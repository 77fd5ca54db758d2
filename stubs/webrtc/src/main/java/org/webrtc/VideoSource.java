/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. The source keeps the output format asked for and its capturer's started flag; no frames come.
 */
package org.webrtc;

public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private int targetWidth;
    private int targetHeight;
    private int maxFps;
    private boolean capturerRunning;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturerRunning = success;
        }

        @Override
        public void onCapturerStopped() {
            capturerRunning = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        targetWidth = Math.max(width, height);
        targetHeight = Math.min(width, height);
        maxFps = fps;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
