/*
 * A dialog pinned to the bottom of the screen at full width, listing the given strings as tappable
 * rows above a cancel row. The rows are built once from the options list when the dialog is first
 * created. Tapping row i reports i to the option listener, and cancel forwards its view to the
 * cancel listener. No tap here closes the dialog, so the listeners decide whether to dismiss it.
 */
package com.minedex.dmportal.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minedex.dmportal.R;

import java.util.List;

/**
 * 底部选项弹窗：一列选项，下方一个取消按钮。点击选项回调其位置。
 */
public class BottomDialog extends Dialog {

    public interface OnOptionClickListener {
        void onOptionClick(int position);
    }

    private final List<String> options;
    private OnOptionClickListener onOptionClickListener;
    private View.OnClickListener onCancelButtonClickListener;

    public BottomDialog(Context context, List<String> options) {
        super(context, R.style.BottomDialog);
        this.options = options;
    }

    /**
     * Returns this so the setters can be chained; the listener is read at tap time, so it may be
     * set before or after the dialog is shown.
     */
    public BottomDialog setOnOptionClickListener(OnOptionClickListener listener) {
        this.onOptionClickListener = listener;
        return this;
    }

    public BottomDialog setOnCancelButtonClickListener(View.OnClickListener listener) {
        this.onCancelButtonClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.view_bottom_dialog, null);
        LinearLayout optionsLayout = contentView.findViewById(R.id.options_view_bottom_dialog);
        for (int i = 0; i < options.size(); i++) {
            // Inflated against optionsLayout without attaching, so the row gets that layout's
            // params before addView.
            TextView option = (TextView) inflater.inflate(R.layout.item_bottom_dialog, optionsLayout, false);
            option.setText(options.get(i));
            final int position = i;
            option.setOnClickListener(v -> {
                if (onOptionClickListener != null) {
                    onOptionClickListener.onOptionClick(position);
                }
            });
            optionsLayout.addView(option);
        }
        contentView.findViewById(R.id.cancel_view_bottom_dialog).setOnClickListener(v -> {
            if (onCancelButtonClickListener != null) {
                onCancelButtonClickListener.onClick(v);
            }
        });
        setContentView(contentView);
        // Bottom gravity with a MATCH_PARENT width makes the dialog a full-width sheet whose
        // height follows its rows.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
