/*
 * Exercises the main screen: the storage request and notification-access dialog at start, the
 * capture, pick, album, more and privacy buttons, the native ad slot that ends in a cached promo,
 * and the rate dialog on back. setUp empties enabled_notification_listeners, so every start sees
 * no notification access unless a test writes the service component there. start sets the storage
 * permission and builds the activity, and resolve registers a handler so that an implicit intent
 * resolves. press clicks a dialog button and drains the main looper, and next pops the next
 * started activity.
 */
package com.rennotor.happybirthdayphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.rennotor.happybirthdayphotoframe.promo.CustomAdItem;
import com.rennotor.happybirthdayphotoframe.services.bdayframeNotificationService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    /**
     * The permission is set before setup so that onCreate already sees it; each call builds a new
     * activity.
     */
    private bdayframeMainActivity start(boolean storage) {
        if (storage) shadowOf(app).grantPermissions(STORAGE); else shadowOf(app).denyPermissions(STORAGE);
        return Robolectric.buildActivity(bdayframeMainActivity.class).setup().get();
    }

    /**
     * Capture starts nothing until the camera intent resolves. When checkActivities is on,
     * starting an unresolved intent fails, and this is how the store fallbacks are reached.
     */
    private void resolve(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.other";
        info.activityInfo.name = "Other";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // A click can post work to the main thread, and idling runs that work before the test
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes the intent it returns, so null means nothing more was started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    // Storage denied closes with a toast; granted asks for notification access or starts the service.
    @Test
    public void startAsksForStorageThenNotificationAccess() {
        bdayframeMainActivity main = start(false);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // With storage denied, the screen requests the permission with request code 1.
        assertEquals(1, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // Refusing the permission ends the screen with a "Permission Required" toast.
        assertTrue(main.isFinishing());
        assertEquals("Permission Required", ShadowToast.getTextOfLatestToast());

        main = start(false);
        // Granting the permission without notification access opens the access dialog. Allow
        // closes the dialog and opens the listener settings screen.
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_notification_alert_allow).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next().getAction());

        start(true);
        // Queued intents are cleared so that the null check below reflects only the Cancel tap.
        shadowOf(app).clearNextStartedActivities();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_notification_alert_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and starts neither an activity nor the notification service.
        assertNull(next());
        assertNull(shadowOf(app).getNextStartedService());

        // Writing this app's flattened service component marks notification access as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, bdayframeNotificationService.class).flattenToString());
        int shown = ShadowDialog.getShownDialogs().size();
        start(true);
        assertEquals(bdayframeNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With access granted, start launches the service and shows no dialog, since the count of
        // shown dialogs is unchanged.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    // Capture hands the camera a FileProvider uri and opens the photo screen with the path; Pick with the uri.
    @Test
    public void captureAndPickOpenThePhotoScreen() {
        bdayframeMainActivity main = start(true);
        main.findViewById(R.id.button).performClick();
        // No activity can take the camera intent yet, so Capture starts nothing.
        assertNull(next());

        resolve(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        main.findViewById(R.id.button).performClick();
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra("output");
        // The camera gets a content uri under this FileProvider authority rather than a file uri.
        assertEquals("com.rennotor.happybirthdayphotoframe.fileprovider", output.getAuthority());
        // A cancelled capture opens nothing. RESULT_OK opens the photo screen with "uripath", and
        // that extra names the same file as the uri's last segment.
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(next());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent photo = next();
        assertEquals(bdayframeLoadImageAct.class.getName(), photo.getComponent().getClassName());
        File file = new File(photo.getStringExtra("uripath"));
        assertTrue(file.exists());
        assertEquals(file.getName(), output.getLastPathSegment());

        main.findViewById(R.id.button2).performClick();
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The uri from Pick's result is passed on unchanged in the "uri" extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        photo = next();
        assertEquals(bdayframeLoadImageAct.class.getName(), photo.getComponent().getClassName());
        assertEquals(picked, photo.getParcelableExtra("uri"));
    }

    // Album needs a folder with files; More and Privacy open their screens.
    @Test
    public void albumMoreAndPrivacyButtons() throws Exception {
        bdayframeMainActivity main = start(true);
        View album = main.findViewById(R.id.button4);
        // Without the BirthdayPhotoFrame folder, Album does nothing and shows no toast.
        album.performClick();
        assertNull(next());
        assertNull(ShadowToast.getTextOfLatestToast());

        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "BirthdayPhotoFrame");
        dir.mkdirs();
        album.performClick();
        // An empty folder only gives a toast. A single file, even a zero-length one, is enough to
        // open the album.
        assertEquals("No Image Available", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        new File(dir, "a.jpg").createNewFile();
        album.performClick();
        assertEquals(bdayframeAlbumActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.button5).performClick();
        assertEquals(bdayframeMoreActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.button6).performClick();
        assertEquals(bdayframePrivacyActivity.class.getName(), next().getComponent().getClassName());
    }

    // The native slot's chain ends in the promo, fetched, shown and cached; a later start uses the cache.
    @Test
    public void nativeSlotEndsInCachedPromo() throws Exception {
        TestSupport.configureAll();
        bdayframeSplashActivity.customAds.add(new CustomAdItem(TestSupport.base + "/cake-shop.png", "com.example.cake", "Cake"));
        bdayframeSplashActivity.customAdNames.add("Cake");
        bdayframeMainActivity main = start(true);
        ImageView image = main.findViewById(R.id.adimage);
        // The promo image appears only after its fetch, so the test polls for it.
        assertTrue(TestSupport.waitFor(() -> image.getDrawable() != null));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adimagelayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adtext).getVisibility());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.rlBannerMain)).getChildCount());
        // One request fetched the image and a non-empty copy was cached in customAdsDir; tapping
        // the promo opens its store page.
        assertEquals(1, (int) TestSupport.hits.get("/cake-shop.png"));
        File cached = new File(bdayframeMainActivity.customAdsDir, "cake-shop.png");
        assertTrue(cached.length() > 0);
        main.findViewById(R.id.adimagelayout).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cake", next().getDataString());

        // The cache is overwritten with a red 7-by-5 picture. At the next start, a red pixel and a
        // hit count still at 1 prove the image came from the cache and no request was made.
        try (FileOutputStream out = new FileOutputStream(cached)) {
            Bitmap red = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView second = start(true).findViewById(R.id.adimage);
        assertTrue(TestSupport.waitFor(() -> second.getDrawable() != null));
        assertEquals(Color.RED, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(1, 1));
        assertEquals(1, (int) TestSupport.hits.get("/cake-shop.png"));
    }

    // Back asks for a rating: Rate Us opens the store (web page without a store app), No Thanks quits.
    @Test
    public void backShowsRateDialog() {
        bdayframeMainActivity main = start(true);
        // The store path is built from this app's package and is used in both the market form and
        // the web form.
        String id = "details?id=" + app.getPackageName();
        main.onBackPressed();
        // Rate Us first tries the market uri. Activity checking is off, so that uri is started as
        // it is.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://" + id, next().getDataString());

        // Only the web uri resolves and checking is now on, so the market start fails and the
        // screen falls back to the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + id));
        resolve(web);
        shadowOf(app).checkActivities(true);
        main.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(web.getData(), next().getData());

        main.onBackPressed();
        // No Thanks closes the dialog, stops the notification service and finishes the screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(bdayframeNotificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
