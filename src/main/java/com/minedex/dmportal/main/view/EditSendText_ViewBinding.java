/*
 * Binds the delete icon, head icon, input field, send-code text and bottom line of an EditSendText
 * into its fields, and clears them on unbind. Each id is a required lookup under the given root.
 * The stored target is nulled first, which makes unbind single-use.
 */
package com.minedex.dmportal.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class EditSendText_ViewBinding implements Unbinder {
  private EditSendText target;

  @UiThread
  public EditSendText_ViewBinding(EditSendText target) {
    // Uses the view as its own root, so the ids are searched among its own children.
    this(target, target);
  }

  @UiThread
  public EditSendText_ViewBinding(EditSendText target, View source) {
    this.target = target;

    target.iconDelete = Utils.findRequiredViewAsType(source, R.id.icon_del_view_send, "field 'iconDelete'", ImageView.class);
    target.iconHead = Utils.findRequiredViewAsType(source, R.id.icon_head_view_send, "field 'iconHead'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_view_send, "field 'editText'", EditText.class);
    // The send-code view is cast to TextViewSendCode.
    target.tut = Utils.findRequiredViewAsType(source, R.id.tut_send_view_send, "field 'tut'", TextViewSendCode.class);
    target.line = Utils.findRequiredView(source, R.id.bottom_line_view_send, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSendText target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconDelete = null;
    target.iconHead = null;
    target.editText = null;
    target.tut = null;
    target.line = null;
  }
}
