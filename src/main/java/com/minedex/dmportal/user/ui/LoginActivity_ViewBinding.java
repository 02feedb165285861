/*
 * Connects LoginActivity's bound fields to the views in its layout. The one-argument constructor
 * uses the activity's decor view as the source, and the other looks up and casts each view id into
 * the matching field. unbind clears every field and the stored target, and it may be called only
 * once per binding.
 */
package com.minedex.dmportal.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.main.view.EditDeleteText;
import com.minedex.dmportal.main.view.EditSendText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type; the quoted field name goes into the
    // error message.
    target.inputTel = Utils.findRequiredViewAsType(source, R.id.tel_edit_att_login, "field 'inputTel'", EditDeleteText.class);
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.pwd_edit_att_login, "field 'inputPwd'", EditSendText.class);
    target.textReg = Utils.findRequiredViewAsType(source, R.id.text_reg_att_log, "field 'textReg'", TextView.class);
    target.textLogin = Utils.findRequiredViewAsType(source, R.id.text_log_att_log, "field 'textLogin'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.login_btn_att_log, "field 'btn'", Button.class);
    target.userAgreement = Utils.findRequiredViewAsType(source, R.id.yhxy, "field 'userAgreement'", TextView.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.yszc, "field 'privacyPolicy'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds the target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.inputTel = null;
    target.inputPwd = null;
    target.textReg = null;
    target.textLogin = null;
    target.btn = null;
    target.userAgreement = null;
    target.privacyPolicy = null;
    target.checkbox = null;
  }
}
