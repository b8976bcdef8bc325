package com.unitvpro;

import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/** Size labels of the game cards ("Jogar 3 KB", "Download 1.2 MB"). */
public final class RetroSizeFetcher {
    private RetroSizeFetcher() {
    }

    public static String formatBytes(long bytes, String prefix) {
        String size;
        if (bytes >= 1024L * 1024L) {
            size = String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
        } else if (bytes >= 1024L) {
            size = String.format(Locale.US, "%.0f KB", bytes / 1024.0);
        } else {
            size = bytes + " B";
        }
        return prefix + " " + size;
    }

    /**
     * Shows the prefix, then asks the server for the file's size (HEAD) and shows it too, unless the
     * label was bound to another game meanwhile (its tag holds the URL it shows).
     */
    public static void update(TextView label, String url, String prefix) {
        label.setText(prefix);
        new Thread(() -> {
            long length = -1;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(10000);
                length = conn.getContentLengthLong();
                conn.disconnect();
            } catch (Exception ignored) {
            }
            long size = length;
            if (size > 0) {
                label.post(() -> {
                    if (url.equals(label.getTag())) {
                        label.setText(formatBytes(size, prefix));
                    }
                });
            }
        }, "retro-size").start();
    }
}
