/*
 * Shows a list of User entries as swipeable rows. Each row has a surface layout with the user name
 * and a bottom view that a swipe reveals. It builds on the swipe library's RecyclerSwipeAdapter,
 * whose item manager tracks the rows; getSwipeLayoutResourceId tells it which view in each row is
 * the SwipeLayout. Taps on the surface and on the bottom view go to two separate
 * OnLayoutClickListener callbacks, each throttled to one per 300 ms.
 */
package com.minedex.dmportal.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.user.bean.User;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SwipeItemRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeItemRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private List<User> users;

    private int itemLayout;
    /**
     * Either listener may be null. A tap is then ignored, because the check runs inside the
     * subscriber.
     */
    private OnLayoutClickListener onSurfaceClickListener;
    private OnLayoutClickListener onBottomClickListener;

    /**
     * The list is stored by reference and not copied.
     */
    public SwipeItemRecyclerViewAdapter(Context context, @LayoutRes int itemLayout, List<User> users) {
        this.context = context;
        this.users = users;
        this.itemLayout = itemLayout;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Hands the row and its position to the library's item manager. This must run on every
        // bind, because a recycled row can carry the swipe state of another item.
        mItemManger.bindView(holder.itemView, position);

        holder.visitorName.setText(users.get(position).getUserName());

        // The listener and the row's position are read when the click arrives, so one set after
        // binding still fires. Each rebind still adds another subscription to the same view.
        RxView.clicks(holder.surfaceLayout).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (onSurfaceClickListener != null) {
                        onSurfaceClickListener.onClick(holder.getAdapterPosition());
                    }
                });

        // The bottom view has its own stream, so its 300 ms throttle window is independent of the
        // surface's.
        RxView.clicks(holder.bottomLayout).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (onBottomClickListener != null) {
                        onBottomClickListener.onClick(holder.getAdapterPosition());
                    }
                });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns the same id for every position, because each row keeps its SwipeLayout under
        // this id, which the holder also binds.
        return R.id.swipe_layout_item_its;
    }

    public void setUsers(List<User> users) {
        // Replaces the list reference only. The adapter must be notified for the rows to change.
        this.users = users;
    }

    /**
     * 该方法不是设置 view 的 onCLickListener
     * 是专门开出来捕获item表层布局的点击事件的
     */
    public void setOnSurfaceClickListener(OnLayoutClickListener onSurfaceClickListener) {
        this.onSurfaceClickListener = onSurfaceClickListener;
    }

    /**
     * @param onBottomClickListener 底部布局的点击事件监听
     */
    public void setOnBottomClickListener(OnLayoutClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    /**
     * 打开指定项
     * @param position location
     */
    @Override
    public void openItem(int position) {
        super.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        super.closeItem(position);
    }

    /**
     * Receives the adapter position read at tap time. It is RecyclerView.NO_POSITION (-1) when the
     * row has no current position in the adapter.
     */
    public interface OnLayoutClickListener{
        void onClick(int position);
    }

    /**
     * ButterKnife fills the annotated fields in the constructor, using the generated binding
     * class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.swipe_layout_item_its)
        SwipeLayout swipeLayout;
        @BindView(R.id.text_swipe_item_its)
        TextView visitorName;
        @BindView(R.id.surface_swipe_item_its)
        LinearLayout surfaceLayout;
        @BindView(R.id.bottom_swipe_item_its)
        TextView bottomLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
