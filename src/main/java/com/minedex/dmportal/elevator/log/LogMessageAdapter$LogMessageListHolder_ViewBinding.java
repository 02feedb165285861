/*
 * Finds the three text views of one log row (direction, time and message) by view id inside the
 * row's view and stores them in the holder. unbind clears them, and a second unbind throws because
 * the target was nulled the first time.
 */
package com.minedex.dmportal.elevator.log;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class LogMessageAdapter$LogMessageListHolder_ViewBinding implements Unbinder {
  private LogMessageAdapter.LogMessageListHolder target;

  @UiThread
  public LogMessageAdapter$LogMessageListHolder_ViewBinding(LogMessageAdapter.LogMessageListHolder target,
      View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the row layout lacks the id or the view found
    // is not a TextView.
    target.isSend = Utils.findRequiredViewAsType(source, R.id.tv_log_issend, "field 'isSend'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_log_time, "field 'time'", TextView.class);
    target.commed = Utils.findRequiredViewAsType(source, R.id.tv_log_commed, "field 'commed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogMessageAdapter.LogMessageListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isSend = null;
    target.time = null;
    target.commed = null;
  }
}
