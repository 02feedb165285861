/*
 * Shows light modes as a grid or list of tiles, each with a title, a picture and a selection mask.
 * Five fixed mode titles load their own images through Glide. Any other mode is drawn as a solid
 * colour, taken from its colour string or, failing that, worked out from its colour temperature by
 * getSelectedColor. One index, selectedPosition, decides which tile shows its mask. setSelect
 * changes that index and rebinds every row, and clicks are passed to an optional listener by
 * position.
 */
package com.minedex.dmportal.elevator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.LightMode;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class JYLightModeRecyclerViewAdapter extends RecyclerView.Adapter<JYLightModeRecyclerViewAdapter.ModeHolder> {

    private Context context;
    private int itemLayout;
    private List<LightMode> modeList;
    /**
     * Index of the tile whose mask is shown. A value outside the list, such as -1, leaves every
     * mask hidden.
     */
    private int selectedPosition;
    private OnItemClickListener onModeClickListener;

    public JYLightModeRecyclerViewAdapter(Context context, int itemLayout, List<LightMode> modeList, int selectedPosition) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.modeList = modeList;
        this.selectedPosition = selectedPosition;
    }

    @SuppressLint("CheckResult")
    @NonNull
    @Override
    public ModeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new ModeHolder(view);
    }

    @RequiresApi(api = 23)
    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ModeHolder holder, int position) {
        // pos comes from getAdapterPosition, while the colour branch below reads by position; the
        // two are equal during a normal bind.
        int pos = holder.getAdapterPosition();

        // The listener is checked when the tap happens, not at bind time, so
        // setOnModeClickListener works even after rows are bound. Only the first tap in each 300
        // ms window gets through.
        RxView.clicks(holder.itemView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (onModeClickListener != null) {
                        onModeClickListener.onClick(pos);
                    }
                });
        String modeTitle = modeList.get(pos).getName();
        holder.title.setText(modeTitle);
        // Switching on modeTitle requires a non-null name, because a null String in a switch
        // throws NullPointerException.
        switch (modeTitle) {
            case "朝夕":
                Glide.with(context)
                        .load(R.mipmap.zhaoxi)
                        .into(holder.icon);
                break;
            case "静谧":
                Glide.with(context)
                        .load(R.mipmap.img_light_mode_2_quiet)
                        .into(holder.icon);
                break;
            case "四季":
                Glide.with(context)
                        .load(R.mipmap.season)
                        .into(holder.icon);
                break;
            case "暖阳":
                Glide.with(context)
                        .load(R.mipmap.warmsun)
                        .into(holder.icon);
                break;
            case "自定义":
                Glide.with(context)
                        .load(R.mipmap.img_light_mode_5_default)
                        .into(holder.icon);
                break;
            default:
                try {
                    // A colour starting with # is parsed as given. A null colour or 000000 falls
                    // back to the colour temperature, but only when neither brightness nor colour
                    // temperature is -1; otherwise no drawable is set. Any other value gets # put
                    // in front, so ff8800 becomes #ff8800.
                    if (modeList.get(position).getColor() != null && modeList.get(position).getColor().startsWith("#")) {
                        holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(modeList.get(position).getColor())));
                    } else if (modeList.get(position).getColor() == null ||
                            ("000000".equals(modeList.get(position).getColor()))) {
                        if (modeList.get(position).getBrightness() != -1 && modeList.get(position).getColortemperature() != -1) {
                            holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(getSelectedColor(modeList.get(position).getColortemperature()))));
                        }
                    } else {
                        holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor("#" + modeList.get(position).getColor())));
                    }
                } catch (Exception e) {
                    if (modeList.get(position).getBrightness() != -1 && modeList.get(position).getColortemperature() != -1) {
                        holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(getSelectedColor(modeList.get(position).getColortemperature()))));
                    }
                    Log.e(JYLightModeRecyclerViewAdapter.class.getName(), "onBindViewHolder", e);
                }
                break;
        }

        // Both branches are needed because holders are reused, and a mask left visible from
        // another row would otherwise remain.
        if (selectedPosition == pos) {
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            holder.mask.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return modeList == null ? 0 : modeList.size();
    }

    public void setOnModeClickListener(OnItemClickListener onModeClickListener) {
        this.onModeClickListener = onModeClickListener;
    }

    /**
     * Rebinds every row so that the mask leaves the old tile and appears on the new one.
     */
    public void setSelect(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class ModeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mode_img_item_uim)
        ImageView icon;

        @BindView(R.id.mode_mask_item_uim)
        ImageView mask;

        @BindView(R.id.mode_title_item_uim)
        TextView title;

        ModeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    private String getSelectedColor(int colorTemperature) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("#");

        String red, green, blue;

        //由色温值计算红、绿、蓝三个分量，转成十六进制后拼接成 #RRGGBB
        red = Integer.toHexString(243 + colorTemperature / 3);
        // This is evaluated as (11 * colorTemperature) / 5 with integer division, so 3 gives 187 +
        // 6 = 193, or c1, and blue gives 99 / 5 + 2 = 21, or 15.
        green = Integer.toHexString(187 + 11 * colorTemperature / 5);
        blue = Integer.toHexString(33 * colorTemperature / 5 + 2);

        // Integer.toHexString drops leading zeros, so a value under 16 comes back as one digit and
        // needs a 0 in front to keep two digits per channel.
        if (red.length() < 2) {
            stringBuilder.append("0");
        }
        stringBuilder.append(red);

        if (green.length() < 2) {
            stringBuilder.append("0");
        }
        stringBuilder.append(green);

        if (blue.length() < 2) {
            stringBuilder.append("0");
        }

        return stringBuilder.append(blue).toString();
    }
}
