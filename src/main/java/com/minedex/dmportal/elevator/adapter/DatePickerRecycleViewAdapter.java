/*
 * Fills a grid of day cells for one month page. Each list entry above zero is a day number, and
 * any other entry is a blank cell. Binding first paints each cell plain, then highlights today's
 * cell, a preselected day, or the cell last picked in the month and year set through
 * setRequestMonth and setRequestYear. A click goes through updateView, which highlights the new
 * cell, gives the listener the pagerPosition, and resets the previously highlighted cell, found
 * through holderHashMap and tagPosition.
 */
package com.minedex.dmportal.elevator.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minedex.dmportal.R;

import java.util.HashMap;
import java.util.List;

public class DatePickerRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Integer> dateList;
    /**
     * Maps each position to the holder last bound there, so an older highlighted cell can be found
     * and reset later.
     */
    private HashMap<Integer, DateHolder> holderHashMap;
    private Context context;
    private int itemLayout;
    //select position
    private int selectPosition = -1;
    /**
     * Together with selectPosition, these hold the month and year a cell was picked in. A cell is
     * drawn as chosen only when all three match the page being bound, and -1 means none.
     */
    private int selectYear = -1;
    private int selectMonth = -1;
    private int currentDay;
    private int currentMonth;
    private int currentYear;
    private OnItemClickListener onItemClickListener;
    private int requestMonth = -1;
    private int requestYear = -1;
    private int pagerPosition = 1;
    private int selectedPostion;
    private int selectedDay;
    /**
     * Counts leading blank cells while the preselected day is being searched for; 0 arms the count
     * and -10 disarms it.
     */
    private int count;

    public DatePickerRecycleViewAdapter(Context context, int itemLayout, int currentDay, int currentMonth, int currentYear, List<Integer> dateList) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
        this.currentYear = currentYear;
        this.dateList = dateList;
        holderHashMap = new HashMap<>();
    }

    public DatePickerRecycleViewAdapter(Context context, int itemLayout, int currentDay, int currentMonth, int currentYear, List<Integer> dateList,int pagerPosition,int selectedPostion,int selectedDay) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
        this.currentYear = currentYear;
        this.dateList = dateList;
        holderHashMap = new HashMap<>();
        this.pagerPosition=pagerPosition;
        this.selectedPostion=selectedPostion;
        this.selectedDay=selectedDay;
        // The preselected day is searched for only on the page whose pagerPosition equals
        // selectedPostion; every other page starts disarmed.
        if(selectedPostion==pagerPosition)
            count = 0;
        else count=-10;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final DateHolder dateHolder = (DateHolder) holder;
        // Reset comes first because a recycled holder may still show the highlight of the cell it
        // held before.
        dateHolder.date.setBackgroundColor(context.getResources().getColor(R.color.white));
        dateHolder.date.setTextColor(context.getResources().getColor(R.color.black));
        dateHolder.setTag(position);
        holderHashMap.put(position, dateHolder);
        final int date_ = dateList.get(holder.getAdapterPosition());
        if (date_ > 0) {
            dateHolder.date.setText(String.valueOf(date_));
            // On the page whose pagerPosition is 1073741823, today's cell always shows the current
            // day, but it is auto-selected only when selectedDay is also today.
            if (pagerPosition == 1073741823 && date_ == currentDay && requestMonth == currentMonth && requestYear == currentYear) {
                if(selectedDay==currentDay)
                    setSelected(dateHolder,position);
                dateHolder.date.setText(""+currentDay);
            } else if (selectedDay != -1 && count >= 0 &&selectedPostion==pagerPosition&& selectedDay + count -1 == position) {
                setSelected(dateHolder,position);
                count=-10;
            }
            dateHolder.date.setOnClickListener(view -> {
                selectPosition = dateHolder.getAdapterPosition();
                selectYear = requestYear;
                selectMonth = requestMonth;
                updateView(dateHolder,position);
            });
            // Restores the highlight when a holder is rebound at the chosen position in the same
            // month and year. It also removes the listener, so the chosen cell ignores clicks.
            if (holder.getAdapterPosition() == selectPosition && selectMonth == requestMonth && selectYear == requestYear) {
                dateHolder.date.setBackgroundResource(R.drawable.selector_btn_date_selected);
                dateHolder.date.setTextColor(context.getResources().getColor(R.color.white));
                dateHolder.date.setOnClickListener(null);
            }
        } else {
            // Only blanks met while count is armed are counted, so blanks after the match change
            // nothing.
            if(count>=0)
                count+=1;
            dateHolder.date.setText("");
        }
    }
    /**
     * Marks a cell as chosen without calling the listener, and makes it the cell that updateView
     * resets on the next click.
     */
    private void setSelected(DateHolder holder,int position){
        selectPosition = holder.getAdapterPosition();
        selectYear = requestYear;
        selectMonth = requestMonth;
        holder.date.setBackgroundResource(R.drawable.selector_btn_date_selected);
        holder.date.setTextColor(context.getResources().getColor(R.color.white));
        holder.date.setOnClickListener(null);
        holderHashMap.put(holder.getTag(), holder);
        tagPosition=position;
    }

    /**
     * Position of the highlighted cell, or -999 when none is tracked.
     */
    private int tagPosition = -999;

    /**
     * The new cell is highlighted and the listener called before the old cell at tagPosition is
     * reset and given back a click listener. tagPosition moves to the new position last, so the
     * lookup still finds the previous cell.
     */
    private void updateView(final DateHolder holder,int position) {
        holder.date.setBackgroundResource(R.drawable.selector_btn_date_selected);
        holder.date.setTextColor(context.getResources().getColor(R.color.white));
        holder.date.setOnClickListener(null);
        if (onItemClickListener != null) {
            onItemClickListener.OnClick(pagerPosition);
        }
        holderHashMap.put(holder.getTag(), holder);
        DateHolder previousHolder = holderHashMap.get(tagPosition);
        if (previousHolder != null) {
            previousHolder.date.setBackgroundColor(context.getResources().getColor(R.color.white));
            previousHolder.date.setTextColor(context.getResources().getColor(R.color.black));
            previousHolder.date.setOnClickListener(view -> {
                selectPosition = previousHolder.getAdapterPosition();
                selectYear = requestYear;
                selectMonth = requestMonth;
                updateView(previousHolder,previousHolder.getTag());
            });
            holderHashMap.put(previousHolder.getTag(), previousHolder);
        }
        tagPosition=position;
    }

    @Override
    public int getItemCount() {
        return dateList == null ? 0 : dateList.size();
    }

    public int getRequestMonth() {
        return requestMonth;
    }

    public void setRequestMonth(int requestMonth) {
        this.requestMonth = requestMonth;
    }

    public int getRequestYear() {
        return requestYear;
    }

    public void setRequestYear(int requestYear) {
        this.requestYear = requestYear;
    }

    public int getSelectPosition(){
        return selectPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Does nothing if no holder is stored at tagPosition. Otherwise it returns that cell to white
     * with black text and a working click listener, while selectPosition, selectYear and
     * selectMonth keep their values.
     */
    public void clearStutas() {
        DateHolder holder =  holderHashMap.get(tagPosition);
        if (holder != null) {
            holder.date.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.date.setTextColor(context.getResources().getColor(R.color.black));
            holder.date.setOnClickListener(view -> {
                selectPosition = holder.getAdapterPosition();
                selectYear = requestYear;
                selectMonth = requestMonth;
                updateView(holder,holder.getTag());
            });
            holderHashMap.put(holder.getTag(), holder);
            tagPosition = -999;
        }
    }

    public HashMap<Integer, DateHolder> getHolderHashMap() {
        return holderHashMap;
    }

    public interface OnItemClickListener {
        void OnClick(int pagePosition);
    }

    class DateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_date_item_date)
        Button date;
        /**
         * Position the holder was last bound at, used as its key in holderHashMap.
         */
        private int tagPosition;

        DateHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public int getTag() {
            return tagPosition;
        }
        public void setTag(int position){
            this.tagPosition=position;
        }
    }
}
