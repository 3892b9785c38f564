/*
 * Robolectric tests for the standard detector screen and its splash: magnetometer events go in
 * through TestHost, and the readout text, progress bars, distance hint, beep player, vibrator,
 * snackbar and theme dialogs are checked. A magnetometer is added before every test, and feed
 * turns a target reading into a field value before sending it. The settings test passes state
 * between two activity instances through what the first one saves on pause. A premium theme choice
 * is followed through the unlock screen and back. Private fields and singletons are reached by
 * reflection where the screen offers no view to check.
 */
package com.calrenor.finderandmetaldetector.standardtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.finderandmetaldetector.PremiumRewarded;
import com.calrenor.finderandmetaldetector.R;
import com.calrenor.finderandmetaldetector.TestHost;

import meter.SensorSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StandardDetectorTest {

    /**
     * Added fresh in setUp for each test and used by feed and by the accuracy callbacks.
     */
    private Sensor magnetometer;

    @Before
    public void setUp() {
        TestHost.start();
        magnetometer = TestHost.addMagnetometer();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper, for example a dialog or snackbar shown
        // after a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Field vector length 50 with the default calibration gives a reading of 100. */
    private void feed(float reading) {
        // Halves the target, so feed(300) sends z = 150 and feed(5) sends 2.5.
        TestHost.feed(magnetometer, 0, 0, reading / 2);
    }

    @Test
    public void splashStartsTheDetectorAsksBillingAndConfirmsExit() {
        // The Openn button starts the standard detector, and the purchase button alone must not
        // write the "value" flag into "HayYaNahe".
        Splash_Activity splash = Robolectric.setupActivity(Splash_Activity.class);
        splash.findViewById(R.id.Openn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        splash.findViewById(R.id.purchaseButton).performClick();
        assertFalse(splash.getSharedPreferences("HayYaNahe", Context.MODE_PRIVATE).contains("value"));

        // Back opens an exit dialog: No dismisses it and keeps the splash open, and Yes finishes
        // it.
        splash.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.callNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.callYes).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void readingBecomesReadoutBarsAndDistance() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A reading of 100 shows with a leading space, fills the level bar to 26 and the gauge to
        // 5, and falls in the "< 60" distance band.
        feed(100);
        assertEquals(" 100.00", text(activity, R.id.valueDisplay));
        assertEquals("888.88", text(activity, R.id.shadowDisplay));
        assertEquals(26, ((ProgressBar) activity.findViewById(R.id.levelIndicator)).getProgress());
        assertEquals(5, ((ProgressBar) activity.findViewById(R.id.progressGauge)).getProgress());
        assertEquals("< 60", text(activity, R.id.tipText));
        // A second reading is fed after switching to imperial so the hint is recomputed for the
        // same band in the new units.
        activity.findViewById(R.id.imperialOption).performClick();
        feed(100);
        assertEquals("< 24", text(activity, R.id.tipText));
    }

    @Test
    public void distanceHintFollowsTheReadingBands() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Readings rise through four bands on one screen, and the hint narrows as the reading
        // grows.
        float[] readings = {5, 50, 170, 300};
        String[] hints = {"> 100", "< 100", "< 30", "< 10"};
        for (int i = 0; i < readings.length; i++) {
            feed(readings[i]);
            assertEquals(hints[i], text(activity, R.id.tipText));
            // A reading of 5 shows as "20.00", so at low readings the readout is not the raw
            // value.
            if (i == 0) {
                assertEquals("20.00", text(activity, R.id.valueDisplay));
            }
        }
    }

    @Test
    public void togglesAreExclusiveSavedOnPauseAndDriveBeepAndVibration() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // One click on each toggle turns sound off and switches units to imperial; each pair of
        // options must be mutually exclusive.
        activity.findViewById(R.id.soundToggle).performClick();
        activity.findViewById(R.id.imperialOption).performClick();
        assertTrue(activity.findViewById(R.id.soundOffOption).isSelected());
        assertFalse(activity.findViewById(R.id.soundOnOption).isSelected());
        assertTrue(activity.findViewById(R.id.imperialOption).isSelected());
        assertFalse(activity.findViewById(R.id.metricOption).isSelected());
        // Pause saves the choices, and the static flags are then forced to true so the next screen
        // must restore from what was saved, not from the statics.
        controller.pause();
        SensorSettings.soundEnabled = true;
        SensorSettings.metricEnabled = true;

        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        // Building the next screen overwrites the static sound flag with the saved value.
        assertFalse(SensorSettings.soundEnabled);
        assertTrue(next.findViewById(R.id.soundOffOption).isSelected());
        assertTrue(next.findViewById(R.id.imperialOption).isSelected());

        // Turns sound back on before the threshold checks.
        next.findViewById(R.id.soundToggle).performClick();
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(next);
        Vibrator vibrator = (Vibrator) next.getSystemService(Context.VIBRATOR_SERVICE);
        // A reading of 249 neither beeps nor vibrates, 300 does both, and dropping to 100 stops
        // the player, so the alarm threshold lies above 249 and at or below 300.
        feed(249);
        assertFalse(player.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        feed(300);
        assertTrue(player.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        feed(100);
        assertFalse(player.isPlaying());
    }

    @Test
    public void lowAccuracyOffersCalibrationTips() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Accuracy 3 is SensorManager's high status and shows no snackbar action; 1 is the low
        // status and shows a calibration snackbar whose action opens a dialog.
        activity.onAccuracyChanged(magnetometer, 3);
        idle();
        assertEquals(null, activity.findViewById(com.google.android.material.R.id.snackbar_action));
        activity.onAccuracyChanged(magnetometer, 1);
        idle();
        assertEquals("Calibrate your phone", text(activity, com.google.android.material.R.id.snackbar_text));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static RecyclerView openThemes(Activity activity) {
        activity.findViewById(R.id.themeButton).performClick();
        idle();
        RecyclerView themes = ShadowDialog.getLatestDialog().findViewById(R.id.rvThemes);
        // The list is measured and laid out by hand at 1000×300 so view holders exist for lookup
        // by adapter position.
        themes.measure(0, 0);
        themes.layout(0, 0, 1000, 300);
        return themes;
    }

    private static int toolbarColor(Activity activity) {
        // Reads the toolbar's solid background colour; the cast fails if the background is not a
        // ColorDrawable.
        return ((ColorDrawable) ((Toolbar) activity.findViewById(R.id.toolbar)).getBackground()).getColor();
    }

    @Test
    public void freeThemesApplyAtOnceAndPremiumOnesAreUnlocked() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView themes = openThemes(activity);
        assertEquals(5, themes.getAdapter().getItemCount());
        // Theme 1 is free: it applies without leaving the screen, shows after pause and resume,
        // and is saved as "1" under "standard" with matching row icons.
        themes.findViewHolderForAdapterPosition(1).itemView.performClick();
        controller.pause().resume();
        assertEquals(0xFF070400, toolbarColor(activity));
        assertEquals("1", activity.preferences.getString("standard", null));
        assertEquals(R.drawable.brown_icon_1,
                shadowOf(((ImageView) activity.findViewById(R.id.rowIcon1)).getDrawable()).getCreatedFromResId());

        // Theme 2 is premium: the screen finishes and hands the unlock screen its caller type and
        // theme number.
        openThemes(activity).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent premium = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumRewarded.class.getName(), premium.getComponent().getClassName());
        assertEquals("mainactivity", premium.getStringExtra("detectortype"));
        assertEquals(2, premium.getIntExtra("theamnumber", -1));
        assertTrue(activity.isFinishing());

        PremiumRewarded unlock = Robolectric.buildActivity(PremiumRewarded.class, premium).setup().get();
        unlock.findViewById(R.id.unlock_button).performClick();
        // One second after the unlock click, the unlock screen reopens the standard detector and
        // finishes, and a detector built from that intent wears theme 2's colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent back = shadowOf(unlock).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(unlock.isFinishing());
        assertEquals(0xFF363E57, toolbarColor(Robolectric.buildActivity(MainActivity.class, back).setup().get()));
    }

    @Test
    public void destroyReleasesTheBeepAndTheThemeReceiver() throws Exception {
        // sendBroadcast returns true only when a registered receiver matches, so the two calls
        // below show whether the theme receiver is registered before and after destroy.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null); // receivers of earlier tests' screens
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(controller.get());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        assertTrue(broadcasts.sendBroadcast(new Intent("quch be")));
        controller.pause().stop().destroy();
        assertFalse(broadcasts.sendBroadcast(new Intent("quch be")));
        // Destroy releases the beep player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        ShadowMediaPlayer.resetStaticState(); // no beep sound: the player is null
        // The full lifecycle must still run through without throwing.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void upClosesAnOpenSheetBeforeLeaving() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        openThemes(activity);
        // The first Up only closes the theme picker, and the second finishes the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(activity.themePicker.isShowing());
        assertFalse(activity.isFinishing());
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
