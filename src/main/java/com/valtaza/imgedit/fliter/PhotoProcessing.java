package com.valtaza.imgedit.fliter;

import android.graphics.Bitmap;

/**
 * The preset filters, in the order of R.array.filters. Each rewrites the bitmap's pixels in place,
 * so the bitmap must be mutable.
 */
public class PhotoProcessing {

    /**
     * Colour matrices laid out as android.graphics.ColorMatrix's red, green and blue rows: R, G,
     * B, A factors and an offset each. Alpha stays as it is.
     */
    private static final float[][] MATRICES = {
            // grey
            {0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0, 0.299f, 0.587f, 0.114f, 0, 0},
            // sepia
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0},
            // negative
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255},
            // warm
            {1.1f, 0, 0, 0, 20, 0, 1, 0, 0, 5, 0, 0, 0.85f, 0, -10},
            // cool
            {0.85f, 0, 0, 0, -10, 0, 1, 0, 0, 5, 0, 0, 1.1f, 0, 20},
            // bright
            {1, 0, 0, 0, 50, 0, 1, 0, 0, 50, 0, 0, 1, 0, 50},
            // dark
            {0.7f, 0, 0, 0, 0, 0, 0.7f, 0, 0, 0, 0, 0, 0.7f, 0, 0},
            // contrast
            {1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64},
            // vivid: saturation 1.8
            {1.6296f, -0.572f, -0.0576f, 0, 0, -0.1704f, 1.228f, -0.0576f, 0, 0, -0.1704f, -0.572f, 1.7424f, 0, 0},
            // fade: saturation 0.5 with lifted shadows
            {0.6065f, 0.3575f, 0.036f, 0, 40, 0.1065f, 0.8575f, 0.036f, 0, 40, 0.1065f, 0.3575f, 0.536f, 0, 40},
    };

    private static final int BLACK_WHITE = 10;
    private static final int POSTERIZE = 11;
    private static final int VINTAGE = 12;

    public static void applyFilter(Bitmap bitmap, int index) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24, r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            if (index < MATRICES.length) {
                float[] m = MATRICES[index];
                int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[4]);
                int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[9]);
                int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[14]);
                r = nr;
                g = ng;
                b = nb;
            } else if (index == BLACK_WHITE) {
                r = g = b = (r * 299 + g * 587 + b * 114) / 1000 < 128 ? 0 : 255;
            } else if (index == POSTERIZE) {
                r = r / 64 * 85;
                g = g / 64 * 85;
                b = b / 64 * 85;
            } else if (index == VINTAGE) {
                int grey = (r * 299 + g * 587 + b * 114) / 1000;
                r = clamp(grey * 0.9f + 40);
                g = clamp(grey * 0.8f + 25);
                b = clamp(grey * 0.6f + 10);
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
