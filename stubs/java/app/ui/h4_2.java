// Stands in for androidx.appcompat.app.AlertDialog.Builder (minified as h4_2; field a = AlertParams, a.k = cancelable).
package app.ui;

import android.content.Context;
import android.view.View;

public class h4_2 {
    /** Stands in for AlertController.AlertParams. */
    public static final class Params {
        public boolean k = true;
        View view;
    }

    public final Params a = new Params();
    private final Context context;
    private final int theme;

    public h4_2(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public h4_2 setView(View view) {
        a.view = view;
        return this;
    }

    public i4_2 create() {
        i4_2 dialog = new i4_2(context, theme);
        if (a.view != null) {
            dialog.setView(a.view);
        }
        dialog.setCancelable(a.k);
        return dialog;
    }
}
