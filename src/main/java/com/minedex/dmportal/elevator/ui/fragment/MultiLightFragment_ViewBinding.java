/*
 * Fills MultiLightFragment's twelve view fields from the given layout by id and resolves colorBlue
 * and colorRed from resources. The ids and fields match those used for JYMultiLightFragment. A
 * missing id, or a typed view of the wrong class, makes the constructor throw. unbind nulls the
 * views and can be called once only.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.makeramen.roundedimageview.RoundedImageView;

import top.defaults.colorpicker.ColorPickerView;

public class MultiLightFragment_ViewBinding implements Unbinder {
  private MultiLightFragment target;

  @UiThread
  public MultiLightFragment_ViewBinding(MultiLightFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_fragment_light, "field 'recyclerView'", RecyclerView.class);
    target.selectedColor = Utils.findRequiredViewAsType(source, R.id.color_item_ucs, "field 'selectedColor'", TextView.class);
    target.selectedModeImg = Utils.findRequiredViewAsType(source, R.id.mode_item_ucs, "field 'selectedModeImg'", RoundedImageView.class);
    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.color_picker_item_ucs, "field 'colorPickerView'", ColorPickerView.class);
    // These four required lookups return a bare View, so no class is checked for them.
    target.pickerView = Utils.findRequiredView(source, R.id.color_picker_fragment_light, "field 'pickerView'");
    target.brightnessView = Utils.findRequiredView(source, R.id.brightness_item_ucs, "field 'brightnessView'");
    target.volumeView = Utils.findRequiredView(source, R.id.volume_fragment_light, "field 'volumeView'");
    target.foreTitle = Utils.findRequiredViewAsType(source, R.id.fore_title_item_ucs, "field 'foreTitle'", TextView.class);
    target.backTitle = Utils.findRequiredViewAsType(source, R.id.back_title_item_ucs, "field 'backTitle'", TextView.class);
    target.contentFirst = Utils.findRequiredViewAsType(source, R.id.content_first_item_status_double, "field 'contentFirst'", TextView.class);
    target.contentSecond = Utils.findRequiredViewAsType(source, R.id.content_second_item_status_double, "field 'contentSecond'", TextView.class);
    target.settingView = Utils.findRequiredView(source, R.id.time_setting_fragment_light, "field 'settingView'");
    // Colour resources are read through the context of the view being bound.
    Context context = source.getContext();
    target.colorBlue = ContextCompat.getColor(context, R.color.colorClickBlue);
    target.colorRed = ContextCompat.getColor(context, R.color.colorRed);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiLightFragment target = this.target;
    // target is null after a first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the two colour ints stay.
    target.recyclerView = null;
    target.selectedColor = null;
    target.selectedModeImg = null;
    target.colorPickerView = null;
    target.pickerView = null;
    target.brightnessView = null;
    target.volumeView = null;
    target.foreTitle = null;
    target.backTitle = null;
    target.contentFirst = null;
    target.contentSecond = null;
    target.settingView = null;
  }
}
