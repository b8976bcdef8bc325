/*
 * Builds a VPN status label in code, inserts it into the current Activity's layout and keeps it
 * refreshed by polling. attach() creates the TextView and looks up its background and icon
 * drawables by name at runtime. It places the label at the start of the row holding weather_temp,
 * or else as a floating overlay, and links it into the D-pad focus order of nearby views. The same
 * object is both click listener and a Runnable posted to the view; each run reads GlassVpn.status
 * and reposts itself every two seconds until the view leaves the window.
 */
package com;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ue7tte.ibotvorocu.R;

/** Small VPN status pill for the Home screen; a click opens the VPN picker. */
public class GlassVpnIndicator implements Runnable, View.OnClickListener {

    /**
     * Activity passed to GlassVpn.status and to the picker; set once by attach().
     */
    Activity mActivity;
    TextView mView;
    /**
     * Drawable resource IDs looked up by name; getIdentifier returns 0 when no drawable with that
     * name exists.
     */
    int mBgIdle;
    int mBgGreen;

    public static void attach(Activity a) {
        // Returns early if a view with this ID is already in the hierarchy, so a second attach on
        // the same Activity adds no second label.
        if (a.findViewById(R.id.ly_vpn) != null) return;

        TextView tv = new TextView(a);
        tv.setId(R.id.ly_vpn);
        tv.setText("VPN");
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(10);
        tv.setGravity(Gravity.CENTER);
        // Converts dp to pixels; at density 2.0 the padding becomes 20px horizontal and 8px
        // vertical.
        float dp = a.getResources().getDisplayMetrics().density;
        int ph = (int)(10*dp), pv = (int)(4*dp);
        tv.setPadding(ph, pv, ph, pv);
        tv.setFocusable(true);
        tv.setClickable(true);

        GlassVpnIndicator ind = new GlassVpnIndicator();
        ind.mActivity = a;
        ind.mView = tv;
        tv.setOnClickListener(ind);

        int idle = a.getResources().getIdentifier("glass_vpn_indicator_idle_green", "drawable", a.getPackageName());
        ind.mBgIdle = idle;
        tv.setBackgroundResource(idle);
        ind.mBgGreen = a.getResources().getIdentifier("glass_vpn_indicator_connected_green", "drawable", a.getPackageName());
        /* Prefix the VPN icon before the label, if the drawable exists */
        int vpnIcon = a.getResources().getIdentifier("vpn", "drawable", a.getPackageName());
        if (vpnIcon != 0) {
            Drawable ic = a.getDrawable(vpnIcon);
            if (ic != null) {
                int is = (int)(13*dp);
                ic.setBounds(0, 0, is, is);
                tv.setCompoundDrawablesRelative(ic, null, null, null);
                tv.setCompoundDrawablePadding((int)(6*dp));
            }
        }

        /* Place it first in the row holding weather_temp, 6dp before the next child. */
        boolean placed = false;
        // If the ID is 0, or the view or its ViewGroup parent is absent, placed stays false and
        // the overlay fallback runs.
        int tId = a.getResources().getIdentifier("weather_temp", "id", a.getPackageName());
        if (tId != 0) {
            View temp = a.findViewById(tId);
            if (temp != null && temp.getParent() instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) temp.getParent();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMarginEnd((int)(6*dp)); lp.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(lp);
                // Index 0 puts the label before the row's existing first child, and the end margin
                // spaces it from that child.
                row.addView(tv, 0);
                placed = true;
            }
        }
        if (!placed) {
            /* fallback: float at the top-end corner above the content */
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.TOP | Gravity.END;
            int m = (int)(16*dp); flp.setMargins(m, m, m, m);
            // addContentView adds the label to the Activity's content frame over the existing
            // content, which is why FrameLayout params with gravity are used.
            a.addContentView(tv, flp);
        }

        /* Wire the indicator into the existing D-pad focus graph:
           down to quick_games_t3 and right to ly_setting, and back. */
        int tileId = a.getResources().getIdentifier("quick_games_t3", "id", a.getPackageName());
        if (tileId != 0) {
            View tile = a.findViewById(tileId);
            if (tile != null) {
                // Both directions are set only when the tile exists, so the label never points at
                // a missing view.
                tile.setNextFocusUpId(R.id.ly_vpn);
                tv.setNextFocusDownId(tileId);
            }
        }

        int setId = a.getResources().getIdentifier("ly_setting", "id", a.getPackageName());
        if (setId != 0) {
            View set = a.findViewById(setId);
            if (set != null) {
                tv.setNextFocusRightId(setId);
                set.setNextFocusLeftId(R.id.ly_vpn);
            }
        }

        // View.post delivers the first refresh once the view is attached; run() would quit at once
        // on a detached view.
        tv.post(ind);
    }

    @Override
    public void onClick(View v) { GlassVpnPicker.showPicker(mActivity); }

    @Override
    public void run() {
        TextView tv = mView;
        /* halt once detached; no orphan self re-post */
        if (!tv.isAttachedToWindow()) return;
        // Status 2 shows the connected background and GlassVpn.label(), 1 shows "Connecting...",
        // and any other value shows the idle background with "VPN".
        int st = GlassVpn.status(mActivity);
        tv.setBackgroundResource(st == 2 ? mBgGreen : mBgIdle);
        if (st == 2) tv.setText(GlassVpn.label());
        else if (st == 1) tv.setText("Connecting...");
        else tv.setText("VPN");
        // The attachment check at the top is the only exit, so this loop stops after the label is
        // removed from the window.
        tv.postDelayed(this, 2000);
    }
}
