/*
 * Static fields holding the drawable ids for five layout themes, numbered 0 to 4. Each theme has
 * its own background and needle; themes 0 and 1 have their own faces, and themes 2, 3 and 4 share
 * one face.
 */
package u2;

import com.calrenor.finderandmetaldetector.R;

public abstract class DrawableIds {

    public static int backgroundLayout0=R.drawable.background_layout_0,
    backgroundLayout1=R.drawable.background_layout_1,
    backgroundLayout2=R.drawable.background_layout_2,
    backgroundLayout3=R.drawable.background_layout_3,
    backgroundLayout4=R.drawable.background_layout_4,
    faceLayout0=R.drawable.face_layout_0,
    faceLayout1=R.drawable.face_layout_1,
    faceLayout234=R.drawable.face_layout_234,
    needleLayout0=R.drawable.needle_layout_0,
    needleLayout1=R.drawable.needle_layout_1,
    needleLayout2=R.drawable.needle_layout_2,
    needleLayout3=R.drawable.needle_layout_3,
    needleLayout4=R.drawable.needle_layout_4;

}
