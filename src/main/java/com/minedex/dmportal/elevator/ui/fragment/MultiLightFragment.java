/*
 * Runs the screen for a multi-colour lighting unit. It lists light modes in a horizontal strip,
 * lets the user pick a colour, brightness and volume, and turns each change into hex command
 * strings that it queues on the host UnitDetailActivity through offerQueue. The mode list starts
 * as four presets followed by a custom slot. User modes go in at the head of the list, either when
 * the custom settings are saved or from mode names and values that arrive as RxBus events while a
 * loading spinner shows. clickMode sets selectedPosition and newLightMode and switches the panel.
 * offerConnmed builds a command from newLightMode and the two bars and sends it after a 700 ms
 * debounce. A repeating timer queues a fixed command, and a check 8 s after view creation reports
 * a load that did not finish.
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
import com.minedex.dmportal.elevator.adapter.LightModeRecyclerViewAdapter;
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
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import top.defaults.colorpicker.ColorPickerView;

/**
 * Implements the host's right-title-button listener. Its buttonClick flips a door-data flag and
 * posts powerSwitch; the fields below are shared by view setup, the RxBus handlers and the command
 * builder.
 */
public class MultiLightFragment extends BaseFragment implements UnitDetailActivity.RightTitleButtonListener {

    Unbinder unbinder;

    @BindView(R.id.mode_item_ucs)
    RoundedImageView selectedModeImg;
    @BindView(R.id.color_item_ucs)
    TextView selectedColor;

    @BindView(R.id.back_title_item_ucs)
    TextView backTitle;
    @BindView(R.id.fore_title_item_ucs)
    TextView foreTitle;

    @BindView(R.id.color_picker_item_ucs)
    ColorPickerView colorPickerView;
    @BindView(R.id.brightness_item_ucs)
    View brightnessView;

    @BindView(R.id.recycle_view_fragment_light)
    RecyclerView recyclerView;

    @BindView(R.id.color_picker_fragment_light)
    View pickerView;

    @BindView(R.id.volume_fragment_light)
    View volumeView;

    @BindView(R.id.time_setting_fragment_light)
    View settingView;

    // 状态及音量的Text
    @BindView(R.id.content_first_item_status_double)
    TextView contentFirst;
    @BindView(R.id.content_second_item_status_double)
    TextView contentSecond;
    // 4个默认的模式
    private List<LightMode> lightModes;
    // 从前层级页面设置过来的目标单元
    private ElevatorUnit myUnit;

    private volatile Queue<QueueModel> commedQueue;
    // 选择的模式在模式集合里的下标
    private int selectedPosition;

    // 按颜色显示的ivew
    private AppCompatSeekBar brightnessBar;
    private AppCompatSeekBar volumeBar;

    /**
     * Host activity, cast in onViewCreated. It owns the outgoing command queue (offerQueue) and
     * the shared LightData and door data that this fragment reads and updates.
     */
    private UnitDetailActivity activity;

    //调光蓝牙
    private BleUtill bleUtill;

    /**
     * Created in onViewCreated, so it posts to that thread's looper. It carries only the delayed
     * send from offerConnmed, which onDestroyView clears.
     */
    private Handler mhandle;

    /**
     * Holds the polling subscription from startTimer. Each restart disposes the old one first, so
     * only one poll runs at a time.
     */
    private Disposable timerDisposable;

    private LightModeRecyclerViewAdapter lightAdapter;

    private String name;

    /**
     * Per-mode values from GET_MODE_VALUE events, at most one entry per mode code. addmap reads it
     * to build list entries.
     */
    private List<LightModeData> modeDataList;

    /**
     * Maps a mode code to its name from GET_MODE_NAME events. A code sent without a name maps to
     * NOT_NAME, and key -1 holds the ALL_LOADED sentinel once three entries exist.
     */
    private HashMap<Integer, String> modeMap;

    /**
     * Title colours: red while foreTitle reads delete, blue while it reads reset.
     */
    @BindColor(R.color.colorRed) int colorRed;
    @BindColor(R.color.colorClickBlue) int colorBlue;

    /**
     * True while no delayed send is pending. offerConnmed clears it, and the posted send or
     * onDestroyView sets it again.
     */
    private volatile boolean isnew = true;
    /** The latest light command, sent by the pending delayed send. */
    private volatile String latestCommand;
    private Disposable loadCheckDisposable;

