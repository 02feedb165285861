/*
 * Shows a month calendar as pages of a pager with Confirm and Cancel buttons, and remembers the
 * day the user taps. The pager reports Integer.MAX_VALUE pages and opens at firstPosition, the
 * middle page, which holds the current month. Every other page's year and month come from its
 * distance to firstPosition. Building a page creates a holder, points its arrows at the
 * neighbouring pages, fills a seven-column day grid, and stores holder and grid adapter by
 * position until the page is destroyed. A tapped day calls clearStutas on the previously selected
 * page's adapter, updates the selected fields and writes the date into tv_today, which
 * getSelectDate reads.
 */
package com.minedex.dmportal.elevator.customerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.adapter.DatePickerRecycleViewAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyDatePicker extends LinearLayout {

    @BindView(R.id.date_picker_pager)
    MyViewPager viewPager;

    @BindView(R.id.date_picker_confirm)
    TextView tv_confirm;

    @BindView(R.id.date_picker_cancel)
    TextView tv_cancel;

    //显示选中的日期
    @BindView(R.id.date_picker_today)
    TextView tv_today;

    //当前的时间（动态获取）
    private int currentYear = -1, currentMonth = -1, currentDay = -1;
    //用户选中之后的时间
    private int selectedYear = -1, selectedMonth = -1, selectedDay = -1;

    //第一次进来的Position
    private int firstPosition = Integer.MAX_VALUE / 2;
    //当前选中的Position
    private int selectedPostion = Integer.MAX_VALUE / 2;

    /**
     * Created once in initView. As a non-static inner class, it reads firstPosition, the current
     * and selected fields, now and myAdapterMap of this view directly.
     */
    private DatePickerPagerAdapter datePickerPagerAdapter;

    //按页面position保存各页的适配器
    private HashMap<Integer, DatePickerRecycleViewAdapter> myAdapterMap;

    //使用通用的类来进行日历的运算和判断
    Calendar now = Calendar.getInstance();

    /**
     * Only this Context constructor is declared, so the view is built in code. The layout is
     * inflated into this LinearLayout and bound before initView, which needs viewPager.
     */
    public MyDatePicker(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.my_date_picker_pager,this);
        ButterKnife.bind(this);

        initView(context);

        // The listener fields are read at click time, so they may be set after construction. While
        // a listener is null, its button does nothing.
        tv_cancel.setOnClickListener((view) -> {

            if (onCancelCLickListener!=null) {
                onCancelCLickListener.onClick(view);
            }
        });

        tv_confirm.setOnClickListener((view) -> {

            // Both values are real after initView, so the toast appears only after
            // setSelectedPostion(-1) and a selected day of -1, the value initData stores for blank
            // cells.
            if (selectedPostion == -1 && selectedDay == -1) {
                Toast.makeText(context,"未选择任何时间",Toast.LENGTH_SHORT).show();
                return;
            }

            if (onConfirmCLickListener!=null) {
                onConfirmCLickListener.onClick(view);
            }
        });
    }

    private void initView(Context context){
        currentYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 gives currentMonth in 1 to 12, the range
        // getYearMonth works in.
        currentMonth = now.get(Calendar.MONTH) + 1;
        currentDay = now.get(Calendar.DAY_OF_MONTH);
        // getSelectedPostion returns the field itself, Integer.MAX_VALUE / 2, the same as
        // firstPosition. The pager therefore opens on the current month with over a billion pages
        // of room either way.
        selectedPostion = getSelectedPostion();
        selectedDay = currentDay;
        selectedMonth = currentMonth;
        selectedYear = currentYear;
        datePickerPagerAdapter = new DatePickerPagerAdapter(context);
        viewPager.setAdapter(datePickerPagerAdapter);
        viewPager.setCurrentItem(selectedPostion);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("onPage","position == "+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("onPage","state == "+state);
            }
        });
    }

    public String getSelectDate() {
        // While tv_today shows the date_picker_today text, today's date is built without zero
        // padding, so month 3 day 5 ends in 3/5. A tapped day is stored as 03/05.
        if (this.getContext().getString(R.string.date_picker_today).equals(tv_today.getText().toString())) {
            return currentYear+"/"+currentMonth+"/"+currentDay;
        }
        return tv_today.getText().toString();
    }

    private View.OnClickListener onCancelCLickListener, onConfirmCLickListener;

    public void setOnCancelClickListener(View.OnClickListener onCancelCLickListener){
        this.onCancelCLickListener = onCancelCLickListener;
    }

    public void setOnConfirmClickListener(View.OnClickListener onConfirmCLickListener){
        this.onConfirmCLickListener = onConfirmCLickListener;
    }

    class DatePickerPagerAdapter extends PagerAdapter{

        private Context mContext;

        private HashMap<Integer, ViewHolder> holderHashMap;

        public DatePickerPagerAdapter(Context mContext){
            this.mContext = mContext;
            holderHashMap = new HashMap<>();
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        //上下月的点击事件
        public void initClickItem(ViewHolder holder, int position){
            //点击左箭头，显示上个月
            RxView.clicks(holder.left_arrow)
                    .throttleFirst(700, TimeUnit.MILLISECONDS)
                    .subscribe((click) -> {
                        // position is the page this holder was built for, so each arrow moves to
                        // that page's own neighbour. throttleFirst keeps only the first click in
                        // each 700 ms window.
                        viewPager.setCurrentItem(position - 1);
                    });
            //点击右箭头，显示下个月
            RxView.clicks(holder.right_arrow)
                    .throttleFirst(700,TimeUnit.MILLISECONDS)
                    .subscribe((click) -> {
                        viewPager.setCurrentItem(position + 1);
                    });
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //配置各个控件
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.my_datepicker_page_item,container,false);
            ViewHolder holder = new ViewHolder(view);
            //初始化按钮点击内容
            //注意position属性一定要传递，否则当页面往右移动这些点击指针还是位于视图可见的移动前的位置！！
            initClickItem(holder, position);
            //初始化下方的RecycleView
            initListView(holder,mContext, position);
            container.addView(view);
            //按position保存当前页的ViewHolder
            holderHashMap.put(position, holder);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page out of reach is dropped with its holder and adapter; it is built anew when
            // it comes back.
            container.removeView((View) object);
            holderHashMap.remove(position);
            // myAdapterMap is not null here, because instantiateItem filled it for this page
            // through initListView.
            myAdapterMap.remove(position);
        }

        public class ViewHolder{

            @BindView(R.id.date_picker_left_arrow)
            ImageView left_arrow;

            @BindView(R.id.date_picker_year_month)
            TextView tv_year_month;

            @BindView(R.id.date_picker_right_arrow)
            ImageView right_arrow;

            @BindView(R.id.date_picker_recycler_view)
            RecyclerView recyclerView;


            public ViewHolder(View view){
                ButterKnife.bind(this,view);
            }
        }

        /**
         * Moves now one month back when isFor is true and one month forward otherwise, which is
         * the opposite sense to getYearMonth. Rolling MONTH leaves the year unchanged, so the year
         * is rolled first at the edges: from January, going back gives December of the year
         * before.
         */
        public void notifyDate(boolean isFor, int position){
            if (isFor) {
                if (now.get(Calendar.MONTH) == 0) {
                    now.roll(Calendar.YEAR, -1);
                }
                now.roll(Calendar.MONTH,-1);
                now.get(Calendar.YEAR);
                now.get(Calendar.MONTH);
            } else {
                if (now.get(Calendar.MONTH) == 11) {
                    now.roll(Calendar.YEAR, 1);
                }
                now.roll(Calendar.MONTH, 1);
                now.get(Calendar.YEAR);
                now.get(Calendar.MONTH);
            }
        }

        //根据与初始页的距离算出该页的年[0]和月[1]
        public int[] getYearMonth(boolean isFor, int position){
            int[] date = new int[2];
            int distance = Math.abs(firstPosition - position);
            int cha = distance % 12;
            if (!isFor) {
                // Going back, yearOffset counts the years crossed. With currentMonth 3 and
                // distance 3, it is 1 + 0 / 12 = 1 and the month is 12 + 3 - 3 = 12, so three
                // pages left is December of last year; distance 15 gives an offset of 2.
                int yearOffset = (currentMonth - distance > 0) ? 0 : 1 + (distance - currentMonth) / 12;
                date[0] = currentYear - yearOffset;
                date[1] = (currentMonth - cha) > 0 ? (currentMonth - cha) : (12 + currentMonth - cha);
            } else {
                // Going forward, currentMonth 11 and distance 2 give (2 + 11 - 1) / 12 = 1 year on
                // and month 11 + 2 - 12 = 1, which is January of next year.
                int yearOffset = (currentMonth + distance <= 12) ? 0 : (distance + currentMonth - 1) / 12;
                date[0] = currentYear + yearOffset;
                date[1] = (currentMonth + cha) <= 12 ? (currentMonth + cha) : (currentMonth + cha - 12);
            }
            return date;
        }

        private void initData(boolean isFor, int position, List<Integer> dataList) {
            int distance = Math.abs(firstPosition - position);
            int year = distance / 12;
            // year * 12 + distance % 12 equals distance, so month is the page distance, made
            // negative below for pages before firstPosition.
            int month = (distance % 12) + year * 12;
            if(!isFor){
                month=0-month;
            }
            // Starting from day 1 means adding months never clips the day (as from the 31st into a
            // 30-day month), so the reverse add returns exactly to the starting month. now is left
            // on day 1.
            now.set(Calendar.DAY_OF_MONTH, 1);
            now.add(Calendar.MONTH, month);
            int count = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week - 1 blank cells place
            // the 1st under its weekday; a Tuesday 1st gets two blanks.
            int week = now.get(Calendar.DAY_OF_WEEK);
            //这里是让日期以第一行就是星期日了
            now.add(Calendar.MONTH, 0 - month);
            dataList.clear();
            for (int i = 1; i < week; i++) {
                dataList.add(-1);
            }
            for (int i = 0; i < count; i++) {
                dataList.add(i + 1);
            }
            // Pads until there are more than 35 cells. At most 6 blanks plus 31 days fit, so the
            // list always ends with 36 or 37 entries.
            while (dataList.size() <= 35) {
                dataList.add(-1);
            }
        }

        private void initListView(ViewHolder holder, Context context, int position){
            int[] date;
            // The page at firstPosition takes the backward branch with distance 0, which yields
            // the current year and month.
            if (position > firstPosition) {
                date = getYearMonth(true,position);
            } else {
                date = getYearMonth(false,position);
            }
            List<Integer> dataList = new ArrayList<>();
            initData((position > firstPosition), position, dataList);
            // This runs after initClickItem because setting a click listener makes a view
            // clickable again. The left arrow on a January page and the right arrow on a December
            // page stop taking clicks.
            if (date[1] == 1) {
                holder.left_arrow.setClickable(false);
            } else if (date[1] == 12) {
                holder.right_arrow.setClickable(false);
            }
            holder.tv_year_month.setText(context.getString(R.string.date_picker_year_month, date[1]));
            // position, selectedPostion and selectedDay are copied as ints when the page is built,
            // so a page built later starts with the newer selection.
            DatePickerRecycleViewAdapter recycleViewAdapter = new DatePickerRecycleViewAdapter(context, R.layout.item_btn_date, currentDay, currentMonth, currentYear, dataList, position, selectedPostion, selectedDay);
            recycleViewAdapter.setOnItemClickListener((itemPosition) -> {
                // Clears only the previously selected page's adapter, and only while that page
                // still exists and is not this page.
                if (myAdapterMap.get(selectedPostion) != null && myAdapterMap.get(selectedPostion) != recycleViewAdapter) {
                    myAdapterMap.get(selectedPostion).clearStutas();
                }
                // The click callback reports the pager page of the clicked day, which the lookup
                // above compares with the page keys of myAdapterMap.
                selectedPostion = itemPosition;
                // Year and month are read back from the adapter, where they are set below from
                // date. The day is looked up in this page's dataList by the adapter's selected
                // index.
                selectedMonth = recycleViewAdapter.getRequestMonth();
                selectedYear = recycleViewAdapter.getRequestYear();
                selectedDay = dataList.get(recycleViewAdapter.getSelectPosition());
                tv_today.setText(selectedYear + "/" + String.format("%02d",selectedMonth) + "/" + String.format("%02d",selectedDay));
            });
            recycleViewAdapter.setRequestYear(date[0]);
            recycleViewAdapter.setRequestMonth(date[1]);
            // Seven columns match the Sunday-first rows that initData lays out.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(context,7));
            holder.recyclerView.setAdapter(recycleViewAdapter);
            if (myAdapterMap == null) {
                myAdapterMap = new HashMap<>();
            }
            myAdapterMap.put(position, recycleViewAdapter);
        }
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    /**
     * Changing firstPosition shifts the months computed for pages built afterwards, but leaves
     * pages already built and the pager's current page unchanged.
     */
    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    public int getSelectedPostion() {
        return selectedPostion;
    }

    public void setSelectedPostion(int selectedPostion) {
        this.selectedPostion = selectedPostion;
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }
}
