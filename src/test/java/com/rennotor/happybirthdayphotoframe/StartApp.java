package com.rennotor.happybirthdayphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The start, not a test: Robolectric plays the Android host. It grants the permissions the
 * manifest asks for (as an install that grants them), starts the launcher activity the manifest
 * names, follows every activity the app starts, prints each screen it reaches and saves a
 * screenshot of each under target/screens/. It stops once nothing new has started for a while.
 * Run it with the start command in README.md (the config server must be up).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication host = shadowOf(app);
        host.grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        int count = 0;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 120_000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 8_000) {
            if (next != null && next.getComponent() != null) {
                if (screen != null) {
                    shoot(screen, dir, count);
                }
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                System.out.println("screen " + (++count) + ": " + screen.getClass().getSimpleName());
                quietSince = System.currentTimeMillis();
            } else if (next != null) {
                System.out.println("intent for another app: " + next);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = host.getNextStartedActivity();
        }
        if (screen != null) {
            shoot(screen, dir, count);
        }
    }

    private static void shoot(Activity activity, File dir, int number) throws Exception {
        File file = new File(dir, number + "-" + activity.getClass().getSimpleName() + ".png");
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }
}
