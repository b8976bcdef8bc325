/*
 * Builds TextView-based buttons with white 15sp text, a rounded background in the given colour,
 * and padding and margin scaled by density, ready to add to a horizontal LinearLayout in dialogs
 * built in code.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.Color;

/** Coloured buttons for the dialogs built in code. */
public final class DialogButtonFactory {
    public final Context context;
    public final float density;

    public DialogButtonFactory(Context context, float density) {
        this.context = context;
        this.density = density;
    }

    public final View createButton(String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(this.context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(15.0f);
        // Converts dp to pixels. At density 2.0 this gives 32 px horizontal and 16 px vertical
        // padding, and the cast truncates any fraction.
        int h = (int) (16.0f * this.density);
        int v = (int) (8.0f * this.density);
        button.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(6.0f * this.density);
        button.setBackground(background);
        // Focusable so a remote's D-pad can move onto the button.
        button.setFocusable(true);
        button.setClickable(true);
        button.setOnClickListener(listener);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // The start margin spaces consecutive buttons apart in a row.
        params.setMarginStart((int) (8.0f * this.density));
        button.setLayoutParams(params);
        return button;
    }
}
