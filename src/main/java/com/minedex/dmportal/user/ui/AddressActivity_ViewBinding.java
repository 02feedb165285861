/*
 * Finds AddressActivity's title bar, district TextView and address EditText by id and assigns them
 * to its fields, and clears those fields again on unbind. The one-argument constructor searches
 * the activity window's decor view. findRequiredViewAsType fails if an id is missing or its view
 * has a different type.
 */
package com.minedex.dmportal.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_addr, "field 'titleBar'", CustomTitleBar.class);
    target.district = Utils.findRequiredViewAsType(source, R.id.district_att_addr, "field 'district'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address_att_addr, "field 'address'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity target = this.target;
    // target is cleared on the first unbind, so calling it a second time throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.district = null;
    target.address = null;
  }
}
