/*
 * Shows and edits the light modes of a two-channel light (brightness and colour temperature) and
 * sends each change as a hex command string through the hosting UnitDetailActivity's queue. The
 * list starts with five built-in modes, with the custom entry "自定义" last. Device modes are merged
 * in as the event bus delivers their values (GET_MODE_VALUE) and then their names (GET_MODE_NAME).
 * clickMode is the one place that syncs the sliders, texts and button layout to the selected
 * entry. sendQueueForModel writes the slider values back into that entry and sends them. A status
 * poll and a one-off 8 s loading check run in the background, and both are cancelled in lifecycle
 * callbacks.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseFragment;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.adapter.DoubleLightModeRecyclerViewAdapter;
import com.minedex.dmportal.elevator.bean.DoubleLightMode;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.bean.LightData;
import com.minedex.dmportal.elevator.bean.LightMode;
import com.minedex.dmportal.elevator.bean.LightModeData;
import com.minedex.dmportal.elevator.bean.TimeMode;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.blehelper.util.CSCheckUtil;
import com.minedex.dmportal.elevator.equitmentutils.DoorDataUtil;
import com.minedex.dmportal.elevator.equitmentutils.LightDataUtil;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.util.EleUnitRefreshInstance;
import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxSeekBar;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the host activity's title-button listener, so the activity can route its right title
 * button to buttonClick.
 */
public class DoubleLightFragment extends BaseFragment implements UnitDetailActivity.RightTitleButtonListener {
    /**
     * Holds the view binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.time_setting_fragment_light)
    View settingView;
    @BindView(R.id.recycle_view_fragment_light)
    RecyclerView recyclerView;

    @BindView(R.id.seek_brightness_fragment_light_double)
    SeekBar seekBarBrightness;
    @BindView(R.id.seek_bar_fragment_light_double)
    SeekBar seekBarCCT;

    @BindView(R.id.mask_fragment_light_double)
    ImageView mask;
    @BindView(R.id.icon_brightness_fragment_light_double)
    ImageView icon_brightness_fragment_light_double;

    @BindView(R.id.icon_cct_fragment_light_double)
    ImageView icon_cct_fragment_light_double;

    @BindView(R.id.content_second_item_status_tripe)
    TextView textBrightness;
    @BindView(R.id.content_third_item_status_tripe)
    TextView textCCT;
    @BindView(R.id.content_first_item_status_tripe)
    TextView textStatus;

    /**
     * The label on this button, not its visibility, chooses its action. modeDiyConfig sets it to
     * "save as mode" and modeDefaultConfig sets it to "重命名".
     */
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * The click handler branches on this label: R.string.delete deletes the selected mode, and
     * R.string.unit_reset resets both sliders. The two config methods switch between those labels.
     */
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    @BindColor(R.color.colorClickBlue)
    int colorBlue;
    @BindColor(R.color.colorRed)
    int colorRed;

    @BindView(R.id.ll_lock)
    LinearLayout ll_lock;

    @BindView(R.id.text_brightness2_fragment_light_double)
    TextView text_brightness2_fragment_light_double;

    @BindView(R.id.text_cct2_fragment_light_double)
    TextView text_cct2_fragment_light_double;

    /**
     * Mode list that the adapter displays. Entries from the device and newly saved modes are
     * inserted at index 0, so the custom entry built in initData stays last; clickMode treats the
     * last index as the editable custom slot.
     */
    private DoubleLightModeRecyclerViewAdapter lightAdapter;
    private List<DoubleLightMode> lightModes;
    /**
     * Index into lightModes of the mode being shown. Most send paths read this index, so it must
     * be set (via clickMode) before they run.
     */
    private int selectedPosition = 0;
    private UnitDetailActivity activity;
    /**
     * Latest command handed to offerConnmed; only the newest one is sent when its 700 ms delay
     * fires.
     */
    private volatile QueueModel queueModel;
    /**
     * True while no delayed send is pending in offerConnmed; the posted runnable sets it back to
     * true.
     */
    private volatile boolean isnew = true;
    private BleUtill bleUtill;
    /**
     * Static, so the last colour computed by getSelectedColor is visible outside any single
     * instance; each call to that method overwrites it.
     */
    public static String currentColor;
    /**
     * Set by the save button before the name dialog opens. False means "save as a new mode" and a
     * free mode number is chosen; true means rename the selected entry.
     */
    private boolean isModifyCurrent = false;
    private ElevatorUnit myUnit;
    private Handler mhandle;
    /**
     * Mode number to received name. "NOT_NAME" marks a mode reported without a name, and key -1
     * holding "ALL_LOADED" is a marker that also counts toward size().
     */
    private HashMap<Integer, String> modeMap;
    /**
     * Brightness, colour temperature and colour per mode number, kept until the matching name
     * arrives in getModeName.
     */
    private List<LightModeData> modeDataList;

    /**
     * Poll subscription. startTimer replaces it; stopTimer and onDestroy dispose it.
     */
    private Disposable timerDisposable;
    /**
     * One-off 8 s loading check, disposed in onDestroyView so its dialog cannot open after the
     * views are gone.
     */
    private Disposable loadCheckDisposable;

