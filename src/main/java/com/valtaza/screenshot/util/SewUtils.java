/*
 * Stitches two screen captures into one tall bitmap by finding where the bottom of the upper one
 * reappears at the top of the lower one, comparing whole rows by their hashes rather than pixel by
 * pixel.
 */
package com.valtaza.screenshot.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Arrays;

public class SewUtils {

    /**
     * Joins next below top, where next's first rows repeat top's last rows: the largest such overlap
     * is taken once. With no overlap the two are stacked; a null top gives next.
     */
    public static Bitmap sew(Bitmap top, Bitmap next) {
        if (top == null) {
            return next;
        }
        // One hash per row, so testing each overlap candidate costs one int comparison per row.
        int[] topRows = rowHashes(top);
        int[] nextRows = rowHashes(next);
        int overlap = Math.min(topRows.length, nextRows.length);
        // Counts down from the shorter height, so the first match is the largest; e.g. top 100
        // rows and next 80 rows with a 30-row repeat stop at 30 unless a larger one matched first.
        while (overlap > 0 && !repeats(topRows, nextRows, overlap)) {
            overlap--;
        }
        int width = top.getWidth();
        // In that example the height is 100 + 80 − 30 = 150; the width comes from top alone.
        Bitmap result = Bitmap.createBitmap(width, topRows.length + nextRows.length - overlap, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        // Skips next's first overlap rows and draws the rest just below top: rows 30–80 of next
        // land in rows 100–150.
        canvas.drawBitmap(next, new Rect(0, overlap, width, nextRows.length),
                new Rect(0, topRows.length, width, result.getHeight()), null);
        return result;
    }

    private static boolean repeats(int[] topRows, int[] nextRows, int overlap) {
        int start = topRows.length - overlap;
        for (int i = 0; i < overlap; i++) {
            if (topRows[start + i] != nextRows[i]) {
                return false;
            }
        }
        return true;
    }

    private static int[] rowHashes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int[] row = new int[width];
        int[] hashes = new int[bitmap.getHeight()];
        for (int y = 0; y < hashes.length; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            hashes[y] = Arrays.hashCode(row);
        }
        return hashes;
    }
}
