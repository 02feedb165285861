/*
 * Shows and controls an air cleaner unit inside UnitDetailActivity, editing the activity's shared
 * AirCleanData and sending commands through the activity's queue. On view creation it binds views,
 * queues two fixed commands and shows a spinner until a SET_CLEAN_DATA bus event or a 5 second
 * fallback arrives; only then does initEvent attach the tap listeners. User changes and bus events
 * go through offerConnmed, which sends at most one command per 700 ms window. While the fragment
 * is resumed, a repeating timer re-sends a fixed command. Holiday list results are converted into
 * queue commands and posted on the bus.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.minedex.dmportal.elevator.bean.AirCleanData;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.blehelper.util.HexUtil;
import com.minedex.dmportal.elevator.equitmentutils.CleanDataUtil;
import com.minedex.dmportal.elevator.equitmentutils.DoorDataUtil;
import com.minedex.dmportal.elevator.presenter.GetListHolidayPresenter;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.util.EleUnitRefreshInstance;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registered as the activity's right title button listener, so that button's taps arrive in
 * buttonClick.
 */
public class CleanerFragment extends BaseFragment implements UnitDetailActivity.RightTitleButtonListener {
    /**
     * Set in onViewCreated by casting the host. It holds the shared AirCleanData, doorData and the
     * offerQueue command queue.
     */
    UnitDetailActivity activity;
    Unbinder unbinder;
    @BindColor(R.color.colorWhite)
    int colorWhite;
    @BindView(R.id.animate_main_fragment_cleaner)
    LottieAnimationView lottieView;
    @BindView(R.id.mode_fragment_cleaner)
    RadioGroup modeGroup;
    @BindView(R.id.time_fragment_cleaner)
    View timeSettingView;
    @BindView(R.id.unit_device_need_change_id)
    TextView needChangeTextView;
    //头部状态
    @BindView(R.id.title_first_item_status_double)
    TextView titleStatus;
    @BindView(R.id.content_first_item_status_double)
    TextView contentStatus;
    @BindView(R.id.line_first_item_status_double)
    View line;
    @BindView(R.id.title_second_item_status_double)
    TextView titleVoc;
    @BindView(R.id.content_second_item_status_double)
    TextView contentVoc;
    @BindView(R.id.title_item_itr)
    TextView titleItem;
    @BindView(R.id.switch_item_its)
    Switch cleanmode;
    /**
     * Read from the "myUnit" argument in initData; buttonClick uses its status.
     */
    ElevatorUnit myUnit;
    BleUtill bleUtill;
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unit_cleaner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before initView, which writes to the bound fields; onDestroyView
        // releases it.
        unbinder = ButterKnife.bind(this, view);
        activity = ((UnitDetailActivity) getActivity());
        // initData also creates mhandle, which offerConnmed needs, so it must run before the
        // offerConnmed call below.
        initData();
        initView();
        new GetListHolidayPresenter(getActivity()).getListHoliday();
        // This command goes straight to the activity queue, while the next one goes through
        // offerConnmed and leaves about 700 ms later.
        activity.offerQueue(new QueueModel(bleUtill.setTime("0A1201")));
        offerConnmed(new QueueModel("13E302140016"));
        // initEvent runs only while loading, so listeners get attached once, by whichever of the
        // reply or the fallback comes first.
        showLoading();
        // This is a fallback. If no SET_CLEAN_DATA reply arrives within 5 seconds, listeners are
        // still wired up and the spinner is dropped. The isLoading check stops initEvent from
        // running twice when the reply came first. onDestroyView cancels it with the views.
        loadCheckDisposable = Flowable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((x)->{
                    if(isLoading()){
                        initEvent();
                        hideLoading();
                    }
                });
        EleUnitRefreshInstance.getInstance().setRefreshCleanAllData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Periodic sends run only between onResume and onPause.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    private void initData() {
        if (getArguments() != null) {
            myUnit = (ElevatorUnit) getArguments().getSerializable("myUnit");
        } else {
            Toast.makeText(getActivity(), "WRONG!!!", Toast.LENGTH_SHORT).show();
        }
        // new Handler() binds to the calling thread's Looper, the main thread here, so
        // offerConnmed's delayed sends run on the main thread.
        mhandle=new Handler();
       bleUtill=BleUtill.getInstance();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        titleItem.setText("nanoe定时开关");
        titleStatus.setText(getString(R.string.unit_device_status_device));
        titleStatus.setTextColor(colorWhite);
        contentStatus.setText(getString(R.string.normal));
        contentStatus.setTextColor(colorWhite);
        titleVoc.setText(R.string.unit_status_voc);
        titleVoc.setTextColor(colorWhite);
        line.setBackgroundColor(colorWhite);
        contentVoc.setText(getString(R.string.unit_status_voc_good));
        contentVoc.setTextColor(colorWhite);
    }

