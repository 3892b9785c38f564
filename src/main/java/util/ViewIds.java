/*
 * Static fields holding thirteen view ids, covering panels, buttons, images, a surface view, the
 * theme list and the toolbar.
 */
package util;

import com.calrenor.finderandmetaldetector.R;

public abstract class ViewIds {

    public static int closeButton=R.id.close_button,
    digitalPanel=R.id.digitalPanel,
    glowButton=R.id.glowButton,
    glowImage=R.id.glowImage,
    graphPanel=R.id.graphPanel,
    mainContainer=R.id.mainContainer,
    orientationButton=R.id.orientationButton,
    srcImage=R.id.srcImage,
    surfaceView=R.id.surfaceView,
    themeBackground=R.id.themeBackground,
    themeButton=R.id.themeButton,
    themeList=R.id.themeList,
    toolbar=R.id.toolbar;

}
