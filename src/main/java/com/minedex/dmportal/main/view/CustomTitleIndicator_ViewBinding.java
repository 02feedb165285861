/*
 * Points a CustomTitleIndicator's title1, title2 and indicator fields at the views with matching
 * ids inside a source view, and clears them on unbind. The one-argument constructor uses the
 * indicator itself as the source.
 */
package com.minedex.dmportal.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class CustomTitleIndicator_ViewBinding implements Unbinder {
  private CustomTitleIndicator target;

  @UiThread
  public CustomTitleIndicator_ViewBinding(CustomTitleIndicator target) {
    this(target, target);
  }

  @UiThread
  public CustomTitleIndicator_ViewBinding(CustomTitleIndicator target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the view is missing or has the wrong type.
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1_view_ti, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2_view_ti, "field 'title2'", TextView.class);
    target.indicator = Utils.findRequiredView(source, R.id.indicator_view_ti, "field 'indicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTitleIndicator target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title1 = null;
    target.title2 = null;
    target.indicator = null;
  }
}
