/*
 * Shows a description and a switch for either the password mode or the no-service mode of a door,
 * chosen by the isPwd extra, and reports changes over the RxBus. onCreate binds views, then
 * injects the extras, then builds the UI, so isPwd, isOpen and doorData are set before initView
 * reads them. Tapping the settings row posts CHANGE_DIALOG with showDialog true and shows a dialog
 * whose button posts it again with false; toggling the switch posts CHANGE_SWITCH. finish returns
 * the switch state as the result and also posts showDialog false.
 */
package com.minedex.dmportal.elevator.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.elevator.bean.DoorData;
import com.minedex.dmportal.elevator.bean.FloorInfo;
import com.hwangjr.rxbus.SmecRxBus;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/elevator/DoorSettingActivity")
public class DoorSettingActivity extends BaseActivity {

@BindView(R.id.title_bar_att_door)
CustomTitleBar titleBar;

@BindView(R.id.des_text)
TextView descTextView;

@BindView(R.id.setting_layout)
RelativeLayout settingLayout;

@BindView(R.id.switch_item)
Switch itemSwitch;

@Autowired(name = "isPassword")
boolean isPwd;

@Autowired(name = "isOpen")
boolean isOpen;

@Autowired
DoorData doorData;

List<FloorInfo> floorList;

protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_door_setting);
ButterKnife.bind(this);
ARouter.getInstance().inject(this);
initView();
}

@SuppressLint("CheckResult")
private void initView() {
// title
titleBar.setTitle(isPwd ? R.string.pwd_layout_des : R.string.no_service_des_text)
.getPaint().setFakeBoldText(true);
// The back button goes through the overridden finish, so the result and the closing CHANGE_DIALOG
// event are sent; throttleFirst drops further taps within 300 ms of the first.
RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
.throttleFirst(300, TimeUnit.MILLISECONDS)
.observeOn(AndroidSchedulers.mainThread())
.subscribe(o -> finish());

descTextView.setText(
isPwd
 ? getString(R.string.open_pwd_layout)
 : getString(R.string.open_no_service)
);

RxView.clicks(settingLayout).throttleFirst(300, TimeUnit.MILLISECONDS)
.subscribe(o -> {

// 封装信息
HashMap<String, Object> map = new HashMap<>();
final View dialogView = LayoutInflater.from(DoorSettingActivity.this).inflate(R.layout.dialog_door_setting, null);
final Dialog dialog = new Dialog(DoorSettingActivity.this);
dialog.setContentView(dialogView);
// Not cancelable, so back presses and outside taps leave it open; its button is what dismisses it
// and posts the matching showDialog false event.
dialog.setCancelable(false);
if(!isPwd){
TextView textView = dialogView.findViewById(R.id.text_tip_item_dialog);
textView.setText(R.string.no_service_pwd_des);
}

map.put("isPassword", isPwd);
map.put("showDialog", true);

// 切换状态
itemSwitch.setChecked(true);

// 将信息进行传递
SmecRxBus.get().post("CHANGE_DIALOG", map);

Log.d("initView: ", map.toString());

//初始化控件
dialogView.findViewById(R.id.btn_tip_item_dialog).setOnClickListener(v -> {

HashMap<String, Object> map1 = new HashMap<>();
map1.put("isPassword", isPwd);
map1.put("showDialog", false);

// 将信息进行传递
SmecRxBus.get().post("CHANGE_DIALOG", map1);

Log.d("initView: ", map1.toString());

dialog.dismiss();
});
dialog.show();
});

// The initial state is applied before the listener is attached, so restoring isOpen posts no
// CHANGE_SWITCH; the later setChecked(true) in the row handler does fire the listener when the
// switch was off.
itemSwitch.setChecked(isOpen);
itemSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
HashMap<String, Object> map = new HashMap<>();
map.put("isPassword", isPwd);
map.put("isOpen", isChecked);
SmecRxBus.get().post("CHANGE_SWITCH", map);
});
}

@Override
public void finish() {
Intent intent = new Intent();
// The result carries the switch's current state, which may differ from the injected isOpen, under
// the keys isOpen and isPwd.
intent.putExtra("isOpen",itemSwitch.isChecked());
intent.putExtra("isPwd",isPwd);

setResult(RESULT_OK,intent);

HashMap<String, Object> map1 = new HashMap<>();
map1.put("isPassword", isPwd);
map1.put("showDialog",false);

// 将信息进行传递
SmecRxBus.get().post("CHANGE_DIALOG", map1);

Log.d("initView: ", map1.toString());

super.finish();
}

///////////////////////////////////////////////////////////////////////////
// presenter
///////////////////////////////////////////////////////////////////////////
@Override
public BasePresenter getPresenter() {
// The presenter adds nothing beyond the base subscribe.
return new BasePresenter(this) {
@Override
public void subscribe() {
super.subscribe();
}
};
}
}
