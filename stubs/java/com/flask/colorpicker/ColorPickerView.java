// Stand-in for the colour picker library's ColorPickerView: a grid of colour swatches.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerView extends GridLayout {

    /**
     * Kept for callers; both types show the same swatch grid.
     */
    public enum WHEEL_TYPE {FLOWER, CIRCLE}

    private Integer[] colors = new Integer[0];
    private int selected;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        setColumnCount(4);
    }

    /**
     * Shows density swatches with evenly spread hues. The swatch nearest in hue to initialColor
     * takes that exact colour and starts selected.
     */
    public void setSwatches(int density, int initialColor) {
        removeAllViews();
        colors = new Integer[Math.max(1, density)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / colors.length, 1f, 1f});
        }
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        selected = Math.round(hsv[0] * colors.length / 360f) % colors.length;
        colors[selected] = initialColor;
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            View swatch = new View(getContext());
            swatch.setOnClickListener(v -> select(index));
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            addView(swatch, params);
        }
        paintSwatches();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    public Integer[] getAllColors() {
        return colors.clone();
    }

    private void select(int index) {
        selected = index;
        paintSwatches();
        if (listener != null) {
            listener.onColorSelected(colors[index]);
        }
    }

    // The selected swatch gets a dark border.
    private void paintSwatches() {
        for (int i = 0; i < colors.length; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(colors[i]);
            shape.setStroke(i == selected ? getChildAt(i).getLayoutParams().width / 8 : 0, Color.DKGRAY);
            getChildAt(i).setBackground(shape);
        }
    }
}
