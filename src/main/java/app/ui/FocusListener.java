package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.internal.Ref;

/** Focus on the card/QR tab of the payment dialog shows that tab (mode 0 home, else settings). */
public final class FocusListener implements View.OnFocusChangeListener {
    final PaymentTabs tabs;

    public FocusListener(Ref.IntRef counter, Button action, TextView status, Object activity, String payload, ImageView qr, Button card, Button pix, float density, int mode) {
        this.tabs = new PaymentTabs(counter, action, status, activity, payload, null, null, null, qr, card, pix, density, mode);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            tabs.showCard();
        }
    }
}
