/*
 * Samples the gravity sensor from a process-wide singleton and turns the last reading into a
 * comma-separated triple of rounded angles. Construction registers a listener with a 60 ms period
 * that overwrites three shared float fields on each event. getOrientation unregisters that
 * listener and formats the fields, so the values stop updating after the first call and later
 * calls return the same snapshot.
 */
package com.base.deviceutils.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OritensionHelper {
  /* 传感器管理 */
  private SensorManager sensorManager = null;
  /**
   * -1 marks "no reading yet"; only angleX is tested against it.
   */
  private float angleX = -1, angleY = -1, angleZ = -1;
  private SensorEventListener sensorEventListener;
  private Context context;


  /**
   * Volatile so the double-checked locking in getInstance publishes a fully constructed object to
   * other threads.
   */
  private static volatile OritensionHelper INSTANCE = null;

  private OritensionHelper(Context context) {
    // Keeps the application context, so the singleton does not hold on to an Activity that was
    // passed in.
    this.context = context.getApplicationContext();
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    registerGravitySensor();
  }

  /**
   * 延迟加载单例获取单例
   */
  public static OritensionHelper getInstance(Context context) {
    if (INSTANCE == null) {
      synchronized (OritensionHelper.class) {
        if (INSTANCE == null) {
          // Only the first caller's context is used; contexts passed later are ignored.
          INSTANCE = new OritensionHelper(context);
        }
      }
    }
    return INSTANCE;
  }



  /**
   * Returns "unknown" when no sensor event arrived before this call, for example on a device with
   * no gravity sensor.
   */
  public String getOrientation() {
    // 取消注册重力传感器
    unRegisterGravitySensor();
    // 获取角度
    if (angleX != -1) {
      return getAngle(angleX) + "," + getAngle(angleY) + "," + getAngle(angleZ);
    }
    return "unknown";
  }

  /**
   * 注册重力加速度 sensor.
   */
  private void registerGravitySensor() {
    try {
      if (sensorManager == null) {
        return;
      }
      // Devices without a gravity sensor get no listener, and the angles stay at -1.
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
      if (sensor == null) {
        return;
      }

      sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
          angleX = event.values[0];
          angleY = event.values[1];
          angleZ = event.values[2];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
      };

      // 重力传感器测试频率
      int samplingPeriodUs = 60 * 1000;
      // The period is given in microseconds, so 60 * 1000 means 60 ms between samples.
      sensorManager.registerListener(sensorEventListener, sensor, samplingPeriodUs);
    } catch (Exception e) {

    }
  }

  private void unRegisterGravitySensor() {
    try {
      if (sensorManager != null && sensorEventListener != null) {
        sensorManager.unregisterListener(sensorEventListener);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Maps a gravity component in m/s² to degrees. 0.980665 is one tenth of standard gravity, so the
   * value is rounded to tenths of g and each tenth counts as 18 degrees. For example, 9.80665
   * becomes 10 and then 180; 4.9 becomes 5 and then 90.
   */
  private String getAngle(float gravity) {
    /* Math.abs(取绝对值) */
    /* Math.round*,将angle浮点数进行四舍五入 */
    double gravityAbs = Math.abs(gravity);
    long angle = Math.round(gravityAbs / 0.980665);
    angle = angle * 18L;
    return String.valueOf(angle);
  }
}
