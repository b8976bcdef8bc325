/*
 * Handles a click on a password dialog for three screens, casting host, firstArg and secondArg to
 * what the branch for its mode needs. Modes 0 and any mode above 1 check the typed text against
 * the adult password kept in APP_PREFS and run a success or failure callback, while mode 1 hands a
 * non-empty room password to the room join.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.unitvpro.MovieCategoryActivity;
import com.unitvpro.OnlineRoom;
import com.unitvpro.OnlineRoomsActivity;
import com.unitvpro.SeriesCategoryActivity;
import android.content.Context;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object firstArg;
    public final EditText input;
    public final ActivityContext host;
    public final int mode;
    public final Object secondArg;

    public DialogClickListener(EditText input, ActivityContext host, Object firstArg, Object secondArg, int mode) {
        this.mode = mode;
        this.input = input;
        this.host = host;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        ActivityContext host = this.host;
        EditText input = this.input;
        switch (mode) {
            case 0:
                MovieCategoryActivity activity = (MovieCategoryActivity) host;
                ResultAction onSuccess = (ResultAction) firstArg;
                ResultAction onCancel = (ResultAction) secondArg;
                // The stored password falls back to "0000" when ADULT_PASS has never been saved.
                // adultUnlocked is set before onSuccess runs, so the callback already sees the
                // unlocked state.
                if (input.getText().toString().equals(activity.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getString("ADULT_PASS", "0000"))) {
                    activity.adultUnlocked = true;
                    onSuccess.call();
                    return;
                }
                Toast.makeText(activity, "Incorrect password", Toast.LENGTH_SHORT).show();
                // On a wrong password with no cancel callback the activity is finished; with one,
                // that callback decides what happens next.
                if (onCancel != null) {
                    onCancel.call();
                    return;
                } else {
                    activity.finish();
                    return;
                }
            case 1:
                OnlineRoomsActivity activity2 = (OnlineRoomsActivity) host;
                OnlineRoom room = (OnlineRoom) firstArg;
                String pass = input.getText().toString();
                // An empty field only shows a toast. Any non-empty text goes to joinRoom with the
                // room's id and secondArg cast to String.
                if (pass.length() > 0) {
                    activity2.joinRoom(room.getRoomId(), pass, (String) secondArg);
                    return;
                } else {
                    Toast.makeText(activity2, "Enter the password", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                SeriesCategoryActivity activity3 = (SeriesCategoryActivity) host;
                PasswordCallback onSuccess2 = (PasswordCallback) firstArg;
                PasswordCallback onCancel2 = (PasswordCallback) secondArg;
                // Unlike mode 0, this branch sets no unlocked flag and calls onCancel2 without a
                // null check, so both callbacks have to be supplied.
                if (input.getText().toString().equals(activity3.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE).getString("ADULT_PASS", "0000"))) {
                    onSuccess2.invoke();
                    return;
                }
                Toast.makeText(activity3, "Incorrect password", Toast.LENGTH_SHORT).show();
                onCancel2.invoke();
                return;
        }
    }
}
