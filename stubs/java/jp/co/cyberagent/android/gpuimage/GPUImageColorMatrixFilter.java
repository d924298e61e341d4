// Stand-in for GPUImage 1.x's GPUImageColorMatrixFilter: a 4x4 colour matrix mixed with the original.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageColorMatrixFilter extends GPUImageFilter {

    private final float intensity;
    private final float[] colorMatrix;

    /**
     * colorMatrix is read row by row: output channel j (r, g, b, a) = sum of colorMatrix[4j + i]
     * times input channel i. Since photos are opaque, the alpha column works as an offset.
     * intensity 0 keeps the picture, 1 applies the matrix fully.
     */
    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    @Override
    ColorMatrix getColorMatrix() {
        // Android's ColorMatrix is 4x5 with a separate offset column, left at 0 here.
        float[] m = new float[20];
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 4; i++) {
                float identity = i == j ? 1f : 0f;
                m[5 * j + i] = identity + intensity * (colorMatrix[4 * j + i] - identity);
            }
        }
        return new ColorMatrix(m);
    }
}
