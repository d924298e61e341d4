/*
 * Lists AppItem entries in an AdapterView, showing each one's icon loaded by Glide and its name.
 * getCount, getItem and getItemId map directly onto the list, and getView builds each row.
 */
package com.rennotor.happybirthdayphotoframe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennotor.happybirthdayphotoframe.R;

import java.util.List;

public class MoreAppsAdapter extends BaseAdapter {
    private List<AppItem> items;
    private Context context;
    /**
     * Holds the item bound most recently by getView; each call overwrites it.
     */
    private AppItem selectedItem;

    public MoreAppsAdapter(Context context, List<AppItem> list) {
        this.items = list;
        this.context = context;
    }

    /**
     * Converts dp to pixels with the system display density, truncating toward zero; at density
     * 2.75, 35 dp gives 96 px.
     */
    private int dpToPixels(Context context, int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The passed view is not reused; a new row is inflated on every call.
        view = LayoutInflater.from(this.context).inflate(R.layout.bdayframe_moreitem, viewGroup, false);
        ImageView iconView = view.findViewById(R.id.thumbImage);
        TextView textView = view.findViewById(R.id.name);
        // The name text gets a fixed height of 35 dp, converted to pixels.
        textView.setHeight(dpToPixels(this.context, 35));
        this.selectedItem = this.items.get(position);
        Glide.with(this.context)
                .load(this.selectedItem.getIconUrl())
                .apply(new RequestOptions()
                        .centerCrop())
                .into(iconView);
        textView.setText(this.selectedItem.getName());
        return view;
    }
}
