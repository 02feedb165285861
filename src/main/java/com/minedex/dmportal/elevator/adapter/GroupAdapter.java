/*
 * Lists user groups as swipeable rows, each showing the group name and the number of elevators in
 * it. Because the adapter extends the swipe library's RecyclerSwipeAdapter, each bind registers
 * the row with the item manager under the id from getSwipeLayoutResourceId. A tap on the row
 * surface opens the group update screen through ARouter and asks for a result. A tap on the
 * revealed delete view posts the row index on the bus instead.
 */
package com.minedex.dmportal.elevator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.UserGroup;
import com.minedex.dmportal.elevator.ui.ElevatorGroupActivity;
import com.hwangjr.rxbus.SmecRxBus;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GroupAdapter extends RecyclerSwipeAdapter<GroupAdapter.ElevatorGroupHolder> {

    private List<UserGroup> userGroupsList;
    private Context mContext;
    /**
     * Sent as the allName extra when a row is opened. The click lambda reads this field when the
     * tap happens, so setAllName also changes what rows bound earlier will send.
     */
    private String[] allName;

    public GroupAdapter(List<UserGroup> userGroupsList, Context mContext, String[] allName) {
        this.userGroupsList = userGroupsList;
        this.mContext = mContext;
        this.allName = allName;
    }

    @NonNull
    @Override
    public ElevatorGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_info, parent, false);
        return new ElevatorGroupHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final ElevatorGroupHolder elevatorGroupHolder, final int i) {
        // The group and the swipe state are looked up by adapter position, while both click
        // handlers send the bind index i.
        final int position = elevatorGroupHolder.getAdapterPosition();
        // Lets the item manager track whether the swipe row at this position is open or closed.
        mItemManger.bindView(elevatorGroupHolder.itemView, position);

        // Captured when the row is bound, so a click sends the extras of the group this row showed
        // at that time.
        UserGroup userGroup = userGroupsList.get(position);
        elevatorGroupHolder.groupName.setText(userGroup.getUserGroupName());
        elevatorGroupHolder.elevatorCount.setText(mContext.getString(R.string.number_group, userGroup.getTotle()));
        // Taps are throttled to one per 300 ms. Navigation waits for a result under
        // UPDATE_GROUP_CODE, so mContext must be an ElevatorGroupActivity, or the cast throws
        // ClassCastException on the click.
        RxView.clicks(elevatorGroupHolder.surfaceLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o ->
                        ARouter.getInstance()
                                .build("/dmportal/user/UpdateGroupActivity")
                                .withString("userGroupId", userGroup.getUserGroupId())
                                .withString("userGroupName", userGroup.getUserGroupName())
                                .withInt("Totle", userGroup.getTotle())
                                .withSerializable("allName", allName)
                                .withBoolean("isAdd", false)
                                .withInt("selectPosition", i)
                                .navigation((ElevatorGroupActivity) mContext, ElevatorGroupActivity.UPDATE_GROUP_CODE)
                );
        // Posts the index i on the bus under the tag deleteItem, throttled in the same way as the
        // surface tap.
        RxView.clicks(elevatorGroupHolder.deleteLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> SmecRxBus.get().post("deleteItem", i));
    }

    @Override
    public int getItemCount() {
        return userGroupsList == null ? 0 : userGroupsList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Must be the id of the swipe layout inside item_group_info, the same for every row
        // whatever the index.
        return R.id.group_item_layout;
    }

    public void setAllName(String[] allName) {
        this.allName = allName;
    }

    class ElevatorGroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_name_item_igi)
        TextView groupName;

        @BindView(R.id.elevator_count_item_igi)
        TextView elevatorCount;

        @BindView(R.id.delete_layout_item_igi)
        ImageView deleteLayout;

        @BindView(R.id.surface_layout_item_igi)
        LinearLayout surfaceLayout;

        ElevatorGroupHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
