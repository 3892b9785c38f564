/*
 * Static helpers shared by the detector tests. start must run before any screen is built: it sets
 * up the androidx startup provider and registers media info for the beep resource so a player can
 * load it. addMagnetometer adds a magnetic-field sensor to the shadow sensor manager, and feed
 * sends one three-axis event for that sensor to the listeners registered for it.
 */
package com.calrenor.finderandmetaldetector;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.startup.InitializationProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** Plays the host's part: the startup provider, the beep's media info and the magnetometer. */
public final class TestHost {

    public static void start() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.calrenor.finderandmetaldetector.androidx-startup");
        // The info gives the beep a duration of 100 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.calrenor.finderandmetaldetector/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    public static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    public static Sensor addMagnetometer() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors()).addSensor(sensor);
        return sensor;
    }

    public static void feed(Sensor sensor, float x, float y, float z) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build());
    }
}
