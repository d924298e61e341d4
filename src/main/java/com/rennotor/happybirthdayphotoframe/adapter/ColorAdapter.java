package com.rennotor.happybirthdayphotoframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.rennotor.happybirthdayphotoframe.R;

/**
 * Shares the thumbnail item layout. Each int in colors goes to Glide as a drawable resource id,
 * not as a color value.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    private final ColorClickListener listener;

    public interface ColorClickListener {
        /**
         * The return type is Void, so implementations can only return null.
         */
        Void onItemSelected(int position);
    }

    int[] colors;
    private Context context;

    public ColorAdapter(Context context, int[] colors, ColorClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.colors = colors;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imageView4);
            // FIT_CENTER keeps the aspect ratio, unlike the stretched thumbnails in
            // ThumbnailAdapter.
            thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mLayoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imgItem = mLayoutInflater.inflate(R.layout.bdayframe_item_recycler, viewGroup, false);
        return new ColorViewHolder(imgItem);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder viewHolder, final int i) {

        RequestManager requestManager = Glide.with(this.context);
        // Boxing selects Glide's load(Integer), which treats the value as a resource id. The image
        // is decoded at 250x300 px.
        requestManager.load(Integer.valueOf(colors[i]))
                .apply(new RequestOptions().override(250, 300))
                .into(viewHolder.thumbView);
        viewHolder.thumbView.setOnClickListener(view -> {
            listener.onItemSelected(i);
        });
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }
}
