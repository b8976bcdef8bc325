/*
 * Once the sign-in logo has loaded, a bitmap logo gets its swatch taken by
 * LoginActivity.extractSwatch, and swatchColor turns it into the card's background colour. A null
 * card, or a drawable that is not a BitmapDrawable, leaves the card as it was.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.request.RequestListener;
import com.unitvpro.LoginActivity;

/** Colours the logo card of the sign-in screen from the logo once it has loaded. */
public final class CardColorTarget implements RequestListener {
    public final CardView card;
    public final LoginActivity activity;

    public CardColorTarget(CardView card, LoginActivity activity) {
        this.card = card;
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Drawable resource) {
        if (card != null && resource instanceof BitmapDrawable) {
            card.setCardBackgroundColor(LoginActivity.swatchColor(LoginActivity.extractSwatch(((BitmapDrawable) resource).getBitmap())));
        }
        return false;
    }
}
