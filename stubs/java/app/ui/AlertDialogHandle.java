// Stands in for androidx.appcompat.app.AlertDialog (the dialog type that builders create).
package app.ui;

import android.content.Context;

public class AlertDialogHandle extends AppDialog {
    public AlertDialogHandle(Context context, int theme) {
        super(context, theme);
    }
}
