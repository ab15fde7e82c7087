/*
 * Holds one shared colour value, opaque white as an ARGB int.
 */
package app.imgedit.util;

import android.graphics.Color;

public class ColorConstants {
    public static final int COLOR = Color.WHITE;
}
