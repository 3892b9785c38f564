package meter;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows its level on a progress bar; the layout sets the bar's maximum.
 */
public class LevelIndicator {

    private final ProgressBar bar;

    public LevelIndicator(View view) {
        bar = (ProgressBar) view;
    }

    public void setLevel(int level) {
        bar.setProgress(level);
    }
}
