/*
 * Copies launch extras from UnitDetailActivity's Intent into its @Autowired fields when ARouter
 * injection runs on it. The int and the six Serializable beans are read directly; a missing bean
 * extra leaves its field null, while a missing selectedPosition keeps the field's current value.
 * myUnits arrives as a string and is parsed only when a SerializationService is registered;
 * without one the field is untouched and only an error is logged.
 */
package com.minedex.dmportal.elevator.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UnitDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on each inject call rather than cached across activities.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UnitDetailActivity substitute = (UnitDetailActivity)target;
    substitute.selectedPosition = substitute.getIntent().getIntExtra("selectedPosition", substitute.selectedPosition);
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the full List<ElevatorUnit> type, so the parser
      // can build typed elements and not raw maps.
      substitute.myUnits = serializationService.<java.util.List<com.minedex.dmportal.elevator.bean.ElevatorUnit>>parseObject(substitute.getIntent().getStringExtra("myUnits"), new com.alibaba.android.arouter.facade.model.TypeWrapper<java.util.List<com.minedex.dmportal.elevator.bean.ElevatorUnit>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'myUnits' in class 'UnitDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.airCleanData = (com.minedex.dmportal.elevator.bean.AirCleanData) substitute.getIntent().getSerializableExtra("airCleanData");
    substitute.conditionData = (com.minedex.dmportal.elevator.bean.ConditionData) substitute.getIntent().getSerializableExtra("conditionData");
    substitute.fanData = (com.minedex.dmportal.elevator.bean.FanData) substitute.getIntent().getSerializableExtra("fanData");
    substitute.doorData = (com.minedex.dmportal.elevator.bean.DoorData) substitute.getIntent().getSerializableExtra("doorData");
    substitute.lightData = (com.minedex.dmportal.elevator.bean.LightData) substitute.getIntent().getSerializableExtra("lightData");
    substitute.elevator = (com.minedex.dmportal.elevator.bean.Elevator) substitute.getIntent().getSerializableExtra("elevator");
  }
}
