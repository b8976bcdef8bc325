/*
 * Base class for an end icon's behaviour. EndIconLayout calls the abstract getters for the icon's
 * resources and listeners, and the empty hooks let a subclass react to text changes, focus,
 * animator setup and delayed hiding.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;

/** Behaviour of a text field's end icon (the field's layout calls these hooks). */
public abstract class EndIconHandler {
    public final EndIconLayout endLayout;
    public final EndIconLayout textLayout;
    public final View endIconView;

    public EndIconHandler(EndIconLayout host) {
        this.endLayout = host;
        // Both layout fields refer to the same host.
        this.textLayout = host;
        // The icon is read at construction, so the host must create endIconView before building a
        // handler; EndIconLayout does this in its constructor.
        this.endIconView = host.endIconView;
    }

    public void onAttach() {
    }

    public abstract int getIconResId();

    public abstract int getIconDrawableId();

    public abstract View.OnFocusChangeListener getFocusChangeListener();

    public abstract View.OnClickListener getClickListener();

    public abstract View.OnFocusChangeListener getOnFocusListener();

    public void setEditText(EditText editText) {
    }

    public void onFocusChanged(boolean hasFocus) {
    }

    public void createAnimators() {
    }

    public void postHideIcon() {
    }
}
