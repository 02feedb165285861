/*
 * Shows and edits the time schedules of one device, chosen by unitType: lighting, airCleaner or
 * airConditioner. onCreate reads the injected extras, builds the adapter, then posts a query
 * command on the bus tag OFFERQUEUE_COMMED. Replies arrive through the TIME_NOTYFY and
 * GET_MODE_TIME subscribers, which fill timeModeList; for lighting they also post the next of nine
 * follow-up queries, counted by lightModeQueryIndex. Toggling, editing or deleting a row changes
 * timeModeList and posts encoded commands, with edits going through the AddTimeSetting route and
 * returning in onActivityResult. finish saves the list to SharedPreferencesUtil under the current
 * unit type.
 */
package com.minedex.dmportal.elevator.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.daimajia.swipe.util.Attributes;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.elevator.adapter.TimeSettingRecyclerViewAdapter;
import com.minedex.dmportal.elevator.bean.AirCleanData;
import com.minedex.dmportal.elevator.bean.ConditionData;
import com.minedex.dmportal.elevator.bean.LightMode;
import com.minedex.dmportal.elevator.bean.TimeMode;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.blehelper.util.CSCheckUtil;
import com.minedex.dmportal.elevator.equitmentutils.CleanDataUtil;
import com.minedex.dmportal.elevator.equitmentutils.ConditionDataUtil;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/elevator/TimeSettingActivity")
public class TimeSettingActivity extends BaseActivity {
    @BindView(R.id.recycle_view_att_time_setting)
    RecyclerView recyclerView;
    @BindView(R.id.title_bar_att_time_setting)
    CustomTitleBar titleBar;
    /**
     * Backing list handed to myAdapter in initView; every add, set or remove here is followed by
     * setModeList and a notify call so the rows stay in step.
     */
    List<TimeMode> timeModeList;
    /**
     * Set to 200 in initData; onActivityResult only handles results that carry this code.
     */
    private int requestCode;
    private TimeSettingRecyclerViewAdapter myAdapter;
    /**
     * Row the edited schedule is written back to: the tapped row, or timeModeList.size() when
     * adding, which onActivityResult treats as an append.
     */
    private int insertPosition;
    /**
     * These fields are filled by ARouter injection from Intent extras of the same name; onCreate
     * reads unitType and airCleanData directly when unitType is still null.
     */
    @Autowired
    String unitType;
    @Autowired
    AirCleanData airCleanData;
    @Autowired
    ConditionData conditionerCleanData;
    @Autowired
    List<LightMode> lightModeList;
    /**
     * Bus tags; of these, only SET_CLEAN_MODE and SET_CONDITIONER_CLEAN_MODE are posted in this
     * class.
     */
    public static final String Type_Phone_Number = "Type_Phone_Number";
    public static final String Write_Phone_Number = "Write_Phone_Number";
    public static final String GET_Reading_Phone = "GET_Reading_Phone";
    public static final String GET_VOLUME_BY_BLE = "GET_VOLUME_BY_BLE";
    public static final String SET_LIGHT_DATA= "SET_LIGHT_DATA";
    public static final String SET_CLEAN_DATA= "SET_CLEAN_DATA";
    public static final String SET_CLEAN_MODE= "SET_CLEAN_MODE";
    public static final String SET_CONDITIONER_CLEAN_DATA= "SET_CONDITIONER_CLEAN_DATA";
    public static final String SET_CONDITIONER_CLEAN_MODE= "SET_CONDITIONER_CLEAN_MODE";


    /**
     * Extra key under which a TimeMode is sent to AddTimeSetting and read back from its result.
     */
    private String myTimeMode ="myTimeMode";//为了区分设置页面传过来的timeMode

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        ButterKnife.bind(this);
        //初始化页面数据
        ARouter.getInstance().inject(this);
        // initData runs before initView so the adapter is built over a non-null timeModeList, and
        // injection above has already set unitType, which initView reads to pick the title and the
        // add button.
        initData();
        //初始化view
        initView();
        // yingguang is only forwarded to AddTimeSetting, never read here.
        yingguang = getIntent().getStringExtra("yingguang");

        if (unitType == null) {
            //未通过ARouter注入时从Intent读取
            unitType = getIntent().getStringExtra("unitType");
            airCleanData = (AirCleanData) getIntent().getSerializableExtra("airCleanData");
        }

