package com.minedex.dmportal;

/**
 * The host's part under Robolectric: registers ARouter's generated classes, as the Gradle plugin
 * does on a device, before the app's own start.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        ARouterRegistration.registerRoutesFromClassPath();
        super.onCreate();
    }
}
