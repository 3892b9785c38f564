/*
 * Pulses the alpha of every registered ImageView in step, on the main thread, through one shared
 * instance. Each 80 ms tick moves alpha by 0.025 and reverses at 0 or 1, so one sweep takes about
 * 40 ticks, or 3.2 s.
 */
package app.detector;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewFader {

	private final Runnable fadeRunnable = new Runnable() {
		public void run() {

			int size = views.size();

			// Once the list is empty the loop stops rescheduling and clears running, so the next
			// addView restarts it.
			if (size > 0) {
				running = true;
				step(size);
				handler.postDelayed(fadeRunnable, 80);
			} else {
				running = false;
			}

		}
	};

	private static final ViewFader instance = new ViewFader();

	private boolean running;

	private Handler handler;

	private float alpha;
	private float alphaStep = 1f;

	private final List views = new ArrayList();

	private ViewFader() { }

	public static ViewFader getInstance() {
		return instance;
	}

	private void step(int size) {
		alpha += 0.025f * alphaStep;
		if (alpha >= 1f || alpha <= 0f) {
			alphaStep *= -1;
		}
		for (int i = 0; i < size; i++) {
			ImageView v = (ImageView)views.get(i);
			v.setAlpha(alpha);
		}
	}

	private void scheduleFade() {
		running = true;
		handler.postDelayed(fadeRunnable, 80);
	}

	public void addView(ImageView v) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		if (!views.contains(v)) {
			views.add(v);
		}
		if (!running) {
			scheduleFade();
		}
	}

	public void removeView(ImageView v) {
		views.remove(v);
	}
}
