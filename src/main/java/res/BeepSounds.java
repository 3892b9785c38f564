/*
 * Static field holding the raw resource id of the beep sound.
 */
package res;

import com.calrenor.finderandmetaldetector.R;

public abstract class BeepSounds {

    public static int beep=R.raw.beep;

}