    @Override
    public void onStart() {
        super.onStart();
        // Queued on every start, so returning to the fragment requests these three commands again.
        activity.offerQueue(new QueueModel("13E30348050757"));
        activity.offerQueue(new QueueModel("13E302430045"));
        activity.offerQueue(new QueueModel(LightDataUtil.setTime("0C4201")));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_light_double, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // initData must run before initView, because the adapter is created from the lightModes
        // list that initData fills.
        initData();
        initView();
        showLoading();
        // After 8 s, decides whether mode loading finished. With at most five entries, no
        // "NOT_NAME" entry and the loader still showing, the user is forced back. Otherwise, and
        // with more than five entries, loading is done and the loader is just hidden. onDestroyView
        // cancels the check.
        loadCheckDisposable = Flowable.timer(8, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // The -1 marker counts toward the size: for example, three names plus the
                    // marker give a size of 4, which is still at most 5.
                    if (modeMap.size() <= 5 && !modeMap.containsValue("NOT_NAME") && isLoading()) {
                        new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                                .setMessage("模式未加载完成，请返回后重新加载")
                                .setCancelable(false)
                                .setNegativeButton("返回上个界面", (dialog, which) -> getActivity().onBackPressed())
                                .show();
                        hideLoading();
                    } else {
                        hideLoading();
                    }


                });
        // Starts the status poll. Mode clicks, slider changes and sends restart it; the name
        // dialog pauses it.
        startTimer();

    }

    // Periodically polls the light status; restarting resets the delay
    private void startTimer(){
        if(timerDisposable!=null&&!timerDisposable.isDisposed()){
            timerDisposable.dispose();
        }

        // First poll after 10 s, then every 8 s. Flowable.interval emits on RxJava's computation
        // scheduler, so offerQueue is called from a background thread here.
        timerDisposable = Flowable.interval(10000, 8000, TimeUnit.MILLISECONDS)
                .subscribe(count -> {
                    activity.offerQueue(new QueueModel("13E302430045"));
                });
    }

    /**
     * Pauses polling while the name dialog is open; the dialog's cancel and confirm handlers call
     * startTimer again.
     */
    private void stopTimer(){
        if(timerDisposable!=null&&!timerDisposable.isDisposed()){
            timerDisposable.dispose();
        }
    }

    private void initData() {
        // The arguments must carry a serialised ElevatorUnit under "myUnit". Its status and
        // serialMode are read later by the send and selection code.
        myUnit = (ElevatorUnit) getArguments().getSerializable("myUnit");

        modeDataList = new ArrayList<>();
        modeMap = new HashMap<>();

        lightModes = new ArrayList<>();
        if (lightModes == null || lightModes.size() < 5) {
            lightModes = new ArrayList<>();
            // Builds the five built-in entries. The preset names carry mode numbers 1 to 4, and
            // the custom entry "自定义" uses mode 0 and is appended last. Every entry gets the colour
            // for temperature step 20.
            for (int i = 0; i < 5; i++) {
                DoubleLightMode mode = new DoubleLightMode();
                mode.setMode(i + 1);
                switch (i + 1) {
                    case 1:
                        lightModes.add(new DoubleLightMode("正白", 1, 20, 20, getSelectedColor(20)));
                        break;
                    case 2:
                        lightModes.add(new DoubleLightMode("暖白", 2, 20, 0, getSelectedColor(20)));
                        break;
                    case 3:
                        lightModes.add(new DoubleLightMode("节能", 3, 10, 20, getSelectedColor(20)));
                        break;
                    case 4:
                        lightModes.add(new DoubleLightMode("舒心", 4, 20, 20, getSelectedColor(20)));
                        break;
                    case 5:
                        lightModes.add(new DoubleLightMode("自定义", 0, 20, 20, getSelectedColor(20)));
                        break;
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // The adapter starts with position 0 selected, which matches the initial selectedPosition.
        lightAdapter = new DoubleLightModeRecyclerViewAdapter(getActivity(), R.layout.item_elevator_unit_light_mode, lightModes, selectedPosition);
        lightAdapter.setOnModeClickListener(position -> {
            // Restarting the timer pushes the next status poll 10 s away, so a poll reply does not
            // land right after the user's choice.
            startTimer();
            // clickMode runs first so that selectedPosition points at the clicked entry and the
            // sliders hold its stored values before any command below reads them.
            clickMode(position);
            // The layout is chosen by the entry's name. The four preset names lock the sliders;
            // any other name, including user-saved modes, falls to the default branch with
            // editable sliders.
            switch (lightModes.get(position).getName()) {
                case "正白": {
                    DoubleLightMode mode = lightModes.get(selectedPosition);
                    tvDelete.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    settingView.setVisibility(View.VISIBLE);
                    icon_brightness_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarBrightness.setVisibility(View.INVISIBLE);
                    ll_lock.setVisibility(View.VISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarCCT.setVisibility(View.INVISIBLE);
                    textBrightness.setVisibility(View.VISIBLE);
                    textCCT.setVisibility(View.VISIBLE);

                    // Command: "8", the mode number, brightness and temperature as two hex digits
                    // each, then ten zeros. For example, mode 1 with both sliders at 20 gives
                    // "8114140000000000".
                    String s = "8" + lightModes.get(selectedPosition).getMode() + String.format("%02x", seekBarBrightness.getProgress())
                            + String.format("%02x", seekBarCCT.getProgress()) + "0000000000";

                    // The activity's shared LightData is updated before it is posted on
                    // CHANGE_LIGHT_TAG, so subscribers see the newly chosen mode.
                    activity.getLightData().setMode(mode.getMode());
                    activity.getLightData().setVolume(mode.getVolume());
                    SmecRxBus.get().post("CHANGE_LIGHT_TAG", activity.getLightData());

                    activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(s), "设置双色灯状态成功", "设置双色灯状态失败"));
                    // String.format receives no arguments here, so the prefix is just "8" plus the
                    // mode number, for example "81".
                    activity.offerQueue(new QueueModel(LightDataUtil.setModeName(String.format("8" + lightModes.get(selectedPosition).getMode()), mode.getName())));


                    break;
                }
                case "暖白": {
                    DoubleLightMode mode = lightModes.get(selectedPosition);
                    tvDelete.setVisibility(View.GONE);
                    ll_lock.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.GONE);
                    settingView.setVisibility(View.VISIBLE);
                    icon_brightness_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarBrightness.setVisibility(View.INVISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarCCT.setVisibility(View.INVISIBLE);
                    textBrightness.setVisibility(View.VISIBLE);
                    textCCT.setVisibility(View.VISIBLE);

                    String s = "8" + lightModes.get(selectedPosition).getMode() + String.format("%02x", seekBarBrightness.getProgress())
                            + String.format("%02x", seekBarCCT.getProgress()) + "0000000000";

                    activity.getLightData().setMode(mode.getMode());
                    activity.getLightData().setVolume(mode.getVolume());
                    SmecRxBus.get().post("CHANGE_LIGHT_TAG", activity.getLightData());

                    activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(s), "设置双色灯状态成功", "设置双色灯状态失败"));
                    activity.offerQueue(new QueueModel(LightDataUtil.setModeName(String.format("8" + lightModes.get(selectedPosition).getMode()), mode.getName())));

                    break;
                }
                case "节能": {
                    DoubleLightMode mode = lightModes.get(selectedPosition);
                    tvDelete.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    ll_lock.setVisibility(View.VISIBLE);
                    settingView.setVisibility(View.VISIBLE);
                    icon_brightness_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarBrightness.setVisibility(View.INVISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarCCT.setVisibility(View.INVISIBLE);
                    textBrightness.setVisibility(View.VISIBLE);
                    textCCT.setVisibility(View.VISIBLE);

                    String s = "8" + lightModes.get(selectedPosition).getMode() + String.format("%02x", seekBarBrightness.getProgress())
                            + String.format("%02x", seekBarCCT.getProgress()) + "0000000000";

                    activity.getLightData().setMode(mode.getMode());
                    activity.getLightData().setVolume(mode.getVolume());
                    SmecRxBus.get().post("CHANGE_LIGHT_TAG", activity.getLightData());

                    activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(s), "设置双色灯状态成功", "设置双色灯状态失败"));
                    activity.offerQueue(new QueueModel(LightDataUtil.setModeName(String.format("8" + lightModes.get(selectedPosition).getMode()), mode.getName())));

                    break;
                }
                case "舒心": {

                    DoubleLightMode mode = lightModes.get(selectedPosition);
                    tvDelete.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    ll_lock.setVisibility(View.VISIBLE);
                    // Unlike the other presets, "舒心" also hides the time-setting view and both
                    // value texts.
                    settingView.setVisibility(View.GONE);
                    icon_brightness_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarBrightness.setVisibility(View.INVISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarCCT.setVisibility(View.INVISIBLE);
                    textBrightness.setVisibility(View.INVISIBLE);
                    textCCT.setVisibility(View.INVISIBLE);
                    textBrightness.setVisibility(View.INVISIBLE);
                    textCCT.setVisibility(View.INVISIBLE);

                    String s = "8" + lightModes.get(selectedPosition).getMode() + String.format("%02x", seekBarBrightness.getProgress())
                            + String.format("%02x", seekBarCCT.getProgress()) + "0000000000";

                    activity.getLightData().setMode(mode.getMode());
                    activity.getLightData().setVolume(mode.getVolume());
                    SmecRxBus.get().post("CHANGE_LIGHT_TAG", activity.getLightData());

                    activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(s), "设置双色灯状态成功", "设置双色灯状态失败"));
                    activity.offerQueue(new QueueModel(LightDataUtil.setModeName(String.format("8" + lightModes.get(selectedPosition).getMode()), mode.getName())));

                    break;
                }

                // Handles "自定义" and every user-named mode. This path sends commands on any click,
                // without the unit-status check that sendQueueForModel applies.
                default:
                    DoubleLightMode mode = lightModes.get(selectedPosition);
                    String s = "8" + lightModes.get(selectedPosition).getMode() + String.format("%02x", seekBarBrightness.getProgress())
                            + String.format("%02x", seekBarCCT.getProgress()) + "0000000000";

                    activity.getLightData().setMode(mode.getMode());
                    activity.getLightData().setVolume(mode.getVolume());
                    SmecRxBus.get().post("CHANGE_LIGHT_TAG", activity.getLightData());

                    activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(s), "设置双色灯状态成功", "设置双色灯状态失败"));
                    activity.offerQueue(new QueueModel(LightDataUtil.setModeName(String.format("8" + lightModes.get(selectedPosition).getMode()), mode.getName())));

                    // These visibility changes are needed here because, for non-last entries,
                    // clickMode's default path only changes button labels, not visibility.
                    tvDelete.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    ll_lock.setVisibility(View.GONE);
                    settingView.setVisibility(View.VISIBLE);
                    icon_brightness_fragment_light_double.setVisibility(View.VISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.VISIBLE);
                    seekBarBrightness.setVisibility(View.VISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.VISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.VISIBLE);
                    seekBarCCT.setVisibility(View.VISIBLE);
                    textBrightness.setVisibility(View.VISIBLE);
                    textCCT.setVisibility(View.VISIBLE);
                    break;
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(lightAdapter);

        // activity is assigned here, after the click listener is attached but before any click can
        // reach it; startTimer and the send methods all depend on it.
        activity = (UnitDetailActivity) getActivity();
        bleUtill = BleUtill.getInstance();
        bleUtill.setmBleDataCallBack((queueModel1, response_data) -> {

        });

        mhandle = new Handler();
        // The status text is shown once from the shared LightData and is not refreshed elsewhere
        // in this fragment.
        textStatus.setText(activity.getLightData().getBreakdown());

        // Both sliders start at 20, the same step the built-in entries use.
        seekBarBrightness.setProgress(20);
        seekBarCCT.setProgress(20);

        // userChanges emits later values only for user drags, so the setProgress calls in
        // clickMode do not trigger sends. throttleLast keeps the newest value in each 300 ms
        // window and emits on a background scheduler, so observeOn is needed before views are
        // touched.
        RxSeekBar.userChanges(seekBarBrightness).throttleLast(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                        textBrightness.setText(getString(R.string.number_pure, integer));
                        // Mask opacity is 0.4 + 0.025 × brightness; for example, 20 gives 0.9 and
                        // 24 gives 1.0.
                        mask.setAlpha((float) (0.4 + integer * 0.025));

                        sendQueueForModel();

                    }
                });

        // Opens the time-setting screen through the ARouter route and passes the whole mode list
        // as an object extra.
        RxView.clicks(settingView)
                .observeOn(AndroidSchedulers.mainThread())
                .throttleLast(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    ARouter.getInstance().build("/dmportal/elevator/TimeSettingActivity")
                    .withObject("lightModeList",lightModes)
                            .withObject("yingguang","shuangseguang")
                            .withString("unitType","lighting")
                            .navigation();
                });

        // Unlike the brightness handler, this one also reposts the background colour for the new
        // temperature step.
        RxSeekBar.userChanges(seekBarCCT).throttleLast(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Displayed temperature is 3000 + 210 × step; for example, step 20 shows
                        // 7200.
                        textCCT.setText(getString(R.string.number_cct, 3000 + 21 * 10 * seekBarCCT.getProgress()));
                        SmecRxBus.get().post("changeBackgroundColor", getSelectedColor(seekBarCCT.getProgress()));
                        startTimer();
                        sendQueueForModel();
                    }
                });

        // One dialog is built once and reused for both "save as" and rename; isModifyCurrent tells
        // the confirm handler which case applies.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_elevator_unit, null);
        EditText editText = view.findViewById(R.id.input_item_dialog);
        AlertDialog alertDialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .setView(view).create();


        RxView.clicks(view.findViewById(R.id.cancel_item_dialog))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startTimer();
                        alertDialog.dismiss();
                    }
                });
        RxView.clicks(view.findViewById(R.id.confirm_item_dialog))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(o -> {
                    // An empty name only shows a toast. The dialog stays open and polling stays
                    // paused.
                    String name = editText.getText().toString();
                    if ("".equals(name)) {
                        Toast.makeText(getActivity(), R.string.msg_pls_input_light_mode_name, Toast.LENGTH_SHORT).show();
                    } else if (LightDataUtil.generateModeNameToHex(name).length() > 16) {
                        Toast.makeText(getActivity(), "模式名称不能大于4个中文字符或8个英文字符", Toast.LENGTH_SHORT).show();
                    } else {
                        DoubleLightMode mode = new DoubleLightMode();
                        mode.setName(name);
                        if (!isModifyCurrent) {

                            // pick the first free custom mode number starting at 5
                            for (int i = 5; i < lightModes.size() + 5; i++) {
                                boolean isIn = false;
                                for (LightMode lightMode : lightModes) {
                                    if (lightMode.getMode() == i) {
                                        isIn = true;
                                        break;
                                    }
                                }
                                if (!isIn) {
                                    mode.setMode(i);
                                    break;
                                }
                            }
                        }
                        // The new entry copies the current slider values and the colour derived
                        // from the temperature step.
                        mode.setBrightness(seekBarBrightness.getProgress());
                        mode.setColortemperature(seekBarCCT.getProgress());
                        mode.setColor(getSelectedColor(seekBarCCT.getProgress()));
                        startTimer();
                        alertDialog.dismiss();

                        // Only the custom slot, which is always last, shows "save as". The new
                        // mode is therefore inserted in front of it and selected, and the custom
                        // entry keeps the last index.
                        if (selectedPosition == lightModes.size() - 1) {
                            lightModes.add(0, mode);
                            selectedPosition = 0;

                            lightAdapter.setSelect(selectedPosition);

                            clickMode(selectedPosition);

                            recyclerView.scrollToPosition(0);

                        } else {
                            // Rename path: the selected entry keeps its mode number and takes the
                            // new name and the current slider values; the freshly numbered object
                            // above is not used on this path.
                            DoubleLightMode mode1 = lightModes.get(selectedPosition);
                            mode1.setBrightness(seekBarBrightness.getProgress());
                            mode1.setColortemperature(seekBarCCT.getProgress());
                            mode1.setColor(getSelectedColor(seekBarCCT.getProgress()));
                            mode1.setName(name);

                            lightModes.set(selectedPosition, mode1);
                            lightAdapter.notifyItemChanged(selectedPosition);
                        }
                        // Sends the current selection, so a new or renamed mode goes to the device
                        // right away (if the unit status allows it).
                        sendQueueForModel();
                    }

                });


        RxView.clicks(tvDelete)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (tvDelete.getText().toString().equals(getString(R.string.delete))) {
                        // hasControl is set by changeTimeMode for modes used by a time schedule;
                        // such modes cannot be deleted and only a notice is shown.
                        if (lightModes.get(lightAdapter.getSelectedPosition()).isHasControl()) {
                            new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                                    .setMessage(R.string.msg_cannot_delete_confirm_light)
                                    .setNegativeButton(R.string.confirm, null)
                                    .show();
                        } else {
                            new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                                    .setMessage(R.string.msg_delete_confirm_light)
                                    .setNegativeButton(R.string.cancel, null)
                                    .setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                                        // The selected mode number goes into each command as two
                                        // lowercase hex digits (for example, mode 12 becomes
                                        // "0c"), and CSCheckUtil.checkCS is applied to both
                                        // strings before they are queued.
                                        activity.offerQueue(new QueueModel(CSCheckUtil.checkCS(String.format("13E30C4203%02x000000000000000000", lightModes.get(lightAdapter.getSelectedPosition()).getMode()))));
                                        activity.offerQueue(new QueueModel(CSCheckUtil.checkCS(String.format("13E30C4205%02x000000000000000000", lightModes.get(lightAdapter.getSelectedPosition()).getMode()))));
                                        // The entry is removed only after both commands that read
                                        // its mode number have been built.
                                        lightModes.remove(lightAdapter.getSelectedPosition());
                                        lightAdapter.notifyItemRemoved(selectedPosition);
                                        // After a deletion, the selection moves to the entry named
                                        // "正白"; if several entries share that name, the last one
                                        // wins.
                                        for (int j = 0; j < lightModes.size(); j++) {
                                            if (lightModes.get(j).getName().equals("正白")) {
                                                selectedPosition = j;
                                            }
                                        }
                                        clickMode(selectedPosition);
                                        // The send waits 900 ms so it is queued after the delete
                                        // commands above.
                                        Observable.timer(900, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                sendQueueForModel();
                                            }
                                        });
                                    })
                                    .show();
                        }
                    }
                    // Reset only happens on the custom slot, where modeDiyConfig sets this label;
                    // it returns both sliders to 20 and sends that.
                    if (tvDelete.getText().toString().equals(getString(R.string.unit_reset))) {
                        seekBarBrightness.setProgress(20);
                        seekBarCCT.setProgress(20);

                        sendQueueForModel();
                    }

                });


        RxView.clicks(tvSave).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (tvSave.getText().toString().equals(getString(R.string.unit_save_as_mode))) {
                            // Saving is refused once the list reaches eight entries, custom slot
                            // included.
                            if (lightModes.size() < 8) {
                                stopTimer();
                                editText.setText("");
                                alertDialog.show();
                            } else {
                                Toast.makeText(getActivity(), R.string.msg_err_insert_mode, Toast.LENGTH_SHORT).show();
                            }
                            isModifyCurrent = false;
                        } else {
                            stopTimer();
                            // Any label other than "save as" means rename, so the dialog opens
                            // prefilled with the selected entry's name.
                            isModifyCurrent = true;

                            editText.setText(lightModes.get(lightAdapter.getSelectedPosition()).getName());
                            alertDialog.show();
                        }

                    }
                });
    }


    /**
     * Maps a temperature step to an "#rrggbb" colour, padding each channel to two hex digits. For
     * step 20: r = 0xf3 + 6 = f9, g = 0xbb + 44 = e7, b = 132 + 2 = 134 = 86, giving "#f9e786".
     * Step 0 gives "#f3bb02".
     */
    @NonNull
    private String getSelectedColor(int cct) {
        StringBuilder temp = new StringBuilder("#");
        String r = Integer.toHexString(0xf3 + cct / 3);
        String g = Integer.toHexString(0xbb + (11 * cct) / 5);
        String b = Integer.toHexString((33 * cct) / 5 + 2);
        if (r.length() < 2)
            temp.append("0");
        temp.append(r);
        if (g.length() < 2)
            temp.append("0");
        temp.append(g);
        if (b.length() < 2)
            temp.append("0");

        temp.append(b);
        // Every call overwrites the static currentColor as a side effect, including the calls made
        // while initData builds the defaults.
        currentColor = temp.toString();
        return currentColor;
    }

    /**
     * Selects an entry and then sends it, the same pair of steps the mode-click path uses.
     */
    private void listItemClickMode(int selectedPosition) {
        clickMode(selectedPosition);
        sendQueueForModel();
    }


    /**
     * Central place that syncs the screen to a list index: it stores the index, updates the
     * adapter selection, moves both sliders and their texts, sets the mask, posts the background
     * colour, and then picks the button layout.
     */
    private void clickMode(int selectedPosition) {
        // Any selection hides the loading overlay. This is why the 8 s check and the send guards
        // also consult isLoading().
        hideLoading();
        Log.d("clickMode: ", "" + selectedPosition);
        this.selectedPosition = selectedPosition;
        // Selecting the custom slot always resets its stored values to 20, so it never keeps
        // earlier edits.
        if (selectedPosition == lightAdapter.getItemCount() - 1) {

            lightModes.get(selectedPosition).setBrightness(20);
            lightModes.get(selectedPosition).setColortemperature(20);

        }

        lightAdapter.setSelect(selectedPosition);

        // setProgress is used instead of user drags, so the slider subscriptions do not fire a
        // send from here.
        seekBarBrightness.setProgress(lightModes.get(selectedPosition).getBrightness());
        textBrightness.setText(lightModes.get(selectedPosition).getBrightness() + "");

        seekBarCCT.setProgress(lightModes.get(selectedPosition).getColortemperature());
        textCCT.setText(getString(R.string.number_cct, 3000 + 21 * 10 * seekBarCCT.getProgress()));

        mask.setAlpha((float) (0.4 + seekBarBrightness.getProgress() * 0.025));

        SmecRxBus.get().post("changeBackgroundColor", getSelectedColor(seekBarCCT.getProgress()));

        // The last index gets the editable "reset / save as" layout. Other indexes within the last
        // eight entries are laid out by name, and anything earlier gets only the delete/rename
        // labels. With eight or fewer entries, every index passes the second test.
        if (selectedPosition == lightModes.size() - 1) {
            modeDiyConfig();
        } else if (selectedPosition >= lightModes.size() - 8) {
            switch (lightModes.get(selectedPosition).getName()) {
                case "正白": {
                    tvDelete.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    ll_lock.setVisibility(View.VISIBLE);
                    settingView.setVisibility(View.VISIBLE);
                    icon_brightness_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarBrightness.setVisibility(View.INVISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarCCT.setVisibility(View.INVISIBLE);
                    textBrightness.setVisibility(View.VISIBLE);
                    textCCT.setVisibility(View.VISIBLE);
                    break;
                }
                // This branch leaves the two value texts with whatever visibility they had before.
                case "暖白": {
                    tvDelete.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    ll_lock.setVisibility(View.VISIBLE);
                    settingView.setVisibility(View.VISIBLE);
                    icon_brightness_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarBrightness.setVisibility(View.INVISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarCCT.setVisibility(View.INVISIBLE);
                    break;
                }
                case "节能": {
                    tvDelete.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    settingView.setVisibility(View.VISIBLE);
                    icon_brightness_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarBrightness.setVisibility(View.INVISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarCCT.setVisibility(View.INVISIBLE);
                    textBrightness.setVisibility(View.VISIBLE);
                    ll_lock.setVisibility(View.VISIBLE);
                    textCCT.setVisibility(View.VISIBLE);
                    break;
                }
                case "舒心": {
                    tvDelete.setVisibility(View.GONE);
                    tvSave.setVisibility(View.GONE);
                    settingView.setVisibility(View.GONE);
                    icon_brightness_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarBrightness.setVisibility(View.INVISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.INVISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.INVISIBLE);
                    seekBarCCT.setVisibility(View.INVISIBLE);
                    textBrightness.setVisibility(View.INVISIBLE);

                    ll_lock.setVisibility(View.VISIBLE);
                    textCCT.setVisibility(View.INVISIBLE);
                    break;
                }
                // A "自定义" entry that is not last (the custom slot has shifted) gets full controls
                // with delete/rename labels.
                case "自定义": {
                    tvDelete.setVisibility(View.VISIBLE);
                    tvSave.setVisibility(View.VISIBLE);
                    ll_lock.setVisibility(View.GONE);
                    settingView.setVisibility(View.VISIBLE);
                    icon_brightness_fragment_light_double.setVisibility(View.VISIBLE);
                    text_brightness2_fragment_light_double.setVisibility(View.VISIBLE);
                    seekBarBrightness.setVisibility(View.VISIBLE);
                    icon_cct_fragment_light_double.setVisibility(View.VISIBLE);
                    text_cct2_fragment_light_double.setVisibility(View.VISIBLE);
                    seekBarCCT.setVisibility(View.VISIBLE);
                    textBrightness.setVisibility(View.VISIBLE);
                    textCCT.setVisibility(View.VISIBLE);
                    modeDefaultConfig();
                    break;
                }
                default:
                    modeDefaultConfig();
                    break;
            }
        } else {
            modeDefaultConfig();
        }
        lightAdapter.notifyDataSetChanged();

    }


    /**
     * Shows all controls and sets the reset and "save as" labels that the two button handlers
     * branch on.
     */
    public void modeDiyConfig() {
        tvDelete.setVisibility(View.VISIBLE);
        tvSave.setVisibility(View.VISIBLE);
        ll_lock.setVisibility(View.GONE);
        settingView.setVisibility(View.VISIBLE);
        icon_brightness_fragment_light_double.setVisibility(View.VISIBLE);
        text_brightness2_fragment_light_double.setVisibility(View.VISIBLE);
        seekBarBrightness.setVisibility(View.VISIBLE);
        icon_cct_fragment_light_double.setVisibility(View.VISIBLE);
        text_cct2_fragment_light_double.setVisibility(View.VISIBLE);
        seekBarCCT.setVisibility(View.VISIBLE);
        textBrightness.setVisibility(View.VISIBLE);
        textCCT.setVisibility(View.VISIBLE);
        tvDelete.setText(getString(R.string.unit_reset));
        tvDelete.setTextColor(colorBlue);
        tvSave.setText(getString(R.string.unit_save_as_mode));
    }

    /**
     * Changes only the labels (red delete, rename); visibility is left to the caller.
     */
    public void modeDefaultConfig() {
        tvDelete.setText(getString(R.string.delete));
        tvDelete.setTextColor(colorRed);
        tvSave.setText("重命名");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The 8 s check is cancelled here, while the poll runs on until onDestroy.
        loadCheckDisposable.dispose();
        unbinder.unbind();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Supplies an anonymous presenter whose subscribe only defers to the base class.
        return new BasePresenter(getActivity()) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }

    @Override
    public void buttonClick(Object data) {
        if (lightModes != null && lightModes.size() > selectedPosition) {
            final UnitDetailActivity activity = (UnitDetailActivity) getActivity();
            boolean[] isopenOther = activity.getDoorData().getIsopenOther();
            boolean[] allInitailSetting = DoorDataUtil.getAllInitailSetting();
            if ("T".equals(myUnit.getStatus())) {
                isopenOther[2] = false;
            } else {
                isopenOther[2] = true;
            }
            allInitailSetting[2] = true;

            activity.getDoorData().setIsopenOther(isopenOther);
            activity.offerQueue(new QueueModel(DoorDataUtil.setDoorWork(activity.getDoorData().getIsopen(), isopenOther, DoorDataUtil.getAllInitailSetting(), allInitailSetting)));
        }
        SmecRxBus.get().post("powerSwitch", "");
    }

    /**
     * Coalesces bursts of commands. For example, calls at 0, 200 and 500 ms schedule one send at
     * 700 ms that carries the model from the 500 ms call.
     */
    public void offerConnmed(QueueModel queueModelLight) {
        queueModel = queueModelLight;

        // only the latest command is sent once the delay elapses
        if (isnew) {
            isnew = false;
            // The Handler was created on the main thread in initView, so the delayed send runs
            // there.
            mhandle.postDelayed(() -> {
                isnew = true;
                activity.offerQueue(queueModel);
                // After the command, the name of the mode selected at send time is queued as well.
                activity.offerQueue(new QueueModel(LightDataUtil.setModeName(String.format("8" + lightModes.get(selectedPosition).getMode()), lightModes.get(selectedPosition).getName())));
            }, 700);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Receives one mode as "number-name". Non-numeric text before the dash makes Integer.parseInt
     * throw.
     */
    @Subscribe(tags = {@Tag("GET_MODE_NAME")}, thread = EventThread.MAIN_THREAD)
    public void getModeName(String data) {
        // Example: "5-abc" splits into "5" and "abc"; "5-a-b" keeps only "a" as the name, and "5"
        // alone has no name part.
        String[] split = data.split("-");
        // Once three or more map entries exist, the marker is added and the entry whose mode
        // matches the unit's serialMode is selected, but only after loading has ended.
        if (modeMap.size() >= 3) {
            modeMap.put(-1, "ALL_LOADED");

            for (int i = 0; i < lightModes.size(); i++) {
                LightMode lightMode = lightModes.get(i);
                if (myUnit.getSerialMode().equals(lightMode.getMode() + "") && !isLoading()) {
                    clickMode(i);
                }
            }
            lightAdapter.notifyDataSetChanged();
        }
        // A mode without a name is recorded as "NOT_NAME" and does not create a list entry; the 8
        // s check treats such a mode as proof that loading answered.
        if (split.length < 2) {
            modeMap.put(Integer.parseInt(split[0]), "NOT_NAME");
            return;
        }

        modeMap.put(Integer.parseInt(split[0]), split[1]);
        if (!modeMap.containsKey(-1) && modeMap.size() >= 3) {
            modeMap.put(-1, "ALL_LOADED");


        }
        // Creates the list entry only if this mode's values already arrived through
        // GET_MODE_VALUE, because addMap reads modeDataList; a value that arrives later adds
        // nothing until its name is received again.
        addMap(Integer.parseInt(split[0]), "NOT_NAME");
    }

    /**
     * Upserts by mode number, replacing every entry with that number, and leaves the screen
     * unchanged until the name arrives.
     */
    @Subscribe(tags = {@Tag("GET_MODE_VALUE")}, thread = EventThread.MAIN_THREAD)
    public void getModeVulue(LightModeData data) {
        boolean isExist = false;
        for (int i = 0; i < modeDataList.size(); i++) {
            if (modeDataList.get(i).getMode() == data.getMode()) {
                modeDataList.set(i, data);
                isExist = true;
            }
        }

        if (!isExist) {
            modeDataList.add(data);
        }

    }

    /**
     * Returns true if any character falls in U+4E00 to U+9FBF; null gives false. Only the log
     * output uses it.
     */
    public static boolean hasChineseByReg(String str) {
        if (str == null) {
            return false;
        }
        String reg = "[\\u4E00-\\u9FBF]+";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(str);
        return m.find();
    }


    /**
     * Every received name also queues the status request and the time command again, before the
     * list is touched.
     */
    private void addMap(int modeSerial, String mapValue) {
        activity.offerQueue(new QueueModel("13E302430045"));
        activity.offerQueue(new QueueModel(LightDataUtil.setTime("0C4201")));

        // Builds a list entry from the stored values and the name now in modeMap; the mapValue
        // argument is not read.
        for (LightModeData mode : modeDataList) {
            if (modeSerial == mode.getMode()) {
                DoubleLightMode lightMode = new DoubleLightMode();
                Log.d("照明模式2222", modeMap.get(mode.getMode()) + "   " + hasChineseByReg(modeMap.get(mode.getMode())));
                Log.d("照明模式oooooooo", modeMap.get(mode.getMode()));
                lightMode.setName(modeMap.get(mode.getMode()));
                lightMode.setMode(mode.getMode());
                lightMode.setColortemperature(mode.getColortemperature());
                lightMode.setBrightness(mode.getBrightness());
                lightMode.setColor(mode.getColor());
                lightMode.setHasControl(mode.isHasControl());
                if (modeMap.containsKey(-1)) {
                    if (modeDataList.size() == 8) {

                    }
                }
                boolean isExist = false;
                // An existing entry with the same mode number is replaced in place, so names
                // received again do not create duplicates.
                for (int i = 0; i < lightModes.size(); i++) {
                    if (lightModes.get(i).getMode() == mode.getMode()) {
                        lightModes.set(i, lightMode);
                        isExist = true;
                    }
                }
                // New device modes go to the front, which keeps the custom slot last.
                if (!isExist) {
                    lightModes.add(0, lightMode);
                }


                lightAdapter.notifyDataSetChanged();

                // Selects every entry whose mode matches the activity's current light mode; when
                // several match, the last match is the one that stays selected.
                for (int k = 0; k < lightModes.size(); k++) {
                    DoubleLightMode mode1 = lightModes.get(k);
                    if (activity.getLightData().getMode() == mode1.getMode()) {
                        clickMode(k);
                    }
                }

            }
        }
    }


    /**
     * Older merge path that skips modes with no name or "NOT_NAME" and reselects only when loading
     * has ended.
     */
    @Deprecated
    private void addlist(LightModeData mode) {
        if (modeMap.get(mode.getMode()) == null || "NOT_NAME".equals(modeMap.get(mode.getMode()))) {
            return;
        } else {
            DoubleLightMode lightMode = new DoubleLightMode();
            lightMode.setName(modeMap.get(mode.getMode()));
            lightMode.setMode(mode.getMode());
            lightMode.setColortemperature(mode.getColortemperature());
            lightMode.setBrightness(mode.getBrightness());
            lightMode.setColor(mode.getColor());
            lightMode.setHasControl(mode.isHasControl());
            if (modeMap.containsKey(-1)) {
                if (modeDataList.size() == 8) {

                }
            }
            boolean isExist = false;
            for (int i = 0; i < lightModes.size(); i++) {
                DoubleLightMode mode1 = lightModes.get(i);
                if (mode1.getMode() == mode.getMode()) {
                    lightModes.set(i, lightMode);
                    isExist = true;
                }

                if (activity.getLightData().getMode() == mode1.getMode() && !isLoading()) {
                    clickMode(i);
                }

            }
            if (!isExist) {
                lightModes.add(0, lightMode);
            }
            lightAdapter.notifyDataSetChanged();
            for (int j = 0; j < lightModes.size(); j++) {
                DoubleLightMode mode1 = lightModes.get(j);
                if (activity.getLightData().getMode() == mode1.getMode() && !isLoading()) {
                    clickMode(j);
                }
            }

        }
    }

    /**
     * Rebuilds each mode's hasControl flag from the schedule list: modes that appear in any
     * TimeMode become true and all others become false, which controls whether deletion is
     * allowed.
     */
    @Subscribe(tags = {@Tag("TIME_MODE_CHANGE_VALUE")}, thread = EventThread.MAIN_THREAD)
    public void changeTimeMode(ArrayList<TimeMode> time) {
        HashMap<Object, String> timeMap = new HashMap<>();

        for (TimeMode timeMode : time) {
            timeMap.put(timeMode.getLightMode().getMode(), "Y");
        }

        for (LightMode lightMode : lightModes) {
            if ("Y".equals(timeMap.get(lightMode.getMode()))) {
                lightMode.setHasControl(true);
            } else {
                lightMode.setHasControl(false);
            }
        }
    }

    /**
     * Writes the slider values into the selected entry and sends them. The mode and name commands
     * are queued only when the unit status is "T".
     */
    private void sendQueueForModel() {

        // While loading, sends are allowed only when the activity's current mode is 0.
        if (isLoading() && activity.getLightData().getMode() != 0) {
            return;
        }

        DoubleLightMode mode1 = lightModes.get(selectedPosition);
        mode1.setBrightness(seekBarBrightness.getProgress());
        mode1.setColortemperature(seekBarCCT.getProgress());
        mode1.setColor(getSelectedColor(seekBarCCT.getProgress()));


        // Sets the flag that setRefreshMode checks, so incoming SET_LIGHT_DATA does not overwrite
        // the values just sent.
        EleUnitRefreshInstance.getInstance().setNeedRefreshDoubleLightReadOnlyData();
        startTimer();

        String s = "8" + lightModes.get(selectedPosition).getMode() + String.format("%02x", seekBarBrightness.getProgress())
                + String.format("%02x", seekBarCCT.getProgress()) + "0000000000";
        // Example: mode 5 with brightness 30 and temperature step 10 sends "851e0a0000000000",
        // then a name command with prefix "85".
        if ("T".equals(myUnit.getStatus())) {
            activity.getLightData().setMode(mode1.getMode());
            activity.getLightData().setVolume(mode1.getVolume());
            SmecRxBus.get().post("CHANGE_LIGHT_TAG", activity.getLightData());

            activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(s), "设置双色灯状态成功", "设置双色灯状态失败"));
            activity.offerQueue(new QueueModel(LightDataUtil.setModeName(String.format("8%01d", mode1.getMode()), mode1.getName())));
        }

    }

    /**
     * Same command layout as the other overload, but without the loading, status and timer steps.
     * The flag selects the first character: "8" when true, "0" when false.
     */
    private void sendQueueForModel(boolean isBasic) {

        if (isBasic) {
            DoubleLightMode mode1 = lightModes.get(selectedPosition);
            mode1.setBrightness(seekBarBrightness.getProgress());
            mode1.setColortemperature(seekBarCCT.getProgress());
            mode1.setColor(getSelectedColor(seekBarCCT.getProgress()));

            String s = "8" + lightModes.get(selectedPosition).getMode() + String.format("%02x", seekBarBrightness.getProgress())
                    + String.format("%02x", seekBarCCT.getProgress()) + "0000000000";

            activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(s), "设置双色灯状态成功", "设置双色灯状态失败"));
            activity.offerQueue(new QueueModel(LightDataUtil.setModeName(String.format("8%01d", mode1.getMode()), mode1.getName())));
        } else {
            DoubleLightMode mode1 = lightModes.get(selectedPosition);
            mode1.setBrightness(seekBarBrightness.getProgress());
            mode1.setColortemperature(seekBarCCT.getProgress());
            mode1.setColor(getSelectedColor(seekBarCCT.getProgress()));

            String s = "0" + lightModes.get(selectedPosition).getMode() + String.format("%02x", seekBarBrightness.getProgress())
                    + String.format("%02x", seekBarCCT.getProgress()) + "0000000000";

            activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(s), "设置双色灯状态成功", "设置双色灯状态失败"));
            activity.offerQueue(new QueueModel(LightDataUtil.setModeName(String.format("0%01d", mode1.getMode()), mode1.getName())));
        }

    }


    /**
     * Applies device-reported values only while the refresh flag is clear: the first entry with
     * the same mode number takes the brightness, temperature and colour, and is then selected. The
     * data must be a LightData, otherwise the cast throws.
     */
    @Subscribe(tags = {@Tag("SET_LIGHT_DATA")}, thread = EventThread.MAIN_THREAD)
    public void setRefreshMode(Object data) {
        if (!EleUnitRefreshInstance.getInstance().isNeedRefreshDoubleLightReadOnlyData()) {
            LightData lightData = (LightData) data;
            for (int i = 0; i < lightModes.size(); i++) {
                if (lightModes.get(i).getMode() == lightData.getMode()) {
                    lightModes.get(i).setBrightness(lightData.getBrightness());
                    lightModes.get(i).setColortemperature(lightData.getColortemperature());
                    lightModes.get(i).setColor(lightData.getColor());
                    // clickMode moves the sliders to the new values, and the method returns so
                    // that only the first matching entry is updated.
                    clickMode(i);
                    return;
                }
            }
        }


    }


    /**
     * The poll is stopped only here, so it keeps running from onDestroyView until the fragment
     * itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

}
