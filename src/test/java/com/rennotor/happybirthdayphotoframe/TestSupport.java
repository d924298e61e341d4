package com.rennotor.happybirthdayphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.rennotor.happybirthdayphotoframe.ads.AdConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a config server on the address native-lib names (serving the sample data's
 * files from stubs/; a test serves its own documents, with addresses built from base) and a loop
 * that lets background work (Volley, Glide, ad callbacks) land on the paused main looper.
 */
final class TestSupport {
    static final Map<String, byte[]> documents = new ConcurrentHashMap<>();
    static final Map<String, Integer> hits = new ConcurrentHashMap<>();
    /** The server's base address, as native-lib has it (the build's config.server). */
    static String base;
    private static HttpServer server;

    /** Fresh state for one test: sample files, no ad ids, no promos, no photo handed on, this test's storage. */
    static void reset() throws Exception {
        if (server == null) {
            URI config = URI.create(new bdayframeSplashActivity().url());
            base = config.resolve("/").toString().replaceAll("/$", "");
            server = HttpServer.create(new InetSocketAddress(config.getHost(), config.getPort()), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                hits.merge(path, 1, Integer::sum);
                byte[] body = documents.get(path);
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) out.write(body);
                }
            });
            server.start();
        }
        documents.clear();
        hits.clear();
        for (File file : new File("stubs/config-server/data").listFiles()) {
            documents.put("/" + file.getName(), Files.readAllBytes(file.toPath()));
        }
        configure(new String[9]);
        bdayframeSplashActivity.customAds.clear();
        bdayframeSplashActivity.customAdNames.clear();
        bdayframeMainActivity.pendingCount = 0;
        bdayframeMainActivity.customAdsDir = Environment.getExternalStorageDirectory() + "/BirthdayPhotoFrame/.customads";
        Glide.tearDown();
        bdayframeLoadImageAct.finishOnResume = false;
        bdayframeLoadImageAct.editLaunched = false;
        bdayframeEditImageActivity.setSourceBitmap(null);
        // FileProvider keeps the roots it found first, but each test has storage of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static void serve(String path, String data) {
        documents.put(path, ("{\"data\":[\"" + data + "\"]}").getBytes());
    }

    /** The nine ad values in the splash's order; null leaves one unset. */
    static void configure(String... values) {
        AdConfig c = AdConfig.getInstance();
        c.setAdmobAppId(values[0]); c.setAdmobBannerId(values[1]); c.setAdmobInterstitialId(values[2]);
        c.setAdmobNativeId(values[3]); c.setBannerId(values[4]); c.setFacebookInterstitialId(values[5]);
        c.setFacebookNativeId(values[6]); c.setFacebookNativeBannerId(values[7]); c.setStartAppId(values[8]);
    }

    /** Every ad id set, so each ad slot and interstitial runs its whole chain through the stand-ins. */
    static void configureAll() {
        configure("app", "banner", "interstitial", "native", "screens", "fb-inter", "fb-native", "fb-banner", "startapp");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return false;
    }
}
