/*
 * Adapts a list of News items to card rows. Each card shows a date, a title and an image that
 * Glide loads from the item's URL. One shared RequestOptions crops the image to fill the view and
 * shows the same drawable while loading and when loading fails. If a listener is set when a card
 * is bound, taps on the card are throttled to one per 300 ms and reported with its adapter
 * position.
 */
package com.minedex.dmportal.user.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.minedex.dmportal.user.bean.News;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 新闻适配器
 */
public class NewsRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<News> newsList;
    private int itemLayout;

    /**
     * Built once in the constructor and reused for every image request.
     */
    private RequestOptions options;
    private OnItemClickListener onClickListener;

    public NewsRecycleViewAdapter(Context context, @LayoutRes int layout, List<News> newsList) {
        this.context = context;
        this.itemLayout = layout;
        this.newsList = newsList;

        options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_news_image_load_failed)
                .error(R.drawable.ic_news_image_load_failed);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsHolder newsHolder = (NewsHolder) holder;
        newsHolder.date.setText(newsList.get(position).getNewsDate());

        // Glide is tied to the adapter's context. Loading into the same ImageView replaces any
        // earlier request for that view, so a recycled card gets the image for its new item.
        Glide.with(context)
                .load(newsList.get(position).getImageUrl())
                .apply(options)
                .into(newsHolder.img);

        newsHolder.title.setText(newsList.get(position).getNewsTitle());

        // The click reads the card's position when it arrives, and rebinding a recycled card adds
        // another subscription to it.
        if (onClickListener != null) {
            RxView.clicks(newsHolder.layout).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onClickListener.onClick(newsHolder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Stops any animation still running on the row as it leaves the window.
        holder.itemView.clearAnimation();
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ButterKnife fills the annotated fields in the constructor, using the generated binding
     * class.
     */
    class NewsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.time_item_news)
        TextView date;
        @BindView(R.id.card_view_item_news)
        CardView layout;
        @BindView(R.id.img_item_news)
        ImageView img;
        @BindView(R.id.title_item_news)
        TextView title;

        NewsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
