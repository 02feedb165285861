/*
 * Shows and edits the per-door settings of an elevator unit over Bluetooth through the host
 * UnitDetailActivity, which owns the command queue, the unit list and the current DoorData. On
 * creation it queues a read command, binds listeners, fills labels and switches from the
 * activity's DoorData, and reveals only the sections whose flags are "T" on a "分门" unit. User
 * actions queue write commands and, one second later, the read command again. New data arrives
 * through the Bluetooth callback or the DOOR_DATA_SETTING bus event and is redrawn by setInitData.
 * While the fragment is resumed, a timer re-queues the read command.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseFragment;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.DoorData;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.blehelper.util.CSCheckUtil;
import com.minedex.dmportal.elevator.equitmentutils.DoorDataUtil;
import com.minedex.dmportal.elevator.ui.EmergencyCallActivity;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.util.EleUnitRefreshInstance;
import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DoorFragment extends BaseFragment implements UnitDetailActivity.RightTitleButtonListener {
    @BindView(R.id.password_status)
    TextView tv_pass_word_status;//密码层的生效状态

    @BindView(R.id.no_service_isopen)
    TextView tv_noservice_isopen;
    @BindView(R.id.pass_word_isopen)
    TextView tv_password_isopen;//密码层的开启关闭

    @BindView(R.id.noservice_status)
    TextView tv_no_service_status;//非服务层
    @BindView(R.id.alter_layout)
    RelativeLayout lg_alter;//报警解除的容器
    @BindView(R.id.password_layout)
    LinearLayout lg_password;
    @BindView(R.id.no_service_layout)
    LinearLayout lg_noservice;//非服务层的容器
    @BindView(R.id.mode1_switch)
    Switch sw_mode_1;//独立状态按钮
    @BindView(R.id.mode2_switch)
    Switch sw_mode_2;//ic状态按钮
    @BindView(R.id.mode3_switch)
    Switch sw_mode_3;//司机状态按钮
    @BindView(R.id.mode1_status)
    TextView tv_mode_1_status;//独立状态标签
    @BindView(R.id.mode2_status)
    TextView tv_mode_2_status;//ic状态标签
    @BindView(R.id.mode3_status)
    TextView tv_mode_3_status;//司机状态标签
    @BindView(R.id.mode1_layout)
    LinearLayout mode1Layout;//分门独立状态的容器
    @BindView(R.id.mode2_layout)
    LinearLayout mode2Layout;
    @BindView(R.id.mode3_layout)
    LinearLayout mode3Layout;
    @BindView(R.id.current_mode_text)
    TextView tv_current_mode;//当前状态的模式
    //轿厢音量模块
    @BindView(R.id.ll_jxyl)
    LinearLayout ll_jxyl;
    @BindView(R.id.seekbar)
    SeekBar seekBarVolume;
    @BindView(R.id.Emergency_call_setting)
    LinearLayout Emergency_call_setting;

    @BindView(R.id.man_switch)
    Switch manSwitch;//服务层召唤
    @BindView(R.id.ring_switch)
    Switch ringSwitch;
    @BindView(R.id.ll_krjc)
    LinearLayout ll_krjc;//困人检测
    @BindView(R.id.ll_jljc)
    LinearLayout ll_jljc;//报警检测

    @Autowired
    ElevatorUnit myUnit;
    /**
     * Polling subscription from startTimer; replaced on each restart and disposed on pause.
     */
    private Disposable timerDisposable;
    private UnitDetailActivity activity;
    /**
     * Per-index feature flags taken from DoorData; initeuipment reads indices 1 to 7 and ignores
     * the rest.
     */
    private boolean[] equipment;//设备状态
    /**
     * Per-index on/off bits taken from DoorData. The mode switch handlers write indices 5, 6 and 7
     * here before building a write command, and initeuipment reads it at every index of equipment,
     * so it must be at least as long as equipment.
     */
    private boolean[] isopen;//是否开启
    /**
     * Last progress reported by the volume seek bar, read when the user releases it.
     */
    private int volumeLevel;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_door, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The cast requires the host to be a UnitDetailActivity, otherwise it throws
        // ClassCastException; the fragment relies on its queue, door data and myUnits throughout.
        activity = (UnitDetailActivity) getActivity();
        // Queued before initView and setInitData, so a fresh read is requested while the UI is
        // filled from whatever DoorData the activity already holds.
        activity.offerQueue(new QueueModel("13E302530055"));
        initView();
        setInitData();
        //查看是否支持
        for (ElevatorUnit bean : activity.myUnits) {
            if ("分门".equals(bean.getName())) {
                if ("T".equals(bean.getIndependentMode())) {
                    mode1Layout.setVisibility(View.VISIBLE);
                }
                if ("T".equals(bean.getDriverMode())) {
                    mode3Layout.setVisibility(View.VISIBLE);
                }
                if ("T".equals(bean.getIcmode())) {
                    mode2Layout.setVisibility(View.VISIBLE);
                }
                if ("T".equals(bean.getCipherLayer())) {
                    lg_password.setVisibility(View.VISIBLE);
                }
                if ("T".equals(bean.getNonServiceLayer())) {
                    lg_noservice.setVisibility(View.VISIBLE);
                }
                if ("T".equals(bean.getAlarmTerminated())) {
                    lg_alter.setVisibility(View.VISIBLE);
                }
                if ("T".equals(bean.getAlarmDetection())) {
                    ll_jljc.setVisibility(View.VISIBLE);
                }
                if ("T".equals(bean.getVoip())) {
                    Emergency_call_setting.setVisibility(View.VISIBLE);
                }
                if ("T".equals(bean.getCarVolumeAdjustment())) {
                    ll_jxyl.setVisibility(View.VISIBLE);
                }
                if ("T".equals(bean.getSleepyPersonDetection())) {
                    ll_krjc.setVisibility(View.VISIBLE);
                }
            }
        }
        activity.offerQueue(new QueueModel("13E30257ff58"));
        return view;
    }

    /**
     * Disposing any previous timer first keeps at most one poll running. Because every user action
     * calls this, each action also pushes the next poll back to ten seconds. Example: started at 0
     * s, it polls at 10 s, 18 s, 26 s and so on.
     */
    private void startTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) timerDisposable.dispose();
        timerDisposable = Flowable.interval(10000, 8000, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            // The poll is skipped whenever the shared EleUnitRefreshInstance reports
            // isNeedRefreshDoorReadOnlyData as true.
            if (!EleUnitRefreshInstance.getInstance().isNeedRefreshDoorReadOnlyData()) {
                activity.offerQueue(new QueueModel("13E302530055"));
            }
        });
    }

    private void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling runs only between onResume and onPause.
        startTimer();
        EleUnitRefreshInstance.getInstance().setNeedRefreshDoorReadOnlyData();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("GET_VOLUME_BY_BLE")
    })
    public void initVolume(Object objects) {
        // The bus payload must be an Integer; any other type throws ClassCastException and null
        // fails on unboxing.
        Integer input = (Integer) objects;
        seekBarVolume.setProgress(input);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void initView() {
        //解析蓝牙返回数据回调
        BleUtill.getInstance().setBleUtilDataCallBack((type, obj) -> {
            switch (type) {
                case BleUtill.CommandSplitDoorQueryStatusRes://分门反馈数据
                    SmecRxBus.get().post("SET_DOOR_DATA", obj);
                    setInitData();
                    break;
                default:
                    break;
            }
        });
        //密码层按钮
        RxView.clicks(lg_password)
                .throttleLast(300,TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // The on/off state passed on is read back from the label text by comparing it
                    // with the power-on string, so the label is the source of that state; request
                    // code 400 tags the returned result.
                    ARouter.getInstance().build("/dmportal/elevator/DoorSettingActivity").withBoolean("isPassword", true).withBoolean("isOpen", getString(R.string.unit_device_power_on).equals(tv_password_isopen.getText().toString())).navigation(getActivity(), 400);
                });
        //非服务层按钮
        RxView.clicks(lg_noservice).throttleLast(300,TimeUnit.MILLISECONDS).subscribe(o -> {
            ARouter.getInstance().build("/dmportal/elevator/DoorSettingActivity").withBoolean("isPassword", false).withBoolean("isOpen", getString(R.string.unit_device_power_on).equals(tv_noservice_isopen.getText().toString())).navigation(getActivity(), 400);
        });
        //报警解除
        RxView.clicks(lg_alter).throttleLast(300,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            activity.offerQueue(new QueueModel(CSCheckUtil.checkCS("13E3025600")));
            Flowable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong -> activity.offerQueue(new QueueModel("13E302530055")));
            Toast.makeText(getContext(), R.string.no_alter, Toast.LENGTH_SHORT).show();
        });
        //独立状态
        sw_mode_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out changes made by setChecked in initeuipment, so redrawing
                // from device data never sends a write back.
                if (!buttonView.isPressed()) return;
                // Without the on/off array there is nothing to build a command from, so the tap
                // only flips the switch.
                if (isopen == null) return;
                if (sw_mode_1.isChecked()) {
                    isopen[7] = true;
                } else
                    isopen[7] = false;
                // setDoorWork1 combines the updated bits with getIsopenOther and a mode code ("01"
                // here, "04" for IC, "02" for driver); the two strings are the success and failure
                // messages for the queued write.
                activity.offerQueue(new QueueModel(DoorDataUtil.setDoorWork1(isopen, activity.getDoorData().getIsopenOther(), "01"), "设置分门状态成功", "设置分门状态失败"));
                // One second after the write, the read command is queued so the switches show what
                // the device now reports; startTimer then restarts polling.
                Flowable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong -> activity.offerQueue(new QueueModel("13E302530055")));
                Log.d("onCheckedChanged独立: ", DoorDataUtil.setDoorWork1(isopen, activity.getDoorData().getIsopenOther(), "01"));
                startTimer();
            }
        });
        //ic状态
        sw_mode_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) return;
                if (isopen == null) return;
                // The IC switch is inverted against its bit: checked stores false at index 5. This
                // matches initeuipment, which checks the switch when isopen[5] is false.
                if (!sw_mode_2.isChecked()) {
                    isopen[5] = true;
                } else
                    isopen[5] = false;
                activity.offerQueue(new QueueModel(DoorDataUtil.setDoorWork1(isopen, activity.getDoorData().getIsopenOther(), "04"), "设置分门状态成功", "设置分门状态失败"));
                Flowable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong -> activity.offerQueue(new QueueModel("13E302530055")));
                startTimer();
            }
        });
        //司机状态
        sw_mode_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) return;
                if (isopen == null) return;
                // The driver switch maps to index 6 directly: checked stores true.
                if (sw_mode_3.isChecked()) {
                    isopen[6] = true;
                } else
                    isopen[6] = false;
                activity.offerQueue(new QueueModel(DoorDataUtil.setDoorWork1(isopen, activity.getDoorData().getIsopenOther(), "02"), "设置分门状态成功", "设置分门状态失败"));
                Flowable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong -> activity.offerQueue(new QueueModel("13E302530055")));
                startTimer();
            }
        });
        //服务层召唤
        manSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // These two switches send no write of their own; they only schedule a re-read
                // after one second and restart polling.
                if (!buttonView.isPressed()) return;
                Flowable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong -> activity.offerQueue(new QueueModel("13E302530055")));
                startTimer();
            }
        });
        ringSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) return;
                Flowable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong -> activity.offerQueue(new QueueModel("13E302530055")));
                startTimer();
            }
        });
        //紧急呼叫设置
        Emergency_call_setting.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), EmergencyCallActivity.class));
        });
        //seekbar滑动事件
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only records the value; nothing is sent while the thumb is being dragged.
                volumeLevel = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command is built from the hex text of the level and of 89 plus the level.
                // Example: level 5 gives end "5" and num "5e", so "13E30257055e" is queued.
                String num = Integer.toHexString(89 + volumeLevel);
                String end = Integer.toHexString(volumeLevel);
                activity.offerQueue(new QueueModel("13E302570" + end + num));
                startTimer();
                Log.d("onProgressChanged: ", "13E302570" + end + num);
            }
        });
    }


    //将dp转化为px
    public int dip2px(Context context, float dpValue) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel for positive inputs.
        // Example: density 2.0 and 10.3 dp give 21.1, returned as 21.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //销毁
    @Override
    public void onDestroy() {
        // Releases the view fields bound in onCreateView; unbind throws if the binding was already
        // cleared.
        unbinder.unbind();
        super.onDestroy();
    }

    //presenter
    @Override
    protected BasePresenter getPresenter() {
        // The presenter's subscribe only calls super, so it adds no behaviour of its own.
        return new BasePresenter(getActivity()) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }

    //帮助对话框
    private void initDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.help_tip)
                .setTitle(R.string.help_title)
                .setPositiveButton(R.string.confirm, null).show();
    }

    @Override
    public void buttonClick(Object obj) {
        initDialog();
    }

    public void ToastShow(String toastText) {
        Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The parser's singleton lets go of this page's callback, which draws into its views.
        BleUtill.getInstance().setBleUtilDataCallBack(null);
    }

    /**
     * Writes the same labels that the click handlers read back, so the next navigation passes this
     * isOpen value. Example: setResult(true, false) shows power-off on the password label, and the
     * next tap sends isOpen false.
     */
    public void setResult(boolean isPassword, boolean isOpen) {
        if (isPassword) {//密码层
            tv_password_isopen.setText(isOpen ? R.string.unit_device_power_on : R.string.unit_device_power_off);
        } else {
            tv_noservice_isopen.setText(isOpen ? R.string.unit_device_power_on : R.string.unit_device_power_off);
        }
    }

    /**
     * Resets the labels to defaults first, then overwrites them from the arrays by index. Indices
     * 1 and 3 set non-service and password effectiveness, 2 and 4 their on/off labels, and 5 to 7
     * the IC, driver and independent modes. A null run mode shows as empty text.
     */
    private void initeuipment(boolean[] equipment, boolean[] isopen) {
        tv_current_mode.setText(activity.getDoorData().getRunMode() == null ? "" : activity.getDoorData().getRunMode());
        tv_mode_2_status.setText(getString(R.string.no_effective));
        tv_mode_3_status.setText(getString(R.string.no_effective));
        tv_pass_word_status.setText(getString(R.string.no_effective));
        tv_no_service_status.setText(getString(R.string.no_effective));
        tv_password_isopen.setText(R.string.unit_device_power_off);
        tv_noservice_isopen.setText(R.string.unit_device_power_on);
        for (int i = 0; i < equipment.length; i++) {
            switch (i) {
                case 1:
                    tv_no_service_status.setText(equipment[i] ? R.string.has_effective_new : R.string.no_effective);
                    break;
                case 2:
                    // A true bit at index 2 or 4 shows the power-off label and false shows
                    // power-on. Example: equipment[3] true and isopen[4] false show the password
                    // layer as effective and on.
                    tv_noservice_isopen.setText(isopen[i] ? R.string.unit_device_power_off : R.string.unit_device_power_on);
                    break;
                case 3:
                    tv_pass_word_status.setText(equipment[i] ? R.string.has_effective_new : R.string.no_effective);
                    break;
                case 4:
                    tv_password_isopen.setText(isopen[i] ? R.string.unit_device_power_off : R.string.unit_device_power_on);
                    break;
                case 5:
                    tv_mode_2_status.setText(equipment[i] ? R.string.has_effective_new : R.string.no_effective);
                    // Set in code here; the isPressed check in the listeners keeps this from
                    // sending a command.
                    sw_mode_2.setChecked(!isopen[i]);
                    break;
                case 6:
                    tv_mode_3_status.setText(equipment[i] ? R.string.has_effective_new : R.string.no_effective);
                    sw_mode_3.setChecked(isopen[i]);
                    break;
                case 7:
                    tv_mode_1_status.setText(equipment[i] ? R.string.has_effective_new : R.string.no_effective);
                    sw_mode_1.setChecked(isopen[i]);
                    break;
            }
        }
    }

    /**
     * Reads both arrays from the activity's current DoorData and redraws. It runs on creation, on
     * Bluetooth type 211 and on DOOR_DATA_SETTING.
     */
    public void setInitData() {
        DoorData doorData = activity.getDoorData();
        equipment = doorData.getEquipment();
        isopen = doorData.getIsopen();
        initeuipment(equipment, isopen);
    }

    //接收显示分门数据
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("DOOR_DATA_SETTING")
    })
    public void setDoorData(DoorData doorData) {
        // The data must be stored on the activity first because setInitData reads it back from
        // there.
        activity.setDoorData(doorData);
        setInitData();
    }
}
