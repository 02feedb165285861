/*
 * A LinearLayout that shows a two-column grid of floor buttons, lets the user toggle floors, and
 * reports the chosen floor names when the confirm text is tapped. setAllNumber must be called
 * before the grid shows anything: it stores the caller's FloorInfo list, places the animation
 * image and builds the adapter. Each tap in the adapter flips that FloorInfo's select flag and
 * adds or removes its floor string in selectionNumber. The confirm click and getSelectionNumber
 * both hand out that same list instance, and restList clears the flags and the list.
 */
package com.minedex.dmportal.elevator.customerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.FloorInfo;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PwdLayout extends LinearLayout {

    @BindView(R.id.dia_view)
    RecyclerView recyclerView;
    @BindView(R.id.confirm_text)
    TextView tv_confirm;
    @BindView(R.id.anim_img)
    ImageView img_anim;
    @BindView(R.id.dia_des)
    TextView tv_des;
    private Context mContext;

    /**
     * The caller's list is used as given: the adapter changes the select flags on these objects
     * directly. It is null until setAllNumber runs.
     */
    private List<FloorInfo> allNumber;
    /**
     * Floor names in the order they were selected. The same instance goes to the listener and to
     * getSelectionNumber, so callers see later taps.
     */
    private List<String> selectionNumber;
    private boolean isPwd;
    ButtonAdapter buttonAdapter;
    OnCompleteClicListener onCompleteClicListener;
    public PwdLayout(Context context) {
        super(context);
        initView(context);
    }

    public PwdLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PwdLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        selectionNumber = new ArrayList<>();
        LayoutInflater.from(mContext).inflate(R.layout.dialog_pwd_layout,this);
        // Binding has to follow the inflate call, because the four annotated views exist only in
        // the inflated layout.
        ButterKnife.bind(this);
        // throttleFirst lets one click through and drops further clicks for the next 300 ms, so a
        // quick double tap reaches the listener once.
        RxView.clicks(tv_confirm).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Clicks before setOnCompleteClicListener is called are ignored.
            if (onCompleteClicListener != null)
                onCompleteClicListener.onClick(selectionNumber);
        });
    }

    private void initList() {
        tv_des.setText(isPwd ? R.string.pwd_pwd_des : R.string.no_service_pwd_des);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // A new adapter is created on each call, so calling setAllNumber again rebinds the whole
        // grid to the new list.
        buttonAdapter = new ButtonAdapter();
        recyclerView.setAdapter(buttonAdapter);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    public void setAllNumber(List<FloorInfo> allNumber,boolean isPwd) {
        this.allNumber = allNumber;
        this.isPwd = isPwd;

        // LayoutParams take raw pixels, not dp. The top margin is 70 when isPwd is true and 35
        // otherwise.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(70,70);
        layoutParams.gravity = Gravity.CENTER;
        if (isPwd)
        layoutParams.setMargins(40, 70,0,0);
        else layoutParams.setMargins(40, 35,0,0);
        img_anim.setLayoutParams(layoutParams);

        initList();
    }

    public void setOnCompleteClicListener(OnCompleteClicListener onCompleteClicListener) {
        this.onCompleteClicListener = onCompleteClicListener;
    }

    public List<String> getSelectionNumber() {
        return selectionNumber;
    }

    /**
     * Needs setAllNumber first, because allNumber and buttonAdapter stay null until then.
     */
    public void restList(){
        for (int i = 0; i < allNumber.size(); i++) {
            allNumber.get(i).setSelect(false);
        }
        selectionNumber.clear();
        // A full refresh, since any row may have been selected.
        buttonAdapter.notifyDataSetChanged();
    }

    public ImageView getImg_anim() {
        return img_anim;
    }

    public class ButtonAdapter extends RecyclerView.Adapter<ButtonAdapter.ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parnet, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_button,parnet,false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // Both branches set the text, colour and background, so a recycled holder never keeps
            // the previous row's look. A tap selects or deselects the floor.
            if (allNumber.get(position).isSelect()){
                viewHolder.tv_item.setTextColor(mContext.getResources().getColor(R.color.black));
                viewHolder.tv_item.setText(allNumber.get(position).getFloor());
                viewHolder.tv_item.setBackgroundResource(R.drawable.item_door_selected);
            }else {
                viewHolder.tv_item.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                viewHolder.tv_item.setText(allNumber.get(position).getFloor());
                viewHolder.tv_item.setBackgroundResource(R.drawable.item_no_select);
            }
            viewHolder.tv_item.setOnClickListener(v -> {
                // The position is read at click time, not captured at bind time, because the
                // holder may have moved since it was bound.
                FloorInfo floorInfo = allNumber.get(viewHolder.getAdapterPosition());
                floorInfo.setSelect(!floorInfo.isSelect());
                if (floorInfo.isSelect()) {
                    selectionNumber.add(floorInfo.getFloor());
                } else {
                    // remove(Object) drops only the first equal string. If two floors share a
                    // name, deselecting one removes the earliest matching entry.
                    selectionNumber.remove(floorInfo.getFloor());
                }
                // Only this row is rebound, so its colour and background follow the new flag.
                notifyItemChanged(viewHolder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            // The grid has zero rows until setAllNumber supplies a list.
            return allNumber == null ? 0 : allNumber.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.item_button)
            TextView tv_item;
            @BindView(R.id.item_layout)
            FrameLayout lg_item;
            public ViewHolder(View view){
                 super(view);
                 ButterKnife.bind(this,view);
            }
        }

    }

    /**
     * Receives the live selection list, which is the same object that restList clears.
     */
    public interface OnCompleteClicListener{
        void onClick(List<String> str);
    }

}
