package com.sina.ggt;

import android.content.ComponentName;
import android.content.Intent;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as it starts, with one thing Robolectric lacks: binding Paho's MqttService (which the start's
 * LiveConnectionManager.connect does) hands over the service's binder, as the device does; the stand-in
 * servers answer; and each test starts as a fresh process.
 */
public class TestNBApplication extends NBApplication {
    @Override
    public void onCreate() {
        resetClickDebounce();
        startStandInServers();
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MqttService.class), service.onBind(new Intent()));
        super.onCreate();
    }

    /** The servers the app's hosts stand for (stubs/server), up before the app's first request. */
    private static void startStandInServers() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh process: ButterKnife's static click debounce is open again (a test may end before its re-enable ran). */
    private static void resetClickDebounce() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
