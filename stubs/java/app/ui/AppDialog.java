// Stands in for the dialog base type of the alert-dialog library (androidx.appcompat.app.AppCompatDialog): hands on to android.app.AlertDialog.
package app.ui;

import android.app.AlertDialog;
import android.content.Context;

public class AppDialog extends AlertDialog {
    public AppDialog(Context context, int theme) {
        super(context, theme);
    }
}
