/*
 * Robolectric tests for the round-shaped detector screens, which start from the home screen, click
 * a button and build the activity whose launch intent that click recorded. Sensor readings go in
 * through TestHost, and results are read back from views, drawn canvases, the shadows of the sound
 * pool, wake lock and toasts, and private fields reached by reflection. The digital gauge posts
 * its frames to a surface holder, so one test swaps in a fake holder that queues posted canvases
 * while the test waits on them. The theme tests follow the chain from the sheet, through the
 * unlock screen where one applies, to the loading screen and back to the detector, checking the
 * extras and the saved preference passed along.
 */
package com.calrenor.finderandmetaldetector.roundshape;

import static java.util.concurrent.TimeUnit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.hardware.Sensor;
import android.media.SoundPool;
import android.view.*;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrenor.finderandmetaldetector.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.concurrent.*;

import app.detector.ViewFader;
import u2.Preferences;

/**
 * Runs under Robolectric with a 480×800 dp screen so the layouts used below get a fixed size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class RoundDetectorTest {

    /**
     * Every test needs the startup provider and the beep's media info before any screen is built.
     */
    @Before
    public void host() { TestHost.start(); }

    /** Taps a home screen button and builds the activity it starts. */
    static <T extends Activity> ActivityController<T> open(int button, Class<T> cls) {
        // The home screen is fully set up first; its click only records the next intent, which
        // open then builds from so the extras carry over.
        Activity home = Robolectric.buildActivity(com.calrenor.finderandmetaldetector.MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        return Robolectric.buildActivity(cls, next(home, cls)).setup();
    }

    static Intent next(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once when the click started a different screen than the one expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Looks only at fields declared on the object's own class, not inherited ones, so the name
     * must match a field of that exact class.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The host's surface: a new canvas per frame, one per 5 ms or so. */
    static class Host extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * The last size the gauge requested, written as "WxH".
         */
        String fixed;
        /**
         * Filled from whatever thread posts frames and drained by the test thread, hence a
         * blocking queue.
         */
        final BlockingQueue<Canvas> posted = new LinkedBlockingQueue<>();
        @Override public void setFixedSize(int w, int h) { fixed = w + "x" + h; }
        @Override public Canvas lockCanvas(Rect dirty) {
            // The interrupt is swallowed so that an interrupted caller still gets a canvas back.
            try { Thread.sleep(5); } catch (InterruptedException ignored) { }
            return new Canvas();
        }
        @Override public void unlockCanvasAndPost(Canvas canvas) { posted.add(canvas); }
        /** The first frame begun after this call. */
        ShadowLegacyCanvas nextFrame() throws InterruptedException {
            // A frame locked before this call may still be posted after the clear, so one posted
            // frame is discarded and the second is returned; each poll waits up to 5 seconds.
            posted.clear();
            posted.poll(5, SECONDS);
            return (ShadowLegacyCanvas) shadowOf(posted.poll(5, SECONDS));
        }
    }

    /**
     * Checks which of the two panels the screen chose and the toolbar title it set for that mode.
     */
    static void assertShows(MainActivity activity, int shown, int gone, String title) {
        assertEquals(View.VISIBLE, activity.findViewById(shown).getVisibility());
        assertEquals(View.GONE, activity.findViewById(gone).getVisibility());
        assertEquals(title, activity.toolbar.getTitle());
    }

    @Test
    public void digitalDrawsAveragedReadingAndBeeps() throws Exception {
        Sensor magnetometer = TestHost.addMagnetometer();
        var screen = open(R.id.digital_button, MainActivity.class);
        var activity = screen.get();
        assertShows(activity, R.id.digitalPanel, R.id.graphPanel, "Digital Metal Detector");
        var wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // Reaches the sound pool through the detector and its beep controller, then reports the
        // beep as loaded so the pool's load listener fires before any reading arrives.
        var pool = shadowOf((SoundPool) field(field(field(activity, "detector"), "beepController"), "soundPool"));
        pool.notifyResourceLoaded(R.raw.beep, true);

        // The gauge is the first callback registered on the surface view's holder, and the test
        // drives it directly with its own Host in place of a real surface.
        var gauge = shadowOf((SurfaceView) activity.findViewById(R.id.surfaceView))
                .getFakeSurfaceHolder().getCallbacks().iterator().next();
        Host host = new Host();
        gauge.surfaceCreated(host);
        // Reporting a 1082×1500 surface makes the gauge ask for an 812×812 fixed size; the next
        // call reports that square back, as the system would after resizing.
        gauge.surfaceChanged(host, 1, 1082, 1500);
        assertEquals("812x812", host.fixed);
        gauge.surfaceChanged(host, 1, 812, 812);
        try {
            // Lets queued main-thread work run before any reading is fed.
            idleMainLooper(1, SECONDS);
            // Readings of 200 and 232 average to (200 + 232) / 2 = 216, the text expected on the
            // next frame, and the beep must have played.
            TestHost.feed(magnetometer, 0, 0, 200);
            TestHost.feed(magnetometer, 0, 0, 232);
            assertTrue(pool.wasResourcePlayed(R.raw.beep));
            // The frame is taken after both readings were fed, so it must show their average.
            ShadowLegacyCanvas frame = host.nextFrame();
            assertEquals("216µT", frame.getDrawnTextEvent(0).text);
            assertTrue(frame.getDescription().contains("rotate -0.82")); // needle at log6(21.6) × 52 = 89.2°
            // For a reading of 216 the expected paint is red 255, green 255 - 216 = 39 and blue 0.
            assertEquals(Color.rgb(255, 255 - 216, 0), frame.getDrawnPathPaint(1).getColor()); // after the track
        } finally {
            // Runs in finally so the gauge is told its surface is gone even when an assertion
            // above fails.
            gauge.surfaceDestroyed(host);
        }
        // The wake lock follows the resumed state: it is released on pause, taken again on resume
        // and stays released after destroy.
        screen.pause();
        assertFalse(wakeLock.isHeld());
        screen.resume();
        assertTrue(wakeLock.isHeld());
        screen.pause().stop().destroy();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void digitalButtonsToggleAndNoSensorWarns() {
        MainActivity activity = open(R.id.digital_button, MainActivity.class).get();
        // No magnetometer is added in this test, so opening the screen shows the no-sensor toast.
        assertEquals(activity.getString(R.string.no_magnetometer), ShadowToast.getTextOfLatestToast());
        GlowButton glow = activity.findViewById(R.id.glowButton);
        // Sound starts enabled: the first click turns it off and shows toggle_off, and the second
        // turns it back on with toggle_on.
        for (int icon : new int[]{R.drawable.toggle_off, R.drawable.toggle_on}) {
            glow.performClick();
            assertEquals(icon == R.drawable.toggle_on, Preferences.get(activity).isSoundEnabled());
            assertEquals(icon, shadowOf(glow.getSrcImage().getDrawable()).getCreatedFromResId());
        }
        View rotate = activity.findViewById(R.id.orientationButton);
        rotate.performClick();
        int first = activity.getRequestedOrientation();
        rotate.performClick();
        // The two clicks switch between requested orientations whose values sum to -1; for
        // example, 0 after the first click requires -1 after the second.
        assertEquals(-1 - first, activity.getRequestedOrientation());
    }

    @Test
    public void graphNeedleTurnsWithEachReading() {
        Sensor magnetometer = TestHost.addMagnetometer();
        MainActivity activity = open(R.id.graph_button, MainActivity.class).get();
        assertShows(activity, R.id.graphPanel, R.id.digitalPanel, "Graph Metal Detector");
        View needle = activity.findViewById(R.id.needle);
        // A field of length 100 from (0, 60, 80) puts the needle at -35°, and length 200 at 65°,
        // so between these readings 100 µT turns it 100°.
        TestHost.feed(magnetometer, 0, 60, 80);
        assertEquals(-35f, needle.getRotation(), 0.01f);
        TestHost.feed(magnetometer, 0, 0, 200);
        assertEquals(65f, needle.getRotation(), 0.01f);
    }

    static RecyclerView openSheet(MainActivity activity) {
        activity.findViewById(R.id.themeButton).performClick();
        // Lets the sheet's show request run on the main looper before checking that it is showing.
        idleMainLooper();
        assertTrue(activity.bottomSheet.isShowing());
        return activity.bottomSheet.findViewById(R.id.themeList);
    }

    static void assertLoading(Intent intent, int theme) {
        // The theme goes out as the "theamnumber" extra and is also saved as a string under
        // "layout2" in the "theams" preferences.
        assertEquals(theme, intent.getIntExtra("theamnumber", -1));
        assertEquals("grapgh", intent.getStringExtra("detectortype"));
        assertEquals(String.valueOf(theme), RuntimeEnvironment.getApplication()
                .getSharedPreferences("theams", 0).getString("layout2", null));
    }

    @Test
    public void themesFreeRestartPremiumUnlocks() {
        MainActivity activity = open(R.id.graph_button, MainActivity.class).get();
        RecyclerView list = openSheet(activity);
        // The sheet lists five themes; item 1 is free, so it starts loading at once and finishes
        // the detector.
        assertEquals(5, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        assertLoading(next(activity, loading.class), 1);
        assertTrue(activity.isFinishing());

        activity = open(R.id.graph_button, MainActivity.class).get();
        // Item 3 is premium: the detector finishes and opens the unlock screen, whose unlock click
        // leads to loading with theme 3 once a one second wait has passed.
        openSheet(activity).getChildAt(3).performClick();
        assertTrue(activity.isFinishing());
        Activity rewarded = Robolectric.buildActivity(PremiumRewarded.class, next(activity, PremiumRewarded.class)).setup().get();
        rewarded.findViewById(R.id.unlock_button).performClick();
        idleMainLooper(1, SECONDS);
        assertLoading(next(rewarded, loading.class), 3);
    }

    @Test
    public void backAndUpCloseSheetFirst() {
        MainActivity activity = open(R.id.digital_button, MainActivity.class).get();
        openSheet(activity);
        // Back and Up first close an open sheet; only an Up with no sheet open finishes the
        // screen.
        activity.onBackPressed();
        assertFalse(activity.bottomSheet.isShowing());
        openSheet(activity);
        var up = new RoboMenuItem(android.R.id.home);
        activity.onOptionsItemSelected(up);
        assertFalse(activity.bottomSheet.isShowing() || activity.isFinishing());
        activity.onOptionsItemSelected(up);
        assertTrue(activity.isFinishing());
    }

    /** Free themes: loading finishes and ends the ad flow; 2-4: it stays as the ad's host. */
    @Test
    public void loadingReopensDetectorAfterOneSecond() {
        for (int theme : new int[]{3, 1}) {
            var replaced = Robolectric.buildActivity(Activity.class).setup().get();
            // Registers a screen with AdManager so the test can see whether loading finishes it.
            AdManager.getInstance().start(replaced);
            var screen = Robolectric.buildActivity(loading.class, new Intent()
                    .putExtra("detectortype", "digital").putExtra("theamnumber", theme)).setup().get();
            // At 500 ms nothing has started yet; by 1.5 s the detector is reopened with the same
            // detector type.
            idleMainLooper(500, MILLISECONDS);
            assertNull(shadowOf(screen).getNextStartedActivity());
            idleMainLooper(1, SECONDS);
            assertEquals("digital", next(screen, MainActivity.class).getStringExtra("detectortype"));
            assertEquals(theme == 1, screen.isFinishing());
            assertEquals(theme == 1, replaced.isFinishing());
        }
    }

    @Test
    public void gaugePanelIsScreenWideSquareAndReadsWhileResumed() {
        Sensor magnetometer = TestHost.addMagnetometer();
        // The gauge button opens a separate activity class that reuses the digitalPanel and needle
        // ids.
        var screen = open(R.id.gauge_button, graphActivity.class);
        View panel = screen.get().findViewById(R.id.digitalPanel);
        // The panel takes the full display width and an equal height.
        assertEquals(panel.getResources().getDisplayMetrics().widthPixels, panel.getWidth());
        assertEquals(panel.getWidth(), panel.getHeight());
        View needle = screen.get().findViewById(R.id.needle);
        TestHost.feed(magnetometer, 0, 0, 200);
        assertEquals(65f, needle.getRotation(), 0.01f);
        // After pause, a reading of length 100 leaves the needle at 65°, so readings move it only
        // while the screen is resumed.
        screen.pause();
        TestHost.feed(magnetometer, 0, 60, 80);
        assertEquals(65f, needle.getRotation(), 0.01f);
    }

    @Test
    public void glowFadesWhileVisibleOnly() throws Exception {
        // ViewFader is a singleton whose running flag survives from test to test, so the flag is
        // reset before this screen starts its fade.
        Field running = ViewFader.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(ViewFader.getInstance(), false); // Robolectric drops the pending tick between tests
        GlowButton glow = open(R.id.digital_button, MainActivity.class).get().findViewById(R.id.glowButton);
        ImageView image = glow.getGlowImage();
        float alpha = image.getAlpha();
        // Within 80 ms the glow's alpha has moved; once the button is GONE, the alpha stays fixed
        // for 400 ms.
        idleMainLooper(80, MILLISECONDS);
        assertNotEquals(alpha, image.getAlpha(), 0.001f);
        glow.setVisibility(View.GONE);
        alpha = image.getAlpha();
        idleMainLooper(400, MILLISECONDS);
        assertEquals(alpha, image.getAlpha(), 0f);
    }
}
