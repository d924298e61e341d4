// Stand-in for GPUImage 1.x's GPUImageView: shows the picture with the filter applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImageView extends ImageView {

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    private Bitmap image;
    private ColorMatrixColorFilter colorFilter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        ColorMatrix matrix = filter == null ? null : filter.getColorMatrix();
        colorFilter = matrix == null ? null : new ColorMatrixColorFilter(matrix);
        setColorFilter(colorFilter);
    }

    /**
     * The filtered picture at the source picture's size, or null when no picture is set.
     */
    public Bitmap capture() throws InterruptedException {
        if (image == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(colorFilter);
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }

    /**
     * Writes the filtered picture as JPEG to Pictures/folderName/fileName, then posts the file's
     * uri to the main thread. The listener is told even when writing failed, so callers waiting
     * on it carry on.
     */
    public void saveToPictures(String folderName, String fileName, final OnPictureSavedListener listener) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        final File file = new File(folder, fileName);
        try {
            Bitmap picture = capture();
            folder.mkdirs();
            if (picture != null) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onPictureSaved(Uri.fromFile(file)));
        }
    }
}
