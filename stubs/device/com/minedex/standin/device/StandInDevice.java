package com.minedex.standin.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the BLE controller in an elevator car, one per elevator, hooked into Robolectric's
 * Bluetooth shadows (host side, never used by the app's code).
 *
 * <p>Each device advertises as {@code JX} + the elevator id without dashes to every running LE
 * scan, every {@link #ADVERTISING_PERIOD_MS} ms on the main looper (the name is both in the
 * advertising record and the device's name). A {@code connectGatt} on the scanned device connects
 * (on the main looper), service discovery finds service {@code 0000fff0} with {@code 0000fff1}
 * (notify, with its 2902 descriptor) and {@code 0000fff2} (write). Once the app has written the
 * 2902 descriptor, each frame written to {@code 0000fff2} is answered by the device's
 * {@link CarController} as a notification of {@code 0000fff1} (posted to the main looper).
 *
 * <p>Use from a test or the start example, before the app starts scanning:
 * {@code StandInDevice.install("E-0001", "E-0002")}; then {@code StandInDevice.get("E-0001")
 * .controller()} is the car's state.
 */
public class StandInDevice {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final long ADVERTISING_PERIOD_MS = 500;

    private static final List<StandInDevice> devices = new ArrayList<>();
    private static Handler handler;
    private static Runnable advertising;

    private final String elevatorId;
    private final String name;
    private final BluetoothDevice device;
    private final CarController controller = new CarController();
    private int rssi;

    private StandInDevice(String elevatorId, String address, int rssi) {
        this.elevatorId = elevatorId;
        this.name = "JX" + elevatorId.replace("-", "");
        this.rssi = rssi;
        this.device = ShadowBluetoothDevice.newInstance(address);
        // As on the Android versions the app was made for, the device object holds only its
        // address, so the app's Gson can write it into the JSON it hands between screens.
        ReflectionHelpers.setField(device, "mAttributionSource", null);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(this::accept);
    }

    /**
     * Switches Bluetooth LE on for the app (feature, adapter on) and puts one device in range for
     * each elevator id, replacing any installed before. Signal strength falls from -50 dBm in
     * steps of 5 in the given order, all above the app's -75 cut.
     */
    public static synchronized List<StandInDevice> install(String... elevatorIds) {
        uninstall();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        for (int i = 0; i < elevatorIds.length; i++) {
            String address = String.format(Locale.ROOT, "02:4A:58:00:%02X:%02X", i >> 8 & 0xff, i & 0xff);
            devices.add(new StandInDevice(elevatorIds[i], address, -50 - 5 * i));
        }
        handler = new Handler(Looper.getMainLooper());
        advertising = new Runnable() {
            @Override
            public void run() {
                advertiseOnce();
                handler.postDelayed(this, ADVERTISING_PERIOD_MS);
            }
        };
        handler.post(advertising);
        return Collections.unmodifiableList(new ArrayList<>(devices));
    }

    /** Stops advertising and forgets the devices. */
    public static synchronized void uninstall() {
        if (handler != null && advertising != null) {
            handler.removeCallbacks(advertising);
        }
        handler = null;
        advertising = null;
        devices.clear();
    }

    public static synchronized List<StandInDevice> devices() {
        return Collections.unmodifiableList(new ArrayList<>(devices));
    }

    /** The device of that elevator id, or null. */
    public static synchronized StandInDevice get(String elevatorId) {
        for (StandInDevice d : devices) {
            if (d.elevatorId.equals(elevatorId)) {
                return d;
            }
        }
        return null;
    }

    public String getElevatorId() {
        return elevatorId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    /** Moves the device nearer or farther: the next advertisements carry this signal. */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /** The car's unit state, which the answers are computed from. */
    public CarController controller() {
        return controller;
    }

    private static synchronized void advertiseOnce() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            for (StandInDevice d : devices) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, d.scanResult());
            }
        }
    }

    private ScanResult scanResult() {
        return new ScanResult(device, ScanRecord.parseFromBytes(advertisingData()), rssi,
                SystemClock.elapsedRealtimeNanos());
    }

    /** Flags (LE general discoverable, no BR/EDR) and the complete local name. */
    private byte[] advertisingData() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    /** Called inside the app's connectGatt with the new gatt and its callback already set. */
    void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service =
                new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        shadowGatt.setGattCallback(new Link(shadowGatt.getGattCallback(), notify));
        new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(getAddress()));
    }

    /**
     * Sits between the gatt and the app's callback: passes every event on, and answers writes
     * once the app has switched notifications on.
     */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean notifying;

        Link(BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD_UUID.equals(descriptor.getUuid()) && descriptor.getCharacteristic() == notify) {
                notifying = descriptor.getValue() != null && !Arrays.equals(descriptor.getValue(),
                        BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] request = characteristic.getValue();
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (!WRITE_UUID.equals(characteristic.getUuid()) || status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            for (byte[] reply : controller.answers(request)) {
                if (notifying) {
                    main.post(() -> {
                        notify.setValue(reply);
                        app.onCharacteristicChanged(gatt, notify, reply);
                    });
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }
    }
}
