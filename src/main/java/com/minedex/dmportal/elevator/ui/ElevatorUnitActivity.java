/*
 * Shows an elevator's units in a two-column grid and keeps their on/off state in step with the
 * elevator over Bluetooth LE. After onCreate loads the elevator, initView posts its units on the
 * RxBus, successfulGetElevatorUnits marks them all "U", and contentDevice asks DhpBLEPlugin to
 * connect. The plugin reports back through connectCompletionHandler. On connection the handler
 * finds the read and write characteristics, enables notifications and starts the dingshi runnable,
 * which sends one queued command from commedQueue every 300 ms. Received frames go to BleUtill for
 * parsing, whose results arrive in bleDataCallBack and update the units through setopen or
 * setUnlink. Every plugin call reuses the single hashMap and dhpPluginParam, and RxBus subscribers
 * let other screens queue commands or report power changes.
 */
package com.minedex.dmportal.elevator.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.MyActivityManager;
import com.minedex.dmportal.R;
import com.minedex.dmportal.ble.BleMonitorEngine;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.elevator.adapter.ElevatorUnitsRecyclerViewAdapter;
import com.minedex.dmportal.elevator.bean.AirCleanData;
import com.minedex.dmportal.elevator.bean.ConditionData;
import com.minedex.dmportal.elevator.bean.DoorData;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.bean.FanData;
import com.minedex.dmportal.elevator.bean.LightData;
import com.minedex.dmportal.elevator.bean.TimeMode;
import com.minedex.dmportal.elevator.blehelper.DhpBLEPlugin;
import com.minedex.dmportal.elevator.blehelper.callBack.BleDataCallBack;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDevice;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.blehelper.util.HelpCode;
import com.minedex.dmportal.elevator.blehelper.util.HexUtil;
import com.minedex.dmportal.elevator.log.LogMessage;
import com.minedex.dmportal.elevator.presenter.GetElevatorUnitsPresenter;
import com.minedex.dmportal.main.dao.DaoSession;
import com.minedex.dmportal.main.dao.LogMessageDao;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.hwangjr.rxbus.SmecRxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.oblemex.primweb.core.bridge.CompletionHandler;
import com.oblemex.primweb.core.plugin.DhpPluginParam;
import com.oblemex.primweb.core.plugin.DhpPluginResponse;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/elevator/ElevatorUnitActivity")
public class ElevatorUnitActivity extends BaseActivity<GetElevatorUnitsPresenter>{
    /**
     * Can be filled by the ARouter injector from a serializable extra; onCreate then replaces it
     * by parsing the JSON string extra of the same key.
     */
    @Autowired
    Elevator elevator;
    @BindView(R.id.title_bar_att_units)
    CustomTitleBar titleBar;
    @BindView(R.id.recycle_view_att_units)
    RecyclerView recyclerView;
    @BindView(R.id.btn_elevator_querylog)
    Button btnQueryLog;
    @BindView(R.id.tv_banben)
    TextView tv_banben;
    /**
     * Backing list of the grid adapter, which is built on this same list, so changes show after
     * notifyDataSetChanged. Units are matched by name, and status "T", "F" or "U" decides their
     * display and whether a click opens the detail screen.
     */
    List<ElevatorUnit> myUnits;
    ElevatorUnitsRecyclerViewAdapter unitsRecyclerViewAdapter;



    /**
     * Filled by requestCharacteristic from the connected GATT services by the UUID below, and
     * replaced by the characteristic carried in each received-data response.
     */
    private BluetoothGattCharacteristic readcharacteristic;          //读消息特征
    private UUID readuuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * Stays null until a connection's services have been scanned; writeDate passes it to the
     * plugin for every write.
     */
    private BluetoothGattCharacteristic writecharacteristic;         //发送消息特征
    private UUID writeuuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private BluetoothGatt bluetoothGatt;
    /**
     * FIFO of commands waiting to be sent. As a LinkedBlockingQueue it lets RxJava timer threads
     * offer while dingshi polls on the main thread; only dingshi removes entries, one model per
     * 300 ms tick.
     */
    private volatile Queue<QueueModel> commedQueue;
    /**
     * Commands already sent and not yet answered: dingshi appends each model after sending it, and
     * delectRecodeList removes those matching a received frame.
     */
    private volatile List<QueueModel> recordCommedQueue;
    private Handler mhandler;
    private Handler recordHandler;
    private BleUtill bleUtill;
    private DhpBLEPlugin mDhpBLEPlugin;
    private volatile boolean handleIsRun = false;
    /**
     * Set once the link response reports success; together with isfirst it decides whether
     * onResume restarts periodic polling.
     */
    private volatile boolean islink = false;
    /**
     * True until the first onResume finishes, so the resume right after onCreate does not start
     * polling before a link exists.
     */
    private volatile boolean isfirst = true;
    private DaoSession daoSession;
    private LeConiotBleDevice device;
    private AirCleanData airCleanData;
    private ConditionData conditionData;
    private FanData fanData;
    private DoorData doorData;
    private LightData lightData;
    private Disposable disposable = null;
    private SimpleDateFormat df;
    private LogMessageDao logDao;


