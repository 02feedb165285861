/*
 * Manages the app's Bluetooth Low Energy work as a single shared instance: permission check and
 * setup, scanning, GATT connection, and characteristic read, write and notify. init must succeed
 * first, because it sets the adapter, the application context and the three device stores that
 * every other method relies on. Scan results arrive on system callbacks and are moved onto the
 * handler thread, filtered by signal strength, and added to the stores; a timer prunes stale
 * entries. connect records the target device, and the GATT callback then discovers its services,
 * stores the gatt by MAC address and reports through the registered listeners. Read and write
 * results all go to the single characteristicCallback field, so the latest caller receives them.
 */
package com.minedex.dmportal.elevator.blehelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.minedex.dmportal.MyActivityManager;
import com.minedex.dmportal.elevator.blehelper.blueException.BleException;
import com.minedex.dmportal.elevator.blehelper.blueException.ConnectException;
import com.minedex.dmportal.elevator.blehelper.blueException.GattException;
import com.minedex.dmportal.elevator.blehelper.blueException.OtherException;
import com.minedex.dmportal.elevator.blehelper.callBack.BleOperating;
import com.minedex.dmportal.elevator.blehelper.callBack.CallBack;
import com.minedex.dmportal.elevator.blehelper.mode.Characteristic;
import com.minedex.dmportal.elevator.blehelper.mode.DevicesService;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDevice;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDeviceStore;
import com.minedex.dmportal.elevator.blehelper.mode.Propertie;
import com.minedex.dmportal.elevator.blehelper.util.HelpCode;
import com.minedex.dmportal.elevator.ui.ElevatorUnitActivity;
import com.minedex.dmportal.main.ui.MainActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BleManager {
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    public CallBack.OnBleCharacteristicCallback characteristicCallback;
    private static BleManager mBleManager;
    /**
     * Connected gatts keyed by device MAC address; filled when service discovery succeeds and
     * emptied by disConnect.
     */
    private HashMap<String,BluetoothGatt> Gattmap = new HashMap<String, BluetoothGatt>();
    private BluetoothGatt bluetoothGatt;
    /**
     * Set by connect and read in onServicesDiscovered, so it must be non-null before services are
     * discovered.
     */
    public LeConiotBleDevice leConiotBleDevice;

    /**
     * Current scan results, cleared at each startLeScan and pruned by the timer; alldeviceStore
     * accumulates across scans, connectdeviceStore holds devices whose services were discovered.
     */
    private LeConiotBleDeviceStore deviceStore;
    private LeConiotBleDeviceStore alldeviceStore;
    private LeConiotBleDeviceStore connectdeviceStore;

    /**
     * Application context stored by initdata; while it is null the manager counts as not
     * initialised, and once set, later initdata calls skip setup.
     */
    private Context context;

    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 100;
    private static final String TAG = "BleManager";
    private ScanCallback scanCallBack;

    private boolean mScanning;//是否在扫描蓝牙

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    //系统级蓝牙状态监听
    private CallBack.OnBlueStateCallBack onBlueState;

    //连接设备状态监听
    private CallBack.OnBlueConnectCallBack onBlueConnect;

    //扫描设备状态监听
    private CallBack.OnBlueScanCallBack onBlueScan;

    /**
     * Age in milliseconds after which a scanned device is pruned, and also the timer's delay and
     * period.
     */
    private static long DELETE_PERIOD = 3000L;
    private TimerTask task;
    /**
     * No-argument Handler, bound to the looper of the thread that built the singleton;
     * runOnMainThread posts to it and the prune timer sends message 1 to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Walks devices from the time list and stops at the first one seen within
            // DELETE_PERIOD, so it assumes oldest-first order; for example, seen at 1000 ms and
            // now 4500 ms gives 3500 > 3000, so it is removed.
            if (msg.what == 1) {
                List<LeConiotBleDevice> list = deviceStore.getDeviceTimeList();
                for (LeConiotBleDevice device : list) {
                    if (System.currentTimeMillis() - device.getTimeDeviced() > DELETE_PERIOD) {
                        deviceStore.removeDevice(device);
                    } else {
                        break;
                    }
                }
            }
        }
    };
    private final Timer timer = new Timer();

    /**
     * 30秒内已开始的扫描次数
     */
    private int SCANCOUNT = 0;
    /**
     * Posted 30 s after each scan start; undoes that start's increment so SCANCOUNT counts only
     * starts in the last 30 s.
     */
    private final Runnable ScanRunable = new Runnable() {
        @Override
        public void run() {
            BleManager.this.SCANCOUNT--;
        }
    };

    /**
     * Scan callback used below Lollipop; results are moved onto the handler thread before touching
     * the stores.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback(){


        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.e(TAG, "run: 扫描到设备" );
            runOnMainThread(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.ECLAIR)
                public void run() {
                    Log.e(TAG, "run: 扫描到设备" );
                    LeConiotBleDevice leconiotbledevice = new LeConiotBleDevice(System.currentTimeMillis(), device, rssi,device.getName());
                    // Only stronger signals are kept: -65 passes, while -70 or -80 are dropped.
                    // onBlueScan must already be registered, as it is called without a null check.
                    if(rssi>-70){
                        onBlueScan.onBlueFind();
                    //所有的设备列表
                    if (!deviceStore.getDeviceMap().containsKey(device.getAddress())) {
                        deviceStore.addDevice(leconiotbledevice);
                        alldeviceStore.addDevice(leconiotbledevice);
                    } else {
                        deviceStore.getDeviceMap().get(device.getAddress()).setRssi(rssi);
                        deviceStore.getDeviceMap().get(device.getAddress()).setTimeDeviced(System.currentTimeMillis());
                    }
                    }

                }
            });
        }
    };
    /**
     * Shared by every connectGatt call, so events for all connected devices arrive here; listeners
     * are always invoked through runOnMainThread.
     */
    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {

        @RequiresApi(api = 18)
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            //连接成功，开始查找服务
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Service discovery must finish before the gatt is stored or success is reported;
                // that happens in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.e(TAG, "onConnectionStateChange: the "+gatt.getDevice().getName()+" disConnected");
                // The link is gone, whoever ended it: the gatt is released and leaves Gattmap.
                Gattmap.remove(gatt.getDevice().getAddress());
                gatt.close();
                runOnMainThread(() -> {
                    // A disconnect with GATT_SUCCESS status is treated as a normal close, and any
                    // other status is reported as a connect failure carrying the gatt and status.
                    if (status == BluetoothGatt.GATT_SUCCESS) {//正常断开
                        onBlueConnect.onDisconnect();
                    } else {
                        onBlueConnect.onConnectFailure(new ConnectException(gatt, status));
                    }

                    Dialog alertDialog;
                    // Unless the foreground activity is MainActivity, a dialog that cannot be
                    // dismissed with Back is shown; its OK finishes that activity and the
                    // ElevatorUnitActivity.
                    if(!(MyActivityManager.getInstance().getCurrentActivity() instanceof MainActivity)){
                        alertDialog = new AlertDialog.Builder(MyActivityManager.getInstance().getCurrentActivity())
                                .setMessage("蓝牙连接断开，请重新连接")
                                .setCancelable(false)//按返回键，不关闭窗口
                                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                    if(!(MyActivityManager.getInstance().getCurrentActivity() instanceof MainActivity)){
                                        MyActivityManager.getInstance().getCurrentActivity().finish();
                                    }
                                    //finish邦定锁主Activity
                                    try{
                                        // Lookup failures here, for example when that activity is
                                        // not open, are caught and logged so the dialog still
                                        // closes.
                                        MyActivityManager.getInstance().getAcitivtyByClass(ElevatorUnitActivity.class.getName()).finish();

                                    }catch (Exception e){
                                        Log.e("","",e);
                                    }
                                }).create();
                        alertDialog.show();
                    }
                });
            }else if(newState==BluetoothProfile.STATE_DISCONNECTING){
                Log.e(TAG, "onConnectionStateChange: the "+gatt.getDevice().getName()+" isConnecting");
            }
        }

        @RequiresApi(api = 18)
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
             if (status == BluetoothGatt.GATT_SUCCESS) {
                    //连接成功
                 Log.e(TAG, "onServicesDiscovered: the"+gatt.getDevice().getName()+"isConnect");

                 if (gatt == null) {
                    return;
                }
                //连接成功保存gatt
                Gattmap.put(gatt.getDevice().getAddress(), gatt);
                // Keeps the most recently discovered gatt for getBluetoothGatt; disConnect does
                // not reset it.
                bluetoothGatt = gatt;
                // Copies the discovered services into the app's own model, one Propertie per
                // characteristic mirroring its property bits.
                List<DevicesService> devicesServices = new ArrayList<>();
                for (BluetoothGattService service : gatt.getServices()) {
                    DevicesService devicesService = new DevicesService();
                    List<Characteristic> characteristics = new ArrayList<>();
                    for (BluetoothGattCharacteristic character : service.getCharacteristics()) {
                        Characteristic characteristic = new Characteristic();
                        characteristic.setUuid(character.getUuid());
                        Propertie propertie = new Propertie();
                        int properties = character.getProperties();
                        // Each flag is tested separately: properties 0x1A (READ 0x02 | WRITE 0x08
                        // | NOTIFY 0x10) set read, write and notify, and leave indicate false.
                        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            propertie.setRead(true);
                        }
                        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                            propertie.setWrite(true);
                        }
                        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                            propertie.setNotify(true);
                        }
                        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                            propertie.setIndicate(true);
                        }

                        characteristic.setPropertie(propertie);
                        characteristics.add(characteristic);
                    }
                    if ((service.getType() & 0) > 0) {
                        devicesService.setPrimary(true);
                    }
                    devicesService.setUuid(service.getUuid());
                    devicesService.setCharacteristics(characteristics);
                    devicesServices.add(devicesService);

                }

                 // Attaches the model to the device chosen in connect and registers it in all
                 // three stores; connectdeviceStore is what getUUidDevice searches.
                 leConiotBleDevice.setDevicesServices(devicesServices);//设置连接成功的device的所有服务
                 deviceStore.addDevice(leConiotBleDevice);
                 alldeviceStore.addDevice( leConiotBleDevice);
                 connectdeviceStore.addDevice( leConiotBleDevice);
                 //回调主线程在onBlueConnect返回连接成功的device
                runOnMainThread(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                    @Override
                    public void run() {
                        onBlueConnect.onConnectSuccess(gatt, true);
                    }
                });

            } else {
                //连接失败
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onBlueConnect.onConnectFailure(new ConnectException(gatt, status));
                    }
                });
            }
        }

        @RequiresApi(api = 18)
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Notifications go to onBlueConnect, not characteristicCallback, so a listener must be
            // registered before notify is enabled.
            Log.e(TAG, "onCharacteristicChanged: "+characteristic.getValue() );

            runOnMainThread(new Runnable() {//设置接受回调
                @Override
                public void run() {
                    onBlueConnect.onConnectData(characteristic);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            //写特征值回调
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Write and read results share characteristicCallback, which
                    // readCharacteristic and writeRXCharacteristic overwrite, so only the latest
                    // registered callback is told.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        characteristicCallback.onSuccess(characteristic);
                    } else {
                        characteristicCallback.onFailure(new GattException(status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            //特征值读取回调
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        characteristicCallback.onSuccess(characteristic);
                    } else {
                        characteristicCallback.onFailure(new GattException(status));
                    }
                }
            });
        }
    };

    private BleManager() {}

    /**
     * 单例实现
     */
    public static BleManager getInstance() {
        // Double-checked creation under the class lock; after onDestroy nulls mBleManager, the
        // next call builds a fresh instance with empty state.
        if (mBleManager == null) {
            synchronized (BleManager.class) {//加同步类锁
                if (mBleManager == null) {
                    mBleManager = new BleManager();
                }
            }
        }
        return mBleManager;
    }

    /**
     * 扫描蓝牙回调
     */
    public void onBlueScanCallBack(CallBack.OnBlueScanCallBack onBlueScanCallBack) {
        // Used without null checks during scanning, so it should be set before startLeScan.
        this.onBlueScan = onBlueScanCallBack;
    }

    /**
     * 蓝牙数据交互读取回调
     */
    public void OnBleCharacteristicCallback(CallBack.OnBleCharacteristicCallback onBleCharacteristicCallback) {
        this.characteristicCallback = onBleCharacteristicCallback;
    }

    /**
     * 设置蓝牙状态监听(所有的系统蓝牙开关状态都进行回调)
     */
    public void onBlueStateCallBack(CallBack.OnBlueStateCallBack onBlueStateCallBack) {
        // Called without null checks by initdata, isSupportBle and scanLeDevice, so it should be
        // set before init.
        this.onBlueState = onBlueStateCallBack;
    }

    /**
     * 设置设备连接和数据通讯监听
     */
    public void onBlueConnectStateCallBack(CallBack.OnBlueConnectCallBack onBlueConnect) {
        // Used without null checks by the GATT callback, so it should be set before connect.
        this.onBlueConnect = onBlueConnect;
    }

    /**
     * 主线程中运行
     */
    private void runOnMainThread(Runnable runnable){//执行回调方法
        // Runs inline on the main looper; otherwise posts to the handler, and if there is no
        // handler the runnable is dropped.
        if (isMainThread()) {
            runnable.run();
        } else {
            if (handler != null) {
                handler.post(runnable);
            }
        }
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 初始化ble参数
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = 18)
    public void init(Context context, BleOperating operating) {
        // All setup happens only after the location permission is granted, and the result arrives
        // asynchronously through operating.
        checkBluetoothPermission(context,operating);
    }

    public void checkBluetoothPermission(Context context, BleOperating operating) {//检查蓝牙请求是否授权
        // The context is cast to Activity, so init must be given an Activity and not an
        // application context.
        new RxPermissions((Activity) context).request(
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // On grant, initdata reports success or failure itself; denial reports
                            // -1005 and a stream error reports -1, each followed by complete.
                            initdata(context, operating);
                        } else {
                            operating.onFailure(HelpCode.PERMISSION_REFUSE, "地理位置权限被拒绝");
                            operating.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        operating.onFailure(-1, e.getMessage());
                        operating.complete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 判断蓝牙是否开启
     */
    @RequiresApi(api = 18)
    public boolean isBleEnable(Context context) {
        // Queries the system service directly, so it does not need init; it assumes the device has
        // an adapter.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager.getAdapter().isEnabled();
    }

    /**
     * 判断是否支持蓝牙
     */
    @RequiresApi(api = 18)
    public boolean isSupportBle(Context context, BleOperating operating) {
        // Failure codes: -1004 for a null context and -1006 for missing the LE feature; -1001 for
        // no adapter also notifies onBlueState.
        if (context == null) {
            operating.onFailure(-1004, "context为空");
            operating.complete();
            return false;
        }
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            operating.onFailure(HelpCode.NO_BLE_PERMISSION, "没有蓝牙权限");
            operating.complete();
            return false;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = manager.getAdapter();
        //是否支持蓝牙
        if (bluetoothAdapter == null) {
            onBlueState.onBlueStateNoSupport();
            operating.onFailure(HelpCode.NOT_AVAILABLE, "不支持蓝牙");
            return false;
        }
        // Success is left to the caller, which reports it once its own work is done.
        return true;
    }

    /**
     * 判断是否打开蓝牙设备
     */
    @RequiresApi(api = 18)
    public boolean enableBlue(Context context) {
        // True here means only that enable was requested, since the adapter turns on
        // asynchronously; false is returned when init has not yet set bluetoothAdapter.
        if (isBleEnable(context)) {
            return true;
        } else {
            if (bluetoothAdapter != null) {
                bluetoothAdapter.enable();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 扫描（过滤扫描之后增加一次正常扫描）
     */
    @RequiresApi(api = 18)
    public void startLeScan(Context context, BleOperating operating){
        // Checks run in order and stop at the first failure: support (isSupportBle reports its own
        // failure), then init (-1008), then the limit of five starts in 30 s (-1009).
        if (!isSupportBle(context, operating)) {
            return;
        }

        if (bluetoothAdapter == null) {
            operating.onFailure(HelpCode.NO_BLE_INIT, "BleManager没初始化");
            operating.complete();
            return;
        }

        if (!isBleEnable(context)) {
            enableBlue(context);
        }

        //限制30秒内的扫描次数
        if(SCANCOUNT >= 5){
            // For example, five starts within 30 s make SCANCOUNT 5, so a sixth is refused until
            // the first ScanRunable brings it back to 4.
            operating.onFailure(HelpCode.BLE_OPEN_FIVE, "30秒内蓝牙开启超过五次");
            operating.complete();
            return;
        }
        // Each start replaces the pruning task, which posts message 1 to the handler so removal
        // runs on the handler thread.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // Clearing before the scan starts means the current list holds only devices found by this
        // scan.
        deviceStore.clear();

        timer.schedule(task,DELETE_PERIOD, DELETE_PERIOD);
        // Starts classic discovery alongside the LE scan below; connect and stopLeScan cancel it.
        bluetoothAdapter.startDiscovery();//扫描
        scanLeDevice();
        // The increment and the delayed decrement 30000 ms later come as a pair and together form
        // the sliding window.
        SCANCOUNT++;
        handler.postDelayed(ScanRunable,30000);//30S之后
        operating.onSuccess();
        operating.complete();
    }

    /**
     * 停止扫描
     */
    @RequiresApi(api = 18)
    public void stopLeScan() {
          // Does nothing before init; otherwise it cancels discovery and the pruning task, removes
          // cancelled tasks from the timer queue and stops the LE scan.
          if (bluetoothAdapter == null) return;
            bluetoothAdapter.cancelDiscovery();
            if (task != null) {
                task.cancel();
            }
            timer.purge();
         stopscanLeDevice();
    }

    @RequiresApi(api = 18)
    private void scanLeDevice() {
        if (bluetoothAdapter.isEnabled()) {
            // mScanning stops a second scan from starting while one is running; the scan only
            // starts when the adapter is enabled.
            if (mScanning) {
                return;
            }
            mScanning = true;
            onBlueState.isScaning(true);
            // Lollipop and later use scanCallBack, which initdata creates; older versions use
            // leScanCallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallBack);
            } else {
                bluetoothAdapter.startLeScan(leScanCallback);
            }
        }
    }

    @RequiresApi(api = 18)
    private void stopscanLeDevice() {
        // If no LE scanner is available, nothing is stopped and mScanning stays as it was.
        if (bluetoothAdapter == null || bluetoothAdapter.getBluetoothLeScanner() == null) {
           return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallBack);
        } else {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        onBlueState.isScaning(false);
        mScanning = false;
    }

    /**
     * 连接 Gatt Server
     */
    @TargetApi(18)
    @RequiresApi(api = 18)
    public void connect(LeConiotBleDevice leDevice, boolean autoConnect){
        // Stops scanning and discovery before connecting, since both compete with the connection
        // for the radio.
        stopLeScan();

        if (leDevice == null || bluetoothGattCallback == null) {
            return;
        }

        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        // Must be recorded before connectGatt, because onServicesDiscovered attaches the services
        // to this field.
        leConiotBleDevice = leDevice;
        // Uses the application context stored by initdata, so init must have succeeded first;
        // autoConnect is passed straight to the system.
        leDevice.getDevice().connectGatt(BleManager.this.context, autoConnect, bluetoothGattCallback);
    }

    /**
     * 初始化数据
     */
    private void initdata(Context context, BleOperating operating) {
        // Setup runs only once; a later call with the context already set skips straight to
        // reporting success.
        if (BleManager.this.context == null) {
            // The application context is kept instead of the Activity, so the singleton does not
            // hold on to an activity.
            BleManager.this.context = context.getApplicationContext();
            bluetoothManager = (BluetoothManager) BleManager.this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                onBlueState.onBlueStateNoSupport();
                operating.onFailure(HelpCode.NOT_AVAILABLE, "此设备不支持蓝牙");
                operating.complete();
                return;
            }

            // Both a missing manager and a missing adapter report -1001 and return before the
            // stores are created.
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                onBlueState.onBlueStateNoSupport();
                operating.onFailure(HelpCode.NOT_AVAILABLE, "此设备不支持蓝牙");
                operating.complete();
                return;
            }

            // The stores are created here, so the store getters return null before the first
            // successful init.
            deviceStore = new LeConiotBleDeviceStore();
            alldeviceStore = new LeConiotBleDeviceStore();
            connectdeviceStore = new LeConiotBleDeviceStore();

            //是否打开蓝牙,系统级别
            enableBlue(context);

            //注册全局监听广播，用户蓝牙状态变化监听等等
            registerBleReceiver();

            // Lollipop and later scan callback; it keeps a result only when the RSSI is above -75
            // and the device name starts with "JX".
            scanCallBack = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, final ScanResult result) {
                    if (result == null) return;
                    runOnMainThread(() -> {
                        // getScanRecord is called without a null check here, so a result without a
                        // scan record would fail at this line.
                        LeConiotBleDevice leconiotbledevice = new LeConiotBleDevice(System.currentTimeMillis(), result.getDevice(), result.getRssi(),result.getScanRecord().getDeviceName());
                        // For example, -72 with name "JX01" is kept; -72 with any other name, or
                        // -80 with any name, is dropped.
                        if (result.getRssi() > -75) {//此处设置信号强度
                            if (result.getDevice().getName() != null && result.getDevice().getName().startsWith("JX")) {
                                onBlueScan.onBlueFind();
                                //所有的设备列表
                                if (!deviceStore.getDeviceMap().containsKey(result.getDevice().getAddress())) {
                                    deviceStore.addDevice(leconiotbledevice);
                                    alldeviceStore.addDevice( leconiotbledevice);
                                } else {
                                    deviceStore.getDeviceMap().get(result.getDevice().getAddress()).setRssi(result.getRssi());
                                    deviceStore.getDeviceMap().get(result.getDevice().getAddress()).setTimeDeviced(System.currentTimeMillis());
                                }
                            }
                        }
                    });
                }
            };
        }
        // Reached both after first-time setup and on repeat calls.
        operating.onSuccess();
        operating.complete();
    }

    /**
     * 数据通讯：
     * 示例：开启Notifications通道，蓝牙即可接收设备的持续数据,用完一定要setCharacteristicNotification false否则会一直回调
     */
    @RequiresApi(api = 18)
    public boolean enableCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable, CallBack.OnBleCharacteristicCallback bleCallback) {
        if (characteristic == null || (characteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY) <= 0) {
            if (onBlueConnect != null) {
                runOnMainThread(() -> onBlueConnect.onConnectFailure(new OtherException("不是可通知服务")));
            }
            return false;
        }
        // The caller's enable flag becomes isIndication, so notification is always turned on locally:
        // true writes the indication value to the descriptor and false writes the notification
        // value.
        return setCharacteristicNotification(gatt, characteristic, true, enable, bleCallback);
    }

    /**
     * 为Characteristic设置回调，以接收Notifications/Indications
     */
    @RequiresApi(api = 18)
    public boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable, boolean isIndication, final CallBack.OnBleCharacteristicCallback bleCallback) {
        // With enable false, only local delivery is switched off and no descriptor is written to
        // the device.
        if (gatt == null || characteristic == null)
            return false;
        Log.e(TAG, "Characteristic set notification value: " + enable);
        // The result returned is this local registration only; the outcome of writeDescriptor is
        // not part of it.
        boolean success = gatt.setCharacteristicNotification(characteristic, enable);
        Log.e(TAG, "Characteristic set notification success: " + success);
        if (enable) {
            // 0x2902 is the standard Client Characteristic Configuration descriptor; a
            // characteristic without it gets only local registration.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                if (isIndication) {
                    descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                } else {
                    descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }

                gatt.writeDescriptor(descriptor);
                Log.e(TAG, "Characteristic set notification is Success!");

            }
        }

        return success;
    }

    /**
     * 读指定的特征值
     */
    @RequiresApi(api = 18)
    public boolean readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, final CallBack.OnBleCharacteristicCallback bleCallback) {
        // Rejects characteristics without the READ bit and, if a callback was given, reports this
        // on the main thread.
        if (characteristic == null || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) <= 0) {
            if (bleCallback != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        bleCallback.onFailure(new OtherException("Characteristic [is not] readable!"));
                    }
                });
            }
            return false;
        }
        // Switches off local notification delivery for this characteristic before reading.
        setCharacteristicNotification(gatt, characteristic, false, false, bleCallback);
        // The read result arrives through onCharacteristicRead, which calls this field, so it must
        // be set before the read starts.
        this.characteristicCallback = bleCallback;
        return handleAfterInitialed((gatt.readCharacteristic(characteristic)), bleCallback);
    }

    private boolean handleAfterInitialed(boolean initiatedResult, final CallBack.OnBleCharacteristicCallback bleCallback) {
        // Acts only when the call could not start and a callback was given.
        if ((null != bleCallback) && (!initiatedResult)) {
            if (handler != null) {
                // Clears every pending message and runnable on the shared handler, including
                // queued ScanRunable decrements and pruning messages; each scan start still counted
                // gets its decrement back, so SCANCOUNT keeps falling.
                handler.removeCallbacksAndMessages(null);
                for (int i = 0; i < SCANCOUNT; i++) {
                    handler.postDelayed(ScanRunable, 30000);
                }
            }

            runOnMainThread(new Runnable() {
                public void run() {
                    bleCallback.onFailure(new BleException(BleException.BleExceptionCode.INITIATED_ERR, "连接异常"));
                }
            });
        }

        // Returns the initiation result unchanged, so true means the request was queued, not that
        // it completed.
        return initiatedResult;
    }

    /**
     * 往BLE发送指令
     */
    @RequiresApi(api = 18)
    public void writeRXCharacteristic(BluetoothGatt gatt, byte[] data, BluetoothGattCharacteristic rx, CallBack.OnBleCharacteristicCallback characteristicCallback) {
        // Null arguments return silently without touching the callback.
        if (gatt == null || data == null || rx == null) {
            return;
        }

        // Replaces any earlier callback; success or failure comes later through
        // onCharacteristicWrite with the GATT status.
        this.characteristicCallback = characteristicCallback;
        rx.setValue(data);
        // Whether the write was initiated is only logged and not returned to the caller.
        boolean status = gatt.writeCharacteristic(rx);
        Log.e("send", "write TXchar - status=" + status);
    }

    /**
     * 断开连接
     */
    @RequiresApi(api = 18)
    public void disConnect(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.disconnect();
            // Removing the entry keeps Gattmap limited to live connections, so the lookup methods
            // below stop finding this device.
            Gattmap.remove(gatt.getDevice().getAddress());
            gatt.close();
            refreshDeviceCache(null);
        }
    }

    /**
     * Clears the internal cache and forces a refresh of the services from the remote device.
     *
     * @param gatt 连接成功后的Gatt
     * @return 刷新设备缓存成功
     */
    @RequiresApi(api = 18)
    private synchronized boolean refreshDeviceCache(BluetoothGatt gatt) {
        // Calls the hidden refresh method through reflection; a null gatt or any exception gives
        // false.
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            Method localMethod = BluetoothGatt.class.getMethod("refresh");
            if (localMethod != null && localBluetoothGatt != null) {
                boolean refreshed = ((Boolean) localMethod.invoke(localBluetoothGatt));
                Log.i(TAG, "Refreshing result: " + refreshed);
                return refreshed;
            }
        } catch (Exception localException) {
            Log.i(TAG, "An exception occured while refreshing device" + localException);
        }
        return false;
    }

    @RequiresApi(api = 18)
    public void onDestroy() throws IllegalArgumentException {
        // Iterates over a copy, because disConnect removes entries from Gattmap and changing the
        // map mid-iteration would throw.
        List<BluetoothGatt> bluetoothGatts = new ArrayList<>(Gattmap.values());
        for (BluetoothGatt device : bluetoothGatts) {
            disConnect(device);
        }
        // Throws IllegalArgumentException if the receiver was never registered, for example when
        // init did not complete.
        unregisterBleReceiver();
        // Drops the singleton so the next getInstance starts from an uninitialised manager.
        mBleManager = null;
    }

    /**
     *  *广播实现，全局监听系统蓝牙，蓝牙也属于外部设备
     */
    private BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == BluetoothAdapter.ACTION_STATE_CHANGED) {//监听是否打开蓝牙
                // A missing extra defaults to 10, the value of STATE_OFF, so it is reported as
                // closed; turning-on and turning-off states are ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 10);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        onBlueState.onBlueStateClose();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        onBlueState.onBlueStateOpen();
                        break;
                }
            }
        }
    };

    private void registerBleReceiver(){
        // Registered with the application context only after initdata has set it, so it is skipped
        // before init.
        if(null != context){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // ACTION_FOUND is also delivered, but onReceive acts only on state changes.
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            context.registerReceiver(bleStateReceiver, intentFilter);
        }
    }

    private void unregisterBleReceiver() throws IllegalArgumentException{
        if(null != context){
            // Must use the same context the receiver was registered with.
            context.unregisterReceiver(bleStateReceiver);
        }
    }

    /**
     * 返回所有设备
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public LeConiotBleDeviceStore GetALLLeConiotBleDeviceStore(){
        // Null until init has created the stores.
        if(alldeviceStore == null){
            return null;
        }else {
            return alldeviceStore;
        }
    }

    /**
     * 返回当前扫描到的设备
     */
    public LeConiotBleDeviceStore GetLeConiotBleDeviceStore(){
        if(deviceStore == null){
            return null;
        }else {
            return deviceStore;
        }
    }

    /**
     * 根据UUid返回扫描到的设备对象
     */
    public List<LeConiotBleDevice> getUUidDeviceList(UUID uuid) {
        List<LeConiotBleDevice> leConiotBleDeviceList = new ArrayList<>();
        // Uses the UUIDs the system has cached for each device; devices with none are skipped, and
        // the break adds each device at most once.
        for (LeConiotBleDevice leDevice : deviceStore.getDeviceList()) {
            ParcelUuid[] parcelUuids = leDevice.getDevice().getUuids();
            //未获取到UUID的设备跳过
            if (parcelUuids == null) {
                continue;
            }
            for (ParcelUuid parcelUuid : parcelUuids) {
                if(parcelUuid.getUuid().equals(uuid)) {
                    leConiotBleDeviceList.add(leDevice);
                    break;
                }
            }
        }
        return leConiotBleDeviceList;
    }

    public LeConiotBleDevice getUUidDevice(String Mac, BleOperating operating) {
         List<LeConiotBleDevice> leConiotBleDeviceList = new ArrayList<>();
        // Searches only devices whose services were discovered; the MAC must match exactly,
        // including case.
        for (LeConiotBleDevice leDevice : connectdeviceStore.getDeviceList()) {
                if(leDevice.getDevice().getAddress().equals(Mac)) {
                     operating.onSuccess();
                     operating.complete();
                    return leDevice;
                }
        }
            operating.onFailure(HelpCode.NO_FIND_DEVICE, "没有找到指定指定设备");
            operating.complete();
            return null;
    }

    /**
     * 获取当前蓝牙设备所有的服务-根据Mac确认蓝牙设备的唯一标识
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public List<BluetoothGattService> getBLEDeviceServices(String Mac, BleOperating operating) {//发现服务之后，如果true，保存Gatt服务
        // Finds a connected gatt by exact MAC; returns its services and reports success, or
        // reports -1011 and returns null.
        for (BluetoothGatt gatt : Gattmap.values()) {
            if (gatt.getDevice().getAddress().equals(Mac)) {
                operating.onSuccess();
                operating.complete();
                return gatt.getServices();
            }
        }
            operating.onFailure(HelpCode.NO_FIND_DEVICE, "没有找到指定指定设备");
            operating.complete();
            return null;
    }

    /**
     * 获取当前蓝牙设备所有的服务的管道-必须先连接，连接为true
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public List<BluetoothGattCharacteristic> getBLEDeviceCharacteristics(String Mac,UUID serviceUuid, BleOperating operating) {//获取服务中的特征值，Gatt必须不为空，才有该方法
        // -1011 means no connected gatt has this MAC; -1012 means the device is connected but has
        // no service with that UUID.
        for (BluetoothGatt gatt : Gattmap.values()) {
            if (gatt.getDevice().getAddress().equals(Mac)) {
                List<BluetoothGattService> listservices = gatt.getServices();
                for(BluetoothGattService service:listservices){
                    if(serviceUuid.equals(service.getUuid())){
                        operating.onSuccess();
                        operating.complete();
                        return service.getCharacteristics();
                    }
                }
                operating.onFailure(HelpCode.NO_FIND_SERVICE, "没有找到指定服务");
                operating.complete();
                return null;
            }
        }
            operating.onFailure(HelpCode.NO_FIND_DEVICE, "没有找到指定设备");
            operating.complete();
            return null;
    }

    /**
     * 返回当前Gatt连接成功的的UUID的设备服务
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public List<BluetoothGattService> getConnectedBluetoothDevices(UUID UUID, BleOperating operating) {//获取gatt中特定UUid的服务，或者特征值字段的Device
        // The UUID may name either a service or a characteristic; the first gatt that matches
        // wins, and the HashMap gives no fixed order between gatts.
        for (BluetoothGatt gatt :Gattmap.values()) {
            List<BluetoothGattService> listservices = gatt.getServices();
            for(BluetoothGattService service:listservices){
                if(service.getUuid().equals(UUID)){
                    operating.onSuccess();
                    operating.complete();
                    // Returns all services of the matching gatt, not only the matched service.
                    return gatt.getServices();
                }else {
                    List<BluetoothGattCharacteristic>  characteristics = service.getCharacteristics();
                    for(BluetoothGattCharacteristic characteristic:characteristics){
                        if(characteristic.getUuid().equals(UUID)){
                            operating.onSuccess();
                            operating.complete();
                            return gatt.getServices();
                        }
                    }
                }
            }
        }
         // Reached when no connected gatt has the UUID, or when Gattmap is empty.
         operating.onFailure(HelpCode.BLE_UUID_DISCONNECT, "当前UUID设备已断开连接");
         operating.complete();
         return null;
    }

    public HashMap<String, BluetoothGatt> getGattmap() {
        // Returns the live map, so changes made by the caller change the manager's own connection
        // table.
        return Gattmap;
    }

    public BluetoothGatt getBluetoothGatt() {
        // Last gatt whose services were discovered; null before any connection.
        return bluetoothGatt;
    }
}
