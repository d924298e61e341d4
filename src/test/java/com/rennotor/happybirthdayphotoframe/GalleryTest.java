/*
 * Drives the album screen and the picture viewer under Robolectric. Pictures are real PNG files
 * written into the BirthdayPhotoFrame folder on emulated external storage. Each test starts with
 * TestSupport.reset. Where promos matter, a test fills the static promo lists on
 * bdayframeSplashActivity and reads or sets the static pendingCount and customAdsDir on
 * bdayframeMainActivity, so these fields carry state from screen to screen. The holder and
 * waitForStart helpers poll through TestSupport.waitFor, because binding, image loading and some
 * activity starts finish only after the click or lifecycle call has returned.
 */
package com.rennotor.happybirthdayphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotor.happybirthdayphotoframe.holder.AdViewHolder;
import com.rennotor.happybirthdayphotoframe.promo.CustomAdItem;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Application app;
    /**
     * The album reads this folder, so pictures written here by picture appear in photoPaths, as
     * the first test checks after a reload.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        dir = new File(Environment.getExternalStorageDirectory(), "BirthdayPhotoFrame");
        dir.mkdirs();
    }

    /**
     * Writes a PNG that is width by 10 pixels and returns its absolute path, which is the form
     * photoPaths holds and the viewer receives in its "file" extra. Only the width tells pictures
     * apart: the viewer test reads back 25 from picture("one.png", 25).
     */
    private String picture(String name, int width) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Order matters here: index 0 is Cake and index 1 is Party, and pendingCount picks which one
     * the promo slot shows. The image URLs point at the TestSupport server, so every fetch is
     * counted in hits.
     */
    private void promos() {
        TestSupport.configureAll();
        bdayframeSplashActivity.customAds.add(new CustomAdItem(TestSupport.base + "/cake-shop.png", "com.example.cake", "Cake"));
        bdayframeSplashActivity.customAds.add(new CustomAdItem(TestSupport.base + "/party-planner.png", "com.example.party", "Party"));
        bdayframeSplashActivity.customAdNames.add("Cake");
        bdayframeSplashActivity.customAdNames.add("Party");
    }

    /**
     * indexOf matches by equals, so a path finds its picture and "" finds the promo slot.
     * findViewHolderForAdapterPosition returns null until that row has been laid out, hence the
     * wait. A missing path gives -1, which fails the assertion.
     */
    private RecyclerView.ViewHolder holder(bdayframeAlbumActivity album, Object path) throws Exception {
        int position = album.photoPaths.indexOf(path);
        assertTrue(TestSupport.waitFor(() -> album.recyclerView.findViewHolderForAdapterPosition(position) != null));
        return album.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
     * one-element array instead of asking twice.
     */
    private Intent waitForStart() throws Exception {
        Intent[] started = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        return started[0];
    }

    // Pictures after the promo slot; taps alternate direct and interstitial opens; coming back reloads.
    @Test
    public void albumListsPicturesAndOpensThem() throws Exception {
        promos();
        String first = picture("one.png", 10);
        String second = picture("two.png", 20);
        ActivityController<bdayframeAlbumActivity> controller = Robolectric.buildActivity(bdayframeAlbumActivity.class).setup();
        bdayframeAlbumActivity album = controller.get();
        // The promo slot is an empty-string entry at position 0, ahead of the pictures.
        assertEquals(0, album.photoPaths.indexOf(""));
        AdViewHolder ad = (AdViewHolder) holder(album, "");
        assertTrue(TestSupport.waitFor(() -> ad.adImageView.getDrawable() != null));
        assertEquals(1, (int) TestSupport.hits.get("/cake-shop.png"));
        assertTrue(new File(bdayframeMainActivity.customAdsDir, "cake-shop.png").exists());
        // Showing promo 0 fetched its image once, cached it and moved pendingCount from 0 to 1.
        assertEquals(1, bdayframeMainActivity.pendingCount);

        ImageView thumb = (ImageView) holder(album, first).itemView.findViewById(R.id.thumbImage);
        assertTrue(TestSupport.waitFor(() -> thumb.getDrawable() != null));
        // The first picture tap opens the viewer at once, so its intent is already queued.
        thumb.performClick();
        assertEquals(first, shadowOf(app).getNextStartedActivity().getStringExtra("file"));
        // The second tap takes the interstitial route: a wait dialog shows, the viewer starts
        // later, and then the dialog closes.
        holder(album, second).itemView.findViewById(R.id.thumbImage).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent viewer = waitForStart();
        assertEquals(bdayframeImageshowActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(second, viewer.getStringExtra("file"));
        assertFalse(wait.isShowing());

        String third = picture("three.png", 30);
        // Coming back through restart reloads the list. lastIndexOf still returns 0, so the reload
        // added no second promo slot, and the new picture gets a row.
        controller.pause().stop().restart().start().resume();
        assertEquals(0, album.photoPaths.lastIndexOf(""));
        holder(album, third);
    }

    // The slot takes the promo at pendingCount, from the cache when present, and wraps to 0 after the last.
    @Test
    public void promoSlotRotatesAndUsesCache() throws Exception {
        promos();
        picture("one.png", 10);
        // The Party image is placed in the cache before the album opens, so with pendingCount at 1
        // the slot shows Party without a request, as the empty hits entry confirms.
        new File(bdayframeMainActivity.customAdsDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(bdayframeMainActivity.customAdsDir, "party-planner.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        bdayframeMainActivity.pendingCount = 1;
        bdayframeAlbumActivity album = Robolectric.buildActivity(bdayframeAlbumActivity.class).setup().get();
        AdViewHolder ad = (AdViewHolder) holder(album, "");
        assertTrue(TestSupport.waitFor(() -> ad.adImageView.getDrawable() != null));
        assertNull(TestSupport.hits.get("/party-planner.png"));
        // There are two promos, so showing index 1 wraps pendingCount back to 0.
        assertEquals(0, bdayframeMainActivity.pendingCount);
        ad.adButton.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.party",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    // The viewer shows the picture, shares a new MediaStore copy and deletes the file.
    @Test
    public void viewerSharesAndDeletes() throws Exception {
        File file = new File(picture("one.png", 25));
        bdayframeImageshowActivity viewer = Robolectric.buildActivity(bdayframeImageshowActivity.class,
                new Intent(app, bdayframeImageshowActivity.class).putExtra("file", file.getPath())).setup().get();
        ImageView image = viewer.findViewById(R.id.imageView3);
        assertEquals(25, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Share inserts a new row into the external images collection. The chooser's inner intent
        // then carries that row's uri, not the file path.
        viewer.findViewById(R.id.button8).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // Robolectric's fake MediaStore can't delete by _data on a collection uri, as a device's can.
        ShadowContentResolver.registerProviderInternal("media", null);
        viewer.findViewById(R.id.button5).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        // The MediaStore row is deleted with the file's canonical path as its selection argument.
        assertEquals(file.getCanonicalPath(), resolver.getDeleteStatements().get(0).getSelectionArgs()[0]);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    // A share whose MediaStore insert fails says so and offers no chooser.
    @Test
    public void viewerShareFailureToasts() throws Exception {
        bdayframeImageshowActivity viewer = Robolectric.buildActivity(bdayframeImageshowActivity.class,
                new Intent(app, bdayframeImageshowActivity.class).putExtra("file", picture("one.png", 25))).setup().get();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The next insert returns the uri registered below, and that uri's output stream throws,
        // so writing the shared copy fails.
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), () -> {
            throw new IllegalStateException("storage full");
        });
        viewer.findViewById(R.id.button8).performClick();
        assertEquals("Unable to share image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
