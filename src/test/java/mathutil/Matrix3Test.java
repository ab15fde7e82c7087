/*
 * Checks Matrix3.inverse() on row-major 3x3 float arrays, once against a known inverse and once by
 * multiplying a general matrix by its inverse.
 */
package mathutil;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class Matrix3Test {

    private static float[] times(float[] a, float[] b) {
        float[] c = new float[9];
        for (int r = 0; r < 3; r++) {
            for (int k = 0; k < 3; k++) {
                for (int j = 0; j < 3; j++) {
                    // Row-major product: entry (r, k) sums a[r][j]·b[j][k].
                    c[r * 3 + k] += a[r * 3 + j] * b[j * 3 + k];
                }
            }
        }
        return c;
    }

    @Test
    public void inverseUndoesScaleOffsetAndSkew() {
        // Scale 0.5 with offset (20, 30) inverts to scale 2 with offset (-40, -60).
        assertArrayEquals(new float[]{2, 0, -40, 0, 2, -60, 0, 0, 1},
                new Matrix3(new float[]{0.5f, 0, 20, 0, 0.5f, 30, 0, 0, 1}).inverse().getValues(), 1e-5f);
        float[] m = {1.5f, 0.3f, 12, -0.2f, 0.8f, -7, 0.001f, 0.002f, 1};
        assertArrayEquals(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1}, times(m, new Matrix3(m).inverse().getValues()), 1e-4f);
    }
}
