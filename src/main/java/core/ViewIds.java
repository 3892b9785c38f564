/*
 * Static fields holding the view ids that the language selection and instruction screens look up.
 */
package core;

import com.calrenor.finderandmetaldetector.R;

public abstract class ViewIds {

    public static int back_button=R.id.back_button,
    check_image=R.id.check_image,
    flag_image=R.id.flag_image,
    language_name=R.id.language_name,
    language_recycler_view=R.id.language_recycler_view,
    next_button=R.id.next_button,
    title_text=R.id.title_text;

}
