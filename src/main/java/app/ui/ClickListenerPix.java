/*
 * Click handler for the manual Pix tab. It builds a PaymentTabs carrying the Pix key, type and
 * amount but no card payload, and each click calls showPix.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.internal.Ref;

/** Click on the manual Pix tab of the payment dialog. */
public final class ClickListenerPix implements View.OnClickListener {
    final PaymentTabs tabs;

    public ClickListenerPix(Ref.IntRef counter, Button action, String pixType, String amount, TextView status, String pixKey, Object activity, ImageView qr, Button card, Button pix, float density, int mode) {
        // The arguments are reordered from this constructor's own order to PaymentTabs' order,
        // with a null payload in place of the card link.
        this.tabs = new PaymentTabs(counter, action, status, activity, null, pixKey, pixType, amount, qr, card, pix, density, mode);
    }

    @Override
    public void onClick(View v) {
        tabs.showPix();
    }
}
