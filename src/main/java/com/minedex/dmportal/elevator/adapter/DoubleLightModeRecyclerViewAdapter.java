/*
 * Shows one tile per light mode with a title, an icon, and a mask that is visible only on the
 * selected tile. The icon is a solid color parsed from the mode's color string, or a color
 * computed from its color temperature when parsing fails. Five known names replace that color with
 * a fixed picture loaded through Glide. Clicks are throttled and reported to the listener by
 * position, and setSelect moves the mask by rebinding every item.
 */
package com.minedex.dmportal.elevator.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import com.minedex.dmportal.elevator.bean.DoubleLightMode;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DoubleLightModeRecyclerViewAdapter extends RecyclerView.Adapter<DoubleLightModeRecyclerViewAdapter.ModeHolder> {
    private Context context;
    private int itemLayout;
    private List<DoubleLightMode> modeList;
    private OnItemClickListener onModeClickListener;
    private int selectedPosition;

    public DoubleLightModeRecyclerViewAdapter(Context context, int itemLayout, List<DoubleLightMode> modeList, int selectedPosition) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.modeList = modeList;
        this.selectedPosition = selectedPosition;
    }

    @SuppressLint("CheckResult")
    @Override
    @NonNull
    public ModeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        return new ModeHolder(view);

    }


    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull final ModeHolder holder, final int position) {
        try {
            // Re-decodes the name's GB2312 bytes with the platform default charset for logging. An
            // empty name ends binding here, leaving the views, click handler and mask as a
            // recycled holder had them.
            String name = new String(modeList.get(position).getName().getBytes("GB2312"));
            if(name.equals("")){
                return;
            }
            Log.d("onBindViewHolder: ",name);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each bind adds a new click subscription on the item view. throttleFirst lets through
        // only the first click in any 300 ms window, and the position reported is the one captured
        // at bind time.
        RxView.clicks(holder.itemView).throttleFirst(300,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if(onModeClickListener!=null)
                onModeClickListener.onClick(position);
        });
        String name =modeList.get(position).getName();
        holder.title.setText(name);
        // Color.parseColor throws on an unrecognized string, which sends the icon to the color
        // computed from the color temperature instead.
        try{
            String colorType = modeList.get(position).getColor();
            holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(colorType)));
        }catch (Exception e){
            Log.e("onBindViewHolder", getSelectedColor(modeList.get(position).getColortemperature()));
            holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(getSelectedColor(modeList.get(position).getColortemperature()))));
        }
        // Only the five listed names swap the color for a picture; any other name keeps the color
        // drawable set above.
        switch (name){
            case "节能":
                Glide.with(context).load(R.mipmap.jieneng).into(holder.icon);
                break;
            case "正白":
                Glide.with(context).load(R.mipmap.huangbai).into(holder.icon);
                break;
            case "暖白":
                Glide.with(context).load(R.mipmap.nuanbai).into(holder.icon);
                break;
            case "舒心":
                Glide.with(context).load(R.mipmap.shuxin).into(holder.icon);
                break;
            case "自定义":
                Glide.with(context).load(R.mipmap.tiaoguang).into(holder.icon);
                break;
            default:
                break;
        }
        if(selectedPosition==position){
            holder.mask.setVisibility(View.VISIBLE);
        }else{
            holder.mask.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return modeList == null ? 0 : modeList.size();
    }

    class ModeHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.mode_img_item_uim)
        ImageView icon;
        @BindView(R.id.mode_title_item_uim)
        TextView title;
        @BindView(R.id.mode_mask_item_uim)
        ImageView mask;
        ModeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public void setOnModeClickListener(OnItemClickListener onModeClickListener) {
        this.onModeClickListener = onModeClickListener;
    }
    /**
     * Rebinds all items so the mask leaves the old tile and appears on the new one.
     */
    public void setSelect(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }
    public int getSelectedPosition(){
        return this.selectedPosition;
    }
    @NonNull
    private String getSelectedColor(int progress) {
        if(progress>20){
            progress =0;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("#");
        String red = Integer.toHexString(243+progress/3);
        String green = Integer.toHexString((progress * 11 / 5 )+ 187);
        String  blue= Integer.toHexString(progress*33/5+2);
        Log.e("onBindViewHolder", progress+" : "+red+" : "+green+" : "+blue);
        if(red.length()<2){
            stringBuilder.append("0");
        }
        stringBuilder.append(red);
        if(green.length()<2){
            stringBuilder.append("0");
        }
        stringBuilder.append(green);
        if(blue.length()<2){
            stringBuilder.append("0");
        }
        stringBuilder.append(blue);
        return stringBuilder.toString();
    }

}
