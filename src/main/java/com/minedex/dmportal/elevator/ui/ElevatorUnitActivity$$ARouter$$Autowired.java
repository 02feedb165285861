/*
 * Copies the launching intent's serializable "elevator" extra into ElevatorUnitActivity's elevator
 * field when ARouter injects into that activity, after looking up the serialization service
 * through ARouter on each inject call.
 */
package com.minedex.dmportal.elevator.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.dmportal.elevator.bean.Elevator;

public class ElevatorUnitActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ElevatorUnitActivity substitute = (ElevatorUnitActivity)target;
    substitute.elevator = (Elevator) substitute.getIntent().getSerializableExtra("elevator");
  }
}
