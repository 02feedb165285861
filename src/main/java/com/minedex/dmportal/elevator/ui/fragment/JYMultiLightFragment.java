/*
 * Drives a light panel for an elevator unit: it shows a mode list, a colour picker, brightness and
 * volume sliders, and turns user changes into hex command frames queued through the hosting
 * UnitDetailActivity's offerQueue. The mode list starts with four fixed modes plus a custom entry
 * (mode 0) kept last. Saved modes are built from the GET_MODE_NAME and GET_MODE_VALUE bus events
 * and inserted at the front. offerConnmed encodes the selected mode with the slider and colour
 * values and sends it through a 700 ms delayed runnable, so rapid changes collapse into one send.
 * A timer polls the status command every 8 s, and a one-off 8 s check warns when the mode list has
 * not finished loading. lightModes, selectedPosition, newLightMode and loadingClickModeStatus are
 * the state these paths share.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.minedex.base.BaseFragment;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.adapter.JYLightModeRecyclerViewAdapter;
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
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import top.defaults.colorpicker.ColorPickerView;

/**
 * Implements RightTitleButtonListener so the activity's title button is routed to buttonClick.
 */
public class JYMultiLightFragment extends BaseFragment implements UnitDetailActivity.RightTitleButtonListener {
    Unbinder unbinder;
    @BindColor(R.color.colorRed)
    int colorRed;
    @BindColor(R.color.colorClickBlue)
    int colorBlue;
    @BindView(R.id.color_picker_fragment_light)
    View pickerView;
    @BindView(R.id.brightness_item_ucs)
    View brightnessView;
    @BindView(R.id.color_picker_item_ucs)
    ColorPickerView colorPickerView;
    @BindView(R.id.color_item_ucs)
    TextView selectedColor;
    @BindView(R.id.mode_item_ucs)
    RoundedImageView selectedModeImg;
    @BindView(R.id.recycle_view_fragment_light)
    RecyclerView recyclerView;
    @BindView(R.id.time_setting_fragment_light)
    View settingView;
    @BindView(R.id.volume_fragment_light)
    View volumeView;

    /**
     * True while no delayed send is pending. offerConnmed sets it false, and the delayed runnable
     * or onDestroyView sets it back to true.
     */
    private volatile boolean isnew = true;
    /** The latest light frame, sent by the pending delayed send. */
    private volatile String latestSendValue;
    @BindView(R.id.fore_title_item_ucs)
    TextView foreTitle;

    @BindView(R.id.back_title_item_ucs)
    TextView backTitle;

