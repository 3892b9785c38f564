/*
 * Static fields holding the layout ids of the instruction, language selection, premium and thanks
 * screens, plus a language row.
 */
package core;

import com.calrenor.finderandmetaldetector.R;

public abstract class LayoutRes {

    public static int activity_instruction=R.layout.activity_instruction,
    activity_language_selection=R.layout.activity_language_selection,
    activity_premium=R.layout.activity_premium,
    activity_thanks=R.layout.activity_thanks,
    item_language=R.layout.item_language;

}
