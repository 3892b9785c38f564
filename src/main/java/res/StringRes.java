/*
 * Static field holding the string resource id of the calibration help text.
 */
package res;

import com.calrenor.finderandmetaldetector.R;

public abstract class StringRes {

    public static int calibrationHelp=R.string.calibration_help;

}
