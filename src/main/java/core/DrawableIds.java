/*
 * Static fields holding the drawable resource ids of eight language flag images.
 */
package core;

import com.calrenor.finderandmetaldetector.R;

public abstract class DrawableIds {

    public static int flag_english=R.drawable.flag_english,
    flag_hindi=R.drawable.flag_hindi,
    flag_spanish=R.drawable.flag_spanish,
    flag_french=R.drawable.flag_french,
    flag_portuguese=R.drawable.flag_portuguese,
    flag_indonesian=R.drawable.flag_indonesian,
    flag_arabic=R.drawable.flag_arabic,
    flag_german=R.drawable.flag_german;

}
