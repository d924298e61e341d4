/*
 * Runs at launch: it checks for a network and then sends two independent requests, one for custom
 * promo ads and one for the ad configuration. The promo entries fill the static customAds and
 * customAdNames lists for other screens to read. The config response fills the shared AdConfig
 * singleton and decides whether the update screen or the main screen opens next. A progress dialog
 * covers the config request. A short or unreadable config, or a request error, leaves the splash
 * on the no-connection text. With no network at startup, neither request is sent.
 */
package com.rennotor.happybirthdayphotoframe;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.rennotor.happybirthdayphotoframe.ads.AdConfig;
import com.rennotor.happybirthdayphotoframe.promo.CustomAdItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bdayframeSplashActivity extends AppCompatActivity {

    /**
     * These lists are static, so they outlive this activity. customAdNames only receives names
     * from entries that have three fields.
     */
    public static List<CustomAdItem> customAds = new ArrayList<>();
    public static List<String> customAdNames = new ArrayList<>();
    ProgressDialog progressDialog;
    TextView noConnectionText;
    private AdConfig adConfig;

    static {
        System.loadLibrary("native-lib");
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reads the connected state of the active network. requireNonNull throws if the system
        // provides no connectivity service.
        NetworkInfo activeNetwork = Objects.requireNonNull(connectivityManager).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bdayframe_activity_splash);
        noConnectionText = (TextView) findViewById(R.id.noconnection);

        adConfig = AdConfig.getInstance();

        progressDialog = new ProgressDialog(bdayframeSplashActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        if (isNetworkAvailable()) {
            noConnectionText.setVisibility(View.GONE);

            // Both lists are cleared before each fetch, so a relaunch does not append to entries
            // left over from an earlier run.
            customAds.clear();
            customAdNames.clear();
            new LoadCustomAdsTask().execute();

            new LoadConfigTask().execute();
        } else {
            noConnectionText.setVisibility(View.VISIBLE);
        }
    }

    /** A config that can't be read leaves the splash as offline does: no dialog, the no-connection text. */
    private void showNoConnection() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        noConnectionText.setVisibility(View.VISIBLE);
    }

    /**
     * Native methods that supply the request URLs for the custom ads and the config; the static
     * block loads their library.
     */
    public native String customAd();

    public native String url();

    @SuppressLint("StaticFieldLeak")
    private class LoadCustomAdsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Volley delivers this response on the main thread, so the static lists are filled
            // there.
            Volley.newRequestQueue(bdayframeSplashActivity.this).add(new StringRequest(Request.Method.GET, customAd(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray onlineArray = jsonObject.getJSONArray("data");
                        String payload = onlineArray.getString(0);
                        // An empty payload adds nothing. Splitting an empty string would otherwise
                        // yield one empty entry.
                        if (payload.length() != 0) {
                            String[] entries = payload.split(Pattern.quote("^^"));
                            if (entries.length != 0) {
                                for (String entry : entries) {
                                    String[] customs = entry.split(Pattern.quote("**"));
                                    if (customs.length != 0) {
                                        // Three fields give an item with a name. Two fields, or
                                        // more than three, give an item built from the first two
                                        // fields only, and a single field is skipped. For
                                        // "a**b**c^^d**e" the first entry adds an item and the
                                        // name "c", and the second adds only an item.
                                        if (customs.length == 3) {
                                            customAds.add(new CustomAdItem(customs[0], customs[1], customs[2]));
                                            customAdNames.add(customs[2].trim());
                                        } else if (customs.length > 1) {
                                            customAds.add(new CustomAdItem(customs[0], customs[1]));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, error -> {
            }));
            return null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadConfigTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request; dismissed when the config is read or fails.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... strings) {
            Volley.newRequestQueue(bdayframeSplashActivity.this).add(new StringRequest(Request.Method.GET, url(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray onlineArray = jsonObject.getJSONArray("data");
                        String configValue = onlineArray.getString(0);
                        // Nine ad settings, then an update flag, separated by "****".
                        String[] config = configValue.split(Pattern.quote("****"));
                        // Fewer than ten fields count as unreadable, and any field after the tenth
                        // is ignored.
                        if (config.length >= 10) {
                            adConfig.setAdmobAppId(config[0]);
                            adConfig.setAdmobBannerId(config[1]);
                            adConfig.setAdmobInterstitialId(config[2]);
                            adConfig.setAdmobNativeId(config[3]);
                            // This is the banner ID that bdayframeMoreActivity checks before it
                            // loads its banner and AdMob interstitial.
                            adConfig.setBannerId(config[4]);
                            adConfig.setFacebookInterstitialId(config[5]);
                            adConfig.setFacebookNativeId(config[6]);
                            adConfig.setFacebookNativeBannerId(config[7]);
                            adConfig.setStartAppId(config[8]);

                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            // Only the exact value "yes" opens the update screen; any other value
                            // opens the main screen. Both paths finish the splash, so back does
                            // not return to it.
                            if (config[9].equals("yes")) {
                                startActivity(new Intent(bdayframeSplashActivity.this, bdayframeUpdateActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(bdayframeSplashActivity.this, bdayframeMainActivity.class));
                                finish();
                            }
                        } else {
                            showNoConnection();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNoConnection();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request ends like an unreadable config: the dialog closes and the
                    // no-connection text is shown.
                    showNoConnection();
                }
            }));
            return null;
        }
    }

}
