/*
 * An input row with a head icon, an edit field, a clear icon and a bottom line. The text watcher
 * and setEditDisabled both go through updateDeleteIcon, so the clear icon follows both the text
 * and the enabled state. The setInput methods pick the keyboard type and a maximum length. The
 * margin helpers turn dp into pixels and are also used by EditSendText.
 */
package com.minedex.dmportal.main.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minedex.dmportal.R;

/**
 * 带图标和一键清除的输入框，底部一条分隔线
 */
public class EditDeleteText extends LinearLayout {

    @BindView(R.id.icon_head_view_delete)
    ImageView iconHead;
    @BindView(R.id.et_view_delete)
    EditText editText;
    @BindView(R.id.icon_del_view_delete)
    ImageView iconDelete;
    @BindView(R.id.bottom_line_view_delete)
    View line;

    public EditDeleteText(Context context) {
        this(context, null);
    }

    public EditDeleteText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_edit_delete, this, true);
        ButterKnife.bind(this);
        // The clear icon shows only while there is text that can be cleared.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteIcon();
            }
        });
        // Setting empty text fires afterTextChanged, which hides the icon again.
        iconDelete.setOnClickListener(v -> editText.setText(""));
    }

    private void updateDeleteIcon() {
        // Example: a disabled field holding "abc" shows no icon, and an enabled empty field shows
        // none either.
        iconDelete.setVisibility(editText.isEnabled() && editText.length() > 0 ? VISIBLE : GONE);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getIconHead() {
        return iconHead;
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setInputNumberWithLength(int length) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces every filter on the field, so only this length limit remains; a
        // length of 6 stops input at six characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setInputTextWithLength(int length) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setInputPasswordWithLength(int length) {
        // The password variation is combined with the text class, so the characters are masked.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * A disabled field keeps its text but cannot be edited or cleared.
     */
    public void setEditDisabled(boolean disabled) {
        editText.setEnabled(!disabled);
        // Focusability follows the enabled state, so a disabled field cannot take focus.
        editText.setFocusable(!disabled);
        updateDeleteIcon();
    }

    /**
     * @param margin dp
     */
    public void setHeadIconMarginStart(int margin) {
        setMarginStart(iconHead, margin);
    }

    /**
     * @param margin dp, after the clear icon
     */
    public void setBackIconMarginEnd(int margin) {
        setMarginEnd(iconDelete, margin);
    }

    public void setLineVisibility(int visibility) {
        line.setVisibility(visibility);
    }

    static void setMarginStart(View view, int dp) {
        // The cast requires the view's layout params to be MarginLayoutParams; any other kind
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginStart(dp2px(view, dp));
        // Setting the params back requests a new layout, so the margin takes effect.
        view.setLayoutParams(params);
    }

    static void setMarginEnd(View view, int dp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMarginEnd(dp2px(view, dp));
        view.setLayoutParams(params);
    }

    private static int dp2px(View view, int dp) {
        // Converts with the screen density and truncates: 16 dp at density 2.0 gives 32 px, and 15
        // dp at 1.5 gives 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                view.getResources().getDisplayMetrics());
    }
}
