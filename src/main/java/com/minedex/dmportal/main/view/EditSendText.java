/*
 * An input row for either a password or an SMS code, with a head icon, a clear icon, a send-code
 * button and a bottom line. setLoginType switches between the two modes: it sets the keyboard and
 * shows or hides the send button, which callers reach through getSendButton. Margins go through
 * the dp helpers of EditDeleteText.
 */
package com.minedex.dmportal.main.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minedex.dmportal.R;

/**
 * 密码或验证码输入框：验证码方式时带发送验证码按钮
 */
public class EditSendText extends LinearLayout {

    @BindView(R.id.icon_del_view_send)
    ImageView iconDelete;
    @BindView(R.id.icon_head_view_send)
    ImageView iconHead;
    @BindView(R.id.et_view_send)
    EditText editText;
    @BindView(R.id.tut_send_view_send)
    TextViewSendCode tut;
    @BindView(R.id.bottom_line_view_send)
    View line;

    /**
     * 1 密码，其他为验证码
     */
    private int loginType;

    public EditSendText(Context context) {
        this(context, null);
    }

    public EditSendText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_edit_send, this, true);
        ButterKnife.bind(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike EditDeleteText, this looks only at the length, so the clear icon also
                // shows on a disabled field that holds text.
                iconDelete.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        // Clearing fires the watcher above, which hides the icon.
        iconDelete.setOnClickListener(v -> editText.setText(""));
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

    public TextViewSendCode getSendButton() {
        return tut;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Type 1 takes a password and hides the send button; any other type takes a code sent by SMS.
     */
    public void setLoginType(int loginType) {
        // loginType is 0 until this is called, and until then the input type and button visibility
        // stay as the layout sets them.
        this.loginType = loginType;
        if (loginType == 1) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            tut.setVisibility(GONE);
        } else {
            // The number class brings up a digit keyboard for the code.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            tut.setVisibility(VISIBLE);
        }
    }

    /**
     * @param margin dp
     */
    public void setHeadIconMarginStart(int margin) {
        EditDeleteText.setMarginStart(iconHead, margin);
    }

    /**
     * @param margin dp
     */
    public void setSendButtonMarginEnd(int margin) {
        EditDeleteText.setMarginEnd(tut, margin);
    }
}
