package com.valtaza.screenshot;

import androidx.annotation.Keep;

/**
 * The recording's resolution, stored by name in the settings.
 */
@Keep
public enum ResolutionMode {
    RES_480P,
    RES_720P,
    RES_1080P,
}
