/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. No EGL display exists here: create() gives an EglBase whose context is
 * EglBase.Context.NO_CONTEXT and which only keeps whether it was released.
 */
package org.webrtc;

public interface EglBase {
    interface Context {
        long NO_CONTEXT = 0;

        long getNativeEglContext();
    }

    static EglBase create() {
        return new HostEglBase();
    }

    static EglBase create(Context sharedContext) {
        return new HostEglBase();
    }

    Context getEglBaseContext();

    boolean hasSurface();

    void release();

    final class HostEglBase implements EglBase {
        private final Context context = () -> Context.NO_CONTEXT;
        private boolean released;

        @Override
        public Context getEglBaseContext() {
            return context;
        }

        @Override
        public boolean hasSurface() {
            return false;
        }

        @Override
        public void release() {
            if (released) {
                throw new RuntimeException("EglBase already released");
            }
            released = true;
        }
    }
}
