/*
 * Choices are made by tapping rows in plain ListView columns, where Android-PickerView scrolls
 * wheels. The picker here is always a Dialog, while the library by default attaches its view to
 * the activity's window. Changing an earlier column refills the later ones, which then start again
 * at their first item.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (library not served): a bottom dialog with
 * up to three linked columns (the second lists the items of the first column's choice, the third
 * those of the second's), a cancel and a confirm button. Confirm tells the listener the chosen
 * index of each column and closes the dialog.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private Dialog dialog;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private final ListView[] columns = new ListView[3];
    private final int[] selected = new int[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        selected[0] = selected[1] = selected[2] = 0;
        if (dialog != null) {
            refreshColumn(0);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
            refreshColumn(0);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
        TextView cancel = button("取消", Color.parseColor("#757575"));
        cancel.setOnClickListener(v -> d.dismiss());
        TextView confirm = button("确定", Color.parseColor("#1E88E5"));
        confirm.setOnClickListener(v -> {
            listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
            d.dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < columns.length; i++) {
            final int column = i;
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // A tap sets the selection. There is no scrolling to a centred row as in the library's
            // wheels.
            list.setOnItemClickListener((parent, view, position, id) -> {
                selected[column] = position;
                if (column < 2) {
                    refreshColumn(column + 1);
                }
            });
            columns[i] = list;
            wheels.addView(list, new LinearLayout.LayoutParams(0, dp(220), 1));
        }
        root.addView(wheels);
        d.setContentView(root);
        if (d.getWindow() != null) {
            d.getWindow().setGravity(Gravity.BOTTOM);
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    /**
     * Fills a column from the choices before it, selects its first item, and refills the columns
     * after it.
     */
    private void refreshColumn(int column) {
        List<T> items;
        if (column == 0) {
            items = options1Items;
        } else if (column == 1) {
            items = options2Items == null || options2Items.size() <= selected[0]
                    ? null : options2Items.get(selected[0]);
        } else {
            items = options3Items == null || options3Items.size() <= selected[0]
                    || options3Items.get(selected[0]).size() <= selected[1]
                    ? null : options3Items.get(selected[0]).get(selected[1]);
        }
        List<String> labels = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                labels.add(String.valueOf(item));
            }
        }
        ListView list = columns[column];
        list.setVisibility(items == null ? android.view.View.GONE : android.view.View.VISIBLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, labels));
        selected[column] = 0;
        if (!labels.isEmpty()) {
            list.setItemChecked(0, true);
        }
        if (column < 2) {
            refreshColumn(column + 1);
        }
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
