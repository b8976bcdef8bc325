/*
 * Runs a two-level dialog for format preferences kept in the "glass_format" preferences file. A
 * view click opens the top menu, and the same object then handles every dialog click. mMenuStep
 * tells the top menu (0) apart from the time (1), date (2) and temperature (3) choice dialogs. A
 * row tap records the selection; OK stores it under the matching key and reopens the top menu.
 */
package com.fenvozo.glass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.ue7tte.ibotvorocu.R;

public class FormatMenu implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * 0 while the top menu is showing; 1 to 3 pick which sub-dialog and preference key the next
     * dialog clicks belong to.
     */
    public int mMenuStep;
    public Context mContext;
    /**
     * Highlighted choice index: preloaded from the stored value, then updated on each row tap
     * until OK saves it.
     */
    public int mSelection;

    public FormatMenu(Context context) {
        this.mContext = context;
    }

    @Override /* android.view.View.OnClickListener */
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext, R.style.Theme_AppCompat_Dialog_Alert);
        builder.setTitle("Format & Units");
        builder.setItems(new CharSequence[]{"Time Format", "Date Format", "Temperature"}, this);
        this.mMenuStep = 0;
        builder.show().getWindow().setBackgroundDrawableResource(R.drawable.round_dlg_bg);
    }

    @Override /* android.content.DialogInterface.OnClickListener */
    public void onClick(DialogInterface dialog, int which) {
        // Here which is the top-menu row: 0 is time, 1 is date, and any other value is
        // temperature.
        if (this.mMenuStep == 0) {
            dialog.dismiss();
            SharedPreferences prefs = this.mContext.getSharedPreferences("glass_format", Context.MODE_PRIVATE);
            if (which == 0) {
                this.mMenuStep = 1;
                this.mSelection = prefs.getInt("time_format", 0);
            } else if (which == 1) {
                this.mMenuStep = 2;
                this.mSelection = prefs.getInt("date_format", 0);
            } else {
                this.mMenuStep = 3;
                this.mSelection = prefs.getInt("temp_unit", 0);
            }
            int step = this.mMenuStep;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext, R.style.Theme_AppCompat_Dialog_Alert);
            if (step == 1) {
                builder.setTitle("Time Format");
                builder.setSingleChoiceItems(new CharSequence[]{"System (auto)", "12-hour", "24-hour"}, this.mSelection, (DialogInterface.OnClickListener) this);
            } else if (step == 2) {
                builder.setTitle("Date Format");
                builder.setSingleChoiceItems(new CharSequence[]{"System (auto)", "24 May", "24 May 2026", "24/05/2026", "05/24/2026"}, this.mSelection, (DialogInterface.OnClickListener) this);
            } else {
                builder.setTitle("Temperature");
                builder.setSingleChoiceItems(new CharSequence[]{"System (auto)", "Celsius", "Fahrenheit"}, this.mSelection, (DialogInterface.OnClickListener) this);
            }
            builder.setPositiveButton("OK", this);
            builder.setNegativeButton("CANCEL", (DialogInterface.OnClickListener) null);
            builder.show().getWindow().setBackgroundDrawableResource(R.drawable.round_dlg_bg);
            return;
        }
        // Button clicks arrive with negative which values (BUTTON_POSITIVE is -1), while list rows
        // are 0 or more; only OK uses this listener, because CANCEL is given null.
        if (which < 0) {
            SharedPreferences.Editor e = this.mContext.getSharedPreferences("glass_format", Context.MODE_PRIVATE).edit();
            String key = this.mMenuStep == 1 ? "time_format" : this.mMenuStep == 2 ? "date_format" : "temp_unit";
            e.putInt(key, this.mSelection);
            e.apply();
            dialog.dismiss();
            // Reopens the top menu; onClick(View) ignores its argument and resets mMenuStep to 0.
            onClick((View) null);
            return;
        }
        // A single-choice row tap leaves the dialog open, and the value is only saved by OK.
        this.mSelection = which;
    }
}
