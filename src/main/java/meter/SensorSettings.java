/*
 * Three static flags, loaded from and saved to the "sensor_settings" preferences and read directly
 * by other code. Each flag is true until loadSettings runs. loadSettings overwrites all three
 * flags, using true for any key not yet stored. saveSettings writes all three with apply, which
 * updates memory at once and the disk later.
 */
package meter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The standard detector's unit, sound and vibrate choices, kept between launches.
 */
public class SensorSettings {

    /**
     * This class itself never reads this constant.
     */
    public static final float DEFAULT_CALIBRATION = 100f;

    public static boolean metricEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;

    public static void loadSettings(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sensor_settings", Context.MODE_PRIVATE);
        metricEnabled = prefs.getBoolean("metric", true);
        soundEnabled = prefs.getBoolean("sound", true);
        vibrateEnabled = prefs.getBoolean("vibrate", true);
    }

    public static void saveSettings(Context context) {
        context.getSharedPreferences("sensor_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("metric", metricEnabled)
                .putBoolean("sound", soundEnabled)
                .putBoolean("vibrate", vibrateEnabled)
                .apply();
    }
}
