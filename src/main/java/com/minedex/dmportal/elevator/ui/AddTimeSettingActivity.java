/*
 * Edits one schedule entry and hands it back to the caller. onCreate reads the TimeMode and the
 * lists from the intent, and initView shows or hides rows by unit type and wires each row to a
 * picker. Each picker writes straight into the shared timeMode field and then redraws its text
 * row, so the screen and the result never drift apart. save checks the lighting fields and returns
 * that same object. The back button finishes without a result. When the shikong extra is not
 * "shikong", freeSlot picks the id before any view is built.
 */
package com.minedex.dmportal.elevator.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.elevator.adapter.LightModeRecyclerViewAdapter;
import com.minedex.dmportal.elevator.bean.LightMode;
import com.minedex.dmportal.elevator.bean.TimeMode;
import com.minedex.dmportal.elevator.customerView.MyDatePicker;
import com.minedex.dmportal.main.view.CustomTimePicker;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Adds or edits one schedule for TimeSettingActivity and returns it as RESULT_OK under the extra
 * myTimeMode. Lighting edits the name, the start and end dates (MM月dd日), the times and the
 * light mode; air units edit the times and the repeat days, which go into getLightMode().getName()
 * (每天, 周一至周五, 法定工作日 or days such as 周一、周三), the form TimeSettingActivity turns into
 * a day mask. Extras: unitType, myTimeMode, lightModeList and timeModeList (JSON, from
 * withObject), shikong ("shikong" when a row is edited, empty for a new one), yingguang (the light
 * type, handed to the mode list).
 */
@Route(path = "/dmportal/elevator/AddTimeSetting")
public class AddTimeSettingActivity extends BaseActivity {
    /**
     * Receives the back button and the save text button that initView adds.
     */
    @BindView(R.id.title_bar_att_add_setting)
    CustomTitleBar titleBar;
    @BindView(R.id.title_item_thi)
    TextView titleName;
    /**
     * Shown only for units other than lighting; tapping it opens the repeat-day dialog.
     */
    @BindView(R.id.repeat_att_add_setting)
    View repeatView;
    @BindView(R.id.time_att_add_setting_time)
    View timeView;
    @BindView(R.id.text_item_uts)
    TextView repeatText;
    /**
     * Shown only for lighting, together with timeYearView and the mode row.
     */
    @BindView(R.id.input_att_add_setting)
    View inputAttAddSettingView;
    @BindView(R.id.time_att_add_setting_year)
    View timeYearView;
    @BindView(R.id.recycle_view_att_add_setting)
    RecyclerView recyclerView;
    @BindView(R.id.input_item_thi)
    EditText inputMode;
    /**
     * Text colour given to the save button.
     */
    int colorWhite;

