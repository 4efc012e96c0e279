/*
 * Shows a grid of drawable thumbnails through RecyclerView, sized from a width the caller passes
 * in, and marks one position with a tag overlay. onCreateViewHolder sizes each cell and makes the
 * adapter its click handler. onBindViewHolder loads the image, stores the position as the view tag
 * and toggles the overlay. onClick reads that tag back and forwards it to the registered listener.
 * The caller changes selectedPosition and must refresh the adapter for the overlay to move.
 */
package com.telrevan.www.guitar.Adapter;


import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.suyanapps.guitar.R;

public class LightAdapter extends RecyclerView.Adapter<LightAdapter.LightViewHolder> implements View.OnClickListener{
    public Context context;
    public OnItemClickListener listener = null;

    public int [] images;

    public int itemWidth;

    /**
     * Index whose tag overlay is visible. It is read only in onBindViewHolder, so changing it
     * alone redraws nothing.
     */
    public int selectedPosition = 0;

    public LightAdapter(Context context, int [] images,int width) {
        super();
        this.context = context;
        this.images = images;
        this.itemWidth =width;
    }

    @Override
    public void onBindViewHolder(LightViewHolder holder, int position) {
        int imageId = images[position];
        Glide.with(context).load(imageId).into(holder.imageView);
        // The position is boxed into the tag here and unboxed in onClick, so every bound view
        // carries it before it can be clicked.
        holder.itemView.setTag(position);

        if (position == selectedPosition) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
    }

    //设置点击监听器
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grideview_wallpaper, parent, false);

        view.getLayoutParams().width = itemWidth;
        // Keeps a 290:516 aspect ratio with integer division; a width of 540 gives 540*516/290 =
        // 960 pixels.
        int height = itemWidth*516/290;
        view.getLayoutParams().height = height;
        view.setOnClickListener(this);
        return new LightViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null array is treated as an empty grid rather than failing.
        return images == null? 0 : images.length;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int)v.getTag());
        }
    }

    public static class LightViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView tagView;

        public LightViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_styleImage_wallpapergridView);
            tagView = itemView.findViewById(R.id.item_tagImage_wallpapergridView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
