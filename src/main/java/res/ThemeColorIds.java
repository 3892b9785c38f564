/*
 * Static field holding the colour resource id of the snackbar action.
 */
package res;

import com.calrenor.finderandmetaldetector.R;

public abstract class ThemeColorIds {

    public static int snackbarAction=R.color.snackbar_action;

}
