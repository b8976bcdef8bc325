package app.ui;

import android.view.View;

import com.unitvpro.MacResponse;
import com.unitvpro.MainActivity;
import com.unitvpro.R;

/** Shows the refreshed account on the home: the games tab only when the account has retro games. */
public final class ResponseRunnable implements Runnable {
    public final MainActivity activity;
    public final MacResponse response;
    public final int mode;

    public ResponseRunnable(MainActivity activity, MacResponse response, int mode) {
        this.activity = activity;
        this.response = response;
        this.mode = mode;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.btn_retro_games).setVisibility(response.getRetroEnabled() ? View.VISIBLE : View.GONE);
    }
}
