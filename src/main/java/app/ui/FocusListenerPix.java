/*
 * Wraps a PaymentTabs built with the Pix key, key type and amount and a null QR payload; the
 * constructor reorders its arguments into the order PaymentTabs expects. Gaining focus shows the
 * Pix tab, and losing focus does nothing.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.internal.Ref;

/** Focus on the manual Pix tab of the payment dialog. */
public final class FocusListenerPix implements View.OnFocusChangeListener {
    final PaymentTabs tabs;

    public FocusListenerPix(Ref.IntRef counter, Button action, String pixType, String amount, TextView status, String pixKey, Object activity, ImageView qr, Button card, Button pix, float density, int mode) {
        this.tabs = new PaymentTabs(counter, action, status, activity, null, pixKey, pixType, amount, qr, card, pix, density, mode);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            tabs.showPix();
        }
    }
}
