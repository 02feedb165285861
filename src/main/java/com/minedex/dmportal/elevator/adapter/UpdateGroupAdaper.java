/*
 * Shows a list of Elevator items as rows with a name and a selection icon, and flips each item's
 * group flag between "T" and "F" when its row is tapped. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it from elevatorList and subscribes to taps on the row layout. Each tap
 * changes the shared Elevator object in place, redraws the icon, and posts +1 or -1 under the
 * "updateCount" bus tag so a listener can keep a running count of selected items.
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

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.hwangjr.rxbus.SmecRxBus;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UpdateGroupAdaper extends RecyclerView.Adapter<UpdateGroupAdaper.ViewHolder> {

    /**
     * Shared with the caller, not copied: taps write into these Elevator objects directly. It may
     * be null, and then getItemCount reports 0.
     */
    List<Elevator> elevatorList;
    Context mContext;

    public UpdateGroupAdaper(List<Elevator> elevatorList, Context mContext) {
        this.elevatorList = elevatorList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public UpdateGroupAdaper.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_update_group_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull UpdateGroupAdaper.ViewHolder holder, final int position) {
        holder.tv_elevtor_name.setText(elevatorList.get(position).getName());
        // Only the exact string "T" shows the selected icon; "F", null or any other value shows
        // the not-selected icon.
        holder.img_select.setImageResource("T".equals(elevatorList.get(position).getHasGroup())?R.drawable.ic_elevator_selected:R.drawable.ic_elevator_not_selected);
        // throttleFirst accepts one tap and drops any further taps in the next 300 ms, so a quick
        // double tap flips the flag only once.
        RxView.clicks(holder.lg_item).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // "T" becomes "F"; anything else, including null, becomes "T". Example: "F"
                    // becomes "T" and 1 is posted; a second tap makes it "F" again and posts -1.
                    elevatorList.get(position).setHasGroup("T".equals(elevatorList.get(position).getHasGroup())?"F":"T");
                    holder.img_select.setImageResource("T".equals(elevatorList.get(position).getHasGroup())?R.drawable.ic_elevator_selected:R.drawable.ic_elevator_not_selected);
                    //post rxbus
                    SmecRxBus.get().post("updateCount","T".equals(elevatorList.get(position).getHasGroup())?1:-1);
                });

    }

    @Override
    public int getItemCount() {
        return elevatorList == null ? 0 : elevatorList.size();
    }

    /**
     * Only swaps the reference: rows already on screen keep showing the old data until the adapter
     * is notified of the change.
     */
    public void setElevatorList(List<com.minedex.dmportal.elevator.bean.Elevator> elevatorList) {
        this.elevatorList = elevatorList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.elevtor_name)
        TextView tv_elevtor_name;

        @BindView(R.id.select_icon)
        ImageView img_select;

        @BindView(R.id.update_group_item_layout)
        LinearLayout lg_item;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView, so they are set before
            // onBindViewHolder reads them.
            ButterKnife.bind(this, itemView);
        }

    }
}
