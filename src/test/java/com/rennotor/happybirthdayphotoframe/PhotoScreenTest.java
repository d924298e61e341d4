/*
 * Exercises the photo screen (bdayframeLoadImageAct) under Robolectric. Each test builds the
 * screen from an intent that carries either a file path or a uri, then checks the photo and frame
 * views, the frames strip, finger gestures, pick and camera results, and the Save hand-off to the
 * editor. The helpers write solid-colour JPEGs to external storage, build multi-pointer
 * MotionEvents and read back the photo's image matrix. StickerViewTest reuses touch and
 * SECOND_DOWN.
 */
package com.rennotor.happybirthdayphotoframe;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {
    /**
     * ACTION_POINTER_DOWN with pointer index 1 packed into the action's index bits, so the event
     * reports the second finger going down.
     */
    static final int SECOND_DOWN = ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT);

    @Before
    public void setUp() throws Exception {
        // Clears static flags on the screens, Glide and FileProvider's cached roots, so no state
        // from an earlier test leaks into this one.
        TestSupport.reset();
    }

    static File picture(File file, int width) throws Exception {
        // The height is three quarters of the width, so 400 gives 400x300; every pixel is
        // EditorTest.PHOTO before JPEG compression.
        Bitmap bitmap = Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(EditorTest.PHOTO);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static Uri uri(String name, int width) throws Exception {
        // Uri.fromFile gives a file uri, so getPath returns the absolute path that the "uripath"
        // extra expects.
        return Uri.fromFile(picture(new File(Environment.getExternalStorageDirectory(), name), width));
    }

    /**
     * Passes a 400-wide picture as a plain path string under "uripath" and runs the screen through
     * create, start and resume.
     */
    static ActivityController<bdayframeLoadImageAct> fromPath() throws Exception {
        return Robolectric.buildActivity(bdayframeLoadImageAct.class,
                new Intent().putExtra("uripath", uri("a.jpg", 400).getPath())).setup();
    }

    static int frameOf(Activity screen) {
        // Works only while the frame drawable was set from a resource id; Robolectric's shadow
        // records that id.
        return shadowOf(((ImageView) screen.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
    }

    static Bitmap photoOf(Activity screen) {
        // Assumes the photo view holds a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    // The photo from a path or a uri shows under frame 1.
    @Test
    public void showsPhotoFromPathOrUriUnderFirstFrame() throws Exception {
        Activity fromPath = fromPath().get();
        // A 400-wide file read by path is expected at 200 wide, while the 120-wide uri picture
        // below keeps its width.
        assertEquals(200, photoOf(fromPath).getWidth());
        assertEquals(R.drawable.birthday_f1, frameOf(fromPath));
        Activity fromUri = Robolectric.buildActivity(bdayframeLoadImageAct.class,
                new Intent().putExtra("uri", uri("b.jpg", 120))).setup().get();
        assertEquals(120, photoOf(fromUri).getWidth());
        assertEquals(R.drawable.birthday_f1, frameOf(fromUri));
    }

    // The frames strip takes turns with Save; a tap on a thumbnail sets that frame.
    @Test
    public void framesStripTogglesAndSetsTappedFrame() throws Exception {
        Activity screen = fromPath().get();
        RecyclerView grid = screen.findViewById(R.id.grid);
        View save = screen.findViewById(R.id.button3);
        // The same button toggles the strip: the first click shows the grid and hides Save, and
        // the second click at the end reverses both.
        screen.findViewById(R.id.imageButton).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, save.getVisibility());
        grid.scrollToPosition(4);
        // scrollToPosition only asks for a layout, so holder 4 exists only after the main looper
        // has run it.
        assertTrue(TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(4) != null));
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.imageView4).performClick();
        // Position 4 is the fifth thumbnail, hence birthday_f5.
        assertEquals(R.drawable.birthday_f5, frameOf(screen));
        screen.findViewById(R.id.imageButton).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, save.getVisibility());
    }

    /**
     * Builds one event with a pointer per (x, y) pair, ids 0, 1 and so on. An odd final value is
     * dropped. Returns whether the view took the event.
     */
    static boolean touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times, meta and button state, device, edge flags, source and flags are
        // all 0, and both precisions are 1.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        return view.dispatchTouchEvent(event);
    }

    /**
     * The nine values are the 3x3 matrix in row-major order, indexed by the Matrix constants.
     */
    static float[] values(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    // One finger moves the photo, two fingers scale and turn it; a close second finger keeps panning.
    @Test
    public void dragPinchAndTwistMovePhoto() throws Exception {
        Activity screen = fromPath().get();
        ImageView photo = screen.findViewById(R.id.imageView);
        touch(photo, ACTION_DOWN, 100, 100);
        touch(photo, ACTION_MOVE, 150, 130);
        touch(photo, ACTION_UP, 150, 130);
        float[] v = values(photo);
        // One finger leaves the scale at 0.5 and shifts by exactly the finger's travel, (50, 30).
        assertEquals(0.5f, v[Matrix.MSCALE_X], 1e-4);
        assertEquals(50f, v[Matrix.MTRANS_X], 1e-4);
        assertEquals(30f, v[Matrix.MTRANS_Y], 1e-4);

        touch(photo, ACTION_DOWN, 100, 100);
        touch(photo, SECOND_DOWN, 100, 100, 200, 100);
        // The fingers go from 100 to 200 apart, so the 0.5 scale doubles to 1.
        touch(photo, ACTION_MOVE, 50, 100, 250, 100);
        v = values(photo);
        assertEquals(1f, v[Matrix.MSCALE_X], 1e-4);
        // The pair now stands vertical and 100 apart: a quarter turn at the starting 0.5 scale.
        // Cos 90° puts 0 in MSCALE_X and ±0.5 in MSKEW_X, with the sign set by the turn direction.
        touch(photo, ACTION_MOVE, 150, 50, 150, 150);
        v = values(photo);
        assertEquals(0f, v[Matrix.MSCALE_X], 1e-4);
        assertEquals(0.5f, Math.abs(v[Matrix.MSKEW_X]), 1e-4);
        touch(photo, ACTION_UP, 150, 50);

        touch(photo, ACTION_DOWN, 100, 100);
        // The second finger lands only 5 px away, so the test expects no turn or scale, only a pan
        // that follows the first finger's 10 px move.
        touch(photo, SECOND_DOWN, 100, 100, 105, 100);
        touch(photo, ACTION_MOVE, 110, 100, 300, 100);
        float[] w = values(photo);
        assertEquals(v[Matrix.MSKEW_X], w[Matrix.MSKEW_X], 1e-4);
        assertEquals(v[Matrix.MTRANS_X] + 10, w[Matrix.MTRANS_X], 1e-4);
    }

    // A picked picture or a camera shot replaces the photo; a cancelled pick keeps it.
    @Test
    public void pickAndCameraReplacePhoto() throws Exception {
        Activity screen = fromPath().get();
        screen.findViewById(R.id.imageButton4).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = uri("p.jpg", 160);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(picked));
        // A cancelled result leaves the 200-wide photo even though data is attached.
        assertEquals(200, photoOf(screen).getWidth());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(160, photoOf(screen).getWidth());
        // An accepted pick shows the picture at its own 160 width and keeps its uri in the static
        // field.
        assertEquals(picked, bdayframeLoadImageAct.selectedImageUri);

        ComponentName camera = new ComponentName("camera", "camera.Shoot");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(camera);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE, so the capture intent has
        // somewhere to resolve.
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(camera, filter);
        screen.findViewById(R.id.imageButton5).performClick();
        Intent shoot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.rennotor.happybirthdayphotoframe.fileprovider", output.getAuthority());
        // Takes the file the screen created in its pictures folder before starting the camera, and
        // fills it the way a camera would.
        File shot = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0];
        picture(shot, 640);
        touch(screen.findViewById(R.id.imageView), ACTION_DOWN, 100, 100);
        touch(screen.findViewById(R.id.imageView), ACTION_MOVE, 150, 130);
        shadowOf(screen).receiveResult(shoot, Activity.RESULT_OK, null);
        // The 640-wide shot is expected at 320 wide.
        assertEquals(320, photoOf(screen).getWidth());
        assertTrue(((ImageView) screen.findViewById(R.id.imageView)).getImageMatrix().isIdentity());
    }

    // Save composes frame and photo for the editor in save mode; after that save the photo screen closes on return.
    @Test
    public void saveComposesFramedPhotoForEditorInSaveMode() throws Exception {
        ActivityController<bdayframeLoadImageAct> photo = fromPath();
        // Robolectric's fake MediaStore can't delete by _data on a collection uri, as a device's can.
        ShadowContentResolver.registerProviderInternal("media", null);
        photo.get().findViewById(R.id.button3).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The "goto" extra set to true is what puts the editor in save mode.
        assertTrue(edit.getBooleanExtra("goto", false));
        Activity editor = Robolectric.buildActivity(bdayframeEditImageActivity.class, edit).setup().get();
        Bitmap composed = EditorTest.shown(editor);
        View canvas = photo.get().findViewById(R.id.relative);
        assertEquals(canvas.getWidth(), composed.getWidth());
        assertEquals(canvas.getHeight(), composed.getHeight());
        // The corner pixel must equal the frame resource's top-left pixel, so the frame is drawn
        // over the photo at the edge.
        assertEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.birthday_f1).getPixel(0, 0), composed.getPixel(1, 1));
        int middle = composed.getPixel(50, 40);
        // Near the middle the test expects a strongly red, low-blue pixel, where the photo shows
        // through the frame.
        assertTrue(Color.red(middle) > 150 && Color.blue(middle) < 100);
        editor.findViewById(R.id.save).performClick();
        EditorTest.started();
        // Once the editor has saved, resuming the photo screen must finish it.
        photo.pause().resume();
        assertTrue(photo.get().isFinishing());
    }

    // Save still hands the picture to the editor when its temp file can't be opened.
    @Test
    public void saveWithoutTempFileStillOpensEditor() throws Exception {
        ActivityController<bdayframeLoadImageAct> photo = fromPath();
        ShadowContentResolver.registerProviderInternal("media", null);
        // A directory named tempt.jpg makes opening that path as a file fail, yet Save must still
        // start the editor in save mode.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "tempt.jpg").mkdir());
        photo.get().findViewById(R.id.button3).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBooleanExtra("goto", false));
    }
}
