/*
 * Finds MainActivity's title bar, tab bar and view pager by id and expected type in a source view
 * and assigns them to its fields. By default the source view is the window's decor view. unbind
 * clears those fields and drops the target, so a second unbind throws.
 */
package com.minedex.dmportal.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.view.NoScrollViewPager;
import com.jpeng.jptabbar.JPTabBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so every content view can be searched from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type fails here, at bind time, and the description
    // names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_main, "field 'titleBar'", CustomTitleBar.class);
    target.mTabbar = Utils.findRequiredViewAsType(source, R.id.mTabbar, "field 'mTabbar'", JPTabBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target makes a repeated unbind hit the exception above.
    this.target = null;

    target.titleBar = null;
    target.mTabbar = null;
    target.mViewPager = null;
  }
}
