/*
 * Lists elevators, one row each, showing the group name, the elevator name and a Bluetooth signal
 * icon chosen from the device's RSSI. Rows with no device show a none icon instead. Row clicks are
 * throttled and passed to the listener with the row's position, and a null list shows no rows.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ElevatorListRecyclerViewAdapter extends RecyclerView.Adapter<ElevatorListRecyclerViewAdapter.ElevatorListHolder> {
    private Context context;
    private int itemLayout;
    private List<Elevator> bleDeviceList;
    private OnItemClickListener onItemClickListener;
    /**
     * Signal ranks, highest first: 3 is good, 2 is normal and 1 is weak.
     */
    public static final int GOOD_SIGNAL =3;
    public static final int NORMAL_SIGNAL =2;
    public static final int WEAK_SIGNAL =1;

    public ElevatorListRecyclerViewAdapter(Context context, int itemLayout, List<Elevator> bleDeviceList) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.bleDeviceList = bleDeviceList;
    }

    @NonNull
    @Override
    public ElevatorListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ElevatorListHolder(LayoutInflater.from(context).inflate(itemLayout,parent,false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull final ElevatorListHolder holder, int position) {
        // The position is read from the holder once, and both the data lookup and the click
        // callback use this captured value. A row that moves without being rebound still reports
        // its old position.
        int pos=holder.getAdapterPosition();
        Elevator elevator=bleDeviceList.get(pos);
        holder.groupName.setText(elevator.getGroupName());
        holder.elevatorName.setText(elevator.getElevatorName());
        // No BLE device means the none icon; every device sets one of the three signal icons.
        if(elevator.getBleDevice()!=null) {
            // Thresholds in dBm: above -50 is good, above -60 is normal, and anything lower is weak.
            if (elevator.getBleDevice().getRssi() > -50) {
                holder.signalImg.setImageResource(R.drawable.ic_bluetooth_good);
            } else if (elevator.getBleDevice().getRssi() > -60) {
                holder.signalImg.setImageResource(R.drawable.ic_bluetooth_normal);
            } else {
                holder.signalImg.setImageResource(R.drawable.ic_bluetooth_weak);
            }
        }else{
            holder.signalImg.setImageResource(R.drawable.ic_bluetooth_none);
        }
        // A new click subscription is added on each bind. throttleFirst passes only the first
        // click in any 300 ms window, and the event reaches the main thread before the listener is
        // checked for null.
        RxView.clicks(holder.itemView).throttleFirst(300,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if(onItemClickListener!=null)
                onItemClickListener.onClick(pos);
        });
    }

    @Override
    public int getItemCount() {
        return bleDeviceList==null?0:bleDeviceList.size();
    }

    /**
     * Holds the row's three views, filled in by ButterKnife from the item layout.
     */
    class ElevatorListHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.elevator_group_item_idl)
        TextView groupName;
        @BindView(R.id.elevator_name_item_idl)
        TextView elevatorName;
        @BindView(R.id.elevator_signal_item_idl)
        ImageView signalImg;

        ElevatorListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * Can be set or replaced at any time, since each click reads the field when it fires.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
