/*
 * Fills SearchActivity's elevator list by parsing the "elevatorsForSearch" string extra through
 * ARouter's SerializationService into a List<Elevator>. When no serialization service is
 * registered, the field is left unchanged and an error is logged.
 */
package com.minedex.dmportal.elevator.ui;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.dmportal.elevator.bean.Elevator;

import java.util.List;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    if (null != serializationService) {
      // The TypeWrapper subclass keeps the generic element type, so the parser builds Elevator
      // items.
      substitute.elevatorsForSearch = serializationService.parseObject(substitute.getIntent().getStringExtra("elevatorsForSearch"), new TypeWrapper<List<com.minedex.dmportal.elevator.bean.Elevator>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'elevatorsForSearch' in class 'SearchActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
