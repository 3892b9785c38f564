package meter;

import android.view.View;
import android.widget.SeekBar;

/**
 * The calibration factor is the position of its seek bar, so the user adjusts it there.
 */
public class SensorCalibrator {

    private final SeekBar seekBar;

    public SensorCalibrator(View view) {
        seekBar = (SeekBar) view;
    }

    public float getFactor() {
        return seekBar.getProgress();
    }

    public void setFactor(float factor) {
        seekBar.setProgress(Math.round(factor));
    }
}
