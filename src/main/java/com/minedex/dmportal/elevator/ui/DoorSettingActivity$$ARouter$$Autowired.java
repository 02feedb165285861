/*
 * Copies the launch intent's extras into the fields of a DoorSettingActivity when ARouter injects
 * it. The two booleans keep their current field value when their extra is missing, while doorData
 * becomes null if its extra is absent.
 */
package com.minedex.dmportal.elevator.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.dmportal.elevator.bean.DoorData;

public class DoorSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DoorSettingActivity substitute = (DoorSettingActivity)target;
    substitute.isPwd = substitute.getIntent().getBooleanExtra("isPassword", substitute.isPwd);
    substitute.isOpen = substitute.getIntent().getBooleanExtra("isOpen", substitute.isOpen);
    substitute.doorData = (DoorData) substitute.getIntent().getSerializableExtra("doorData");
  }
}
