/*
 * A dialog for the given activity whose only content is a text view with 48-pixel padding showing
 * the loading-ad string; back and outside taps cannot cancel it.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.calrenor.finderandmetaldetector.R;

/**
 * Shown while an interstitial is about to appear.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity);
        TextView text = new TextView(activity);
        text.setText(R.string.loading_ad);
        text.setPadding(48, 48, 48, 48);
        setContentView(text);
        setCancelable(false);
    }
}
