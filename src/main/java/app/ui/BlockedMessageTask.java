/*
 * Runnable that shows a message through UiUtils.showMessage, in a mode fixed by which constructor
 * is used. The (Context, String) constructor sets mode 1, which shows the given text unchanged.
 * The (String, Context) constructor sets mode 0, which replaces the text with one of two fixed
 * blocked-access messages, choosing the developer wording when the text contains "desenvolvedor".
 */
package app.ui;

import android.content.Context;

public final class BlockedMessageTask implements Runnable {
    public final int mode;
    public final String message;
    public final Context context;

    public BlockedMessageTask(Context context, String message) {
        this.mode = 1;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        int i = this.mode;
        String str = this.message;
        Context context = this.context;
        switch (i) {
            case 0:
                String result = StringHelpers.contains(str, "desenvolvedor", false)
                        ? "Access through this panel/domain was blocked by the master developer."
                        : "Domain/panel blocked by the master administrator.";
                UiUtils.showMessage(context, result);
                return;
            default:
                UiUtils.showMessage(context, str);
                return;
        }
    }

    public BlockedMessageTask(String message, Context context) {
        this.mode = 0;
        this.message = message;
        this.context = context;
    }
}
