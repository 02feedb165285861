/*
 * Adapts a list of Message objects to RecyclerView rows inflated from the layout given to the
 * constructor. Each MsgHolder row shows the message date and title. If an OnItemClickListener is
 * set when a row is bound, taps on the row's card are throttled to one per 300 ms and passed on as
 * the row's adapter position.
 */
package com.minedex.dmportal.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minedex.dmportal.R;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.minedex.dmportal.user.bean.Message;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MsgRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Message> messages;
    /**
     * Layout resource inflated for every row. It must contain the three ids that MsgHolder binds.
     */
    private int itemLayout;
    private OnItemClickListener onClickListener;

    /**
     * The list is stored by reference. Later changes to it show only after the adapter is
     * notified.
     */
    public MsgRecycleViewAdapter(Context context, @LayoutRes int layout, List<Message> messages) {
        this.context = context;
        this.messages = messages;
        this.itemLayout = layout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new MsgHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The adapter position is used for the text; a click reads it again when it arrives.
        int pos = holder.getAdapterPosition();
        MsgHolder messageHolder = (MsgHolder) holder;
        messageHolder.time.setText(messages.get(pos).getMsgDate());
        messageHolder.content.setText(messages.get(pos).getMsgTitle());

        // Checked at bind time, so a listener set later reaches only the rows bound after that.
        if (onClickListener != null) {
            // throttleFirst passes the first tap and drops any others for 300 ms. For example,
            // taps at 0, 100 and 350 ms reach the listener at 0 and 350 ms.
            RxView.clicks(messageHolder.layout).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onClickListener.onClick(messageHolder.getAdapterPosition()));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * ButterKnife fills the annotated fields in the constructor, using the generated binding
     * class.
     */
    class MsgHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.time_item_tit)
        TextView time;
        @BindView(R.id.content_item_tit)
        TextView content;
        @BindView(R.id.main_layout_item_tit)
        CardView layout;

        MsgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
