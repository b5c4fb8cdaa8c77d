/*
 * Only holds each stream's sensor manager, sensor, listener and sampling period; unlike the
 * plug-in's handlers, nothing here registers or unregisters a listener with the sensor manager.
 */
package app.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Stand-in for the sensors plug-in: one stream handler per sensor it streams.
 */
public final class SensorsPlugin {
    public final StreamHandler accelerometerStreamHandler;
    public final StreamHandler gyroscopeStreamHandler;
    public final StreamHandler userAccelStreamHandler;
    public final StreamHandler magnetometerStreamHandler;

    public SensorsPlugin(SensorManager sensorManager) {
        accelerometerStreamHandler = new StreamHandler(sensorManager, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        gyroscopeStreamHandler = new StreamHandler(sensorManager, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
        userAccelStreamHandler = new StreamHandler(sensorManager, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION));
        magnetometerStreamHandler = new StreamHandler(sensorManager, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
    }

    /** A sensor stream: its listener while someone listens, registered at samplingPeriod µs. */
    public static final class StreamHandler {
        public final SensorManager sensorManager;
        public final Sensor sensor;
        public SensorEventListener listener;
        public int samplingPeriod = SensorManager.SENSOR_DELAY_NORMAL;

        public StreamHandler(SensorManager sensorManager, Sensor sensor) {
            this.sensorManager = sensorManager;
            this.sensor = sensor;
        }
    }
}
