/*
 * Holds the views and values of the payment dialog so its listeners can switch between the card
 * tab and the Pix tab. The shared counter records the chosen tab (1 for card, 2 for Pix) and is
 * set before the tab styles are refreshed, so the refresh sees the new tab. Mode 0 routes calls to
 * MainActivity's static helpers; any other mode routes them to SettingsActivity's, with activity
 * cast to match.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.unitvpro.MainActivity;
import com.unitvpro.SettingsActivity;
import kotlin.jvm.internal.Ref;

/** The two tabs of the payment dialog (card/QR link and manual Pix), shared by its four listeners. */
final class PaymentTabs {
    final Ref.IntRef counter;
    final Button action;
    final TextView status;
    final Object activity;
    final String payload;
    final String pixKey;
    final String pixType;
    final String amount;
    final ImageView qr;
    final Button card;
    final Button pix;
    final float density;
    final int mode;

    PaymentTabs(Ref.IntRef counter, Button action, TextView status, Object activity, String payload, String pixKey, String pixType, String amount,
            ImageView qr, Button card, Button pix, float density, int mode) {
        this.counter = counter;
        this.action = action;
        this.status = status;
        this.activity = activity;
        this.payload = payload;
        this.pixKey = pixKey;
        this.pixType = pixType;
        this.amount = amount;
        this.qr = qr;
        this.card = card;
        this.pix = pix;
        this.density = density;
        this.mode = mode;
    }

    void showCard() {
        counter.element = 1;
        if (mode == 0) {
            MainActivity.showCardPayment(action, status, (MainActivity) activity, payload, qr);
            MainActivity.updatePaymentTabs(card, counter, pix, density);
        } else {
            SettingsActivity.showCardPayment(action, status, (SettingsActivity) activity, payload, qr);
            SettingsActivity.updatePaymentTabs(card, counter, pix, density);
        }
    }

    void showPix() {
        counter.element = 2;
        // The card action button is hidden, because on this tab payment goes through the key or QR
        // code shown.
        action.setVisibility(View.GONE);
        // A null or empty amount drops the value from the text: an amount of "25,00" gives "no
        // valor de R$ 25,00", and no amount gives "com o valor da sua assinatura".
        String value = amount != null && !amount.isEmpty() ? "no valor de R$ " + amount : "com o valor da sua assinatura";
        // A null or empty pixType is shown as "Pix" in the parentheses.
        status.setText("To renew, make a Pix payment " + value + " para a chave:\n" + pixKey + " (" + (pixType == null || pixType.isEmpty() ? "Pix" : pixType)
                + ")\n\nScan the QR code with your banking app to pay.");
        // The QR code encodes a payload built from the key and the amount, with a null amount
        // passed as an empty string.
        qr.setImageBitmap(MainActivity.generateQrCode(PixPayloadBuilder.build(pixKey, amount == null ? "" : amount)));
        if (mode == 0) {
            MainActivity.updatePaymentTabs(card, counter, pix, density);
        } else {
            SettingsActivity.updatePaymentTabs(card, counter, pix, density);
        }
    }
}
