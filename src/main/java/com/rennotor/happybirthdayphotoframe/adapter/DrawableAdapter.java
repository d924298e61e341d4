/*
 * Shows drawable resources as clickable thumbnails in a RecyclerView and reports the tapped
 * position to a listener supplied by the caller. onCreateViewHolder inflates the shared item
 * layout. onBindViewHolder has Glide load the resource id for that position at a fixed size and
 * attaches the click handler. getItemCount limits positions to the array length.
 */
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
 * Shares the thumbnail item layout. Each int in drawableIds goes to Glide as a drawable resource
 * id.
 */
public class DrawableAdapter extends RecyclerView.Adapter<DrawableAdapter.DrawableViewHolder> {

    private final DrawableClickListener listener;

    /**
     * Callback for a tapped thumbnail; the position indexes drawableIds, and the adapter ignores
     * the Void result.
     */
    public interface DrawableClickListener {
        Void onItemSelected(int position);
    }

    /**
     * Resource ids indexed by adapter position; the array's length is the item count, so it must
     * not be null.
     */
    int[] drawableIds;
    private Context context;

    public DrawableAdapter(Context context, int[] drawableIds, DrawableClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.drawableIds = drawableIds;
    }

    public class DrawableViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        public DrawableViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imageView4);
            // FIT_CENTER keeps the whole drawable visible at its own aspect ratio, unlike
            // ThumbnailAdapter's FIT_XY.
            thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public DrawableViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater mLayoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imgItem = mLayoutInflater.inflate(R.layout.bdayframe_item_recycler, viewGroup, false);
        return new DrawableViewHolder(imgItem);
    }

    @Override
    public void onBindViewHolder(DrawableViewHolder viewHolder, final int position) {

        RequestManager requestManager = Glide.with(this.context);
        // Boxing to Integer makes Glide treat the value as a resource id; override(250, 300) sizes
        // the decoded image to 250 wide by 300 high.
        requestManager.load(Integer.valueOf(drawableIds[position]))
                .apply(new RequestOptions().override(250, 300))
                .into(viewHolder.thumbView);
        // The lambda captures the position given at bind time and passes it unchanged to the
        // listener.
        viewHolder.thumbView.setOnClickListener(view -> {
            listener.onItemSelected(position);
        });
    }

    @Override
    public int getItemCount() {
        return this.drawableIds.length;
    }
}
