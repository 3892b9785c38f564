/*
 * Turns a warning code into a long toast; only code 5, NO_MAGNETOMETER, shows anything, and other
 * codes do nothing.
 */
package app.detector;

import android.app.Activity;
import android.widget.Toast;

import com.calrenor.finderandmetaldetector.R;

public class Warnings {

    public static final int NO_MAGNETOMETER = 5;

    public static void showWarning(int code, Activity activity) {
        if (code == NO_MAGNETOMETER) {
            Toast.makeText(activity, R.string.no_magnetometer, Toast.LENGTH_LONG).show();
        }
    }
}
