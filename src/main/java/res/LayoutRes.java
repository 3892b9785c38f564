/*
 * Static fields holding the standard screen, header and theme picker sheet layout ids.
 */
package res;

import com.calrenor.finderandmetaldetector.R;

public abstract class LayoutRes {

    public static int activityMain=R.layout.activity_standard,
    header=R.layout.header,
    themePickerSheet=R.layout.theme_picker_sheet;

}
