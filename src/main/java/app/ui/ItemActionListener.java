package app.ui;

import android.view.View;

import com.unitvpro.ScheduledProgram;
import com.unitvpro.TvPlayerActivity;

/** Click on an item's action: mode 5 a retro game card (its adapter's listener), mode 19 "Watch" on the TV player's reminder banner. */
public final class ItemActionListener implements View.OnClickListener {
    public final Object owner;
    public final int mode;
    public final Object item;

    public ItemActionListener(Object owner, int mode, Object item) {
        this.owner = owner;
        this.mode = mode;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (mode == 5) {
            ((RetroGameAdapter) owner).listener.onResult(item);
        } else if (mode == 19) {
            ((TvPlayerActivity) owner).watchScheduled((ScheduledProgram) item);
        }
    }
}
