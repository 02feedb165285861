/*
 * Shows TimeMode schedules as swipeable rows. Each row has a surface, a bottom action revealed by
 * swiping and a switch, and each reports the row's adapter position to its own listener. The
 * inherited mItemManger tracks swipe layouts by position, and swiping is enabled only while a
 * bottom listener is set. Row text depends on unitType: "lighting" shows the name with id+1 and a
 * date-and-time range, anything else a fixed title, the time range and the light mode name. The
 * switch's visible state is set only from mode.isOn() at bind time.
 */
package com.minedex.dmportal.elevator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.TimeMode;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeSettingRecyclerViewAdapter extends RecyclerSwipeAdapter<TimeSettingRecyclerViewAdapter.TimeSettingHolder> {
    private Context context;
    private int itemLayout;
    /**
     * The empty list is replaced by the constructor argument, which may be null.
     */
    private List<TimeMode> modeList=new ArrayList<>();
    private OnItemClickListener onSurfaceClickListener,onBottomClickListener,onSwitchClickListener;
    private String unitType;
    public TimeSettingRecyclerViewAdapter(Context context, int itemLayout, List<TimeMode> modeList,String unitType){
        this.context=context;
        this.itemLayout=itemLayout;
        this.modeList=modeList;
        this.unitType=unitType;
    }

    /**
     * No notify call happens here, so the rows shown change only once the adapter is notified or
     * rebinds.
     */
    public void setModeList(List<TimeMode> modeList) {
        this.modeList = modeList;
    }

    @NonNull
    @Override
    public TimeSettingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(itemLayout,parent,false);
        return new TimeSettingHolder(view);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull TimeSettingHolder holder, int position) {
        // Registers this row's swipe layout, found by getSwipeLayoutResourceId, with the item
        // manager for this position.
        mItemManger.bindView(holder.itemView,position);
        // This is re-evaluated on every bind, so a bottom listener set later takes effect only
        // after rows rebind.
        if (holder.itemView instanceof SwipeLayout) {
            ((SwipeLayout) holder.itemView).setSwipeEnabled(onBottomClickListener!=null);
        }
        RxView.clicks(holder.itemView.findViewById(R.id.surface_swipe_item_tsi)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    if (onSurfaceClickListener!=null){
                        // The position is read at click time, so it follows moves after bind. It
                        // is -1 if the row has been removed; only the switch handler checks for
                        // that.
                        onSurfaceClickListener.onClick(holder.getAdapterPosition());
                    }
        });
        RxView.clicks(holder.itemView.findViewById(R.id.bottom_swipe_item_tsi)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (onBottomClickListener!=null){
                onBottomClickListener.onClick(holder.getAdapterPosition());
            }
        });
        Switch switchView=holder.itemView.findViewById(R.id.switch_item_tsi);
        // throttleLast emits the last click of each 300 ms window when the window ends, so rapid
        // taps give one event, delayed by up to 300 ms.
        RxView.clicks(switchView).throttleLast(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (onSwitchClickListener!=null&&holder.getAdapterPosition()>=0){
                onSwitchClickListener.onClick(holder.getAdapterPosition());
            }
        });

        // DOWN is consumed so the Switch never toggles itself; UP and other non-move actions go
        // through performClick so the throttled click stream decides. The visible state then
        // changes only on rebind through setChecked. MOVE is left unhandled so a swipe gesture can
        // proceed, and CANCEL, which the swipe sends when it takes the gesture over, clicks nothing.
        switchView.setOnTouchListener((v, event) -> {
       int eventAction = event.getAction();
       switch (eventAction){
           case MotionEvent.ACTION_DOWN:
               return true;
           case MotionEvent .ACTION_UP:
               switchView.performClick();
               return true;
           case MotionEvent .ACTION_MOVE:
           case MotionEvent.ACTION_CANCEL:
               return false;
           default:
               switchView.performClick();
               return true;
       }
        });

        // Both branches set checked from isOn. Enabled rows use black text and disabled rows gray.
        TimeMode mode=modeList.get(position);
        if (mode.isOn()){
            switchView.setChecked(mode.isOn());
            holder.title.setTextColor(Color.BLACK);
            holder.detail.setTextColor(Color.BLACK);
        }else {
            switchView.setChecked(mode.isOn());
            holder.title.setTextColor(Color.GRAY);
            holder.detail.setTextColor(Color.GRAY);
        }
        if ("lighting".equals(unitType)) {
            // With id 0, the title is name + "1(" + light mode name + ")". getLightMode must be
            // non-null in both branches.
            holder.title.setText(mode.getName() + (mode.getId()+1) + "(" + mode.getLightMode().getName() + ")");
            // Times are zero-padded to two digits, so hour 7 shows as "07".
            holder.detail.setText(context.getString(R.string.unit_device_time_mode,
                    mode.getStartDate(),
                    mode.getEndDate(),
                    String.format(Locale.getDefault(), "%02d", mode.getStartHour()),
                    String.format(Locale.getDefault(), "%02d", mode.getStartMinute()),
                    String.format(Locale.getDefault(), "%02d", mode.getEndHour()),
                    String.format(Locale.getDefault(), "%02d", mode.getEndMinute())));
        }else {
            holder.title.setText("定时设置");
            holder.detail.setText(context.getString(R.string.unit_device_time_normer_mode,
                    String.format(Locale.getDefault(), "%02d", mode.getStartHour()),
                    String.format(Locale.getDefault(), "%02d", mode.getStartMinute()),
                    String.format(Locale.getDefault(), "%02d", mode.getEndHour()),
                    String.format(Locale.getDefault(), "%02d", mode.getEndMinute()),
                    mode.getLightMode().getName()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return modeList==null?0:modeList.size();
    }

    public void setOnSurfaceClickListener(OnItemClickListener onSurfaceClickListener) {
        this.onSurfaceClickListener = onSurfaceClickListener;
    }

    public void setOnBottomClickListener(OnItemClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    public void setOnSwitchClickListener(OnItemClickListener onSwitchClickListener) {
        this.onSwitchClickListener = onSwitchClickListener;
    }

    /**
     * onBindViewHolder looks up the switch again by the same id instead of using aSwitch.
     */
    class TimeSettingHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.switch_item_tsi) Switch aSwitch;
        @BindView(R.id.title_item_tsi) TextView title;
        @BindView(R.id.details_item_tsi) TextView detail;
        TimeSettingHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe layout id.
        return R.id.swipe_layout_item_tsi;
    }
}
