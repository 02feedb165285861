/*
 * Binds EntranceAcativity's single WebView field mWebView to the view with id web, and clears it
 * again on unbind.
 */
package com.minedex.dmportal.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class EntranceAcativity_ViewBinding implements Unbinder {
  private EntranceAcativity target;

  @UiThread
  public EntranceAcativity_ViewBinding(EntranceAcativity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntranceAcativity_ViewBinding(EntranceAcativity target, View source) {
    this.target = target;

    // Throws if no view with id web exists under the root or if that view is not a WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EntranceAcativity target = this.target;
    // Clearing target right after this check makes any repeated unbind throw
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
