/*
 * Click handler for the card/QR tab. The constructor builds a PaymentTabs with the card payload
 * and no Pix details, and each click calls showCard on it.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.internal.Ref;

/** Click on the card/QR tab of the payment dialog (mode 0 home, else settings). */
public final class ClickListener implements View.OnClickListener {
    final PaymentTabs tabs;

    public ClickListener(Ref.IntRef counter, Button action, TextView status, Object activity, String payload, ImageView qr, Button card, Button pix, float density, int mode) {
        // The Pix key, type and amount are null, so this PaymentTabs only serves the card view.
        this.tabs = new PaymentTabs(counter, action, status, activity, payload, null, null, null, qr, card, pix, density, mode);
    }

    @Override
    public void onClick(View v) {
        tabs.showCard();
    }
}
