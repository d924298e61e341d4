/*
 * Robolectric tests of the photo editor screen, driven through its views as a user would. editor()
 * stores a 200x150 solid-colour photo as the source bitmap and then starts the activity. Helpers
 * tap strip items, capture the shown picture, count StickerView children and take started intents.
 * Effects that happen later are awaited with TestSupport.waitFor, and shared state is reset before
 * each test.
 */
package com.rennotor.happybirthdayphotoframe;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennotor.happybirthdayphotoframe.editor.FilterFactory;
import com.rennotor.happybirthdayphotoframe.editor.StickerView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.IntStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Fill colour of every test photo; effect position 0 must give it back unchanged.
     */
    static final int PHOTO = 0xFFC06030;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that state left by one test does not reach the next.
        TestSupport.reset();
    }

    /**
     * The source bitmap is set before the activity is built, so it is ready when the editor
     * starts. The goto extra chooses save mode.
     */
    static bdayframeEditImageActivity editor(boolean saveMode) {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        bdayframeEditImageActivity.setSourceBitmap(photo);
        return Robolectric.buildActivity(bdayframeEditImageActivity.class,
                new Intent().putExtra("goto", saveMode)).setup().get();
    }

    static void tap(Activity editor, int position) throws Exception {
        RecyclerView strip = editor.findViewById(R.id.recycler);
        // Scrolls first because the strip binds holders only near visible positions; the wait
        // covers the layout pass that creates them.
        strip.scrollToPosition(position);
        assertTrue(TestSupport.waitFor(() -> strip.findViewHolderForAdapterPosition(position) != null));
        // imageView4 is the clickable thumbnail in the strip's item layout.
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView4).performClick();
    }

    static Bitmap shown(Activity editor) throws Exception {
        // Captures the GPU view with its current filter applied, so pixel checks see the filtered
        // picture, not the source.
        return ((GPUImageView) editor.findViewById(R.id.imageView)).capture();
    }

    static boolean grey(int color) {
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    static int stickers(Activity editor) {
        ViewGroup layout = editor.findViewById(R.id.layout);
        // Counts only StickerView children, so other children of the layout don't count.
        return (int) IntStream.range(0, layout.getChildCount()).filter(i -> layout.getChildAt(i) instanceof StickerView).count();
    }

    static Intent started() throws Exception {
        // Waits for a started activity, then getNextStartedActivity consumes it, so each call
        // returns a new intent.
        assertTrue(TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Next opens the editor on the photo; the editor's save hands a preview back.
    @Test
    public void nextOpensEditorWhoseSaveHandsPreviewBack() throws Exception {
        ActivityController<bdayframeLoadImageAct> photo = PhotoScreenTest.fromPath();
        photo.get().findViewById(R.id.imageButton2).performClick();
        Intent next = started();
        // Next opens the editor outside save mode, so its save hands a preview back instead of
        // opening the viewer.
        assertFalse(next.getBooleanExtra("goto", false));
        Activity editor = Robolectric.buildActivity(bdayframeEditImageActivity.class, next).setup().get();
        assertEquals(200, shown(editor).getWidth());
        editor.findViewById(R.id.save).performClick();
        assertTrue(TestSupport.waitFor(editor::isFinishing));
        // The preview is written under Photoframetemp, and its uri is kept in the photo screen's
        // static field.
        assertTrue(bdayframeLoadImageAct.selectedImageUri.getPath().contains("/Photoframetemp/"));
        // The photo screen then shows the preview at the display's full width.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, PhotoScreenTest.photoOf(photo.get()).getWidth());
        photo.pause().resume();
        assertFalse(photo.get().isFinishing());
    }

    // Each effect shows its own look, 0 the plain picture; every filter type is its own class.
    @Test
    public void effectStripAppliesChosenFilter() throws Exception {
        Activity editor = editor(false);
        editor.findViewById(R.id.effect).performClick();
        // Position 7 must give a grey picture. A matrix with three equal colour rows, such as
        // I_INKWELL's, makes every channel the same weighted sum.
        tap(editor, 7);
        assertTrue(grey(shown(editor).getPixel(0, 0)));
        tap(editor, 2);
        assertNotEquals(PHOTO, shown(editor).getPixel(0, 0));
        assertFalse(grey(shown(editor).getPixel(0, 0)));
        tap(editor, 0);
        assertEquals(PHOTO, shown(editor).getPixel(0, 0));
        Set<Class<?>> classes = new HashSet<>();
        for (FilterFactory.FilterType type : FilterFactory.FilterType.values()) {
            classes.add(FilterFactory.createFilter(editor, type).getClass());
        }
        // One class per type, because the editor swaps only filters of different classes. A type
        // sharing the current filter's class would not be applied.
        assertEquals(FilterFactory.FilterType.values().length, classes.size());
    }

    // Overlay 3 shows o_3, 0 clears it; both sticker strips add stickers; the same tool again closes its strip.
    @Test
    public void overlayAndStickerStrips() throws Exception {
        Activity editor = editor(false);
        ImageView overlay = editor.findViewById(R.id.imageView5);
        editor.findViewById(R.id.over).performClick();
        tap(editor, 3);
        // Robolectric records which resource a drawable came from, which shows that overlay 3
        // loaded o_3.
        assertEquals(R.drawable.o_3, shadowOf(overlay.getDrawable()).getCreatedFromResId());
        tap(editor, 0);
        // Clearing leaves a BitmapDrawable with no bitmap rather than no drawable, so the cast
        // holds.
        assertNull(((BitmapDrawable) overlay.getDrawable()).getBitmap());
        editor.findViewById(R.id.over).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.recycler).getVisibility());
        editor.findViewById(R.id.sticker).performClick();
        tap(editor, 0);
        assertEquals(1, stickers(editor));
        editor.findViewById(R.id.sticker2).performClick();
        // Switching from one sticker tool to the other keeps the strip open with the second tool's
        // items.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.recycler).getVisibility());
        tap(editor, 5);
        assertEquals(2, stickers(editor));
    }

    // Text asks for input (empty toasts), takes a font and a colour and becomes a sticker.
    @Test
    public void textToolAddsStyledTextSticker() throws Exception {
        Activity editor = editor(false);
        editor.findViewById(R.id.text).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.button).performClick();
        assertEquals("Please input something.", ShadowToast.getTextOfLatestToast());
        // An empty entry only shows a toast, and the dialog stays up for another try.
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.editText)).setText("Hi");
        input.findViewById(R.id.button).performClick();
        // Valid input brings up the style dialog, whose preview shows the typed text.
        AlertDialog style = ShadowAlertDialog.getLatestAlertDialog();
        TextView text = style.findViewById(R.id.textView);
        assertEquals("Hi", text.getText().toString());

        style.findViewById(R.id.imageButton14).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(4).performClick();
        picker.getButton(BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> text.getCurrentTextColor() == Color.GREEN));

        Paint mono = new Paint(text.getPaint());
        // Typefaces are not compared directly. The width of "Hi" is measured in the expected
        // monospace font, and the test waits until the preview's width matches.
        mono.setTypeface(Typeface.createFromAsset(editor.getAssets(), "font/DejaVuSansMono.ttf"));
        ((Spinner) style.findViewById(R.id.spinner)).setSelection(2);
        assertTrue(TestSupport.waitFor(() -> text.getPaint().measureText("Hi") == mono.measureText("Hi")));

        style.getButton(BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> stickers(editor) == 1));
        ViewGroup layout = editor.findViewById(R.id.layout);
        View sticker = layout.getChildAt(layout.getChildCount() - 1);
        int w = sticker.getWidth(), h = sticker.getHeight();
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        int[] pixels = new int[w * h];
        drawn.getPixels(pixels, 0, w, 0, 0, w, h);
        // A pure green pixel shows that the chosen colour was kept when the text became a sticker.
        assertTrue(IntStream.of(pixels).anyMatch(pixel -> pixel == Color.GREEN));
    }

    static void tapEditArea(Activity editor) {
        // A down and up at (5,5) on the edit layout; with no sticker present, the tap reaches the
        // layout itself.
        PhotoScreenTest.touch(editor.findViewById(R.id.layout), MotionEvent.ACTION_DOWN, 5, 5);
        PhotoScreenTest.touch(editor.findViewById(R.id.layout), MotionEvent.ACTION_UP, 5, 5);
    }

    // A tap on the picture hides the toolbars and the open strip; the next tap brings the toolbars back.
    @Test
    public void tapOnPictureTogglesToolbars() throws Exception {
        Activity editor = editor(false);
        View strip = editor.findViewById(R.id.recycler);
        editor.findViewById(R.id.effect).performClick();
        tapEditArea(editor);
        assertEquals(View.GONE, editor.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.linearLayout2).getVisibility());
        assertEquals(View.GONE, strip.getVisibility());
        tapEditArea(editor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linearLayout2).getVisibility());
        editor.findViewById(R.id.effect).performClick();
        // The toolbars return on the second tap, but the strip stays hidden until its tool is
        // chosen again.
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    // Back asks; No keeps editing, Yes closes.
    @Test
    public void backAsksBeforeDiscarding() throws Exception {
        Activity editor = editor(false);
        editor.findViewById(R.id.back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to discard the changes?", shadowOf(ask).getMessage().toString());
        ask.getButton(BUTTON_NEGATIVE).performClick();
        // The result is not asserted; the wait only gives the dismissal time to run before the
        // check below.
        TestSupport.waitFor(() -> !ask.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(editor::isFinishing));
    }

    static File savedAndOpened(bdayframeEditImageActivity editor) throws Exception {
        // Expects the viewer to open on the written file, the progress dialog to be gone and the
        // editor to be finishing.
        editor.findViewById(R.id.save).performClick();
        Intent viewer = started();
        assertEquals(bdayframeImageshowActivity.class.getName(), viewer.getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(editor.isFinishing());
        return new File(viewer.getStringExtra("file"));
    }

    // Save mode writes the filtered picture to BirthdayPhotoFrame/ and opens it in the viewer.
    @Test
    public void saveWritesPictureAndOpensViewer() throws Exception {
        bdayframeEditImageActivity editor = editor(true);
        editor.findViewById(R.id.effect).performClick();
        tap(editor, 7);
        File file = savedAndOpened(editor);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BirthdayPhotoFrame"), file.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Samples the middle of the saved picture, using half the edit layout's height, and
        // expects the grey look chosen at position 7.
        assertTrue(grey(saved.getPixel(saved.getWidth() / 2, editor.findViewById(R.id.layout).getHeight() / 2)));
    }

    // A picture that can't be written keeps the editor open and says so, in either mode.
    @Test
    public void saveThatCannotWriteKeepsEditorOpen() throws Exception {
        for (boolean saveMode : new boolean[] {true, false}) {
            ShadowToast.reset();
            // Puts a plain file where the target folder would go, so the save can't write there;
            // the assert checks that the file was new.
            assertTrue(new File(Environment.getExternalStorageDirectory(), saveMode ? "BirthdayPhotoFrame" : "Photoframetemp").createNewFile());
            bdayframeEditImageActivity editor = editor(saveMode);
            editor.findViewById(R.id.save).performClick();
            assertTrue(TestSupport.waitFor(() -> "Unable to save image".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(editor.isFinishing());
            // Nothing is started, neither the viewer nor the preview hand-back.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    // With ids the interstitial chain (AdMob, Facebook, StartApp: no ad) ends in the viewer on the saved file.
    @Test
    public void saveWithAdIdsOpensViewerAfterChain() throws Exception {
        // Sets every ad id, so the save runs through the interstitial chain before the viewer
        // opens.
        TestSupport.configureAll();
        bdayframeEditImageActivity editor = editor(true);
        File file = savedAndOpened(editor);
        assertTrue(file.exists());
        // The StartApp ad object exists, which shows the chain reached its last step.
        assertNotNull(editor.startAppAd);
    }
}
