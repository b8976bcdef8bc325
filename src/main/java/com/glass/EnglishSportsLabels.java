/*
 * Translates feed text by plain substring replacement over a fixed table of word pairs, applied in
 * table order.
 */
package com.glass;

/** English labels for the Portuguese words of the sports feed (competitions, days, states). */
public class EnglishSportsLabels {
    /**
     * Order matters: longer phrases come before their parts, so "Copa do Brasil" becomes "Brazil
     * Cup" before the lone "Copa" rule could turn it into "Cup do Brasil".
     */
    private static final String[][] WORDS = {
        {"Campeonato Brasileiro", "Brazilian League"}, {"Brasileirão", "Brazilian League"},
        {"Copa do Brasil", "Brazil Cup"}, {"Copa do Mundo", "World Cup"}, {"Eliminatórias", "Qualifiers"},
        {"Campeonato", "Championship"}, {"Copa", "Cup"}, {"Série", "Serie"}, {"Liga dos Campeões", "Champions League"},
        {"Amistoso", "Friendly"}, {"Hoje", "Today"}, {"Amanhã", "Tomorrow"}, {"Ontem", "Yesterday"},
        {"AO VIVO", "LIVE"}, {"Ao vivo", "Live"}, {"INTERVALO", "HALF-TIME"}, {"Intervalo", "Half-time"},
        {"ENCERRADO", "FULL TIME"}, {"Encerrado", "Full time"}, {"Futebol", "Football"},
    };

    public static String translate(String text) {
        // Null yields an empty string. Each pair is replaced everywhere it occurs and is
        // case-sensitive, which is why both "AO VIVO" and "Ao vivo" are listed.
        if (text == null) return "";
        String out = text;
        for (String[] w : WORDS) out = out.replace(w[0], w[1]);
        return out;
    }
}
