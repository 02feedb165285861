/*
 * Drives the air-conditioner panel of an elevator unit. It queues query and setting commands
 * through the host UnitDetailActivity and the RxBus "OFFERQUEUE_COMMED" tag, and echoes the unit's
 * reported state back into the controls. On view creation it reads the unit from the arguments,
 * queues a time sync and three status queries, and requests holidays. It also shows a loading
 * state that the first echo ends 500 ms later, or that a 5 s timer ends otherwise. The mode,
 * temperature, clean and fan controls all lead to offerConnmed, which rebuilds one hex setting
 * string from mode, fans, the seek arc and the activity's shared ConditionData, then sends it
 * after a 500 ms batch. While resumed, a timer repeats the status queries, and each
 * "SET_CONDITIONER_CLEAN_DATA" event redraws the controls through setInitView.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseFragment;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.ConditionData;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.equitmentutils.ConditionDataUtil;
import com.minedex.dmportal.elevator.presenter.GetListHolidayPresenter;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.main.view.BottomDialog;
import com.minedex.dmportal.util.EleUnitRefreshInstance;
import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;
import com.triggertrap.seekarc.SeekArc;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConditionerFragment extends BaseFragment implements UnitDetailActivity.RightTitleButtonListener {

    @BindView(R.id.animate_snow_fragment_conditioner)
    LottieAnimationView lottieSnow;
    @BindView(R.id.animate_round_fragment_conditioner)
    LottieAnimationView lottieRound;
    @BindView(R.id.seek_bar_fragment_conditioner)
    SeekArc seekBarTemp;
    @BindView(R.id.fan1_item_fans)
    RadioButton fan1ItemFans;
    @BindView(R.id.fan2_item_fans)
    RadioButton fan2ItemFans;
    @BindView(R.id.fan3_item_fans)
    RadioButton fan3ItemFans;
    @BindView(R.id.fan4_item_fans)
    RadioButton fan4ItemFans;
    @BindView(R.id.mode_fragment_conditioner)
    RadioGroup modeGroup;
    /**
     * Mode code that goes into the command and is stored as the type: "1", "2", "5" or "4", set by
     * the mode radio listener; it starts as "1".
     */
    String mode = "1";
    /**
     * Fan code that goes into the command and is stored as fanvolume: "01", "03" or "04", set from
     * the speed dialog or setInitView; it starts as "01".
     */
    String fans = "01";
    @BindView(R.id.temp_down_fragment_conditioner)
    ImageView reduceTemp;
    @BindView(R.id.temp_up_fragment_conditioner)
    ImageView addTemp;
    @BindView(R.id.clean_fragment_conditioner)
    View clean;
    @BindView(R.id.speed_fragment_conditioner)
    LinearLayout speedView;
    @BindView(R.id.time_fragment_conditioner)
    View timeSetting;
    @BindView(R.id.temp_count_fragment_conditioner)
    TextView tempCount;
    //设备维保
    @BindView(R.id.tv_equitment)
    TextView tvEquitment;

    @BindView(R.id.title_first_item_status_double)
    TextView titleStatus;
    @BindView(R.id.content_first_item_status_double)
    TextView contentStatus;
    @BindView(R.id.title_second_item_status_double)
    TextView titleVoc;
    @BindView(R.id.content_second_item_status_double)
    TextView contentVoc;
    @BindView(R.id.container_second_item_status_double)
    LinearLayout vocView;
    @BindView(R.id.line_first_item_status_double)
    View line;
    @BindColor(R.color.colorWhite)
    int colorWhite;

    /**
     * Found inside the clean row by initView rather than bound by ButterKnife, so it is null until
     * initView runs; initEvent and offerConnmed both read it.
     */
    private Switch cleanmode;
    private BleUtill bleUtill;
    private BottomDialog dialog;

    /**
     * Created in initData; it carries the delayed send of offerConnmed and is emptied in
     * onDestroy.
     */
    private Handler mhandle;

    /**
     * Cast from getActivity in initData, so the fragment must be hosted by a UnitDetailActivity;
     * its ConditionData is the state shared by the controls, the echo and the delayed send.
     */
    private UnitDetailActivity activity;

    //下发命令的延迟任务是否空闲
    private volatile boolean isnew = true;
    /** The latest panel command, sent by the pending delayed send. */
    private volatile String modeCommed;
    private boolean isfirst = true;

    private ElevatorUnit myUnit;

    /**
     * Handle of the polling interval; startTimer disposes the old one before storing a new one,
     * and stopTimer disposes it.
     */
    private Disposable timerDisposable;

    private String commedding = "";

    Unbinder unbinder;

    private boolean notSendCommand = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_unit_conditioner, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Order matters: initData sets myUnit and activity, which initView and initEvent read, and
        // initView finds cleanmode before initEvent subscribes to its clicks.
        initData();
        initView();
        initEvent();
        // While loading, offerConnmed sends nothing, so writing echoed state into the controls
        // does not send it back; the 5 s timer ends loading if no echo arrives.
        showLoading();
        Flowable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if(isLoading()) {
                        hideLoading();
                    }
                });
        //获取最新数据
        EleUnitRefreshInstance.getInstance().setRefreshConditionAllData();
    }

    @Override
    public void onResume() {
        // Polling runs only between onResume and onPause.
        super.onResume();
        //轮询
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    private void initData() {
        // An ElevatorUnit is expected under "myUnit"; without it myUnit stays null and initView's
        // getPartType call throws.
        if (getArguments() != null) {
            myUnit = (ElevatorUnit) getArguments().getSerializable("myUnit");
        }
        mhandle = new Handler();
        activity = (UnitDetailActivity) getActivity();
        bleUtill = BleUtill.getInstance();
        // Replaces the BleUtill singleton's data callback with one that ignores both values.
        bleUtill.setmBleDataCallBack((p1, p2) -> {

        });
        //进入界面同步时间
        activity.offerQueue(new QueueModel(bleUtill.setTime("0A2201")));
        //空调设备状态查询
        SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel("13E302240026"));
        //空调设备故障码查询
        SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel("13E302240127"));
        //查询空调维保相关属性
        SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel("13E302240228"));
        //法定节假日同步
        new GetListHolidayPresenter(getActivity()).getListHoliday();
    }

    private void initEvent() {
        Resources resources = getResources();
        // Emits the checked radio id; each change sets mode, swaps the animations and arc colour,
        // then calls offerConnmed, which sends only when not loading.
        RxRadioGroup.checkedChanges(modeGroup).observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                    // Stops the running animations before new assets are set and replayed below.
                    lottieSnow.clearAnimation();
                    lottieRound.clearAnimation();
                    switch (id) {
                        case R.id.fan1_item_fans:
                            mode = "1";
                            //自动
                            lottieRound.setAnimation("conditioner_round_blue.json");
                            lottieSnow.setAnimation("conditioner_snow.json");
                            // Auto keeps the overlay animation hidden; the other three modes show
                            // it.
                            lottieSnow.setVisibility(View.INVISIBLE);
                            seekBarTemp.setArcColor(resources.getColor(R.color.colorClickBlue));
                            seekBarTemp.setProgressColor(resources.getColor(R.color.colorClickBlue));
                            break;
                        case R.id.fan2_item_fans:
                            mode = "2";
                            //制冷
                            lottieRound.setAnimation("conditioner_round_blue.json");
                            lottieSnow.setAnimation("conditioner_snow.json");
                            lottieSnow.setVisibility(View.VISIBLE);
                            seekBarTemp.setArcColor(resources.getColor(R.color.colorClickBlue));
                            seekBarTemp.setProgressColor(resources.getColor(R.color.colorClickBlue));
                            break;
                        case R.id.fan3_item_fans:
                            // Heat uses mode code "5", matching case 5 in setInitView; fan4 uses
                            // "4" and is also the button setInitView checks for any unmatched
                            // type.
                            mode = "5";
                            //制热
                            lottieRound.setAnimation("conditioner_round_orange.json");
                            lottieSnow.setVisibility(View.VISIBLE);
                            lottieSnow.setAnimation("conditioner_fire.json");
                            seekBarTemp.setArcColor(resources.getColor(R.color.conditioner_orange));
                            seekBarTemp.setProgressColor(resources.getColor(R.color.conditioner_orange));
                            break;
                        case R.id.fan4_item_fans:
                            mode = "4";
                            //送风
                            lottieRound.setAnimation("conditioner_round_green.json");
                            lottieSnow.setVisibility(View.VISIBLE);
                            lottieSnow.setAnimation("conditioner_leaf.json");
                            seekBarTemp.setArcColor(resources.getColor(R.color.conditioner_green));
                            seekBarTemp.setProgressColor(resources.getColor(R.color.conditioner_green));
                            break;
                    }
                    offerConnmed();
                    lottieRound.playAnimation();
                    lottieSnow.playAnimation();
                });

        // throttleFirst keeps the first tap in each 300 ms and drops the rest.
        RxView.clicks(reduceTemp).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o1 -> {
                    //刷新时间状态
                    startTimer();
                    int progress = seekBarTemp.getProgress();
                    // Lowers only when progress is 1..16, so the floor is progress 0, which is 16
                    // degrees. The text shows the new value before the arc moves: progress 10 (26
                    // degrees) shows 25 and moves to 9.
                    if (progress < 17 && progress > 0) {
                        tempCount.setText(getString(R.string.number_pure, progress + 15));
                        seekBarTemp.setProgress(progress - 1);
                        offerConnmed();
                    }
                });
        RxView.clicks(addTemp).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o1 -> {
                    //刷新时间状态
                    startTimer();
                    int progress = seekBarTemp.getProgress();
                    // Raises only for progress 0..15, capping at progress 16, which is 32 degrees;
                    // progress 15 (31 degrees) shows 32 and moves to 16.
                    if (progress < 16 && progress >= 0) {
                        tempCount.setText(getString(R.string.number_pure, progress + 17));
                        seekBarTemp.setProgress(progress + 1);
                        offerConnmed();
                    }
                });
        seekBarTemp.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int i, boolean b) {
                // Temperature is progress plus 16, the same offset that offerConnmed and
                // setInitView use.
                tempCount.setText(getString(R.string.number_pure, (i + 16)));
                //标记只读数据需要刷新
                EleUnitRefreshInstance.getInstance().setNeedRefreshConditionReadOnlyData();
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            // Dragging only updates the text; the command goes out when the finger lifts.
            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                //刷新时间状态
                startTimer();
                offerConnmed();
            }
        });
        // The last tap in each 300 ms counts, handled on the main thread.
        RxView.clicks(cleanmode).throttleLast(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o1 -> {
                    // Writes runmode 2 or 4 here, but offerConnmed rewrites runmode from the
                    // switch and runstate, so the value sent comes from there.
                    if(cleanmode.isChecked()) {
                        //清洁开启
                        activity.getConditonData().setRunmode(2);
                    } else {
                        //清洁关闭
                        activity.getConditonData().setRunmode(4);
                    }
                    //刷新时间状态
                    startTimer();
                    offerConnmed();
                });
        // The speed row opens a bottom sheet of auto, low and high; throttleLast handles the last
        // tap in each 300 ms.
        RxView.clicks(speedView).throttleLast(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o1 -> {
                    // The dialog and its listeners are built once and reused, with the option
                    // labels captured at that time.
                    if (dialog == null) {
                        List<String> options = new ArrayList<>();
                        options.add(getString(R.string.auto));
                        options.add(getString(R.string.low_speed));
                        options.add(getString(R.string.high_speed));
                        dialog = new BottomDialog(getActivity(), options);
                        // Index 0 maps to "04" (auto), 1 to "01" (low) and any other index to "03"
                        // (high), the same codes that setInitView maps back to labels.
                        dialog.setOnOptionClickListener(index -> {
                            if (index == 0) {
                                fans = "04";
                            } else if (index == 1) {
                                fans = "01";
                            } else {
                                fans = "03";
                            }
                            ((TextView) speedView.findViewById(R.id.text_item_uts)).setText(options.get(index));
                            dialog.dismiss();
                            offerConnmed();
                        }).setOnCancelButtonClickListener(view -> {
                            dialog.dismiss();
                        }).create();
                    }
                    //刷新时间状态
                    startTimer();
                    dialog.show();
                });
        RxView.clicks(timeSetting).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o1 -> {
                    // Opens the time setting screen with the shared ConditionData under request
                    // code 200; this click neither restarts polling nor sends a command.
                    ARouter.getInstance().build("/dmportal/elevator/TimeSettingActivity").withString("unitType", "airConditioner")
                            .withSerializable("conditionerCleanData", activity.getConditonData())
                            .navigation(getActivity(), 200);

                });

    }



    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void initView() {
        titleStatus.setTextColor(colorWhite);
        contentStatus.setTextColor(colorWhite);
        ((TextView) timeSetting.findViewById(R.id.title_item_itr)).setText(getString(R.string.add_time_setting));
        // Looked up before the LN/DL branch below sets clean to null, so cleanmode stays usable
        // for every part type.
        cleanmode = clean.findViewById(R.id.switch_item_its);
        //根据电梯类型显示不同的控件。
        String type = myUnit.getPartType();
        // With a null or empty part type no rows are hidden and the mode buttons keep their layout
        // labels and icons.
        if (type != null && !"".equals(type)) {
            // LN and DL hide the VOC and clean rows and drop those view references; contentVoc
            // keeps its reference and setInitView still writes to it.
            if (type.equals("LN") || type.equals("DL")) {
                //这些类型不显示VOC和清洁
                clean.setVisibility(View.GONE);
                titleVoc.setVisibility(View.GONE);
                contentVoc.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                clean = null;
                titleVoc = null;
                line = null;
                vocView.setVisibility(View.GONE);
                vocView = null;
            } else {
                line.setBackgroundColor(colorWhite);
                titleVoc.setTextColor(colorWhite);
                titleVoc.setText(R.string.unit_status_voc);
                contentVoc.setTextColor(colorWhite);
                contentVoc.setText(getString(R.string.unit_status_voc_good));
            }
            titleStatus.setTextColor(colorWhite);
            contentStatus.setTextColor(colorWhite);
            // DL and DLDKJ also hide the heat button, so DL loses both the clean row and heat.
            if(type.equals("DL") || type.equals("DLDKJ")) {
                //这些类型去掉制热
                modeGroup.findViewById(R.id.fan3_item_fans).setVisibility(View.GONE);
            }

            // Labels and icons for the four modes in the order used by initEvent: auto, cold,
            // heat, wind.
            Resources resources = getResources();
            fan1ItemFans.setText(R.string.auto);
            fan1ItemFans.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_cd_status_auto), null, null);
            fan2ItemFans.setText(R.string.unit_conditioner_cold);
            fan2ItemFans.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_cd_status_cold), null, null);
            fan3ItemFans.setText(R.string.unit_conditioner_heat);
            fan3ItemFans.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_cd_status_heat), null, null);
            fan4ItemFans.setText(R.string.unit_conditioner_wind);
            fan4ItemFans.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.selector_cd_status_wind), null, null);
        }
    }

    @Override
    public void buttonClick(Object o) {
        SmecRxBus.get().post("powerSwitch", "");
        activity.offerQueue(new QueueModel("13E30A2205020000000000000033"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made for this view.
        unbinder.unbind();
    }

    @Override
    protected BasePresenter getPresenter() {
        // A presenter whose subscribe only defers to BasePresenter.
        return new BasePresenter(getActivity()) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }

    /**
     * Builds the panel setting string from the current controls and the shared ConditionData and
     * schedules it for sending; each control listener and setCleanMode call it.
     */
    public void offerConnmed() {
        /**
         * 加载数据时不下发命令
         */
        if (isLoading()) {
            // Skipped during loading so the echo in setInitView, which checks a radio button, does
            // not send the state straight back.
            return;
        }
        // Clean on gives runmode 1 when runstate is 4, 5 or 6, and runmode 2 otherwise; clean off
        // gives 4.
        if (cleanmode.isChecked()) { //清洁开启
            if (activity.getConditonData().getRunstate() == 4 || activity.getConditonData().getRunstate() == 5 || activity.getConditonData().getRunstate() == 6) {
                activity.getConditonData().setRunmode(1);
            } else {
                activity.getConditonData().setRunmode(2);
            }
        } else { //清洁关闭
            activity.getConditonData().setRunmode(4);
        }

        // Maps runmode to the clean byte: 1 or 2 give "01", and anything else gives "02" with
        // runmode reset to 4. After the block above, runmode is already 1, 2 or 4.
        String cleanMode = "02";
        if (activity.getConditonData().getRunmode() == 1) {
            cleanMode = "01";
            activity.getConditonData().setRunmode(1);
        } else if (activity.getConditonData().getRunmode() == 2) {
            cleanMode = "01";
            activity.getConditonData().setRunmode(2);
        } else {//其他情况都按关闭处理
            cleanMode = "02";
            activity.getConditonData().setRunmode(4);
        }

        if (activity.getConditonData().getRunmode() == 0) {
            activity.getConditonData().setRunmode(1);
            cleanMode = "01";
        }

        // Concatenates hasmode, mode, fans, the temperature in lowercase hex, runmode as two hex
        // digits and the clean byte. With mode "2", fans "01", progress 10 (26 degrees), runmode 4
        // and clean off, the part after hasmode is "2", "01", "1a", "04", "02". Temperatures
        // 16..32 always print as two hex digits.
        modeCommed = activity.getConditonData().getHasmode() + mode + fans + Integer.toHexString(seekBarTemp.getProgress() + 16) + String.format("%02x", activity.getConditonData().getRunmode()) + cleanMode;

        // Only one delayed send is pending at a time. Calls that arrive while isnew is false only
        // update modeCommed, so a rapid burst of changes sends the string built by the last call.
        if (isnew) {
            isnew = false;
            // The 500 ms delay batches quick UI changes. The lambda reads mode, fans, the seek bar
            // and modeCommed when it runs, so it stores and sends the latest values.
            mhandle.postDelayed(() -> {
                // Stores the values actually sent into the shared ConditionData, so later reads of
                // it match the command.
                activity.getConditonData().setType(Integer.parseInt(mode));
                activity.getConditonData().setFanvolume(Integer.parseInt(fans));
                activity.getConditonData().setSettemperature(seekBarTemp.getProgress() + 16);
                //标记只读数据需要刷新
                EleUnitRefreshInstance.getInstance().setNeedRefreshConditionReadOnlyData();
                // Queues the converted string on the activity together with a success and a
                // failure message.
                activity.offerQueue(new QueueModel(ConditionDataUtil.setConditionMode(modeCommed),  "空调状态设置成功",  "空调状态设置失败"));
                // Cleared only after queuing, so a call arriving during the 500 ms only refreshes
                // modeCommed, and the next call after this starts a new delay.
                isnew = true;
            }, 500);
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending delayed send so it does not run after destruction.
        mhandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setInitView() {
        // Copies the shared ConditionData into the controls; refreshCleanMode calls it on each
        // echo.
        ConditionData initdata = activity.getConditonData();

        initdata.getHasmode();
        int type = initdata.getType();
        int settemperature = initdata.getSettemperature();
        int runmode = initdata.getRunmode();
        int fanvolume = initdata.getFanvolume();
        initdata.getRunstate();
        initdata.getCleansingrun();

        tempCount.setText(settemperature + "");
        // Inverse of the +16 offset: 26 degrees sets progress 10.
        seekBarTemp.setProgress(settemperature - 16);
        // Fan volume 1, 3 and 4 set both the label and fans; 2 blanks the label and leaves fans as
        // it was, and other values change nothing.
        switch (fanvolume) {
            case 1:
                ((TextView) speedView.findViewById(R.id.text_item_uts)).setText(R.string.unit_device_fan_lowwind);
                fans = "01";
                break;
            case 2:
                ((TextView) speedView.findViewById(R.id.text_item_uts)).setText("");
                break;
            case 3:
                ((TextView) speedView.findViewById(R.id.text_item_uts)).setText(R.string.unit_device_fan_hightwind);
                fans = "03";
                break;
            case 4:
                ((TextView) speedView.findViewById(R.id.text_item_uts)).setText(R.string.unit_device_fan_automaticwind);
                fans = "04";
                break;
        }
        notSendCommand = true;
        // When the checked id changes, the initEvent mode listener sets mode, redraws the
        // animations and calls offerConnmed; unmatched types fall to the wind button, mode "4".
        switch (type) {
            case 1:
                modeGroup.check(R.id.fan1_item_fans);
                break;
            case 2:
                modeGroup.check(R.id.fan2_item_fans);
                break;
            case 5:
                modeGroup.check(R.id.fan3_item_fans);
                break;
            default:
                modeGroup.check(R.id.fan4_item_fans);
                break;
        }
        // Any runmode but 4 shows clean as on. setChecked raises no click, so the clean-switch
        // subscription does not run here.
        if (runmode != 4) {
            cleanmode.setChecked(true);
        } else {
            cleanmode.setChecked(false);
        }

        String airquality = initdata.getAirquality();

        contentVoc.setText(airquality + "");

        String breakdown = initdata.getBreakdown();
        String maintenance = initdata.getMaintenance();

        // The maintenance text is shown as received.
        tvEquitment.setText(maintenance);
        // breakdown is parsed as a decimal integer and shown in hex with at least two digits, so
        // 10 is shown as "0A". No breakdown at all counts as normal.
        if (!(breakdown == null || "0".equals(breakdown) || "00".equals(breakdown))) {
            //拿到十六进制的字符串
            String breakdowns = Integer.toHexString(Integer.valueOf(breakdown));
            // The prefix is followed by the code, so a breakdown of "255" is shown as FF.
            contentStatus.setText("异常:" + String.format("%02X", Integer.valueOf(breakdowns, 16)));
        } else {
            // Null, "0" and "00" all show the normal status.
            contentStatus.setText(R.string.unit_device_statu_normer);
        }

    }

    //更新清洁运行状态后下发命令
    @Subscribe(
            tags = {
                    @Tag("SET_CONDITIONER_CLEAN_MODE")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void setCleanMode(String runstate) {
        // Takes runstate as a decimal string, stores it, then resends, so offerConnmed can pick
        // runmode 1 for runstate 4, 5 or 6 while clean is on. A non-numeric string makes parseInt
        // throw before anything is sent.
        activity.getConditonData().setRunstate(Integer.parseInt(runstate));
        offerConnmed();
    }

    private void startTimer() {
        // Disposing first makes each call restart the schedule, so a user action pushes the next
        // poll 15 s out.
        if(timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // The first tick comes after 15 s and then every 10 s, on RxJava's computation scheduler
        // since none is given; the body only posts bus events.
        timerDisposable = Flowable.interval(15*1000, 10*1000, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            //需要刷新只读数据时不轮询
            if (EleUnitRefreshInstance.getInstance().isNeedRefreshConditionReadOnlyData()) {
                // Polls are skipped while the refresh flag is up; the seek arc and the delayed
                // send both raise it.
                return;
            } else {
                //空调设备状态查询
                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel("13E302240026"));
                //空调设备故障码查询
                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel("13E302240127"));
                //查询空调维保相关属性
                SmecRxBus.get().post("OFFERQUEUE_COMMED", new QueueModel("13E302240228"));
            }
        });
    }
    private void stopTimer(){
        if(timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * 获取法定节假日数据后下发
     */
    @Subscribe(
            tags = {
                    @Tag("SUCCESSFUL_GET_LIST_HOILDAY")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void getHoliDaySuccess(Object object) {
        // Converts the holiday list from the presenter into queue models and posts each on the
        // bus.
        try {
            java.util.List<QueueModel> list = BleUtill.setLawWorkDay((java.util.List) object);
            for (QueueModel queueModel : list) {
                Log.d("getHoliDaySuccess: ", queueModel + "");
                SmecRxBus.get().post("OFFERQUEUE_COMMED", queueModel);
            }
        } catch (Exception e) {
            // Any failure, such as a payload that is not a list, is only logged; models already
            // posted stay queued and the rest are not sent.
            Log.e("SUCCESSFUL_GET", "SUCCESSFUL_GET_LIST_HOILDAY", e);
        }
    }

    /**
     * 获取法定节假日错误
     */
    @Subscribe(
            tags = {
                    @Tag("ERROR_GET_LIST_HOILDAY")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void ERROR_GET_LIST_HOILDAY(Object object) {
        // The toast is skipped when the current year minus getLawYear() is a multiple of 100: 2025
        // and 25 give 2000, so no toast; 2025 and 24 give 2001, so the toast shows.
        java.util.Calendar now = java.util.Calendar.getInstance();
        if ((now.get(java.util.Calendar.YEAR) - activity.getAirCleanData().getLawYear()) % 100 != 0) {
            Toast.makeText(activity, "法定节假日同步失败，请联网后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 空调面板数据回显
     */
    @Subscribe(
            tags = {
                    @Tag("SET_CONDITIONER_CLEAN_DATA")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refreshCleanMode(Object object) {
        // Redraws the controls first, so during loading the radio check it triggers sends nothing.
        setInitView();
        if(isLoading()) {
            // Ends loading 500 ms after the echo; after that, control changes send commands again.
            Flowable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                hideLoading();
            });
        }

    }

}