    /**
     * Loading-phase flag. It is empty at start, then GET_MODE_NAME or GET_MODE_VALUE while names
     * and values load, and CLICK_LISTENER after any user tap, save or delete. While it holds one
     * of the first three values, incoming data moves the selection to the device's current mode
     * and clickMode never sends. Neither loading handler changes CLICK_LISTENER back.
     */
    String loadingClickModeStatus = "";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unit_light_multiply, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // initData runs again here and replaces modeMap and modeDataList with empty collections.
        // lightModes, and with it the selection, is only rebuilt when it holds fewer than 5
        // entries.
        activity.offerQueue(new QueueModel("13E30348050757"));
        initData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        commedQueue = new LinkedBlockingQueue<>();
        // Both bars have the id bar_item_seek_bar inside different included layouts, so each is
        // looked up under its own parent instead of being bound by ButterKnife.
        brightnessBar =pickerView.findViewById(R.id.bar_item_seek_bar);
        volumeBar = volumeView.findViewById(R.id.bar_item_seek_bar);
        ((ImageView)volumeView.findViewById(R.id.icon_item_seek_bar)).setImageResource(R.drawable.ic_volume);
        ((TextView)volumeView.findViewById(R.id.text_item_seek_bar)).setText(getString(R.string.us_text_volume));
        // The cast requires the host to be UnitDetailActivity; any other host throws
        // ClassCastException here.
        activity = (UnitDetailActivity) getActivity();
        bleUtill=BleUtill.getInstance();
        mhandle=new Handler();

        // Two setup commands go to the activity's queue before the mode data loads. The second is
        // the same fixed command that the poll timer repeats.
        activity.offerQueue(new QueueModel(LightDataUtil.setTime("0C4201")));
        activity.offerQueue(new QueueModel("13E302430045"));

        // initData must run before initView, because the adapter built there receives lightModes
        // and selectedPosition.
        initData();
        initView();
        // May close the fragment straight away if the shared light data reports the light as not
        // open.
        setInitData();

        showLoading();
        // Starts on the custom slot's titles. newLightMode is still null here, so the offerConnmed
        // this may call returns without sending.
        modeDiyConfig();


