/*
 * Shows a grid of other apps read from a remote list, and opens the store page of the app the user
 * taps. Ads surround the grid: a banner, plus a chain of interstitials in which each fallback is
 * requested only after the network before it fails. The order is AdMob, then Facebook, then
 * StartApp. onCreate loads the banner and the AdMob interstitial only when a banner ID is
 * configured, then queues the list request. The response to that request appends to moreApps and
 * refreshes the adapter. Pressing back goes through showInterstitialOrFinish, and the close
 * callback of whichever ad is shown finishes the activity.
 */
package com.rennotor.happybirthdayphotoframe;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.rennotor.happybirthdayphotoframe.ads.AdConfig;
import com.rennotor.happybirthdayphotoframe.ads.AdLifecycle;
import com.rennotor.happybirthdayphotoframe.ads.BannerAdLoader;
import com.rennotor.happybirthdayphotoframe.adapter.AppItem;
import com.rennotor.happybirthdayphotoframe.adapter.MoreAppsAdapter;
import com.rennotor.happybirthdayphotoframe.app.bdayframeMyApplication;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bdayframeMoreActivity extends AppCompatActivity {

    bdayframeMyApplication myApplication;
    GridView gridView;
    /**
     * The grid adapter is built over this list. The Volley response appends entries to it and then
     * calls notifyDataSetChanged on the main thread.
     */
    List<AppItem> moreApps = new ArrayList<AppItem>();
    MoreAppsAdapter adapter;
    ProgressDialog progressDialog;
    private AdConfig adConfig;
    private RelativeLayout bannerContainer;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private InterstitialAd facebookInterstitial;
    private StartAppAd startAppAd;
    /**
     * StartApp's load callbacks set this flag, and showInterstitialOrFinish reads the flag rather
     * than asking the ad object.
     */
    private boolean startAppAdLoaded = false;

    static {
        // Loads the JNI library behind moreurl(). Calling that native method before the library is
        // loaded throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    private void loadAdMobInterstitial() {
        // Without an AdMob interstitial ID this method does nothing and adMobInterstitial stays
        // null, a case showInterstitialOrFinish checks for.
        if (adConfig.getAdmobInterstitialId() != null) {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(adConfig.getAdmobInterstitialId());
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);

            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad ends the screen, which completes the back press that showed
                    // it.
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // An AdMob failure moves the chain on to Facebook.
                    loadFacebookInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }

    private void setupBannerAd() {
        bannerContainer = findViewById(R.id.rlBannerContainer);
        // The same container is later handed to AdLifecycle in onPause, onResume and onDestroy.
        BannerAdLoader.load(this, bannerContainer);
    }

    private void loadStartAppAd() {
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                startAppAdLoaded = false;
            }

            @Override
            public void onReceiveAd(Ad ad) {
                startAppAdLoaded = true;
            }
        });
    }

    private void loadFacebookInterstitial() {
        // Without a Facebook ID the chain stops here, and StartApp is never loaded.
        if (adConfig.getFacebookInterstitialId() != null) {
            facebookInterstitial = new InterstitialAd(this, adConfig.getFacebookInterstitialId());
            facebookInterstitial.loadAd();

            facebookInterstitial.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    // A Facebook error moves the chain on to StartApp.
                    loadStartAppAd();
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    super.onInterstitialDismissed(ad);
                    finish();
                }
            });
        }
    }

    // Shows the first ready interstitial (AdMob, then Facebook, then StartApp), otherwise closes the screen.
    private void showInterstitialOrFinish() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
            facebookInterstitial.show();
        } else if (startAppAdLoaded) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    // Hiding the StartApp ad finishes the screen, as the close callbacks of the
                    // other networks do.
                    finish();
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                }
            });
        } else {
            // No ad is ready, so back closes the screen directly.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity here. It finishes either from the shown ad's close
        // callback or at once when no ad is ready.
        showInterstitialOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup shows a toast and finishes the activity.
        try {
            setContentView(R.layout.bdayframe_activity_more);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            gridView = (GridView) findViewById(R.id.more_grid);

            myApplication = (bdayframeMyApplication) getApplicationContext();
            adConfig = AdConfig.getInstance();
            // The banner and the AdMob interstitial both depend on the banner ID. When it is null
            // neither one loads, and so no fallback network is tried either.
            if (adConfig.getBannerId() != null) {
                setupBannerAd();
                loadAdMobInterstitial();
            }

            moreApps.clear();
            // The request runs asynchronously, so the grid starts empty and fills in when the
            // response arrives.
            new LoadMoreAppsTask().execute();

            progressDialog = new ProgressDialog(bdayframeMoreActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");

            adapter = new MoreAppsAdapter(this, moreApps);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener((parent, view, position, id) -> {
                AppItem app = moreApps.get(position);
                Uri uri1 = Uri.parse("market://details?id=" + app.getPackageName());
                Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + app.getPackageName())));
                }
            });
        } catch (Exception e) {
            Toast.makeText(myApplication, "Something went Wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the main activity's openingStore flag, which onResume also does.
        bdayframeMainActivity.openingStore = false;
        AdLifecycle.destroy(bannerContainer);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        AdLifecycle.pause(bannerContainer);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bdayframeMainActivity.openingStore = false;
        AdLifecycle.resume(bannerContainer);
    }

    /**
     * Native method that supplies the URL for the app list request.
     */
    public native String moreurl();

    /**
     * doInBackground only adds the request to a new Volley queue. The network call runs on
     * Volley's threads, and its callbacks are delivered on the main thread, not inside this task.
     */
    @SuppressLint("StaticFieldLeak")
    class LoadMoreAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            Volley.newRequestQueue(bdayframeMoreActivity.this).add(new StringRequest(Request.Method.GET, moreurl(), response -> {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray onlineArray = jsonObject.getJSONArray("data");
                    // Only the first element of the data array is read; it holds the whole list as
                    // one string.
                    String responseData = onlineArray.getString(0);
                    // Apps are separated by "^^", the fields of one app by "**".
                    String[] responseArray = responseData.split("\\^\\^");

                    for (String entry : responseArray) {
                        String[] fields = entry.split("\\*\\*");
                        // Entries with fewer than three fields are skipped, and any field after
                        // the third is ignored. For "a**b**c^^d**e", one AppItem is added from a,
                        // b and c, and d**e is dropped.
                        if (fields.length < 3) continue;
                        moreApps.add(new AppItem(fields[0], fields[1], fields[2]));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(bdayframeMoreActivity.this, "Something went Wrong", Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                // A network or server error only shows a toast, and the grid stays as it was.
                Toast.makeText(bdayframeMoreActivity.this, "Check your Connection", Toast.LENGTH_SHORT).show();
            }));
            return null;
        }
    }
}
