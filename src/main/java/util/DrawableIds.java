/*
 * Static fields holding drawable ids: five digital previews, five graph previews and five theme
 * backgrounds, each numbered 0 to 4, plus the on and off images of a toggle.
 */
package util;

import com.calrenor.finderandmetaldetector.R;

public abstract class DrawableIds {

    public static int digitalPreview0=R.drawable.digital_preview_0,
    digitalPreview1=R.drawable.digital_preview_1,
    digitalPreview2=R.drawable.digital_preview_2,
    digitalPreview3=R.drawable.digital_preview_3,
    digitalPreview4=R.drawable.digital_preview_4,
    graphPreview0=R.drawable.graph_preview_0,
    graphPreview1=R.drawable.graph_preview_1,
    graphPreview2=R.drawable.graph_preview_2,
    graphPreview3=R.drawable.graph_preview_3,
    graphPreview4=R.drawable.graph_preview_4,
    themeBackground0=R.drawable.theme_background_0,
    themeBackground1=R.drawable.theme_background_1,
    themeBackground2=R.drawable.theme_background_2,
    themeBackground3=R.drawable.theme_background_3,
    themeBackground4=R.drawable.theme_background_4,
    toggleOn=R.drawable.toggle_on,
    toggleOff=R.drawable.toggle_off;

}
