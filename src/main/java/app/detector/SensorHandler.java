package app.detector;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Turns each magnetometer reading into its field strength, the length of the x, y, z vector.
 */
public class SensorHandler implements SensorEventListener {

    private OrientationListener listener;

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD && listener != null) {
            float[] v = event.values;
            listener.onSensorChanged((float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]), v);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
