package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * State of the DNS VPN the pill shows. The tunnel is the main app's DnsVpnService (started with the
 * chosen DNS, which is also saved in VPN_PREFS/SELECTED_DNS); the state is read from the
 * system: a VPN network up is "connected", a request not yet up is "connecting".
 */
public class GlassVpn {
    static String label = "VPN ON";
    static long requestedAt;

    /** 0 idle, 1 connecting, 2 connected */
    public static int status(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network n : cm.getAllNetworks()) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(n);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return 2;
        }
        return System.currentTimeMillis() - requestedAt < 15_000 ? 1 : 0;
    }

    public static String label() {
        return label;
    }

    /** Starts the tunnel with the DNS (consent given), or stops it for "disabled". */
    static void start(Activity activity, String dns, String name) {
        activity.getSharedPreferences("VPN_PREFS", Context.MODE_PRIVATE).edit().putString("SELECTED_DNS", dns).apply();
        Intent intent = new Intent(activity, com.unitvpro.DnsVpnService.class).putExtra("DNS", dns);
        if ("disabled".equals(dns)) {
            intent.setAction("com.unitvpro.vpn.STOP");
            requestedAt = 0;
        } else {
            label = name;
            requestedAt = System.currentTimeMillis();
        }
        activity.startService(intent);
    }
}
