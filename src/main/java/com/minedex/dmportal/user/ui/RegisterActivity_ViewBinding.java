/*
 * Binds RegisterActivity's six view fields to views looked up by id, and clears them on unbind.
 * Each lookup requires the view to exist with the stated type, so a layout that drops or retypes
 * one of these ids fails at bind time with the quoted field name instead of failing later.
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

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches from the window's decor view, so the content layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_reg, "field 'titleBar'", CustomTitleBar.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name_att_reg, "field 'name'", EditDeleteText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone_att_reg, "field 'phone'", EditDeleteText.class);
        target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd_att_reg, "field 'pwd'", EditDeleteText.class);
        target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2_att_reg, "field 'pwd2'", EditDeleteText.class);
        target.code = Utils.findRequiredViewAsType(source, R.id.code_att_reg, "field 'code'", EditSendText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // Because target is nulled on the first call, a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.name = null;
        target.phone = null;
        target.pwd = null;
        target.pwd2 = null;
        target.code = null;
    }
}
