/*
 * Immutable value for a video preset: width, height, frame rate, and a bitrate factor that the
 * three-argument constructor sets to 1.0. Equality compares all four fields, with the factor
 * checked by Double.compare, and hashCode mixes them in the same order.
 */
package app.call;

import app.text.StringBuilders;
import app.util.Helpers;

/**
 * Preset resolusi, fps, dan faktor bitrate video.
 */
public final class VideoProfile {
    public final int width;
    public final int height;
    public final int fps;
    public final double bitrateFactor;

    public VideoProfile(int width, int height, int fps) {
        // For example, new VideoProfile(1280, 720, 30) equals new VideoProfile(1280, 720, 30,
        // 1.0).
        this(width, height, fps, 1.0);
    }

    public VideoProfile(int width, int height, int fps, double bitrateFactor) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrateFactor = bitrateFactor;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof VideoProfile) {
                VideoProfile other = (VideoProfile) o;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
                // agrees with Double.hashCode, so equal profiles hash alike.
                if (width == other.width && height == other.height && fps == other.fps
                        && Double.compare(bitrateFactor, other.bitrateFactor) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash starts from width times 31, Helpers.hashStep then folds in height and then fps,
        // and the factor's hash is added last.
        int result = Integer.hashCode(width) * 31;
        result = Helpers.hashStep(height, result, 31);
        result = Helpers.hashStep(fps, result, 31);
        return Double.hashCode(bitrateFactor) + result;
    }

    @Override
    public final String toString() {
        // Produces text of the form VideoProfile(width=..., height=..., fps=...,
        // bitrateFactor=...), with the fields in declaration order.
        return StringBuilders.append("VideoProfile(width=", width, ", height=", height, ", fps=").append(fps)
                .append(", bitrateFactor=").append(bitrateFactor).append(")").toString();
    }
}
