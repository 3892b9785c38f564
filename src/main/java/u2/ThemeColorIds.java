/*
 * Static fields holding the colour resource ids of layouts 2 and 3.
 */
package u2;

import com.calrenor.finderandmetaldetector.R;

public abstract class ThemeColorIds {

    public static int layout2Color=R.color.layout2_color,
    layout3Color=R.color.layout3_color;

}
