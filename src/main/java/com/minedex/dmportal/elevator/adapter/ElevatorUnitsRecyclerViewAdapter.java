/*
 * Shows a list of elevator units as clickable cards, one row per ElevatorUnit. onCreateViewHolder
 * inflates the layout given to the constructor, and ElevatorUnitHolder gets its four views through
 * ButterKnife. onBindViewHolder then uses the unit's name and status code to pick an icon and a
 * name colour, shows the unit's state text, and wires card clicks to an optional listener. The
 * listener is stored through setOnUnitClickListener and is read only while a row is being bound.
 */
package com.minedex.dmportal.elevator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ElevatorUnitsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Layout resource inflated for every row; it must contain the four ids that ElevatorUnitHolder
     * binds.
     */
    private int itemLayout;
    /**
     * Held as passed in and may be null, which getItemCount reports as an empty list.
     */
    private List<ElevatorUnit> elevatorUnits;
    private OnItemClickListener onUnitClickListener;

    public ElevatorUnitsRecyclerViewAdapter(Context context, int itemLayout, List<ElevatorUnit> elevatorUnits) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.elevatorUnits = elevatorUnits;
    }

    @NonNull
    @Override
    public ElevatorUnitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new ElevatorUnitHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int pos) {
        ElevatorUnitHolder holder = (ElevatorUnitHolder) h;

        // The name must be non-null, because a switch on a null String throws
        // NullPointerException. A null status fails both the T and the F test and takes the last
        // branch.
        String unitName = elevatorUnits.get(pos).getName();
        String status = elevatorUnits.get(pos).getStatus();

        holder.name.setText(unitName);

        int resource;
        // Status T and status F both choose the checked drawables, and any other status chooses
        // the normal ones. A name outside the five cases gives resource 0 under T or F, so
        // setImageResource shows no image, but app_logo under any other status. For example, an
        // unknown name with status T shows no icon, while the same name with status X shows
        // app_logo.
        if ("T".equals(status)) {
            switch (unitName) {
                case "分门":
                    resource = R.drawable.ic_elevator_unit_door_check;
                    break;

                case "照明":
                    resource = R.drawable.ic_elevator_unit_light_checked;
                    break;

                case "空调":
                    resource = R.drawable.ic_elevator_unit_conditioner_checked;
                    break;

                case "风扇":
                    resource = R.drawable.ic_elevator_unit_fan_checked;
                    break;

                case "净化器":
                    resource = R.drawable.ic_elevator_unit_cleaner_checked;
                    break;

                default:
                    resource = 0;
                    break;
            }
        } else if ("F".equals(status)) {
            switch (unitName) {
                case "分门":
                    resource = R.drawable.ic_elevator_unit_door_check;
                    break;

                case "照明":
                    resource = R.drawable.ic_elevator_unit_light_checked;
                    break;

                case "空调":
                    resource = R.drawable.ic_elevator_unit_conditioner_checked;
                    break;

                case "风扇":
                    resource = R.drawable.ic_elevator_unit_fan_checked;
                    break;

                case "净化器":
                    resource = R.drawable.ic_elevator_unit_cleaner_checked;
                    break;

                default:
                    resource = 0;
                    break;
            }
        } else {
            switch (unitName) {
                case "分门":
                    resource = R.drawable.ic_elevator_unit_door_normal;
                    break;

                case "照明":
                    resource = R.drawable.ic_elevator_unit_light_normal;
                    break;

                case "空调":
                    resource = R.drawable.ic_elevator_unit_conditioner_normal;
                    break;

                case "风扇":
                    resource = R.drawable.ic_elevator_unit_fan_normal;
                    break;

                case "净化器":
                    resource = R.drawable.ic_elevator_unit_cleaner_normal;
                    break;

                default:
                    resource = R.drawable.app_logo;
                    break;
            }
        }
        holder.icon.setImageResource(resource);

        // The state text comes from getEquitmentState, separately from the status code that chose
        // the icon.
        holder.status.setText(elevatorUnits.get(pos).getEquitmentState());

        // Follows the same split as the icon: T or F draws the name black, and any other status,
        // null included, draws it grey.
        if ("T".equals(status)) {
            holder.name.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else if ("F".equals(status)) {
            holder.name.setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.colorGray));
        }

        // throttleFirst passes only the first tap in each 300 ms window, and the listener receives
        // the pos captured for this bind. If no listener is set when the row is bound, the row
        // gets no click handling.
        if (onUnitClickListener != null) {
            RxView.clicks(holder.cardView)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> onUnitClickListener.onClick(pos));
        }
    }

    @Override
    public int getItemCount() {
        return elevatorUnits == null ? 0 : elevatorUnits.size();
    }

    /**
     * Its field names and ids match the _ViewBinding class, which fills these fields while the
     * constructor runs ButterKnife.bind.
     */
    class ElevatorUnitHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_view_item_unit)
        CardView cardView;

        @BindView(R.id.icon_item_unit)
        ImageView icon;

        @BindView(R.id.name_item_unit)
        TextView name;

        @BindView(R.id.status_item_unit)
        TextView status;

        ElevatorUnitHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Must be called before rows are bound, because onBindViewHolder subscribes to clicks only
     * when a listener is already present.
     */
    public void setOnUnitClickListener(OnItemClickListener onUnitClickListener) {
        this.onUnitClickListener = onUnitClickListener;
    }
}
