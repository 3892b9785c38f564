/*
 * Checks three detector rules under Robolectric. The moving average covers the last five readings.
 * The gauge angle follows a clamped curve. The beeper sounds only above the threshold, with gaps
 * that shrink as the level rises. Private members are reached through reflection, so renaming
 * computeAngle or soundPool breaks these tests even though no public API changes.
 */
package app.detector;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.media.SoundPool;

import com.calrenor.finderandmetaldetector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.lang.reflect.*;

import u2.Preferences;

@RunWith(RobolectricTestRunner.class)
public class DetectorRulesTest {

    @Test
    public void averageOfLastFiveReadings() {
        MovingAverage average = new MovingAverage();
        for (float level : new float[]{10, 20, 30}) average.add(level);
        // After three readings the average is 60 / 3 = 20, so it divides by the number of readings
        // so far, not always by five.
        assertEquals(20, average.getAverage(), 0);
        for (float level : new float[]{40, 50, 110}) average.add(level);
        // The remaining 20 + 30 + 40 + 50 + 110 = 250, divided by five, gives 50.
        assertEquals(50, average.getAverage(), 0); // 10 has left the window
    }

    @Test
    public void gaugeAngleIsLogSixClampedAtSix() throws Exception {
        GaugeSurface gauge = new GaugeSurface(RuntimeEnvironment.getApplication());
        Method angle = GaugeSurface.class.getDeclaredMethod("computeAngle", float.class);
        angle.setAccessible(true);
        // These checks pin the curve: 10 gives 0, 360 gives 104, and −40 gives the same angle as
        // 6, so inputs at or below 6 are clamped.
        assertEquals(0f, (float) angle.invoke(gauge, 10f), 1e-4f);
        assertEquals(104f, (float) angle.invoke(gauge, 360f), 1e-3f);
        assertEquals(angle.invoke(gauge, 6f), angle.invoke(gauge, -40f));
    }

    @Test
    @Config(instrumentedPackages = "app.detector") // System.currentTimeMillis follows the looper
    public void beepsAboveThresholdSpacedByLevel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BeepPlayer beeper = new BeepPlayer(activity);
        Field pool = BeepPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(beeper));
        // The shadow pool only records playbacks of a resource that has been reported as loaded.
        sounds.notifyResourceLoaded(R.raw.beep, true);
        // {wait ms, level, sound on, beeps}: gap (3.2 − log10 level) × 350 ms: 70 ms at 1000, 315 at 200
        int[][] steps = {{2000, 100, 1, 0}, {0, 1000, 1, 1}, {60, 1000, 1, 1}, {20, 1000, 1, 2},
                {300, 200, 1, 2}, {30, 200, 1, 3}, {2000, 1000, 0, 3}};
        // Trace of the steps: level 100 does not beep; 1000 beeps at once (1). After 60 ms it is
        // still inside the 70 ms gap, but 20 ms later it beeps again (2). At level 200 the gap
        // becomes 315 ms, so 300 ms is too early and 330 ms beeps (3). With sound off, even 2000
        // ms later nothing plays.
        for (int[] step : steps) {
            Preferences.get(activity).setSoundEnabled(step[2] == 1);
            // Idling the main looper moves the clock forward by the step's wait, and that clock is
            // what the beeper's spacing is measured against.
            idleMainLooper(step[0], MILLISECONDS);
            beeper.onLevel(step[1]);
            assertEquals(step[3], sounds.getResourcePlaybacks(R.raw.beep).size());
        }
    }
}
