/*
 * Shows a list of LightMode entries as tiles, each with an icon, a title and a mask overlay that
 * marks the selected position. onBindViewHolder picks the icon by DoubleType: a value containing
 * "yingguang", one containing "shuangseguang", or anything else, each with its own set of names
 * that load fixed images through Glide. Any other name gets a solid ColorDrawable, built from the
 * mode's color string or, failing that, from its color temperature through getSelectedColor. Tile
 * clicks are throttled and passed to the listener with the index captured at bind time. setSelect
 * moves the mask by changing selectedPosition and rebinding every row.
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
import com.minedex.dmportal.elevator.bean.LightMode;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LightModeRecyclerViewAdapter extends RecyclerView.Adapter<LightModeRecyclerViewAdapter.ModeHolder> {
    private Context context;
    private int itemLayout;
    private List<LightMode> modeList;
    private OnItemClickListener onModeClickListener;
    /**
     * Index whose mask is shown. It is set by the constructor and by setSelect; nothing here
     * checks it against the list size.
     */
    private int selectedPosition;
    private String type="";
    /**
     * Matched by substring, not equality, in onBindViewHolder.
     */
    private String  DoubleType="";

    public LightModeRecyclerViewAdapter(Context context, int itemLayout, List<LightMode> modeList, int selectedPosition ,String DoubleType){
        this.context=context;
        this.itemLayout=itemLayout;
        this.modeList=modeList;
        this.selectedPosition = selectedPosition;
        this.DoubleType=DoubleType;
    }

    @NonNull
    @SuppressLint("CheckResult")
    @Override
    public ModeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(itemLayout,parent,false);
        return new ModeHolder(view);
    }

    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull ModeHolder holder, int position) {
        // This index is captured by the click lambda below and used for the name lookup, so clicks
        // report the position as it was at this bind.
        int index=holder.getAdapterPosition();
        // Both branches are needed because holders are recycled: a reused view could otherwise
        // keep a mask from another row.
        if (selectedPosition==position){
            Log.d("点击的第几个6: ",""+selectedPosition+position);
            holder.mask.setVisibility(View.VISIBLE);
        }else{
            holder.mask.setVisibility(View.GONE);
        }
        // throttleFirst passes the first click and drops the rest within 300 ms. The returned
        // subscription is not kept, hence the CheckResult suppression.
        RxView.clicks(holder.itemView).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (onModeClickListener!=null){
                onModeClickListener.onClick(index);
            }
        });
        String name=modeList.get(index).getName();
        if (name.equals("朝夕")){
            holder.title.setVisibility(View.GONE);
        }
        holder.title.setText(name);
        // The "yingguang" test comes first, so a DoubleType containing both substrings takes this
        // branch.
        if (DoubleType.indexOf("yingguang")!=-1){
            switch (name){
                case "暖阳":
                    Glide.with(context).load(R.mipmap.warmsun).into(holder.icon);
                    break;
                case "静谧":
                    Glide.with(context).load(R.mipmap.img_light_mode_2_quiet).into(holder.icon);
                    break;
                // Colour order: a string starting with "#" is parsed as is, so "FF8800" becomes
                // "#FF8800" only in the second case. Any other non-null value except "000000" gets
                // a "#" prefix. Otherwise, if brightness and temperature are both not -1, the
                // temperature colour is used. If none match, the icon keeps whatever the recycled
                // view last showed.
                default:
                    try {
                if (modeList.get(position).getColor()!=null&&modeList.get(position).getColor().startsWith("#")){
                    holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(modeList.get(position).getColor())));
                }else if (modeList.get(position).getColor()!=null&&!"000000".equals(modeList.get(position).getColor())){
                    holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor("#"+modeList.get(position).getColor())));
                }else if (modeList.get(position).getBrightness()!=-1&&modeList.get(position).getColortemperature()!=-1) {
                    holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(getSelectedColor(modeList.get(position).getColortemperature()))));
                }}catch (Exception e){
                if (modeList.get(position).getBrightness()!=-1&&modeList.get(position).getColortemperature()!=-1) {
                    holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(getSelectedColor(modeList.get(position).getColortemperature()))));
                }
                Log.e(LightModeRecyclerViewAdapter.class.getName(),"onBindViewHolder",e);
            }
                    break;
            }
        }else if  (DoubleType.indexOf("shuangseguang")!=-1){
            // Only one name has a fixed image in this branch; every other name goes through the
            // colour rules.
            switch (name){
                case "节能":
                    Glide.with(context).load(R.mipmap.jieneng).into(holder.icon);
                    break;
                default:
                    try {
                if (modeList.get(position).getColor()!=null&&modeList.get(position).getColor().startsWith("#")){
                    holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(modeList.get(position).getColor())));
                }else if (modeList.get(position).getColor()!=null&&!"000000".equals(modeList.get(position).getColor())){
                    holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor("#"+modeList.get(position).getColor())));
                }else if (modeList.get(position).getBrightness()!=-1&&modeList.get(position).getColortemperature()!=-1) {
                    holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(getSelectedColor(modeList.get(position).getColortemperature()))));
                }}catch (Exception e){
                if (modeList.get(position).getBrightness()!=-1&&modeList.get(position).getColortemperature()!=-1) {
                    holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(getSelectedColor(modeList.get(position).getColortemperature()))));
                }
                Log.e(LightModeRecyclerViewAdapter.class.getName(),"onBindViewHolder",e);
            }
                    break;
            }
        }else {

            // The default set maps five names to fixed mipmap images.
            switch (name){
                case "静谧":
                    Glide.with(context).load(R.mipmap.img_light_mode_2_quiet).into(holder.icon);
                    break;
                case "晨曦":
                    Glide.with(context).load(R.mipmap.img_light_mode_1_morning).into(holder.icon);
                    break;
                case "流光":
                    Glide.with(context).load(R.mipmap.img_light_mode_3_shining).into(holder.icon);
                    break;
                case "缤纷":
                    Glide.with(context).load(R.mipmap.img_light_mode_4_profusion).into(holder.icon);
                    break;
                case "自定义":
                    Glide.with(context).load(R.mipmap.img_light_mode_5_default).into(holder.icon);
                    break;
                default:
                    try {
                        if (modeList.get(position).getColor()!=null&&modeList.get(position).getColor().startsWith("#")){
                            holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(modeList.get(position).getColor())));
                        }else if (modeList.get(position).getColor()!=null&&!"000000".equals(modeList.get(position).getColor())){
                            holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor("#"+modeList.get(position).getColor())));
                        }else if (modeList.get(position).getBrightness()!=-1&&modeList.get(position).getColortemperature()!=-1) {
                            holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(getSelectedColor(modeList.get(position).getColortemperature()))));
                        }
                    }catch (Exception e){
                        if (modeList.get(position).getBrightness()!=-1&&modeList.get(position).getColortemperature()!=-1) {
                            holder.icon.setImageDrawable(new ColorDrawable(Color.parseColor(getSelectedColor(modeList.get(position).getColortemperature()))));
                        }
                        Log.e(LightModeRecyclerViewAdapter.class.getName(),"onBindViewHolder",e);
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return modeList==null?0:modeList.size();
    }

    public void setOnModeClickListener(OnItemClickListener onModeClickListener) {
        this.onModeClickListener = onModeClickListener;
    }

    /**
     * notifyDataSetChanged rebinds all rows, which hides the old mask and shows the new one.
     */
    public void setSelect(int position) {
        Log.d("点击的第几个3: ",""+position);
        this.selectedPosition = position;
        Log.d("点击的第几个4: ",""+selectedPosition);
        notifyDataSetChanged();
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }
    /**
     * Its fields are filled by ButterKnife.bind through the matching _ViewBinding class.
     */
    class ModeHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.mode_img_item_uim) ImageView icon;
        @BindView(R.id.mode_mask_item_uim) ImageView mask;
        @BindView(R.id.mode_title_item_uim) TextView title;

        ModeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    // Builds a "#RRGGBB" color string approximating the given color temperature
    @NonNull
    private String getSelectedColor(int mColorTemp) {
        // Integer division throughout. For mColorTemp 0: r=243 gives "f3", g=187 gives "bb", b=2
        // gives "2", padded to "02", so the result is "#f3bb02". For 30: r=253 "fd", g=253 "fd",
        // b=200 "c8", so "#fdfdc8".
        StringBuilder color=new StringBuilder("#");
        String r = Integer.toHexString(243 + mColorTemp / 3);
        String g = Integer.toHexString(187 + 11 * mColorTemp / 5);
        String b = Integer.toHexString(33 * mColorTemp / 5 + 2);
        // Padding adds only a single leading zero for one hex digit. Each channel stays at two hex
        // digits for mColorTemp from 0 to 31.
        if (r.length() < 2) color.append("0");
        color.append(r);

        if (g.length() < 2) color.append("0");
        color.append(g);

        if (b.length() < 2) color.append("0");
        color.append(b);
        return color.toString();
    }
}
