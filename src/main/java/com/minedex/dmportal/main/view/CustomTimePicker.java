/*
 * A bottom dialog for choosing a start and an end time, each as an hour from 0 to 23 and a minute
 * in five-minute steps. The chained setters only store the initial values and the title mode, and
 * onCreate copies them into the four pickers when the dialog is first shown, so they must be
 * called before that. Change listeners keep the end time from falling before the start time.
 * Confirm only runs the caller's listener, which reads the choice through getCurrentTime.
 */
package com.minedex.dmportal.main.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class CustomTimePicker extends Dialog {
    /**
     * Initial selections, read once in initView: hours are 0 to 23, and minutes are picker indices
     * 0 to 11 rather than minutes, so index 3 selects "15".
     */
    private int startHour, startMinute, endHour, endMinute;
    private View.OnClickListener onConfirmClickListener;
    private boolean openOffTitle;
    private TextView startTitle, endTitle;
    private NumberPicker startHourPicker, startMinutePicker, endHourPicker, endMinutePicker;
    private Context context;
    /**
     * Labels shared by both minute pickers; updateMinute also copies the trimmed end list from
     * this array.
     */
    private String[] minutes;

    public CustomTimePicker(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
    }

    @SuppressLint("CheckResult")
    private void initView() {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_time_picker, null);

        TextView cancel = contentView.findViewById(R.id.cancel_view_time_picker);
        final TextView confirm = contentView.findViewById(R.id.confirm_view_time_picker);
        startTitle = contentView.findViewById(R.id.start_title_view_time_picker);
        endTitle = contentView.findViewById(R.id.end_title_view_time_picker);

        startHourPicker = contentView.findViewById(R.id.start_hour_picker_view_time_picker);
        startMinutePicker = contentView.findViewById(R.id.start_minute_picker_view_time_picker);
        endHourPicker = contentView.findViewById(R.id.end_hour_picker_view_time_picker);
        endMinutePicker = contentView.findViewById(R.id.end_minute_picker_view_time_picker);
        setContentView(contentView);

        if (getWindow() == null) {
            return;
        }
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // throttleFirst lets through only the first click in each 300 ms window, so a double tap
        // acts once.
        RxView.clicks(cancel).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> dismiss());

        // Confirm does not dismiss the dialog; the listener gets the confirm view and decides what
        // happens next.
        RxView.clicks(confirm).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (onConfirmClickListener != null) {
                onConfirmClickListener.onClick(confirm);
            }
        });


        // Blocking focus to descendants keeps the picker's inner text field from taking focus, so
        // touching a value does not open the keyboard.
        startHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        startMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endHourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        endMinutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        if (openOffTitle) {
            setOpenOffStyleTitle();
        }

        minutes = new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
        startHourPicker.setMinValue(0);
        startHourPicker.setMaxValue(23);
        endHourPicker.setMinValue(0);
        endHourPicker.setMaxValue(23);
        // The minute pickers hold indices 0 to 11 shown through the labels, so start index i
        // stands for i * 5 minutes.
        startMinutePicker.setMinValue(0);
        startMinutePicker.setMaxValue(11);
        startMinutePicker.setDisplayedValues(minutes);
        endMinutePicker.setMinValue(0);
        endMinutePicker.setMaxValue(11);
        endMinutePicker.setDisplayedValues(minutes);

        startHourPicker.setFormatter((v) -> {
            String s = String.valueOf(v);
            return v < 10 ? "0" + s : s;
        });
        endHourPicker.setFormatter((v) -> {
            String s = String.valueOf(v);
            return v < 10 ? "0" + s : s;
        });

        // Raising the end hour's minimum keeps the end hour from going earlier than the start
        // hour, and the end minutes are trimmed for the hours that are now the same.
        startHourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            endHourPicker.setMinValue(newVal);
            updateMinute();
        });
        // Changing the end hour trims the end minutes again and moves the end minute back to its
        // first allowed value.
        endHourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateMinute());

        startMinutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            updateHour();
            updateMinute();
        });

        // Start values are set before end values. setValue does not fire the listeners, so the end
        // hour's minimum is raised to the start hour here; the end minutes are not trimmed.
        startHourPicker.setValue(startHour);
        startMinutePicker.setValue(startMinute);
        updateHour();

        endHourPicker.setValue(endHour);
        endMinutePicker.setValue(endMinute);
    }


    /**
     * Always sets the end minute back to index 0, which is the earliest allowed minute. The >=
     * test catches equal hours, because the end hour's minimum keeps it from going below the start
     * hour.
     */
    public void updateMinute() {
        int startMinutePickerValue = startMinutePicker.getValue();
        this.endMinutePicker.setMinValue(0);
        this.endMinutePicker.setValue(0);

        // in the same hour the end minute may not precede the start minute
        String[] min;
        if (startHourPicker.getValue() >= endHourPicker.getValue()) {
            // Example: start index 3 ("15") gives a nine-entry list from "15" to "55", so end
            // index 0 now means 15 minutes.
            min = new String[12 - startMinutePickerValue];
            System.arraycopy(minutes, startMinutePickerValue, min, 0, min.length);
        } else {
            min = minutes;
        }
        // order matters: displayed values must never be shorter than the max value
        int length = min.length;
        // Growing from max 8 to a 12-entry list swaps the labels first and then raises max to 11.
        // Shrinking from max 11 to 9 entries lowers max to 8 first, so the labels always cover the
        // range.
        if (length > endMinutePicker.getMaxValue()) {
            this.endMinutePicker.setDisplayedValues(min);
            this.endMinutePicker.setMaxValue(length - 1);
        } else {
            this.endMinutePicker.setMaxValue(length - 1);
            this.endMinutePicker.setDisplayedValues(min);
        }
    }

    public void updateHour() {
        this.endHourPicker.setMinValue(startHourPicker.getValue());
    }


    private void setOpenOffStyleTitle() {
        startTitle.setText(R.string.unit_device_open_time);
        endTitle.setText(R.string.unit_device_off_time);
    }

    /**
     * Read only in initView, so it has an effect only if it is set before the dialog is first
     * shown.
     */
    public void setOpenOffTitle(boolean open) {
        this.openOffTitle = open;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    public CustomTimePicker setStartHour(int startHour) {
        this.startHour = startHour;
        return this;
    }

    public CustomTimePicker setStartMinute(int startMinute) {
        this.startMinute = startMinute;
        return this;
    }

    public CustomTimePicker setEndHour(int endHour) {
        this.endHour = endHour;
        return this;
    }

    public CustomTimePicker setEndMinute(int endMinute) {
        this.endMinute = endMinute;
        return this;
    }

    /**
     * The start minute is index * 5 because its list is never trimmed. The end minute is parsed
     * from its label because trimming shifts the indices: with the list starting at "15", index 2
     * means 25 minutes, not 10.
     */
    public Integer[] getCurrentTime() {
        return new Integer[]
                {startHourPicker.getValue(), startMinutePicker.getValue() * 5, endHourPicker.getValue(),
                        Integer.valueOf(endMinutePicker.getDisplayedValues()[endMinutePicker.getValue()])};
    }

    public CustomTimePicker setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }
}
