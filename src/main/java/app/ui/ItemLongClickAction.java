/*
 * Turns a long press on a game card into a small dialog titled with the game's name. It holds two
 * stacked buttons: one repeats the card's own action, and one deletes the downloaded game through
 * an ActionClickListener in mode 4.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.unitvpro.MainActivity;
import com.unitvpro.RetroGame;

/** Long press on a game card (mode 1): its options, play/download it or delete its ROM. */
public final class ItemLongClickAction implements View.OnLongClickListener {
    public final MainActivity activity;
    public final GameViewHolder holder;
    public final RetroGame game;
    public final int mode;

    public ItemLongClickAction(MainActivity activity, GameViewHolder holder, RetroGame game, int mode) {
        this.activity = activity;
        this.holder = holder;
        this.game = game;
        this.mode = mode;
    }

    @Override
    public boolean onLongClick(View v) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        AlertDialogHandle dialog = new AlertBuilder(activity).setTitle(game.getNome()).setView(layout).create();
        Button play = new Button(activity);
        // Copies the card's current action label, so the button reads the same as the card,
        // whether that is play or download.
        play.setText(holder.actionLabel.getText());
        play.setOnClickListener(b -> {
            // The dialog is dismissed before performClick, so the card's click handler runs with
            // the dialog already gone.
            dialog.dismiss();
            holder.itemView.performClick();
        });
        Button delete = new Button(activity);
        delete.setText("Delete downloaded game");
        delete.setOnClickListener(new ActionClickListener(dialog, activity, game, activity, 4));
        layout.addView(play);
        layout.addView(delete);
        dialog.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
