/*
 * Detects a phone shake on the accelerometer and, after enough strong readings close together,
 * asks the server for a self-debug session. It is active only when the SdkConfig has debug on. As
 * an EventSink it registers the sensor on bas_startup or bas_resume and unregisters it on
 * bas_suspend. A successful reply with body code 0 sets debugRequested, which blocks further
 * requests until unregistering clears it.
 */
package com.calbedor.ta.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.calbedor.ta.SdkConfig;
import com.calbedor.ta.a.http.HttpClient;
import com.calbedor.ta.a.http.HttpResponse;
import com.calbedor.ta.core.util.Logger2;
import com.calbedor.ta.core.util.SystemUtil;
import com.calbedor.ta.entity.TRSAppEvent;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeDetector implements SensorEventListener, EventSink, ConfigListener {
  /**
   * Strong readings in the current burst, counted from 0 for the first one.
   */
  private int shakeCount = 0;
  private long lastShakeTime = 0;
  private boolean debugRequested;
  private boolean enabled;

  public ShakeDetector(SdkConfig config) {
    onConfigChanged(config);
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
    // x,y,z : accelerations of the Earth's gravity.
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    float threshold = 17.0F;
    // A reading counts only when some axis exceeds 17 m/s² in magnitude.
    if (Math.abs(x) <= threshold && Math.abs(y) <= threshold && Math.abs(z) <= threshold) return;
    long now = System.currentTimeMillis();
    // if the shaking occurs more than 1 sec later, should restart the detection statistics
    if (now - lastShakeTime > 1000) {
      shakeCount = 0;
    } else {
      shakeCount++;
    }
    lastShakeTime = now;
    // The counter resets only when a request is sent.
    if (shakeCount >= 4 && !debugRequested) {
      shakeCount = 0;
      sendSelfDebugRequest();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // do nothing
  }

  /**
   * onConfigChanged calls this when disabled, including from the constructor, so AppContext must
   * already be initialised. Clearing debugRequested lets a later foreground period send a fresh
   * request.
   */
  private void unregisterSensor() {
    SensorManager sensors = (SensorManager) AppContext.getInstance().getAppContext().getSystemService(
        Context.SENSOR_SERVICE);
    if (sensors != null) {
      Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (sensor != null) {
        sensors.unregisterListener(this, sensor);
      }
    }
    debugRequested = false;
  }

  private void sendSelfDebugRequest() {
    // send self debug request
    final AppContext appContext = AppContext.getInstance();
    String model = Build.MODEL;
    String name = SystemUtil.getDeviceName(appContext.getAppContext());
    Logger2.info("send self debug request. model: " + model + " name: " + name);
    // The call is asynchronous; debugRequested changes only inside the callback.
    Services.getApiClient().sendSelfDebug(appContext.getMpId(), appContext.getUuid(), model, name, new HttpClient.Callback() {
      @Override
      public void onFailure(Exception e) {
        Logger2.warn("send self debug request error.", e);
      }

      @Override
      public void onResponse(HttpURLConnection connection, HttpResponse response) throws JSONException {
        Logger2.info("response for request of self debug. = " + response.toString());
        if (response.isSuccessful()) {
          // Parses the response text as JSON and reads its body object. A missing body or a
          // nonzero code leaves debugRequested false, and a JSONException propagates out of
          // onResponse.
          JSONObject res = new JSONObject(response.toString()).optJSONObject("body");
          if (res != null && res.optInt("code") == 0) {
            debugRequested = true;
          }
        }
      }
    });
  }

  @Override public void handleEvent(TRSAppEvent event) {
    // While disabled, lifecycle events neither register nor unregister the sensor.
    if (!enabled) return;
    String type = event.type();
    if (type.equals("bas_startup") || type.equals("bas_resume")) {
      registerSensor();
    } else if (type.equals("bas_suspend")) {
      unregisterSensor();
    }
  }

  @Override public void onConfigChanged(SdkConfig config) {
    // A null config counts as disabled.
    enabled = config != null && config.isDebug();
    if (!enabled) {
      unregisterSensor();
    }
  }

  private void registerSensor() {
    SensorManager sensors = (SensorManager) AppContext.getInstance().getAppContext().getSystemService(
        Context.SENSOR_SERVICE);
    if (sensors != null) {
      Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (sensor != null) {
        // Readings at SENSOR_DELAY_UI rate arrive in onSensorChanged above.
        sensors.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
      }
    }
  }
}
