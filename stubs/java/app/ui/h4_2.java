// Stands in for the minified androidx.appcompat.app.AlertDialog.Builder: a view dialog built as an i4_2 (android.app.AlertDialog).
package app.ui;

import android.content.Context;
import android.view.View;

public class h4_2 {
    /** Stands in for AlertController.AlertParams; k = cancelable. */
    public static final class P {
        public final Context context;
        public final int theme;
        public View view;
        public boolean k = true;

        P(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }
    }

    public final P a;

    public h4_2(Context context, int theme) {
        this.a = new P(context, theme);
    }

    public h4_2 setView(View view) {
        a.view = view;
        return this;
    }

    public i4_2 create() {
        i4_2 dialog = new i4_2(a.context, a.theme);
        if (a.view != null) {
            dialog.setView(a.view);
        }
        dialog.setCancelable(a.k);
        return dialog;
    }
}
