/*
 * Turns the needle image in the activity's layout by setRotation(min(value, 270) − 135). For
 * example, 150 gives 15°, and anything above 270 stays at 135°.
 */
package app.detector;

import android.app.Activity;
import android.widget.ImageView;

import com.calrenor.finderandmetaldetector.R;

/**
 * The graph panel's needle: 0 to 270 µT sweep it from -135° to 135°.
 */
public class NeedleView {

    public enum SensorType { MAGNETIC_FIELD_VECTORS }

    public enum FilterMode { NORMAL }

    private final ImageView needle;

    public NeedleView(Activity activity, int drawableId) {
        needle = activity.findViewById(R.id.needle);
        needle.setImageResource(drawableId);
    }

    public void update(float[] values, float value) {
        needle.setRotation(Math.min(value, 270f) - 135f);
    }
}