    private static final String MY_TIME_MODE = "myTimeMode";
    /**
     * Index i is checked in pickRepeat when the stored name contains WEEK_DAYS[i]; for example
     * 周一、周三 contains 一 and 三, so indexes 0 and 2 are checked.
     */
    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    private String unitType;
    /**
     * The entry being edited; every picker writes into it, and save returns it as is.
     */
    private TimeMode timeMode;
    /** Light modes that have a name, the ones the list can show. */
    private final List<LightMode> lightModeList = new ArrayList<>();
    private TextView dateText;
    private TextView timeText;
    /**
     * Keeps only month and day, so dates that pass through it fall in the year 1970, and start and
     * end compare within that one year.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time_setting);
        ButterKnife.bind(this);
        dateText = findViewById(R.id.date_text_att_add_setting);
        timeText = findViewById(R.id.time_text_att_add_setting);

        Intent intent = getIntent();
        unitType = intent.getStringExtra("unitType");
        // A missing extra gives a blank TimeMode, so the rest of the screen never sees null.
        timeMode = (TimeMode) intent.getSerializableExtra(MY_TIME_MODE);
        if (timeMode == null) {
            timeMode = new TimeMode();
        }
        // The light mode row and the repeat row both read getLightMode().getName(); an empty name
        // means nothing is chosen yet, which save refuses for lighting and showRepeat shows as
        // none.
        if (timeMode.getLightMode() == null) {
            LightMode lightMode = new LightMode();
            lightMode.setName("");
            timeMode.setLightMode(lightMode);
        }
        // A missing or empty extra makes parse return null, which leaves the list empty.
        List<LightMode> modes = parse(intent.getStringExtra("lightModeList"), new TypeToken<List<LightMode>>() {});
        if (modes != null) {
            for (LightMode mode : modes) {
                if (mode != null && !TextUtils.isEmpty(mode.getName())) {
                    lightModeList.add(mode);
                }
            }
        }
        // a new lighting schedule takes the lowest slot that no listed schedule uses
        if (!"shikong".equals(intent.getStringExtra("shikong"))) {
            List<TimeMode> timeModeList = parse(intent.getStringExtra("timeModeList"), new TypeToken<List<TimeMode>>() {});
            // Example: listed ids 0, 1 and 3 give slot 2.
            timeMode.setId(freeSlot(timeModeList));
        }
        String yingguang = intent.getStringExtra("yingguang");
        initView(yingguang == null ? "" : yingguang);
    }

    /**
     * Returns null for a null or empty string instead of handing it to Gson; the TypeToken carries
     * the generic element type, so the list holds LightMode or TimeMode objects.
     */
    private static <T> T parse(String json, TypeToken<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * Counts up from 0 and rescans the whole list after each hit, until a value matches no id; a
     * null list gives 0. Trace for ids [1, 0]: slot 0 hits the second entry, slot 1 hits the
     * first, slot 2 hits nothing and is returned.
     */
    private static int freeSlot(List<TimeMode> timeModeList) {
        int slot = 0;
        boolean used = true;
        while (used) {
            used = false;
            if (timeModeList != null) {
                for (TimeMode other : timeModeList) {
                    if (other.getId() == slot) {
                        used = true;
                        slot++;
                        break;
                    }
                }
            }
        }
        return slot;
    }

    @SuppressLint("CheckResult")
    private void initView(String yingguang) {
        // Any value but the exact string lighting, null included, takes the air-unit layout.
        boolean lighting = "lighting".equals(unitType);
        titleBar.setTitle(lighting ? R.string.add_time_setting_title : R.string.time_setting)
                .getPaint().setFakeBoldText(true);
        // Back finishes without setResult, so the caller gets RESULT_CANCELED.
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());
        TextView save = titleBar.addRightTextButton(R.string.time_setting_save, R.id.topbar_right_button);
        save.setTextColor(colorWhite);
        // throttleFirst keeps only the first tap in each 300 ms window, so a double tap saves
        // once.
        RxView.clicks(save).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> save());

        // Lighting shows the name, date and mode rows, and other units show the repeat row
        // instead; the time row is used by both.
        inputAttAddSettingView.setVisibility(lighting ? View.VISIBLE : View.GONE);
        timeYearView.setVisibility(lighting ? View.VISIBLE : View.GONE);
        findViewById(R.id.mode_att_add_setting).setVisibility(lighting ? View.VISIBLE : View.GONE);
        repeatView.setVisibility(lighting ? View.GONE : View.VISIBLE);

