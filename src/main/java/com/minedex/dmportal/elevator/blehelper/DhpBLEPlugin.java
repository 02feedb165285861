/*
 * Bridges Bluetooth Low Energy operations into a DhpPlugin so that a caller can reach them by
 * method name. Each public method reads its arguments from the HashMap in a DhpPluginParam,
 * rejects missing ones with code -1004, and hands the work to the shared BleManager. Results go
 * back through the param's completion handler. complete() is used for one-off answers, and
 * setProgressData() is used for events that repeat, such as found devices, adapter state,
 * connection state and characteristic results. Every method and callback overwrites the single
 * dhpPluginResponse field, and the synchronous query methods share the status and error fields.
 * OnBleCharacteristicCallback must run before the read, write and notify methods, because they
 * pass the callback it stores.
 */
package com.minedex.dmportal.elevator.blehelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.minedex.dmportal.MyActivityManager;
import com.minedex.dmportal.elevator.blehelper.blueException.BleException;
import com.minedex.dmportal.elevator.blehelper.callBack.BleOperating;
import com.minedex.dmportal.elevator.blehelper.callBack.CallBack;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDevice;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDeviceStore;
import com.minedex.dmportal.elevator.blehelper.util.HelpCode;
import com.minedex.dmportal.elevator.blehelper.util.PublicMethod;
import com.minedex.dmportal.elevator.ui.ElevatorUnitActivity;
import com.minedex.dmportal.main.ui.MainActivity;
import com.oblemex.primweb.core.plugin.DhpPlugin;
import com.oblemex.primweb.core.plugin.DhpPluginParam;
import com.oblemex.primweb.core.plugin.DhpPluginResponse;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class DhpBLEPlugin extends DhpPlugin {
    /**
     * The BleManager singleton that every method here delegates to. The scan store, the registered
     * callbacks and the gatt objects all live inside it, not in this plugin.
     */
    private BleManager bleManager;
    /**
     * Holds the lazily created instance handed out by getInstance. The public constructor can
     * still make further instances that are separate from this one.
     */
    private static DhpBLEPlugin mDhpBLEPlugin;
    /**
     * Holds the response most recently built by any method or callback. Callbacks that fire later
     * replace it, so the value a method returns can differ from what this field holds afterwards.
     */
    DhpPluginResponse dhpPluginResponse;

    public DhpBLEPlugin() {
        // Registers the plugin under the name "dhpBLE" and passes this class's runtime name, so
        // the plugin framework can find these methods.
        initPlugin("dhpBLE", "蓝牙交互使用的插件", getClass().getName(), "dhpBLE");
        bleManager = BleManager.getInstance();
        dhpPluginResponse = new DhpPluginResponse();

    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists. The second test inside the lock stops two threads that both passed the first test
     * from each creating an instance.
     */
    public static DhpBLEPlugin getInstance() {
        if (mDhpBLEPlugin == null) {
            synchronized (DhpBLEPlugin.class) {
                if (mDhpBLEPlugin == null) {
                    mDhpBLEPlugin = new DhpBLEPlugin();
                }
            }
        }
        return mDhpBLEPlugin;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse initDhpBLEPlugin(DhpPluginParam<HashMap> dhpPluginParam) {

        // The caller must put a Context under the key "activity". Any other type makes this cast
        // throw a ClassCastException before the null check below is reached.
        Context context = (Context) dhpPluginParam.getData().get("activity");

        if (context == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "initDhpBLEPlugin()传入的activity参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }
        // The outcome arrives only through the BleOperating callback, which completes the handler
        // with code 1 or with the manager's failure code. complete() of the callback is left
        // empty.
        bleManager.init(context, new BleOperating() {
            @Override
            public void onSuccess() {
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "初始化成功", new HashMap<>());
                dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            }

            @Override
            public void onFailure(int failureCode, String info) {
                dhpPluginResponse = DhpPluginResponse.generateFailData(failureCode, "蓝牙管理类初始化失败:" + info);
                dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            }

            @Override
            public void complete() {

            }
        });
        // Returns whatever the field holds when init returns. That is the callback's response only
        // if BleManager called back before returning, so callers should rely on the completion
        // handler.
        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse closeBluetoothAdapter(DhpPluginParam<HashMap> dhpPluginParam) {

        // The manager is torn down first, and success is then reported without checking any
        // result, because onDestroy returns nothing here.
        bleManager.onDestroy();

        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "关闭蓝牙成功", new HashMap<>());
        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse startBluetoothDevicesDiscovery(DhpPluginParam<HashMap> dhpPluginParam) {

        Context context = (Context) dhpPluginParam.getData().get("activity");

        if (context == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "startBluetoothDevicesDiscovery()传入的activity参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        // Starting the scan needs a Context. On failure the handler is completed with the
        // manager's code and message. On success the handler is left open, so discovery events can
        // keep streaming as progress.
        bleManager.startLeScan(context, new BleOperating() {
            @Override
            public void onSuccess() {
                //设备发现回调
                bleManager.onBlueScanCallBack(new CallBack.OnBlueScanCallBack() {
                    @Override
                    public void onBlueFind() {
                        // Each discovery sends the whole LeConiotBleDeviceStore with the
                        // FOND_NEWDEVICED code, not just the new device, so every progress event
                        // carries the full list found so far.
                        dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.FOND_NEWDEVICED, "发现新设备", bleManager.GetLeConiotBleDeviceStore());
                        dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
                    }
                });
            }

            @Override
            public void onFailure(int failureCode, String info) {
                dhpPluginResponse = DhpPluginResponse.generateFailData(failureCode, info);
                dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);

            }

            @Override
            public void complete() {

            }
        });

        // The immediate return value always reports that scanning started, even when onFailure has
        // already completed the handler with an error. The handler is not completed on this path.
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "开始扫描蓝牙设备", new Object());

        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse stopBluetoothDevicesDiscovery(DhpPluginParam<HashMap> dhpPluginParam) {
        // Stopping the scan touches only the return value. The completion handler is never called,
        // so a caller that waits on the handler gets no answer from this method.
        bleManager.stopLeScan();
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "关闭扫描", new HashMap<>());
        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse getBluetoothDevices(DhpPluginParam<HashMap> dhpPluginParam) {
        LeConiotBleDeviceStore leConiotBleDeviceStore = bleManager.GetLeConiotBleDeviceStore();
        // A store whose device list is null is treated as "not initialised" and reported with
        // NO_BLE_INIT. An empty but non-null list counts as success.
        if (leConiotBleDeviceStore.getDeviceList()==null){
            dhpPluginResponse = DhpPluginResponse.generateFailData(HelpCode.NO_BLE_INIT, "蓝牙模块未初始化");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.SUCCESS_FINDSUCCESS, "获取成功", leConiotBleDeviceStore);
        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse onBluetoothAdapterStateChange(DhpPluginParam<HashMap> dhpPluginParam) {
        //蓝牙状态监听
        CallBack.OnBlueStateCallBack blueStateCallBack = new CallBack.OnBlueStateCallBack() {
            @Override
            public void onBlueStateOpen() {
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.OPEN_BLUETOOTH, "蓝牙打开", new HashMap<>());
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
            }

            @Override
            public void onBlueStateClose() {
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.CLOSE_BLUETOOTH, "蓝牙关闭", new HashMap<>());
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
            }

            @Override
            public void onBlueStateNoSupport() {
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.NOT_AVAILABLE, "不支持蓝牙设备", new HashMap<>());
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
            }

            @Override
            public void isScaning(boolean isOpen) {
                // 监听扫描状态
                if (isOpen) {
                    // isScaning(true) sends BLE_ISSCANING with data true, and isScaning(false)
                    // sends BLE_NOSCANING with data false, so the code and the payload always
                    // agree.
                    dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.BLE_ISSCANING, "正在扫描", true);
                } else {
                    dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.BLE_NOSCANING, "扫描已关闭", false);
                }
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
            }
        };
        // Registering the listener with the manager comes before the completion below, so no
        // adapter event can be missed between the answer and the registration.
        bleManager.onBlueStateCallBack(blueStateCallBack);

        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "开启蓝牙适配器状态变化事件监听", new HashMap<>());
        // Completes at once to confirm that listening has begun. Later adapter changes arrive as
        // progress data on this same handler.
        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse getConnectedBluetoothDevices(DhpPluginParam<HashMap> dhpPluginParam) {
        // The service id must be passed as a java.util.UUID object, not as a string, or this cast
        // throws.
        UUID uuid = (UUID) dhpPluginParam.getData().get("uuid");

        if (uuid == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "getConnectedBluetoothDevices()传入的uuid参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        // status and error are reset before each query, so a value left over from an earlier query
        // cannot leak into this result.
        status = 0;
        error = "";
        // The returned list is paired with the status set by the callback. status is read as soon
        // as this call returns, so only a callback made before the return is seen.
        List<BluetoothGattService> services = bleManager.getConnectedBluetoothDevices(uuid, new BleOperating() {
            @Override
            public void onSuccess() {
                status = 1;
            }

            @Override
            public void onFailure(int failureCode, String info) {
                status = failureCode;
                error = info;
            }

            @Override
            public void complete() {

            }
        });

        // Example: onSuccess sets status to 1, and the service list is returned. onFailure(-5,
        // "x") yields a failure with code -5 and message "x". If neither callback ran, status
        // stays 0 and a failure with code 0 and an empty message is reported.
        if (status == 1) {
            dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "获取服务成功", services);
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        } else {
            dhpPluginResponse = DhpPluginResponse.generateFailData(status, error);
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        }

        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse getConnectedBluetoothDevice(DhpPluginParam<HashMap> dhpPluginParam) {

        // The device is looked up by the string under "mac". A null value ends the call early with
        // -1004.
        String mac = (String) dhpPluginParam.getData().get("mac");


        if (mac == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "getConnectedBluetoothDevice()传入的mac参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }


        status = 0;
        error = "";

        // Works like getConnectedBluetoothDevices. The device found is kept only when the callback
        // set status to 1 before getUUidDevice returned.
        LeConiotBleDevice uUidDevice = bleManager.getUUidDevice(mac, new BleOperating() {
            @Override
            public void onSuccess() {
                status = 1;
            }

            @Override
            public void onFailure(int failureCode, String info) {
                status = failureCode;
                error = info;
            }

            @Override
            public void complete() {

            }
        });


        if (status == 1) {
            dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "获取设备信息成功", uUidDevice);
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        } else {
            dhpPluginResponse = DhpPluginResponse.generateFailData(status, error);
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        }

        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse initBlueConnectStateCallBack(DhpPluginParam<HashMap> dhpPluginParam) {
        //蓝牙设备连接状态回调
        CallBack.OnBlueConnectCallBack blueConnectCallBack = new CallBack.OnBlueConnectCallBack() {

            @Override
            public void onConnectSuccess(BluetoothGatt gatt, boolean isReConnect) {
                // The connected BluetoothGatt object is sent as the payload. Callers can hand it
                // back later under "gatt" to close, read, write or enable notifications.
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.CONNECT_SUCCESS, "蓝牙设备连接成功", gatt);
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
            }

            @Override
            public void onConnectData(BluetoothGattCharacteristic characteristic) {
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.CONNECT_DATA, "获取服务成功", characteristic);
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
            }

            @Override
            public void onConnectFailure(BleException exception) {
                // A failed connection still goes through generateSuccessData, with the
                // FAIL_CONNECT code and the BleException as payload. Callers must tell success
                // from failure by the code.
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.FAIL_CONNECT, "蓝牙设备连接失败" + exception.getDescription(), exception);
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
            }

            @Override
            public void onDisconnect() {
                // The dialog is built on the current foreground activity and cannot be cancelled.
                // Pressing OK is the only way to close it.
                Dialog dialog =new AlertDialog.Builder(MyActivityManager.getInstance().getCurrentActivity())
                        .setMessage("蓝牙连接断开，请重新连接")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog1, which) -> {

                            // The OK button first finishes the current activity unless it is a
                            // MainActivity. It then tries to finish any ElevatorUnitActivity that
                            // is still registered.
                            if (!(MyActivityManager.getInstance().getCurrentActivity() instanceof MainActivity)){
                                MyActivityManager.getInstance().getCurrentActivity().finish();
                            }
                            // Looking up or finishing ElevatorUnitActivity may throw, for example
                            // when none is registered. The exception is only logged, so the OK
                            // handler still returns normally.
                            try{
                                MyActivityManager.getInstance().getAcitivtyByClass(ElevatorUnitActivity.class.getName()).finish();
                            }catch (Exception e){
                                Log.e("","",e);
                            }

                        }).create();
                // The dialog is shown only off MainActivity. On MainActivity the user gets no
                // dialog, but the DISCONNECT progress event below is still sent.
                if (!(MyActivityManager.getInstance().getCurrentActivity() instanceof MainActivity)){
                    dialog.show();
                }
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.DISCONNECT, "断开连接", new Object());
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);

            }
        };
        bleManager.onBlueConnectStateCallBack(blueConnectCallBack);
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "蓝牙状态接口初始化成功", new HashMap<>());
        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse createBLEConnection(DhpPluginParam<HashMap> dhpPluginParam) {

        // The device must be a LeConiotBleDevice object, for example one taken from the scan
        // store. "autoconnect" must be a boxed Boolean, and both checks below must pass before
        // connecting.
        LeConiotBleDevice device = (LeConiotBleDevice) dhpPluginParam.getData().get("device");

        Boolean autoconnect = (Boolean) dhpPluginParam.getData().get("autoconnect");

        if (device == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "createBLEConnection()传入的device参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        if (autoconnect == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "createBLEConnection()传入的autoconnect参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        // The connection attempt is only started here. Its success or failure is reported by the
        // listener registered in initBlueConnectStateCallBack, not by this method.
        bleManager.connect(device, autoconnect);


        // Completes with "connecting" at once, whatever later happens to the connection.
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "正在连接", new HashMap<>());
        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);

        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse closeBLEConnection(DhpPluginParam<HashMap> dhpPluginParam) {

        // The gatt must be the BluetoothGatt object received earlier, for example from the
        // connect-success event or from getGatt.
        BluetoothGatt gatt = (BluetoothGatt) dhpPluginParam.getData().get("gatt");

        if (gatt == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "closeBLEConnection()传入的gatt参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }
        // The disconnect is only requested here. Any resulting disconnect event reaches the
        // connection-state listener, which may show the dialog.
        bleManager.disConnect(gatt);
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "正在断开连接", new HashMap<>());

        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        return dhpPluginResponse;
    }

    /**
     * These two fields are scratch state shared by the synchronous query methods. Each query
     * resets them, lets its BleOperating callback write them, and then reads them to choose
     * between success and failure.
     */
    private String error = "";
    private int status = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse getBLEDeviceCharacteristics(DhpPluginParam<HashMap> dhpPluginParam) {

        String mac = (String) dhpPluginParam.getData().get("mac");

        // The service id must be a UUID object. Both mac and uuid must be non-null before the
        // manager is asked for that service's characteristics.
        UUID serviceUuid = (UUID) dhpPluginParam.getData().get("uuid");


        if (mac == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "getBLEDeviceCharacteristics()传入的mac参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        if (serviceUuid == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "getBLEDeviceCharacteristics()传入的uuid参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        status = 0;
        error = "";

        // Follows the same status pattern as the other queries. The characteristic list is
        // returned only when onSuccess ran before getBLEDeviceCharacteristics returned.
        List<BluetoothGattCharacteristic> characteristics = bleManager.getBLEDeviceCharacteristics(mac, serviceUuid, new BleOperating() {
            @Override
            public void onSuccess() {
                status = 1;
            }

            @Override
            public void onFailure(int failureCode, String info) {
                status = failureCode;
                error = info;
            }

            @Override
            public void complete() {

            }
        });

        if (status == 1) {
            dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "获取特征值成功", characteristics);
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        } else {
            dhpPluginResponse = DhpPluginResponse.generateFailData(status, error);
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        }

        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse getBLEDeviceServices(DhpPluginParam<HashMap> dhpPluginParam) {

        String mac = (String) dhpPluginParam.getData().get("mac");

        // The scratch fields are reset here before the mac check, unlike the other queries, but
        // the early return below does not read them.
        status = 0;
        error = "";


        if (mac == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "getBLEDeviceServices()传入的mac参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        // Works like getBLEDeviceCharacteristics, but lists every service of the device with the
        // given mac instead of one service's characteristics.
        List<BluetoothGattService> services = bleManager.getBLEDeviceServices(mac, new BleOperating() {
            @Override
            public void onSuccess() {
                status = 1;
            }

            @Override
            public void onFailure(int failureCode, String info) {
                status = failureCode;
                error = info;
            }

            @Override
            public void complete() {

            }
        });

        if (status == 1) {
            dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "获取成功", services);
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        } else {
            dhpPluginResponse = DhpPluginResponse.generateFailData(status, error);
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        }
        return dhpPluginResponse;
    }

    /**
     * 获取特征值及显示，通知等的回调
     */
    CallBack.OnBleCharacteristicCallback characteristicCallback;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse OnBleCharacteristicCallback(DhpPluginParam<HashMap> dhpPluginParam) {

        //*******获取特征值及显示，通知等的回调********
        characteristicCallback = new CallBack.OnBleCharacteristicCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic character) {
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.SUCCESS_OPERATION, "读写或显示操作成功", character);
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
            }

            @Override
            public void onFailure(BleException exception) {
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(-1003, "读写或显示操作失败" + exception.getDescription(), exception);
                dhpPluginParam.getCompletionHandler().setProgressData(dhpPluginResponse);
            }

            @Override
            public void complete() {
            }
        };

        bleManager.OnBleCharacteristicCallback(characteristicCallback);
        // This setup answer uses code 0, while the other setup methods here answer with 1.
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(0, "初始接口成功", new HashMap<>());
        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse notifyBLECharacteristicValueChange(DhpPluginParam<HashMap> dhpPluginParam) {

        BluetoothGatt gatt = (BluetoothGatt) dhpPluginParam.getData().get("gatt");

        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) dhpPluginParam.getData().get("characteristic");

        // The key "isIndication" supplies the flag that is passed to the manager as the enable
        // argument.
        Boolean enable = (Boolean) dhpPluginParam.getData().get("isIndication");

        // CkeckVariable checks the listed keys in the param. Any result other than "OK" is placed
        // into the error message as the name of the missing argument.
        String result = PublicMethod.CkeckVariable("gatt,characteristic,isIndication".split(","), dhpPluginParam);

        if (!"OK".equals(result)) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "notifyBLECharacteristicValueChange()传入的" + result + "参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        // Passes characteristicCallback as it stands. The field is null until
        // OnBleCharacteristicCallback has run, so notification results reach a caller only after
        // that setup.
        bleManager.enableCharacteristicNotification(gatt, characteristic, enable, characteristicCallback);

        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "正在开启通知", new HashMap<>());
        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse readBLECharacteristicValue(DhpPluginParam<HashMap> dhpPluginParam) {
        //读取蓝牙交互接口
        BluetoothGatt gatt = (BluetoothGatt) dhpPluginParam.getData().get("gatt");

        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) dhpPluginParam.getData().get("characteristic");

        if (gatt == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "readBLECharacteristicValue()传入的gatt参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        if (characteristic == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "readBLECharacteristicValue()传入的characteristic参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }

        // The read is only started here. The value read comes back later through
        // characteristicCallback as progress, not in this call's response.
        bleManager.readCharacteristic(gatt, characteristic, characteristicCallback);

        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "正在读取", new HashMap<>());
        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        return dhpPluginResponse;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public DhpPluginResponse writeBLECharacteristicValue(DhpPluginParam<HashMap> dhpPluginParam) {
        //写入蓝牙交互接口
        BluetoothGatt gatt = (BluetoothGatt) dhpPluginParam.getData().get("gatt");
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) dhpPluginParam.getData().get("characteristic");
        // The bytes to write are taken from the key "date", which is also the name CkeckVariable
        // checks below.
        byte[] datas = (byte[]) dhpPluginParam.getData().get("date");

        String result = PublicMethod.CkeckVariable("gatt,characteristic,date".split(","), dhpPluginParam);
        if (!"OK".equals(result)) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "writeBLECharacteristicValue()传入的" + result + "参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }
        // The write is only queued here. Its outcome arrives through characteristicCallback, and
        // this call completes at once with "writing".
        bleManager.writeRXCharacteristic(gatt, datas, characteristic, characteristicCallback);
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "正在写入", new HashMap<>());
        dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
        return dhpPluginResponse;
    }

    public DhpPluginResponse requestlimits(DhpPluginParam<HashMap> dhpPluginParam) {

        // Unlike the other methods, this one needs an actual Activity, not just a Context, because
        // the permission check is handed the Activity itself.
        Activity activity = (Activity) dhpPluginParam.getData().get("activity");

        if (activity == null) {
            dhpPluginResponse = DhpPluginResponse.generateFailData(-1004, "initDhpBLEPlugin()传入的activity参数为空");
            dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            return dhpPluginResponse;
        }
        // Grant or refusal completes the handler with PERMISSION_SUCCESS or PERMISSION_REFUSE. A
        // refusal discards the manager's own code and message.
        bleManager.checkBluetoothPermission(activity, new BleOperating() {
            @Override
            public void onSuccess() {
                dhpPluginResponse = DhpPluginResponse.generateSuccessData(HelpCode.PERMISSION_SUCCESS, "获取权限成功", new HashMap<>());
                dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            }

            @Override
            public void onFailure(int failureCode, String info) {
                dhpPluginResponse = DhpPluginResponse.generateFailData(HelpCode.PERMISSION_REFUSE, "获取权限失败");
                dhpPluginParam.getCompletionHandler().complete(dhpPluginResponse);
            }

            @Override
            public void complete() {

            }
        });

        // As with init, the value returned here is the field as it stands when the permission
        // check returns. The real outcome arrives through the handler.
        return dhpPluginResponse;
    }

    public DhpPluginResponse getAllGatt(DhpPluginParam<HashMap> dhpPluginParam) {
        // The manager's map of BluetoothGatt objects keyed by string is handed out as it is
        // returned by getGattmap.
        HashMap<String, BluetoothGatt> gattmap = bleManager.getGattmap();
        // A new response of its own, so no earlier call's code, message or response object is
        // touched; the completion handler is not called.
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "获取成功", gattmap);
        return dhpPluginResponse;
    }


    public DhpPluginResponse getGatt(DhpPluginParam<HashMap> dhpPluginParam) {
        HashMap<String, Object> gatt = new HashMap<>();
        // The single current gatt from the manager is wrapped under "gatt", the same key that
        // closeBLEConnection, read and write expect.
        gatt.put("gatt",bleManager.getBluetoothGatt() );
        // As in getAllGatt, a new response holds the current gatt under "gatt".
        dhpPluginResponse = DhpPluginResponse.generateSuccessData(1, "获取成功", gatt);
        return dhpPluginResponse;
    }
}
