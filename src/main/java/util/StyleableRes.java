/*
 * Static field holding the GlowButton styleable attribute array.
 */
package util;

import com.calrenor.finderandmetaldetector.R;

public abstract class StyleableRes {

    public static int[] GlowButton=R.styleable.GlowButton;

}
