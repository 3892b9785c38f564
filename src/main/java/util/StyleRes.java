/*
 * Static field holding the style resource id of the bottom sheet theme.
 */
package util;

import com.calrenor.finderandmetaldetector.R;

public abstract class StyleRes {

    public static int bottomSheetTheme=R.style.BottomSheetTheme;

}
