/*
 * Binds the head icon, input field, delete icon and bottom line of an EditDeleteText into its
 * fields, then nulls them on unbind. A required lookup is made for each id. unbind may run only
 * once, because it clears the stored target first.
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

public class EditDeleteText_ViewBinding implements Unbinder {
  private EditDeleteText target;

  @UiThread
  public EditDeleteText_ViewBinding(EditDeleteText target) {
    // The view itself serves as the root for the lookups, so its children must already be inflated
    // inside it.
    this(target, target);
  }

  @UiThread
  public EditDeleteText_ViewBinding(EditDeleteText target, View source) {
    this.target = target;

    target.iconHead = Utils.findRequiredViewAsType(source, R.id.icon_head_view_delete, "field 'iconHead'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_view_delete, "field 'editText'", EditText.class);
    target.iconDelete = Utils.findRequiredViewAsType(source, R.id.icon_del_view_delete, "field 'iconDelete'", ImageView.class);
    // The bottom line is kept as a plain View and needs no cast.
    target.line = Utils.findRequiredView(source, R.id.bottom_line_view_delete, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDeleteText target = this.target;
    // A null target means unbind already ran, so a repeat call throws rather than silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconHead = null;
    target.editText = null;
    target.iconDelete = null;
    target.line = null;
  }
}
