/*
 * Inflates the premium layout without a parent and finds its buy and close buttons once, in the
 * private constructor, so callers reach them as fields. getRoot returns the inflated root view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.calrenor.finderandmetaldetector.R;

/**
 * View binding of the premium screen's layout.
 */
public final class PremiumBinding {

    private final View rootView;
    public final Button buyButton;
    public final Button closeButton;

    private PremiumBinding(View rootView) {
        this.rootView = rootView;
        buyButton = rootView.findViewById(R.id.buy_button);
        closeButton = rootView.findViewById(R.id.close_button);
    }

    public static PremiumBinding inflate(LayoutInflater inflater) {
        return new PremiumBinding(inflater.inflate(R.layout.activity_premium, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
