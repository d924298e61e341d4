/*
 * Shows the photos saved under BirthdayPhotoFrame on external storage in a three-column grid, with
 * a banner when an ad unit id is configured. onCreate lists the folder into photoPaths, hands that
 * list to GalleryAdapter and sets span sizes so ad rows fill a row. onRestart rebuilds the same
 * list and refreshes the adapter. The other lifecycle callbacks forward pause, resume and destroy
 * to the banner container and clear the main screen's openingStore flag.
 */
package com.rennotor.happybirthdayphotoframe;

import android.os.Bundle;
import android.os.Environment;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.rennotor.happybirthdayphotoframe.adapter.GalleryAdapter;
import com.rennotor.happybirthdayphotoframe.ads.AdConfig;
import com.rennotor.happybirthdayphotoframe.ads.AdLifecycle;
import com.rennotor.happybirthdayphotoframe.ads.BannerAdLoader;
import com.rennotor.happybirthdayphotoframe.app.bdayframeMyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class bdayframeAlbumActivity extends AppCompatActivity {
    private GalleryAdapter adapter;
    private AdConfig adManager;
    /**
     * Stays null when no banner id is configured; the lifecycle methods still pass it to
     * AdLifecycle.
     */
    private RelativeLayout bannerContainer;
    File[] files;
    bdayframeMyApplication app;
    RecyclerView recyclerView;
    /**
     * The adapter receives this list object, so onRestart clears and refills the same list rather
     * than replacing it.
     */
    List<Object> photoPaths = new ArrayList<>();

    private void loadBanner() {
        bannerContainer = (RelativeLayout) findViewById(R.id.rlBannerContainer);
        BannerAdLoader.load(this, bannerContainer);
    }

    /**
     * Fills photoPaths with a leading placeholder followed by every file in the folder,
     * unfiltered. If the folder is missing, nothing is added. If it is empty, a toast is shown and
     * the activity finishes; so it does when the folder cannot be listed.
     */
    public void loadImageFiles() {
        File file = new File(Environment.getExternalStorageDirectory(), "BirthdayPhotoFrame");
        if (file.isDirectory()) {
            this.files = file.listFiles();
            // placeholder entry at the top of the list
            this.photoPaths.add(0, "");
            if (this.files != null && this.files.length > 0) {
                for (File photo : this.files) {
                    this.photoPaths.add(photo.getAbsolutePath());
                }
            } else {
                Toast.makeText(this.app, "No Image Available", Toast.LENGTH_LONG).show();
                // finish() does not stop onCreate, so the adapter is still built, holding only the
                // placeholder.
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bdayframe_activity_album);
        // The cast requires the manifest's application class to be bdayframeMyApplication; any
        // other class throws ClassCastException here.
        this.app = (bdayframeMyApplication) getApplicationContext();
        this.adManager = AdConfig.getInstance();
        if (this.adManager.getBannerId() != null) {
            loadBanner();
        }
        // Must run before the adapter is built, because the adapter takes photoPaths and its item
        // count sets the view cache size.
        loadImageFiles();
        this.adapter = new GalleryAdapter(this, this.photoPaths, Glide.with(this));
        this.recyclerView = (RecyclerView) findViewById(R.id.grid1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // ad rows take the full width of the grid
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Every view type other than adViewType takes one of the three spans, so three
                // photo items share one row.
                return bdayframeAlbumActivity.this.adapter.getItemViewType(i) == GalleryAdapter.adViewType ? 3 : 1;
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // The cache holds as many views as there are items at creation; the size is not updated
        // when onRestart changes the list.
        this.recyclerView.setItemViewCacheSize(this.adapter.getItemCount());
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onDestroy() {
        // openingStore is a static flag on bdayframeMainActivity; it is cleared both here and in
        // onResume.
        bdayframeMainActivity.openingStore = false;
        AdLifecycle.destroy(this.bannerContainer);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdLifecycle.pause(this.bannerContainer);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing first avoids a second placeholder and duplicate paths, since loadImageFiles
        // only appends.
        this.photoPaths.clear();
        loadImageFiles();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bdayframeMainActivity.openingStore = false;
        AdLifecycle.resume(this.bannerContainer);
    }
}