    /**
     * Both callers guard this with isLoading() and then call hideLoading(), so listeners are not
     * attached twice.
     */
    private void initEvent(){
        // throttleFirst keeps the first tap in each 300 ms. It opens the time settings screen with
        // request code 300 and passes the shared AirCleanData.
        RxView.clicks(timeSettingView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v ->
                        ARouter.getInstance().build("/dmportal/elevator/TimeSettingActivity")
                                .withString("unitType", "airCleaner")
                                .withSerializable("airCleanData", activity.getAirCleanData())
                                .navigation(getActivity(), 300));

        // The last tap in each 300 ms counts, handled on the main thread; the 700 ms coalescing in
        // offerConnmed still applies.
        RxView.clicks(cleanmode).throttleLast(300,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (x) -> {
                    startTimer();
                    // Checked maps to mode "2" and unchecked to "4", matching setInitData, where
                    // nibbles 2 and 1 show checked and 4 shows unchecked.
                    activity.getAirCleanData().setMode(cleanmode.isChecked()?"2":"4");
                    offerConnmed(new QueueModel(CleanDataUtil.setCleanData(activity.getAirCleanData()),
                            "空气净化器设置风速成功", "空气净化器高风设置风速失败"));
                });
        // Buttons map fan1 to 4, fan2 to 1, fan3 to 2, and any other id to 3, which reverses
        // setInitData's switch. RadioGroup.check in setInitData fires this listener when the
        // selection changes, so a refresh that moves the selection also resends the data.
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.fan1_item_fans:
                    startTimer();
                    // Only the fan1 choice changes the animation speed.
                    lottieView.setSpeed(2.5f);
                    activity.getAirCleanData().setFanSpeed(4);
                    break;
                case R.id.fan2_item_fans:
                    startTimer();
                    activity.getAirCleanData().setFanSpeed(1);
                    break;
                case R.id.fan3_item_fans:
                    startTimer();
                    activity.getAirCleanData().setFanSpeed(2);
                    break;
                default:
                    startTimer();
                    activity.getAirCleanData().setFanSpeed(3);
                    break;
            }
            // Each startTimer call restarts the interval, so the next periodic send comes 10 s
            // after the latest change.
            startTimer();
            offerConnmed(new QueueModel(CleanDataUtil.setCleanData(activity.getAirCleanData()),
                    "空气净化器设置风速成功", "空气净化器高风设置风速失败"));
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        // Adds nothing beyond the base presenter's subscribe.
        return new BasePresenter(getActivity()) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }

    @Override
    public void buttonClick(Object t) {
        // The "powerSwitch" event is posted before the door command is built and queued.
        SmecRxBus.get().post("powerSwitch", "");
        // A status of "T" clears the first door flag, and any other status, including null, sets
        // it.
        if ("T".equals(myUnit.getStatus())) {
            //原来是开的现在要关
            activity.doorData.getIsopen()[0] = false;
        } else {
            activity.doorData.getIsopen()[0] = true;
        }
        // The third argument marks only index 0 on top of the initial settings, and the fourth is
        // a fresh initial setting array. The command bypasses the 700 ms coalescing.
        boolean[] newData = DoorDataUtil.getAllInitailSetting();
        newData[0] = true;
        activity.offerQueue(new QueueModel(DoorDataUtil.setDoorWork(activity.doorData.getIsopen(), activity.doorData.getIsopenOther(), newData, DoorDataUtil.getAllInitailSetting())));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed sends are not removed here; onDestroy removes them.
        loadCheckDisposable.dispose();
        unbinder.unbind();
    }

    private Disposable loadCheckDisposable;
    private   Handler mhandle;
    /**
     * While true, no send is pending, so the next offerConnmed call opens a new 700 ms window.
     */
    private volatile boolean isnew=true;
    /**
     * Holds the latest command. It is written from the main thread and from the timer's
     * computation thread.
     */
    private volatile QueueModel queueModel;
    // Sends only the latest queued command, at most once per 700 ms
    public void offerConnmed(QueueModel queueModel) {
        // Example: calls at 0, 200 and 500 ms schedule a single send at 700 ms carrying the 500 ms
        // command, because later calls only replace queueModel.
        this.queueModel=queueModel;
        if(isnew){
            isnew=false;
            mhandle.postDelayed(() -> {
                // Resetting before sending lets any call made after this point open a fresh
                // window.
                isnew = true;
                activity.offerQueue(this.queueModel);
            },700);
        }
    }

    @Override
    public void onDestroy() {
        // Drops any coalesced send that is still pending, so it never reaches the activity.
        mhandle.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Redraws switch, status, air quality, fan choice and the notice text from the shared
     * AirCleanData, which the bus event has already updated.
     */
    private void setInitData() {
        AirCleanData acd = activity.getAirCleanData();
        String mode = acd.getMode();
        acd.isIsopen();
        int fanSpeed = acd.getFanSpeed();
        String airquality = acd.getAirquality();
        String breakdown = acd.getBreakdown();
        String errorHandlerMsg= acd.getErrorHandlerMsg();
        // Padding keeps hex decoding on whole bytes, for example "4" becomes "04", which decodes
        // to 0x04.
        if(mode.length()%2!=0){
            mode="0"+mode;
        }
        byte[] arr=HexUtil.decodeHex(mode);
        // Empty or undecodable input falls back to 0x02, which is then shown as mode 2 with the
        // switch on.
        if(arr==null||arr.length==0){
            arr=new byte[]{0x02};
        }
        //取第一位
        int modeNibble=arr[0]&0xff&0x0f;
        if(modeNibble==0x04){
            //模式０４　
            acd.setMode("4");
            cleanmode.setChecked(false);
        }else if(modeNibble==0x02){
            //模式02
            acd.setMode("2");
            cleanmode.setChecked(true);
        }else if(modeNibble==0x01){
            acd.setMode("1");
            cleanmode.setChecked(true);
        }
        // Null, "0" and "00" all count as no fault.
        if (breakdown == null || "0".equals(breakdown)||"00".equals(breakdown)) {
            contentStatus.setText(getString(R.string.unit_device_statu_normer));
        } else {
            // The breakdown is parsed as decimal and shown in hex with at least two digits. For
            // example, "18" is shown as "12" and "10" as "0A".
            String wrong=Integer.toHexString(Integer.valueOf(breakdown));
            contentStatus.setText("异常:"+String.format("%02X",Integer.valueOf(wrong, 16)));
        }
        contentVoc.setText(airquality);
        Log.e(getClass().getName(), new Gson().toJson(acd));
        // Speeds outside 1 to 4 leave the current selection as it is.
        switch (fanSpeed) {
            case 1:
                modeGroup.check(R.id.fan2_item_fans);
                break;
            case 2:
                modeGroup.check(R.id.fan3_item_fans);
                break;
            case 3:
                modeGroup.check(R.id.fan4_item_fans);
                break;
            case 4:
                modeGroup.check(R.id.fan1_item_fans);
                break;
            default:
                break;
        }
        // An empty message hides the notice view.
        if(errorHandlerMsg.length()>0){
            needChangeTextView.setText(errorHandlerMsg);
            needChangeTextView.setVisibility(View.VISIBLE);
        }else{
            needChangeTextView.setVisibility(View.GONE);
        }
    }

    @Subscribe(tags = {@Tag("SET_CLEAN_MODE")}, thread = EventThread.MAIN_THREAD)
    public void setCleanMode(String type) {
        // The mode arrives from the bus and is sent through the same 700 ms coalescing as user
        // changes.
        activity.getAirCleanData().setMode(type);
        activity.getAirCleanData().setMode(type);
        offerConnmed(new QueueModel(CleanDataUtil.setCleanData(activity.getAirCleanData()),
                "空气净化器设置成功", "空气净化器设置失败"));
    }

    @Subscribe(tags = {@Tag("SET_CLEAN_DATA")}, thread = EventThread.MAIN_THREAD)
    public void refreshCleanMode(Object t) {
        // Each reply redraws the screen, and only the first one, while loading, also attaches the
        // listeners.
        setInitData();
        if(isLoading()){
            initEvent();
            hideLoading();
        }
    }
    Disposable timerDisposable;
    private void startTimer() {
        // Disposing any earlier interval keeps a single timer running.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // The first emission comes after 10 s and then every 8 s. interval emits on RxJava's
        // computation scheduler, so offerConnmed is called off the main thread here.
        timerDisposable = Flowable.interval(10 * 1000, 8 * 1000, TimeUnit.MILLISECONDS)
                .subscribe((x) -> offerConnmed(new QueueModel("13E302140016")));
    }

    private void stopTimer() {
        // Does nothing when no timer is running or it is already disposed.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Subscribe(tags = @Tag("ERROR_GET_LIST_HOILDAY"), thread = EventThread.MAIN_THREAD)
    public void ERROR_GET_LIST_HOILDAY(Object e) {
        int year=Calendar.getInstance().get(Calendar.YEAR);
        int myYear=activity.getAirCleanData().getLawYear();
        // No toast appears when the stored law year equals the current year (difference 0). A
        // stored year one behind gives a difference of 1 and shows the toast.
        if((year-myYear)%100!=0){
            //请求失败
            Toast.makeText(activity, "法定节假日同步失败，请联网后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(tags = @Tag("SUCCESSFUL_GET_LIST_HOILDAY"), thread = EventThread.MAIN_THREAD)
    public void getHoliDaySuccess(Object o){
        try {
            // Each converted command is posted on the OFFERQUEUE_COMMED tag. Any exception is only
            // logged, and commands posted before it stay posted.
            List<QueueModel> query = BleUtill.setHoilDay((List) o);
            for (QueueModel s : query) {
                SmecRxBus.get().post("OFFERQUEUE_COMMED", s);
            }
        }catch (Exception e){
            Log.e("SUCCESSFUL_GET","SUCCESSFUL_GET_LIST_HOILDAY",e);
        }
    }
}
