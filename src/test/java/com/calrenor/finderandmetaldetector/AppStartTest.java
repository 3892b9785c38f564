/*
 * Boots the app the way its launcher does and checks the first screen. After TestHost.start, the
 * test asserts that the application class is Pasa_N_Ac. It then resolves the package's launch
 * intent to an activity class, builds that activity and reads the language name from each row of
 * the list. The h800dp qualifier gives a tall screen; the list only has child views for rows that
 * fit, so all eight must fit for the assertion to see them in order.
 */
package com.calrenor.finderandmetaldetector;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.finderandmetaldetector.standardtype.adhelper.Pasa_N_Ac;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AppStartTest {

    /** Starts the app as its host does and prints what the first screen lists. */
    @Test
    public void launcherListsEightLanguages() throws Exception {
        TestHost.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calrenor.finderandmetaldetector");
        assertEquals(Pasa_N_Ac.class, RuntimeEnvironment.getApplication().getClass());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.language_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.language_name)).getText().toString());
        }
        // This only prints the title, the names and the next label; the assertion below is the
        // actual check.
        System.out.println(((TextView) activity.findViewById(R.id.title_text)).getText() + ": " + names
                + " [" + ((TextView) activity.findViewById(R.id.next_button)).getText() + "]");
        assertEquals(List.of("English", "हिन्दी", "Español", "Français", "Português", "Bahasa Indonesia", "العربية", "Deutsch"), names);
    }
}
