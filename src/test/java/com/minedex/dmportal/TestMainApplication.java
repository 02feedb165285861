package com.minedex.dmportal;

import java.lang.reflect.Field;

/**
 * The host's part under Robolectric: registers ARouter's generated classes, as the Gradle plugin
 * does on a device, before the app's own start. Robolectric makes a new application for each test
 * in one JVM, so the app's static singletons are emptied first, as a new process would have them,
 * and ARouter (initialised once per JVM) is pointed at this application.
 */
public class TestMainApplication extends MainApplication {
    private static final String[][] SINGLETONS = {
            {"com.minedex.dmportal.main.util.SharedPreferencesUtil", "instance"},
            {"com.hwangjr.rxbus.SmecRxBus", "sBus"},
            {"com.minedex.dmportal.elevator.blehelper.BleManager", "mBleManager"},
            {"com.minedex.dmportal.elevator.blehelper.DhpBLEPlugin", "mDhpBLEPlugin"},
            {"com.oblemex.primweb.core.plugin.DhpPluginManager", "dhpPluginManager"},
    };

    @Override
    public void onCreate() {
        for (String[] singleton : SINGLETONS) {
            setStatic(singleton[0], singleton[1], null);
        }
        ARouterRegistration.registerRoutesFromClassPath();
        super.onCreate();
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "mContext", this);
    }

    private static void setStatic(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
