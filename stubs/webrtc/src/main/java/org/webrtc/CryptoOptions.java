/*
 * Stand-in for the WebRTC library (org.webrtc, io.getstream:stream-webrtc-android): its native media
 * engine can't run on the JVM. The options are kept as set.
 */
package org.webrtc;

/**
 * Keeps the three SRTP flags the builder is given and drops requireFrameEncryption, with no
 * getSFrame() to read it back, whereas the library keeps that flag and returns it through
 * getSFrame().
 */
public final class CryptoOptions {
    public final class Srtp {
        public boolean getEnableGcmCryptoSuites() {
            return enableGcmCryptoSuites;
        }

        public boolean getEnableAes128Sha1_32CryptoCipher() {
            return enableAes128Sha1_32CryptoCipher;
        }

        public boolean getEnableEncryptedRtpHeaderExtensions() {
            return enableEncryptedRtpHeaderExtensions;
        }
    }

    public static class Builder {
        private boolean enableGcmCryptoSuites;
        private boolean enableAes128Sha1_32CryptoCipher;
        private boolean enableEncryptedRtpHeaderExtensions;
        private boolean requireFrameEncryption;

        private Builder() {
        }

        public Builder setEnableGcmCryptoSuites(boolean enableGcmCryptoSuites) {
            this.enableGcmCryptoSuites = enableGcmCryptoSuites;
            return this;
        }

        public Builder setEnableAes128Sha1_32CryptoCipher(boolean enableAes128Sha1_32CryptoCipher) {
            this.enableAes128Sha1_32CryptoCipher = enableAes128Sha1_32CryptoCipher;
            return this;
        }

        public Builder setEnableEncryptedRtpHeaderExtensions(boolean enableEncryptedRtpHeaderExtensions) {
            this.enableEncryptedRtpHeaderExtensions = enableEncryptedRtpHeaderExtensions;
            return this;
        }

        public Builder setRequireFrameEncryption(boolean requireFrameEncryption) {
            this.requireFrameEncryption = requireFrameEncryption;
            return this;
        }

        public CryptoOptions createCryptoOptions() {
            return new CryptoOptions(enableGcmCryptoSuites, enableAes128Sha1_32CryptoCipher, enableEncryptedRtpHeaderExtensions);
        }
    }

    private final boolean enableGcmCryptoSuites;
    private final boolean enableAes128Sha1_32CryptoCipher;
    private final boolean enableEncryptedRtpHeaderExtensions;
    private final Srtp srtp = new Srtp();

    private CryptoOptions(boolean enableGcmCryptoSuites, boolean enableAes128Sha1_32CryptoCipher, boolean enableEncryptedRtpHeaderExtensions) {
        this.enableGcmCryptoSuites = enableGcmCryptoSuites;
        this.enableAes128Sha1_32CryptoCipher = enableAes128Sha1_32CryptoCipher;
        this.enableEncryptedRtpHeaderExtensions = enableEncryptedRtpHeaderExtensions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Srtp getSrtp() {
        return srtp;
    }
}
