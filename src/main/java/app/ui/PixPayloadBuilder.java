/*
 * Builds the Pix copy-and-paste text for a key and an amount as a chain of fields, each an ID, a
 * two-digit length and a value, and ends it with a CRC-16 checksum taken over all the text before
 * it.
 */
package app.ui;

import java.util.Locale;
import kotlin.text.StringsKt;

/** The Pix "copia e cola" payload (EMV BR code) of a key and an amount, for the payment QR. */
public final class PixPayloadBuilder {
    private PixPayloadBuilder() {
    }

    private static String field(String id, String value) {
        // Example: field("53", "986") gives "5303986".
        return id + String.format(Locale.ROOT, "%02d", value.length()) + value;
    }

    public static String build(String key, String amount) {
        StringBuilder p = new StringBuilder();
        p.append(field("00", "01"));
        p.append(field("26", field("00", "br.gov.bcb.pix") + field("01", key)));
        p.append(field("52", "0000")).append(field("53", "986"));
        Double value = StringsKt.toDoubleOrNull(amount);
        // An amount that is not a number, or is zero or negative, leaves out field 54; "10"
        // becomes "540510.00".
        if (value != null && value > 0) {
            p.append(field("54", String.format(Locale.ROOT, "%.2f", value)));
        }
        p.append(field("58", "BR")).append(field("59", "RECEBEDOR")).append(field("60", "CIDADE"));
        p.append(field("62", field("05", "***")));
        // "6304" opens the checksum field and is itself part of what the CRC covers; the four
        // uppercase hex digits then close the text.
        p.append("6304");
        return p + String.format(Locale.ROOT, "%04X", crc16(p.toString()));
    }

    private static int crc16(String s) {
        int crc = 0xFFFF;
        for (byte b : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                // CRC-16 with polynomial 0x1021 and start value 0xFFFF, taken bit by bit from the
                // high bit of each UTF-8 byte.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
