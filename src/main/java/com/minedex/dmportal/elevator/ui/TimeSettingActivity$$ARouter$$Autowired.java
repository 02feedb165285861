/*
 * Fills TimeSettingActivity's injected fields from its launching Intent when ARouter.inject is
 * called. String and Serializable extras are read directly; lightModeList arrives as a string and
 * is parsed into List<LightMode> by the registered SerializationService, and stays unset if none
 * is registered.
 */
package com.minedex.dmportal.elevator.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.dmportal.elevator.bean.AirCleanData;
import com.minedex.dmportal.elevator.bean.ConditionData;
import com.minedex.dmportal.elevator.bean.LightMode;

import java.util.List;

public class TimeSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looked up on every inject call; when it is null, only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TimeSettingActivity substitute = (TimeSettingActivity)target;
    // Assigns every field even when its extra is absent, so a missing string or Serializable extra
    // sets the field to null.
    substitute.unitType = substitute.getIntent().getStringExtra("unitType");
    if (null != serializationService) {
      substitute.lightModeList = serializationService.parseObject(substitute.getIntent().getStringExtra("lightModeList"), new TypeWrapper<List<LightMode>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'lightModeList' in class 'TimeSettingActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.yingguang = substitute.getIntent().getStringExtra("yingguang");
    substitute.airCleanData = (AirCleanData) substitute.getIntent().getSerializableExtra("airCleanData");
    substitute.conditionerCleanData = (ConditionData) substitute.getIntent().getSerializableExtra("conditionerCleanData");
  }
}
