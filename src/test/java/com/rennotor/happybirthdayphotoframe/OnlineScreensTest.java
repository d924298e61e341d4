/*
 * Tests the screens that fetch text from the TestSupport server: the splash, which reads the ad
 * config and the promo list, the update prompt and the more-apps grid, plus the bundled privacy
 * page. Documents are placed by path through TestSupport.serve or directly in
 * TestSupport.documents. TestSupport.hits counts the requests each path receives. The tests check
 * how each screen splits fetched strings on "****", "**", "^^" and ":", and where it goes when a
 * document is missing, is not JSON or has too few fields.
 */
package com.rennotor.happybirthdayphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.rennotor.happybirthdayphotoframe.ads.AdConfig;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnlineScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The config holds nine ids, a0 to a8, with the flag as its tenth field, all separated by
     * "****". The helper waits until the splash finishes.
     */
    private Activity splash(String flag) throws Exception {
        TestSupport.serve("/config.json", "a0****a1****a2****a3****a4****a5****a6****a7****a8****" + flag);
        Activity splash = Robolectric.buildActivity(bdayframeSplashActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(splash::isFinishing));
        return splash;
    }

    // Splash online (flag no / yes) and offline.
    @Test
    public void splashLoadsConfigAndAdvances() throws Exception {
        // Promo entries split on "^^" and their fields on "**". "i1**p1**One " and "i3**p3**Three"
        // give full items, "i2**p2" gives an item without a name, and "solo", which has one field,
        // is dropped.
        TestSupport.serve("/customads.json", "i1**p1**One ^^i2**p2^^solo^^i3**p3**Three");
        Activity splash = splash("no");
        assertEquals(View.GONE, splash.findViewById(R.id.noconnection).getVisibility());
        AdConfig c = AdConfig.getInstance();
        // The nine ids come back in field order, and the flag "no" leads to the main screen.
        assertEquals(Arrays.asList("a0", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8"), Arrays.asList(
                c.getAdmobAppId(), c.getAdmobBannerId(), c.getAdmobInterstitialId(), c.getAdmobNativeId(),
                c.getBannerId(), c.getFacebookInterstitialId(), c.getFacebookNativeId(),
                c.getFacebookNativeBannerId(), c.getStartAppId()));
        assertEquals(bdayframeMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The promo list arrives after the main screen has started, so the test polls for three
        // items.
        assertTrue(TestSupport.waitFor(() -> bdayframeSplashActivity.customAds.size() == 3));
        assertEquals("p2", bdayframeSplashActivity.customAds.get(1).getPackageName());
        assertEquals("i3", bdayframeSplashActivity.customAds.get(2).getImageUrl());
        // Only named items are added to customAdNames, which gives two names for three items, and
        // "One " comes back without its trailing space.
        assertEquals(Arrays.asList("One", "Three"), bdayframeSplashActivity.customAdNames);

        // The flag "yes" sends the splash to the update screen instead.
        splash("yes");
        assertEquals(bdayframeUpdateActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        TestSupport.hits.clear();
        // With no active network, the splash sends no request, shows the no-connection text and
        // starts nothing. The sleep gives any stray request time to reach the server before hits
        // is checked.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(bdayframeSplashActivity.class).setup().get();
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.noconnection).getVisibility());
        assertTrue(TestSupport.hits.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // A config that fails, isn't JSON or is short leaves the splash as offline.
    @Test
    public void splashWithUnreadableConfigShowsNoConnection() throws Exception {
        // Three broken configs are tried: a missing document, a body that is not JSON, and a JSON
        // "data" array whose string has three fields instead of ten.
        for (String config : new String[] {null, "not json", "{\"data\":[\"a0****a1****no\"]}"}) {
            if (config == null) TestSupport.documents.remove("/config.json");
            else TestSupport.documents.put("/config.json", config.getBytes());
            bdayframeSplashActivity splash = Robolectric.buildActivity(bdayframeSplashActivity.class).setup().get();
            View text = splash.findViewById(R.id.noconnection);
            assertTrue(TestSupport.waitFor(() -> text.getVisibility() == View.VISIBLE));
            // In every case the progress dialog is closed and the splash stays open without
            // starting anything.
            assertFalse(splash.progressDialog.isShowing());
            assertFalse(splash.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    // Update dialog, store link and its web fallback.
    @Test
    public void updateDialogOpensStore() throws Exception {
        // The first field, "New:Please update now:soon", shows as "Please update now". The second
        // field becomes the button label, and the third is the package used in the store link.
        TestSupport.serve("/update.json", "New:Please update now:soon****Get it****com.example.pkg");
        Robolectric.buildActivity(bdayframeUpdateActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please update now", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        Button button = dialog.findViewById(R.id.button);
        assertEquals("Get it", button.getText().toString());
        button.performClick();
        assertEquals(Uri.parse("market://details?id=com.example.pkg"), shadowOf(app).getNextStartedActivity().getData());

        // Once only the web page resolves and activity checking is on, the market start fails and
        // the same button opens the web page.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.pkg"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        button.performClick();
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    // Update info that fails, isn't JSON or lacks the package leads on to the main
    // screen; a message without a label shows whole.
    @Test
    public void unreadableUpdateOpensMainScreen() throws Exception {
        // A missing document, a body that is not JSON, or an entry without its package field each
        // finish the update screen and open the main one.
        for (String update : new String[] {null, "not json", "{\"data\":[\"New:Now****Get it\"]}"}) {
            if (update == null) TestSupport.documents.remove("/update.json");
            else TestSupport.documents.put("/update.json", update.getBytes());
            Activity screen = Robolectric.buildActivity(bdayframeUpdateActivity.class).setup().get();
            assertTrue(TestSupport.waitFor(screen::isFinishing));
            assertEquals(bdayframeMainActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // A first field without a colon is shown whole.
        TestSupport.serve("/update.json", "Please update****Get it****com.example.pkg");
        Robolectric.buildActivity(bdayframeUpdateActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("Please update", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString());
    }

    // More-apps grid, icon requests, store tap, back without ads.
    @Test
    public void moreAppsListsAndOpensStore() throws Exception {
        // The same icon bytes are served under two paths, so each app item makes its own request.
        byte[] icon = Files.readAllBytes(Paths.get("stubs/config-server/data/icon-cake.png"));
        TestSupport.documents.put("/one.png", icon);
        TestSupport.documents.put("/two.png", icon);
        // "Short**com.short" has no icon field and is left out. The fourth field of the last item
        // is ignored, which leaves two tiles.
        TestSupport.serve("/moreapps.json", "App One**com.one**" + TestSupport.base + "/one.png^^Short**com.short^^App Two**com.two**"
                + TestSupport.base + "/two.png**extra");
        Activity more = Robolectric.buildActivity(bdayframeMoreActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.more_grid);
        assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 2
                && TestSupport.hits.containsKey("/one.png") && TestSupport.hits.containsKey("/two.png")));
        assertEquals("App One", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("App Two", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // Tapping position 1 opens the store page for com.two.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Uri.parse("market://details?id=com.two"), shadowOf(app).getNextStartedActivity().getData());
        // With no ad ids configured, back ends the screen at once.
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    // Back with ids configured ends the screen after the failed interstitial chain.
    @Test
    public void moreBackAfterInterstitialChain() throws Exception {
        TestSupport.configureAll();
        Activity more = Robolectric.buildActivity(bdayframeMoreActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.more_grid);
        // Waiting for three grid items makes the back press come after loading. isFinishing being
        // false at that point shows that loading alone does not end the screen.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3));
        assertFalse(more.isFinishing());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    // Privacy page loads the bundled asset; close finishes.
    @Test
    public void privacyLoadsPageAndCloses() {
        Activity privacy = Robolectric.buildActivity(bdayframePrivacyActivity.class).setup().get();
        WebView webView = privacy.findViewById(R.id.webview);
        // The page loads from the app's assets rather than over the network.
        assertEquals("file:///android_asset/photoframeprivacypolicy.html", shadowOf(webView).getLastLoadedUrl());
        privacy.findViewById(R.id.closepolicy).performClick();
        assertTrue(privacy.isFinishing());
    }
}
