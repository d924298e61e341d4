/*
 * Fills the photo gallery RecyclerView from a mixed list in which empty-string entries are ad
 * slots and every other entry is an image file path. Image rows load the file with Glide and open
 * the image viewer on tap. Every second tap first runs an interstitial chain (AdMob, then Facebook
 * or StartApp on failure), driven by the listener classes in this package, which share this
 * adapter's progress dialog and ad fields. Ad rows try Facebook native, then AdMob native, then
 * StartApp native, then an in-house promo banner, or go straight to the promo when no Facebook
 * native id exists. The shared canShowAd flag stops loading once any source fills a slot.
 */
package com.rennotor.happybirthdayphotoframe.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rennotor.happybirthdayphotoframe.R;
import com.rennotor.happybirthdayphotoframe.ads.AdBinder;
import com.rennotor.happybirthdayphotoframe.ads.AdConfig;
import com.rennotor.happybirthdayphotoframe.holder.AdViewHolder;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.rennotor.happybirthdayphotoframe.app.bdayframeMyApplication;
import com.rennotor.happybirthdayphotoframe.bdayframeImageshowActivity;
import com.rennotor.happybirthdayphotoframe.bdayframeMainActivity;
import com.rennotor.happybirthdayphotoframe.bdayframeSplashActivity;
import com.rennotor.happybirthdayphotoframe.promo.CustomAdItem;
import com.rennotor.happybirthdayphotoframe.util.LayoutUtils;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.regex.Pattern;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other.
     */
    public static int adViewType = 2;
    public static int imageViewType = 3;
    /**
     * Shared with the interstitial listeners: shown before an interstitial is requested and
     * dismissed by the listeners once an ad shows or the chain gives up. It is not cancelable, so
     * the user waits for a listener to dismiss it.
     */
    ProgressDialog progressDialog;
    StartAppAd startAppAd;
    InterstitialAd facebookInterstitial;
    /**
     * Created in the constructor only when an AdMob interstitial id is configured; when null,
     * showInterstitialThenOpen skips ads and opens the image.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Entries are file path strings, or empty strings that mark ad slots; the caller's list is
     * held by reference.
     */
    private List<Object> imagePaths;
    Context context;
    private bdayframeMyApplication application;
    private RequestManager requestManager;
    /**
     * Tap counter and divisor: a tap shows an interstitial when clickCount % clickModulus is 0.
     * Starting at 1 with modulus 2, the first tap (1) opens directly, the second (2) shows an ad,
     * the third (3) opens directly, and so on, because every tap increments the count.
     */
    private int clickCount = 1;
    private int clickModulus = 2;
    /**
     * Cleared as soon as any native or promo ad fills a slot; once false, later ad rows bind
     * nothing and keep whatever their layout already shows.
     */
    boolean canShowAd = true;
    /**
     * The latest Facebook native request, kept so that a rebind can destroy it and onAdLoaded can
     * ignore callbacks from older requests.
     */
    private NativeAd facebookNativeAd;

    public GalleryAdapter(Context context, List<Object> imagePaths, RequestManager requestManager) {
        this.context = context;
        this.imagePaths = imagePaths;
        // The cast requires the application class to be bdayframeMyApplication; otherwise
        // construction throws ClassCastException.
        application = (bdayframeMyApplication) this.context.getApplicationContext();
        this.requestManager = requestManager;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        if (AdConfig.getInstance().getAdmobInterstitialId() != null) {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than adViewType gets the gallery image layout.
        if (viewType == adViewType) {
            return new AdViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.bdayframe_raw_item_admob, parent, false));
        } else {
            return new GalleryViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.bdayframe_galleryitem, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad slots request an ad only while canShowAd is true; image rows bind a thumbnail and a
        // tap handler.
        if (getItemViewType(position) == adViewType) {
            if (canShowAd) {

                final AdViewHolder adHolder = (AdViewHolder) holder;
                // Without a Facebook native id, the promo banner is the only source tried for this
                // slot.
                if (AdConfig.getInstance().getFacebookNativeId() != null) {
                    // A rebind before any ad filled the slot replaces the earlier request.
                    if (facebookNativeAd != null) {
                        facebookNativeAd.destroy();
                    }
                    facebookNativeAd = new NativeAd(context, AdConfig.getInstance().getFacebookNativeId());
                    facebookNativeAd.setAdListener(new NativeAdListener() {
                        // Runs after onAdLoaded requests the media. It clears canShowAd so other
                        // slots stop loading, renders Facebook's template view, hides the loading
                        // indicator and adds the ad 400 dp high to the container.
                        @Override
                        public void onMediaDownloaded(com.facebook.ads.Ad ad) {

                            // Create native UI using the ad metadata.
                            NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(context).setButtonColor(
                                    Color.BLUE).setButtonTextColor(
                                    Color.WHITE).setBackgroundColor(context.getColor(R.color.native_ad_background));
                            canShowAd = false;
                            View adView = NativeAdView.render(context, facebookNativeAd,
                                    viewAttributes);
                            adHolder.adLoading.setVisibility(View.GONE);
                            adHolder.adContainer.addView(adView, new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    LayoutUtils.dpToPx(400)));

                        }

                        @Override
                        public void onError(com.facebook.ads.Ad ad, AdError adError) {
                            // Moves on to AdMob native only while no slot has been filled; if one
                            // was filled meanwhile, this slot is left as it is.
                            if (canShowAd) {
                                loadAdMobNativeAd(adHolder);
                            }
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            // Ignores callbacks for a request that a later bind has replaced; only
                            // the current facebookNativeAd goes on to download its media.
                            if (facebookNativeAd == null || facebookNativeAd != ad) {
                                return;
                            }
                            // Clears any view registered from earlier use before the media is
                            // fetched, which later triggers onMediaDownloaded.
                            facebookNativeAd.unregisterView();
                            facebookNativeAd.downloadMedia();
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad ad) {
                            // Marks the holder once Facebook logs an impression for this ad.
                            adHolder.loggedImpression = true;
                        }
                    });
                    // MediaCacheFlag.NONE skips media during loading, so media is fetched only by
                    // the downloadMedia call in onAdLoaded.
                    facebookNativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
                } else {
                    showSplashBanner(adHolder);
                }
            }
        } else {
            GalleryViewHolder adapterHolder = (GalleryViewHolder) holder;
            // The entry at an image position is cast to String and read as a local file path;
            // Glide center-crops it into the thumbnail.
            Glide.with(context)
                    .load(Uri.fromFile(new File((String) imagePaths.get(position))))
                    .apply(new RequestOptions().centerCrop())
                    .into(adapterHolder.thumbView);
            // All rows share one counter, so the ad cadence counts taps across the whole gallery
            // rather than per image.
            adapterHolder.thumbView.setOnClickListener(view -> {
                if (clickCount % clickModulus == 0) {
                    clickCount += 1;
                    showInterstitialThenOpen((String) imagePaths.get(position));
                } else {
                    clickCount += 1;
                    Intent intent = new Intent(context, bdayframeImageshowActivity.class);
                    intent.putExtra("file", (String) imagePaths.get(position));
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * In-house promo banner, the last native fallback. It picks the promo at the shared
     * pendingCount index, shows it as an image with a button that opens the app's store page, and
     * advances the index cyclically. Nothing happens when canShowAd is false or the promo name
     * list is null or empty.
     */
    private void showSplashBanner(final AdViewHolder holder) {
        if (canShowAd) {
            bdayframeMainActivity.refreshImageList();
            if (bdayframeSplashActivity.customAdNames != null) {
                if (bdayframeSplashActivity.customAdNames.size() != 0) {
                    canShowAd = false;
                    holder.adContainer.setVisibility(View.GONE);
                    holder.getAdImageLayout().setVisibility(View.GONE);
                    holder.adText.setVisibility(View.GONE);
                    holder.adButton.setVisibility(View.VISIBLE);
                    holder.adLoading.setVisibility(View.GONE);
                    // pendingCount indexes customAds, while the emptiness check above reads
                    // customAdNames, so both lists must stay the same length for this get to be in
                    // range.
                    CustomAdItem item = bdayframeSplashActivity.customAds.get(bdayframeMainActivity.pendingCount);
                    // Takes the text after the last '/' of the image URL as the local file name;
                    // for "a/b/banner.png" that is "banner.png".
                    String[] urlParts = item.getImageUrl().split(Pattern.quote("/"));
                    final String fileName = urlParts[urlParts.length - 1];
                    // A name already listed in imageNames is loaded from customAdsDir. Otherwise
                    // the image is fetched from its URL and saved under that name on first
                    // success, so later binds can use the local copy.
                    if (bdayframeMainActivity.imageNames.contains(fileName)) {
                        RequestManager requestManager = Glide.with(context);
                        // Disk caching is on and memory caching off for these promo requests.
                        requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                        RequestBuilder<Drawable> requestBuilder = requestManager.load(bdayframeMainActivity.customAdsDir + "/" + fileName);
                        requestBuilder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false from either callback lets Glide still put the
                                // result or error into the target as usual.
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        });
                        requestBuilder.into(holder.adImageView);
                    } else {
                        RequestManager requestManager = Glide.with(context);
                        requestManager.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                        RequestBuilder<Drawable> requestBuilder = requestManager.load(item.getImageUrl());
                        requestBuilder.listener(new RequestListener<Drawable>() {
                            @Override
                            @SuppressLint("NewApi")
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Saves the downloaded image to customAdsDir under fileName so the
                                // next bind finds it by name. Write errors are only printed, and
                                // the image still displays because false is returned.
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                try {
                                    try (FileOutputStream out = new FileOutputStream(bdayframeMainActivity.customAdsDir + "/" + fileName)) {
                                        // Format follows the file name: names containing "jpg" or
                                        // "jpeg" are written as JPEG, any other as PNG, both at
                                        // quality 100.
                                        if (fileName.toLowerCase().contains("jpg") || fileName.toLowerCase().contains("jpeg")) {
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                        } else {
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        });
                        requestBuilder.into(holder.adImageView);
                    }
                    holder.adButton.setOnClickListener(view -> {
                        bdayframeMainActivity.openingStore = true;
                        context.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + item.getPackageName())));
                    });
                    // Advances the shared promo index, wrapping to 0 after the last promo; with 3
                    // promos the index runs 0, 1, 2, 0, so successive banners rotate.
                    if (bdayframeMainActivity.pendingCount != bdayframeSplashActivity.customAds.size() - 1) {
                        bdayframeMainActivity.pendingCount++;
                    } else {
                        bdayframeMainActivity.pendingCount = 0;
                    }
                }
            }
        }
    }

    /**
     * AdMob native fallback: on success it clears canShowAd and binds the ad through AdBinder, and
     * on failure it moves on to StartApp native.
     */
    private void loadAdMobNativeAd(final AdViewHolder holder) {
        // Video ads in the native slot start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        AdLoader.Builder builder = new AdLoader.Builder(context,
                AdConfig.getInstance().getAdmobNativeId());
        AdLoader adLoader = builder.forUnifiedNativeAd(
                unifiedNativeAd -> {
                    canShowAd = false;
                    AdBinder.bindAdmobAd(holder, unifiedNativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadStartAppNativeAd(holder);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * StartApp native fallback that uses the holder's own StartApp native ad object. On failure it
     * drops to the promo banner, which checks canShowAd again itself.
     */
    private void loadStartAppNativeAd(final AdViewHolder holder) {
        holder.startAppNativeAd.loadAd(
                new NativeAdPreferences()
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(4)
                        .setSecondaryImageSize(2)
                , new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        canShowAd = false;
                        AdBinder.bindStartAppAd(holder, requestManager);
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        showSplashBanner(holder);
                    }
                });
    }

    /**
     * Starts the interstitial chain for a tap: shows the progress dialog, then requests an AdMob
     * interstitial whose AdMobListener opens the image afterwards. Without the application object
     * or an AdMob interstitial, the image opens at once.
     */
    private void showInterstitialThenOpen(final String path) {
        if (application != null) {
            progressDialog.show();
            if (admobInterstitial != null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(adRequest);
                admobInterstitial.setAdListener(new AdMobListener(this, path));
            } else {
                openImageShow(path);
            }
        } else {
            openImageShow(path);
        }

    }


    /**
     * Last interstitial fallback. StartAppInterstitialListener either shows the ad or opens the
     * image directly.
     */
    void loadStartAppAd(String path) {
        // A new StartAppAd is made on each call and kept in the field, because
        // StartAppInterstitialListener shows it through adapter.startAppAd.
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new StartAppInterstitialListener(this, path));
    }

    /**
     * Opens the image viewer with the path in the "file" extra, the same extra the direct tap path
     * and AdMobListener use; the Facebook and StartApp listeners end here.
     */
    void openImageShow(String imageName) {
        Intent i1 = new Intent(context, bdayframeImageshowActivity.class);
        i1.putExtra("file", imageName);
        context.startActivity(i1);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Calls equals on the entry, so list entries must not be null.
        if (imagePaths.get(position).equals("")) {
            return adViewType;
        }
        return imageViewType;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list order changes.
        return position;
    }

    class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        GalleryViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumbImage);
        }
    }
}