    private AppCompatSeekBar brightnessBar;
    private AppCompatSeekBar volumeBar;
    /**
     * Ordered with saved modes at the front, then the four fixed modes, then the custom entry
     * last; clickMode picks its layout from this order.
     */
    private List<LightMode> lightModes;
    private JYLightModeRecyclerViewAdapter lightAdapter;
    /**
     * Index into lightModes of the highlighted entry, mirrored to the adapter through setSelect.
     */
    private int selectedPosition;
    /**
     * The entry offerConnmed encodes; it stays null until clickMode first runs, and offerConnmed
     * returns early while it is null.
     */
    private LightMode newLightMode;
    private ElevatorUnit myUnit;
    private UnitDetailActivity activity;
    private BleUtill bleUtill;
    @BindView(R.id.content_second_item_status_double)
    TextView contentSecond;
    @BindView(R.id.content_first_item_status_double)
    TextView contentFirst;
    /**
     * Per-mode values received on GET_MODE_VALUE, at most one entry per mode number; addmap reads
     * it to build saved-mode entries.
     */
    private List<LightModeData> modeDataList;
    /**
     * Mode number to name from GET_MODE_NAME, with "NOT_NAME" for replies that carry no name; key
     * -1 holds "ALL_LOADED" once enough names have been recorded.
     */
    private HashMap<Integer, String> modeMap;
    /**
     * Main-thread handler that runs the 700 ms delayed send in offerConnmed.
     */
    private Handler mhandle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unit_light_multiply_jy, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs initData again on every start, so the two query commands are queued again and
        // modeMap and modeDataList are emptied; lightModes is kept unless it has fewer than five
        // entries.
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every @BindView field below is null until this call.
        unbinder = ButterKnife.bind(this, view);
        // Both seek bars share the id bar_item_seek_bar inside included layouts, so each is looked
        // up within its own container instead of being bound by ButterKnife.
        brightnessBar = pickerView.findViewById(R.id.bar_item_seek_bar);
        volumeBar = volumeView.findViewById(R.id.bar_item_seek_bar);
        ImageView iconItemSeekBar = volumeView.findViewById(R.id.icon_item_seek_bar);
        iconItemSeekBar.setImageResource(R.drawable.ic_volume);
        TextView textItemSeekBar = volumeView.findViewById(R.id.text_item_seek_bar);
        textItemSeekBar.setText(getString(R.string.us_text_volume));
        mhandle = new Handler();
        // Assumes the host is a UnitDetailActivity; any other host throws ClassCastException here.
        activity = (UnitDetailActivity) getActivity();
        bleUtill = BleUtill.getInstance();
        // Installs an empty data callback; this fragment reacts to replies only through its
        // @Subscribe methods.
        bleUtill.setmBleDataCallBack((type, data) -> {
        });
        // initData must run before initView, because the adapter is built on lightModes and the
        // listeners read myUnit.
        initData();
        initView();
        // May ask the activity to close this fragment when the light is reported off.
        setInitData();
        showLoading();
        // The custom entry is selected first, so its titles are applied; the offerConnmed call
        // inside does nothing yet because newLightMode is still null.
        modeDiyConfig();
        // onDestroyView cancels this check.
        loadCheckDisposable = Flowable.timer(8, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // The warning dialog is shown only while loading is still visible and modeMap
                    // has fewer than five entries, or exactly five with none marked "NOT_NAME"; in
                    // every other case the spinner is just hidden.
                    if ((modeMap.size() < 5 || (modeMap.size() == 5 && !modeMap.containsValue("NOT_NAME"))) && isLoading()) {
                        hideLoading();
                        new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                                .setMessage("模式未加载完成，请返回后重新加载")
                                .setCancelable(false)
                                .setNegativeButton("返回上个界面", (dialog, which) -> getActivity().onBackPressed()).show();
                    } else hideLoading();
                });
        startTimer();

    }

    private Disposable timerDisposable;
    private Disposable loadCheckDisposable;

    /**
     * Disposes any running poll first so only one exists; a mode click calls this again, which
     * moves the next poll to 10 s after the click.
     */
    private void startTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // Flowable.interval emits on RxJava's computation scheduler, so offerQueue is called off
        // the main thread; the first tick comes after 10 s and then every 8 s.
        timerDisposable = Flowable.interval(10000, 8000, TimeUnit.MILLISECONDS).subscribe(aLong -> activity.offerQueue(new QueueModel("13E302430045")));
    }

    private void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poll lives until the fragment itself is destroyed, not just its view.
        stopTimer();
    }

    /**
     * Rebuilds the default five-entry list only when lightModes is null or shorter than five, so
     * saved modes added earlier survive reruns from onStart.
     */
    private void initData() {
// 获取获取指定模式
        activity.offerQueue(new QueueModel("13E30348050757"));
// 获取灯光状态
        activity.offerQueue(new QueueModel("13E302430045"));
        // The arguments must carry an ElevatorUnit under "myUnit"; without arguments this throws
        // NullPointerException.
        myUnit = (ElevatorUnit) getArguments().getSerializable("myUnit");
        modeDataList = new ArrayList<>();
        modeMap = new HashMap<>();
        if (lightModes == null || lightModes.size() < 5) {
            lightModes = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                LightMode model = new LightMode();
                model.setMode(i + 1);
                switch (i + 1) {
                    case 1:
                        model.setName("暖阳");
                        break;
                    case 2:
                        model.setName("静谧");
                        break;
                    case 3:
                        model.setName("朝夕");
                        break;
                    case 4:
                        model.setName("四季");
                        break;
                    case 5:
                        // The fifth entry is the custom one and is renumbered to mode 0;
                        // offerConnmed sends mode 0 with the picked colour instead of zeros.
                        model.setMode(0);
                        model.setName("自定义");
                        break;
                }
                lightModes.add(model);
            }
            // Selects the custom entry, which is the last item; a rerun from onStart keeps the
            // selection.
            selectedPosition = lightModes.size() - 1;
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // Reacts only to user changes that also have the third flag set. An 8-digit ARGB hex loses
        // its alpha byte; for example 0xFFFF8800 gives "ffff8800", which becomes "ff8800".
        colorPickerView.subscribe((color, fromUser, booleanValue) -> {
            if (fromUser && booleanValue) {
                String mColorHexString;
                if (Integer.toHexString(color).length() > 6) {
                    mColorHexString = Integer.toHexString(color).substring(2);
                } else {
                    mColorHexString = Integer.toHexString(color);
                }
                selectedColor.setText(mColorHexString.toUpperCase());
                lightModes.get(selectedPosition).setColor(mColorHexString);
                lightAdapter.notifyDataSetChanged();
                // Every send path in this fragment is gated on the unit status being "T".
                if ("T".equals(myUnit.getStatus())) {
                    offerConnmed("c");
                }
            }
        });
        // The initial volume and breakdown text come from the activity's LightData, while
        // brightness always starts at 20.
        contentFirst.setText(activity.getLightData().getBreakdown());
        brightnessBar.setProgress(20);
        volumeBar.setProgress(activity.getLightData().getVolume());
        contentSecond.setText("" + activity.getLightData().getVolume());
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only when the drag ends, so one drag produces one command rather than one
                // per step.
                if ("T".equals(myUnit.getStatus())) {
                    offerConnmed("c");
                }
            }
        });
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows every step; the command is sent from onStopTrackingTouch.
                contentSecond.setText(getString(R.string.number_pure, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if ("T".equals(myUnit.getStatus())) {
                    offerConnmed("c");
                }
            }
        });

        // One dialog is built here and reused for both save-as and rename; the backTitle handler
        // clears or pre-fills the text before showing it.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_elevator_unit, null);
        EditText editText = dialogView.findViewById(R.id.input_item_dialog);

        AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setView(dialogView).create();

        // throttleFirst drops repeated taps within 300 ms, which keeps double taps from running
        // the action twice.
        RxView.clicks(dialogView.findViewById(R.id.cancel_item_dialog))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> dialog.dismiss());

        RxView.clicks(dialogView.findViewById(R.id.confirm_item_dialog))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    String modeName = editText.getText().toString();
                    if ("".equals(modeName)) {
                        Toast.makeText(getActivity(), R.string.msg_pls_input_light_mode_name, Toast.LENGTH_SHORT).show();
                    } else if (LightDataUtil.generateModeNameToHex(modeName).length() <= 16) {
                        LightMode newModel = new LightMode();
                        // Picks the lowest mode number from 5 up to the list size that no entry
                        // uses. With the default five entries only 5 is tried and chosen; with
                        // saved modes 5 and 6 (size 7), 5 and 6 are taken, so 7 is chosen.
                        for (int i = 5; i <= lightModes.size(); i++) {
                            boolean isfound = false;
                            for (LightMode lightModeOld : lightModes) {
                                if (lightModeOld.getMode() == i) {
                                    isfound = true;
                                    break;
                                }
                            }
                            if (!isfound) {
                                newModel.setMode(i);
                                break;
                            }
                        }
                        newModel.setName(modeName);
                        newModel.setBrightness(brightnessBar.getProgress());
                        newModel.setColor(selectedColor.getText().toString());
                        dialog.dismiss();
                        // Having the custom entry selected means save-as: the new mode goes to the
                        // front and is selected. Any other selection means rename of that entry.
                        if (selectedPosition == lightModes.size() - 1) {
                            lightModes.add(0, newModel);
                            selectedPosition = 0;
                            lightAdapter.setSelect(selectedPosition);
                            clickMode(selectedPosition);
                            // Set after clickMode, so that call only sends if the status was
                            // already CLICK_LISTENER. The explicit offerConnmed below sends in
                            // either case, and later clicks will send.
                            loadingClickModeStatus = "CLICK_LISTENER";
                            lightAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            lightModes.get(selectedPosition).setName(modeName);
                            lightAdapter.notifyItemChanged(selectedPosition);
                        }
                        if ("T".equals(myUnit.getStatus())) {
                            offerConnmed("c");
                        }
                    } else {
                        Toast.makeText(getActivity(), "模式名称不能大于4个中文字符或8个英文字符", Toast.LENGTH_SHORT).show();
                    }
                });

        // Opens the time-setting screen through ARouter, passing the current mode list.
        RxView.clicks(settingView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> ARouter.getInstance().build("/dmportal/elevator/TimeSettingActivity").withObject("lightModeList", lightModes).withObject("yingguang", "yingguang").withString("unitType", "lighting").navigation());

        RxView.clicks(foreTitle)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // foreTitle means delete for saved modes and reset for the custom entry; its
                    // text, set by modeDefaultConfig or modeDiyConfig, decides which branch runs.
                    if (foreTitle.getText().toString().equals(getString(R.string.delete))) {
                        // Modes marked hasControl by changeTimeMode cannot be deleted; only an
                        // explanation dialog is shown.
                        if (lightModes.get(lightAdapter.getSelectedPosition()).isHasControl()) {

                            new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setMessage(R.string.msg_cannot_delete_confirm_light).setNegativeButton(R.string.confirm, null).show();
                        } else {
                            new AlertDialog.Builder(Objects.requireNonNull(getActivity())).setMessage(R.string.msg_delete_confirm_light).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                                // The mode number is inserted as two lowercase hex digits, for
                                // example mode 6 gives "06" and mode 12 gives "0c", before
                                // CSCheckUtil.checkCS processes the frame; both frames are queued
                                // before the entry is removed.
                                activity.offerQueue(new QueueModel(CSCheckUtil.checkCS(String.format("13E30C4203%02x000000000000000000", lightModes.get(lightAdapter.getSelectedPosition()).getMode()))));
                                activity.offerQueue(new QueueModel(CSCheckUtil.checkCS(String.format("13E30C4205%02x000000000000000000", lightModes.get(lightAdapter.getSelectedPosition()).getMode()))));
                                lightModes.remove(lightAdapter.getSelectedPosition());
                                lightAdapter.notifyItemRemoved(selectedPosition);
                                // After removal the selection moves to the entry named "暖阳"; if
                                // several match, the last one wins.
                                for (int index = 0; index < lightModes.size(); index++) {
                                    if (lightModes.get(index).getName().equals("暖阳")) {
                                        selectedPosition = index;
                                    }
                                }
                                clickMode(selectedPosition);
                                loadingClickModeStatus = "CLICK_LISTENER";
                            }).show();
                        }
                    } else {
                        // 16777215 equals 0xFFFFFF, which matches the "FFFFFF" text set just
                        // below.
                        colorPickerView.setInitialColor(16777215);
                        colorPickerView.reset();
                        selectedColor.setText("FFFFFF");
                        brightnessBar.setProgress(20);
                    }
                });
        RxView.clicks(backTitle)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (backTitle.getText().toString().equals(getString(R.string.unit_save_as_mode))) {
                        // Save-as is refused once the list holds more than seven entries, so with
                        // the five built-in entries at most three saved modes can exist.
                        if (lightModes.size() > 7) {
                            Toast.makeText(getActivity(), R.string.msg_err_insert_mode, Toast.LENGTH_SHORT).show();
                        } else {
                            editText.setText("");
                            dialog.show();
                        }
                    } else {
                        editText.setText(lightModes.get(lightAdapter.getSelectedPosition()).getName());
                        dialog.show();
                    }
                });

        // The adapter is given the same lightModes list, so in-place changes appear after the
        // notify calls.
        lightAdapter = new JYLightModeRecyclerViewAdapter(getActivity(), R.layout.item_elevator_unit_light_mode, lightModes, selectedPosition);
        lightAdapter.setOnModeClickListener(position -> {
            // A user click marks the status CLICK_LISTENER, so clickMode sends and later load
            // callbacks stop auto-selecting.
            loadingClickModeStatus = "CLICK_LISTENER";
            startTimer();
            clickMode(position);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(lightAdapter);
    }

    /**
     * The layout is chosen by position: the last index is the custom entry, the four before it are
     * the fixed modes shown as pictures, and lower indexes are saved modes loaded into the picker.
     * With seven entries, index 6 is custom, 2 to 5 are fixed, and 0 and 1 are saved.
     */
    private void clickMode(int Position) {
        selectedPosition = Position;
        lightAdapter.setSelect(Position);
        lightAdapter.notifyDataSetChanged();
        newLightMode = lightModes.get(Position);
        if (Position == lightModes.size() - 1) {
            showBanner();
            modeDiyConfig();
        } else if (Position >= (lightModes.size() - 5)) {
            hideBanner();
            int img;
            switch (lightModes.get(Position).getName()) {
                case "暖阳":
                    img = R.mipmap.warmsun;
                    // The time-setting entry is visible only for "暖阳" and "静谧", and hidden for the
                    // other two fixed modes.
                    settingView.setVisibility(View.VISIBLE);
                    break;
                case "静谧":
                    img = R.mipmap.img_light_mode_2_quiet;
                    settingView.setVisibility(View.VISIBLE);
                    break;
                case "朝夕":
                    img = R.mipmap.zhaoxi;
                    settingView.setVisibility(View.GONE);
                    break;
                default:
                    img = R.mipmap.season;
                    settingView.setVisibility(View.GONE);
                    break;
            }
            Glide.with(getContext()).load(img).into(selectedModeImg);
        } else {
            showBanner();
            modeDefaultConfig();
            LightMode model = lightModes.get(Position);
            // The stored colour must be a non-null hex string; for example "ff8800" parses to
            // 16746496.
            colorPickerView.setInitialColor(Integer.valueOf(model.getColor(), 16));
            colorPickerView.reset();
            selectedColor.setText(model.getColor().toUpperCase());
            brightnessBar.setProgress(model.getBrightness());
        }
        if ("T".equals(myUnit.getStatus())) {
            // Selections made by the load callbacks while the status is "", GET_MODE_NAME or
            // GET_MODE_VALUE are not echoed back to the unit.
            if (!"".equals(loadingClickModeStatus) && !"GET_MODE_NAME".equals(loadingClickModeStatus) && !"GET_MODE_VALUE".equals(loadingClickModeStatus)) {
                offerConnmed("c");
            }
        }
    }

    /**
     * Resets brightness to 20 and shows reset and save-as titles; it sends only after newLightMode
     * has been set.
     */
    public void modeDiyConfig() {
        brightnessBar.setProgress(20);
        foreTitle.setText(getString(R.string.unit_reset));
        foreTitle.setTextColor(colorBlue);
        backTitle.setText(getString(R.string.unit_save_as_mode));
        if ("T".equals(myUnit.getStatus())) {
            offerConnmed("c");
        }
    }

    /**
     * Red delete and a rename label, which the foreTitle and backTitle handlers test by text.
     */
    public void modeDefaultConfig() {
        foreTitle.setText(getString(R.string.delete));
        foreTitle.setTextColor(colorRed);
        backTitle.setText("重命名");
    }

    /**
     * Shows the colour and brightness controls and enables them for the custom and saved modes.
     */
    public void showBanner() {
        selectedModeImg.setVisibility(View.INVISIBLE);
        selectedColor.setVisibility(View.VISIBLE);
        brightnessView.setVisibility(View.VISIBLE);
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setEnabled(true);
        brightnessBar.setEnabled(true);
        foreTitle.setVisibility(View.VISIBLE);
        backTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the mode picture and disables the picker and brightness bar, as used for the four
     * fixed modes.
     */
    public void hideBanner() {
        selectedModeImg.setVisibility(View.VISIBLE);
        selectedColor.setVisibility(View.INVISIBLE);
        brightnessView.setVisibility(View.INVISIBLE);
        colorPickerView.setVisibility(View.INVISIBLE);
        brightnessBar.setEnabled(false);
        colorPickerView.setEnabled(false);
        foreTitle.setVisibility(View.INVISIBLE);
        backTitle.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Removing the callbacks drops any pending delayed send, so isnew is set back to true or
        // no later send could start.
        mhandle.removeCallbacksAndMessages(null);
        isnew = true;
        // Cancels the 8-second load check so its dialog cannot appear after the view is gone.
        loadCheckDisposable.dispose();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected BasePresenter getPresenter() {
        return new BasePresenter(getActivity()) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }

    @Override
    public void buttonClick(Object object) {
        if (lightModes != null && lightModes.size() > selectedPosition) {
            UnitDetailActivity activity = (UnitDetailActivity) getActivity();
            boolean[] isopentemp = activity.getDoorData().getIsopenOther();
            boolean[] isopenArys = DoorDataUtil.getAllInitailSetting();
            if ("T".equals(myUnit.getStatus())) {
                isopentemp[2] = false;
            } else {
                isopentemp[2] = true;
            }
            isopenArys[2] = true;
            activity.getDoorData().setIsopenOther(isopentemp);
            activity.offerQueue(new QueueModel(DoorDataUtil.setDoorWork(activity.getDoorData().getIsopen(), isopentemp, DoorDataUtil.getAllInitailSetting(), isopenArys)));

        }
        SmecRxBus.get().post("powerSwitch", "");
    }

    /**
     * Maps open to prefix "C" and closed to "4" for offerConnmed.
     */
    public void offerConmend(boolean isOpen) {
        if (isOpen) {
            offerConnmed("C");
        } else {
            offerConnmed("4");
        }
    }

    /**
     * Builds the frame as prefix plus mode, two hex digits of brightness, "00", six colour digits,
     * "00", then two hex digits of volume. For example, prefix "c", mode 0, brightness 20, colour
     * "FF8800" and volume 5 give "c01400FF88000005". The fixed modes 1 to 4 send "000000" as the
     * colour.
     */
    public void offerConnmed(final String sendVolue) {
        String volume = "" + String.format("%02x", volumeBar.getProgress());
        String brightness = String.format("%02x", brightnessBar.getProgress());
        String endString;
        String volueMiddle;
        if (newLightMode == null) {
            return;
        }
        switch (newLightMode.getMode()) {
            case 0:
                volueMiddle = sendVolue + "0";
                endString = selectedColor.getText().toString();
                break;
            case 1:
                volueMiddle = sendVolue + "1";
                endString = "000000";
                break;
            case 2:
                volueMiddle = sendVolue + "2";
                endString = "000000";
                break;
            case 3:
                volueMiddle = sendVolue + "3";
                endString = "000000";
                break;
            case 4:
                volueMiddle = sendVolue + "4";
                endString = "000000";
                break;
            default:
                // Saved modes append getMode() as text after the prefix and use the colour label.
                volueMiddle = sendVolue + newLightMode.getMode();
                endString = selectedColor.getText().toString();
                break;
        }
        latestSendValue = volueMiddle + brightness + "00" + endString + "00" + volume;
        try {
            // Stores the sent values back on the entry, so re-selecting it restores them; a parse
            // failure is only logged.
            newLightMode.setBrightness(Integer.parseInt(brightness, 16));
            newLightMode.setVolume(Integer.parseInt(volume, 16));
            newLightMode.setColor(endString);
        } catch (Exception e) {
            Log.e(JYMultiLightFragment.class.getName(), "", e);
        }
        // isnew lets only one send be pending at a time. Calls arriving within the 700 ms window
        // only update latestSendValue, so rapid slider or picker changes collapse into the last
        // call's values.
        if (isnew && newLightMode != null) {
            isnew = false;
            // The LightData update and CHANGE_LIGHT_TAG post happen once per 700 ms window, on the
            // first call.
            activity.getLightData().setMode(newLightMode.getMode());
            activity.getLightData().setVolume(newLightMode.getVolume());
            SmecRxBus.get().post("CHANGE_LIGHT_TAG", activity.getLightData());//控制页面状态切换
            // The frame and mode-name commands are queued only after the delay. isnew is reset
            // inside the runnable, and by onDestroyView when it removes the runnable.
            mhandle.postDelayed(() -> {
                // latestSendValue is read when the runnable fires, but sendVolue is the one
                // captured by the first call of the window.
                activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(latestSendValue), "调节四色灯状态成功", "调节四色灯状态失败"));
                activity.offerQueue(new QueueModel(LightDataUtil.setModeName(sendVolue + newLightMode.getMode(), newLightMode.getName())));
                isnew = true;
            }, 700);
        }
    }

    public void ToastShow(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void setInitData() {
        // Runs from onViewCreated and every onResume; when LightData reports the light closed, the
        // activity is asked to close this fragment.
        LightData lightData = activity.getLightData();
        int modeTemp = lightData.getMode();
        boolean isOpen = lightData.isIsopen();
        if (!isOpen) {
            activity.closeFragemnt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setInitData();
    }

    @Subscribe(tags = {@Tag("SET_LIGHT_DATA")}, thread = EventThread.MAIN_THREAD)
    public void setRefreshMode(Object object) {
        // Ignored while the shared refresh flag asks for read-only double-light data.
        if (EleUnitRefreshInstance.getInstance().isNeedRefreshDoubleLightReadOnlyData()) return;
        LightData data = (LightData) object;
        // Only the first entry whose mode matches is updated and selected; with no match nothing
        // changes and loading stays visible.
        for (int index = 0; index < lightModes.size(); index++) {
            if (lightModes.get(index).getMode() == data.getMode()) {
                lightModes.get(index).setBrightness(data.getBrightness());
                lightModes.get(index).setColortemperature(data.getColortemperature());
                lightModes.get(index).setColor(data.getColor());
                volumeBar.setProgress(data.getVolume());
                clickMode(index);
                hideLoading();
                return;
            }
        }
    }

    /**
     * "" at first, then GET_MODE_NAME or GET_MODE_VALUE while loading, and CLICK_LISTENER after
     * any user action; the load callbacks never overwrite CLICK_LISTENER.
     */
    String loadingClickModeStatus = "";

    @Subscribe(tags = {@Tag("GET_MODE_NAME")}, thread = EventThread.MAIN_THREAD)
    public void getModeName(String value) {
        if ("".equals(loadingClickModeStatus) || "GET_MODE_NAME".equals(loadingClickModeStatus) || "GET_MODE_VALUE".equals(loadingClickModeStatus))
            loadingClickModeStatus = "GET_MODE_NAME";
        String[] modeList = value.split("-");
        // Runs before the current reply is recorded, when three or more entries exist without the
        // -1 marker, which happens when unnamed replies filled the map. It marks loading done and
        // reselects the active mode.
        if (modeMap.size() >= 3 && !modeMap.containsKey(-1)) {
            modeMap.put(-1, "ALL_LOADED");
            hideLoading();
            for (int index = 0; index < lightModes.size(); index++) {
                LightMode model = lightModes.get(index);
                if (activity.getLightData().getMode() == model.getMode()) {
                    if ("".equals(loadingClickModeStatus) || "GET_MODE_NAME".equals(loadingClickModeStatus) || "GET_MODE_VALUE".equals(loadingClickModeStatus))
                        clickMode(index);
                }
            }
            lightAdapter.notifyDataSetChanged();
        }
        if (modeList.length < 2) {
            modeMap.put(Integer.parseInt(modeList[0]), "NOT_NAME");
            return;
        }
        modeMap.put(Integer.parseInt(modeList[0]), modeList[1]);
        // For "5-A", "6-B", "7-C", addmap runs for each one, and the third also adds the -1
        // marker. Any named reply after the marker is only recorded in modeMap.
        if (!modeMap.containsKey(-1)) {
            if (modeMap.size() >= 3) {
                modeMap.put(-1, "ALL_LOADED");
            }
            addmap(Integer.parseInt(modeList[0]), modeList[1]);
        }
    }

    @Subscribe(tags = {@Tag("GET_MODE_VALUE")}, thread = EventThread.MAIN_THREAD)
    public void getModeVulue(LightModeData data) {
        // Updates the entry for the same mode number or appends a new one; addmap can only build a
        // mode whose values arrived here first.
        boolean found = false;
        for (int index = 0; index < modeDataList.size(); index++) {
            if (modeDataList.get(index).getMode() == data.getMode()) {
                modeDataList.set(index, data);
                found = true;
            }
        }
        if (!found) {
            modeDataList.add(data);
        }
    }

    private void addmap(int modleInt, String modleName) {
        // Each call queues these two commands again, once per named mode reply.
        activity.offerQueue(new QueueModel(LightDataUtil.setTime("0C4201")));
        activity.offerQueue(new QueueModel("13E302430045"));
        hideLoading();
        if ("".equals(loadingClickModeStatus) || "GET_MODE_NAME".equals(loadingClickModeStatus) || "GET_MODE_VALUE".equals(loadingClickModeStatus)) {
            loadingClickModeStatus = "GET_MODE_VALUE";
        }
        LightMode lightMode = null;
        for (int index = 0; index < modeDataList.size(); index++) {
            LightModeData data = modeDataList.get(index);
            // Builds an entry only from stored values whose mode matches and whose name is not
            // "NOT_NAME"; otherwise the method returns after queuing and status changes.
            if (modleInt == data.getMode() && !"NOT_NAME".equals(modeMap.get(data.getMode()))) {
                lightMode = new LightMode();
                lightMode.setName(modeMap.get(data.getMode()));
                lightMode.setMode(data.getMode());
                lightMode.setBrightness(data.getBrightness());
                lightMode.setColor(data.getColor());
                lightMode.setHasControl(data.isHasControl());
                lightMode.setVolume(activity.getLightData().getVolume());
            }
        }
        if (lightMode == null) {
            return;
        }
        boolean found = false;
        // Replaces any entry with the same mode number; a new mode goes to the front, ahead of the
        // fixed and custom entries.
        for (int index = 0; index < lightModes.size(); index++) {
            if (lightModes.get(index).getMode() == lightMode.getMode()) {
                lightModes.set(index, lightMode);
                found = true;
            }
        }
        if (!found) {
            lightModes.add(0, lightMode);
        }
        if (modeMap.containsKey(-1)) {
            modeDataList.size();
        }
        // While still loading, reselects the mode the unit reports as active so the panel matches
        // it.
        for (int index = 0; index < lightModes.size(); index++) {
            LightMode model = lightModes.get(index);
            if (activity.getLightData().getMode() == model.getMode()) {
                if (activity.getLightData().getMode() == model.getMode() && ("".equals(loadingClickModeStatus) || "GET_MODE_NAME".equals(loadingClickModeStatus) || "GET_MODE_VALUE".equals(loadingClickModeStatus)))
                    clickMode(index);
            }
        }
        lightAdapter.notifyDataSetChanged();
    }

    @Subscribe(tags = {@Tag("TIME_MODE_CHANGE_VALUE")}, thread = EventThread.MAIN_THREAD)
    public void changeTimeMode(ArrayList<TimeMode> timeModes) {
        HashMap<Integer, String> hasGetModeMap = new HashMap<>();
        for (TimeMode timeMode : timeModes) {
            hasGetModeMap.put(timeMode.getLightMode().getMode(), "Y");
        }
        for (LightMode lightMode : lightModes) {
            if ("Y".equals(hasGetModeMap.get(lightMode.getMode()))) {
                lightMode.setHasControl(true);
            } else {
                lightMode.setHasControl(false);
            }
        }
    }
}
