package com.minedex.dmportal.elevator.blehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDevice;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDeviceStore;
import com.minedex.dmportal.elevator.blehelper.util.BleUtill;
import com.minedex.dmportal.elevator.blehelper.util.HexUtil;
import com.minedex.standin.device.StandInDevice;
import com.oblemex.primweb.core.bridge.CompletionHandler;
import com.oblemex.primweb.core.plugin.DhpPluginParam;
import com.oblemex.primweb.core.plugin.DhpPluginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The app's Bluetooth layer (DhpBLEPlugin over BleManager, called as the home list and the
 * elevator screen call it) against the stand-in car controller.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInDeviceBleTest {
    /**
     * Every progress response of a test, in arrival order. lastProgress searches it from the end,
     * so the newest response with a code wins.
     */
    private final List<DhpPluginResponse> progress = new ArrayList<>();
    /**
     * Every completion response of a test. It is cleared before a call whose completions are
     * counted.
     */
    private final List<DhpPluginResponse> completed = new ArrayList<>();
    private DhpBLEPlugin plugin;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // a fresh process for each test: the Bluetooth singletons start empty
        for (Class<?> type : new Class<?>[]{BleManager.class, DhpBLEPlugin.class}) {
            // Any static field whose type is its own class is taken as that class's instance
            // holder and set to null, so getInstance builds a fresh object. Other static fields
            // keep their values.
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    // Needed because the holder fields may be private.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        StandInDevice.install("3101-0001", "3101-0002");
        // Built through setup, so the activity is resumed before the plugin is handed it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = DhpBLEPlugin.getInstance();
    }

    @After
    public void tearDown() {
        // Called with an empty data map; it does not need the activity.
        plugin.closeBluetoothAdapter(param(new HashMap<>()));
        StandInDevice.uninstall();
    }

    /**
     * Each call gets a new handler, but every handler writes into the same two lists, so one list
     * collects the answers of all calls in a test.
     */
    private DhpPluginParam<HashMap> param(HashMap<String, Object> data) {
        DhpPluginParam<HashMap> param = new DhpPluginParam<>();
        param.setData(data);
        param.setCompletionHandler(new CompletionHandler() {
            @Override
            public void complete(Object retValue) {
                completed.add((DhpPluginResponse) retValue);
                // A completion with code 1011 starts discovery again with a fresh param, so this
                // code does not end a scan. The restarted call reports into the same lists.
                if (((DhpPluginResponse) retValue).getCode() == 1011) {
                    plugin.startBluetoothDevicesDiscovery(param(activityData()));
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(Object value) {
                progress.add((DhpPluginResponse) value);
            }
        });
        return param;
    }

    private HashMap<String, Object> activityData() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("activity", activity);
        return data;
    }

    /**
     * The order is init, then the state listener, then the permission request. The one-second idle
     * lets the posted scan results reach the plugin before the store is read.
     */
    private LeConiotBleDeviceStore scan() {
        plugin.initDhpBLEPlugin(param(activityData()));
        plugin.onBluetoothAdapterStateChange(param(activityData()));
        plugin.requestlimits(param(activityData()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (LeConiotBleDeviceStore) plugin.getBluetoothDevices(param(new HashMap<>())).getData();
    }

    /**
     * Returns null when no progress response has that code, which the asserts use as "never
     * reached".
     */
    private DhpPluginResponse lastProgress(int code) {
        for (int i = progress.size() - 1; i >= 0; i--) {
            if (progress.get(i).getCode() == code) {
                return progress.get(i);
            }
        }
        return null;
    }

    @Test
    public void scanFindsTheCarsUnderTheirNamesAndSignal() {
        // The store keeps the install order of the cars.
        List<LeConiotBleDevice> found = scan().getDeviceList();

        assertEquals(2, found.size());
        assertEquals("JX31010001", found.get(0).getDevicename());
        assertEquals(-50, found.get(0).getRssi());
        assertEquals("JX31010002", found.get(1).getDevicename());
        assertEquals(-55, found.get(1).getRssi());
        assertNotNull("the scan callback reached the plugin", lastProgress(1001));
    }

    @Test
    public void scanKeepsEveryCarSeenReportsItsStopAndSwitchesBluetoothOnAgain() {
        assertEquals(2, scan().getDeviceList().size());
        // The store of every device seen holds the same two cars as the scan's own store.
        assertEquals(2, BleManager.getInstance().GetALLLeConiotBleDeviceStore().getDeviceList().size());

        plugin.stopBluetoothDevicesDiscovery(param(new HashMap<>()));
        assertNotNull("the scan's stop reached the listener", lastProgress(1010));

        // Bluetooth was switched off meanwhile: the next scan switches it on and finds the cars
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Started with the adapter disabled. After one simulated second the adapter must be
        // enabled again and both cars found.
        plugin.startBluetoothDevicesDiscovery(param(activityData()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(2, BleManager.getInstance().GetLeConiotBleDeviceStore().getDeviceList().size());
    }

    @Test
    public void eachAnswerIsItsOwnAndAFailedScanIsReportedOnce() {
        scan();
        // With no connection made, the answer comes back as the return value, with code -1004.
        DhpPluginResponse failed = plugin.getConnectedBluetoothDevice(param(new HashMap<>()));
        assertEquals(-1004, failed.getCode());
        // Each later call returns its own response object. So the earlier failed answer still has
        // null data after the successful calls made after it.
        assertEquals(1, plugin.getAllGatt(param(new HashMap<>())).getCode());
        plugin.getConnectedBluetoothDevice(param(new HashMap<>()));
        assertEquals(1, plugin.getGatt(param(new HashMap<>())).getCode());
        assertNull("the earlier answer is untouched", failed.getData());

        // Without the LE feature, starting discovery must complete exactly once with -1006. That
        // code is not 1011, so the handler does not start a rescan.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Cleared so that only this call's completions are counted.
        completed.clear();
        plugin.startBluetoothDevicesDiscovery(param(activityData()));
        assertEquals(1, completed.size());
        assertEquals(-1006, completed.get(0).getCode());
    }

    @Test
    public void linkFrameIsAnsweredThroughTheAppsCallback() {
        LeConiotBleDevice car = scan().getDeviceList().get(0);
        // Registered before connecting, so the connection's progress 1004, which carries the gatt,
        // is delivered.
        plugin.initBlueConnectStateCallBack(param(new HashMap<>()));
        HashMap<String, Object> connect = new HashMap<>();
        connect.put("device", car);
        connect.put("autoconnect", false);
        plugin.createBLEConnection(param(connect));
        // Runs the connect callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothGatt gatt = (BluetoothGatt) lastProgress(1004).getData();

        BluetoothGattCharacteristic notify = null;
        BluetoothGattCharacteristic write = null;
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if (c.getUuid().equals(UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"))) notify = c;
                if (c.getUuid().equals(UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb"))) write = c;
            }
        }
        // Registered before notification is enabled and the frame written, so the car's reply
        // arrives as progress 1005.
        plugin.OnBleCharacteristicCallback(param(new HashMap<>()));
        HashMap<String, Object> notifyData = new HashMap<>();
        notifyData.put("gatt", gatt);
        notifyData.put("characteristic", notify);
        notifyData.put("isIndication", false);
        plugin.notifyBLECharacteristicValueChange(param(notifyData));
        HashMap<String, Object> writeData = new HashMap<>();
        writeData.put("gatt", gatt);
        writeData.put("characteristic", write);
        // The plugin reads the bytes to write under the key "date". The frame is given here as
        // hex.
        writeData.put("date", HexUtil.decodeHex("13E20813043683115011004A"));
        plugin.writeBLECharacteristicValue(param(writeData));
        shadowOf(Looper.getMainLooper()).idle();

        // The reply is the characteristic's value. encodeHexStr writes it in lower-case hex.
        byte[] reply = ((BluetoothGattCharacteristic) lastProgress(1005).getData()).getValue();
        assertEquals("13e2081304368311509100ca", HexUtil.encodeHexStr(reply));
        List<Object> linkResult = new ArrayList<>();
        // The callback records each call as "what:value". The assert below expects analysisDataA
        // to make exactly one call for this reply.
        BleUtill.getInstance().setBleUtilDataCallBack((what, value) -> linkResult.add(what + ":" + value));
        BleUtill.getInstance().analysisDataA(reply);
        assertEquals("[145:0]", linkResult.toString());

        // the car drops the link: its gatt is released
        shadowOf(gatt).notifyDisconnection(gatt.getDevice().getAddress());
        // Runs the disconnection callbacks. After them the manager's gatt map must be empty and
        // the gatt closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BleManager.getInstance().getGattmap().isEmpty());
        assertTrue(shadowOf(gatt).isClosed());
    }
}
