/*
 * Shows thumbnails from Integer resource ids in a RecyclerView and reports the tapped position to
 * a listener supplied by the caller. It uses the same item layout as DrawableAdapter, but
 * stretches images with FIT_XY and sizes Glide loads at 300 by 250. Binding loads the image and
 * attaches the click handler, and the array length sets the item count.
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

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    private final ThumbnailClickListener listener;

    /**
     * Callback for a tapped thumbnail; the position indexes thumbIds, and the adapter does not use
     * the Void result.
     */
    public interface ThumbnailClickListener {
        Void onItemSelected(int position);
    }

    /**
     * Boxed resource ids indexed by position; the array must not be null, since its length gives
     * the item count.
     */
    Integer[] thumbIds;
    private Context context;

    public ThumbnailAdapter(Context context, Integer[] thumbIds, ThumbnailClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.thumbIds = thumbIds;
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.imageView4);
            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            thumbView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater mLayoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imgItem = mLayoutInflater.inflate(R.layout.bdayframe_item_recycler, viewGroup, false);
        return new ThumbnailViewHolder(imgItem);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder viewHolder, final int position) {

        RequestManager requestManager = Glide.with(this.context);
        // Glide treats an Integer model as a resource id; override(300, 250) sizes the decoded
        // image to 300 wide by 250 high.
        requestManager.load(thumbIds[position])
                .apply(new RequestOptions().override(300, 250))
                .into(viewHolder.thumbView);
        // The click handler captures the bind-time position and forwards it to the listener.
        viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.thumbIds.length;
    }
}
