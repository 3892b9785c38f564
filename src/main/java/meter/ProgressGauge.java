package meter;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows its progress on a progress bar; the layout sets the bar's maximum.
 */
public class ProgressGauge {

    private final ProgressBar bar;

    public ProgressGauge(View view) {
        bar = (ProgressBar) view;
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }
}
