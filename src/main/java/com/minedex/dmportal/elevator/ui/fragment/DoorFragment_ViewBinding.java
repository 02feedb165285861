/*
 * Wires the door fragment's status texts, mode switches, setting layouts, ring and man switches
 * and volume seek bar to views found by id under the given root view, and releases them again on
 * unbind. The constructor fills every field of the fragment in one pass, so it needs the fully
 * inflated layout. unbind detaches the fragment and nulls the same fields, so the fragment keeps
 * no destroyed views. A second unbind throws because the target has already been cleared.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class DoorFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards, and that null marks the bindings as
   * cleared.
   */
  private DoorFragment target;

  /**
   * Every lookup is required: if an id is absent from the source view, or the view found is not of
   * the requested class, ButterKnife throws, naming the field through the description string. That
   * leaves the fragment partly bound.
   */
  @UiThread
  public DoorFragment_ViewBinding(DoorFragment target, View source) {
    this.target = target;

    target.tv_mode_1_status = Utils.findRequiredViewAsType(source, R.id.mode1_status, "field 'tv_mode_1_status'", TextView.class);
    target.tv_mode_2_status = Utils.findRequiredViewAsType(source, R.id.mode2_status, "field 'tv_mode_2_status'", TextView.class);
    target.tv_mode_3_status = Utils.findRequiredViewAsType(source, R.id.mode3_status, "field 'tv_mode_3_status'", TextView.class);
    target.tv_pass_word_status = Utils.findRequiredViewAsType(source, R.id.password_status, "field 'tv_pass_word_status'", TextView.class);
    target.tv_no_service_status = Utils.findRequiredViewAsType(source, R.id.noservice_status, "field 'tv_no_service_status'", TextView.class);
    target.tv_password_isopen = Utils.findRequiredViewAsType(source, R.id.pass_word_isopen, "field 'tv_password_isopen'", TextView.class);
    target.tv_noservice_isopen = Utils.findRequiredViewAsType(source, R.id.no_service_isopen, "field 'tv_noservice_isopen'", TextView.class);
    target.sw_mode_1 = Utils.findRequiredViewAsType(source, R.id.mode1_switch, "field 'sw_mode_1'", Switch.class);
    target.sw_mode_2 = Utils.findRequiredViewAsType(source, R.id.mode2_switch, "field 'sw_mode_2'", Switch.class);
    target.sw_mode_3 = Utils.findRequiredViewAsType(source, R.id.mode3_switch, "field 'sw_mode_3'", Switch.class);
    target.Emergency_call_setting = Utils.findRequiredViewAsType(source, R.id.Emergency_call_setting, "field 'Emergency_call_setting'", LinearLayout.class);
    target.lg_password = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'lg_password'", LinearLayout.class);
    target.lg_noservice = Utils.findRequiredViewAsType(source, R.id.no_service_layout, "field 'lg_noservice'", LinearLayout.class);
    target.lg_alter = Utils.findRequiredViewAsType(source, R.id.alter_layout, "field 'lg_alter'", RelativeLayout.class);
    target.tv_current_mode = Utils.findRequiredViewAsType(source, R.id.current_mode_text, "field 'tv_current_mode'", TextView.class);
    target.mode1Layout = Utils.findRequiredViewAsType(source, R.id.mode1_layout, "field 'mode1Layout'", LinearLayout.class);
    target.mode2Layout = Utils.findRequiredViewAsType(source, R.id.mode2_layout, "field 'mode2Layout'", LinearLayout.class);
    target.mode3Layout = Utils.findRequiredViewAsType(source, R.id.mode3_layout, "field 'mode3Layout'", LinearLayout.class);
    target.ll_jljc = Utils.findRequiredViewAsType(source, R.id.ll_jljc, "field 'll_jljc'", LinearLayout.class);
    target.ll_jxyl = Utils.findRequiredViewAsType(source, R.id.ll_jxyl, "field 'll_jxyl'", LinearLayout.class);
    target.ll_krjc = Utils.findRequiredViewAsType(source, R.id.ll_krjc, "field 'll_krjc'", LinearLayout.class);
    target.ringSwitch = Utils.findRequiredViewAsType(source, R.id.ring_switch, "field 'ringSwitch'", Switch.class);
    target.manSwitch = Utils.findRequiredViewAsType(source, R.id.man_switch, "field 'manSwitch'", Switch.class);
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBarVolume'", SeekBar.class);
  }

  /**
   * Subclasses that override this must call super so the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DoorFragment target = this.target;
    // Guards against a repeated unbind, which would otherwise silently null the fields of a
    // fragment that may have been bound again through a new binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so once the check above passes, even a
    // later failure cannot let unbind run on the same fragment twice.
    this.target = null;

    // Only the view fields assigned in the constructor are cleared, one for one with the lookups
    // above; a field added there needs a matching line here.
    target.tv_mode_1_status = null;
    target.tv_mode_2_status = null;
    target.tv_mode_3_status = null;
    target.tv_pass_word_status = null;
    target.tv_no_service_status = null;
    target.tv_password_isopen = null;
    target.tv_noservice_isopen = null;
    target.sw_mode_1 = null;
    target.sw_mode_2 = null;
    target.sw_mode_3 = null;
    target.Emergency_call_setting = null;
    target.lg_password = null;
    target.lg_noservice = null;
    target.lg_alter = null;
    target.tv_current_mode = null;
    target.mode1Layout = null;
    target.mode2Layout = null;
    target.mode3Layout = null;
    target.ll_jljc = null;
    target.ll_jxyl = null;
    target.ll_krjc = null;
    target.ringSwitch = null;
    target.manSwitch = null;
    target.seekBarVolume = null;
  }
}
