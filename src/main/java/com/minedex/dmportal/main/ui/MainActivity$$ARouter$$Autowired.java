/*
 * Sets MainActivity's phone field from the launching intent's "phone" string extra when ARouter
 * injection runs.
 */
package com.minedex.dmportal.main.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainActivity substitute = (MainActivity)target;
    // If the extra is absent, phone stays null and MainActivity skips the user-information
    // request.
    substitute.phone = substitute.getIntent().getStringExtra("phone");
  }
}
