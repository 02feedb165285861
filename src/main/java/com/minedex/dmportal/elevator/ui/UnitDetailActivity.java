/*
 * Shows the control page for one unit of an elevator and talks to its hardware over a BLE link.
 * onCreate binds views and injects extras, then initData builds the title and icon lists from
 * myUnits, registers the plugin callback, finds the read and write characteristics, turns on
 * notifications and starts a 500 ms loop that sends one queued command per tick. Replies are
 * hex-encoded, logged to the database, matched against sent commands and decoded by BleUtill into
 * beans that are republished on the event bus. switchUnitPage picks and caches one fragment per
 * unit, and with powerJudge and lightSwitch sets the title bar, background and power buttons from
 * the unit's "T"/"F" status; any other status closes the page.
 */
package com.minedex.dmportal.elevator.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.MyActivityManager;
import com.minedex.dmportal.R;
import com.minedex.dmportal.ble.BleMonitorEngine;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.elevator.bean.AirCleanData;
import com.minedex.dmportal.elevator.bean.ConditionData;
import com.minedex.dmportal.elevator.bean.DoorData;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.bean.FanData;
import com.minedex.dmportal.elevator.bean.LightData;
import com.minedex.dmportal.elevator.blehelper.DhpBLEPlugin;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.blehelper.util.HelpCode;
import com.minedex.dmportal.elevator.blehelper.util.HexUtil;
import com.minedex.dmportal.elevator.equitmentutils.DoorDataUtil;
import com.minedex.dmportal.elevator.log.LogMessage;
import com.minedex.dmportal.elevator.ui.fragment.CleanerFragment;
import com.minedex.dmportal.elevator.ui.fragment.ConditionerFragment;
import com.minedex.dmportal.elevator.ui.fragment.DoorFragment;
import com.minedex.dmportal.elevator.ui.fragment.DoubleLightFragment;
import com.minedex.dmportal.elevator.ui.fragment.FanFragment;
import com.minedex.dmportal.elevator.ui.fragment.JYMultiLightFragment;
import com.minedex.dmportal.elevator.ui.fragment.MultiLightFragment;
import com.minedex.dmportal.elevator.ui.fragment.NormalLightFragment;
import com.minedex.dmportal.main.dao.DaoSession;
import com.minedex.dmportal.main.dao.LogMessageDao;
import com.minedex.dmportal.main.view.CustomTitlePopWindow;
import com.minedex.dmportal.util.EleUnitRefreshInstance;
import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.oblemex.primweb.core.bridge.CompletionHandler;
import com.oblemex.primweb.core.plugin.DhpPluginParam;
import com.oblemex.primweb.core.plugin.DhpPluginResponse;
import com.vise.utils.view.DialogUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ALL")
@Route(path = "/dmportal/elevator/UnitDetailActivity")
public class UnitDetailActivity extends BaseActivity<BasePresenter> {


  /**
   * Event-bus tag for changeBackgroundColor; the payload is a color string handed to
   * Color.parseColor.
   */
  public static final String BACKGROUND_COLOR_CHANGE = "changeBackgroundColor";
  /**
   * Event-bus tag for handlePowerSwitch, which flips the selected unit between "T" and "F".
   */
  public static final String POWER_SWITCH = "powerSwitch";
  /**
   * Logcat tag; logBleMessage uses the same text as a literal.
   */
  public static final String TAG = "Blehelp";

  @BindView(R.id.title_bar_att_ud)
  CustomTitleBar titleBar;
  @BindView(R.id.frame_layout_att_ud)
  FrameLayout frameLayout;
  @BindView(R.id.content_att_ud)
  ConstraintLayout contentLayout;
  @BindView(R.id.power_btn_att_ud)
  ImageView powerOnBtn;
  /**
   * Must be non-null once injected: initData iterates it, and selectedPosition indexes it, titles
   * and fragmentMap in parallel.
   */
  @Autowired
  public List<ElevatorUnit> myUnits;
  @Autowired
  public DoorData doorData;

  @Autowired
  AirCleanData airCleanData;
  @Autowired
  ConditionData conditionData;
  @Autowired
  FanData fanData;
  @Autowired
  LightData lightData;
  @Autowired
  Elevator elevator;

  /**
   * Index of the shown unit; the popup's item listener changes it before each switchUnitPage call.
   */
  @Autowired
  public int selectedPosition;

  private ImageView powerBtn, backBtn;

  @BindView(R.id.confirm_condi_dishi_button)
  LinearLayout comfirmCondiDishi;


  @BindColor(R.color.colorWhite)
  int colorWhite;

  @BindColor(R.color.colorBlack)
  int colorBlack;

  private CustomTitlePopWindow popWindow;
  private AlertDialog unlinkDialog;

  private FragmentManager manager;
  private Fragment currentFragment;
  /**
   * One fragment per position, so a unit chosen again reuses its instance and is shown rather than
   * added a second time.
   */
  private Map<Integer, Fragment> fragmentMap;
  private List<Integer> iconResIdList;
  private List<String> titles;
  private Resources resources;
  /**
   * Scale-in animation for the bottom power button, started each time a unit turns off.
   */
  private AnimatorSet showBtn;


  /**
   * Read from the "eleid" extra; setBlackTitleBar and powerJudge call contains on it, so the extra
   * must be present.
   */
  private String eleid;