        if (lighting) {
            if (!TextUtils.isEmpty(timeMode.getName())) {
                inputMode.setText(timeMode.getName());
            }
            showDates();
            // The last entry whose mode number matches wins. -1 means no selection, and that is
            // forced whenever the current light mode has no name, as for a fresh entry.
            int selected = -1;
            for (int i = 0; i < lightModeList.size(); i++) {
                if (lightModeList.get(i).getMode() == timeMode.getLightMode().getMode()
                        && !TextUtils.isEmpty(timeMode.getLightMode().getName())) {
                    selected = i;
                }
            }
            LightModeRecyclerViewAdapter adapter = new LightModeRecyclerViewAdapter(this,
                    R.layout.item_elevator_unit_light_mode, lightModeList, selected, yingguang);
            // A tap moves the highlight and also replaces timeMode's LightMode with the list
            // object, so save's name check passes once any mode is picked.
            adapter.setOnModeClickListener(position -> {
                adapter.setSelect(position);
                timeMode.setLightMode(lightModeList.get(position));
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            // The end picker opens only after a start is confirmed. The pair is stored only if end
            // is not before start, and equal days pass: 03月01日 to 03月01日 is kept, while 05月02日 to
            // 05月01日 shows the error and stores nothing.
            RxView.clicks(timeYearView).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> pickDate(R.string.date_picker_start, start ->
                            pickDate(R.string.date_picker_end, end -> {
                                if (end.before(start)) {
                                    Toast.makeText(this, R.string.msg_err_date_order, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                timeMode.setStartDate(dateFormat.format(start));
                                timeMode.setEndDate(dateFormat.format(end));
                                showDates();
                            })));
        } else {
            showRepeat();
            RxView.clicks(repeatView).throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> pickRepeat());
        }
        showTime();
        RxView.clicks(timeView).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> pickTime());
    }

    /**
     * The start and end dates are always written together, so only the start is checked.
     */
    private void showDates() {
        if (TextUtils.isEmpty(timeMode.getStartDate())) {
            dateText.setText(R.string.time_setting_none);
        } else {
            dateText.setText(timeMode.getStartDate() + "-" + timeMode.getEndDate());
        }
    }

