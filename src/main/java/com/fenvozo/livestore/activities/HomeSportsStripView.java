/*
 * Draws a horizontal strip of up to five football match cards on the home screen, filled from a
 * JSON array downloaded on a background thread when the view is built. Once the array arrives it
 * is swapped in on the UI thread, and team logos for the shown cards are fetched in parallel into
 * a shared concurrent cache; each finished fetch triggers a redraw. Drawing reads the cached array
 * and logos, and one shared Paint is reconfigured before every shape or text. D-pad keys move the
 * selection between cards, and Enter, centre or a tap opens a sports screen with the chosen game's
 * JSON.
 */
package com.fenvozo.livestore.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.glass.EnglishSportsLabels;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeSportsStripView extends View {
    /**
     * The system property, when set, replaces the default feed address, so the feed can be pointed
     * elsewhere without a rebuild.
     */
    static final String FEED = System.getProperty("sports.feed.url", "https://sports-feed.example/retornojogosmx.json");
    /**
     * Border and label colours cycle by card index, so with five entries card i uses ACCENTS[i %
     * 5].
     */
    private static final int[] ACCENTS = {
        Color.rgb(103, 242, 60), Color.rgb(130, 92, 255), Color.rgb(211, 73, 255),
        Color.rgb(255, 64, 78), Color.rgb(43, 150, 255)
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Written from logo threads and read in onDraw on the UI thread, hence the concurrent map.
     */
    private final Map<String, Bitmap> logos = new ConcurrentHashMap<>();
    /**
     * Holds URLs whose download is in flight; add() returning false is what stops a second thread
     * for the same URL.
     */
    private final Set<String> loadingLogos = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Replaced only inside a post() callback, so reads on the UI thread never see a half-parsed
     * array.
     */
    private JSONArray games = new JSONArray();
    private int selected = 0;
    /**
     * Stays true until the feed thread finishes either way, switching the empty-state text from
     * loading to no games.
     */
    private boolean loading = true;

    public HomeSportsStripView(Context context) { this(context, null); }
    public HomeSportsStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(false);
        // Without this a plain View may skip onDraw, and nothing in the strip would appear.
        setWillNotDraw(false);
        // The network fetch begins as soon as the view is constructed, before it is attached or
        // measured.
        loadGames();
    }

    // Wires explicit D-pad focus targets between the home screen views, looked up by resource name.
    public static void attachFocus(Activity activity) {
        if (activity == null) return;
        // Any name that is not a declared id resolves to null, and link then skips it, so missing
        // views leave other links intact.
        View drawer = find(activity, "ly_vpn"), settings = find(activity, "ly_setting");
        View watch = find(activity, "btn_watch"), liveMatch = find(activity, "sports_card_1_t6");
        View quickLive = find(activity, "quick_live_t6"), trending = find(activity, "trending_card_1");
        if (drawer != null) { link(drawer, View.FOCUS_RIGHT, settings); link(drawer, View.FOCUS_DOWN, watch); }
        if (settings != null) {
            link(settings, View.FOCUS_LEFT, drawer); link(settings, View.FOCUS_DOWN, watch);
            // Pointing a direction at the view itself keeps focus in place instead of letting the
            // default search jump elsewhere.
            link(settings, View.FOCUS_RIGHT, settings);
        }
        if (watch != null) {
            link(watch, View.FOCUS_UP, drawer); link(watch, View.FOCUS_DOWN, liveMatch);
            link(watch, View.FOCUS_LEFT, watch);
        }
        if (liveMatch != null) { link(liveMatch, View.FOCUS_UP, watch); link(liveMatch, View.FOCUS_DOWN, quickLive); }
        if (quickLive != null) {
            link(quickLive, View.FOCUS_UP, liveMatch); link(quickLive, View.FOCUS_DOWN, trending);
            link(quickLive, View.FOCUS_LEFT, quickLive);
        }
        if (trending != null) { link(trending, View.FOCUS_UP, quickLive); link(trending, View.FOCUS_LEFT, trending); }
        String[] quickIds = {"quick_movies_t6", "quick_series_t6", "quick_sports_t6", "quick_kids_t6", "quick_games_t6"};
        // Every quick tile sends UP to the live match card, whichever tile the user came from.
        for (String id : quickIds) link(find(activity, id), View.FOCUS_UP, liveMatch);
    }
    private static View find(Activity activity, String name) {
        // getIdentifier returns 0 when no resource of that name exists, which is mapped to null
        // here.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }
    private static void link(View source, int direction, View target) {
        // Either end missing means no link is set for that direction.
        if (source == null || target == null) return;
        int id = target.getId();
        if (direction == View.FOCUS_LEFT) source.setNextFocusLeftId(id);
        else if (direction == View.FOCUS_RIGHT) source.setNextFocusRightId(id);
        else if (direction == View.FOCUS_UP) source.setNextFocusUpId(id);
        else if (direction == View.FOCUS_DOWN) source.setNextFocusDownId(id);
    }
    /**
     * Converts dp to pixels by screen density; for example 8 dp at density 2 becomes 16 px.
     */
    private float toPixels(float dp) { return dp * getResources().getDisplayMetrics().density; }
    private void loadGames() { new Thread(() -> { HttpURLConnection c = null;
        // Connect and read timeouts of 10 and 15 seconds bound how long the strip can stay in its
        // loading state.
        try { c = (HttpURLConnection) new URL(FEED).openConnection(); c.setConnectTimeout(10_000); c.setReadTimeout(15_000);
            c.setRequestProperty("Accept", "application/json"); c.setRequestProperty("User-Agent", "IBO-Pro-Ultra/NativeSports");
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
                // readLine drops line breaks, so the body is concatenated without them; JSON
                // parsing does not depend on them.
                String line; while ((line = reader.readLine()) != null) body.append(line); }
            // Fields are assigned only on the UI thread via post(), and logo requests start only
            // once the array is known.
            JSONArray result = new JSONArray(body.toString()); post(() -> { games = result; loading = false; requestVisibleLogos(); invalidate(); });
        } catch (Throwable ignored) { post(() -> { loading = false; invalidate(); }); }
        finally { if (c != null) c.disconnect(); }
    }, "HomeSportsFeed").start(); }
    /**
     * Only the first five games are drawn, so logos are requested only for those.
     */
    private void requestVisibleLogos() { int max = Math.min(5, games.length());
        for (int i = 0; i < max; i++) { JSONObject g = games.optJSONObject(i); if (g != null) { requestLogo(g.optString("img_time1_url", "")); requestLogo(g.optString("img_time2_url", "")); } } }
    /**
     * Empty URLs, cached logos and URLs already being fetched are skipped before any thread is
     * started.
     */
    private void requestLogo(String url) { if (url.length() == 0 || logos.containsKey(url) || !loadingLogos.add(url)) return;
        new Thread(() -> { HttpURLConnection c = null;
            try { c = (HttpURLConnection) new URL(url).openConnection(); c.setConnectTimeout(8_000); c.setReadTimeout(10_000);
                // A stream that does not decode to a bitmap is not cached, so drawLogo keeps
                // drawing the initials circle for it.
                try (InputStream in = c.getInputStream()) { Bitmap b = BitmapFactory.decodeStream(in); if (b != null) logos.put(url, b); }
            } catch (Throwable ignored) { } finally { loadingLogos.remove(url); if (c != null) c.disconnect(); } post(() -> invalidate()); }, "HomeSportsLogo").start(); }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // Skips drawing before the view has a real size, which also avoids a negative card width
        // below.
        if (w <= 1 || h <= 1) return;
        drawText(canvas, "((•))  LIVE FOOTBALL", toPixels(3), toPixels(8), toPixels(8), Color.WHITE, Paint.Align.LEFT, true);
        drawPill(canvas, "LIVE", toPixels(91), toPixels(1), Color.rgb(236, 38, 51));
        drawText(canvas, "VIEW ALL  ›", w - toPixels(4), toPixels(8), toPixels(6), Color.rgb(178, 188, 182), Paint.Align.RIGHT, true);
        float top = toPixels(13), bottom = h - toPixels(2);
        int count = Math.min(5, games.length());
        // With no games there are no cards, only a status line centred vertically in the card
        // area.
        if (count == 0) { drawText(canvas, loading ? "Loading live games..." : "No games are available now", toPixels(5), (top + bottom) / 2f,
            toPixels(8), Color.rgb(170, 181, 174), Paint.Align.LEFT, false); return; }
        // Five equal cards share four gaps; for example width 1000 px with a 10 px gap gives (1000
        // - 40) / 5 = 192 px per card, and card 2 starts at 2 * 202 = 404 px.
        float gap = toPixels(5), cardW = (w - gap * 4f) / 5f;
        for (int i = 0; i < count; i++) drawGame(canvas, games.optJSONObject(i), i, i * (cardW + gap), top, cardW, bottom - top);
    }
    private void drawGame(Canvas c, JSONObject g, int i, float left, float top, float cardW, float cardH) {
        if (g == null) return;
        // Card 1 dp inset on each side keeps neighbouring borders from touching.
        int accent = ACCENTS[i % ACCENTS.length]; RectF card = new RectF(left + toPixels(1), top, left + cardW - toPixels(1), top + cardH);
        paint.setStyle(Paint.Style.FILL); paint.setColor(Color.rgb(5, 13, 17)); c.drawRoundRect(card, toPixels(6), toPixels(6), paint);
        // The selected card only gets its thicker green glowing border while the view itself holds
        // focus.
        paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(toPixels(hasFocus() && selected == i ? 1.7f : 0.65f));
        paint.setColor(hasFocus() && selected == i ? Color.rgb(103, 242, 60) : accent);
        paint.setShadowLayer(hasFocus() && selected == i ? toPixels(5) : 0, 0, 0, accent);
        // The shadow layer is cleared at once so later text and shapes on the same Paint are not
        // drawn with a glow.
        c.drawRoundRect(card, toPixels(6), toPixels(6), paint); paint.clearShadowLayer();
        String competition = EnglishSportsLabels.translate(g.optString("competicao", "Football"));
        drawText(c, "⚽  " + trim(competition, 22), card.left + toPixels(6), card.top + toPixels(9), toPixels(5.2f), accent, Paint.Align.LEFT, true);
        // A blank or absent status is shown as TODAY.
        String status = g.optString("status", "").trim(); if (status.length() == 0) status = "TODAY";
        // A status containing VIVO in any case gets a red pill; any other uses the card's accent
        // colour.
        int color = status.toUpperCase().contains("VIVO") ? Color.rgb(236, 38, 51) : accent;
        drawPillRight(c, trim(status.toUpperCase(), 9), card.right - toPixels(4), card.top + toPixels(3), color);
        // Logos are capped at 32 dp or 40 percent of card height, whichever is smaller.
        float logoY = card.top + toPixels(15), logoSize = Math.min(toPixels(32), cardH * 0.40f);
        float leftX = card.left + cardW * 0.23f, rightX = card.left + cardW * 0.77f;
        drawLogo(c, g.optString("img_time1_url", ""), leftX, logoY, logoSize, g.optString("time1", "Team 1"), accent);
        drawLogo(c, g.optString("img_time2_url", ""), rightX, logoY, logoSize, g.optString("time2", "Team 2"), accent);
        String p1 = g.optString("placar_time1", "").trim(), p2 = g.optString("placar_time2", "").trim();
        // Either score being present shows "p1  x  p2"; with both empty the text is VS.
        drawText(c, p1.length() > 0 || p2.length() > 0 ? p1 + "  x  " + p2 : "VS", card.centerX(), logoY + logoSize * 0.54f,
            toPixels(7), Color.rgb(66, 255, 73), Paint.Align.CENTER, true);
        float nameY = logoY + logoSize + toPixels(6);
        drawText(c, trim(g.optString("time1", "Team 1"), 16), leftX, nameY, toPixels(5.8f), Color.WHITE, Paint.Align.CENTER, false);
        drawText(c, trim(g.optString("time2", "Team 2"), 16), rightX, nameY, toPixels(5.8f), Color.WHITE, Paint.Align.CENTER, false);
        // The venue falls back from estadio to local to a fixed text when the keys are absent.
        String schedule = g.optString("horario", "--:--") + "  •  " + trim(g.optString("estadio", g.optString("local", "Stream available")), 25);
        drawText(c, schedule, card.centerX(), card.bottom - toPixels(4), toPixels(5), Color.rgb(168, 178, 172), Paint.Align.CENTER, false);
        drawText(c, "▶", card.right - toPixels(5), card.bottom - toPixels(4), toPixels(5.5f), Color.rgb(103, 242, 60), Paint.Align.CENTER, true);
    }
    private void drawLogo(Canvas c, String url, float cx, float top, float size, String name, int accent) {
        Bitmap logo = logos.get(url);
        // A cached logo is scaled into a size-by-size square centred on cx; otherwise an outlined
        // circle with initials is drawn.
        if (logo != null) { c.drawBitmap(logo, null, new RectF(cx - size / 2f, top, cx + size / 2f, top + size), paint); return; }
        paint.setStyle(Paint.Style.FILL); paint.setColor(Color.rgb(16, 28, 31)); c.drawCircle(cx, top + size / 2f, size / 2f, paint);
        paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(toPixels(1)); paint.setColor(accent); c.drawCircle(cx, top + size / 2f, size / 2f, paint);
        drawText(c, initials(name), cx, top + size * 0.62f, toPixels(7), Color.WHITE, Paint.Align.CENTER, true);
    }
    private void drawText(Canvas c, String value, float x, float y, float size, int color, Paint.Align align, boolean bold) {
        // Style, colour, size, alignment and typeface are all set on every call, because the
        // shared Paint may still hold values from the previous shape.
        paint.setStyle(Paint.Style.FILL); paint.setColor(color); paint.setTextSize(size); paint.setTextAlign(align);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT); c.drawText(value == null ? "" : value, x, y, paint);
    }
    private void drawPill(Canvas c, String value, float left, float top, int color) {
        // Text size and typeface must be set before measureText so the pill width fits the label
        // drawn inside it.
        paint.setTextSize(toPixels(4.5f)); paint.setTypeface(Typeface.DEFAULT_BOLD);
        float pillWidth = paint.measureText(value) + toPixels(7), pillHeight = toPixels(8);
        RectF pill = new RectF(left, top, left + pillWidth, top + pillHeight);
        paint.setStyle(Paint.Style.FILL); paint.setColor(color); c.drawRoundRect(pill, toPixels(2), toPixels(2), paint);
        drawText(c, value, pill.centerX(), top + toPixels(5.8f), toPixels(4.5f), Color.WHITE, Paint.Align.CENTER, true);
    }
    private void drawPillRight(Canvas c, String value, float right, float top, int color) {
        paint.setTextSize(toPixels(4.3f)); paint.setTypeface(Typeface.DEFAULT_BOLD);
        float pillWidth = paint.measureText(value) + toPixels(7), pillHeight = toPixels(7.5f);
        // Anchored at its right edge so the pill grows leftwards into the card from its top-right
        // corner.
        RectF pill = new RectF(right - pillWidth, top, right, top + pillHeight);
        paint.setStyle(Paint.Style.FILL); paint.setColor(color); c.drawRoundRect(pill, toPixels(2), toPixels(2), paint);
        drawText(c, value, pill.centerX(), top + toPixels(5.4f), toPixels(4.3f), Color.WHITE, Paint.Align.CENTER, true);
    }
    /**
     * Longer strings keep max - 1 characters plus an ellipsis; for example a 20-character name
     * with max 16 becomes 15 characters and "…"; max 1 still keeps one character.
     */
    private static String trim(String value, int max) { if (value == null) return ""; return value.length() > max ? value.substring(0, Math.max(1, max - 1)) + "…" : value; }
    /**
     * "Real Madrid" gives RM, a single word such as "Santos" gives S, and a null or blank name
     * gives FC.
     */
    private static String initials(String team) { if (team == null || team.trim().length() == 0) return "FC"; String[] parts = team.trim().split("\\s+");
        String first = parts[0].substring(0, 1); return (parts.length > 1 ? first + parts[parts.length - 1].substring(0, 1) : first).toUpperCase(); }
    /**
     * An index past the end of the array yields null and nothing opens, which covers taps on empty
     * card slots.
     */
    private void openSelected() { JSONObject game = games.optJSONObject(selected); if (game == null) return;
        Intent intent = new Intent(); intent.setClassName(getContext().getPackageName(), "com.fenvozo.livestore.activities.SportsWebActivity");
        // The game is passed as its JSON text under the extra home_sports_game.
        intent.putExtra("home_sports_game", game.toString()); getContext().startActivity(intent); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        int count = Math.min(5, games.length());
        // Left at the first card and right at the last fall through to super, letting default
        // focus handling move out of the strip.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && selected > 0) { selected--; invalidate(); return true; }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && selected + 1 < count) { selected++; invalidate(); return true; }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) { openSelected(); return true; }
        return super.onKeyDown(keyCode, event);
    }
    @Override public boolean onTouchEvent(MotionEvent event) { if (event.getAction() == MotionEvent.ACTION_UP && games.length() > 0) {
        // Taps map to a fifth of the width per card, clamped to 0..4; for example x = 450 px on a
        // 1000 px view selects card 2. Every event is consumed, but only ACTION_UP acts.
        selected = Math.max(0, Math.min(4, (int)(event.getX() / Math.max(1f, getWidth() / 5f)))); requestFocus(); openSelected(); } return true; }
    /**
     * The border highlight depends on hasFocus(), so the strip is redrawn whenever focus is gained
     * or lost.
     */
    @Override protected void onFocusChanged(boolean gain, int direction, Rect previousRect) { super.onFocusChanged(gain, direction, previousRect); invalidate(); }
}
