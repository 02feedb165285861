/*
 * Sets AddressActivity's userDistrict and userAddress from the launching intent's string extras
 * with the same names, so initView can show them.
 */
package com.minedex.dmportal.user.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddressActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressActivity substitute = (AddressActivity)target;
    // getStringExtra returns null when an extra is absent, and the field is then null.
    substitute.userDistrict = substitute.getIntent().getStringExtra("userDistrict");
    substitute.userAddress = substitute.getIntent().getStringExtra("userAddress");
  }
}
