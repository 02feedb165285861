/*
 * Sets ChangeNameActivity's userName from the launching intent's "userName" string extra, which is
 * null if absent; the activity uses it to fill the field and detect an unchanged name.
 */
package com.minedex.dmportal.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChangeNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChangeNameActivity substitute = (ChangeNameActivity)target;
    substitute.userName = substitute.getIntent().getStringExtra("userName");
  }
}
