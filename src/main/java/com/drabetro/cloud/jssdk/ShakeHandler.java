/*
 * Listens to the accelerometer after enableShake and treats the first reading stronger than the
 * threshold as a shake: it unregisters itself and answers "shakeEnable" true through the handler,
 * so one shake gives one answer. Without an accelerometer it answers false at once; disableShake
 * stops listening.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

/**
 * 网页要摇一摇：摇动一次后答复网页，不再监听
 */
public class ShakeHandler implements SensorEventListener {

    /** 超过重力加速度这么多算摇动 */
    private static final float SHAKE_ACCELERATION = 2.5f * SensorManager.GRAVITY_EARTH;

    private final Activity activity;
    private final Handler handler;

    public ShakeHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void enableShake() {
        SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            JsSdkAnswer.sendState(handler, "shakeEnable", false, null);
            return;
        }
        manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /** 离开网页时不再监听 */
    public void disableShake() {
        ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The magnitude includes gravity, so a phone at rest reads about 9.8 and the threshold is
        // about 24.5; a reading of (20, 10, 9.8) gives about 24.4 and is not a shake.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION) {
            ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
            JsSdkAnswer.sendState(handler, "shakeEnable", true, null);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
