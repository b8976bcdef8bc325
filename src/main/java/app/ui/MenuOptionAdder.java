/*
 * Builds one clickable text row per addOption call and appends it to the container, so rows stack
 * in the order the options are added. Rows are focusable so a remote or keyboard can move between
 * them. Their background changes only while a row is focused, and density converts the dp sizes to
 * pixels.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.Color;

/** Adds focusable option rows to a dialog built in code. */
public final class MenuOptionAdder {
    public final ActivityContext activity;
    public final LinearLayout container;
    public final float density;
    public final int style;

    public MenuOptionAdder(ActivityContext activity, LinearLayout container, float density, int style) {
        this.activity = activity;
        this.container = container;
        this.density = density;
        this.style = style;
    }

    public final void addOption(String label, View.OnClickListener listener) {
        TextView option = new TextView(this.activity);
        option.setText(label);
        option.setTextColor(Color.WHITE);
        option.setTextSize(16.0f);
        // Padding is 12 dp in pixels: at density 2.0 it is 24 px on each side, and the int cast
        // truncates any fraction.
        int pad = (int) (12.0f * this.density);
        option.setPadding(pad, pad, pad, pad);
        option.setFocusable(true);
        option.setClickable(true);
        GradientDrawable focused = new GradientDrawable();
        focused.setColor(871318596);
        focused.setCornerRadius(4.0f * this.density);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        // The empty state set matches every state, so it must come after the focused entry,
        // because StateListDrawable uses the first entry that matches.
        background.addState(new int[0], new ColorDrawable(0));
        option.setBackground(background);
        option.setOnClickListener(listener);
        this.container.addView(option);
    }
}
