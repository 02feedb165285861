/*
 * Fills MoreActivity's two elevator lists from the Intent that started it. It looks up ARouter's
 * SerializationService and parses the string extra of the same name into a List<Elevator> for each
 * field. When no serialization service is registered, both fields keep their current values and an
 * error is logged for each.
 */
package com.minedex.dmportal.elevator.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.dmportal.elevator.bean.Elevator;

import java.util.List;

public class MoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call. A null result skips both parses.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MoreActivity substitute = (MoreActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass carries the full generic type, so the parser builds
      // Elevator elements rather than untyped maps.
      substitute.allElevators = serializationService.parseObject(substitute.getIntent().getStringExtra("allElevators"), new TypeWrapper<List<com.minedex.dmportal.elevator.bean.Elevator>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'allElevators' in class 'MoreActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    if (null != serializationService) {
      substitute.showElevatorList = serializationService.parseObject(substitute.getIntent().getStringExtra("showElevatorList"), new TypeWrapper<List<com.minedex.dmportal.elevator.bean.Elevator>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'showElevatorList' in class 'MoreActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
