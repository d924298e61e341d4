/*
 * Fetches update information and shows it in a non-cancelable dialog whose button opens a store
 * page. The response is stored in responseData and parsed by parseUpdateInfo into updateInfo and
 * updatemessage. showUpdateDialog reads both of those, so it runs only after parsing. If parsing
 * fails, if it yields fewer than three fields, or if the request errors, the main screen opens
 * instead.
 */
package com.rennotor.happybirthdayphotoframe;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bdayframeUpdateActivity extends AppCompatActivity {
    /**
     * parseUpdateInfo reads this field, so the response has to be stored here before that method
     * is called.
     */
    String responseData = "";
    /**
     * These are the fields split on "****": the first holds the message, the second the button
     * text and the third the package name used in the store link. The array stays null if parsing
     * fails.
     */
    String[] updateInfo;
    String updatemessage;

    static {
        System.loadLibrary("native-lib");
    }

    public void parseUpdateInfo() {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONArray onlineArray = jsonObject.getJSONArray("data");
            String responsedata = onlineArray.getString(0);
            updateInfo = responsedata.split("\\*\\*\\*\\*");
            // The first field holds the message after a ':'.
            String[] messageParts = updateInfo[0].split(":");
            // Only the text between the first and second ':' is kept: "a:b:c" gives "b". Without
            // that text the whole field is the message.
            updatemessage = messageParts.length > 1 ? messageParts[1] : updateInfo[0];
        } catch (JSONException e) {
            // On a JSON error updateInfo keeps its earlier value, which is null on first use, and
            // the caller checks for that.
            e.printStackTrace();
        }
    }

    public void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(bdayframeUpdateActivity.this);
        View promptsview = LayoutInflater.from(bdayframeUpdateActivity.this).inflate(R.layout.bdayframe_customalert, null);
        Button button = (Button) promptsview.findViewById(R.id.button);
        TextView textView = (TextView) promptsview.findViewById(R.id.textView);
        // Indexes 1 and 2 are safe to read here only because the caller checks that length > 2
        // first.
        button.setText(updateInfo[1]);
        builder.setCancelable(false);
        textView.setText(updatemessage);
        button.setOnClickListener(v -> {
            Uri uri1 = Uri.parse("market://details?id=" + updateInfo[2]);
            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
            try {
                startActivity(intent1);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "http://play.google.com/store/apps/details?id=" + updateInfo[2])));
            }
        });
        builder.setView(promptsview);
        builder.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bdayframe_activity_update);
        new CheckUpdateTask().execute();
    }

    /** Without readable update info there is nothing to show, so the app goes on as without an update. */
    private void openMainScreen() {
        startActivity(new Intent(bdayframeUpdateActivity.this, bdayframeMainActivity.class));
        finish();
    }

    public native String Updateurl();

    @SuppressLint("StaticFieldLeak")
    public class CheckUpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... strings) {
            // The callbacks run on the main thread, so the dialog and the next activity start
            // there; doInBackground itself only queues the request.
            Volley.newRequestQueue(bdayframeUpdateActivity.this).add(new StringRequest(Request.Method.GET, Updateurl(), response -> {
                responseData = response;
                parseUpdateInfo();
                if (updateInfo != null && updateInfo.length > 2) {
                    showUpdateDialog();
                } else {
                    openMainScreen();
                }
            }, error -> {
                openMainScreen();
            }));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
