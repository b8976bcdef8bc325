// Stands in for androidx.appcompat.app.AlertDialog.Builder: collects the parts and builds an AlertDialogHandle (android.app.AlertDialog).
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Collects the title, message, view and two buttons in Params, and create applies only the
 * non-null ones; show is create followed by show. Unlike the appcompat builder, there is no
 * setCancelable, so every dialog built here is cancelable, and neutral buttons, item lists and
 * resource-id overloads are absent.
 */
public class AlertBuilder {
    /** Stands in for AlertController.AlertParams. */
    public static final class Params {
        public final Context context;
        public final int theme;
        public CharSequence title;
        public CharSequence message;
        public View view;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public boolean cancelable = true;

        Params(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }
    }

    public final Params params;

    public AlertBuilder(Context context) {
        this(context, 0);
    }

    public AlertBuilder(Context context, int theme) {
        this.params = new Params(context, theme);
    }

    public AlertBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public AlertBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    public AlertDialogHandle create() {
        AlertDialogHandle dialog = new AlertDialogHandle(params.context, params.theme);
        if (params.title != null) {
            dialog.setTitle(params.title);
        }
        if (params.message != null) {
            dialog.setMessage(params.message);
        }
        if (params.view != null) {
            dialog.setView(params.view);
        }
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        dialog.setCancelable(params.cancelable);
        return dialog;
    }

    public AlertDialogHandle show() {
        AlertDialogHandle dialog = create();
        dialog.show();
        return dialog;
    }

    public AlertBuilder addPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertBuilder addNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public AlertDialogHandle showDialog() {
        return show();
    }
}
