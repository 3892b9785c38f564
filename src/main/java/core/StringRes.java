/*
 * Static fields holding the string ids of the eight language names and the select_language and
 * next strings.
 */
package core;

import com.calrenor.finderandmetaldetector.R;

public abstract class StringRes {

    public static int english=R.string.english,
    hindi=R.string.hindi,
    spanish=R.string.spanish,
    french=R.string.french,
    portuguese=R.string.portuguese,
    indonesian=R.string.indonesian,
    arabic=R.string.arabic,
    german=R.string.german,
    select_language=R.string.select_language,
    next=R.string.next;

}
