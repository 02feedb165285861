/*
 * Feeds a RecyclerView of feedback images with one cell more than the list holds, for the add cell
 * in front. Binding picks each cell's look by its position and installs click listeners that
 * report the holder's current adapter position. The owner maps that position to an image and
 * changes the list itself.
 */
package com.minedex.dmportal.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.minedex.dmportal.R;

import java.util.List;

/**
 * 反馈图片列表：位置 0 是添加图片的格子，之后每格是一张已选图片（位置 p 对应图片 p - 1），
 * 图片格右上角为删除按钮。
 */
public class FeedbackRecycleViewImageAdapter extends RecyclerView.Adapter<FeedbackRecycleViewImageAdapter.ImageHolder> {

    public interface OnPositionClickListener {
        void onClick(int position);
    }

    private final Context context;
    private final int layoutId;
    /**
     * Read on every bind and count, so changes made by the owner show only after it notifies the
     * adapter.
     */
    private final List<LocalMedia> images;
    private OnPositionClickListener onBackgroundClick;
    private OnPositionClickListener onForegroundClick;

    public FeedbackRecycleViewImageAdapter(Context context, int layoutId, List<LocalMedia> images) {
        this.context = context;
        this.layoutId = layoutId;
        this.images = images;
    }

    /**
     * 点击格子：位置 0 添加，其余预览
     */
    public void setOnBackgroundClick(OnPositionClickListener listener) {
        this.onBackgroundClick = listener;
    }

    /**
     * 点击图片上的删除按钮
     */
    public void setOnForegroundClick(OnPositionClickListener listener) {
        this.onForegroundClick = listener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        if (position == 0) {
            holder.image.setImageResource(R.drawable.ic_feedback_add);
            // The label shows only on the add cell and the delete button only on image cells, so a
            // delete tap never comes from position 0.
            holder.label.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
        } else {
            LocalMedia media = images.get(position - 1);
            // Uses the compressed file once one exists, otherwise the original path.
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            // Cropped to fill the cell, with a placeholder shown until the file has loaded.
            Glide.with(context).load(path)
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_news_image_loading))
                    .into(holder.image);
            holder.label.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every bind and read the position at tap time, so they stay correct
        // after items move. Example: with 3 images there are 4 cells, and tapping delete on cell 2
        // reports 2, which is image 1.
        holder.image.setOnClickListener(v -> {
            if (onBackgroundClick != null) {
                onBackgroundClick.onClick(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (onForegroundClick != null) {
                onForegroundClick.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The +1 is the add cell, which shows even when no image has been chosen.
        return images.size() + 1;
    }

    /**
     * Finds the three views once per inflated cell, so binding does not search for them again.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View label;
        final View delete;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_view_feedback_img);
            label = itemView.findViewById(R.id.label_view_feedback_img);
            delete = itemView.findViewById(R.id.delete_view_feedback_img);
        }
    }
}
