/*
 * Runs a VpnService whose tunnel only carries a DNS server setting. A start intent with a DNS
 * extra rebuilds the tunnel, and the STOP action closes it and stops the service. isActive and
 * activeDns are static so other screens can read the current choice; close resets them.
 */
package com.unitvpro;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

/** Local VPN that only sets the device's DNS server (the DNS picker of the home menu). */
public class DnsVpnService extends VpnService {
    public static boolean isActive;
    public static String activeDns = "disabled";
    private ParcelFileDescriptor tunnel;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent that is neither STOP nor carries a DNS extra leaves the current tunnel as it
        // is.
        if (intent != null && "com.unitvpro.vpn.STOP".equals(intent.getAction())) {
            close();
            stopSelf();
            return START_NOT_STICKY;
        }
        String dns = intent != null ? intent.getStringExtra("DNS") : null;
        if (dns != null) {
            close();
            try {
                // A single /32 address with no routes added, so the tunnel only supplies the DNS
                // server.
                tunnel = new Builder().setSession("DNS").addAddress("10.10.0.2", 32).addDnsServer(dns).establish();
            } catch (RuntimeException e) {
                tunnel = null;
            }
            isActive = true;
            activeDns = dns;
        }
        // Sticky restart; a restart with a null intent creates no tunnel and changes nothing.
        return START_STICKY;
    }

    private void close() {
        try {
            if (tunnel != null) {
                tunnel.close();
            }
        } catch (java.io.IOException ignored) {
        }
        tunnel = null;
        isActive = false;
        activeDns = "disabled";
    }

    @Override
    public void onDestroy() {
        close();
        super.onDestroy();
    }
}
