package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.ue7tte.ibotvorocu.R;
import com.unitvpro.LoginActivity;

public final class LoginUpdateTask implements Runnable {
    public final int mode;
    public final LoginActivity loginActivity;

    public LoginUpdateTask(LoginActivity loginActivity, int i) {
        this.mode = i;
        this.loginActivity = loginActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        LoginActivity loginActivity = this.loginActivity;
        switch (i) {
            case 0:
                View view = loginActivity.progress;
                view.setVisibility(View.VISIBLE);
                TextView textView = loginActivity.tvLoadingInfo;
                textView.setText("Waiting for the server connection...");
                ((LinearLayout) loginActivity.findViewById(R.id.fastTestLayout)).setVisibility(View.GONE);
                ((LinearLayout) loginActivity.findViewById(R.id.layoutSavedProfiles)).setVisibility(View.GONE);
                ((Button) loginActivity.findViewById(R.id.btn_login)).setVisibility(View.GONE);
                ((Button) loginActivity.findViewById(R.id.btn_create_account)).setVisibility(View.GONE);
                ((Button) loginActivity.findViewById(R.id.testButtonText)).setVisibility(View.GONE);
                return;
            default:
                ImageView imageView = loginActivity.findViewById(R.id.logo);
                ImageView imageView2 = loginActivity.findViewById(R.id.logoJs);
                TextView textView2 = loginActivity.findViewById(R.id.tv_banner_text);
                CardView cardView = loginActivity.findViewById(R.id.cardLogoj);
                CardColorTarget cardColorTarget = new CardColorTarget(cardView, loginActivity);
                String logoUrl = AppConfig.logoUrl;
                if (logoUrl != null && logoUrl.length() != 0) {
                    Glide.getRetriever(loginActivity).get(loginActivity).load(logoUrl).centerCrop().listener(cardColorTarget).into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.common_google_signin_btn_text_dark);
                    Drawable drawable = imageView.getDrawable();
                    if (drawable instanceof BitmapDrawable && cardView != null) {
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        cardView.setCardBackgroundColor(LoginActivity.swatchColor(LoginActivity.extractSwatch(bitmap)));
                    }
                }
                String iconUrl = AppConfig.iconUrl;
                if (iconUrl != null && iconUrl.length() != 0) {
                    Glide.getRetriever(loginActivity).get(loginActivity).load(iconUrl).override(300, 300).into(imageView2);
                } else {
                    imageView2.setImageResource(R.drawable.m3_selection_control_ripple);
                }
                if (textView2 != null) {
                    String appTitle = AppConfig.appTitle;
                    textView2.setText(appTitle == null ? "UniTv Pro" : appTitle);
                }
                return;
        }
    }

}