        // 根据是否获取到状态决定是否显示弹框提示未加载完成 (onDestroyView cancels the check)
        loadCheckDisposable = Flowable.timer(8, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ln -> {
                    // Runs 8 s after the view is created. The loading spinner is just hidden when
                    // the name map is complete: at least 5 entries, and either more than 5 or one
                    // of them a "NOT_NAME" placeholder. It is also just hidden when loading has
                    // already ended. In every other case a non-cancelable dialog asks the user to
                    // go back and reload. The -1 "ALL_LOADED" sentinel counts toward these sizes.
                    if((modeMap.size() >= 5 && (modeMap.size() != 5 || modeMap.containsValue("NOT_NAME"))) || !isLoading()) {
                        hideLoading();
                    }
                    else{
                        hideLoading();
                        new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                                .setMessage("模式未加载完成，请返回后重新加载")
                                .setCancelable(false)
                                .setNegativeButton("返回上个界面", (dialog, which) -> { getActivity().onBackPressed(); })
                                .show();
                    }
                });
        // Starts polling: the first send comes after 10 s, then one every 8 s.
        startTimer();
    }

    private void initData(){
        // Requires the myUnit argument; without an arguments bundle this throws a
        // NullPointerException.
        myUnit = (ElevatorUnit) getArguments().getSerializable("myUnit");
        Log.d("initData: ",""+myUnit.getSerialMode());

        // Both collections are reset on every call, so the onStart rerun drops names and values
        // received earlier.
        modeDataList = new ArrayList<>();
        modeMap = new HashMap();
        // The presets are rebuilt only if the list is absent or shorter than five, so user modes
        // added at its head survive the onStart rerun.
        if (lightModes == null || lightModes.size() < 5) {
            lightModes = new ArrayList<>();
            // Builds mode codes 1 to 4 with preset names, plus a fifth entry with code 0 that is
            // the custom slot. New modes are inserted at index 0, so this entry stays last.
            for (int i = 0; i < 5; i++) {
                LightMode lightMode = new LightMode();
                lightMode.setMode(i + 1);
                switch (i) {
                    case 0:
                        lightMode.setName("晨曦");
                        break;
                    case 1:
                        lightMode.setName("静谧");
                        break;
                    case 2:
                        lightMode.setName("流光");
                        break;
                    case 3:
                        lightMode.setName("缤纷");
                        break;
                    case 4:
                        lightMode.setMode(0);
                        lightMode.setName("自定义");
                        break;
                }
                lightModes.add(lightMode);
            }
            // Starts with the last entry, the custom mode, selected; a rerun from onStart keeps
            // the selection.
            selectedPosition = lightModes.size() - 1;
        }

    }

    @SuppressLint("CheckResult")
    private void initView() {


        // The preset cover image stays hidden until clickMode picks a preset.
        selectedModeImg.setVisibility(View.GONE);
        selectedColor.setText("FFFFFF");
        // White with no alpha bits is the starting colour, which matches the FFFFFF label.
        colorPickerView.setInitialColor(0xFFFFFF);
        colorPickerView.reset();

        // Picks not flagged as from the user, or not meant to propagate, are ignored, so only a
        // user's pick can queue a send here.
        colorPickerView.subscribe((color, fromUser, shouldPropagate) -> {
            if (fromUser && shouldPropagate) {
                String hex = Integer.toHexString(color);
                // toHexString gives eight digits when the alpha byte is nonzero, and dropping the
                // first two keeps the RGB part. For example, 0xFF33AA00 gives ff33aa00, then
                // 33aa00, shown as 33AA00.
                if (hex.length() > 6) {
                    hex = hex.substring(2);
                }
                selectedColor.setText(hex.toUpperCase());
                // The mode stores the colour in lower case while the label shows upper case.
                // offerConnmed reads the label.
                lightModes.get(selectedPosition).setColor(hex);
                lightAdapter.notifyDataSetChanged();
                if ("T".equals(myUnit.getStatus())) {
                    offerConnmed("c");
                }
            }
        });

        // contentFirst shows the breakdown text from LightData and contentSecond the volume; both
        // are read only once, here.
        contentFirst.setText(activity.getLightData().getBreakdown());

        // 20 is the default brightness. modeDiyConfig and the reset button restore the same value.
        brightnessBar.setProgress(20);

        volumeBar.setProgress(activity.getLightData().getVolume());
        contentSecond.setText(activity.getLightData().getVolume() + "");

        // Sends only when a drag ends, not on each progress step, and only when the unit's status
        // is T.
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 无实质用处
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
        // The label follows every progress step, but a command is sent only when the drag ends.
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 这里显示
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

        // A single dialog serves both saving the custom settings as a new mode and renaming a user
        // mode. On confirm, whether the custom slot is selected decides which of the two happens.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_elevator_unit, null);
        EditText inputEt = dialogView.findViewById(R.id.input_item_dialog);
        AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                .setView(dialogView)
                .create();
        // 输入dialog的控制
        RxView.clicks(dialogView.findViewById(R.id.cancel_item_dialog)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> dialog.dismiss());
        // throttleFirst drops taps that come within 300 ms of the last accepted one, so a fast
        // double tap cannot add two modes.
        RxView.clicks(dialogView.findViewById(R.id.confirm_item_dialog))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);
                    String inputValue = inputEt.getText().toString();
                    if ("".equals(inputValue)) {
                        Toast.makeText(getActivity(), R.string.msg_pls_input_light_mode_name, Toast.LENGTH_SHORT).show();
                    } else {
                        String generate = LightDataUtil.generateModeNameToHex(inputValue);
                        // The encoded name may be at most 16 characters; the toast words this
                        // limit as four Chinese or eight Latin characters.
                        if (generate.length() > 16) {
                            Toast.makeText(getActivity(), "模式名称不能大于4个中文字符或8个英文字符", Toast.LENGTH_SHORT).show();

                        } else {
                            LightMode newLightMode = new LightMode();
                            // 从5开始找一个未被占用的模式号
                            for (int j = 5; j <= lightModes.size(); j++) {
                                boolean used = false;
                                for (LightMode lightMode : lightModes) {
                                    if (lightMode.getMode() == j) {
                                        used = true;
                                        break;
                                    }
                                }
                                if (!used) {
                                    newLightMode.setMode(j);
                                    break;
                                }

                            }
                            newLightMode.setName(inputValue);
                            newLightMode.setBrightness(brightnessBar.getProgress());
                            newLightMode.setColor(selectedColor.getText().toString());
                            dialog.dismiss();

                            // Saving from the custom slot inserts the new mode at index 0 and
                            // selects it. From a user mode, confirm renames that mode instead.
                            if (selectedPosition == lightModes.size() - 1) {
                                lightModes.add(0, newLightMode);
                                //handle Last Position
                                selectedPosition = 0;
                                lightAdapter.setSelect(selectedPosition);
                                Log.d("lightAdapter1: ",""+selectedPosition);
                                // The empty fromClick keeps clickMode from sending. The one send
                                // comes from offerConnmed below, after the status flag is set.
                                clickMode(selectedPosition,"");
                                loadingClickModeStatus = "CLICK_LISTENER";
                                lightAdapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(0);
                            } else {
                                // 重命名
                                lightModes.get(selectedPosition).setName(inputValue);
                                lightAdapter.notifyItemChanged(selectedPosition);
                            }
                            if ("T".equals(myUnit.getStatus())) {
                                offerConnmed("c");
                            }
                        }
                    }
                });

        // Opens the time-setting screen and passes it the whole mode list.
        RxView.clicks(settingView).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {

                    ARouter.getInstance()
                            .build("/dmportal/elevator/TimeSettingActivity")
                            .withObject("lightModeList", lightModes)
                            .withObject("yingguang", "")
                            .withString("unitType", "lighting")
                            .navigation();
                });

        RxView.clicks(foreTitle).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    // The fore title acts as delete for user modes and as reset for the custom
                    // slot; its current text picks the branch.
                    if (foreTitle.getText().toString().equals(getString(R.string.delete))) {

                        // A mode marked hasControl by changeTimeMode, meaning a schedule uses it,
                        // cannot be deleted.
                        if (lightModes.get(lightAdapter.getSelectedPosition()).isHasControl()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                                    .setMessage(R.string.msg_cannot_delete_confirm_light)
                                    .setNegativeButton(R.string.confirm, null);
                            builder.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()))
                                    .setMessage(R.string.msg_delete_confirm_light)
                                    .setNegativeButton(R.string.cancel, null)
                                    .setPositiveButton(R.string.confirm, (dialog1, which) -> {
                                        // Each delete command embeds the mode code as two hex
                                        // digits (code 6 gives 06) and gets a checksum from
                                        // CSCheckUtil. Both commands are queued before the entry
                                        // leaves the list.
                                        String deleteCmd = CSCheckUtil.checkCS(String.format("13E30C4203%02x000000000000000000", lightModes.get(lightAdapter.getSelectedPosition()).getMode()));
                                        activity.offerQueue(new QueueModel(deleteCmd));
                                        String deleteCmd2 = CSCheckUtil.checkCS(String.format("13E30C4205%02x000000000000000000", lightModes.get(lightAdapter.getSelectedPosition()).getMode()));
                                        activity.offerQueue(new QueueModel(deleteCmd2));
                                        lightModes.remove(lightAdapter.getSelectedPosition());
                                        lightAdapter.notifyItemRemoved(selectedPosition);
                                        // 删除后重新选中默认模式
                                        for (int j = 0; j < lightModes.size(); j++) {
                                            // Selects the entry named 晨曦 after the removal. The
                                            // loop keeps the last match, and if there is none, the
                                            // old selectedPosition stays.
                                            if (lightModes.get(j).getName().equals("晨曦")) {
                                                selectedPosition = j;
                                            }
                                        }
                                        Log.d("clickMode2: ",""+selectedPosition);
                                        clickMode(selectedPosition,"");
                                        loadingClickModeStatus = "CLICK_LISTENER";
                                    });
                            builder.show();
                        }
                        }else{
                        //重置
                        colorPickerView.setInitialColor(0xFFFFFF);
                        // Reset returns the custom panel to white and brightness 20 without
                        // sending a command.
                        colorPickerView.reset();
                        selectedColor.setText("FFFFFF");
                        brightnessBar.setProgress(20);
                    }
                });
        RxView.clicks(backTitle).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    if (backTitle.getText().toString().equals(getString(R.string.unit_save_as_mode))) {
                        // Saving is refused once the list holds more than seven entries, which
                        // means more than two user modes beyond the five defaults.
                        if(lightModes.size()>7){
                            Toast.makeText(getActivity(),R.string.msg_err_insert_mode,Toast.LENGTH_SHORT).show();
                        }else {
                            inputEt.setText("");
                            dialog.show();
                        }
                    } else {
                        // Rename fills the dialog with the current name of the selected mode.
                        inputEt.setText(lightModes.get(lightAdapter.getSelectedPosition()).getName());
                        // 重命名 输入dialog
                        dialog.show();
                    }
                });


        lightAdapter = new LightModeRecyclerViewAdapter(getActivity(), R.layout.item_elevator_unit_light_mode, lightModes, selectedPosition,"");
        Log.d("2222222222222222222: ",""+selectedPosition);
        // A strip tap is the only caller that passes Click, so only a tap can make clickMode send.
        lightAdapter.setOnModeClickListener(position -> {
            loadingClickModeStatus = "CLICK_LISTENER";
            // A tap restarts polling, so the next poll comes 10 s later.
            startTimer();
            clickMode(position,"Click");
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(lightAdapter);
    }

    /**
     * Selects a list position and sets up the panel for that slot type. With n entries, index n-1
     * is the custom slot, n-5 to n-2 are the four presets, and lower indices are user modes. For
     * example, with 7 entries, 0 and 1 are user modes, 2 to 5 presets, and 6 custom. It calls
     * offerConnmed only when fromClick is non-empty, the status is T and loading has ended. The
     * custom branch can still send through modeDiyConfig.
     */
    private void clickMode(int position,String fromClick) {
        selectedPosition = position;
        Log.d("lightAdapter2: ",""+selectedPosition);
        lightAdapter.setSelect(selectedPosition);
        lightAdapter.notifyDataSetChanged();
        newLightMode = lightModes.get(position);

        if (position == lightModes.size() - 1) {
            showBanner();
            // 显示自定义模式标题栏

            modeDiyConfig();
        } else if (position >= lightModes.size() - 5) {
            //隐藏掉下面的调色板
            hideBanner();

            int coverImage = R.mipmap.img_light_mode_1_morning;
            // Picks the cover image by preset name. Any name other than the first three, 缤纷
            // included, gets the fourth image.
            switch (lightModes.get(position).getName()) {
                case "晨曦":
                    coverImage = R.mipmap.img_light_mode_1_morning;
                    break;
                case "静谧":
                    coverImage = R.mipmap.img_light_mode_2_quiet;
                    break;
                case "流光":
                    coverImage = R.mipmap.img_light_mode_3_shining;
                    break;
                default:
                    coverImage = R.mipmap.img_light_mode_4_profusion;
                    break;
            }
            Glide.with(this.getContext())
                    .load(coverImage)
                    .into(selectedModeImg);
        } else {
            showBanner();
            // 否则显示调色板布局

            modeDefaultConfig();
            LightMode lightMode = lightModes.get(position);
            // The stored colour must be a hex string: 33aa00 becomes 0x33AA00, while a non-hex
            // string throws NumberFormatException.
            colorPickerView.setInitialColor(Integer.valueOf(lightMode.getColor(), 16));
            colorPickerView.reset();
            selectedColor.setText(lightMode.getColor().toUpperCase());
            brightnessBar.setProgress(lightMode.getBrightness());
            // 显示调色板 并更新各个组件
        }

        // The empty branch covers every case where nothing is sent: a status other than T, any
        // loading phase, or a call without a tap.
        if(!"T".equals(myUnit.getStatus()) || "".equals(loadingClickModeStatus) || "GET_MODE_NAME".equals(loadingClickModeStatus) || "GET_MODE_VALUE".equals(loadingClickModeStatus) || fromClick.equals("")){

        }else{
            offerConnmed("c");
        }
    }

    /**
     * Restarts the poll: it disposes any running one, then queues the fixed command after 10 s and
     * every 8 s after that. Flowable.interval runs on RxJava's computation scheduler, so
     * offerQueue is called off the main thread.
     */
    private void startTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        timerDisposable = Flowable.interval(10000, 8000, TimeUnit.MILLISECONDS)
                .subscribe(i -> activity.offerQueue(new QueueModel("13E302430045")));
    }

    /**
     * Called from onDestroy, so polling continues past onDestroyView until the fragment itself is
     * destroyed.
     */
    private void stopTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Sets the custom slot's titles, reset and save-as, and the default brightness. It also queues
     * a send when the status is T, whatever fromClick clickMode received. offerConnmed still does
     * nothing while newLightMode is null.
     */
    public void modeDiyConfig() {
        // 默认0 的显示
        brightnessBar.setProgress(20);
        foreTitle.setText(getString(R.string.unit_reset));
        foreTitle.setTextColor(colorBlue);
        backTitle.setText(getString(R.string.unit_save_as_mode));
        if ("T".equals(myUnit.getStatus())) {
            offerConnmed("c");
        }
    }

    /**
     * Titles for a user mode: delete in red, and rename. Presets hide both titles through
     * hideBanner.
     */
    public void modeDefaultConfig() {
        // 默认0 的显示
        foreTitle.setText(getString(R.string.delete));
        foreTitle.setTextColor(colorRed);
        backTitle.setText("重命名");
    }

    /**
     * Shows and enables the colour and brightness controls and both titles, for the custom slot
     * and for user modes.
     */
    public void showBanner() {
        // 点击自定义的模式显示色彩选择的ui相关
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
     * Shows the preset cover image and hides and disables the colour controls and the titles.
     */
    public void hideBanner() {
        // 隐藏色彩选择的ui相关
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
        // Drops any delayed send still waiting from offerConnmed, so it cannot run after the views
        // are unbound, and lets a new view send again; the load check goes too.
        mhandle.removeCallbacksAndMessages(null);
        isnew = true;
        loadCheckDisposable.dispose();
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The mode last chosen by clickMode, from which offerConnmed builds commands. It is null until
     * the first clickMode, so earlier offerConnmed calls send nothing.
     */
    private LightMode newLightMode;

    @Override
    protected BasePresenter getPresenter() {
        // Anonymous presenter whose subscribe only calls the base one.
        return new BasePresenter(getActivity()) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }


    //重置调光到默认
    @Override
    public void buttonClick(Object o) {
        // The guard only checks that selectedPosition lies inside lightModes. Inside it, index 2
        // of the door data's isopenOther is set to false when the status is T and to true
        // otherwise, and index 2 of the initial-setting array to true; then the door command is
        // queued.
        if(lightModes != null && lightModes.size() > selectedPosition){
            UnitDetailActivity activity=(UnitDetailActivity) getActivity();
            boolean[] isopenOther=activity.getDoorData().getIsopenOther();
            boolean[] allInitailSetting=DoorDataUtil.getAllInitailSetting();

            //diaoguang的状态为T时
            if("T".equals(myUnit.getStatus())){
                isopenOther[2]=false;
            }else{
                isopenOther[2]=true;
            }

            allInitailSetting[2]=true;

            activity.getDoorData().setIsopenOther(isopenOther);
            // A second getAllInitailSetting call supplies the first settings array, while the
            // array edited above goes in last.
            activity.offerQueue(new QueueModel(DoorDataUtil.setDoorWork(activity.getDoorData().getIsopen(),isopenOther,DoorDataUtil.getAllInitailSetting(),allInitailSetting)));
        }
        // Posted even when the guard fails.
        SmecRxBus.get().post("powerSwitch","");
    }

    // 得到最新数据进行操作
    public void offerConnmed(String flag) {
        // Brightness and volume go in as two lowercase hex digits: volume 15 gives 0f and
        // brightness 20 gives 14. They are computed before the null check, so a missing mode
        // simply returns.
        String volume = volumeBar.getProgress() + "";
        volume = String.format("%02x", Integer.valueOf(volume));
        String brightness = brightnessBar.getProgress() + "";
        brightness = String.format("%02x", Integer.valueOf(brightness));

        String colorTemperature = "00";

        if (newLightMode == null) {
            return;
        }
        int mode = newLightMode.getMode();
        String color = "";
        String modeFlag;
        // Presets 1 to 4 send colour 000000. The custom slot (0) and user modes send the label's
        // colour, and their flag carries the decimal mode code.
        switch (mode) {
            case 0:
                color = selectedColor.getText().toString();
                modeFlag = flag + "0";
                break;
            case 1:
                color = "000000";
                modeFlag = flag + "1";
                break;
            case 2:
                color = "000000";
                modeFlag = flag + "2";
                break;
            case 3:
                color = "000000";
                modeFlag = flag + "3";
                break;
            case 4:
                color = "000000";
                modeFlag = flag + "4";
                break;
            default:
                color = selectedColor.getText().toString();
                modeFlag = flag + newLightMode.getMode();
                break;
        }
        // Layout: flag and mode code, brightness, colour temperature 00, colour, 00, volume. For
        // flag c, the custom mode, brightness 20, colour FFFFFF and volume 15, this gives
        // c01400FFFFFF000f.
        latestCommand = modeFlag + brightness + colorTemperature + color + "00" + volume;
        try {
            // Parsing back the hex just built stores the bar values on the mode; for example, 14
            // becomes 20.
            newLightMode.setBrightness(Integer.parseInt(brightness, 16));
            newLightMode.setVolume(Integer.parseInt(volume, 16));
            newLightMode.setColor(color);// String(16)
        } catch (Exception e) {
            Log.e(MultiLightFragment.class.getName(), "", e);
        }
        // Debounces sends. The first call posts the command after 700 ms, and calls made in the
        // meantime only update the mode's fields and latestCommand. The lambda sends the latest
        // command, with the mode name flag captured at this first call.
        if (isnew && newLightMode != null) {
            isnew = false;
            // Updates the shared LightData and posts it at once, ahead of the delayed send.
            activity.getLightData().setMode(newLightMode.getMode());
            activity.getLightData().setVolume(newLightMode.getVolume());
            SmecRxBus.get().post("CHANGE_LIGHT_TAG", activity.getLightData());
            mhandle.postDelayed(() -> {
                startTimer();
                activity.offerQueue(new QueueModel(LightDataUtil.setLightMode(latestCommand),
                        "调节四色灯状态成功",
                        "调节四色灯状态失败"));
                // newLightMode is read when the lambda runs, so a mode selected during the 700 ms
                // wait is the one whose name is sent.
                activity.offerQueue(new QueueModel(LightDataUtil.setModeName(flag+newLightMode.getMode(),newLightMode.getName())));
                isnew = true;
            }, 700);
        }

        // Sets the flag that makes setRefreshMode ignore incoming SET_LIGHT_DATA events.
        EleUnitRefreshInstance.getInstance().setNeedRefreshDoubleLightReadOnlyData();
    }


    public void ToastShow(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the host to close this fragment when the shared LightData reports the light as not
     * open. It runs at view creation and on every resume.
     */
    private void setInitData() {
        LightData lightData = activity.getLightData();
        lightData.getMode();
        boolean open = lightData.isIsopen();
        if (!open) {
            activity.closeFragemnt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 需要对开门状态重新审查
        setInitData();
    }

    /**
     * Handles one mode-name event on the main thread. The text is either code-name or just code,
     * and the code becomes the map key. A code with no name is stored as NOT_NAME and the method
     * returns without touching the list.
     */
    @Subscribe(tags = {@Tag("GET_MODE_NAME")}, thread = EventThread.MAIN_THREAD)
    public void getModeName(String texts) {
        if("".equals(loadingClickModeStatus) || "GET_MODE_NAME".equals(loadingClickModeStatus) || "GET_MODE_VALUE".equals(loadingClickModeStatus)){
            loadingClickModeStatus = "GET_MODE_NAME";
        }

        // A name that contains - is cut at its first -, because only text[1] is kept.
        String[] text = texts.split("-");
        // Runs once per map: if three entries exist before this event, it adds the sentinel, hides
        // the spinner and, while still loading, selects the device's current mode without sending.
        if (modeMap.size() >= 3 && !modeMap.containsKey(-1)) {
            modeMap.put(-1, "ALL_LOADED");
            hideLoading();
            for (int i = 0; i < lightModes.size(); i++) {
                LightMode lightMode = lightModes.get(i);
                if(activity.getLightData().getMode() == lightMode.getMode() && ("".equals(loadingClickModeStatus) || "GET_MODE_NAME".equals(loadingClickModeStatus) || "GET_MODE_VALUE".equals(loadingClickModeStatus))){
                    Log.d("clickMode4: ",""+i);
                    clickMode(i,"");
                }
            }
            lightAdapter.notifyDataSetChanged();
        }

        // text[0] must be a decimal number, or parseInt throws.
        if(text.length<2){
            // 说明就没有这个模式，这个模式是空的
            // <模式码 ， 模式名>
            modeMap.put(Integer.parseInt(text[0]), "NOT_NAME");

            return;
        } else {
            modeMap.put(Integer.parseInt(text[0]), text[1]);
        }
        // addmap runs only while the sentinel is absent, and the sentinel arrives with the third
        // entry. With names for codes 5, 6 and 7, codes 5 and 6 go through addmap; 7 brings the
        // map to three, gets the sentinel and still goes through addmap. Later names are only
        // stored in the map.
        if(!modeMap.containsKey(-1)){
            if(modeMap.size()>=3){
                modeMap.put(-1,"ALL_LOADED");
            }
            Log.d("getModeNameaaa: ",""+Integer.parseInt(text[0]));
            addmap(Integer.parseInt(text[0]));
        }

        lightAdapter.notifyDataSetChanged();
    }

    /**
     * Stores one mode's values, replacing the entry with the same code or appending a new one. It
     * does not call addmap, so a mode reaches the list only when its value arrives before its
     * name.
     */
    @Subscribe(tags = {@Tag("GET_MODE_VALUE")}, thread = EventThread.MAIN_THREAD)
    public void getModeVulue(LightModeData lightModeData) {
        // 状态及音量及亮度什么的
        boolean isno = true;
        for (int i = 0; i < modeDataList.size(); i++) {
            LightModeData lightModeDatas = modeDataList.get(i);
            if (lightModeDatas.getMode() == lightModeData.getMode()) {
                modeDataList.set(i, lightModeData);
                isno = false;
            }
        }

        if (isno){
            modeDataList.add(lightModeData);
        }

        lightAdapter.notifyDataSetChanged();

    }
    /**
     * Builds a LightMode from the stored value and name for modeSerial and puts it in lightModes.
     * It replaces every entry with the same code, or inserts at index 0 if there is none. It does
     * nothing when no value for the code is stored or its name is NOT_NAME. While loading, it then
     * selects the entry matching the device's current mode; with several matches, the last index
     * wins.
     */
    private void addmap(int modeSerial){
        Log.d("getModeName: ",""+modeSerial);
        if("".equals(loadingClickModeStatus) || "GET_MODE_NAME".equals(loadingClickModeStatus) || "GET_MODE_VALUE".equals(loadingClickModeStatus)){
            loadingClickModeStatus = "GET_MODE_VALUE";
        }
        LightMode lightMode_one = null;
        for(int m=0;m<modeDataList.size();m++){
            // A list entry is built only when both the value and a real name for modeSerial have
            // arrived. If several values match, the last one is used.
            if (modeSerial == modeDataList.get(m).getMode() && !"NOT_NAME".equals(modeMap.get(modeDataList.get(m).getMode()))) {
                lightMode_one = new LightMode();

                // 设置name
                String name = modeMap.get(modeDataList.get(m).getMode());
                lightMode_one.setName(name);
                lightMode_one.setMode(modeDataList.get(m).getMode());
                lightMode_one.setBrightness(modeDataList.get(m).getBrightness());
                lightMode_one.setColor(modeDataList.get(m).getColor());
                lightMode_one.setHasControl(modeDataList.get(m).isHasControl());
                // Volume comes from the shared LightData, not from the mode's stored value.
                lightMode_one.setVolume(activity.getLightData().getVolume());
            }
        }
        if(lightMode_one == null){
            return;
        }
        boolean isno = true;
        for (int j = 0; j < lightModes.size(); j++) {
            LightMode lightMode = lightModes.get(j);
            if (lightMode_one.getMode() == lightMode.getMode()) {
                lightModes.set(j, lightMode_one);
                isno = false;
            }
        }
        if (isno) {
            // 添加到头部
            lightModes.add(0, lightMode_one);
        }

        if(modeMap.containsKey(-1) && modeDataList.size() + 4 == 9){
        }

        for (int i = 0; i < lightModes.size(); i++) {
            LightMode lightMode1 = lightModes.get(i);

            if(activity.getLightData().getMode() == lightMode1.getMode() && activity.getLightData().getMode() == lightMode1.getMode() && ("".equals(loadingClickModeStatus) || "GET_MODE_NAME".equals(loadingClickModeStatus) || "GET_MODE_VALUE".equals(loadingClickModeStatus))){
                Log.d("clickMode5: ",""+i);
                clickMode(i,"");
            }
        }

        lightAdapter.notifyDataSetChanged();
    }

    /**
     * Marks a mode hasControl when any schedule entry uses its code and clears the flag on all
     * others; delete refuses modes that have it set. For example, schedules using codes 1 and 5
     * leave only the entries with codes 1 and 5 marked.
     */
    @Subscribe(tags = {@Tag("TIME_MODE_CHANGE_VALUE")}, thread = EventThread.MAIN_THREAD)
    public void changeTimeMode(ArrayList<TimeMode> timeModes) {
        HashMap<Integer, String> map = new HashMap<>();
        for (TimeMode mode : timeModes) {
            map.put(mode.getLightMode().getMode(), "Y");
        }
        for (LightMode mode : lightModes) {
            if ("Y".equals(map.get(mode.getMode()))) {
                mode.setHasControl(true);
            } else {
                mode.setHasControl(false);
            }
        }
    }

    /**
     * Copies live light data into the first entry with a matching code, selects that entry through
     * clickMode with an empty fromClick, and hides the spinner. The whole handler is skipped while
     * the refresh flag set by offerConnmed is on, and an event for an unknown code changes
     * nothing.
     */
    @Subscribe(tags = {@Tag("SET_LIGHT_DATA")}, thread = EventThread.MAIN_THREAD)
    public void setRefreshMode(Object mode) {
        if (EleUnitRefreshInstance.getInstance().isNeedRefreshDoubleLightReadOnlyData()) {
            return;
        }
        LightData lightMode = (LightData) mode;
        for (int i = 0; i < lightModes.size(); i++) {
            if (lightModes.get(i).getMode() == lightMode.getMode()) {
                lightModes.get(i).setBrightness(lightMode.getBrightness());
                lightModes.get(i).setColortemperature(lightMode.getColortemperature());
                lightModes.get(i).setColor(lightMode.getColor());
                // The volume bar follows the event directly, while brightness and colour reach the
                // panel through clickMode.
                volumeBar.setProgress(lightMode.getVolume());
                clickMode(i,"");
                hideLoading();
                break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Polling stops here, when the fragment itself is destroyed.
        stopTimer();
    }
}
