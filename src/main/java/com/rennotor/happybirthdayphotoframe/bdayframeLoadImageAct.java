/*
 * Lets the user place a photo under one of a fixed set of birthday frame overlays and pass the
 * result on to the editing screen. The photo arrives as a content Uri or a file path in the
 * launching intent, or later from a gallery pick or a camera capture, and is drawn in an ImageView
 * through a Matrix that one-finger drags move and two-finger gestures scale and rotate. A
 * horizontal thumbnail strip swaps the overlay drawable. The save button renders the whole layout
 * into one bitmap, writes it to a temporary file and hands it to bdayframeEditImageActivity
 * through a static setter. The next button hands over only the photo, as a Uri or a decoded
 * bitmap, depending on the usingUri flag.
 */
package com.rennotor.happybirthdayphotoframe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotor.happybirthdayphotoframe.adapter.ThumbnailAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class bdayframeLoadImageAct extends AppCompatActivity {

    /**
     * Static flag checked in onResume; when it is true the screen closes itself the next time it
     * comes to the foreground.
     */
    public static boolean finishOnResume = false;
    /**
     * Static so setPreviewUri can replace it without an instance; it holds the current gallery or
     * intent image while usingUri is true.
     */
    static Uri selectedImageUri;
    RelativeLayout canvasLayout;
    ImageButton toggleFramesButton, nextButton, pickButton, cameraButton;
    RecyclerView frameGrid;
    ImageView frameImageView;
    bdayframeMainActivity mainActivity;
    /**
     * tempFile is only assigned when the save button runs, and refreshMediaStore deletes it
     * afterwards; altTempFile is fixed in onCreate.
     */
    File tempFile, savedFile, altTempFile, tempPictureFile;
    FileOutputStream outputStream;
    Bitmap composedBitmap, imageBitmap;
    String imagePath;
    /**
     * Current transform of the photo; savedMatrix is its copy at the start of a gesture, so each
     * move event recomputes from that snapshot instead of adding deltas.
     */
    private Matrix imageMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int touchMode = 0;  // Touchmode: 0=nomove, 1=singletouch, 2=multitouch
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Pointer spacing at the moment the second finger went down; later spacings are divided by it
     * to get the pinch scale.
     */
    private float oldDistance = 1f;
    /**
     * Angle of the two-finger line at the moment the second finger went down; newAngle minus this
     * gives the rotation for the gesture.
     */
    private float currentAngle = 0f;
    private float newAngle = 0;
    /**
     * Non-null only while a two-finger gesture that began with ACTION_POINTER_DOWN is active; the
     * rotation step checks it before rotating.
     */
    private float[] touchPoints = null;
    static ImageView previewImage;
    /**
     * Index into frameDrawables of the overlay shown now; the thumbnail strip scrolls back to it
     * each time it is opened.
     */
    int selectedFrameIndex;
    private Uri captureUri;
    private boolean usingUri;
    /**
     * Overlay drawables in display order, 161 entries; index 0 is shown on start and the thumbnail
     * adapter reports positions in this array.
     */
    private Integer[] frameDrawables = {
            R.drawable.birthday_f1,
            R.drawable.birthday_f2,
            R.drawable.birthday_f3,
            R.drawable.birthday_f4,
            R.drawable.birthday_f5,
            R.drawable.birthday_f6,
            R.drawable.birthday_f7,
            R.drawable.birthday_f8,
            R.drawable.birthday_f9,
            R.drawable.birthday_f10,
            R.drawable.birthday_f11,
            R.drawable.birthday_f12,
            R.drawable.birthday_f13,
            R.drawable.birthday_f14,
            R.drawable.birthday_f15,
            R.drawable.birthday_f16,
            R.drawable.birthday_f17,
            R.drawable.birthday_f18,
            R.drawable.birthday_f19,
            R.drawable.birthday_f20,
            R.drawable.birthday_f21,
            R.drawable.birthday_f22,
            R.drawable.birthday_f23,
            R.drawable.birthday_f24,
            R.drawable.birthday_f25,
            R.drawable.birthday_f26,
            R.drawable.birthday_f27,
            R.drawable.birthday_f28,
            R.drawable.birthday_f29,
            R.drawable.birthday_f30,
            R.drawable.birthday_f31,
            R.drawable.birthday_f32,
            R.drawable.birthday_f33,
            R.drawable.birthday_f34,
            R.drawable.birthday_f35,
            R.drawable.birthday_f36,
            R.drawable.birthday_f37,
            R.drawable.birthday_f38,
            R.drawable.birthday_f39,
            R.drawable.birthday_f40,
            R.drawable.birthday_f41,
            R.drawable.birthday_f42,
            R.drawable.birthday_f43,
            R.drawable.birthday_f44,
            R.drawable.birthday_f45,
            R.drawable.birthday_f46,
            R.drawable.birthday_f47,
            R.drawable.birthday_f48,
            R.drawable.birthday_f49,
            R.drawable.birthday_f50,
            R.drawable.birthday_f51,
            R.drawable.birthday_f52,
            R.drawable.birthday_f53,
            R.drawable.birthday_f54,
            R.drawable.birthday_f55,
            R.drawable.birthday_f56,
            R.drawable.birthday_f57,
            R.drawable.birthday_f58,
            R.drawable.birthday_f59,
            R.drawable.birthday_f60,
            R.drawable.birthday_f61,
            R.drawable.birthday_f62,
            R.drawable.birthday_f63,
            R.drawable.birthday_f64,
            R.drawable.birthday_f65,
            R.drawable.birthday_f66,
            R.drawable.birthday_f67,
            R.drawable.birthday_f68,
            R.drawable.birthday_f69,
            R.drawable.birthday_f70,
            R.drawable.birthday_f71,
            R.drawable.birthday_f72,
            R.drawable.birthday_f73,
            R.drawable.birthday_f74,
            R.drawable.birthday_f75,
            R.drawable.birthday_f76,
            R.drawable.birthday_f77,
            R.drawable.birthday_f78,
            R.drawable.birthday_f79,
            R.drawable.birthday_f80,
            R.drawable.birthday_f81,
            R.drawable.birthday_f82,
            R.drawable.birthday_f83,
            R.drawable.birthday_f84,
            R.drawable.birthday_f85,
            R.drawable.birthday_f86,
            R.drawable.birthday_f87,
            R.drawable.birthday_f88,
            R.drawable.birthday_f89,
            R.drawable.birthday_f90,
            R.drawable.birthday_f91,
            R.drawable.birthday_f92,
            R.drawable.birthday_f93,
            R.drawable.birthday_f94,
            R.drawable.birthday_f95,
            R.drawable.birthday_f96,
            R.drawable.birthday_f97,
            R.drawable.birthday_f98,
            R.drawable.birthday_f99,
            R.drawable.birthday_f100,
            R.drawable.birthday_f101,
            R.drawable.birthday_f102,
            R.drawable.birthday_f103,
            R.drawable.birthday_f104,
            R.drawable.birthday_f105,
            R.drawable.birthday_f106,
            R.drawable.birthday_f107,
            R.drawable.birthday_f108,
            R.drawable.birthday_f109,
            R.drawable.birthday_f110,
            R.drawable.birthday_f111,
            R.drawable.birthday_f112,
            R.drawable.birthday_f113,
            R.drawable.birthday_f114,
            R.drawable.birthday_f115,
            R.drawable.birthday_f116,
            R.drawable.birthday_f117,
            R.drawable.birthday_f118,
            R.drawable.birthday_f119,
            R.drawable.birthday_f120,
            R.drawable.birthday_f121,
            R.drawable.birthday_f122,
            R.drawable.birthday_f123,
            R.drawable.birthday_f124,
            R.drawable.birthday_f125,
            R.drawable.birthday_f126,
            R.drawable.birthday_f127,
            R.drawable.birthday_f128,
            R.drawable.birthday_f129,
            R.drawable.birthday_f130,
            R.drawable.birthday_f131,
            R.drawable.birthday_f132,
            R.drawable.birthday_f133,
            R.drawable.birthday_f134,
            R.drawable.birthday_f135,
            R.drawable.birthday_f136,
            R.drawable.birthday_f137,
            R.drawable.birthday_f138,
            R.drawable.birthday_f139,
            R.drawable.birthday_f140,
            R.drawable.birthday_f141,
            R.drawable.birthday_f142,
            R.drawable.birthday_f143,
            R.drawable.birthday_f144,
            R.drawable.birthday_f145,
            R.drawable.birthday_f146,
            R.drawable.birthday_f147,
            R.drawable.birthday_f148,
            R.drawable.birthday_f149,
            R.drawable.birthday_f150,
            R.drawable.birthday_f151,
            R.drawable.birthday_f152,
            R.drawable.birthday_f153,
            R.drawable.birthday_f154,
            R.drawable.birthday_f155,
            R.drawable.birthday_f156,
            R.drawable.birthday_f157,
            R.drawable.birthday_f158,
            R.drawable.birthday_f159,
            R.drawable.birthday_f160,
            R.drawable.birthday_f161,

    };

    /**
     * Creates an empty uniquely named JPEG in the app's external pictures directory for the camera
     * to write into, and records its path in imagePath, which decodeScaledImage reads once the
     * capture returns.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds its own unique digits between prefix and suffix, so two captures in
        // the same second still get distinct files.
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        imagePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Starts the camera with request code 2, which onActivityResult matches to decode the captured
     * file.
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Skips everything when no activity on the device can handle the capture intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File imageFile = null;
            try {
                // A failure to create the file is swallowed here; imageFile then stays null and
                // the camera is not launched.
                imageFile = createImageFile();
            } catch (IOException ignored) {
            }
            if (imageFile != null) {
                // The authority string must match a FileProvider declared for this app, otherwise
                // getUriForFile throws.
                captureUri = FileProvider.getUriForFile(this, "com.rennotor.happybirthdayphotoframe.fileprovider", imageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                startActivityForResult(intent, 2);
            }

        }
    }

    /**
     * Decodes the file at imagePath at half resolution and shows it in the preview; with
     * inSampleSize 2 a 4000x3000 photo becomes 2000x1500, a quarter of the pixels.
     */
    private void decodeScaledImage() {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        bitmapOptions.inTargetDensity = this.getResources().getDisplayMetrics().densityDpi;

        // This bounds-only pass fills in the size fields without allocating pixels; the second
        // decode below is the one that produces the bitmap.
        BitmapFactory.decodeFile(imagePath, bitmapOptions);
        bitmapOptions.inJustDecodeBounds = false;
        bitmapOptions.inSampleSize = 2;
        bitmapOptions.inPurgeable = true;
        imageBitmap = BitmapFactory.decodeFile(imagePath, bitmapOptions);
        // imageBitmap is kept because the next button passes it to the editor when usingUri is
        // false.
        previewImage.setImageBitmap(imageBitmap);
    }

    /**
     * Removes the temporary render written by the save button and asks bdayframeMainActivity to
     * drop two temp picture files from the media store. It relies on tempFile having been
     * assigned, which the save button does just before calling this.
     */
    public void refreshMediaStore() {
        tempPictureFile = new File(Environment.getExternalStorageDirectory() + "/Pictures/temp.jpg");
        tempFile.delete();
        mainActivity.deleteFromMediaStore(getContentResolver(), tempPictureFile);
        mainActivity.deleteFromMediaStore(getContentResolver(), altTempFile);
    }

    /**
     * Handles the two requests this screen starts: 2 for a camera capture into imagePath, 3 for a
     * gallery pick returned as a Uri. Cancelled results leave the current photo and transform
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    usingUri = false;
                    // setTranslate replaces the whole matrix, so this resets imageMatrix to
                    // identity and the next drag starts from the unscaled, unrotated image,
                    // matching the null matrix given to the view.
                    imageMatrix.setTranslate(0f, 0f);
                    decodeScaledImage();
                    previewImage.setImageMatrix(null);
                    break;
                case 3:
                    // For a gallery pick the Uri itself is kept, and usingUri tells the next
                    // button to forward the Uri rather than a bitmap.
                    selectedImageUri = data.getData();
                    usingUri = true;
                    imageMatrix.setTranslate(0f, 0f);
                    previewImage.setImageURI(selectedImageUri);
                    previewImage.setImageMatrix(null);
                    break;
            }
        }
    }

    /**
     * Wires up the views, loads the first frame and the incoming photo, and installs the save,
     * frame-toggle, pick, camera, touch and next handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bdayframe_activity_sec);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        mainActivity = new bdayframeMainActivity();

        saveButton = findViewById(R.id.button3);
        canvasLayout = findViewById(R.id.relative);
        frameGrid = findViewById(R.id.grid);
        frameGrid.setVisibility(View.GONE);
        frameImageView = findViewById(R.id.imageView2);

        previewImage = findViewById(R.id.imageView);

        pickButton = findViewById(R.id.imageButton4);
        cameraButton = findViewById(R.id.imageButton5);

        toggleFramesButton = findViewById(R.id.imageButton);
        nextButton = findViewById(R.id.imageButton2);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras; a null "uri" entry means the photo is a file
        // whose path is under "uripath" instead.
        selectedImageUri = (Uri) bundle.get("uri");

        frameImageView.setImageResource(frameDrawables[0]);
        // The initial transform shows the incoming photo at half size from the top-left corner;
        // photos chosen later start from identity instead.
        imageMatrix.setScale(0.5f, 0.5f);
        if (selectedImageUri != null) {
            usingUri = true;
            previewImage.setImageURI(selectedImageUri);
        } else {
            usingUri = false;
            imagePath = bundle.getString("uripath");
            Log.e("path", imagePath);
            decodeScaledImage();
        }
        previewImage.setImageMatrix(imageMatrix);

        altTempFile = new File(Environment.getExternalStorageDirectory() + "/Pictures/temp1.jpg");
        // Renders the frame layout into one bitmap, writes it to a temp file, hands the bitmap to
        // the editor and then cleans up temporary files.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                // top and left start at the layout's measured size and right and bottom at 0, so
                // the loop shrinks or grows them to the union of all child bounds; this needs at
                // least one child to give a positive width and height.
                int top = canvasLayout.getMeasuredHeight();
                int right = 0;
                int left = canvasLayout.getMeasuredWidth();
                int bottom = 0;

                int childCount = canvasLayout.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View child = canvasLayout.getChildAt(i);
                    if (child.getTop() < top) top = child.getTop();
                    if (child.getLeft() < left) left = child.getLeft();
                    if (child.getBottom() > bottom) bottom = child.getBottom();
                    // Example: children spanning (0,0)-(720,960) and (20,40)-(700,900) give left
                    // 0, top 0, right 720, bottom 960, so the bitmap is 720x960.
                    if (child.getRight() > right) right = child.getRight();

                }

                composedBitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
                Canvas mainCanvas = new Canvas(composedBitmap);
                mainCanvas.drawColor(Color.TRANSPARENT);
                // Shifting by the box's top-left corner puts that corner at the bitmap origin, so
                // children offset inside the layout are not cut off.
                mainCanvas.translate(-left, -top);
                canvasLayout.draw(mainCanvas);
                File myDir = new File(Environment.getExternalStorageDirectory().getPath(), "BirthdayPhotoFrame");
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                // Builds a timestamped path under the BirthdayPhotoFrame folder created just
                // above; the render itself is written only to tempFile.
                savedFile = new File(Environment.getExternalStorageDirectory() + "/BirthdayPhotoFrame/" + System.currentTimeMillis() + ".jpg");
                tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/tempt.jpg");
                try {
                    outputStream = new FileOutputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // The editor gets the bitmap itself, so it still opens without this file.
                    outputStream = null;
                }

                if (outputStream != null) {
                    try {
                        composedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                // The editor receives the bitmap through this static setter before the intent
                // starts, so it does not depend on the temp file.
                bdayframeEditImageActivity.setSourceBitmap(composedBitmap);
                Intent intent = new Intent(bdayframeLoadImageAct.this, bdayframeEditImageActivity.class);
                intent.putExtra("goto", true);
                startActivity(intent);
                // Runs right after startActivity returns; the new screen is only queued by then,
                // and the bitmap it needs is already held by the editor class.
                refreshMediaStore();
                progressDialog.dismiss();
            }
        });
        // Opens or closes the frame strip; the save button is hidden while the strip is open, so
        // the two are never shown together.
        toggleFramesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new single-row horizontal layout manager and adapter are created on every
                // click, including the click that closes the strip.
                frameGrid.setLayoutManager(new GridLayoutManager(bdayframeLoadImageAct.this, 1, GridLayoutManager.HORIZONTAL, false));
                frameGrid.scrollToPosition(selectedFrameIndex);
                // The callback swaps the overlay immediately and remembers the index so the strip
                // reopens at the same position.
                frameGrid.setAdapter(new ThumbnailAdapter(bdayframeLoadImageAct.this, frameDrawables, new ThumbnailAdapter.ThumbnailClickListener() {
                    @Override
                    public Void onItemSelected(int index) {
                        selectedFrameIndex = index;
                        frameImageView.setImageResource(frameDrawables[index]);
                        return null;
                    }
                }));
                if (frameGrid.isShown()) {
                    frameGrid.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                } else {
                    frameGrid.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                }
            }
        });
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 3 is handled in onActivityResult as a gallery pick.
                startActivityForResult(i, 3);
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchCamera();
            }
        });
        // Turns touches on the photo into matrix changes: one finger translates, two fingers scale
        // and rotate about their midpoint. Any touch also closes the frame strip and shows the
        // save button again.
        previewImage.setOnTouchListener((v, event) -> {
            frameGrid.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            previewImage = (ImageView) v;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(imageMatrix);
                    startPoint.set(event.getX(), event.getY());
                    // Mode 1 with savedMatrix and startPoint lets each move apply the total offset
                    // since this down event.
                    touchMode = 1;

                    touchPoints = null;
                    break;
                case MotionEvent.ACTION_UP:
                    touchMode = 0;
                    touchPoints = null;
                    break;
                // Lifting either of two fingers ends the gesture; the remaining finger does
                // nothing until it is lifted and pressed again.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    touchPoints = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDistance = pointerSpacing(event);
                    // Fingers closer than 10 pixels do not enter mode 2, so a later move cannot
                    // divide by a near-zero starting spacing.
                    if (oldDistance > 10f) {
                        savedMatrix.set(imageMatrix);
                        computeMidPoint(midPoint, event);
                        touchMode = 2;
                    }
                    touchPoints = new float[4];
                    touchPoints[0] = event.getX(0);
                    touchPoints[1] = event.getX(1);
                    touchPoints[2] = event.getY(0);
                    touchPoints[3] = event.getY(1);
                    currentAngle = pointerAngle(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        imageMatrix.set(savedMatrix);
                        float dx = event.getX() - startPoint.x;
                        float dy = event.getY() - startPoint.y;
                        imageMatrix.postTranslate(dx, dy);
                    } else if (touchMode == 2) {
                        float newDistance = pointerSpacing(event);
                        if (newDistance > 10f) {
                            imageMatrix.set(savedMatrix);
                            float scale = newDistance / oldDistance;
                            imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        if (touchPoints != null && event.getPointerCount() == 2) {

                            newAngle = pointerAngle(event);
                            // The angle difference is the total rotation since the second finger
                            // landed; a line at 30 degrees turning to 75 degrees rotates the photo
                            // 45 degrees about the same midpoint.
                            float rotation = newAngle - currentAngle;
                            imageMatrix.postRotate(rotation, midPoint.x, midPoint.y);
                        }
                    }
                    break;
            }
            // The matrix is pushed to the view after every event, and returning true keeps the
            // gesture's later events coming to this listener.
            previewImage.setImageMatrix(imageMatrix);
            return true;
        });
        // Forwards only the photo, without the frame, to the editor: the Uri when it came from a
        // Uri, otherwise the decoded bitmap.
        nextButton.setOnClickListener(view -> {
            if (previewImage == null) {
                Toast.makeText(this, "Select image from the Gallery", Toast.LENGTH_LONG).show();
            } else {
                if (usingUri) {
                    bdayframeEditImageActivity.setImageUri(selectedImageUri);
                } else {
                    bdayframeEditImageActivity.setSourceBitmap(imageBitmap);
                }
                // Reset to false by onResume when this screen comes back to the foreground.
                editLaunched = true;
                startActivity(new Intent(bdayframeLoadImageAct.this, bdayframeEditImageActivity.class));
            }
        });

    }

    /**
     * Static so other classes can see that the editor was opened from here.
     */
    public static boolean editLaunched = false;
    ProgressDialog progressDialog;
    Button saveButton;

    @Override
    protected void onDestroy() {
        // Clears the shared bdayframeMainActivity flag when this screen goes away; onResume clears
        // it too.
        bdayframeMainActivity.openingStore = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        bdayframeMainActivity.openingStore = false;
        editLaunched = false;
        // The flag is reset before finish so a later instance of this screen does not close itself
        // on its own first resume.
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }

    }

    /**
     * Static entry point for swapping the preview image from outside; it uses the static
     * previewImage, so onCreate must already have run.
     */
    public static void setPreviewUri(Uri uri) {
        selectedImageUri = uri;
        previewImage.setImageURI(uri);
    }

    /**
     * Euclidean distance in pixels between pointers 0 and 1; callers invoke it only when two
     * pointers are down.
     */
    private float pointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into the given point, which stays fixed as the pivot
     * for scaling and rotation during the gesture.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, so it lies between
     * -180 and 180; differences of these values give the rotation.
     */
    private float pointerAngle(MotionEvent event) {
        double x = (event.getX(0) - event.getX(1));
        double y = (event.getY(0) - event.getY(1));
        return (float) Math.toDegrees(Math.atan2(y, x));
    }

}
