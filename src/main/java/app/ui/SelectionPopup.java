/*
 * Keeps a list of option views and marks one as chosen: select walks every added option, flags
 * only the one passed in and colours it red, and resets all others to white.
 */
package app.ui;

import android.graphics.Color;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A row of options of which one is marked selected. */
public final class SelectionPopup {
    public final List<TextView> options = new ArrayList<>();

    public void add(TextView option) {
        options.add(option);
    }

    /**
     * Comparison is by reference, so a view that was never added leaves every option unselected
     * and white.
     */
    public void select(TextView chosen) {
        for (TextView option : options) {
            option.setSelected(option == chosen);
            option.setTextColor(option == chosen ? 0xFFEF4444 : Color.WHITE);
        }
    }
}