  /**
   * Outgoing commands. offerQueue and outOfferQueue add to it, the dingshi loop removes one model
   * per tick, and onBackPressed scans it.
   */
  private volatile Queue<QueueModel> commedQueue;
  /**
   * Sent commands, each stamped with its send time; delectRecodeList removes the ones a reply
   * matches.
   */
  private volatile List<QueueModel> recordCommedQueue;
  /**
   * Created on the main thread in initData, so the dingshi loop it runs posts and writes from the
   * main looper.
   */
  private  Handler mhandler;
  private  Handler recordHandler;
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarBlack();
    setContentView(R.layout.activity_unit_detail);
    ButterKnife.bind(this);
    // Injection has to come before initData, which iterates myUnits, and before initView, which
    // reads selectedPosition.
    ARouter.getInstance().inject(this);
    initData();
    initView();

  }

  private void initData() {
//    获取数据库的实例对象
    daoSession = ((MainApplication) getApplication()).getDaoSession();
//    获取表格对象，进行插数据操作
    logDao = daoSession.getLogMessageDao();
    // Kept for the power-button rules in setBlackTitleBar and powerJudge.
    eleid = getIntent().getStringExtra("eleid");
    //插入日志时间格式化
    df = new SimpleDateFormat("HH:mm:ss");
    mhandler = new Handler();  //轮询
    recordHandler = new Handler();//确认消息线程
    commedQueue = new LinkedBlockingQueue<QueueModel>(); //发送消息队列
    recordCommedQueue = new ArrayList<QueueModel>();    //确认（记录发送）消息队列
    mDhpBLEPlugin = DhpBLEPlugin.getInstance();
    // A single map and parameter object are shared by every plugin call; writeDate and opennotyfy
    // clear and refill the map each time, so each call's data holds only until the next one.
    hashMap = new HashMap<String, Object>();
    dhpPluginParam = new DhpPluginParam<HashMap>();
    hashMap.put("activity", this);
    dhpPluginParam.setData(hashMap);
    resources = getResources();
    titles = new ArrayList<>();
    iconResIdList = new ArrayList<>();
    // Every unit adds a title, but only the five names in the switch add an icon, so an unknown
    // name adds a title with no icon.
    for (ElevatorUnit elevatorUnit : myUnits) {
      String typeName = elevatorUnit.getName();
      titles.add(typeName);

      switch (typeName) {
        case "照明":
          iconResIdList.add(R.drawable.ic_elevator_unit_light_checked);
          break;
        case "空调":
          iconResIdList.add(R.drawable.ic_elevator_unit_conditioner_checked);
          break;
        case "风扇":
          iconResIdList.add(R.drawable.ic_elevator_unit_fan_checked);
          break;
        case "净化器":
          iconResIdList.add(R.drawable.ic_elevator_unit_cleaner_checked);
          break;
        case "分门":
          iconResIdList.add(R.drawable.ic_elevator_unit_door_check);
          break;

          default:
            break;
      }
    }
    //连接
    {
      // The same parameter carries connectCompletionHandler into the three registration calls
      // below; plugin events come back through its setProgressData.
      dhpPluginParam.setCompletionHandler(connectCompletionHandler);
      mDhpBLEPlugin.onBluetoothAdapterStateChange(dhpPluginParam);
      mDhpBLEPlugin.initBlueConnectStateCallBack(dhpPluginParam);
      mDhpBLEPlugin.OnBleCharacteristicCallback(dhpPluginParam);
      // The gatt sits in the response's data map under key "gatt" and is kept for every later
      // write and notification call.
      bluetoothGatt = (BluetoothGatt) ((HashMap) mDhpBLEPlugin.getGatt(dhpPluginParam).getData()).get("gatt");
      // Must run before the two opennotyfy calls, since it sets readcharacteristic and
      // writecharacteristic and opennotyfy returns at once on null.
      requestCharacteristic(bluetoothGatt);

      opennotyfy(readcharacteristic);               //发送通知指令
      opennotyfy(writecharacteristic);              //接收通知指令
      // Starts the send loop right away; dingshi reposts itself every 500 ms until the activity is
      // destroyed.
      mhandler.post(dingshi);                       //轮询开启
      recordHandler.post(recorddinshi);


    }

  }


  @SuppressLint("CheckResult")
  private void initView() {
    //初始化蓝牙工具
    bleUtill = BleUtill.getInstance();
    bleUtill.init(this);
    popWindow = new CustomTitlePopWindow(this);
    // setText uses titles.get(selectedPosition), so the injected position must fall inside myUnits
    // or this throws.
    popWindow
        .setNormalIcon(resources.getDrawable(R.mipmap.ic_arrow_down_white))
        .setExpandIcon(resources.getDrawable(R.mipmap.ic_arrow_left_white))
        .setAdapter(selectedPosition)
        .showIcon(true).showCount(false)
        .setIconList(iconResIdList)
        .setTitleList(titles)
        .setOnItemClickListener(position -> {
          // The index changes first because switchUnitPage reads it to pick, cache and show the
          // fragment.
          selectedPosition = position;
          switchUnitPage().commit();
        })
        .setText(titles.get(selectedPosition));

    popWindow.initView();
    // throttleFirst passes only the first click in each 300 ms window, so a double tap triggers
    // one back action.
    RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> onBackPressed());
    backBtn = findViewById(R.id.topbar_left_button);
    RxView.clicks(titleBar.addRightImageButton(R.mipmap.ic_power_white, R.id.topbar_right_button))
        .throttleFirst(300, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          // The title power button forwards the click only if the current fragment implements
          // RightTitleButtonListener; otherwise the click does nothing.
          if (currentFragment instanceof RightTitleButtonListener)
            ((RightTitleButtonListener) currentFragment).buttonClick(o);
        });

    powerBtn = findViewById(R.id.topbar_right_button);
    // This cast is unchecked, unlike the title button, so every fragment that can show powerOnBtn
    // must implement RightTitleButtonListener or the click throws ClassCastException.
    RxView.clicks(powerOnBtn).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(
        AndroidSchedulers.mainThread()).subscribe(o -> {
      ((RightTitleButtonListener) currentFragment).buttonClick(o);
    });


    RxView.clicks(comfirmCondiDishi).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(
        AndroidSchedulers.mainThread()).subscribe(o -> {
          // Opens the time-setting page for the air conditioner with the current conditionData,
          // started for result with request code 200.
          ARouter.getInstance().build("/dmportal/elevator/TimeSettingActivity")
              .withString("unitType", "airConditioner")
              .withSerializable("conditionerCleanData", conditionData)
              .navigation(UnitDetailActivity.this, 200);
    });


    titleBar.setCenterView(popWindow);
    manager = getSupportFragmentManager();
    fragmentMap = new HashMap<>();

    // Both axes go from 0 to 1 over 500 ms; played together with OvershootInterpolator the button
    // briefly grows past full size before settling.
    ObjectAnimator animatorX = ObjectAnimator.ofFloat(powerOnBtn, "ScaleX", 0f, 1f).setDuration(500);
    ObjectAnimator animatorY = ObjectAnimator.ofFloat(powerOnBtn, "ScaleY", 0f, 1f).setDuration(500);
    showBtn = new AnimatorSet();
    showBtn.playTogether(animatorX, animatorY);
    showBtn.setInterpolator(new OvershootInterpolator());
    // Builds and commits the page for the injected position.
    switchUnitPage().commit();
  }

  /**
   * Returns an uncommitted transaction that the caller must commit, but its view changes and bus
   * posts happen at once, before the commit.
   */
  private FragmentTransaction switchUnitPage() {
    FragmentTransaction transaction = manager.beginTransaction();
    Fragment fragment = fragmentMap.get(selectedPosition);
    // "T" means on and "F" means off; any other value makes powerJudge or lightSwitch close the
    // page.
    String status = myUnits.get(selectedPosition).getStatus();
    String fragmentName = titles.get(selectedPosition);

    //如果是首次加载某个Fragment
    if (fragment == null) {
      // A fan unit with part type "PT" gets FanFragment and any other part type gets
      // CleanerFragment. A lighting unit whose part type is null or unrecognised gets the plain
      // light page, which only switches the light.
      switch (fragmentName) {
        case "风扇":
          if ("PT".equals(myUnits.get(selectedPosition).getPartType())) {
            fragment = new FanFragment();
          }else {
            fragment = new CleanerFragment();
          }

          break;
        case "空调":
          fragment = new ConditionerFragment();
          // Shown when the air-conditioner page is first created; powerJudge then hides or shows
          // it again from the status.
          comfirmCondiDishi.setVisibility(View.VISIBLE);
          break;
        case "照明":
          if (myUnits.get(selectedPosition).getPartType() != null) {
            if ("PT".equals(myUnits.get(selectedPosition).getPartType())) {
              fragment = new NormalLightFragment();
            } else if ("LS".equals(myUnits.get(selectedPosition).getPartType())) {
              fragment = new DoubleLightFragment();
            } else if ("SS".equals(myUnits.get(selectedPosition).getPartType())) {
              fragment = new MultiLightFragment();
            } else if ("HSS".equals(myUnits.get(selectedPosition).getPartType())){
              fragment = new JYMultiLightFragment();
            }
            Log.d("switchUnitPage: ", myUnits.get(selectedPosition).getSerialMode() + "");
          }
          if (fragment == null) {
            fragment = new NormalLightFragment();
          }
          break;
        case "分门":
          fragment = new DoorFragment();
          break;
        default:
          // An unknown unit name gets a blank Fragment that is still added below, while a
          // network-error toast shows and finish() closes the page.
          fragment = new Fragment();
          Toast.makeText(
              UnitDetailActivity.this,
              R.string.msg_err_network,
              Toast.LENGTH_SHORT
          ).show();
          finish();
          break;
      }
      // Arguments are set only on first creation, so a cached fragment keeps the unit under
      // "myUnit" that it got then.
      Bundle arguments = new Bundle();
      arguments.putSerializable("myUnit", myUnits.get(selectedPosition));
      fragment.setArguments(arguments);
      fragmentMap.put(selectedPosition, fragment);
    }

    // A new fragment is added on top after hiding the current one; a cached one is shown and the
    // current hidden. Choosing the same position again hides and then shows the same fragment.
    if (!fragment.isAdded()) {
      // 如果是与当前fragment实例不同的实例
      // 隐藏当前Fragment
      if (currentFragment != null) {
        transaction.hide(currentFragment);
      }
      transaction.add(R.id.frame_layout_att_ud, fragment);
    } else {
      transaction.hide(currentFragment).show(fragment);
    }

    currentFragment = fragment;

    // Runs after currentFragment is updated, because it chooses its bus tag from that fragment's
    // type.
    powerJudge(status);

    // Light pages take their background from the status, the cleaner page is always blue with a
    // white bar, and every other page is white with a black bar.
    if (currentFragment instanceof MultiLightFragment || currentFragment instanceof JYMultiLightFragment ||
        currentFragment instanceof DoubleLightFragment || currentFragment instanceof NormalLightFragment) {
      lightSwitch(status);
    } else if (currentFragment instanceof CleanerFragment)
    {
      setWhiteTitleBar();
      contentLayout.setBackground(resources.getDrawable(R.drawable.style_unit_cleaner_blue));
    } else {
      otherSwitch();
    }

    // Set last so the door page's question-mark icon replaces any power icon chosen above.
    if (fragmentName.equals("分门")){
      powerBtn.setImageResource(R.mipmap.ic_door_question);
    }
    return transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request 400 with RESULT_OK is handled, and the current fragment is then cast to
    // DoorFragment; the isPwd and isOpen extras default to false.
    if (resultCode == RESULT_OK && requestCode == 400) {
      ((DoorFragment) currentFragment)
          .setResult(
              data.getBooleanExtra("isPwd", false),
              data.getBooleanExtra("isOpen", false)
          );
    }
  }

  // 所有fragment的开关按钮都在activity中，底部的开关按钮在fragment里做处理
  public void setWhiteTitleBar() {

    // Used on dark backgrounds: white arrows, title text, back and power icons.
    popWindow
        .setNormalIcon(resources.getDrawable(R.mipmap.ic_arrow_left_white))
        .setExpandIcon(resources.getDrawable(R.mipmap.ic_arrow_down_white))
        .invalidateDrawable()
        .setTextColor(colorWhite);

    backBtn.setImageResource(R.mipmap.ic_chevron_left_white);

    powerBtn.setImageResource(R.mipmap.ic_power_white);
  }

  public void setBlackTitleBar() {
    popWindow
        .setNormalIcon(resources.getDrawable(R.mipmap.ic_arrow_left_black))
        .setExpandIcon(resources.getDrawable(R.mipmap.ic_arrow_down_black))
        .invalidateDrawable()
        .setTextColor(colorBlack);
    backBtn.setImageResource(R.mipmap.ic_chevron_left_black);

    Log.d("setBlackTitleBar: ", popWindow.getText().toString());
    Log.d("powerJudge: ", eleid);
    // Units whose eleid contains N5V, L2N or LWN always show the black power button; for others it
    // is hidden only while the popup title is 照明.
    if (eleid.contains("N5V") || eleid.contains("L2N") || eleid.contains("LWN")) {
      powerBtn.setImageResource(R.mipmap.ic_power_black);
      powerBtn.setVisibility(View.VISIBLE);
    } else {
      if (popWindow.getText().toString().equals("照明")) {
        powerBtn.setVisibility(View.GONE);
        Log.d("setBlackTitleBar1: ", titles + "");
      } else {
        Log.d("setBlackTitleBar3: ", titles + "");
        powerBtn.setImageResource(R.mipmap.ic_power_black);
        powerBtn.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Sets the light page look from its status: on gives a black bar and a background by fragment
   * type, off gives a white bar and the off background, anything else closes the page.
   */
  public void lightSwitch(String status) {
    if ("T".equals(status)) {
      setBlackTitleBar();
      if (currentFragment instanceof NormalLightFragment) {
        contentLayout.setBackgroundResource(R.drawable.style_unit_light_normal_on_backgrund);
      } else if (currentFragment instanceof DoubleLightFragment) {
        // Reuses the bus handler with the color DoubleLightFragment last stored; a null color
        // gives white.
        changeBackgroundColor(DoubleLightFragment.currentColor);
      } else {
        contentLayout.setBackgroundColor(colorWhite);
      }
    } else if ("F".equals(status)) {
      setWhiteTitleBar();
      contentLayout.setBackgroundResource(R.drawable.style_unit_light_off_backgrund);
    } else {
      //如果连接断开，返回主界面
      finish();
    }
  }

  public void otherSwitch() {
    contentLayout.setBackgroundColor(resources.getColor(R.color.colorWhite));
    setBlackTitleBar();
  }

  /**
   * Posts the status on the bus tag matching the fragment type, then sets the buttons. For
   * example, "F" on a fan page posts "F" under FAN_POWER_ON, hides the content frame and title
   * button, and animates in the bottom power button.
   */
  public void powerJudge(String status) {
    if (currentFragment instanceof MultiLightFragment || currentFragment instanceof JYMultiLightFragment ||
        currentFragment instanceof DoubleLightFragment || currentFragment instanceof NormalLightFragment) {
      SmecRxBus.get().post("LIGHT_POWER_ON", status);
    }
    if (currentFragment instanceof FanFragment) {
      SmecRxBus.get().post("FAN_POWER_ON", status);
    }
    if (currentFragment instanceof CleanerFragment) {
      SmecRxBus.get().post("CLEANER_POWER_ON", status);
    }
    if (currentFragment instanceof ConditionerFragment) {
      SmecRxBus.get().post("CONDITION_POWER_ON", status);
    }
    if ("T".equals(status)) {
      comfirmCondiDishi.setVisibility(View.GONE);
      frameLayout.setVisibility(View.VISIBLE);
      Log.d("powerJudge: ", eleid);
      if (eleid.contains("N5V") || eleid.contains("L2N") || eleid.contains("LWN")) {
        powerBtn.setImageResource(R.mipmap.ic_power_black);
        powerBtn.setVisibility(View.VISIBLE);
      } else {
        // Unlike setBlackTitleBar, this also hides the title power button on the fan page 风扇.
        if (popWindow.getText().toString().equals("照明")||
                popWindow.getText().toString().equals("风扇")) {
          powerBtn.setVisibility(View.GONE);
          Log.d("setBlackTitleBar1: ", titles + "");
        } else {
          Log.d("setBlackTitleBar3: ", titles + "");
          powerBtn.setImageResource(R.mipmap.ic_power_black);
          powerBtn.setVisibility(View.VISIBLE);
        }
      }
      // While a unit is on, only the title bar carries a power control.
      powerOnBtn.setVisibility(View.GONE);

      if (currentFragment instanceof ConditionerFragment) {
        // Turning the air conditioner on queues a fixed command; the next dingshi tick sends it.
        offerQueue(new QueueModel("13E30A2205010000000000000032"));
      }

    } else if ("F".equals(status)) {
      frameLayout.setVisibility(View.GONE);
      powerBtn.setVisibility(View.GONE);
      powerOnBtn.setVisibility(View.VISIBLE);
      if (currentFragment != null && currentFragment instanceof ConditionerFragment) {
        // While off, only the air-conditioner page keeps the confirm button that opens the
        // time-setting page.
        comfirmCondiDishi.setVisibility(View.VISIBLE);
      } else {
        comfirmCondiDishi.setVisibility(View.GONE);
      }
      showBtn.start();
    } else {
      //如果连接断开，返回上一个页面
      Toast.makeText(UnitDetailActivity.this, "设备断连", Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  @Subscribe(
      tags = {@Tag(BACKGROUND_COLOR_CHANGE)},
      thread = EventThread.MAIN_THREAD
  )
  public void changeBackgroundColor(String color) {
    if (color == null) {
      contentLayout.setBackgroundColor(colorWhite);
    } else {
      if ("T".equals(myUnits.get(selectedPosition).getStatus())) {
        contentLayout.setBackgroundColor(Color.parseColor(color));
      }
    }
  }

  @Subscribe(
      tags = {@Tag(POWER_SWITCH)},
      thread = EventThread.MAIN_THREAD
  )
  public void handlePowerSwitch(String s) {
    if (currentFragment instanceof DoorFragment) {
      Toast.makeText(UnitDetailActivity.this, "分门无开启和关闭开关", Toast.LENGTH_SHORT).show();
    } else {
      ElevatorUnit elevatorUnit = myUnits.get(selectedPosition);
      if ("T".equals(elevatorUnit.getStatus())) {
        elevatorUnit.setStatus("F");
      } else if ("F".equals(elevatorUnit.getStatus())) {
        elevatorUnit.setStatus("T");
      } else {
        //如果连接断开，返回上一个页面
        Toast.makeText(UnitDetailActivity.this, "设备断连", Toast.LENGTH_SHORT).show();
        finish();
      }
      if (currentFragment instanceof MultiLightFragment || currentFragment instanceof JYMultiLightFragment ||
          currentFragment instanceof DoubleLightFragment || currentFragment instanceof NormalLightFragment) {
        lightSwitch(elevatorUnit.getStatus());
      }
      Log.d("handlePowerSwitch: ", elevatorUnit.getStatus() + "");
      powerJudge(elevatorUnit.getStatus());
    }
  }

  @Override
  public BasePresenter getPresenter() {
    // Each call returns a new presenter whose subscribe only runs the base behaviour.
    return new BasePresenter(this) {
      @Override
      public void subscribe() {
        super.subscribe();
      }
    };
  }

  /**
   * Implemented by fragments that act on the power buttons; buttonClick receives the click event
   * object.
   */
  public interface RightTitleButtonListener {
    public abstract void buttonClick(Object s);
  }

  /**
   * Holds one popup list row: an icon, a title and a check mark, bound from the row view.
   */
  class TitleHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon_item_imi)
    ImageView icon;
    @BindView(R.id.title_item_imi)
    TextView title;
    @BindView(R.id.check_item_imi)
    ImageView check;

    TitleHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  // 连接成功后的蓝牙回调监听
  private CompletionHandler connectCompletionHandler = new CompletionHandler() {
    @Override
    public void complete(Object result) {
      DhpPluginResponse plugResult = (DhpPluginResponse) result;
      // A code of -1 from the plugin is only logged; logBleMessage writes to logcat.
      if (plugResult.getCode() == -1) {
        runOnUiThread(() -> {
          logBleMessage(plugResult.getMsg());
        });
      }
    }

    @Override
    public void setProgressData(Object result) {
      DhpPluginResponse plugResult = (DhpPluginResponse) result;
      // Codes other than -1003 and CONNECT_DATA are ignored.
      switch (plugResult.getCode()) {
        case -1003:
          logBleMessage(plugResult.getMsg());
          break;
        case HelpCode.CONNECT_DATA: //收到硬件返回的数据
          // The characteristic in the response replaces readcharacteristic; a null value ends
          // handling without logging or matching.
          readcharacteristic = (BluetoothGattCharacteristic) plugResult.getData();
          byte[] bytes = readcharacteristic.getValue();
          if (bytes == null) {
            return;
          }
          // Two hex characters per byte, so the substring below needs a reply of at least five
          // bytes.
          String receiveData = HexUtil.encodeHexStr(bytes);

          BleMonitorEngine.getInstance().reviceDataWithMonitor(receiveData);
          // The match key is BleUtill's analysis of the bytes plus hex characters 8–9, the fifth
          // byte; for reply "AABBCCDDEE" that suffix is "EE". delectRecodeList compares the key
          // with characters 6–9 of each sent command.
          String decoderData = bleUtill.getanayleData(bytes) + receiveData.substring(8, 10);//分析接收回来的数据
          delectRecodeList(decoderData);
          //存入log
          logDao.insert(new LogMessage(df.format(new Date()), receiveData, false));
          // The decode callback is set again on every reply, before analysisDataB runs, so the
          // callback in place is this one.
          bleUtill.setBleUtilDataCallBack((command, obj) -> {
            switch (command) {
              case BleUtill.CommandAirConditionQueryStatusRes:
                ConditionData conditionerCleanData = (ConditionData) obj;
                // The first reply is stored whole; later ones either copy only breakdown, air
                // quality and maintenance into the existing object when the refresh flag is set,
                // or replace it. The result is posted either way.
                if (UnitDetailActivity.this.conditionData == null) {
                  UnitDetailActivity.this.conditionData = conditionerCleanData;
                } else {
                  if (EleUnitRefreshInstance.getInstance().isNeedRefreshConditionReadOnlyData()) {
                    UnitDetailActivity.this.conditionData.setBreakdown(conditionerCleanData.getBreakdown());
                    UnitDetailActivity.this.conditionData.setAirquality(conditionerCleanData.getAirquality());
                    UnitDetailActivity.this.conditionData.setMaintenance(conditionerCleanData.getMaintenance());
                  } else {
                    UnitDetailActivity.this.conditionData = conditionerCleanData;
                  }
                }
                SmecRxBus.get().post("SET_CONDITIONER_CLEAN_DATA", UnitDetailActivity.this.conditionData);
                break;

              case BleUtill.CommandAirCleanQueryStatusRes:
                AirCleanData airCleanData = (AirCleanData) obj;
                // Same rule as the air conditioner, but the fields copied are breakdown, air
                // quality and the error message.
                if (UnitDetailActivity.this.airCleanData == null) {
                  UnitDetailActivity.this.airCleanData = airCleanData;
                } else {
                  if (EleUnitRefreshInstance.getInstance().isNeedRefreshCleanReadOnlyData()) {
                    UnitDetailActivity.this.airCleanData.setBreakdown(airCleanData.getBreakdown());
                    UnitDetailActivity.this.airCleanData.setAirquality(airCleanData.getAirquality());
                    UnitDetailActivity.this.airCleanData.setErrorHandlerMsg(airCleanData.getErrorHandlerMsg());

                  } else {
                    UnitDetailActivity.this.airCleanData = airCleanData;
                  }
                }
                SmecRxBus.get().post("SET_CLEAN_DATA", UnitDetailActivity.this.airCleanData);
                break;
              case BleUtill.CommandLightQueryStatusRes:
                // Light data is replaced by every reply before it is posted.
                if (lightData == null)
                  lightData = (LightData) obj;
                else
                  lightData = (LightData) obj;
                SmecRxBus.get().post("SET_LIGHT_DATA", lightData);
                break;
              case BleUtill.CommandUnLink:
                // 第5个字节表示断连的设备
                byte[] linkData = (byte[]) obj;
                // The fifth byte, read as 0–255, picks the bean: 0 air cleaner, 1 air conditioner,
                // 2 fan, 3 light. Its hasLink is cleared, and the dialog appears only when a
                // matching page is shown; other values do nothing.
                if ((linkData[4] & 0xff) == 0) {
                  UnitDetailActivity.this.airCleanData.setHasLink(false);
                  if (currentFragment instanceof CleanerFragment)
                    showUnlinkDialog("风扇断连");
                } else if ((linkData[4] & 0xff) == 1) {
                  conditionData.setHasLink(false);
                  if (currentFragment instanceof ConditionerFragment)
                    showUnlinkDialog("空调断连");
                } else if ((linkData[4] & 0xff) == 2) {
                  fanData.setHasLink(false);
                  if (currentFragment instanceof FanFragment
                      || currentFragment instanceof JYMultiLightFragment
                      || currentFragment instanceof CleanerFragment)
                    showUnlinkDialog("风扇断连");
                } else if ((linkData[4] & 0xff) == 3) {
                  lightData.setHasLink(false);
                  if (currentFragment instanceof MultiLightFragment
                      || currentFragment instanceof JYMultiLightFragment
                      || currentFragment instanceof DoubleLightFragment) {
                    showUnlinkDialog("照明断连");
                  }

                }
                break;
              case 217:
                // The raw reply bytes are forwarded unchanged on the bus.
                byte[] readPhoneReply = (byte[]) obj;
                SmecRxBus.get().post("GET_Reading_Phone", obj);
                Log.d(TAG, "setProgressData000: " + readPhoneReply.toString());
                break;
              case BleUtill.WritePhoneNumber:
                // The raw reply bytes are forwarded unchanged on the bus.
                byte[] writePhoneReply = (byte[]) obj;
                SmecRxBus.get().post("Write_Phone_Number", obj);
                Log.d(TAG, "setProgressData000: " + writePhoneReply.toString());
                break;
              case BleUtill.Carvolume:
                byte[] volumeReply = (byte[]) obj;
                // The fifth byte is kept as a signed byte and posted as an int, so a raw 0xC8
                // arrives as -56.
                volume = volumeReply[4];
                SmecRxBus.get().post("GET_VOLUME_BY_BLE", (int) volume);
                break;

            }
          });


          //开始处理数据吧
          bleUtill.analysisDataB(bytes);
          // 这里得到的receiveData是16进制字符串
          Log.d(TAG, "setProgressData:   " + receiveData);
          Log.d(TAG, "setProgressData:   " + bytes);
          logBleMessage("获取成功" + receiveData);
          break;
      }
    }

    @Override
    public void complete() {
    }
  };

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  private void getBleCallBack() {
  }

  /**
   * Builds a non-cancelable dialog on the activity manager's current activity, whose button goes
   * back a page; nothing is built once this activity is destroyed.
   */
  private void showUnlinkDialog(String msg) {
    if (unlinkDialog != null && unlinkDialog.isShowing() || unlinkDialog == null) {
      if (isDestroyed()) return;
      unlinkDialog = DialogUtil.dialogBuilder(MyActivityManager.getInstance().getCurrentActivity(), msg, "当前设置处于断连状态，请退出后重试")
          .setCancelable(false)
          .setPositiveButton("返回上一级", (dialog, which) -> onBackPressed())
          .show();
    }
  }

  /**
   * Last volume from a Carvolume reply.
   */
  private byte volume;

  private void logBleMessage(String msg) {
    // Every BLE message is logged at error level, whatever its content.
    Log.e("Blehelp", msg);
  }

  /**
   * Each 500 ms tick sends at most one queued model: its single command, or all of a group's
   * commands back to back. Idle ticks are counted, and on the 19th in a row, about 9.5 s, a fixed
   * keep-alive command is written and the count restarts.
   */
  private Runnable dingshi = new Runnable() {
    @Override
    public void run() {
      if (!commedQueue.isEmpty()) {
        QueueModel queueModel = commedQueue.poll();
        if (queueModel.getLength() == 0) {
          writeDate(queueModel.getCommed());
        } else {  //遍历命令组
          for (String commed : queueModel.getCommeds()) {
            writeDate(commed);
          }
        }
        queueModel.setSendTime(System.currentTimeMillis());
        // Recorded so a later reply can be matched to it by delectRecodeList.
        recordCommedQueue.add(queueModel);
        longConnectCountDelay = 0;                                 //不断，清空延时
      } else {
        longConnectCountDelay++;
        if (longConnectCountDelay > 18) {                                        //9秒没发送命令，长连接自发一条命令
          writeDate("13E20813043683115011004A");
          longConnectCountDelay = 0;
        }
      }
      // Stops reposting once destroyed; onDestroy also removes pending callbacks.
      if (!UnitDetailActivity.this.isDestroyed()) {
        mhandler.postDelayed(dingshi, 500);
      }

    }
  };

  /**
   * Idle ticks since the last send; any send resets it.
   */
  int longConnectCountDelay = 0;

  /**
   * The LinkedBlockingQueue has no capacity bound here, so offer always succeeds and never blocks.
   */
  public void offerQueue(QueueModel model) {
    commedQueue.offer(model);
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  public void writeDate(String data) {
    // Only valid hex reaches the device. The monitor engine may return altered data, and that is
    // what gets decoded, logged and written.
    if (HexUtil.isHexData(data)) {
      //数据监测类
      data = BleMonitorEngine.getInstance().sendDataWithMonitor(data);
      //将string字符串变成byte[]
      byte[] bt = HexUtil.decodeHex(data.toCharArray());
      hashMap.clear();
      // Keys "date", "characteristic" and "gatt" are what the plugin's write reads from the shared
      // map.
      hashMap.put("date", bt);
      hashMap.put("characteristic", writecharacteristic);
      hashMap.put("gatt", bluetoothGatt);
      dhpPluginParam.setData(hashMap);
      //写数据到硬件
      logBleMessage(("正在写入" + data));
      logDao.insert(new LogMessage(df.format(new Date()), data, true));
      // The write result is not checked here; any outcome comes back through
      // connectCompletionHandler.
      mDhpBLEPlugin.writeBLECharacteristicValue(dhpPluginParam);
    } else {
      Toast.makeText(UnitDetailActivity.this, "请输入16进制字符(你需要输入偶数个数，如果不是请在前面添0)", Toast.LENGTH_SHORT).show();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  public void opennotyfy(BluetoothGattCharacteristic characteristic) {

    // A characteristic that supports both notify and indicate gets two calls, the second with
    // isIndication true.
    if (characteristic == null) {
      return;
    }
    // read为符合notify的条件
    int charaProp = characteristic.getProperties();
    // getProperties is a bit mask, so each capability is tested with its own flag.
    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
      hashMap.clear();
      hashMap.put("gatt", bluetoothGatt);
      hashMap.put("characteristic", characteristic);
      hashMap.put("isIndication", false);
      dhpPluginParam.setData(hashMap);
      mDhpBLEPlugin.notifyBLECharacteristicValueChange(dhpPluginParam);
    }
    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
      hashMap.clear();
      hashMap.put("gatt", bluetoothGatt);
      hashMap.put("characteristic", characteristic);
      hashMap.put("isIndication", true);
      dhpPluginParam.setData(hashMap);
      mDhpBLEPlugin.notifyBLECharacteristicValueChange(dhpPluginParam);
    }

  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  public void requestCharacteristic(BluetoothGatt gatt) {
    // Scans every characteristic of every service; a later UUID match overwrites an earlier one,
    // and a null gatt leaves both fields unchanged.
    if (gatt != null) {
      int i = 0;
      // Loops through available GATT Services.

      List<BluetoothGattService> gattServices = gatt.getServices();
      for (BluetoothGattService gattService : gattServices) {
        i++;
        List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
        //遍历所有特性
        for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
          //读写
          if (writeuuid.equals(characteristic.getUuid())) {
            writecharacteristic = characteristic;
          }
          //只读
          if (readuuid.equals(characteristic.getUuid())) {
            readcharacteristic = characteristic;
          }
        }
        if (i >= gattServices.size()) {
          break;
        }
      }
    }

  }

  private BluetoothGatt bluetoothGatt;
  private BluetoothGattCharacteristic readcharacteristic;
  private BluetoothGattCharacteristic writecharacteristic;
  /**
   * Short UUIDs fff1 and fff2 expanded with the Bluetooth base UUID; fff1 is read by notification,
   * fff2 is written.
   */
  private UUID readuuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
  private UUID writeuuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");


  /**
   * Removes every sent command whose hex characters 6–9 equal the key and logs its success
   * message. iterator.remove avoids ConcurrentModificationException, and each command must be at
   * least 10 characters long for substring to work.
   */
  public void delectRecodeList(String delectCondition) {
    Iterator<QueueModel> iterator = recordCommedQueue.iterator();
    while (iterator.hasNext()) {
      QueueModel queueModel = iterator.next();
      String checkCommed = queueModel.getCommed().substring(6, 10);
      if (delectCondition.equals(checkCommed)) {
        logBleMessage(queueModel.getSuccessMessage());
        iterator.remove();
      }
    }//记录消息列表
  }

  private Runnable recorddinshi = new Runnable() {
    @Override
    public void run() {
    }
  };
  private BleUtill bleUtill;
  private DhpBLEPlugin mDhpBLEPlugin;
  HashMap<String, Object> hashMap;
  DhpPluginParam<HashMap> dhpPluginParam;

  private SimpleDateFormat df;
  private DaoSession daoSession;
  private LogMessageDao logDao;


  @Override
  protected void onDestroy() {
    // Clears both queues and the handlers' pending posts before super, so no further tick runs on
    // a destroyed page.
    commedQueue.clear();
    recordCommedQueue.clear();
    recordHandler.removeCallbacksAndMessages(null);
    mhandler.removeCallbacksAndMessages(null);

    super.onDestroy();
  }

  @Subscribe(
      tags = {@Tag("OFFERQUEUE_COMMED")},
      thread = EventThread.MAIN_THREAD
  )
  public void outOfferQueue(QueueModel queueModel) {
    // A group is split into one model per command, so each goes out on its own tick; a group of
    // three takes three ticks, about 1.5 s, whereas offerQueue sends a group in one tick.
    if (queueModel.getLength() == 0) {
      commedQueue.offer(queueModel);
    } else {
      for (String commed : queueModel.getCommeds()) {
        commedQueue.offer(new QueueModel(commed));
      }
    }
  }

  @Subscribe(tags = {@Tag("CHANGE_SWITCH")})
  public void changeDoorSettingSwitch(HashMap hashMap) {
    //这里进行对于模式开启通知的判断
    if (hashMap.get("isPassword") != null && hashMap.get("isPassword").equals(true)) {
      // For example, isPassword true with isOpen true stores false at index 4; a missing isOpen
      // stores true.
      doorData.getIsopen()[4] = !(hashMap.get("isOpen") != null && hashMap.get("isOpen").equals(true));
    } else {
      doorData.getIsopen()[2] = !(hashMap.get("isOpen") != null && hashMap.get("isOpen").equals(true));
    }
    if (hashMap.get("isPassword") != null && hashMap.get("isPassword").equals(true)) {
      //已有四位时fullGuestControl
      offerQueue(new QueueModel(DoorDataUtil.setDoorWork1(doorData.getIsopen(), doorData.getIsopenOther(), "08")));
    } else {
      //已有四位时fullGuestControl
      offerQueue(new QueueModel(DoorDataUtil.setDoorWork1(doorData.getIsopen(), doorData.getIsopenOther(), "20")));
    }
    if (currentFragment instanceof DoorFragment) {
      ((DoorFragment) currentFragment).setInitData();
    }
    // Flowable.timer emits on RxJava's computation scheduler by default, so this offer runs off
    // the main thread; LinkedBlockingQueue supports offer and poll from different threads.
    Flowable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong -> {
      offerQueue(new QueueModel("13E302530055"));
    });
    Log.d("changeDoorSet", DoorDataUtil.setDoorWork(doorData.getIsopen(), doorData.getIsopenOther()));
  }

  @Subscribe(tags = {@Tag("CHANGE_DIALOG")})
  public void changeDoorSettingDialog(HashMap hashMap) {

    if (hashMap.get("isPassword") != null && hashMap.get("isPassword").equals(true)) {
      doorData.getIsopen()[3] = hashMap.get("showDialog") != null && hashMap.get("showDialog").equals(true);
      if (doorData.getIsopen()[3]) {
        doorData.getIsopen()[4] = false;
      }
    } else {
      doorData.getIsopen()[1] = hashMap.get("showDialog") != null && hashMap.get("showDialog").equals(true);
      if (doorData.getIsopen()[1]) {
        doorData.getIsopen()[2] = false;
      }
    }
    if (hashMap.get("isPassword") != null && hashMap.get("isPassword").equals(true)) {

      //已有四位时fullGuestControl
      offerQueue(new QueueModel(DoorDataUtil.setDoorWork1(doorData.getIsopen(), doorData.getIsopenOther(), "10")));
    } else {
      //已有四位时fullGuestControl
      offerQueue(new QueueModel(DoorDataUtil.setDoorWork1(doorData.getIsopen(), doorData.getIsopenOther(), "40")));
    }


    Log.d("changeDoorSet..", DoorDataUtil.setDoorWork(doorData.getIsopen(), doorData.getIsopenOther()));
    Flowable.timer(1000, TimeUnit.MILLISECONDS).subscribe(aLong -> {
      offerQueue(new QueueModel("13E302530055"));
    });

  }

  public void closeFragemnt() {
    // Uses the same toggle as a POWER_SWITCH event; the argument is ignored.
    handlePowerSwitch("");
  }


  public UnitDetailActivity() {
  }


  public void offerEleUnitQueue(QueueModel model) {


  }

  public DoorData getDoorData() {
    return doorData;
  }

  public void setDoorData(DoorData doorData) {
    this.doorData = doorData;
  }

  /**
   * These return the current objects, which BLE replies may replace, so callers should read them
   * again rather than keep them.
   */
  public ConditionData getConditonData() {
    return conditionData;
  }

  public FanData getFanData() {
    return fanData;
  }

  public LightData getLightData() {
    return lightData;
  }

  public AirCleanData getAirCleanData() {
    return airCleanData;
  }


  @Subscribe(
      tags = {
          @Tag("BLE_MOCK_ENGINE_RESPONSE"
          )},
      thread = EventThread.MAIN_THREAD
  )
  public void reciveResponseData(String data) {

    // Feeds mock data through the same path as a real notification with code 1005, so tests
    // exercise the same decoding; the frame travels in a characteristic, as a real one does.
    BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(readuuid,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    characteristic.setValue(HexUtil.decodeHex(data.toCharArray()));
    // Calling the handler directly runs the decode on this main-thread subscription and replaces
    // readcharacteristic with this characteristic.
    connectCompletionHandler.setProgressData(DhpPluginResponse.generateSuccessData(HelpCode.CONNECT_DATA, "接收数据成功", characteristic));
  }


  /**
   * Builds "#rrggbb" in lowercase hex with integer division; position 0 gives "#f3bb02" and 5
   * gives "#f4c623". Every channel stays two digits only up to position 31; at 32 green becomes
   * 257 and prints three digits.
   */
  private String getSelectedColor(int position) {

    StringBuilder color = new StringBuilder("#");
    int red = 243 + position / 3;
    int green = 187 + 11 * position / 5;
    int blue = 33 * position / 5 + 2;
    String redToString = Integer.toHexString(red);
    String greenToString = Integer.toHexString(green);
    String blueToString = Integer.toHexString(blue);
    if (redToString.length() < 2) {
      color.append("0");
    }
    color.append(redToString);
    if (greenToString.length() < 2) {
      color.append("0");
    }
    color.append(greenToString);
    if (blueToString.length() < 2) {
      color.append("0");
    }
    color.append(blueToString);
    return color.toString();
  }

  @Override
  public void onBackPressed() {
    try {
      // Takes a copy of the queue so the scan does not see the send loop's concurrent changes.
      List<QueueModel> list = Arrays.asList(commedQueue.toArray(new QueueModel[0]));
      boolean exists = false;
      for (QueueModel model : list) {
        String commed = model.getCommed();
        // A pending command containing "0A22" or "0A12" anywhere in its hex triggers the exit
        // confirmation.
        if (commed.contains("0A22") || commed.contains("0A12")) {
          exists = true;
          break;
        }
      }
      if (exists) {
        new AlertDialog.Builder(this)
            .setMessage("正在发送设置指令，退出后设置可能不会生效，是否确认退出")
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
              dialog.dismiss();
              // Leaves only after the user confirms.
              super.onBackPressed();
            })
            .create()
            .show();
      } else {
        super.onBackPressed();
      }
    } catch (Exception e) {
      // Any exception is logged and swallowed, so the back press then has no effect.
      Log.e("", "", e);
    }

  }
}
