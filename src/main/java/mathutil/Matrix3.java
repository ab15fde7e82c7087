package mathutil;

/**
 * A 3x3 matrix in the row-major order of android.graphics.Matrix's values.
 */
public class Matrix3 {

    private final float[] values;

    public Matrix3(float[] values) {
        this.values = values.clone();
    }

    /**
     * The inverse: the adjugate divided by the determinant.
     */
    public Matrix3 inverse() {
        float a = values[0], b = values[1], c = values[2];
        float d = values[3], e = values[4], f = values[5];
        float g = values[6], h = values[7], i = values[8];
        float A = e * i - f * h, B = f * g - d * i, C = d * h - e * g;
        float det = a * A + b * B + c * C;
        return new Matrix3(new float[]{
                A / det, (c * h - b * i) / det, (b * f - c * e) / det,
                B / det, (a * i - c * g) / det, (c * d - a * f) / det,
                C / det, (b * g - a * h) / det, (a * e - b * d) / det
        });
    }

    public float[] getValues() {
        return values.clone();
    }
}
