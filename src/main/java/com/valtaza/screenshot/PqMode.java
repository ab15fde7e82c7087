package com.valtaza.screenshot;

import androidx.annotation.Keep;

/**
 * The recording's picture-quality mode, stored by name in the settings: the share of the stored
 * bitrate the video encoder gets.
 */
@Keep
public enum PqMode {
    /** Half the stored bitrate: a smaller file, a softer picture. */
    SD(0.5),
    /** The stored bitrate in full. */
    HD(1);

    public final double bitrateFactor;

    PqMode(double bitrateFactor) {
        this.bitrateFactor = bitrateFactor;
    }
}
