/*
 * Looks up the activity's title bar and log list by view id, stores them in the activity's fields,
 * and clears them again on unbind. The one-argument constructor searches the window's decor view.
 * unbind may run only once.
 */
package com.minedex.dmportal.elevator.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class LogActivity_ViewBinding implements Unbinder {
  private LogActivity target;

  @UiThread
  public LogActivity_ViewBinding(LogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogActivity_ViewBinding(LogActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name labels that error.
    target.titleBarAttMng = Utils.findRequiredViewAsType(source, R.id.title_bar_att_mng, "field 'titleBarAttMng'", CustomTitleBar.class);
    target.reLogMessage = Utils.findRequiredViewAsType(source, R.id.re_log_message, "field 'reLogMessage'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind throw the exception above.
    this.target = null;

    target.titleBarAttMng = null;
    target.reLogMessage = null;
  }
}