    /**
     * Single parameter object shared by every plugin call; its data is hashMap and its completion
     * handler is connectCompletionHandler, so all plugin results come back through that handler.
     */
    DhpPluginParam<HashMap> dhpPluginParam;
    /**
     * Reused argument map: each plugin call clears it and puts only the keys it needs, so nothing
     * carries over between calls, including the "activity" entry set in initData.
     */
    HashMap<String, Object> hashMap;
    /**
     * Per-device load flag keyed by device name, or "145" for the link response: "Y" when a status
     * or link response arrives, "N" when that device reports a disconnect.
     */
    HashMap<String, String> loadingSuccessMap = new HashMap<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator_units);
        // Binding must follow setContentView so the @BindView fields exist before initView uses
        // them.
        ButterKnife.bind(this);
        String elevatorJson = getIntent().getStringExtra("elevator");
        // Gson returns null for a missing string extra, in which case initData builds a default
        // elevator.
        elevator = new Gson().fromJson(elevatorJson, Elevator.class);
        Log.d("elevatorJson: ", elevator + "");
        // initData must run before initView and the offer below, because it creates myUnits,
        // commedQueue and the plugin parameters they use.
        initData();
        initView();
        // Queued before any connection exists; dingshi only starts after CONNECT_SUCCESS, so this
        // command waits and, being first in the FIFO, goes out before the one queued on
        // connection.
        commedQueue.offer(new QueueModel("13E30257ff58"));
        progressHUD.show();
        // Five-second connection timeout: connectSuccess is set only by the link response in
        // bleDataCallBack, so if none has arrived by then the user gets a toast and a dialog that
        // closes the screen. The progress indicator is dismissed either way.
        Flowable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(l -> {
            if (!connectSuccess) {
                Toast.makeText(this, "蓝牙未连接成功，请退出后重试", Toast.LENGTH_LONG).show();
                AlertDialog dialog = new AlertDialog.Builder(MyActivityManager.getInstance().getCurrentActivity())
                        .setMessage("蓝牙连接未成功，请重新连接")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (d, which) -> {
                            // Closes whichever activity is now on top, then also this one; the
                            // lookup by class name can throw, and that is only logged.
                            MyActivityManager.getInstance().getCurrentActivity().finish();
                            try {
                                MyActivityManager.getInstance().getAcitivtyByClass(ElevatorUnitActivity.class.getName()).finish();
                            } catch (Exception e) {
                                Log.e("","",e);
                            }
                        })
                        .create();
                // The dialog is not shown if the user has already returned to MainActivity.
                if (!(MyActivityManager.getInstance().getCurrentActivity() instanceof MainActivity)) {
                    dialog.show();
                }
            }
            progressHUD.dismiss();
        });
    }

    private void initData() {
        daoSession = ((MainApplication) getApplication()).getDaoSession();
        logDao = daoSession.getLogMessageDao();
        df = new SimpleDateFormat("HH:mm:ss");

        // Without an elevator a default is built: nextInt(12) yields 0 to 11, and the three-wide
        // ranges give each of the four ids one chance in four, e.g. 7 selects E008.
        if (elevator == null) {
            //调式用，设备列表没有传过来就默认取一个
            elevator = new Elevator();
            elevator.setName("张三给的电梯名");
            int i = new Random().nextInt(12);
            if (i < 3) {
                elevator.setElevatorId("E001");
            } else if (i < 6) {
                elevator.setElevatorId("E005");
            } else if (i < 9) {
                elevator.setElevatorId("E008");
            } else {
                elevator.setElevatorId("E010");
            }
        }
        airCleanData = new AirCleanData();
        conditionData = new ConditionData();
        fanData = new FanData();
        doorData = new DoorData();
        lightData = new LightData();
        myUnits = new ArrayList<>();
        // Must exist before onCreate offers its first command and before any plugin callback can
        // fire.
        commedQueue = new LinkedBlockingQueue();
        recordCommedQueue = new ArrayList<>();
        mDhpBLEPlugin=DhpBLEPlugin.getInstance();
        hashMap=new HashMap<>();
        dhpPluginParam=new DhpPluginParam<>();
        // Hands the activity to the plugin in the map used by the registrations in getBleCallBack;
        // the first later plugin call clears this entry.
        hashMap.put("activity",this);
        dhpPluginParam.setData(hashMap);
        mhandler = new Handler();
        recordHandler = new Handler();
        bleUtill = BleUtill.getInstance();
        // BleUtill is a shared instance, so this callback is what receives parsed device data;
        // onResume installs it again.
        bleUtill.setmBleDataCallBack(bleDataCallBack);
        // Set before getBleCallBack so the registrations it makes already carry the completion
        // handler.
        dhpPluginParam.setCompletionHandler(connectCompletionHandler);
        getBleCallBack();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // throttleFirst drops further clicks within 300 ms of an accepted one, so a quick double
        // tap navigates once.
        RxView.clicks(btnQueryLog)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> ARouter.getInstance()
                        .build("/dmportal/elevator/LogActivity")
                        .navigation(this));
        titleBar.setTitle(elevator.getElevatorName()).getPaint().setFakeBoldText(true);
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    finish();
                });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        unitsRecyclerViewAdapter = new ElevatorUnitsRecyclerViewAdapter(this, R.layout.item_elevator_unit, myUnits);
        // Units still in status "U", not yet reported or disconnected, ignore clicks; others open
        // the detail screen with the index and the current device data objects.
        unitsRecyclerViewAdapter.setOnUnitClickListener(pos -> {
            ElevatorUnit unit = myUnits.get(pos);
            if (!unit.getStatus().equals("U")) {
                ARouter.getInstance()
                        .build("/dmportal/elevator/UnitDetailActivity")
                        .withInt("selectedPosition", pos)
                        .withSerializable("fanData", fanData)
                        .withObject("myUnits",myUnits)
                        .withSerializable("airCleanData", airCleanData)
                        .withSerializable("conditionData", conditionData)
                        .withSerializable("doorData", doorData)
                        .withSerializable("lightData", lightData)
                        .withString("eleid", elevator.getElevatorId())
                        .navigation(this);

            }
        });
        recyclerView.setAdapter(unitsRecyclerViewAdapter);
        progressHUD.show();
        // Each time this screen is created, every saved timer entry for light, air cleaner and air
        // conditioner is switched off; a null list, where nothing was saved, is left alone.
        List<TimeMode> timeList = SharedPreferencesUtil.getInstance().getTimeModeListWithLight();
        if (timeList != null){
            for (TimeMode mode : timeList){
                mode.setOn(false);
            }
            SharedPreferencesUtil.getInstance().setTimeModeListWithLight(timeList);
        }
        List<TimeMode> cleanerList = SharedPreferencesUtil.getInstance().getTimeModeListWithAirCleaner();
        if (cleanerList != null){
            for (TimeMode mode : cleanerList){
                mode.setOn(false);
            }
            SharedPreferencesUtil.getInstance().setTimeModeListWithAirCleaner(cleanerList);
        }
        List<TimeMode> conditionerList = SharedPreferencesUtil.getInstance().getTimeModeListWithAirConditioner();
        if (conditionerList != null){
            for (TimeMode mode : conditionerList){
                mode.setOn(false);
            }
            SharedPreferencesUtil.getInstance().setTimeModeListWithAirConditioner(conditionerList);
        }
        // Feeds the elevator's own unit list through the bus; successfulGetElevatorUnits receives
        // it when this activity is registered, and that leads on to the Bluetooth connection.
        SmecRxBus.get().post("SUCCESSFUL_GET_ELEVATOR_UNITS", elevator.getElevatorUnits());
    }

    @Subscribe(tags = {@Tag("SUCCESSFUL_GET_ELEVATOR_UNITS")}, thread = EventThread.MAIN_THREAD)
    public void successfulGetElevatorUnits(ArrayList<ElevatorUnit> elevatorUnits) {
        // Copies references, so setting the status on elevatorUnits below also changes the objects
        // in myUnits.
        myUnits.clear();
        myUnits.addAll(elevatorUnits);
        for (int i=0;i<elevatorUnits.size();i++){
            ElevatorUnit elevatorUnit=elevatorUnits.get(i);
            // Every unit starts as "U" until its device reports a status.
            elevatorUnit.setStatus("U");
            elevatorUnits.set(i,elevatorUnit);
            unitsRecyclerViewAdapter.notifyDataSetChanged();
        }
        unitsRecyclerViewAdapter.notifyDataSetChanged();
        // The connection starts only after the grid holds the units, so later status updates find
        // units to match by name.
        contentDevice();
    }

    @Subscribe(tags = {@Tag("ERROR_GET_ELEVATOR_UNIT")}, thread = EventThread.MAIN_THREAD)
    public void errorGetElevatorUnits(String error) {
        // Only reports the error and stops the progress indicator; no connection is attempted on
        // this path.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        progressHUD.dismiss();
    }

    /**
     * False until the link response arrives; read by the five-second timeout in onCreate.
     */
    private boolean connectSuccess = false;

    @Override
    public GetElevatorUnitsPresenter getPresenter() {
        return new GetElevatorUnitsPresenter(this);
    }

    private void logBleMessage(String msg) {
        Log.e("BLEData", msg);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void getBleCallBack() {                 //作为蓝牙数据交互函数整合，切记切记
        // Registers the connection-state, characteristic and adapter-state callbacks, all with
        // dhpPluginParam, so their results return through connectCompletionHandler.
        mDhpBLEPlugin.initBlueConnectStateCallBack(dhpPluginParam);
        mDhpBLEPlugin.OnBleCharacteristicCallback(dhpPluginParam);
        mDhpBLEPlugin.onBluetoothAdapterStateChange(dhpPluginParam);
      }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void contentDevice(){
        // Connects to the device stored on the elevator with autoconnect false; the outcome
        // arrives as CONNECT_SUCCESS or another code in setProgressData.
        device=elevator.getBleDevice();
        hashMap.clear();
        hashMap.put("device", device);
        hashMap.put("autoconnect", false);
        dhpPluginParam.setData(hashMap);
        mDhpBLEPlugin.createBLEConnection(dhpPluginParam);
    }



    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the GATT connection on back press before default handling runs; bluetoothGatt is
        // still null if no connection was ever made.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            hashMap.clear();
            hashMap.put("gatt",bluetoothGatt);
            dhpPluginParam.setData(hashMap);
            mDhpBLEPlugin.closeBLEConnection(dhpPluginParam);
        }
        return super.onKeyDown(keyCode, event);
    }

 //写消息发给电梯功能实现
 @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
 public void writeDate(String hexStr) {
     logBleMessage("正在写入" + hexStr);
     // Odd-length or non-hex input is rejected with a toast, and nothing is logged or sent.
     if (HexUtil.isHexData(hexStr)) {
         // Logged as sent (flag true) with the hex string as given, before the monitor engine
         // handles it.
         logDao.insert(new LogMessage(df.format(new Date()), hexStr, true));
         // The bytes written come from the monitor engine's returned hex, decoded two characters
         // per byte, e.g. "AB01" becomes 0xAB, 0x01.
         char[] hexChars = BleMonitorEngine.getInstance().sendDataWithMonitor(hexStr).toCharArray();
         byte[] bytes = HexUtil.decodeHex(hexChars);
         // The map holds the bytes, the gatt and the write characteristic; the characteristic is
         // null until a connection has been scanned.
         hashMap.clear();
         hashMap.put("date",bytes);
         hashMap.put("gatt",bluetoothGatt);
         hashMap.put("characteristic",writecharacteristic);
         dhpPluginParam.setData(hashMap);
         mDhpBLEPlugin.writeBLECharacteristicValue(dhpPluginParam);
     } else {
         Toast.makeText(this, "请输入16进制字符(你需要输入偶数个数，如果不是请在前面添0)", Toast.LENGTH_SHORT).show();
     }
 }

    //蓝牙连接初始化直接调用，作服务校验
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void requestCharacteristic(BluetoothGatt mbluetoothGatt) {
        List<BluetoothGattService> serviceList;
        // A null gatt leaves both characteristics as they were.
        if (mbluetoothGatt == null) {
            return;
        }
        serviceList = mbluetoothGatt.getServices();
        // Scans every characteristic of every service; if several match a UUID, the last one found
        // is kept.
        for (BluetoothGattService service : serviceList) {
            List<BluetoothGattCharacteristic> characteristicList = service.getCharacteristics();
            for (BluetoothGattCharacteristic characteristic : characteristicList) {
                if (writeuuid.equals(characteristic.getUuid())) {
                    writecharacteristic = characteristic;
                }
                if (readuuid.equals(characteristic.getUuid())) {
                    readcharacteristic = characteristic;
                }
            }
        }
    }



    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void opennotyfy(BluetoothGattCharacteristic readcharacteristic){         //打开蓝牙的NOTYFY功能
        if (readcharacteristic == null) {
            return;
        }
        final int chartaticProprerties = readcharacteristic.getProperties();
        // The property bits are tested separately, so a characteristic that supports both notify
        // and indicate gets two enable calls, notify first.
        if ((chartaticProprerties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
            hashMap.clear();
            hashMap.put("gatt", bluetoothGatt);
            hashMap.put("isIndication", false);
            hashMap.put("characteristic", readcharacteristic);
            dhpPluginParam.setData(hashMap);
            mDhpBLEPlugin.notifyBLECharacteristicValueChange(dhpPluginParam);
        }
        if ((chartaticProprerties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
            hashMap.clear();
            hashMap.put("gatt", bluetoothGatt);
            hashMap.put("isIndication", true);
            hashMap.put("characteristic", readcharacteristic);
            dhpPluginParam.setData(hashMap);
            mDhpBLEPlugin.notifyBLECharacteristicValueChange(dhpPluginParam);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending dingshi posts before the connection is closed; dingshi also checks
        // isDestroyed before reposting.
        mhandler.removeCallbacksAndMessages(null);
        hashMap.clear();
        hashMap.put("gatt",bluetoothGatt);
        dhpPluginParam.setData(hashMap);
        mDhpBLEPlugin.closeBLEConnection(dhpPluginParam);
        mPresenter.unsubscribe();
        super.onDestroy();
    }

    /**
     * Receives every plugin result because dhpPluginParam carries it: complete reports failures,
     * and setProgressData carries connection events and received frames.
     */
    CompletionHandler connectCompletionHandler=new CompletionHandler() {
        @Override
        public void complete() {

        }

        @Override
        public void complete(Object o) {
            DhpPluginResponse dhpPluginResponse=(DhpPluginResponse)o;
            // Code -1 is shown to the user as the plugin's message; other codes are ignored here.
            if (dhpPluginResponse.getCode()==-1){
                Toast.makeText(ElevatorUnitActivity.this,dhpPluginResponse.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void setProgressData(Object o) {
            DhpPluginResponse dhpPluginResponse=(DhpPluginResponse)o;
            // A new version-data callback is installed on every progress event and replaces the
            // previous one.
            bleUtill.setBleUtilDataCallBack(new BleDataCallBack() {
                @Override
                public void returnData(int typecount, Object data) {
                    if (typecount==215){                         //版本号数据
                        byte[] versionDate=(byte[])data;
                        // Six-byte frames carry no version and are ignored; longer frames supply
                        // bytes 5 and 6.
                        if (versionDate.length==6){
                            return;
                        }
                        // Reading byte 6 through a stream yields it as 0 to 255, so a set high bit
                        // does not make it negative.
                        ByteArrayInputStream byteArrayInputStream=new ByteArrayInputStream(new byte[]{versionDate[6]});
                        int versionTwo=byteArrayInputStream.read();
                        // Byte 5 forms the high part and byte 6 the low part: bytes 0x01 and 0x02
                        // give (1 << 8) + 2 = 258, shown as V258.
                        int version= (versionDate[5]<<8)+versionTwo;
                        tv_banben.setText("当前蓝牙版本号：V"+version);
                    }

                }
            });
            switch (dhpPluginResponse.getCode()){
                case  HelpCode.CONNECT_SUCCESS:                             //连接成功
                    logBleMessage("连接成功");
                    BluetoothGatt dataGatt=(BluetoothGatt)dhpPluginResponse.getData();
                    // These steps must run in this order, since opennotyfy and later writes use
                    // the characteristics that requestCharacteristic finds.
                    if (dataGatt!=null){
                        bluetoothGatt=dataGatt;
                        hashMap.clear();
                        hashMap.put("mac",bluetoothGatt.getDevice().getAddress());
                        dhpPluginParam.setData(hashMap);
                        requestCharacteristic(dataGatt);                            //分析特征值
                        opennotyfy(readcharacteristic);                             //接收打开
                        // Queued behind the command from onCreate; dingshi starts 300 ms later and
                        // sends one model per tick, while recorddinshi runs once after five
                        // seconds with an empty body.
                        commedQueue.offer(new QueueModel("13E20813043683115011004A"));
                        mhandler.postDelayed(dingshi, 300);                            //定时读写机制
                        recordHandler.postDelayed(recorddinshi, 5000);
                    }
                    break;
                case  HelpCode.DISCONNECT:                             //断开连接
                    logBleMessage("断开连接");
                    break;
                case  HelpCode.FAIL_CONNECT:
                    break;
                case  -1003:
                    break;
                case  HelpCode.CONNECT_DATA:                             //返回数据
                    byte[] values;
                    String hexData=null;
                    // The response's characteristic replaces readcharacteristic, and its current
                    // value is the received frame.
                    readcharacteristic=(BluetoothGattCharacteristic)dhpPluginResponse.getData();
                    values=readcharacteristic.getValue();
                    hexData = HexUtil.encodeHexStr(values);
                    BleMonitorEngine.getInstance().reviceDataWithMonitor(hexData);
                    // The match key is the BleUtill analysis result followed by hex characters 8
                    // and 9, which form the fifth byte, so the frame needs at least five bytes.
                    String record = bleUtill.getanayleData(values) + hexData.substring(8, 10);
                    delectRecodeList(record);
                    // Logged as received (flag false).
                    logDao.insert(new LogMessage(df.format(new Date()),hexData,false));                        //收到数据写入数据库
                    logBleMessage("收到" + hexData);
                    // Bytes are masked to 0-255 before comparing, because a Java byte 0xE2 is
                    // negative. Frames with 0xE2 at index 3 also clear records by the analysis key
                    // alone and go to analysisDataB; 0xE2 at index 1 goes to analysisDataA, and
                    // all others go to analysisDataB.
                    if ((0xFF & values[3]) == 0xE2) {
                        delectRecodeList(bleUtill.getanayleData(values));
                        bleUtill.analysisDataB(values);
                    } else if ((0xFF & values[1]) == 0xE2) {
                        bleUtill.analysisDataA(values);
                    } else {
                        bleUtill.analysisDataB(values);
                    }
                    break;
                default:
                    break;
            }
        }
    };

 //定时读写机制
 private Runnable dingshi = () -> {
     // Sends at most one model per tick, so models go out at least 300 ms apart. A model of length
     // zero sends its single command; otherwise each of its commands is written back to back.
     if (!commedQueue.isEmpty()) {
         QueueModel model = commedQueue.poll();
         if (model.getLength() == 0) {
             writeDate(model.getCommed());
         } else {
             for (String commed : model.getCommeds()) {
                 writeDate(commed);
             }
         }
         // The send time is stamped after writing, and the model stays in recordCommedQueue until
         // a matching reply removes it.
         model.setSendTime(System.currentTimeMillis());
         recordCommedQueue.add(model);
     }
     // Reposts itself every 300 ms until the activity is destroyed.
     if (!isDestroyed()) {
         mhandler.postDelayed(this.dingshi, 300);
     }

 };

    private Runnable recorddinshi = () -> {};

    /**
     * Receives parsed device data from BleUtill: typecount selects the kind, and data holds the
     * matching object.
     */
    private BleDataCallBack bleDataCallBack = ((typecount, data) -> {
        switch (typecount) {
            case BleUtill.CommandAirConditionQueryStatusRes: //空调数据
                loadingSuccessMap.put("空调", "Y");
                conditionData = (ConditionData) data;
                // Runstates 2 and 6 count as off and every other runstate as on; these are the off
                // values that conditionPowerOn sets.
                if (conditionData.getRunstate() == 2 || conditionData.getRunstate() == 6) {
                    setopen("空调", getString(R.string.unit_device_power_off), "F", "");
                } else {
                    setopen("空调", getString(R.string.unit_device_power_on), "T", "");
                }
                progressHUD.dismiss();
                break;
            case BleUtill.CommandLightQueryStatusRes: //照明数据
                lightData = (LightData) data;
                loadingSuccessMap.put("照明", "Y");
                // When a 照明 unit of part type "PT" exists, its state comes from door data in
                // setDoorData, so light frames then only update lightData.
                boolean isLightFans = false;
                for (int i = 0;i < myUnits.size(); i++){
                    ElevatorUnit unit = myUnits.get(i);
                    if ("照明".equals(unit.getName()) && "PT".equals(unit.getPartType())){
                        isLightFans = true;
                        break;
                    }
                }
                 if (!isLightFans){
                    if (lightData.isIsopen()) {
                        setopen("照明", getString(R.string.unit_device_power_on), "T", "" + lightData.getMode());
                    } else {
                        setopen("照明", getString(R.string.unit_device_power_off), "F", "" + lightData.getMode());
                    }
                }
                progressHUD.dismiss();
                break;
            case BleUtill.CommandSplitDoorQueryStatusRes: //分门数据
                setDoorData(data);
                break;
            case BleUtill.CommandLinkRes: //连接结果
                // Set for any link response, including one that closes the connection, and that
                // stops the five-second timeout prompt.
                connectSuccess = true;
                loadingSuccessMap.put("145", "Y");
                // A value of 1 closes the connection. Any other value marks the link up, queues an
                // initial round of status queries and then repeats six of them every 8 s.
                if ((int) data == 1) {
                    hashMap.clear();
                    hashMap.put("gatt",bluetoothGatt);
                    dhpPluginParam.setData(hashMap);
                    mDhpBLEPlugin.closeBLEConnection(dhpPluginParam);
                } else {
                    islink = true;
                    commedQueue.offer(new QueueModel("13E302530055"));
                    commedQueue.offer(new QueueModel("13E302140016"));
                    commedQueue.offer(new QueueModel("13E302430045"));
                    commedQueue.offer(new QueueModel("13E302240026"));
                    commedQueue.offer(new QueueModel("13E302240127"));
                    commedQueue.offer(new QueueModel("13E302240228"));
                    commedQueue.offer(new QueueModel("13E302430045"));
                    // Runs on an RxJava timer thread and offers into the concurrent commedQueue,
                    // which dingshi drains on the main thread; onPause disposes it.
                    disposable = Flowable.interval(8000, 8000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            commedQueue.offer(new QueueModel("13E302530055"));
                            commedQueue.offer(new QueueModel("13E302140016"));
                            commedQueue.offer(new QueueModel("13E302430045"));
                            commedQueue.offer(new QueueModel("13E302240026"));
                            commedQueue.offer(new QueueModel("13E302240127"));
                            commedQueue.offer(new QueueModel("13E302240228"));
                            Log.d("accept: ", "1111");
                        }
                    });
                }
                break;
            case BleUtill.CommandAirCleanQueryStatusRes: //净化器数据
                loadingSuccessMap.put("净化器", "Y");
                airCleanData = (AirCleanData) data;
                // With a 风扇 unit of part type "PT", fan state comes from door data; otherwise the
                // cleaner's state is shown on the 风扇 unit.
                boolean isAMainFans = false;
                for (int i = 0; i < myUnits.size(); i++){
                    ElevatorUnit unit = myUnits.get(i);
                    if ("风扇".equals(unit.getName()) && "PT".equals(unit.getPartType())){
                        isAMainFans = true;
                        break;
                    }
                }
                if (!isAMainFans) {
                    if (airCleanData.isIsopen()) {
                        setopen("风扇", getString(R.string.unit_device_power_on), "T", "");
                    } else {
                        setopen("风扇", getString(R.string.unit_device_power_off), "F", "");
                    }
                } else {
                    // The progress indicator is dismissed only on this branch.
                    progressHUD.dismiss();
                }
                break;
            case BleUtill.CommandUnLink: //设备断连
                // Byte 4 names the disconnected device: 0 is the cleaner, shown on the 风扇 unit; 1
                // the air conditioner; 2 the fan; 3 the light; 4 the door. Values 2 and 4 change
                // no unit in the grid.
                if ((((byte[]) data)[4] & 0xFF) == 0x00) {
                    airCleanData.setHasLink(false);
                    loadingSuccessMap.put("净化器", "N");
                    setUnlink("风扇");
                } else if ((((byte[]) data)[4] & 0xFF) == 0x01) {
                    conditionData.setHasLink(false);
                    loadingSuccessMap.put("空调", "N");
                    setUnlink("空调");
                } else if ((((byte[]) data)[4] & 0xFF) == 0x02) {
                    fanData.setHasLink(false);
                    loadingSuccessMap.put("风扇", "N");
                } else if ((((byte[]) data)[4] & 0xFF) == 0x03) {
                    lightData.setHasLink(false);
                    loadingSuccessMap.put("照明", "N");
                    setUnlink("照明");
                } else if ((((byte[]) data)[4] & 0xFF) == 0x04) {
                    loadingSuccessMap.put("分门", "N");
                }
                progressHUD.dismiss();
                break;
            default:
                break;
        }
    });

    @Subscribe(tags = @Tag("SET_DOOR_DATA"), thread = EventThread.MAIN_THREAD)
    public void setDoorData(Object data) {
        loadingSuccessMap.put("分门", "Y");
        doorData = (DoorData) data;
        setopen("分门", doorData.getRunMode(), "T", "");
        boolean isMainLight = false;
        for (int i = 0; i < myUnits.size(); i++){
            ElevatorUnit unit = myUnits.get(i);
            if ("照明".equals(unit.getName()) && "PT".equals(unit.getPartType())){
                isMainLight = true;
                break;
            }
        }
        if (isMainLight){
            // Index 2 of isopenOther is the same flag that lightPowerOn writes, so both paths show
            // the same light state.
            if (doorData.getIsopenOther()[2]) {
                setopen("照明", getString(R.string.unit_device_power_on), "T", "" + lightData.getMode());
            } else {
                setopen("照明", getString(R.string.unit_device_power_off), "F", "" + lightData.getMode());
            }
        }
        boolean isFans = false;
        for (int i = 0; i < myUnits.size(); i++){
            ElevatorUnit unit = myUnits.get(i);
            if ("风扇".equals(unit.getName()) && "PT".equals(unit.getPartType())){
                isFans = true;
                break;
            }
        }
        if (isFans) {
            if (doorData.getIsopen()[0]) {
                setopen("风扇", getString(R.string.unit_device_power_on), "T", "");
            } else {
                setopen("风扇", getString(R.string.unit_device_power_off), "F", "");
            }
        }
        // Forwards the updated door data to other bus subscribers.
        SmecRxBus.get().post("DOOR_DATA_SETTING",doorData);
    }

    /**
     * Updates every unit whose name matches, so units with the same name all change; with no match
     * the grid is left as it is.
     */
    public void setopen(String name, String equipmentState, String status, String serialMode) {
        for (int i = 0; i < myUnits.size(); i++) {
            ElevatorUnit unit = myUnits.get(i);
            if (name.equals(unit.getName())) {
                unit.setSerialMode(serialMode);
                unit.setStatus(status);
                unit.setEquitmentState(equipmentState);
                myUnits.set(i, unit);
                unitsRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the named unit to status "U", which also blocks clicks on it.
     */
    public void setUnlink(String name) {
        for (int i = 0; i < myUnits.size(); i++) {
            ElevatorUnit unit = myUnits.get(i);
            if (name.equals(unit.getName())) {
                unit.setSerialMode("");
                unit.setStatus("U");
                unit.setEquitmentState("设备断连");
                myUnits.set(i, unit);
                unitsRecyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume; later resumes after a link restart polling with a 2 s initial
        // delay and an 8 s period.
        if (islink  && !isfirst) {
            if (disposable != null && disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = Flowable.interval(2000, 8000, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                commedQueue.offer(new QueueModel("13E302530055"));
                commedQueue.offer(new QueueModel("13E302140016"));
                commedQueue.offer(new QueueModel("13E302430045"));
                commedQueue.offer(new QueueModel("13E302240026"));
                commedQueue.offer(new QueueModel("13E302240127"));
                commedQueue.offer(new QueueModel("13E302240228"));
                Log.d("accept: ", "2222");
            });
        }
        isfirst = false;
        // Installs this activity's callback on the shared BleUtill instance again each time the
        // screen comes back to the front.
        bleUtill.setmBleDataCallBack(bleDataCallBack);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops periodic query offers while paused; commands already queued still drain through
        // dingshi.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Removes every record whose command characters 6 to 9 contain head and logs each one's
     * success message, e.g. for "13E302530055" the compared part is "5300". Each stored command
     * must be at least 10 characters long.
     */
    public void delectRecodeList(String head) {
        Iterator<QueueModel> iterator = recordCommedQueue.iterator();
        while (iterator.hasNext()) {
            QueueModel commdModel = iterator.next();
            String commed = commdModel.getCommed();
            String substring = commed.substring(6, 10);
            if (substring.contains(head)) {
                logBleMessage(commdModel.getSuccessMessage());
                iterator.remove();
            }
        }
    }

    @Subscribe(tags = @Tag("BLE_MOCK_ENGINE_RESPONSE"), thread = EventThread.MAIN_THREAD)
    public void reciveResponseData(String data) {
        // Mock-engine replies are fed through the same path as real received data (code 1005),
        // which carries the frame in a characteristic.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(readuuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The hex text is decoded into the characteristic's value, then passed to setProgressData
        // exactly as a plugin data event would be.
        characteristic.setValue(HexUtil.decodeHex(data.toCharArray()));
        connectCompletionHandler.setProgressData(DhpPluginResponse.generateSuccessData(HelpCode.CONNECT_DATA, "接收数据成功", characteristic));
    }

    /**
     * 灯控制
     * @param value "T" 开；"F" 关
     */
    @Subscribe(tags = @Tag("LIGHT_POWER_ON"), thread = EventThread.MAIN_THREAD)
    public void lightPowerOn(String value) {
        lightData.setIsopen("T".equals(value));
        // Keeps door flag index 2 in step with lightData, so setDoorData shows the same light
        // state until the next door frame replaces doorData.
        doorData.getIsopenOther()[2] = "T".equals(value) ? true : false;
        if (lightData.isIsopen()) {
            setopen("照明", getString(R.string.unit_device_power_on), "T", "" + lightData.getMode());
        } else {
            setopen("照明", getString(R.string.unit_device_power_off), "F", "" + lightData.getMode());
        }
    }

    /**
     * 风扇控制
     * @param value "T" 开；"F" 关
     */
    @Subscribe(tags = @Tag("FAN_POWER_ON"), thread = EventThread.MAIN_THREAD)
    public void fanPowerOn(String value) {
        fanData.setIsopen("T".equals(value));
        if (fanData.isIsopen()) {
            setopen("风扇", getString(R.string.unit_device_power_on), "T", "");
        } else {
            setopen("风扇", getString(R.string.unit_device_power_off), "F", "");
        }
    }

    /**
     * 净化机控制
     * @param value "T" 开；"F" 关
     */
    @Subscribe(tags = @Tag("CLEANER_POWER_ON"), thread = EventThread.MAIN_THREAD)
    public void cleanerPowerOn(String value) {
        airCleanData.setIsopen("T".equals(value));
        if (airCleanData.isIsopen()) {
            // The air cleaner's state is shown on the 风扇 unit, as in bleDataCallBack.
            setopen("风扇", getString(R.string.unit_device_power_on), "T", "");
        } else {
            setopen("风扇", getString(R.string.unit_device_power_off), "F", "");
        }
    }

    /**
     * 空调控制
     * @param value "T" 开；"F" 关
     */
    @Subscribe(tags = @Tag("CONDITION_POWER_ON"), thread = EventThread.MAIN_THREAD)
    public void conditionPowerOn(String value) {
        // Runstates 4 and above toggle between 5 (on) and 6 (off), lower ones between 1 and 2;
        // e.g. runstate 5 with "F" becomes 6.
        if (conditionData.getRunstate() >= 4) {
            conditionData.setRunstate("T".equals(value) ? 5 : 6);
        } else {
            conditionData.setRunstate("T".equals(value) ? 1 : 2);
        }
        if (conditionData.isOpen()) {
            setopen("空调", getString(R.string.unit_device_power_on), "T", "");
        } else {
            setopen("空调", getString(R.string.unit_device_power_off), "F", "");
        }
    }

    @Subscribe(tags = @Tag("ELE_COMMAND_OFFER"), thread = EventThread.MAIN_THREAD)
    public void eleCommandOffer(QueueModel queueModel) {
        // Lets other screens queue commands, which dingshi sends in arrival order.
        commedQueue.offer(queueModel);
    }

    @Subscribe(tags = @Tag("CHANGE_LIGHT_TAG"), thread = EventThread.MAIN_THREAD)
    public void eleChangeLight(LightData lightData){
        // Only mode and volume are copied; the on flag and other fields stay as this activity last
        // set them.
        this.lightData.setMode(lightData.getMode());
        this.lightData.setVolume(lightData.getVolume());
    }
}
