/*
 * A photo editor screen that loads a source picture into a GPU filter view and lets the user
 * switch one horizontal tool strip between filters, frame overlays and two sticker sets; text is
 * typed in a dialog and added as a sticker bitmap. The mode string records which strip is open,
 * and handlingSticker is the single sticker in edit state. The static imagePath or bitmap must be
 * set through setImageUri or setSourceBitmap before onCreate reads them. Save flattens the edit
 * layout into a screen-sized PNG. Without the "goto" extra it hands a temporary copy back to the
 * loader screen and finishes; with it the file is kept and the viewer opens, possibly after an
 * interstitial.
 */
package com.rennotor.happybirthdayphotoframe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rennotor.happybirthdayphotoframe.ads.AdConfig;
import com.rennotor.happybirthdayphotoframe.adapter.DrawableAdapter;
import com.rennotor.happybirthdayphotoframe.editor.FilterFactory;
import com.rennotor.happybirthdayphotoframe.editor.StickerView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * onClick dispatches on the toolbar view ids in its switch, and onTouch is registered on
 * editlayout in onCreate.
 */
public class bdayframeEditImageActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    GPUImageView imageView;
    /**
     * Static, so it is set before this activity starts; setSourceBitmap clears it so that onCreate
     * uses the given bitmap instead of reading a content Uri.
     */
    static Uri imagePath;

    /**
     * filteredImage is a plain view that receives the GPU view's captured pixels during save, so
     * that drawing editlayout includes the filter result.
     */
    ImageView filteredImage, overlayView;

    /**
     * A single horizontal row reused by every picker: each tool tap installs a new adapter, and
     * visibility follows the mode toggle.
     */
    RecyclerView toolStrip;

    RelativeLayout topBar;

    /**
     * Starts as a detached StickerView created in onCreate, so save and onSelect can call
     * setInEdit on it before any real sticker exists.
     */
    private StickerView handlingSticker;
    /**
     * Registration order defines the indices: the effect strip's tap position indexes
     * allFilters.filters directly.
     */
    private FilterFactory.FilterCatalog allFilters = new FilterFactory.FilterCatalog();
    /**
     * The filter now on imageView; applyFilter compares the class of a new filter against this one
     * to skip re-applying the same type.
     */
    private GPUImageFilter filter;

    /**
     * Created fresh on every save; both ad listeners and saveFailed dismiss it, so it must exist
     * before any of them run.
     */
    ProgressDialog pd;
    /**
     * Stickers are added to this container, and its draw() into a canvas produces resultBitmap.
     */
    RelativeLayout editlayout;

    LinearLayout bottomBar;
    InterstitialAd admobInterstitial;

    /**
     * Holds stickers in the order they were added; onBringToFront moves an entry to the end, and
     * onRemove drops it.
     */
    private ArrayList<View> stickerViews;

    /**
     * Source picture shared statically: it is either set by setSourceBitmap or loaded from
     * imagePath in onCreate, then handed to the GPU view.
     */
    static Bitmap bitmap;
    // Rendered result of the edit layout
    static Bitmap resultBitmap;

    /**
     * Eighteen icons, where icon i selects the i-th registered filter, from "default" through
     * "Xproll". The six filters registered after Xproll have no icon here, so the strip never
     * reaches them.
     */
    private int[] mEnhancementImagesIcon = {
            R.drawable.none, R.drawable.filter_in1977, R.drawable.filter_amaro, R.drawable.filter_brannan, R.drawable.filter_early_bird, R.drawable.filter_hefe, R.drawable.filter_hudson, R.drawable.filter_inkwell, R.drawable.filter_lomofi, R.drawable.filter_lord_kelvin, R.drawable.filter_nashville, R.drawable.filter_rise, R.drawable.filter_sierra, R.drawable.filter_sutro, R.drawable.filter_toaster, R.drawable.filter_valencia, R.drawable.filter_walden, R.drawable.filter_xproii
    };
    /**
     * The overlay strip has a leading "none" icon, so it holds one more entry than overlayImages.
     * Keep the two arrays in step when adding frames.
     */
    int[] overlayIcons = {
            R.drawable.none, R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5, R.drawable.t6,
            R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10, R.drawable.t11, R.drawable.t12, R.drawable.t13, R.drawable.t14, R.drawable.t15

    };
    /**
     * Indexed by the overlay strip position minus one, because position 0 there is the "none"
     * icon.
     */
    int[] overlayImages = {
            R.drawable.o_1,
            R.drawable.o_2,
            R.drawable.o_3,
            R.drawable.o_4,
            R.drawable.o_5,
            R.drawable.o_6,
            R.drawable.o_7,
            R.drawable.o_8,
            R.drawable.o_9,
            R.drawable.o_10,
            R.drawable.o_11,
            R.drawable.o_12,
            R.drawable.o_13,
            R.drawable.o_14,
            R.drawable.o_15

    };
    /**
     * Indexed directly by the tap position in the sticker strip; there is no leading "none" entry.
     */
    int[] mStickers = {
            R.drawable.stick_1,
            R.drawable.stick_2,
            R.drawable.stick_3,
            R.drawable.stick_4,
            R.drawable.stick_5,
            R.drawable.stick_6,
            R.drawable.stick_7,
            R.drawable.stick_8,
            R.drawable.stick_9,
            R.drawable.stick_10,
            R.drawable.stick_11,
            R.drawable.stick_12,
            R.drawable.stick_13,
            R.drawable.stick_14,
            R.drawable.stick_15,
            R.drawable.stick_16,
            R.drawable.stick_17,
            R.drawable.stick_18,
            R.drawable.stick_19,
            R.drawable.stick_20,
            R.drawable.stick_21,
            R.drawable.stick_22,
            R.drawable.stick_23,
            R.drawable.stick_24,
            R.drawable.stick_25,
            R.drawable.stick_26,
            R.drawable.stick_27,
            R.drawable.stick_28,
            R.drawable.stick_29,
            R.drawable.stick_30,
            R.drawable.stick_31,
            R.drawable.stick_32,
            R.drawable.stick_33,
            R.drawable.stick_34,
            R.drawable.stick_35,
            R.drawable.stick_36,
            R.drawable.stick_37,
            R.drawable.stick_38,
            R.drawable.stick_39,
            R.drawable.stick_40,
            R.drawable.stick_41,
            R.drawable.stick_42,
            R.drawable.stick_43,
            R.drawable.stick_44,
            R.drawable.stick_45,
            R.drawable.stick_46,
            R.drawable.stick_47,
            R.drawable.stick_48,
            R.drawable.stick_49,
            R.drawable.stick_50,
            R.drawable.stick_51,
            R.drawable.stick_52,
            R.drawable.stick_53,
            R.drawable.stick_54,
            R.drawable.stick_55,
            R.drawable.stick_56,
            R.drawable.stick_57,
            R.drawable.stick_58,
            R.drawable.stick_59,
            R.drawable.stick_60,
            R.drawable.stick_61,
            R.drawable.stick_62,
            R.drawable.stick_63,
            R.drawable.stick_64,
            R.drawable.stick_65,
            R.drawable.stick_66,
            R.drawable.stick_67,
            R.drawable.stick_68,
            R.drawable.stick_69,
            R.drawable.stick_70,
            R.drawable.stick_71,
            R.drawable.stick_72,
            R.drawable.stick_73,
            R.drawable.stick_74,
            R.drawable.stick_75,
            R.drawable.stick_76,
            R.drawable.stick_77,
            R.drawable.stick_78,
            R.drawable.stick_79,
            R.drawable.stick_80,
            R.drawable.stick_81,
            R.drawable.stick_82,
            R.drawable.stick_83,
            R.drawable.stick_84,
            R.drawable.stick_85,
            R.drawable.stick_86,
            R.drawable.stick_87,
            R.drawable.stick_88,
            R.drawable.stick_89,
            R.drawable.stick_90,
            R.drawable.stick_91,
            R.drawable.stick_92,
            R.drawable.stick_93,
            R.drawable.stick_94,
            R.drawable.stick_95,
            R.drawable.stick_96,
            R.drawable.stick_97,
            R.drawable.stick_98,
            R.drawable.stick_99,
            R.drawable.stick_100,
            R.drawable.stick_101,
            R.drawable.stick_102,
            R.drawable.stick_103,
            R.drawable.stick_104,
            R.drawable.stick_105,
            R.drawable.stick_106,
            R.drawable.stick_107,
            R.drawable.stick_108,
            R.drawable.stick_109,
            R.drawable.stick_110,
            R.drawable.stick_111,
            R.drawable.stick_112
    };
    /**
     * Indexed directly by the tap position in the second sticker strip, in the same way as
     * mStickers.
     */
    int[] flightStickerDrawables = {
            R.drawable.l1,
            R.drawable.l2,
            R.drawable.l3,
            R.drawable.l4,
            R.drawable.l5,
            R.drawable.l6,
            R.drawable.l7,
            R.drawable.l8,
            R.drawable.l9,
            R.drawable.l10,
            R.drawable.l11,
            R.drawable.l12,
            R.drawable.l13,
            R.drawable.l14,
            R.drawable.l15,
            R.drawable.l16,
            R.drawable.l17,
            R.drawable.l18,
            R.drawable.l19,
            R.drawable.l20
    };
    /**
     * An empty string means no strip is open. Otherwise it holds the tag of the open picker:
     * "EFFECT", "OVER", "STK" or "STcK2".
     */
    String mode = "";

    /**
     * Called once at the end of onCreate. The first eighteen entries must stay in the same order
     * as mEnhancementImagesIcon.
     */
    private void registerFilters() {
        allFilters.register("default", FilterFactory.FilterType.DEFAULT);
        allFilters.register("1977", FilterFactory.FilterType.I_1977);
        allFilters.register("Amaro", FilterFactory.FilterType.I_AMARO);
        allFilters.register("Brannan", FilterFactory.FilterType.I_BRANNAN);
        allFilters.register("Earlybird", FilterFactory.FilterType.I_EARLYBIRD);
        allFilters.register("Hefe", FilterFactory.FilterType.I_HEFE);
        allFilters.register("Hudson", FilterFactory.FilterType.I_HUDSON);
        allFilters.register("Inkwell", FilterFactory.FilterType.I_INKWELL);
        allFilters.register("Lomo", FilterFactory.FilterType.I_LOMO);
        allFilters.register("LordKelvin", FilterFactory.FilterType.I_LORDKELVIN);
        allFilters.register("Nashville", FilterFactory.FilterType.I_NASHVILLE);
        allFilters.register("Rise", FilterFactory.FilterType.I_RISE);
        allFilters.register("Sierra", FilterFactory.FilterType.I_SIERRA);
        allFilters.register("sutro", FilterFactory.FilterType.I_SUTRO);
        allFilters.register("Toaster", FilterFactory.FilterType.I_TOASTER);
        allFilters.register("Valencia", FilterFactory.FilterType.I_VALENCIA);
        allFilters.register("Walden", FilterFactory.FilterType.I_WALDEN);
        allFilters.register("Xproll", FilterFactory.FilterType.I_XPROII);
        allFilters.register("Contrast", FilterFactory.FilterType.CONTRAST);
        allFilters.register("Brightness", FilterFactory.FilterType.BRIGHTNESS);
        allFilters.register("Sepia", FilterFactory.FilterType.SEPIA);
        allFilters.register("Vignette", FilterFactory.FilterType.VIGNETTE);
        allFilters.register("ToneCurve", FilterFactory.FilterType.TONE_CURVE);
        allFilters.register("Lookup (Amatorka)", FilterFactory.FilterType.LOOKUP_AMATORKA);
    }

    /**
     * Created in loadAdThenOpen; OpenFileAdListener calls showAd on it once an ad has loaded.
     */
    StartAppAd startAppAd;
    com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * A two-step flow: a first dialog collects the text, then a second one previews it with a font
     * spinner and a color picker. On Ok the preview is rendered to a bitmap and added as a
     * sticker.
     */
    public void showTextDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog);
        dialog.setContentView(R.layout.bdayframe_dialog_text);
        final EditText editText = (EditText) dialog.findViewById(R.id.editText);
        Button done = (Button) dialog.findViewById(R.id.button);
        dialog.show();
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Empty input keeps the first dialog open and only shows a toast.
                if (!editText.getText().toString().equals("")) {
                    dialog.dismiss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                    LayoutInflater inflater = getLayoutInflater();
                    // Inflated with no parent, because the AlertDialog builder takes the view
                    // through setView.
                    View myView = inflater.inflate(R.layout.bdayframe_item_nextdialog, null);

                    builder.setView(myView);

                    final TextView textView = (TextView) myView.findViewById(R.id.textView);
                    // The drawing cache is enabled here so that the Ok handler can copy the
                    // rendered preview text.
                    textView.setDrawingCacheEnabled(true);
                    Spinner spinner = (Spinner) myView.findViewById(R.id.spinner);
                    ImageButton color = (ImageButton) myView.findViewById(R.id.imageButton14);

                    // Entries are file names under the assets "font/" folder, and the spinner
                    // position indexes this same list.
                    final java.util.List<String> fonts = Arrays.asList(getResources().getStringArray(R.array.fonts));

                    FontPickerAdapter adapter = new FontPickerAdapter(bdayframeEditImageActivity.this, android.R.layout.simple_spinner_item, fonts);

                    color.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens with blue as the initial color. Only the positive button
                            // applies a color; live selections and cancel leave the preview
                            // unchanged.
                            final ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(dialog.getContext());
                            builder.setTitle("Choose color");
                            builder.initialColor(Color.BLUE);
                            builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                            builder.density(12);
                            builder.setOnColorSelectedListener(new OnColorSelectedListener() {
                                @Override
                                public void onColorSelected(int color) {
                                }
                            });
                            builder.setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    textView.setTextColor(selectedColor);
                                }
                            });
                            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.build().show();
                        }
                    });

                    spinner.setAdapter(adapter);
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Loads the typeface from assets on every selection, for example a
                            // name "x.ttf" at position 2 loads "font/x.ttf".
                            textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/" + fonts.get(position)));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // Copies the typed text into the preview, so the sticker shows exactly what
                    // was entered.
                    textView.setText(editText.getText().toString());

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // createBitmap copies the cache into a separate bitmap. The drawable
                            // id 0 is ignored, because addSticker uses the bitmap whenever one is
                            // passed.
                            Bitmap realImage = Bitmap.createBitmap(textView.getDrawingCache());
                            addSticker(0, realImage);
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please input something.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Yes closes the editor without saving; No only dismisses the dialog, so the edit is kept.
     */
    public void confirmDiscard() {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Do you want to discard the changes?")
                .setPositiveButton("Yes", (dialog, id) -> finish())
                .setNegativeButton("No", (dialog, id) -> {

                });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the on-screen back button.
        confirmDiscard();
    }

    /**
     * Set from the "goto" extra in onCreate. It picks the screen orientation and where save writes
     * the file and what it opens next.
     */
    Boolean gotoMode = false;

    ImageView effectIcon, overlayIcon, stickerIcon, sticker2Icon, textIcon;
    TextView tveffect, tvover, tvsticker, tvlgt, tvtxt;

    @Override
    public void onClick(View v) {

        // The two shades mark which tool is active: colorPrimaryDark for the tapped tool and
        // colorPrimary for all the others.
        int colored = getResources().getColor(R.color.colorPrimaryDark);
        int grey = getResources().getColor(R.color.colorPrimary);

        // Every icon and label is reset before the switch, so at most one tool is highlighted;
        // back and save leave all five grey.
        effectIcon.setColorFilter(null);
        overlayIcon.setColorFilter(null);
        stickerIcon.setColorFilter(null);
        sticker2Icon.setColorFilter(null);
        textIcon.setColorFilter(null);


        tveffect.setTextColor(grey);
        tvover.setTextColor(grey);
        tvsticker.setTextColor(grey);
        tvlgt.setTextColor(grey);
        tvtxt.setTextColor(grey);

        switch (v.getId()) {
            case R.id.back:
                confirmDiscard();

                break;
            case R.id.effect:
                effectIcon.setColorFilter(colored);

                tveffect.setTextColor(colored);

                // The adapter is replaced even when this tap closes the strip, so reopening it
                // always shows this tool's icons.
                toolStrip.setAdapter(new DrawableAdapter(this, mEnhancementImagesIcon, new DrawableAdapter.DrawableClickListener() {
                    @Override
                    public Void onItemSelected(int position) {
                        // Position indexes the registered filters. For example, tapping icon 2
                        // builds the "Amaro" filter.
                        applyFilter(FilterFactory.createFilter(bdayframeEditImageActivity.this, allFilters.filters.get(position)));
                        return null;
                    }
                }));

                // Toggle: a first tap on effect opens the strip and sets "EFFECT", and a second
                // tap hides it and clears mode. Tapping another tool while the strip is open keeps
                // it visible with that tool's adapter.
                if (!mode.equals("EFFECT")) {
                    toolStrip.setVisibility(View.VISIBLE);
                    mode = "EFFECT";
                } else {
                    toolStrip.setVisibility(View.GONE);
                    mode = "";
                }


                break;
            case R.id.over:
                overlayIcon.setColorFilter(colored);
                tvover.setTextColor(colored);

                toolStrip.setAdapter(new DrawableAdapter(this, overlayIcons, new DrawableAdapter.DrawableClickListener() {


                    @Override
                    public Void onItemSelected(int position) {
                        // Position 0 is the "none" icon and clears the frame; any other position p
                        // shows overlayImages[p-1], so position 3 shows o_3.
                        if (position == 0) {
                            overlayView.setImageBitmap(null);
                        } else {
                            overlayView.setImageResource(overlayImages[position - 1]);
                        }
                        return null;

                    }
                }));
                if (!mode.equals("OVER")) {
                    toolStrip.setVisibility(View.VISIBLE);
                    mode = "OVER";
                } else {
                    toolStrip.setVisibility(View.GONE);
                    mode = "";
                }
                break;
            case R.id.save:

                // When the loader screen's editLaunched flag is false, this sets its
                // finishOnResume flag before saving starts.
                if (!bdayframeLoadImageAct.editLaunched)
                    bdayframeLoadImageAct.finishOnResume = true;

                // Not cancelable, so the user cannot leave while the save runs. Each exit path
                // dismisses it.
                pd = new ProgressDialog(this);
                pd.setMessage("Image Processing...");
                pd.setCancelable(false);
                pd.show();


                // Takes the active sticker out of edit state so it is drawn into the saved image
                // that way.
                handlingSticker.setInEdit(false);

                // The rest of the save runs inside this callback, after the GPU view has written
                // its picture. That temporary JPEG in the public Pictures folder is deleted at
                // once.
                imageView.saveToPictures("Photoframetemp", "IMG_temp001.jpg", uri -> {

                    File tempPicture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photoframetemp/IMG_temp001.jpg");

                    tempPicture.delete();

                    try {
                        // capture() returns the filtered image as a bitmap. If the wait is
                        // interrupted, the exception is only logged, filteredImage keeps its
                        // previous content and the save goes on.
                        filteredImage.setImageBitmap(imageView.capture());

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Sized to the full screen, not to the picture: on a 1080×1920 display it is
                    // 1080*1920*4 = 8,294,400 bytes in ARGB_8888.
                    resultBitmap =

                            Bitmap.createBitmap(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(resultBitmap);
                    canvas.drawColor(Color.TRANSPARENT);
                    // Renders the base view, the captured filter image, the overlay and every
                    // sticker in editlayout into resultBitmap.
                    editlayout.draw(canvas);

                    // The branch depends on the launch mode: without "goto" the result goes back
                    // to the loader screen, and with it the result is kept and shown.
                    if (!gotoMode) {
                        // Temporary copy handed back to the loader screen
                        File path = new File(Environment.getExternalStorageDirectory().getPath(), "Photoframetemp");
                        if (!path.exists()) {
                            path.mkdirs();
                        }

                        // The millisecond timestamp name keeps saves from overwriting one another.
                        File file = new File(Environment.getExternalStorageDirectory() + "/Photoframetemp/" + System.currentTimeMillis() + ".png");
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                                // Creation failure is only logged; the write below decides
                                // success, and a failure there goes to saveFailed. deleteOnExit
                                // marks this copy as temporary.
                                file.deleteOnExit();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            resultBitmap.compress(
                                    Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            saveFailed();
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            saveFailed();
                            return;
                        }
                        // The loader screen receives the file Uri before this activity finishes.
                        bdayframeLoadImageAct.setPreviewUri(Uri.fromFile(file));
                        finish();
                        pd.dismiss();
                    } else {
                        // Final image kept in the app's gallery folder
                        File path = new File(Environment.getExternalStorageDirectory().getPath(), "BirthdayPhotoFrame");
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        // Saved under the BirthdayPhotoFrame folder with a timestamp name, and
                        // unlike the temporary copy it is not marked for deletion.
                        File file = new File(Environment.getExternalStorageDirectory() + "/BirthdayPhotoFrame/" + System.currentTimeMillis() + ".png");
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            resultBitmap.compress(
                                    Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            saveFailed();
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            saveFailed();
                            return;
                        }
                        // admobInterstitial exists only when an interstitial id is configured.
                        // Without it the viewer opens straight away.
                        if (admobInterstitial != null) {

                            // A fresh request is loaded on each save. The listener gets this
                            // activity and the saved file.
                            AdRequest adRequest = new AdRequest.Builder().build();
                            admobInterstitial.loadAd(adRequest);

                            admobInterstitial.setAdListener(new SaveImageAdListener(bdayframeEditImageActivity.this, file));
                        } else {
                            // With no interstitial configured, the viewer opens at once;
                            // openImageShow also finishes this activity.
                            pd.dismiss();

                            openImageShow(file);

                        }
                    }
                });
                break;
            case R.id.sticker:
                stickerIcon.setColorFilter(colored);

                tvsticker.setTextColor(colored);

                toolStrip.setAdapter(new DrawableAdapter(this, mStickers, new DrawableAdapter.DrawableClickListener() {

                    @Override
                    public Void onItemSelected(int position) {

                        // The tapped position maps directly to a drawable; each tap adds a new
                        // sticker, so repeated taps stack copies.
                        addSticker(mStickers[position], null);
                        return null;
                    }

                }));
                if (!mode.equals("STK")) {
                    toolStrip.setVisibility(View.VISIBLE);
                    mode = "STK";
                } else {
                    toolStrip.setVisibility(View.GONE);
                    mode = "";
                }
                break;

            case R.id.sticker2:
                sticker2Icon.setColorFilter(colored);

                tvlgt.setTextColor(colored);


                toolStrip.setAdapter(new DrawableAdapter(this, flightStickerDrawables, new DrawableAdapter.DrawableClickListener() {

                    @Override
                    public Void onItemSelected(int position) {

                        addSticker(flightStickerDrawables[position], null);
                        return null;
                    }

                }));
                // The same open and close toggle as the other tools, under the tag "STcK2".
                if (!mode.equals("STcK2")) {
                    toolStrip.setVisibility(View.VISIBLE);
                    mode = "STcK2";
                } else {
                    toolStrip.setVisibility(View.GONE);
                    mode = "";
                }
                break;

            case R.id.text:
                textIcon.setColorFilter(colored);

                tvtxt.setTextColor(colored);

                // Text has no strip of its own: it only opens the dialog and leaves mode and the
                // strip unchanged.
                showTextDialog();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "goto" extra defaults to false when the intent carries no extras or the key is
        // absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gotoMode = bundle.getBoolean("goto");
        }
        // Both branches inflate the same layout; only the locked orientation differs, landscape
        // when gotoMode is set and portrait otherwise.
        if (gotoMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(R.layout.bdayframe_activity_image);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.bdayframe_activity_image);
        }

        topBar = (RelativeLayout) findViewById(R.id.relativeLayout);
        bottomBar = (LinearLayout) findViewById(R.id.linearLayout2);

        // A placeholder that is never added to the layout, so handlingSticker is not null before
        // the first sticker.
        handlingSticker = new StickerView(this);

        filteredImage = (ImageView) findViewById(R.id.img);
        imageView = (GPUImageView) findViewById(R.id.imageView);
        overlayView = (ImageView) findViewById(R.id.imageView5);

        toolStrip = (RecyclerView) findViewById(R.id.recycler);
        // A span count of 1 with horizontal orientation lays the icons out in a single scrolling
        // row.
        toolStrip.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));

        editlayout = (RelativeLayout) findViewById(R.id.layout);


        effectIcon = (ImageView) findViewById(R.id.ef1);
        overlayIcon = (ImageView) findViewById(R.id.ef2);
        stickerIcon = (ImageView) findViewById(R.id.ef3);
        sticker2Icon = (ImageView) findViewById(R.id.ef4);
        textIcon = (ImageView) findViewById(R.id.ef5);

        tveffect = (TextView) findViewById(R.id.tveffect);
        tvover = (TextView) findViewById(R.id.tvover);
        tvsticker = (TextView) findViewById(R.id.tvsticker);
        tvlgt = (TextView) findViewById(R.id.tvlgt);
        tvtxt = (TextView) findViewById(R.id.tvtxt);


        // admobInterstitial stays null when no interstitial id is configured. The save path
        // checks for that.
        if (AdConfig.getInstance().getAdmobInterstitialId() != null) {
            admobInterstitial = new InterstitialAd(this);
            admobInterstitial.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
        }
        // Taps on the edit area show or hide the bars through onTouch.
        editlayout.setOnTouchListener(this);

        // Enables the drawing cache on the GPU view before the image is set.
        imageView.setDrawingCacheEnabled(true);
        // When imagePath is null, the bitmap given through setSourceBitmap is used. If loading
        // fails, bitmap keeps whatever static value it already had.
        if (imagePath != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imagePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imageView.setImage(bitmap);

        stickerViews = new ArrayList<>();
        // Runs after the views are set up, and before any tap on the effect strip can index
        // allFilters.
        registerFilters();

    }


    @Override
    protected void onDestroy() {
        // openingStore is reset both when the activity is destroyed and in onResume, so the flag
        // is cleared once this screen is back in front.
        bdayframeMainActivity.openingStore = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bdayframeMainActivity.openingStore = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on the finger lifting, so one tap toggles once. Hiding the bars also closes
        // the strip and clears mode, so the next tool tap opens its strip again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (topBar.isShown()) {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                toolStrip.setVisibility(View.GONE);
                mode = "";
            } else {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);

            }
        }
        // Returning true consumes every touch on editlayout.
        return true;
    }

     /**
      * Call this before launching the editor; onCreate loads the picture from this Uri.
      */
     public static void setImageUri(Uri uri) {
        imagePath = uri;
    }

    /**
     * A picture that could not be written ends the save: the edit stays open for another try.
     */
    private void saveFailed() {
        pd.dismiss();
        Toast.makeText(this, "Unable to save image", Toast.LENGTH_LONG).show();
    }

    /**
     * Creates a new ad object on each call. OpenFileAdListener then shows the ad or, if loading
     * fails, opens the file directly.
     */
    void loadAdThenOpen(File file) {
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new OpenFileAdListener(bdayframeEditImageActivity.this, file));
    }

    /**
     * Clearing imagePath makes onCreate use b instead of a Uri loaded earlier.
     */
    public static void setSourceBitmap(Bitmap b) {
        imagePath = null;
        bitmap = b;
    }

    /**
     * The viewer receives the absolute path in the "file" extra, and this editor finishes so back
     * does not return to it.
     */
    void openImageShow(File file) {
        Intent intent = new Intent(this, bdayframeImageshowActivity.class);
        intent.putExtra("file", file.getAbsolutePath());
        startActivity(intent);
        finish();
    }

    private void applyFilter(GPUImageFilter filter) {
        // Applies when no filter is set yet, or when a non-null filter of a different class
        // arrives. For example, tapping Amaro twice re-applies nothing the second time.
        if (this.filter == null || (filter != null && !this.filter.getClass().equals(filter.getClass()))) {
            this.filter = filter;
            imageView.setFilter(this.filter);
        }
    }

    /**
     * A non-null text bitmap takes priority and drawableId is ignored. The sticker fills
     * editlayout, is appended to stickerViews and becomes the active sticker.
     */
    private void addSticker(int drawableId, Bitmap text) {
        final StickerView stickerView = new StickerView(this);

        if (text == null)
            stickerView.setImageResource(drawableId);
        else
            stickerView.setBitmap(text);

        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onRemove() {
                // Removes the sticker from both the list and the layout, so it no longer appears
                // in the saved image.
                stickerViews.remove(stickerView);
                editlayout.removeView(stickerView);
            }

            @Override
            public void onSelect(StickerView view) {
                // Moves edit state from the current sticker to the selected one, so only one
                // sticker is in edit mode at a time.
                handlingSticker.setInEdit(false);
                handlingSticker = view;
                handlingSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // Moves the sticker to the end of stickerViews, unless it is already last. For
                // example, with [a, b, c], bringing a forward gives [b, c, a].
                final int currentIndex = stickerViews.indexOf(stickerView);
                if (currentIndex == stickerViews.size() - 1) {
                    return;
                }

                StickerView lastSticker = (StickerView) stickerViews.remove(currentIndex);
                stickerViews.add(stickerViews.size(), lastSticker);
            }
        });


        // Each sticker gets a full-size layer over the edit area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        editlayout.addView(stickerView, params);

        stickerViews.add(stickerView);

        // Newly added stickers start in edit mode, and the previous one leaves it.
        setActiveSticker(stickerView);
    }

    private void setActiveSticker(StickerView stickerView) {

        // The null check guards the swap, although onCreate already sets a placeholder.
        if (handlingSticker != null) {
            handlingSticker.setInEdit(false);
        }
        handlingSticker = stickerView;

        handlingSticker.setInEdit(true);
    }

    /**
     * Spinner adapter that shows the word "FONT" in each font, so users choose by appearance
     * rather than by file name.
     */
    private static class FontPickerAdapter extends ArrayAdapter<String> {
        List<String> fonts = new ArrayList<>();
        Typeface typeface;

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
            // Drop-down rows keep the theme's text color, and each row loads its typeface from
            // assets each time it is bound.
            typeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fonts.get(position));
            textView.setText("FONT");
            textView.setTypeface(typeface);
            return textView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView textView = (TextView) super.getView(position, convertView, parent);
            textView.setText("FONT");
            // The closed spinner shows its sample in white, unlike the drop-down rows.
            textView.setTextColor(Color.WHITE);
            typeface = Typeface.createFromAsset(getContext().getAssets(), "font/" + fonts.get(position));
            textView.setTypeface(typeface);
            return textView;

        }

        /**
         * The constructor replaces the empty default list with the caller's list, which the super
         * call also uses, so positions match in both.
         */
        private FontPickerAdapter(Context context, int resource, List<String> fonts) {
            super(context, resource, fonts);
            this.fonts = fonts;
        }
    }


}
