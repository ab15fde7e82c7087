package com.valtaza.screenshot;

import androidx.annotation.Keep;

/**
 * The recording's resolution, stored by name in the settings: the video's width and height in
 * portrait, swapped in landscape.
 */
@Keep
public enum ResolutionMode {
    RES_480P(480, 854),
    RES_720P(720, 1280),
    RES_1080P(1080, 1920);

    public final int width;
    public final int height;

    ResolutionMode(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
