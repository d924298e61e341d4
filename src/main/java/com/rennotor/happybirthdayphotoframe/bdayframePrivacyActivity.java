/*
 * Shows the app's privacy policy from a bundled HTML asset in a WebView, and closes when the close
 * image is tapped. If setting up the layout or views throws, a toast appears and the activity
 * stays open.
 */
package com.rennotor.happybirthdayphotoframe;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class bdayframePrivacyActivity extends AppCompatActivity {

    WebView webView;
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.bdayframe_activity_privacy);

            webView = (WebView) findViewById(R.id.webview);
            closeButton = (ImageView) findViewById(R.id.closepolicy);
            webView.loadUrl("file:///android_asset/photoframeprivacypolicy.html");

            closeButton.setOnClickListener(v -> finish());
        } catch (Exception e) {
            Toast.makeText(bdayframePrivacyActivity.this, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
