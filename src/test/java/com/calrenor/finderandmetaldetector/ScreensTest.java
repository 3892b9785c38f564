/*
 * Drives the app's screens under Robolectric: language selection, the home buttons, the timed
 * close of the thanks screen, the instruction back button and the premium screen. setUp runs
 * TestHost.start before each test. Taps go through performClick, and the launched screen is read
 * from the shadow's next started activity.
 */
package com.calrenor.finderandmetaldetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.finderandmetaldetector.instructions.Instruction;
import com.calrenor.finderandmetaldetector.intro.LanguageSelectionActivity;
import com.calrenor.finderandmetaldetector.roundshape.graphActivity;
import com.calrenor.finderandmetaldetector.standardtype.Splash_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ScreensTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    /**
     * Returns null when the click started no activity, and the unknown-language test relies on
     * that.
     */
    private static Intent clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Encodes the checked rows as digits of their 1-based positions. Only row 0 checked gives 1,
     * only row 2 gives 3, rows 0 and 2 together would give 13, and none gives 0. Rows that are not
     * laid out as children are not counted.
     */
    private static int checkedRows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.language_recycler_view);
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.check_image).getVisibility() == View.VISIBLE) {
                checked = checked * 10 + i + 1;
            }
        }
        return checked;
    }

    @Test
    public void languageTapMovesTheCheckAndNextSavesAndOpensHome() {
        Locale before = Locale.getDefault();
        Activity activity = Robolectric.setupActivity(LanguageSelectionActivity.class);
        assertEquals(1, checkedRows(activity));
        RecyclerView list = activity.findViewById(R.id.language_recycler_view);
        // Row 2 is Español in the launcher order, which is why "es" is expected below.
        list.getChildAt(2).performClick();
        // Measuring and laying the list out again makes the visible rows reflect the tap before
        // their check images are read.
        list.measure(0, 0);
        list.layout(0, 0, 320, 800);
        assertEquals(3, checkedRows(activity));

        Intent next = clickAndNext(activity, R.id.next_button);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Next changes the process-wide default locale, so the previous one is restored here to
        // keep later tests unaffected.
        assertEquals("es", Locale.getDefault().getLanguage());
        Locale.setDefault(before);
        android.content.SharedPreferences prefs = activity.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        // Next stores the same language code under both keys.
        assertEquals("es", prefs.getString("selected_language", null));
        assertEquals("es", prefs.getString("app_language", null));
    }

    @Test
    public void savedLanguageIsPreselectedAndAnUnknownOneSelectsNone() {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        // commit writes the value synchronously, so it is in place before the activity reads it.
        prefs.edit().putString("selected_language", "fr").commit();
        // "fr" is the fourth language, so row 3 is the checked one and gives 4.
        assertEquals(4, checkedRows(Robolectric.setupActivity(LanguageSelectionActivity.class)));

        prefs.edit().putString("selected_language", "xx").commit();
        Activity activity = Robolectric.setupActivity(LanguageSelectionActivity.class);
        assertEquals(0, checkedRows(activity));
        // With nothing selected, next starts no screen and the selection screen stays open.
        assertNull(clickAndNext(activity, R.id.next_button));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeButtonsOpenEachScreenAndBackSaysThanks() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Each row lists a button id, the activity it must start, and the expected "detectortype"
        // extra, or null where none is set.
        Object[][] targets = {
                {R.id.standard_button, Splash_Activity.class, null},
                {R.id.digital_button, com.calrenor.finderandmetaldetector.roundshape.MainActivity.class, "digital"},
                {R.id.graph_button, com.calrenor.finderandmetaldetector.roundshape.MainActivity.class, "grapgh"},
                {R.id.gauge_button, graphActivity.class, null},
                {R.id.instruction_button, Instruction.class, null},
                {R.id.premium_button, premiumActivity.class, null}};
        for (Object[] target : targets) {
            Intent intent = clickAndNext(home, (Integer) target[0]);
            assertEquals(((Class<?>) target[1]).getName(), intent.getComponent().getClassName());
            assertEquals(target[2], intent.getStringExtra("detectortype"));
        }
        home.onBackPressed();
        assertEquals(Thanks.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void thanksClosesItselfAfterTwoSeconds() {
        Activity thanks = Robolectric.setupActivity(Thanks.class);
        // Thanks must finish after 2000 ms: it is still open at 1900 ms and finishing after
        // another 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(thanks.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void instructionBackButtonFinishes() {
        Activity instruction = Robolectric.setupActivity(Instruction.class);
        instruction.findViewById(R.id.back_button).performClick();
        assertTrue(instruction.isFinishing());
    }

    @Test
    public void premiumBuyIsAnsweredUnpaidAndCloseFinishes() {
        premiumActivity premium = Robolectric.setupActivity(premiumActivity.class);
        premium.binding.buyButton.performClick();
        // A buy tap leaves no "value" key in the "HayYaNahe" preferences, which this test treats
        // as the unpaid outcome.
        assertFalse(premium.getSharedPreferences("HayYaNahe", Context.MODE_PRIVATE).contains("value"));
        premium.binding.closeButton.performClick();
        assertTrue(premium.isFinishing());
    }
}
