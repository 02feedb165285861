/*
 * Copies launch extras from the activity's Intent into UpdateGroupActivity fields when ARouter
 * injects it. String and array fields are overwritten and become null if the extra is absent,
 * while int and boolean fields fall back to their current values.
 */
package com.minedex.dmportal.elevator.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UpdateGroupActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UpdateGroupActivity substitute = (UpdateGroupActivity)target;
    substitute.userGroupName = substitute.getIntent().getStringExtra("userGroupName");
    substitute.userGroupId = substitute.getIntent().getStringExtra("userGroupId");
    substitute.selectPosition = substitute.getIntent().getIntExtra("selectPosition", substitute.selectPosition);
    // The extra key is "Totle" with a capital T, matching the name in the field's annotation.
    substitute.totle = substitute.getIntent().getIntExtra("Totle", substitute.totle);
    substitute.allName = (java.lang.String[]) substitute.getIntent().getSerializableExtra("allName");
    substitute.isAdd = substitute.getIntent().getBooleanExtra("isAdd", substitute.isAdd);
  }
}
