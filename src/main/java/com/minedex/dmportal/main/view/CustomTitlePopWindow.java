/*
 * A bold text view that works as a dropdown title. Tapping it toggles a full-screen popup that
 * lists titles, each with an optional icon and count. Picking a row writes that title into this
 * view, passes the row index to the listener and closes the popup. Callers chain the setters for
 * lists, icons, flags and listener, then call setAdapter(selectIndex) and initView. initView
 * applies normalIcon, so setNormalIcon must come first. The trailing drawable tracks the popup
 * state: show sets expandIcon and dismiss restores normalIcon. Rows read iconResList and countList
 * by the same index as titleList, so when shown they must be at least as long.
 */
package com.minedex.dmportal.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.interfaces.OnItemClickListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomTitlePopWindow extends AppCompatTextView {

    private PopupWindow popUpWindow;
    private Context context;
    private Drawable normalIcon;
    private Drawable expandIcon;

    private List<String> titleList;
    private List<Integer> iconResList;
    private List<Integer> countList;

    private OnItemClickListener onItemClickListener;

    private RecyclerView recyclerView;

    private boolean showIcon;
    private boolean showCount;

    @SuppressLint("CheckResult")
    public CustomTitlePopWindow(Context context){
        super(context);
        this.context = context;

        if(popUpWindow == null) {
            // The popup fills the screen and is not focusable. The view passed here is replaced by
            // the inflated layout at setContentView below.
            popUpWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            View window = LayoutInflater.from(context).inflate(R.layout.view_title_popup_window, null);
            recyclerView = window.findViewById(R.id.recycle_view_view_popup_window);
            recyclerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Corner radius is 10dp, converted to pixels. Without setClipToOutline below,
                    // the outline would not clip the rows.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), MainApplication.DP2PX(10));
                }
            });
            recyclerView.setClipToOutline(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                    // Item count comes from the adapter. It is zero when titleList is null, which
                    // falls through to the default measure.
                    int count = state.getItemCount();
                    if(count > 0){
                        // Height covers at most five rows, measured from the first item
                        int realCount = count > 4 ? 5 :count;
                        int width = 0;
                        int height = 0;
                        // Each pass measures position 0, so height is realCount times the first
                        // row's height. For example, 8 items of 48px rows give realCount 5 and a
                        // height of 240px, while 3 items give 144px. Width is always the size in
                        // widthSpec, and the last setMeasuredDimension call wins.
                        for(int i = 0; i<realCount; i++){
                            View view = recycler.getViewForPosition(0);
                            if(view != null){
                                measureChild(view, widthSpec, heightSpec);
                                width = View.MeasureSpec.getSize(widthSpec);
                                height = height + view.getMeasuredHeight();
                            }
                            setMeasuredDimension(width, height);
                        }

                    }else {
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                    }
                }
            });
            popUpWindow.setContentView(window);

            // Taps on the popup background outside the list dismiss it. throttleFirst keeps the
            // first tap and drops any more within 300ms.
            RxView.clicks(window).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view -> dismiss());
        }
    }

    @SuppressLint("CheckResult")
    public void initView(){
        getPaint().setFakeBoldText(true);
        setDrawable(normalIcon);
        setTextSize(16);
        // Tapping the title toggles the popup. The 300ms throttle stops a quick double tap from
        // opening and closing it at once.
        RxView.clicks(this).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view -> {
                    if(popUpWindow.isShowing()){
                        dismiss();
                    }else{
                        show();
                    }
                });
    }

    public void notifyDateSetChanged(){
        // Requires setAdapter to have been called, since getAdapter is used without a null check.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Each call installs a fresh adapter, so the highlighted row resets to selectIndex.
     */
    public CustomTitlePopWindow setAdapter(int selectIndex){
        recyclerView.setAdapter(new TitleListAdapter(selectIndex));
        return this;
    }

    public CustomTitlePopWindow setExpandIcon(Drawable expandIcon){
        this.expandIcon = expandIcon;
        return this;
    }

    public CustomTitlePopWindow setNormalIcon(Drawable normalIcon){
        this.normalIcon = normalIcon;
        return this;
    }
    /**
     * Re-applies normalIcon, for example after setNormalIcon is called once the view is already
     * showing.
     */
    public CustomTitlePopWindow invalidateDrawable(){
        setDrawable(normalIcon);
        return this;
    }
    public CustomTitlePopWindow show(){
        // This view only supplies the window token. Position 0,0 with no gravity plus the
        // full-screen size makes the popup cover the window.
        popUpWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
        setDrawable(expandIcon);
        return this;
    }

    public CustomTitlePopWindow dismiss(){
        popUpWindow.dismiss();
        setDrawable(normalIcon);
        return this;
    }

    private void setDrawable(@Nullable Drawable drawable){
        // Puts the drawable in the right-hand slot at its intrinsic size. Null removes it.
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    public CustomTitlePopWindow setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public CustomTitlePopWindow setTitleList(List<String> titleList){
        this.titleList = titleList;
        return this;
    }

    public CustomTitlePopWindow setIconList(List<Integer> iconResList){
        this.iconResList = iconResList;
        return this;
    }

    public CustomTitlePopWindow setCountList(List<Integer> countList){
        this.countList = countList;
        return this;
    }

    public CustomTitlePopWindow showIcon(boolean showIcon){
        this.showIcon = showIcon;
        return this;
    }

    public CustomTitlePopWindow showCount(boolean showCount){
        this.showCount = showCount;
        return this;
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class, which writes them
     * directly, so they must not be private.
     */
    class TitleListHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.icon_item_imi)
        ImageView icon;
        @BindView(R.id.title_item_imi)
        TextView title;
        @BindView(R.id.check_item_imi)
        ImageView check;
        @BindView(R.id.number_item_imi)
        TextView count;
        @BindView(R.id.line_item_imi)
        View line;

        TitleListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class TitleListAdapter extends RecyclerView.Adapter<TitleListHolder>{

        /**
         * Index of the highlighted row. It starts at the value passed to setAdapter and changes on
         * each row click.
         */
        private int selectedItem;

        TitleListAdapter(int selectedItem){
            this.selectedItem = selectedItem;
        }

        @NonNull
        @Override
        public TitleListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleListHolder(LayoutInflater.from(context).inflate(R.layout.item_img_tv_img, parent, false));
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(@NonNull TitleListHolder holder, int position) {
            // The click handler below captures this position, so the same index is used for the
            // title, the listener and the selection.
            int currentPosition = holder.getAdapterPosition();
            if(!showIcon){
                holder.icon.setVisibility(GONE);
            }else{
                holder.icon.setVisibility(VISIBLE);
                if(iconResList != null){
                    // Loads the drawable for the row's resource id into the icon. Without an icon
                    // list the icon stays visible but is not filled.
                    Glide.with(context).load(context.getDrawable(iconResList.get(currentPosition))).into(holder.icon);
                }
            }

            if(!showCount){
                holder.count.setVisibility(GONE);
            }else {
                holder.count.setVisibility(VISIBLE);
                if(countList != null){
                    // The count is formatted into the group_count string.
                    holder.count.setText(context.getString(R.string.group_count, countList.get(currentPosition)));
                }
            }
            holder.title.setText(titleList.get(currentPosition));

            // The selected row gets blue text and a visible check mark. Other rows use INVISIBLE
            // rather than GONE, which keeps the check's space so titles stay aligned.
            if(currentPosition == selectedItem){
                holder.title.setTextColor(context.getResources().getColor(R.color.colorClickBlue));
                holder.count.setTextColor(context.getResources().getColor(R.color.colorClickBlue));
                holder.check.setVisibility(VISIBLE);
            }else {
                holder.check.setVisibility(INVISIBLE);
                holder.title.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.count.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }

            // A row tap stores the new selection and rebinds every row to move the highlight. It
            // then sets the title text before telling the listener, so the listener sees the
            // updated title, and finally closes the popup.
            RxView.clicks(holder.itemView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        selectedItem = currentPosition;
                        notifyDataSetChanged();
                        CustomTitlePopWindow.this.setText(titleList.get(selectedItem));
                        if(onItemClickListener != null) {
                            onItemClickListener.onClick(selectedItem);
                        }
                        CustomTitlePopWindow.this.dismiss();
                    });
            // The divider is hidden under the last row only.
            if(currentPosition == titleList.size() -1 ){
                holder.line.setVisibility(GONE);
            }else {
                holder.line.setVisibility(VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null title list yields an empty list rather than a crash.
            return titleList == null? 0: titleList.size();
        }

    }
}
