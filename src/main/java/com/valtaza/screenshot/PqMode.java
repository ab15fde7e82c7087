package com.valtaza.screenshot;

import androidx.annotation.Keep;

/**
 * The recording's picture-quality mode, stored by name in the settings.
 */
@Keep
public enum PqMode {
    SD,
    HD,
}
