/*
 * Holds the ButterKnife view binding for ForgetPswActivity: the constructor finds five views by id
 * under a root view and stores them in the activity's fields, and unbind sets those fields back to
 * null.
 */
package com.minedex.dmportal.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.view.EditDeleteText;
import com.minedex.dmportal.main.view.EditSendText;

/**
 * 忘记密码
 */

public class ForgetPswActivity_ViewBinding implements Unbinder {
    private ForgetPswActivity target;

    @UiThread
    public ForgetPswActivity_ViewBinding(ForgetPswActivity target) {
        // Uses the window's decor view as the root, so every id in the layout set by
        // setContentView can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPswActivity_ViewBinding(ForgetPswActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another class,
        // naming the field in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_forget, "field 'titleBar'", CustomTitleBar.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone_att_forget, "field 'phone'", EditDeleteText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code_att_forget, "field 'code'", EditSendText.class);
        target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd_att_forget, "field 'pwd'", EditDeleteText.class);
        target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2_att_forget, "field 'pwd2'", EditDeleteText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ForgetPswActivity target = this.target;
        // Because target is cleared next, a second unbind throws here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.phone = null;
        target.code = null;
        target.pwd = null;
        target.pwd2 = null;


    }
}
