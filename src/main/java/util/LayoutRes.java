/*
 * Static fields holding the layout ids of the detector, graph and loading screens, the glow
 * button, the header and the theme sheet.
 */
package util;

import com.calrenor.finderandmetaldetector.R;

public abstract class LayoutRes {

    public static int activityMain=R.layout.activity_detector,
    activityGraph=R.layout.activity_graph,
    activityLoading=R.layout.activity_loading,
    glowButton=R.layout.glow_button,
    header=R.layout.header,
    themeSheet=R.layout.theme_sheet;

}
