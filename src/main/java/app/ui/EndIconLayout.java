/*
 * A horizontal layout whose first inflated child must be an EditText. After inflation it appends
 * an ImageButton and wires an ExpandableSearchHelper to it. The helper supplies the icon's image
 * and description, click and focus listeners for the icon and the field, and a text watcher that
 * calls the handler's onAttach after each edit. The icon starts hidden, and setEndIconVisible
 * switches it.
 */
package app.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/** A text field with an end icon; the search field uses the clear-text icon (ExpandableSearchHelper). */
public class EndIconLayout extends LinearLayout {
    public final ImageButton endIconView;
    public String suffixText;
    public EndIconHandler handler;

    public EndIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        this.endIconView = new ImageButton(context);
        this.endIconView.setFocusable(true);
        // Starts GONE so the icon takes no space until the handler shows it.
        this.endIconView.setVisibility(GONE);
    }

    /** Takes the layout's field, puts the icon after it and lets the clear-text handler run it. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If child 0 is not an EditText, the cast throws ClassCastException. If the layout has no
        // children, the field is null and later calls on it fail.
        EditText editText = (EditText) getChildAt(0);
        // Added after the field, so it sits at the end of the horizontal row.
        addView(this.endIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ExpandableSearchHelper helper = new ExpandableSearchHelper(this);
        this.handler = helper;
        helper.createAnimators();
        this.endIconView.setImageResource(helper.getIconDrawableId());
        this.endIconView.setContentDescription(getResources().getText(helper.getIconResId()));
        this.endIconView.setOnClickListener(helper.getClickListener());
        this.endIconView.setOnFocusChangeListener(helper.getOnFocusListener());
        // Replaces any focus listener the field already had.
        editText.setOnFocusChangeListener(helper.getFocusChangeListener());
        // Until the field is set here, EndIconClickListener ignores clicks.
        helper.setEditText(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the clear done by the icon.
                handler.onAttach();
            }
        });
    }

    public boolean isEndIconVisible() {
        return this.endIconView.getVisibility() == VISIBLE;
    }

    public void setEndIconVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden icon gives its width back to the field.
        this.endIconView.setVisibility(visible ? VISIBLE : GONE);
    }
}