        // Each unit type sends its own first query; an unknown type shows a toast and closes, and
        // finish then saves nothing because its switch has no matching case.
        switch (unitType) {
            case "lighting": {
                // Lighting collects reported schedules in bleTimeModeList; lightModeQueryIndex
                // becomes 1 here, so the first reply triggers follow-up query 1 of 9.
                bleTimeModeList = new ArrayList<>();
                lightModeQueryIndex++;
                SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel("13E302460048"));
                // The progress dialog stays up until upDataModeTime raises lightModeQueryIndex to
                // 10, which takes nine replies.
                progressHUD.show();
                // Watchdog: if lightModeQueryIndex is still below 10 after 40 seconds, a
                // non-cancelable dialog offers only a way back to the previous screen.
                Flowable.timer(40, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (lightModeQueryIndex < 10) {
                        try {
                            new AlertDialog.Builder(Objects.requireNonNull(this))
                                    .setMessage("时控模式未加载完成，请确认是否需要继续操作")
                                    .setCancelable(false)
                                    .setNegativeButton("返回上个界面", (dialog, which) -> {
                                        try {
                                            onBackPressed();
                                        } catch (Exception e) {
                                            Log.e("", "", e);
                                        }
                                    }).show();
                        } catch (Exception e) {
                            Log.e("", "", e);
                        }
                    }
                });
                break;
            }
            case "airCleaner": {
                // Air units cannot delete their row, so the swipe delete listener is removed.
                myAdapter.setOnBottomClickListener(null);
                SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel("13E302160018"));
                // Mode "4" or "04" makes the list read-only by clearing all three listeners; the
                // return acts like break, since nothing follows the switch.
                if ("4".equals(airCleanData.getMode()) || "04".equals(airCleanData.getMode())) {
                    //模式为4时禁止操作
                    myAdapter.setOnBottomClickListener(null);
                    myAdapter.setOnSurfaceClickListener(null);
                    myAdapter.setOnSwitchClickListener(null);
                    return;
                }
                break;
            }
            case "airConditioner": {
                myAdapter.setOnBottomClickListener(null);
                SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel("13E302260028"));
                break;
            }
            default:
                Toast.makeText(this, "WRONG!!!", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    /**
     * Counts lighting query steps: 1 after the query in onCreate, plus one per reply in settime or
     * upDataModeTime. Values 1 to 9 pick the next command; 10 or more closes the progress dialog
     * and silences the watchdog.
     */
    private int lightModeQueryIndex = 0;
    /**
     * Appended to together with timeModeList in upDataModeTime; a match found at index a here
     * replaces timeModeList at the same index.
     */
    private List<TimeMode> bleTimeModeList = new ArrayList<>();

    private void initData() {
        requestCode = 200;
        timeModeList = new ArrayList<>();
    }

    /**
     * Sets up the title bar buttons and the recycler view with its three row listeners; unitType
     * must already be set.
     */
    @SuppressLint("CheckResult")
    private void initView() {
        //初始化标题栏
        if ("lighting".equals(unitType)){
            titleBar.setTitle(R.string.time_setting_light).getPaint().setFakeBoldText(true);
        }else {
            titleBar.setTitle(R.string.time_setting).getPaint().setFakeBoldText(true);
        }
        titleBar.setBackground(null);
        // The back button ignores taps within 300 ms of the previous one and calls finish, which
        // saves the list.
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());
        // Only lighting gets an add button; the other types can only edit the row they already
        // have.
        if ("lighting".equals(unitType)) {
            RxView.clicks(titleBar.addRightImageButton(R.mipmap.ic_add_white, R.id.topbar_right_button))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                // Caps the list at ten schedules.
                if (timeModeList.size() >= 10) {
                    Toast.makeText(TimeSettingActivity.this, "最多只能添加10条时控", Toast.LENGTH_SHORT).show();
                } else if (timeModeList.size() >= 1 && !"lighting".equals(unitType)) {
                    Toast.makeText(TimeSettingActivity.this, R.string.msg_err_insert_mode, Toast.LENGTH_SHORT).show();
                } else {
                    // A position equal to the list size marks a new entry, so onActivityResult
                    // appends instead of replacing.
                    insertPosition = timeModeList.size();
                    // A new entry sends an empty TimeMode and an empty shikong value, while
                    // editing a row sends the row itself and shikong set to "shikong".
                    ARouter.getInstance().build("/dmportal/elevator/AddTimeSetting")
                            .withString("unitType", unitType)
                            .withSerializable(myTimeMode, new TimeMode())
                            .withObject("lightModeList", lightModeList)
                            .withString("shikong", "")
                            .withObject("timeModeList", timeModeList)
                            .withString("yingguang", yingguang)
                            .navigation(TimeSettingActivity.this, requestCode);
                }
            });
        }
        //初始化recyclerView
        myAdapter = new TimeSettingRecyclerViewAdapter(this, R.layout.item_time_setting_item, timeModeList, unitType);
        // Single mode lets only one row be swiped open at a time.
        myAdapter.setMode(Attributes.Mode.Single);
        myAdapter.setOnSwitchClickListener(position -> {
            // If any row is swiped open, the tap only closes it and the toggle is not applied.
            for (Integer openIndex : myAdapter.getOpenItems()) {
                if (openIndex > -1) {
                    myAdapter.closeItem(openIndex);
                    return;
                }
            }
            TimeMode nowTimeMode = timeModeList.get(position);
            // Turning a schedule on: lighting checks it for overlap with the other enabled
            // schedules, while the other types switch every schedule off first so only this one
            // stays on.
            if (!nowTimeMode.isOn()) {
                boolean noClash = true;
                List<Integer> nowOnConnectionList = new ArrayList<>();
                if ("lighting".equals(unitType)) {
                    //其他方式都不用检测该时控内容
                    for (TimeMode timeMode : timeModeList) {
                        int nowIndex = timeModeList.indexOf(timeMode);
                        if (nowIndex != position) {
                            if (timeMode.isOn()) {
                                // The pattern has no year, so all dates parse into the same
                                // default year and compare by month and day alone.
                                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                                Date iStart = sdf.parse(timeMode.getStartDate());
                                Date iEnd = sdf.parse(timeMode.getEndDate());
                                Date jStart = sdf.parse(nowTimeMode.getStartDate());
                                Date jEnd = sdf.parse(nowTimeMode.getEndDate());
                                // Two schedules clash when both their minute-of-day spans and
                                // their date spans overlap; times that only touch do not clash,
                                // dates that only touch do. Example: 08:00–10:00 is 480–600 and
                                // 09:30–11:00 is 570–660; 570 < 600 and 660 > 480, so with
                                // overlapping dates the other row is marked for switching off.
                                long iStartTime = timeMode.getStartHour() * 60 + timeMode.getStartMinute();
                                int iEndTime = timeMode.getEndHour() * 60 + timeMode.getEndMinute();
                                int jStartTime = nowTimeMode.getStartHour() * 60 + nowTimeMode.getStartMinute();
                                long jEndTime = nowTimeMode.getEndHour() * 60 + nowTimeMode.getEndMinute();
                                //判断时分互斥
                                if (jStartTime < iEndTime && jEndTime > iStartTime && jStart.getTime() <= iEnd.getTime() && jEnd.getTime() >= iStart.getTime()) {
                                    //有时间重合 链接关闭掉
                                    nowOnConnectionList.add(nowIndex);
                                    noClash = false;
                                }
                            }
                        }
                    }
                }else {
                    for (TimeMode timeMode:timeModeList){
                        timeMode.setOn(false);
                    }
                }
                // With no clash the schedule turns on directly; only lighting sends a command
                // here, while setWorkDayTime posts the mode change for air units.
                if (noClash) {
                    nowTimeMode.setOn(true);
                    setWorkDayTime(nowTimeMode,true);
                    if ("lighting".equals(unitType)){
                        offerCommand(nowTimeMode);
                    }
                } else {
                    // On a clash the user chooses: confirm turns this schedule on and sends an off
                    // command for each clashing row before its own on command; cancel leaves it
                    // off and resends its off state.
                    new android.app.AlertDialog.Builder(this)
                            .setMessage("存在时段冲突，开启此模式将导致其他模式关闭")
                            .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                nowTimeMode.setOn(true);
                                setWorkDayTime(nowTimeMode,true);
                                for (int item : nowOnConnectionList) {
                                    timeModeList.get(item).setOn(false);
                                    setWorkDayTime(timeModeList.get(item),false);
                                    offerCommand(timeModeList.get(item));
                                }
                                myAdapter.setModeList(timeModeList);
                                myAdapter.notifyItemRangeChanged(0, timeModeList.size());
                                offerCommand(nowTimeMode);
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                nowTimeMode.setOn(false);
                                setWorkDayTime(nowTimeMode,false);
                                offerCommand(nowTimeMode);
                                myAdapter.notifyDataSetChanged();
                            }).show();
                }
            } else {
                // Turning off mirrors turning on: lighting sends the command, and air units get
                // their mode posted by setWorkDayTime.
                nowTimeMode.setOn(false);
                setWorkDayTime(nowTimeMode,false);
                if ("lighting".equals(unitType)){
                    offerCommand(nowTimeMode);
                }
            }
            // Runs before any dialog choice is made, so the dialog handlers refresh the adapter
            // again themselves.
            myAdapter.setModeList(timeModeList);
            myAdapter.notifyDataSetChanged();
        });
        myAdapter.setOnSurfaceClickListener(position -> {
            for (Integer openIndex : myAdapter.getOpenItems()) {
                if (openIndex > -1) {
                    myAdapter.closeItem(openIndex);
                    return;
                }
            }
            // Remembers the tapped row so onActivityResult replaces it in place.
            insertPosition = position;
            TimeMode timeMode = timeModeList.get(position);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");

            Date dateStart = null;
            try {
                dateStart = sdf.parse(timeMode.getStartDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Month and day parsed from the date text are copied onto the TimeMode as decimal
            // strings before it is sent; for example "03月05日" gives day "5" and month "3".
            if (dateStart != null) {
                timeMode.setStartDay(dateStart.getDate() + "");
                timeMode.setStartMonth((dateStart.getMonth() + 1) + "");
            }
            Date dateEnd = null;
            try {
                dateEnd = sdf.parse(timeMode.getEndDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dateEnd != null) {
                timeMode.setEndDay(dateEnd.getDate() + "");
                timeMode.setEndMonth((dateEnd.getMonth() + 1) + "");
            }
            //点击每条闹钟跳转到AddTimeSetting
            ARouter.getInstance().build("/dmportal/elevator/AddTimeSetting")
                    .withString("unitType", unitType)
                    .withObject("timeModeList", timeModeList)
                    .withString("yingguang", yingguang)
                    .withString("shikong", "shikong")
                    .withObject("lightModeList", lightModeList)
                    .withSerializable(myTimeMode, timeModeList.get(position))
                    .navigation(TimeSettingActivity.this, requestCode);
        });
        // Delete asks for confirmation, then queues a command with "8" followed by the schedule id
        // inserted into the template and checksummed, posts the list and removes the row.
        myAdapter.setOnBottomClickListener(position -> {
            new android.app.AlertDialog.Builder(TimeSettingActivity.this)
                    .setMessage(R.string.msg_delete_confirm_time)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        //发送删除命令后从timeModeList移除
                        TimeMode timeMode = timeModeList.get(position);
                        SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel(CSCheckUtil.checkCS(String.format("13E30C4204%s000000000000000000", "8" + timeMode.getId()))));
                        SmecRxBus.get().post("TIME_MODE_CHANGE_VALUE",timeModeList);
                        timeModeList.remove(position);
                        // An empty list is fully redrawn; otherwise only the removed row is
                        // notified.
                        if (timeModeList.isEmpty()) {
                            myAdapter.setModeList(timeModeList);
                            myAdapter.notifyDataSetChanged();
                        }else {
                            myAdapter.setModeList(timeModeList);
                            myAdapter.notifyItemRemoved(position);
                        }
                    }).show();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myAdapter);

    }

    /**
     * Forwarded unchanged to AddTimeSetting on add and edit.
     */
    @Autowired
    String yingguang = "";

    /**
     * Pending resend timer for the last lighting query; it is disposed before a new one starts, so
     * at most one resend is pending.
     */
    Disposable disposable = null;

    /**
     * Builds one lighting schedule write as a hex string and queues it with CSCheckUtil's
     * checksum. After the fixed prefix: 0 if on or 8 if off, the id, the light mode, then start
     * month, day, hour, minute and end month, day, hour, minute, each as two lowercase hex digits.
     * Example: on, id 3, mode 2, 03月05日 08:30 to 03月05日 18:00 gives data "03020305081e03051200".
     */
    public void offerCommand(TimeMode timeMode) {
        String command = "13E30C" + "42" + "04";
        String data = "";
        data += timeMode.isOn() ? 0 : 8;
        data = data + timeMode.getId();
        data += String.format("%02x", timeMode.getLightMode().getMode());
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Date startDate = null;
        try {
            startDate = sdf.parse(timeMode.getStartDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A date that fails to parse is sent as FFFF in place of month and day.
        if (startDate == null) {
            data += "FFFF";
        } else {
            data += String.format("%02x", startDate.getMonth() + 1);
            data += String.format("%02x", startDate.getDate());
        }
        data += String.format("%02x", timeMode.getStartHour());
        data += String.format("%02x", timeMode.getStartMinute());
        Date endDate = null;
        try {
            endDate = sdf.parse(timeMode.getEndDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (endDate == null) {
            data += "FFFF";
        } else {
            data += String.format("%02x", endDate.getMonth() + 1);
            data += String.format("%02x", endDate.getDate());
        }
        data += String.format("%02x", timeMode.getEndHour());
        data += String.format("%02x", timeMode.getEndMinute());
        SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel(CSCheckUtil.checkCS(command + data)));
    }

    /**
     * Takes the schedule returned by AddTimeSetting and replaces the row at insertPosition, or
     * appends it when insertPosition equals the list size.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            TimeMode timeMode = (TimeMode) data.getSerializableExtra(myTimeMode);
            if (insertPosition < timeModeList.size()) {
                timeModeList.set(insertPosition, timeMode);
            } else {
                timeModeList.add(timeMode);
            }
            // A returned lighting schedule is stored and sent as off; the switch turns it on
            // later. Air units send the weekday mask and times through their own encoders instead.
            if ("lighting".equals(unitType)){
                timeMode.setOn(false);
                offerCommand(timeMode);
            }else if ("airCleaner".equals(unitType)){
                String dayData = getWorkDayHex(timeMode);
                SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel(CleanDataUtil.setCleanDataTimeSetting(dayData, timeMode.getStartHour(), timeMode.getStartMinute(), timeMode.getEndHour(), timeMode.getEndMinute())));
            }else if ("airConditioner".equals(unitType)){
                String dayData = getWorkDayHex(timeMode);
                SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel(ConditionDataUtil.setAirDataTimeSetting(dayData, timeMode.getStartHour(), timeMode.getStartMinute(), timeMode.getEndHour(), timeMode.getEndMinute())));
            }
            // Subscribers of TIME_MODE_CHANGE_VALUE receive the whole updated list.
            SmecRxBus.get().post("TIME_MODE_CHANGE_VALUE",timeModeList);
            myAdapter.setModeList(timeModeList);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the list for the current unit type on every path that calls finish, including the
     * title bar back button; an unknown type saves nothing.
     */
    @Override
    public void finish() {
        switch (unitType) {
            case "lighting": {
                SharedPreferencesUtil.getInstance().setTimeModeListWithLight(timeModeList);
                break;
            }
            case "airCleaner": {
                SharedPreferencesUtil.getInstance().setTimeModeListWithAirCleaner(timeModeList);
                break;
            }
            case "airConditioner": {
                SharedPreferencesUtil.getInstance().setTimeModeListWithAirConditioner(timeModeList);
                break;
            }
        }
        super.finish();
    }

    /**
     * Returns a presenter that adds nothing to the base behaviour.
     */
    @Override
    public BasePresenter getPresenter() {
        return new BasePresenter(this) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }

    /**
     * Posts the on or off state for air units only; lighting falls through with no action.
     * airCleaner posts "1" on and "2" off. airConditioner posts "5"/"6" on or "1"/"2" off
     * depending on conditionerCleanData.isOpen(), and queues a status command built from "80" on
     * or "40" off.
     */
    private void setWorkDayTime(TimeMode timeMode,boolean isOpen) {
        String dayData = getWorkDayHex(timeMode);
        switch (unitType){
            case "airCleaner":{
                if (isOpen){
                    SmecRxBus.get().post(SET_CLEAN_MODE, 1 + "");
                }else {
                    SmecRxBus.get().post(SET_CLEAN_MODE, 2 + "");
                }
                break;
            }
            case "airConditioner":{
                if (isOpen) {
                    SmecRxBus.get().post(SET_CONDITIONER_CLEAN_MODE, conditionerCleanData.isOpen() ? "5" : "6");
                    SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel(ConditionDataUtil.changeDishiStatus("80")));
                } else {
                    SmecRxBus.get().post(SET_CONDITIONER_CLEAN_MODE, conditionerCleanData.isOpen() ? "1" : "2");
                    SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel(ConditionDataUtil.changeDishiStatus("40")));
                }
                break;
            }
        }

    }

    /**
     * Turns the schedule's repeat name into a day bitmask of two hex digits, with 日 as bit 0 and 一
     * to 六 as bits 1 to 6. Fixed names map directly: 每天 to 7f, 周一至周五 to 3e, 法定工作日 to 80, empty to
     * 00. Example: "周一、周三" contains 一 and 三, giving 2 + 8 = 10, sent as "0a".
     */
    private String getWorkDayHex(TimeMode timeMode) {
        String dayData;
        switch (timeMode.getLightMode().getName()) {
            case "":
                dayData = "00";
                break;
            case "每天":
                dayData = "7f";
                break;
            case "法定工作日":
                dayData = "80";
                break;
            case "周一至周五":
                dayData = "3e";
                break;
            default:
                int dayDataInNumber = 0;
                if (timeMode.getLightMode().getName().contains("日")) {
                    dayDataInNumber += 1 << 0;
                }
                if (timeMode.getLightMode().getName().contains("一")) {
                    dayDataInNumber += 1 << 1;
                }
                if (timeMode.getLightMode().getName().contains("二")) {
                    dayDataInNumber += 1 << 2;
                }
                if (timeMode.getLightMode().getName().contains("三")) {
                    dayDataInNumber += 1 << 3;
                }
                if (timeMode.getLightMode().getName().contains("四")) {
                    dayDataInNumber += 1 << 4;
                }
                if (timeMode.getLightMode().getName().contains("五")) {
                    dayDataInNumber += 1 << 5;
                }
                if (timeMode.getLightMode().getName().contains("六")) {
                    dayDataInNumber += 1 << 6;
                }
                dayData = String.format("%02x", dayDataInNumber);
                break;
        }
        return dayData;
    }

    /**
     * Handles TIME_NOTYFY by replacing the whole list with the single reported schedule, then
     * setting its on state. airCleaner is on when the mode parses to 1, and an unparsable mode is
     * reset to "2"; airConditioner is on unless runstate is 1 or 2. Lighting sends the next query
     * and copies the matching light mode's name.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("TIME_NOTYFY")
    })
    public void settime(TimeMode timeMode) {
        timeModeList.clear();
        timeModeList.add(timeMode);
        if ("airCleaner".equals(unitType)) {
            try {
                timeMode.setOn(Integer.parseInt(airCleanData.getMode()) == 1);
            } catch (Exception e) {
                Log.e("", "", e);
                airCleanData.setMode("2");
            }
        } else if ("airConditioner".equals(unitType)) {
            timeMode.setOn(!(conditionerCleanData.getRunstate() == 1) && !(conditionerCleanData.getRunstate() == 2));
        } else if ("lighting".equals(unitType)) {
            String command = "";
            // Values 1 to 9 pick which of the nine follow-up queries to send, and any other value
            // sends nothing; the index rises after the choice, so each reply advances the sequence
            // by one.
            switch (lightModeQueryIndex) {
                case 1: {
                    command = "13E302460149";
                    break;
                }
                case 2: {
                    command = "13E30246024A";
                    break;
                }
                case 3: {
                    command = "13E30246034B";
                    break;
                }
                case 4: {
                    command = "13E30246044C";
                    break;
                }
                case 5: {
                    command = "13E30246054D";
                    break;
                }
                case 6: {
                    command = "13E30246064E";
                    break;
                }
                case 7: {
                    command = "13E30246074F";
                    break;
                }
                case 8: {
                    command = "13E302460850";
                    break;
                }
                case 9: {
                    command = "13E302460951";
                    break;
                }
            }
            ++lightModeQueryIndex;
            if (!TextUtils.isEmpty(command)) {
                SmecRxBus.get().post("OFFERQUEUE_COMMED",new QueueModel(command));
            }
            for (LightMode lightMode : lightModeList) {
                if (timeMode.getLightMode().getMode() == lightMode.getMode()) {
                    timeMode.getLightMode().setName(lightMode.getName());
                }
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Handles GET_MODE_TIME replies. For lighting, a reply with an empty start date changes no
     * list but still advances the query sequence.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD,tags = {@Tag("GET_MODE_TIME")})
    public void upDataModeTime(TimeMode timeMode) {
        boolean isExit = false;
        for (int a = 0; a < bleTimeModeList.size(); a++) {
            TimeMode myTimeMode = bleTimeModeList.get(a);
            // A known id with a start date replaces the row at the same index in timeModeList; an
            // unknown id with a start date is appended to both lists.
            if (myTimeMode.getId() == timeMode.getId()) {
                //已经存在 替换内容
                if (!TextUtils.isEmpty(timeMode.getStartDate())) {
                    isExit = true;
                    bleTimeModeList.set(a, myTimeMode);
                    timeModeList.set(a, timeMode);
                    break;
                }
            }
        }
        if (!isExit) {
            if (!TextUtils.isEmpty(timeMode.getStartDate())) {
                bleTimeModeList.add(timeMode);
                timeModeList.add(timeMode);
            }
        }
        if ("airCleaner".equals(unitType)) {
            timeMode.setOn(Integer.parseInt(airCleanData.getMode()) == 1);
        } else if ("airConditioner".equals(unitType)) {
            timeMode.setOn(conditionerCleanData.getRunmode()==1);
        } else if ("lighting".equals(unitType)) {
            String command = "";
            switch (lightModeQueryIndex) {
                case 1: {
                    command = "13E302460149";
                    break;
                }
                case 2: {
                    command = "13E30246024A";
                    break;
                }
                case 3: {
                    command = "13E30246034B";
                    break;
                }
                case 4: {
                    command = "13E30246044C";
                    break;
                }
                case 5: {
                    command = "13E30246054D";
                    break;
                }
                case 6: {
                    command = "13E30246064E";
                    break;
                }
                case 7: {
                    command = "13E30246074F";
                    break;
                }
                case 8: {
                    command = "13E302460850";
                    break;
                }
                case 9: {
                    command = "13E302460951";
                    break;
                }
            }
            ++lightModeQueryIndex;
            // A count of ten means the last query was answered, so the progress dialog closes.
            if (lightModeQueryIndex >= 10){
                progressHUD.dismiss();
            }
            if (!TextUtils.isEmpty(command)) {
                QueueModel queueModel = new QueueModel(command);
                SmecRxBus.get().post("OFFERQUEUE_COMMED",queueModel);
                // Cancels the previous resend so only the newest query is repeated, once, 3
                // seconds later, unless a later reply replaces the timer first.
                if (null != disposable && !disposable.isDisposed())
                    disposable.dispose();
                disposable = Observable.timer(3000,TimeUnit.MILLISECONDS).subscribe(l -> {
                    SmecRxBus.get().post("OFFERQUEUE_COMMED",queueModel);
                });
            }
            // Replies without a start date stop here, after the next query has already been sent.
            if (TextUtils.isEmpty(timeMode.getStartDate())) {
                return;
            }
            // Iterates over a copy because light modes with an empty name are removed from
            // lightModeList inside the loop.
            List<LightMode> lightModeListCopy = new ArrayList<LightMode>(lightModeList);
            for (LightMode lightMode : lightModeListCopy) {
                if (timeMode.getLightMode().getMode() == lightMode.getMode()) {
                    if (!TextUtils.isEmpty(lightMode.getName())) {
                        timeMode.getLightMode().setName(lightMode.getName());
                    } else {
                        //名称为空的模式从列表移除
                        lightModeList.remove(lightMode);
                    }
                }
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts ShuaXinZhaoMing with no payload whenever the screen is destroyed.
        SmecRxBus.get().post("ShuaXinZhaoMing");
    }
}
