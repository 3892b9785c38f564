// Stand-in for the billing library client: no store, no license check; a purchase is always answered unpaid.
package c8;

import android.app.Activity;
import android.content.Context;

import e8.a_2;

import java.util.List;

public class m0_2 {

    private n0_2 listener;

    public m0_2(Context context, String licenseKey) {
    }

    public m0_2 P0(List products) {
        return this;
    }

    public m0_2 Q() {
        return this;
    }

    public m0_2 R() {
        return this;
    }

    public m0_2 V() {
        return this;
    }

    public m0_2 T() {
        return this;
    }

    public void O0(n0_2 listener) {
        this.listener = listener;
    }

    // Start a purchase: this stand-in never takes payment, so it always reports "not paid".
    public void K0(Activity activity, String productId) {
        if (listener != null) {
            listener.d(this, new a_2(a_2.NOT_PAID));
        }
    }

    // Test-side hook only: the sole way a purchase is delivered is a test calling this itself.
    public void deliverPurchase(List purchases) {
        if (listener != null) {
            listener.a(purchases);
        }
    }
}