    /**
     * Example: 8, 5, 17 and 30 become 08:05-17:30.
     */
    private void showTime() {
        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d-%02d:%02d", timeMode.getStartHour(),
                timeMode.getStartMinute(), timeMode.getEndHour(), timeMode.getEndMinute()));
    }

    /**
     * For air units the repeat days live in the light mode's name, not in the schedule's own name.
     */
    private void showRepeat() {
        String days = timeMode.getLightMode().getName();
        if (TextUtils.isEmpty(days)) {
            repeatText.setText(R.string.time_setting_none);
        } else {
            repeatText.setText(days);
        }
    }

    /**
     * Lets the start and end pickers be chained as callbacks.
     */
    private interface OnDatePicked {
        void onPicked(Date date);
    }

    /** Shows the month calendar in a bottom dialog; confirm hands on the day shown in its header. */
    private void pickDate(int title, OnDatePicked onPicked) {
        // The BottomDialog style, bottom gravity and full-width layout make it a bottom sheet.
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        MyDatePicker picker = new MyDatePicker(this);
        dialog.setTitle(title);
        dialog.setContentView(picker);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        picker.setOnCancelClickListener(v -> dialog.dismiss());
        picker.setOnConfirmClickListener(v -> {
            Date date;
            try {
                // yyyy/MM/dd, or yyyy/M/d for today; MM月dd日 keeps month and day only
                date = dateFormat.parse(dateFormat.format(new SimpleDateFormat("yyyy/M/d", Locale.CHINA)
                        .parse(picker.getSelectDate())));
            } catch (ParseException e) {
                // When the header cannot be parsed, the dialog stays open and confirm does
                // nothing.
                return;
            }
            // Dismissing first means the chained end picker opens after the start picker has
            // closed.
            dialog.dismiss();
            onPicked.onPicked(date);
        });
        dialog.show();
    }

    private void pickTime() {
        CustomTimePicker picker = new CustomTimePicker(this);
        // The flag is true for every unit type except lighting.
        picker.setOpenOffTitle(!"lighting".equals(unitType));
        // The picker takes minutes as an index in five-minute steps: 37 gives 7, because integer
        // division drops the remainder.
        picker.setStartHour(timeMode.getStartHour()).setStartMinute(timeMode.getStartMinute() / 5)
                .setEndHour(timeMode.getEndHour()).setEndMinute(timeMode.getEndMinute() / 5);
        // Writes all four values and then redraws the row; closing without confirming leaves
        // timeMode unchanged.
        picker.setOnConfirmClickListener(v -> {
            Integer[] time = picker.getCurrentTime();
            timeMode.setStartHour(time[0]);
            timeMode.setStartMinute(time[1]);
            timeMode.setEndHour(time[2]);
            timeMode.setEndMinute(time[3]);
            showTime();
            picker.dismiss();
        });
        picker.show();
    }

    /** Multiple choice of the week days and 法定工作日; the choice is written back as a name. */
    private void pickRepeat() {
        // The array must hold the seven day labels followed by the 法定工作日 entry at index 7, the
        // same layout that repeatName reads.
        String[] items = getResources().getStringArray(R.array.time_setting_week_days);
        String days = timeMode.getLightMode().getName();
        boolean[] checked = new boolean[items.length];
        // Turns the stored name back into checks: the three fixed names first, then one check for
        // each day character found. Example: 周二、周五 checks indexes 1 and 4, and an empty name
        // checks nothing.
        if ("法定工作日".equals(days)) {
            checked[7] = true;
        } else if ("每天".equals(days)) {
            for (int i = 0; i < 7; i++) {
                checked[i] = true;
            }
        } else if ("周一至周五".equals(days)) {
            for (int i = 0; i < 5; i++) {
                checked[i] = true;
            }
        } else if (days != null) {
            for (int i = 0; i < 7; i++) {
                checked[i] = days.contains(WEEK_DAYS[i]);
            }
        }
        // checked is both the starting state and the live state. The listener flips entries as the
        // user taps, and cancel just drops them, because only confirm reads them.
        new AlertDialog.Builder(this)
                .setTitle(R.string.time_setting_repeat)
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    timeMode.getLightMode().setName(repeatName(items, checked));
                    showRepeat();
                })
                .show();
    }

    /**
     * 法定工作日 wins over any day checks. Otherwise all seven days collapse to 每天, and Monday to
     * Friday alone collapse to 周一至周五. Any other mix becomes the checked labels joined by 、 in week
     * order, and no check at all gives an empty string, which is shown as none.
     */
    private static String repeatName(String[] items, boolean[] checked) {
        if (checked[7]) {
            return items[7];
        }
        int count = 0;
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (checked[i]) {
                count++;
                if (name.length() > 0) {
                    name.append("、");
                }
                name.append(items[i]);
            }
        }
        if (count == 7) {
            return "每天";
        }
        if (count == 5 && !checked[5] && !checked[6]) {
            return "周一至周五";
        }
        return name.toString();
    }

    /**
     * Only lighting entries are checked: they need a date range and a named light mode, and a
     * blank name falls back to the hint text. Air units return whatever was picked, even with no
     * repeat days.
     */
    private void save() {
        if ("lighting".equals(unitType)) {
            if (TextUtils.isEmpty(timeMode.getStartDate())) {
                Toast.makeText(this, R.string.msg_pls_select_date, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(timeMode.getLightMode().getName())) {
                Toast.makeText(this, R.string.msg_pls_select_light_mode, Toast.LENGTH_SHORT).show();
                return;
            }
            String name = inputMode.getText().toString().trim();
            timeMode.setName(name.isEmpty() ? getString(R.string.time_setting_name_hint) : name);
        }
        // The same timeMode object goes into the result under myTimeMode.
        setResult(Activity.RESULT_OK, new Intent().putExtra(MY_TIME_MODE, timeMode));
        finish();
    }

    /**
     * An empty anonymous presenter satisfies BaseActivity; this screen sends no requests of its
     * own.
     */
    @Override
    public BasePresenter getPresenter() {
        return new BasePresenter(this) {
        };
    }
}
