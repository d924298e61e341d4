/*
 * Displays one photo whose path arrives in the "file" intent extra and lets the user share or
 * delete it. onCreate decodes the file into a bitmap and builds a confirmation dialog. The
 * dialog's Yes button removes the file through bdayframeMainActivity.deleteFromMediaStore and
 * closes the screen. The share button copies the bitmap into MediaStore and sends its URI through
 * a chooser. Pause, resume and destroy are forwarded to the banner container, and resume and
 * destroy clear the main screen's openingStore flag.
 */
package com.rennotor.happybirthdayphotoframe;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.rennotor.happybirthdayphotoframe.ads.AdConfig;
import com.rennotor.happybirthdayphotoframe.ads.AdLifecycle;
import com.rennotor.happybirthdayphotoframe.ads.BannerAdLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class bdayframeImageshowActivity extends AppCompatActivity {
    private AdConfig adManager;
    private RelativeLayout bannerContainer;
    /**
     * Built once in onCreate and shown only from the delete button.
     */
    AlertDialog confirmDialog;
    private Button deleteButton;
    private ImageView imageView;
    private Button shareButton;

    private void loadBanner() {
        this.bannerContainer = (RelativeLayout) findViewById(R.id.rlBannerContainer);
        BannerAdLoader.load(this, this.bannerContainer);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with finish() instead of the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bdayframe_activity_imageshow);
        // This is a plain object made with new, not a running activity; it is used only to call
        // deleteFromMediaStore with this screen's content resolver.
        final bdayframeMainActivity mainActivity = new bdayframeMainActivity();
        this.imageView = (ImageView) findViewById(R.id.imageView3);
        this.deleteButton = (Button) findViewById(R.id.button5);
        this.shareButton = (Button) findViewById(R.id.button8);
        this.adManager = AdConfig.getInstance();
        if (this.adManager.getBannerId() != null) {
            loadBanner();
        }
        // getExtras() is null when the intent carries no extras, and this line then throws, so
        // callers must put the path under "file".
        final String filePath = getIntent().getExtras().getString("file");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through No or Yes.
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to delete this photo ?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Toast.makeText(bdayframeImageshowActivity.this.getApplicationContext(), "Deleted", Toast.LENGTH_LONG).show();
                // Deletes the same path that was displayed, then finishes the screen.
                mainActivity.deleteFromMediaStore(bdayframeImageshowActivity.this.getContentResolver(), new File(filePath));
                bdayframeImageshowActivity.this.finish();
            }
        });
        this.confirmDialog = builder.create();
        // Decoded once; the same bitmap is displayed and, on each share, written to MediaStore.
        final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        this.imageView.setImageBitmap(bitmap);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SEND");
                // Declares a JPEG image type for the apps offered in the chooser.
                intent.setType("image/jpg");
                // Each share inserts a new MediaStore entry, so sharing the same photo twice
                // creates two copies.
                Uri uri = bdayframeImageshowActivity.this.saveImage(bdayframeImageshowActivity.this, bitmap);
                // saveImage returns null when the MediaStore insert fails; a toast is shown
                // instead of the chooser.
                if (uri == null) {
                    Toast.makeText(bdayframeImageshowActivity.this.getApplicationContext(), "Unable to share image", Toast.LENGTH_LONG).show();
                    return;
                }
                // EXTRA_STREAM carries the content URI that the receiving app reads the image
                // from.
                intent.putExtra("android.intent.extra.STREAM", uri);
                bdayframeImageshowActivity.this.startActivity(Intent.createChooser(intent, "Share image using"));
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bdayframeImageshowActivity.this.confirmDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        bdayframeMainActivity.openingStore = false;
        AdLifecycle.destroy(this.bannerContainer);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdLifecycle.pause(this.bannerContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again on resume, so returning from another screen resets the flag.
        bdayframeMainActivity.openingStore = false;
        AdLifecycle.resume(this.bannerContainer);
    }

    /**
     * Inserts the bitmap as a new MediaStore image titled "Title" with no description and returns
     * its URI for the share intent, or null when the insert fails.
     */
    public Uri saveImage(Context context, Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return inserted == null ? null : Uri.parse(inserted);
    }
}
