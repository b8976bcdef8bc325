/*
 * Shows the DNS VPN choice dialog and starts the chosen option. NAMES and DNS are parallel arrays
 * read by the same index. A choice that needs system VPN consent is parked in pending until the
 * host's onActivityResult calls onConsent with the outcome.
 */
package com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.VpnService;
import android.content.Context;

/** The VPN picker of the pill: off, or one of the DNS servers. */
public class GlassVpnPicker {
    /**
     * The host activity must check this same code in onActivityResult for onConsent to be reached.
     */
    public static final int REQUEST_VPN = 1001;
    static final String[] NAMES = {"Disabled", "Google DNS (8.8.8.8)", "Cloudflare DNS (1.1.1.1)"};
    static final String[] DNS = {"disabled", "8.8.8.8", "1.1.1.1"};
    static int pending;

    public static void showPicker(Activity activity) {
        // The saved DNS preselects its row; an unknown or missing value leaves row 0, "Disabled",
        // checked.
        String current = activity.getSharedPreferences("VPN_PREFS", Context.MODE_PRIVATE).getString("SELECTED_DNS", "disabled");
        int checked = 0;
        for (int i = 0; i < DNS.length; i++) if (DNS[i].equals(current)) checked = i;
        new AlertDialog.Builder(activity)
                .setTitle("VPN")
                .setSingleChoiceItems(NAMES, checked, (dialog, which) -> {
                    dialog.dismiss();
                    choose(activity, which);
                })
                .setNegativeButton("Close", null)
                .show();
    }

    static void choose(Activity activity, int which) {
        // Index 0 stops the tunnel and needs no consent; VpnService.prepare returns an intent only
        // while the user has not yet allowed this app's VPN.
        Intent consent = which == 0 ? null : VpnService.prepare(activity);
        if (consent != null) {
            pending = which;
            activity.startActivityForResult(consent, REQUEST_VPN);
        } else {
            GlassVpn.start(activity, DNS[which], NAMES[which]);
        }
    }

    /** The host's onActivityResult for REQUEST_VPN: starts the choice once the user allowed it. */
    public static void onConsent(Activity activity, boolean allowed) {
        // A refused consent starts nothing, so the saved DNS and the tunnel state stay as they
        // were.
        if (allowed) GlassVpn.start(activity, DNS[pending], NAMES[pending]);
    }
}
