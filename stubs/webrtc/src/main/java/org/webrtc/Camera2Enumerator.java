/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. The cameras are listed from the framework CameraManager as in the library;
 * a capturer made here keeps its state and opens no camera, so it delivers no frames.
 */
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.Arrays;

public class Camera2Enumerator implements CameraEnumerator {
    final Context context;
    final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        this.context = context;
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException | RuntimeException e) {
            return new String[] {};
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        Integer facing = lensFacing(deviceName);
        return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        Integer facing = lensFacing(deviceName);
        return facing != null && facing == CameraCharacteristics.LENS_FACING_BACK;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Capturer(deviceName, eventsHandler);
    }

    /**
     * Always true in this stub, unlike the WebRTC library, which returns false when any camera
     * reports only the legacy Camera2 hardware level or the camera list can't be read.
     */
    public static boolean isSupported(Context context) {
        return true;
    }

    private Integer lensFacing(String deviceName) {
        try {
            return cameraManager.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING);
        } catch (CameraAccessException | RuntimeException e) {
            return null;
        }
    }

    private final class Capturer implements CameraVideoCapturer {
        private final CameraEventsHandler eventsHandler;
        private String cameraName;
        private CapturerObserver capturerObserver;
        private boolean capturing;
        private int width;
        private int height;
        private int framerate;

        Capturer(String cameraName, CameraEventsHandler eventsHandler) {
            if (!Arrays.asList(getDeviceNames()).contains(cameraName)) {
                throw new IllegalArgumentException("Camera name " + cameraName + " does not match any known camera device.");
            }
            this.cameraName = cameraName;
            this.eventsHandler = eventsHandler;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
            this.capturerObserver = capturerObserver;
        }

        @Override
        public synchronized void startCapture(int width, int height, int framerate) {
            this.width = width;
            this.height = height;
            this.framerate = framerate;
            if (eventsHandler != null) {
                eventsHandler.onCameraOpening(cameraName);
            }
            capturing = true;
            // Reported at once on the calling thread in this stub; in the library it comes later
            // from the camera thread, once the capture session opens.
            if (capturerObserver != null) {
                capturerObserver.onCapturerStarted(true);
            }
        }

        @Override
        public synchronized void stopCapture() {
            if (!capturing) {
                return;
            }
            capturing = false;
            if (capturerObserver != null) {
                capturerObserver.onCapturerStopped();
            }
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }

        @Override
        public synchronized void changeCaptureFormat(int width, int height, int framerate) {
            // Only stores the new format in this stub; the library stops capture and starts it
            // again with these values.
            this.width = width;
            this.height = height;
            this.framerate = framerate;
        }

        @Override
        public void dispose() {
            stopCapture();
        }

        @Override
        public boolean isScreencast() {
            return false;
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler) {
            String[] deviceNames = getDeviceNames();
            if (deviceNames.length < 2) {
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchError("No camera to switch to.");
                }
                return;
            }
            int index = Arrays.asList(deviceNames).indexOf(cameraName);
            switchCamera(switchEventsHandler, deviceNames[(index + 1) % deviceNames.length]);
        }

        @Override
        public void switchCamera(CameraSwitchHandler switchEventsHandler, String cameraName) {
            if (!Arrays.asList(getDeviceNames()).contains(cameraName)) {
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchError("Attempted to switch to unknown camera device " + cameraName);
                }
                return;
            }
            // Switches even when not capturing, unlike the library, which reports a switch error
            // when the camera is not running.
            synchronized (this) {
                this.cameraName = cameraName;
            }
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchDone(isFrontFacing(cameraName));
            }
        }
    }
}
