/*
 * Runs the app's main screen. On create it builds a notification-access dialog, asks for the
 * storage permission, wires five buttons to camera capture, gallery pick, album, more and privacy
 * screens, and, when an AdMob app id is configured, starts the ad SDKs and fills the banner and
 * native slots. Native ads fall back in a chain: Facebook native, then AdMob native, then
 * StartApp, then a promo image from the splash screen's list, which is cached in a hidden folder.
 * The shared adPending flag is set in onCreate and cleared when an ad shows, and each fallback
 * checks it. Capture and pick results come back through onActivityResult and are passed to
 * bdayframeLoadImageAct.
 */
package com.rennotor.happybirthdayphotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rennotor.happybirthdayphotoframe.app.bdayframeMyApplication;
import com.rennotor.happybirthdayphotoframe.ads.AdBinder;
import com.rennotor.happybirthdayphotoframe.ads.AdConfig;
import com.rennotor.happybirthdayphotoframe.holder.AdViewHolder;
import com.rennotor.happybirthdayphotoframe.promo.CustomAdItem;
import com.rennotor.happybirthdayphotoframe.services.bdayframeNotificationService;
import com.rennotor.happybirthdayphotoframe.util.LayoutUtils;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class bdayframeMainActivity extends AppCompatActivity
{
    /**
     * Filled in step with imageNames by refreshImageList, so index i of both lists describes the
     * same file in the custom ads folder.
     */
    public static List<String> imagePaths = new ArrayList<>();
    /**
     * Holds only the last path segment of each cached file, which loadPromoAd matches against the
     * file name in a promo image URL.
     */
    public static List<String> imageNames = new ArrayList<>();
    public static int pendingCount;
    /**
     * Hidden subfolder of the app's folder at the external storage root, built once when the class
     * loads.
     */
    public static String customAdsDir = Environment.getExternalStorageDirectory() + "/BirthdayPhotoFrame/.customads";
    /**
     * Set true when the promo image is tapped and reset to false in onResume and onDestroy.
     */
    public static boolean openingStore;
    RelativeLayout adImageLayout;
    ImageView adImage;
    TextView adText;
    /**
     * True from onCreate until some ad is shown. The Facebook error fallback and loadPromoAd both
     * run only while it is still true, so a later failure cannot replace an ad that is already on
     * screen.
     */
    private boolean adPending;
    private NativeAd nativeAd;
    private AlertDialog notificationDialog;
    private AdConfig adConfig;
    private RelativeLayout nativeAdContainer;
    RelativeLayout bannerContainer;
    private TextView nativeMainText;
    /**
     * Written by createImageFile just before the camera starts and read back in onActivityResult
     * for request code 1888.
     */
    String photoPath;
    Button captureButton, pickButton, albumButton, moreButton, privacyButton;
    Uri photoUri;
    private AdView bannerAdView;
    bdayframeMyApplication app;

    /**
     * Rebuilds both static lists from the custom ads folder, creating the folders first when they
     * are missing. Both lists are cleared first, so entries left from an earlier call never stay
     * behind.
     */
    public static void refreshImageList()
    {
        imagePaths.clear();
        imageNames.clear();
        // The parent folder is made before the custom ads folder because mkdir creates one level
        // only and would fail for the subfolder if its parent were missing.
        final File dirPath = new File(Environment.getExternalStorageDirectory() + "/BirthdayPhotoFrame");
        final File customAdsFolder = new File(customAdsDir);
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        if (!customAdsFolder.exists()) {
            customAdsFolder.mkdir();
        }
        if (customAdsFolder.isDirectory()) {
            final File[] listFiles = customAdsFolder.listFiles();
            if (listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; ++i) {
                    bdayframeMainActivity.imagePaths.add(listFiles[i].getAbsolutePath());
                    // Splits on a quoted "/" so the slash is taken literally, and keeps the last
                    // piece, e.g. ".../.customads/promo.png" gives "promo.png".
                    final String[] split = listFiles[i].getAbsolutePath().split(Pattern.quote("/"));
                    bdayframeMainActivity.imageNames.add(split[split.length - 1]);
                }
            }
        }
    }

    public void checkPermissions(final Activity activity) {
        // Only the storage permission is tested. When it is not granted, all three permissions
        // are requested under code 1, which onRequestPermissionsResult handles.
        if (!(androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.ACCESS_NETWORK_STATE" }, 1);
        }
        else {
            this.startNotifications();
        }
    }

    /**
     * createTempFile adds its own unique part between the timestamp prefix and ".jpg", so two
     * captures in the same second still get different files. The path is kept in a field because
     * the camera writes to the given URI and returns no path of its own.
     */
    private File createImageFile() throws IOException {
        // The folder is the app-specific pictures directory from getExternalFilesDir, so this file
        // is not in the shared BirthdayPhotoFrame folder.
        final File tempFile = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", this.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        this.photoPath = tempFile.getAbsolutePath();
        return tempFile;
    }

    /**
     * Starts the camera only when some app can handle the capture intent. If the file cannot be
     * created, the IOException is swallowed and nothing starts.
     */
    private void dispatchTakePicture() {
        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = this.createImageFile();
            }
            catch (IOException ex) {}
            if (imageFile != null) {
                // The authority string must match the FileProvider the app declares. Otherwise
                // getUriForFile throws and onCreate's catch is not involved, because this runs
                // later from a click.
                this.photoUri = FileProvider.getUriForFile(this, "com.rennotor.happybirthdayphotoframe.fileprovider", imageFile);
                // "output" is the key the capture intent reads as the target URI, so the full-size
                // photo lands in the temp file rather than coming back as a thumbnail.
                intent.putExtra("output", this.photoUri);
                this.startActivityForResult(intent, 1888);
            }
        }
    }

    /**
     * Second step of the native ad chain, reached only from the Facebook error callback. The
     * holder is inflated before the request so that the StartApp fallback reuses the same view
     * holder.
     */
    private void loadAdmobNativeAd() {
        if (AdConfig.getInstance().getAdmobNativeId() != null) {
            final AdViewHolder adViewHolder = new AdViewHolder(LayoutInflater.from(this).inflate(R.layout.bdayframe_raw_item_admob, null));
            final VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            final NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            new AdLoader.Builder(this, AdConfig.getInstance().getAdmobNativeId()).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
                    // The media area is 130dp tall with a 4dp top margin.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(130));
                    layoutParams.setMargins(0, dpToPx(4), 0, 0);
                    adViewHolder.getAdmobAdView().getMediaView().setLayoutParams(layoutParams);
                    AdBinder.bindAdmobAd(adViewHolder, unifiedNativeAd);
                    // The bound view is added to the container that the Facebook path also uses.
                    nativeAdContainer.addView(adViewHolder.itemView);
                    bdayframeMainActivity.this.nativeMainText.setVisibility(View.GONE);
                    // Clearing the flag here stops loadPromoAd from later hiding the container
                    // that now shows this ad.
                    bdayframeMainActivity.this.adPending = false;
                }
            }).withAdListener(new AdListener() {
                public void onAdFailedToLoad(final int errorCode) {
                    // On failure the same holder goes to StartApp, the third step of the chain.
                    loadStartAppAd(adViewHolder);
                }
            }).withNativeAdOptions(nativeAdOptions).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Last step of the ad chain. It hides the placeholder and the native container, refreshes the
     * list of cached files, and shows the first custom ad from the splash screen. When the splash
     * list is null or empty it returns with adPending still true, and nothing is shown.
     */
    private void loadPromoAd() {
        if (adPending) {
            nativeMainText.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.GONE);
            // The cache list must be current before the contains check below decides between the
            // local file and the remote URL.
            refreshImageList();
            List<String> customAdNames = bdayframeSplashActivity.customAdNames;
            if (customAdNames == null || customAdNames.size() == 0) {
                return;
            }
            adImageLayout.setVisibility(View.VISIBLE);
            adPending = false;
            customAdNames = bdayframeSplashActivity.customAdNames;
            if (customAdNames != null && customAdNames.size() != 0) {
                adImageLayout.setVisibility(View.VISIBLE);
                // Only the first custom ad is ever shown here, and the click handler below opens
                // that same first entry.
                CustomAdItem customAdItem = bdayframeSplashActivity.customAds.get(0);
                // The cache file name is the last segment of the image URL, e.g.
                // "images/ads/promo.png" gives "promo.png".
                final String[] split = customAdItem.getImageUrl().split(Pattern.quote("/"));
                if (bdayframeMainActivity.imageNames.contains(split[split.length - 1])) {
                    // already cached: load the local copy
                    String cachedPath = bdayframeMainActivity.customAdsDir + "/" + split[split.length - 1];
                    RequestManager requestManager = Glide.with(this);
                    // Memory caching is skipped while disk caching stays on, so each call reads
                    // the image again from Glide's disk cache or the source.
                    requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(cachedPath);
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                            // Returning false lets Glide carry on with its default failure
                            // handling. The label stays hidden because only onResourceReady shows
                            // it.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final Drawable drawable, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                            // The ad label appears only once an image is ready, so an empty frame
                            // never carries it.
                            adText.setVisibility(View.VISIBLE);
                            return false;
                        }
                    });
                    requestBuilder.into(adImage);
                }
                else {
                    // load from the remote url and cache it in the custom ads folder
                    RequestManager requestManager = Glide.with(this);
                    requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(customAdItem.getImageUrl());
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        @SuppressLint("NewApi")
                        public boolean onResourceReady(final Drawable drawable, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                            adText.setVisibility(View.VISIBLE);
                            // The loaded bitmap is written under its URL file name into the custom
                            // ads folder. The next refreshImageList then lists it, and later runs
                            // take the cached branch above.
                            final Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                            try (FileOutputStream stream = new FileOutputStream(bdayframeMainActivity.customAdsDir + "/" + split[split.length - 1])) {
                                // Format is chosen by substring of the file name. A name
                                // containing "jpg" or "jpeg" is written as JPEG, any other as
                                // PNG, both at quality 100.
                                if (!split[split.length - 1].toLowerCase().contains("jpg")
                                        && !split[split.length - 1].toLowerCase().contains("jpeg")) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                }
                                else {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                }
                            }
                            catch (Exception ex) {
                                // A write failure is only logged. Since false is still returned,
                                // Glide shows the image anyway and the download is simply repeated
                                // next time.
                                ex.printStackTrace();
                            }
                            return false;
                        }
                    });
                    requestBuilder.into(adImage);
                }
                adImageLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        // Set before the store opens, so it is already true while this activity is
                        // in the background, and onResume clears it on return.
                        bdayframeMainActivity.openingStore = true;
                        // The package name is read again from the first custom ad at click time
                        // rather than captured when the ad was shown.
                        bdayframeMainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + bdayframeSplashActivity.customAds.get(0).getPackageName())));
                    }
                });
            }
        }
    }

    /**
     * Third step of the chain, using the StartApp native ad object held by the holder that
     * loadAdmobNativeAd inflated. If it fails, loadPromoAd runs and shows a promo only while
     * adPending is still true.
     */
    private void loadStartAppAd(final AdViewHolder adViewHolder) {
        adViewHolder.startAppNativeAd.loadAd(new NativeAdPreferences().setAutoBitmapDownload(true).setPrimaryImageSize(4).setSecondaryImageSize(2), new AdEventListener() {
            public void onFailedToReceiveAd(final com.startapp.android.publish.adsCommon.Ad ad) {
                bdayframeMainActivity.this.loadPromoAd();
            }
            
            public void onReceiveAd(final com.startapp.android.publish.adsCommon.Ad ad) {
                // The callback can arrive after the user has left, and it then skips binding views
                // into a finishing activity.
                if (bdayframeMainActivity.this.isFinishing()) {
                    return;
                }
                // Same 130dp media height with a 4dp top margin as the AdMob path, so both
                // fallbacks take the same space.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(130));
                layoutParams.setMargins(0, dpToPx(4), 0, 0);
                adViewHolder.startAppImage.setAdjustViewBounds(true);
                adViewHolder.startAppImage.setLayoutParams(layoutParams);
                AdBinder.bindStartAppAd(adViewHolder, Glide.with(bdayframeMainActivity.this));
                nativeAdContainer.addView(adViewHolder.itemView);
                nativeMainText.setVisibility(View.GONE);
                bdayframeMainActivity.this.adPending = false;
            }
        });
    }

    /**
     * Uses the dialog built in onCreate when this app is not among the enabled notification
     * listener packages, and starts the notification service otherwise. The dialog must exist
     * first, because checkPermissions can call this synchronously.
     */
    private void startNotifications() {
        if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(this.getPackageName())) {
            this.notificationDialog.show();
        }
        else {
            this.startService(new Intent(this, bdayframeNotificationService.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. The rate dialog's buttons decide whether the app
        // leaves.
        this.showRateDialog();
    }

    /**
     * Any exception during setup shows a connection toast and closes the screen, so a partly built
     * UI is never left open.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        try {
            this.setContentView(R.layout.bdayframe_activity_main);
            this.adConfig = AdConfig.getInstance();
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View dialogView = this.getLayoutInflater().inflate(R.layout.bdayframe_alert_notification, null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            final Button allowButton = dialogView.findViewById(R.id.btn_notification_alert_allow);
            final Button cancelButton = dialogView.findViewById(R.id.btn_notification_alert_cancel);
            ((TextView)dialogView.findViewById(R.id.tv_notification_alert_text)).setText(this.getString(R.string.app_name).concat(" " + this.getString(R.string.notification_dialog)));
            allowButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    notificationDialog.dismiss();
                    // Allow only opens the system notification listener settings. The service is
                    // started on a later call to startNotifications, once access shows as granted.
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                }
            });
            // Set before any ad setup so that every fallback in the chain may run until an ad is
            // shown.
            adPending = true;
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    notificationDialog.dismiss();
                }
            });
            this.notificationDialog = builder.create();
            // Runs after notificationDialog is assigned, because with storage already granted it
            // goes straight into startNotifications, which shows the dialog.
            this.checkPermissions(this);
            this.captureButton = (Button)this.findViewById(R.id.button);
            this.pickButton = (Button)this.findViewById(R.id.button2);
            this.albumButton = (Button)this.findViewById(R.id.button4);
            this.moreButton = (Button)this.findViewById(R.id.button5);
            this.privacyButton = (Button)this.findViewById(R.id.button6);
            this.adImageLayout = (RelativeLayout)this.findViewById(R.id.adimagelayout);
            this.adImage = (ImageView)this.findViewById(R.id.adimage);
            this.adText = (TextView)this.findViewById(R.id.adtext);
            this.nativeMainText = (TextView)this.findViewById(R.id.tvNativeMain);
            this.bannerContainer = (RelativeLayout)this.findViewById(R.id.rlBannerMain);
            this.app = (bdayframeMyApplication)this.getApplicationContext();
            // The Facebook, StartApp and AdMob setup all depend on the AdMob app id. Without it
            // neither ad slot is filled, and adPending stays true for no effect.
            if (this.adConfig.getAdmobAppId() != null) {
                MobileAds.initialize(this, this.adConfig.getAdmobAppId());
                StartAppSDK.init(this, this.adConfig.getStartAppId(), false);
                StartAppAd.disableSplash();
                this.setupNativeAd();
                this.setupBannerAd();
            }
            this.captureButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dispatchTakePicture();
                }
            });
            this.albumButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    openAlbum();
                }
            });
            this.pickButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // Request code 1 marks a gallery pick in onActivityResult. It shares the
                    // number with the permission request, but the two arrive in different
                    // callbacks.
                    bdayframeMainActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                }
            });
            this.moreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    bdayframeMainActivity.this.startActivity(new Intent(bdayframeMainActivity.this, bdayframeMoreActivity.class));
                }
            });
            this.privacyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    bdayframeMainActivity.this.startActivity(new Intent(bdayframeMainActivity.this, bdayframePrivacyActivity.class));
                }
            });
        }
        catch (Exception ex) {
            Toast.makeText(this.app, "Check your Connection", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    protected void onDestroy() {
        // Reset here as well as in onResume, so the flag does not stay true after this screen is
        // gone.
        bdayframeMainActivity.openingStore = false;
        // The null checks cover runs where no AdMob app id was set and the ad objects were never
        // created.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    protected void onPause() {
        if (bannerAdView != null) {
            // Pausing the banner while hidden matches the resume call in onResume.
            bannerAdView.pause();
        }
        super.onPause();
    }

    /**
     * Only grantResults[0], the storage result, decides. A denied camera or network permission
     * still lets the screen continue.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            default: {
                break;
            }
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.startNotifications();
                }
                else {
                    this.finish();
                    // The toast uses the application context, which stays valid after finish has
                    // ended this activity.
                    Toast.makeText(this.getApplicationContext(), "Permission Required", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // Cleared each time the screen returns, for example after the promo store page.
        bdayframeMainActivity.openingStore = false;
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
    }

    /**
     * Rate Us tries the store app's market link first and falls back to the web store page when no
     * app handles it. No Thanks stops the notification service and finishes every activity in the
     * task.
     */
    public void showRateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(this.getString(R.string.app_name));
        builder.setMessage("Thanks for using the application. If You Like " + this.getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!");
        builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
                final Uri uri = Uri.parse("market://details?id=" + bdayframeMainActivity.this.getPackageName());
                final Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    bdayframeMainActivity.this.startActivity(intent);
                }
                catch (ActivityNotFoundException ex) {
                    bdayframeMainActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + bdayframeMainActivity.this.getPackageName())));
                }
            }
        });
        builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
                // The notification service is stopped before leaving, so it does not keep running
                // after the user chooses to quit from this dialog.
                bdayframeMainActivity.this.stopService(new Intent(bdayframeMainActivity.this, bdayframeNotificationService.class));
                bdayframeMainActivity.this.finishAffinity();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Builds the AdMob banner only when a banner id is configured, with a custom 480 by 32 size,
     * and adds it to the banner container right after the load request.
     */
    public void setupBannerAd() {
        if (this.adConfig.getAdmobBannerId() != null) {
            (this.bannerAdView = new AdView(this)).setAdSize(new AdSize(480, 32));
            this.bannerAdView.setAdUnitId(this.adConfig.getAdmobBannerId());
            this.bannerAdView.setLayoutParams(LayoutUtils.getBannerLayoutParams());
            AdRequest adRequest;
            if (this.bannerAdView != null) {
                adRequest = new AdRequest.Builder().build();
                this.bannerAdView.loadAd(adRequest);
                this.bannerContainer.addView(this.bannerAdView);
                this.bannerAdView.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(final int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }
                });
            }
        }
    }

    /**
     * Picks the Facebook ad type by screen density. 300, 25, 32 and 10 dp are each converted and
     * summed, then compared with 700px. At density 2.0 that is 600+50+64+20=734, so the full
     * native ad is used. At 1.5 it is 450+37+48+15=550, so the native banner is used.
     */
    public void setupNativeAd() {
        this.nativeAdContainer = (RelativeLayout)this.findViewById(R.id.rlNative);
        if (this.dpToPx(300) + this.dpToPx(25) + this.dpToPx(32) + this.dpToPx(10) > 700) {
            if (this.adConfig.getFacebookNativeId() != null) {
                (this.nativeAd = new NativeAd(this, this.adConfig.getFacebookNativeId())).setAdListener(new NativeAdListener() {
                    public void onAdClicked(final Ad ad) {
                    }
                    
                    public void onAdLoaded(final Ad ad) {
                        // Both sides read the same field, which is set before loadAd. Media is
                        // fetched here on purpose because the load below caches none, and
                        // rendering waits for onMediaDownloaded.
                        if (nativeAd != null || bdayframeMainActivity.this.nativeAd == ad) {
                            bdayframeMainActivity.this.nativeAd.downloadMedia();
                        }
                    }
                    
                    public void onError(final Ad ad, final AdError adError) {
                        // A Facebook failure moves to AdMob only if no ad has been shown yet.
                        if (adPending) {
                            loadAdmobNativeAd();
                        }
                    }
                    
                    public void onLoggingImpression(final Ad ad) {
                        // The impression, not the load, is what marks the native slot as filled
                        // for the rest of the chain.
                        adPending = false;
                    }
                    
                    public void onMediaDownloaded(final Ad ad) {
                        // The ad is unregistered before being rendered again into a new view,
                        // which is added 400dp tall in place of the placeholder text.
                        bdayframeMainActivity.this.nativeAd.unregisterView();
                        final NativeAdViewAttributes attributes = new NativeAdViewAttributes(bdayframeMainActivity.this).setButtonColor(Color.BLUE).setButtonTextColor(Color.WHITE);
                        attributes.setBackgroundColor(getColor(R.color.native_ad_background));
                        final View adView = NativeAdView.render(bdayframeMainActivity.this, bdayframeMainActivity.this.nativeAd, attributes);
                        nativeMainText.setVisibility(View.GONE);
                        nativeAdContainer.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(400)));
                    }
                });
                this.nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
            }
        }
        else if (this.adConfig.getFacebookNativeBannerId() != null) {
            final NativeBannerAd bannerAd = new NativeBannerAd(this, this.adConfig.getFacebookNativeBannerId());
            bannerAd.setAdListener(new NativeAdListener() {
                public void onAdClicked(final Ad ad) {
                }
                
                public void onAdLoaded(final Ad ad) {
                    // Callbacks for any other ad object are ignored.
                    if (bannerAd != ad) {
                        return;
                    }
                    bannerAd.unregisterView();
                    final View bannerView = NativeBannerAdView.render(bdayframeMainActivity.this, bannerAd, NativeBannerAdView.Type.HEIGHT_100);
                    nativeAdContainer.addView(bannerView);
                }
                
                public void onError(final Ad ad, final AdError adError) {
                    // This failure skips AdMob and StartApp and goes straight to the promo image,
                    // after hiding the container.
                    nativeAdContainer.setVisibility(View.GONE);
                    loadPromoAd();
                }
                
                public void onLoggingImpression(final Ad ad) {
                }
                
                public void onMediaDownloaded(final Ad ad) {
                }
            });
            bannerAd.loadAd();
        }
    }

    public void openAlbum() {
        final File dir = new File(Environment.getExternalStorageDirectory(), "BirthdayPhotoFrame");
        // If the folder is missing, tapping the album button does nothing. An empty folder, or one
        // that cannot be listed, shows a toast instead.
        if (dir.isDirectory()) {
            // listFiles returns null when the folder cannot be read, which the null check treats
            // the same as an empty folder.
            final File[] files = dir.listFiles();
            if (files == null || files.length < 1) {
                Toast.makeText(this.getApplicationContext(), "No Image Available", Toast.LENGTH_LONG).show();
            }
            else {
                // The album screen opens only when the folder holds at least one entry of any
                // kind, files or folders.
                this.startActivity(new Intent(this, bdayframeAlbumActivity.class));
            }
        }
    }

    public int dpToPx(final int dp) {
        // The result is truncated, so 130dp at density 2.75 gives 357.5, which becomes 357px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    /**
     * A gallery pick sends its content URI under "uri", and a camera capture sends the stored file
     * path under "uripath", because the image went to the file passed with the capture intent.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled picks and captures are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default: {
                    break;
                }
                case 1: {
                    final Intent intent = new Intent(this, bdayframeLoadImageAct.class);
                    // data is read only for gallery picks, where it carries the chosen image's
                    // URI.
                    intent.putExtra("uri", data.getData());
                    this.startActivity(intent);
                    break;
                }
                case 1888: {
                    final Intent intent = new Intent(this, bdayframeLoadImageAct.class);
                    // The path comes from the field set in createImageFile, so the capture must
                    // have started from dispatchTakePicture in this same activity instance.
                    intent.putExtra("uripath", this.photoPath);
                    this.startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Removes the MediaStore row whose _data column equals the file's path, then deletes the file
     * itself whether or not a row matched.
     */
    public void deleteFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        }
        catch (IOException ex) {
            // If the path cannot be resolved, the absolute path stands in, so the first query
            // still has a value to match.
            canonicalPath = file.getAbsolutePath();
        }
        final Uri contentUri = MediaStore.Files.getContentUri("external");
        // A second delete with the absolute path runs only when the first matched no rows and the
        // two paths differ, e.g. when a symlink makes the canonical path differ from the stored
        // one.
        if (contentResolver.delete(contentUri, "_data=?", new String[] { canonicalPath }) == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[] { absolutePath });
            }
        }
        // The file is deleted last, and its result is not checked.
        file.delete();
    }
}
