// Stand-in for GPUImage 1.x's GPUImageFilter: the plain filter, which leaves colours unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {

    /**
     * The colour change GPUImageView applies on the CPU; null means none.
     */
    ColorMatrix getColorMatrix() {
        return null;
    }
}
