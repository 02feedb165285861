/*
 * Fills DoorFragment's autowired myUnit from the fragment's arguments bundle under the "myUnit"
 * key when ARouter injects into it.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;

public class DoorFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DoorFragment substitute = (DoorFragment)target;
    // Arguments must be set beforehand, since a null bundle throws here; a missing key leaves
    // myUnit null.
    substitute.myUnit = (ElevatorUnit) substitute.getArguments().getSerializable("myUnit");
  }
}
