/*
 * Reads and writes the round detector's settings in the "detector" preferences; each call to get
 * returns a new wrapper. Only two values are stored: the sound switch, which defaults to the
 * DetectorSettings value, and the sensor-saved flag, which defaults to false. The threshold, beep
 * sound and sensor delay are fixed at 100, the default beep resource and SENSOR_DELAY_GAME.
 */
package u2;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;

import app.detector.DetectorSettings;

/**
 * The round detector's settings; its glow button turns the beeper's sound on and off.
 */
public class Preferences {

    private static final DetectorSettings DEFAULTS = new DetectorSettings();

    private final SharedPreferences prefs;

    private Preferences(Context context) {
        prefs = context.getSharedPreferences("detector", Context.MODE_PRIVATE);
    }

    public static Preferences get(Context context) {
        return new Preferences(context);
    }

    /**
     * Readings above 100 µT, about twice the Earth's field, beep.
     */
    public float getThreshold() {
        return 100f;
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("soundEnabled", DEFAULTS.soundEnabled);
    }

    public void setSoundEnabled(boolean enabled) {
        // apply updates the in-memory value at once, so the next isSoundEnabled call sees it even
        // before the disk write.
        prefs.edit().putBoolean("soundEnabled", enabled).apply();
    }

    public int getBeepSound() {
        return DEFAULTS.beepSound.resId;
    }

    public boolean isSensorSaved() {
        return prefs.getBoolean("sensorSaved", false);
    }

    public void setSensorSaved(boolean saved) {
        prefs.edit().putBoolean("sensorSaved", saved).apply();
    }

    public int getSensorDelay() {
        return SensorManager.SENSOR_DELAY_GAME;
    }
}
