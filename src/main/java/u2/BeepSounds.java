/*
 * Static fields holding the raw resource ids of five beep sounds.
 */
package u2;

import com.calrenor.finderandmetaldetector.R;

public abstract class BeepSounds {

    public static int beep=R.raw.beep,
    beep2=R.raw.beep_2,
    chinaBeepShort=R.raw.china_beep_short,
    springBeep=R.raw.spring_beep,
    ufoBeep=R.raw.ufo_beep;

}
