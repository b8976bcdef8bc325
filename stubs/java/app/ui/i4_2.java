// Stands in for the minified alert dialog the builders create (androidx.appcompat.app.AlertDialog).
package app.ui;

import android.content.Context;

public class i4_2 extends AlertDialogHandle {
    public i4_2(Context context, int theme) {
        super(context, theme);
    }
}
