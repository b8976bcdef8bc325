/*
 * Handles clicks on the kids screen, where the action value decides what happens. The activity is
 * finished, a category is opened through openCategory with a fixed key and title, or one of two
 * dialogs is built in code. The sort dialog has two options whose SortOptionListener receives the
 * dialog, plus a close button. The search dialog has a text field and two buttons from
 * DialogButtonFactory, and SearchSubmitListener receives the field, the activity and the dialog.
 * All sizes are given in dp and multiplied by the screen density.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unitvpro.KidsCategoryActivity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;

public final class KidsCategoryClickListener implements View.OnClickListener {
    public final KidsCategoryActivity activity;

    /**
     * Arguments come in as (activity, action), and each instance handles one fixed action value.
     */
    public KidsCategoryClickListener(KidsCategoryActivity kidsCategoryActivity, int i) {
        this.action = i;
        this.activity = kidsCategoryActivity;
    }

    // Selects which button of the kids screen this listener handles.
    public final int action;

    @Override
    public final void onClick(View v) {
        int i = this.action;
        KidsCategoryActivity kidsCategoryActivity = this.activity;
        switch (i) {
            case 0: {
                kidsCategoryActivity.finish();
                return;
            }
            // Each openCategory call passes a key and a display title as two separate literals;
            // neither is derived from the other, so they must be edited together.
            case 1: {
                kidsCategoryActivity.openCategory("robin", "Robin");
                return;
            }
            case 2: {
                kidsCategoryActivity.openCategory("mickey_mouse", "Mickey Mouse");
                return;
            }
            // Builds the sort dialog in code, without a layout file.
            case 3: {
                // Density converts dp to pixels. At density 2.0, 24dp padding becomes 48 px and
                // the 340dp width becomes 680 px. The int cast drops the fraction, so at density
                // 1.33 the 24dp padding gives 31.92, which becomes 31.
                float density = kidsCategoryActivity.getResources().getDisplayMetrics().density;
                LinearLayout linearLayout = new LinearLayout(kidsCategoryActivity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                int horizontalPadding = (int) (24.0f * density);
                int verticalPadding = (int) (20.0f * density);
                linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                linearLayout.setBackgroundColor(-15461356);
                TextView titleView = new TextView(kidsCategoryActivity);
                titleView.setText("Ordenar por");
                titleView.setTextColor(-1096636);
                titleView.setTextSize(20.0f);
                titleView.setTypeface(null, Typeface.BOLD);
                titleView.setPadding(0, 0, 0, (int) (16.0f * density));
                linearLayout.addView(titleView);
                // The dialog is created before the options are added so each SortOptionListener
                // can hold it. Rows added to linearLayout afterwards still appear, since the
                // dialog shows that same layout object.
                AlertDialog dialog = new AlertDialog.Builder(kidsCategoryActivity,
                        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(linearLayout).create();
                MenuOptionAdder menuOptionAdder = new MenuOptionAdder(kidsCategoryActivity, linearLayout, density, 0);
                // The two sort options differ only in their label and the int given to
                // SortOptionListener.
                menuOptionAdder.addOption("Mais Recentes (ID)", new SortOptionListener(kidsCategoryActivity, dialog, 0));
                menuOptionAdder.addOption("Alphabetical Order (A-Z)", new SortOptionListener(kidsCategoryActivity, dialog, 1));
                TextView closeButton = new TextView(kidsCategoryActivity);
                closeButton.setText("Fechar");
                closeButton.setTextColor(-1096636);
                closeButton.setTextSize(16.0f);
                closeButton.setGravity(Gravity.CENTER);
                closeButton.setPadding(0, (int) (10.0f * density), 0, 0);
                closeButton.setFocusable(true);
                closeButton.setClickable(true);
                // The close button has a transparent background normally and shows the rounded
                // fill only while it has focus.
                ColorDrawable colorDrawable = new ColorDrawable(0);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(871318596);
                gradientDrawable.setCornerRadius(4.0f * density);
                StateListDrawable stateListDrawable = new StateListDrawable();
                // A StateListDrawable uses the first state set that matches, and the empty set
                // matches every state. The focused entry must therefore be added before the empty
                // one, or it would never be used.
                stateListDrawable.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
                stateListDrawable.addState(new int[0], colorDrawable);
                closeButton.setBackground(stateListDrawable);
                closeButton.setOnClickListener(new DialogActionListener(dialog, 3));
                linearLayout.addView(closeButton);
                // show() runs before the window is configured. If getWindow() returns null, the
                // dialog keeps its default size and gravity.
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    // -2 is WRAP_CONTENT, so the height follows the content while the width is
                    // fixed at 340dp. The window background is cleared to transparent, leaving the
                    // layout's own background color visible.
                    window.setLayout((int) (340.0f * density), -2);
                    window.setGravity(Gravity.CENTER);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    return;
                }
                return;
            }
            case 4: {
                kidsCategoryActivity.openCategory("todos", "Todos");
                return;
            }
            case 5: {
                kidsCategoryActivity.openCategory("filmes", "Animated Movies");
                return;
            }
            case 6: {
                kidsCategoryActivity.openCategory("series", "Animated Series");
                return;
            }
            case 7: {
                kidsCategoryActivity.openCategory("bebes", "Babies");
                return;
            }
            case 8: {
                kidsCategoryActivity.openCategory("2_6_anos", "2 a 6 anos");
                return;
            }
            case 9: {
                kidsCategoryActivity.openCategory("familia", "With the family");
                return;
            }
            case 10: {
                kidsCategoryActivity.openCategory("pixar", "Pixar");
                return;
            }
            case 11: {
                kidsCategoryActivity.openCategory("dreamworks", "DreamWorks");
                return;
            }
            // Builds the search dialog in code, in the same style as the sort dialog.
            case 12: {
                float density = kidsCategoryActivity.getResources().getDisplayMetrics().density;
                LinearLayout linearLayout = new LinearLayout(kidsCategoryActivity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                int horizontalPadding = (int) (24.0f * density);
                int verticalPadding = (int) (20.0f * density);
                linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                linearLayout.setBackgroundColor(-15461356);
                TextView titleView = new TextView(kidsCategoryActivity);
                titleView.setText("Search kids content");
                titleView.setTextColor(-1096636);
                titleView.setTextSize(20.0f);
                titleView.setTypeface(null, Typeface.BOLD);
                titleView.setPadding(0, 0, 0, (int) (16.0f * density));
                linearLayout.addView(titleView);
                // SearchSubmitListener receives this field itself rather than a copy of its text,
                // so it reads whatever has been typed when the search button is pressed.
                EditText editText = new EditText(kidsCategoryActivity);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setHint("Enter the name...");
                editText.setHintTextColor(Color.GRAY);
                editText.setTextColor(Color.WHITE);
                editText.setTextSize(16.0f);
                int fieldHorizontalPadding = (int) (12.0f * density);
                int fieldVerticalPadding = (int) (10.0f * density);
                editText.setPadding(fieldHorizontalPadding, fieldVerticalPadding, fieldHorizontalPadding, fieldVerticalPadding);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(-14277082);
                gradientDrawable.setCornerRadius(8.0f * density);
                gradientDrawable.setStroke((int) (1.0f * density), Color.DKGRAY);
                editText.setBackground(gradientDrawable);
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the field spans the dialog width.
                // Its bottom margin equals the layout's vertical padding.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(0, 0, 0, verticalPadding);
                editText.setLayoutParams(layoutParams);
                linearLayout.addView(editText);
                LinearLayout buttonRow = new LinearLayout(kidsCategoryActivity);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                // Gravity.END places the buttons at the end of the row, cancel first and then
                // search, in the order they are added.
                buttonRow.setGravity(Gravity.END);
                DialogButtonFactory buttonFactory = new DialogButtonFactory(kidsCategoryActivity, density);
                // The dialog is created before the buttons so both button callbacks can hold it.
                Dialog dialog = new AlertDialog.Builder(kidsCategoryActivity,
                        android.R.style.Theme_Translucent_NoTitleBar_Fullscreen).setView(linearLayout).create();
                // createButton's result is cast to TextView. The two buttons differ only in their
                // label, color and callback.
                TextView cancelButton = (TextView) buttonFactory.createButton("CANCEL", -12698050, new PasswordCallback(dialog, 1));
                TextView searchButton = (TextView) buttonFactory.createButton("BUSCAR", -2937041, new SearchSubmitListener(editText, kidsCategoryActivity, dialog, 0));
                buttonRow.addView(cancelButton);
                buttonRow.addView(searchButton);
                linearLayout.addView(buttonRow);
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout((int) (400.0f * density), -2);
                    window.setGravity(Gravity.CENTER);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                // Focus moves to the text field only after show(), once the field is in a
                // displayed window.
                editText.requestFocus();
                return;
            }
            case 13: {
                kidsCategoryActivity.openCategory("patrulha_canina", "Patrulha Canina");
                return;
            }
            case 14: {
                kidsCategoryActivity.openCategory("barbie", "Barbie");
                return;
            }
            case 15: {
                kidsCategoryActivity.openCategory("pony", "Pony");
                return;
            }
            case 16: {
                kidsCategoryActivity.openCategory("peppa_pig", "Peppa Pig");
                return;
            }
            case 17: {
                kidsCategoryActivity.openCategory("pikachu", "Pikachu");
                return;
            }
            case 18: {
                kidsCategoryActivity.openCategory("kung_fu_panda", "Kung Fu Panda");
                return;
            }
            // Any action value not listed above, including values above 18, opens this fixed
            // category.
            default: {
                kidsCategoryActivity.openCategory("spongebob", "SpongeBob");
                return;
            }
        }
    }
}
