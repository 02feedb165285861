/*
 * Shows an animated fan and, for units whose part type is set and is not "PT", a radio group that
 * sends fan-speed commands over the host activity's command queue. onViewCreated binds the views,
 * reads the unit from the arguments, sets up the animation and listener using the host activity,
 * then checks the button matching the stored fan speed, and finally queues two start-up commands.
 * Radio changes pass through a 700 ms throttle and then offerConnmed's own 700 ms delayed send,
 * which keeps only the latest command. The title-button callback instead toggles the first door
 * flag on the activity's door data and queues a door command.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.minedex.base.BaseFragment;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.bean.FanData;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.equitmentutils.DoorDataUtil;
import com.minedex.dmportal.elevator.equitmentutils.FanDataUtil;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.hwangjr.rxbus.SmecRxBus;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class FanFragment extends BaseFragment implements UnitDetailActivity.RightTitleButtonListener {

    @BindView(R.id.speed_fragment_fan)
    RadioGroup fanGroup;
    @BindView(R.id.animate_round_fragment_fan)
    LottieAnimationView lottieAnimationView;
    Unbinder unbinder;
    private ElevatorUnit myUnit;
    private UnitDetailActivity activity;
    private Handler mhandle;
    /**
     * Latest pending fan command; written by offerConnmed and read when the delayed send runs. It
     * is volatile, so the posted runnable sees the most recent write.
     */
    private volatile QueueModel queueModel;
    /**
     * True when no delayed send is pending; flipped to false while one is scheduled.
     */
    private volatile boolean isnew = true;
    private BleUtill bleUtill;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unit_fan, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Order matters: initView reads myUnit from initData, and setInitData uses the activity
        // that initView assigns.
        initData();
        initView();
        setInitData();
        // The start-up commands are queued after the views are set up; they go through the
        // activity queue, not the delay in offerConnmed.
        activity.offerQueue(new QueueModel(bleUtill.setTime("0A3201")));
        activity.offerQueue(new QueueModel("13E302330035"));
    }

    private void initData() {
        if (getArguments() == null) {
            Toast.makeText(getActivity(), "WRONG!!!", Toast.LENGTH_SHORT).show();
        } else {
            myUnit = (ElevatorUnit) getArguments().getSerializable("myUnit");
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {
        mhandle = new Handler();
        activity = (UnitDetailActivity) getActivity();
        bleUtill = BleUtill.getInstance();
        bleUtill.setmBleDataCallBack((i, o) -> {
            switch (i) {
                default:
                    break;
            }
        });
        lottieAnimationView.setAnimation("fan_new.json");
        lottieAnimationView.setSpeed(2.5f);
        String partType = myUnit.getPartType();
        // A null or empty part type returns early, so no speed listener is attached and
        // playAnimation below never runs.
        if (partType == null || "".equals(partType)) return;
        // For "PT" the speed choices are hidden and no listener is attached, but the animation
        // still plays.
        if (partType.equals("PT"))
            fanGroup.setVisibility(View.GONE);
        else {
            // throttleLast forwards only the last checked id in each 700 ms window; an id matching
            // no case, such as -1 for no selection, sends nothing. Each case also sets the
            // animation speed: 2.5, 1, 2 or 3 for the first to fourth button.
            RxRadioGroup.checkedChanges(fanGroup)
                    .throttleLast(700, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Integer integer) -> {
                        switch (integer) {
                            case R.id.fan1_item_fans:
                                lottieAnimationView.setSpeed(2.5f);
                                offerConnmed(new QueueModel(FanDataUtil.setFanWork("04"), "设置风扇自动状态成功", "设置风扇自动状态失败"));
                                break;
                            case R.id.fan2_item_fans:
                                lottieAnimationView.setSpeed(1);
                                offerConnmed(new QueueModel(FanDataUtil.setFanWork("01"), "设置风扇低风状态成功", "设置风扇低风状态失败"));
                                break;
                            case R.id.fan3_item_fans:
                                lottieAnimationView.setSpeed(2);
                                offerConnmed(new QueueModel(FanDataUtil.setFanWork("02"), "设置风扇中风状态成功", "设置风扇中风状态失败"));
                                break;
                            case R.id.fan4_item_fans:
                                lottieAnimationView.setSpeed(3);
                                offerConnmed(new QueueModel(FanDataUtil.setFanWork("03"), "设置风扇高风状态成功", "设置风扇高风状态失败"));
                                break;
                        }
                    });
        }
        lottieAnimationView.playAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; calling it twice throws, so this must run once per created view.
        unbinder.unbind();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Returns a new presenter that adds nothing to the base subscribe behaviour.
        return new BasePresenter(getActivity()) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }


    /**
     * Posts a "powerSwitch" event, then sets door flag 0 to false when the unit status is "T" and
     * to true otherwise. It queues a door command built from the open flags and an initial-setting
     * array whose entry 0 is forced true, passed alongside a second getAllInitailSetting() result.
     */
    @Override
    public void buttonClick(Object o) {
        SmecRxBus.get().post("powerSwitch", "");
        if ("T".equals(myUnit.getStatus()))
            activity.doorData.getIsopen()[0] = false;
        else
            activity.doorData.getIsopen()[0] = true;
        boolean[] allInitailSetting = DoorDataUtil.getAllInitailSetting();
        allInitailSetting[0] = true;
        activity.offerQueue(new QueueModel(DoorDataUtil.setDoorWork(activity.doorData.getIsopen(), activity.doorData.getIsopenOther(), allInitailSetting, DoorDataUtil.getAllInitailSetting())));
    }

    public void ToastShow(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    // Only the latest command within a 700 ms window is sent.
    public void offerConnmed(QueueModel _model) {
        this.queueModel = _model;
        if (isnew) {
            isnew = false;
            // Example: calls at 0 ms with A and at 300 ms with B; only the first posts, and at 700
            // ms B is sent. isnew is reset before sending, so a call after that starts a new
            // window.
            mhandle.postDelayed(() -> {
                isnew = true;
                activity.offerQueue(queueModel);
            }, 700);
        }
    }

    @Override
    public void onDestroy() {
        // Drops any delayed send still pending, so a command offered less than 700 ms before
        // destruction is never queued.
        mhandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setInitData() {
        FanData fanData = activity.getFanData();
        int fanSpeed = fanData.getFanSpeed();
        fanData.isIsopen();
        // Speeds 1 to 4 check the first to fourth button; any other value leaves the group as it
        // is. Checking a button goes through the stream set up in initView, so it can also queue
        // that button's command.
        switch (fanSpeed) {
            case 0x01:
                fanGroup.check(R.id.fan1_item_fans);
                break;
            case 0x02:
                fanGroup.check(R.id.fan2_item_fans);
                break;
            case 0x03:
                fanGroup.check(R.id.fan3_item_fans);
                break;
            case 0x04:
                fanGroup.check(R.id.fan4_item_fans);
                break;
        }
    }
}
