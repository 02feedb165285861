/*
 * Parcelable record of a scanned Bluetooth device: when it was discovered, a numeric id, the
 * BluetoothDevice, its signal strength, its name and a list of services. Parcelling writes and
 * reads five fields in one fixed order. devicesServices is not among them, so a copy rebuilt
 * through CREATOR has it null. The public constructor does not set the id;
 * LeConiotBleDeviceStore.getDeviceList assigns it from the device's sorted position.
 */
package com.minedex.dmportal.elevator.blehelper.mode;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LeConiotBleDevice implements Parcelable {
    //发现的时间
    private long timeDeviced;

    //蓝牙id
    private long bluetoothDeviceid;

    //device
    private BluetoothDevice device;
    //信号强度
    private int rssi;
    //设备名称
    private String devicename = "";
    // 服务集合
    private List<DevicesService> devicesServices;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later value.
     */
    protected LeConiotBleDevice(Parcel in) {
        timeDeviced = in.readLong();
        bluetoothDeviceid = in.readLong();
        // Passes BluetoothDevice's class loader so the framework can rebuild the nested
        // Parcelable.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        rssi = in.readInt();
        devicename = in.readString();
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<LeConiotBleDevice> CREATOR = new Creator<LeConiotBleDevice>() {
        @Override
        public LeConiotBleDevice createFromParcel(Parcel in) {
            return new LeConiotBleDevice(in);
        }

        @Override
        public LeConiotBleDevice[] newArray(int size) {
            return new LeConiotBleDevice[size];
        }
    };

    /**
     * timeDeviced is a boxed Long that is unboxed on assignment, so a null argument throws
     * NullPointerException. bluetoothDeviceid stays 0 and devicesServices stays null.
     */
    public LeConiotBleDevice(Long timeDeviced, BluetoothDevice device, int rssi, String device_name) {
        super();
        this.timeDeviced = timeDeviced;
        this.device = device;
        this.rssi = rssi;
        this.devicename = device_name;
    }

    @Override
    public String toString() {
        return "LeConiotBleDevice{" +
                "timeDeviced=" + timeDeviced +
                ", bluetoothDeviceid=" + bluetoothDeviceid +
                ", device=" + device +
                ", rssi=" + rssi +
                ", devicename='" + devicename + '\'' +
                ", devicesServices=" + devicesServices +
                '}';
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public long getBluetoothDeviceid() {
        return bluetoothDeviceid;
    }

    public void setBluetoothDeviceid(long bluetoothDeviceid) {
        this.bluetoothDeviceid = bluetoothDeviceid;
    }

    public List<DevicesService> getDevicesServices() {
        return devicesServices;
    }

    public void setDevicesServices(List<DevicesService> devicesServices) {
        this.devicesServices = devicesServices;
    }

    public long getTimeDeviced() {
        return timeDeviced;
    }

    public void setTimeDeviced(long timeDeviced) {
        this.timeDeviced = timeDeviced;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor: two longs, the device, an int, then a
     * string.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(timeDeviced);
        parcel.writeLong(bluetoothDeviceid);
        // Forwards the write flags to the nested device's own parcelling.
        parcel.writeParcelable(device, i);
        parcel.writeInt(rssi);
        parcel.writeString(devicename);
    }
}
