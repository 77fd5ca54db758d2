/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. No decoders exist here.
 */
package org.webrtc;

public interface VideoDecoderFactory {
}
