/*
 * Draws a football schedule on one View and drives it with D-pad keys. Raw JSON arrives through
 * setData and is stored as games. rebuildVisible filters games by the selected status chip into
 * visible. onDraw renders visible as a featured game, a side list and a row of four cards, laid
 * out in fixed 1600×900 units and scaled to fit the view. Every handled key changes the filter,
 * focus zone or focus index, then rebuilds visible and redraws; OK on a card hands that game to
 * the owning activity. Team logos download on a small thread pool into a shared cache, and each
 * finished fetch triggers a redraw.
 */
package com.fenvozo.livestore.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;

import com.glass.EnglishSportsLabels;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportsNativeView extends View {
    /**
     * Every coordinate and text size in the draw methods is in this fixed 1600×900 design space,
     * and onDraw scales it uniformly to the real view size.
     */
    private static final float DESIGN_W = 1600f;
    private static final float DESIGN_H = 900f;

    private static final int BG = Color.rgb(2, 12, 27);
    private static final int PANEL = Color.rgb(10, 25, 43);
    private static final int PANEL_2 = Color.rgb(13, 31, 51);
    private static final int BORDER = Color.rgb(40, 61, 82);
    private static final int WHITE = Color.rgb(245, 247, 251);
    private static final int MUTED = Color.rgb(157, 168, 184);
    private static final int ORANGE = Color.rgb(255, 142, 0);
    private static final int RED = Color.rgb(255, 58, 67);

    private final SportsWebActivity activity;
    /**
     * One Paint is shared by every draw helper, so each helper resets the shader, style, color or
     * alignment it relies on. Without that, a leftover gradient shader or STROKE style from the
     * previous call would bleed into the next shape or text.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final ArrayList<JSONObject> visible = new ArrayList<JSONObject>();
    /**
     * Both collections are synchronized wrappers because cachedLogo's pool tasks write them off
     * the UI thread while drawing reads them.
     */
    private final Map<String, Bitmap> logoCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Set<String> loadingLogos = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Three worker threads cap how many logo downloads run at once.
     */
    private final ExecutorService imagePool = Executors.newFixedThreadPool(3);
    private JSONArray games = new JSONArray();
    /**
     * Starts true so the first frame shows the loading message; setData and setError both clear
     * it.
     */
    private boolean loading = true;
    /**
     * When non-null, onDraw shows this message instead of games; a successful setData resets it to
     * null.
     */
    private String error;
    private int filter = 0; // 0 Today 1 Live 2 Upcoming 3 Results
    private int focusZone = 1; // 0 chips, 1 card row
    /**
     * Index into visible, not into games; rebuildVisible clamps it after every handled key.
     */
    private int focusIndex = 0;
    /**
     * Index in visible of the leftmost of the four bottom cards.
     */
    private int scrollStart = 0;

    public SportsNativeView(SportsWebActivity activity) {
        super(activity);
        this.activity = activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(BG);
        // Sticky immersive mode hides the status and navigation bars so the 16:9 layout can use
        // the whole screen.
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The size is applied directly as a text size in design units; onDraw's canvas scaling turns
     * it into pixels, so no density conversion happens here.
     */
    private void setPaint(int color, float sizeDp, boolean bold) {
        paint.setShader(null);
        paint.setColor(color);
        paint.setTextSize(sizeDp);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
    }

    private void drawText(Canvas canvas, String text, float x, float y, Paint.Align align) {
        paint.setTextAlign(align);
        // A null text is drawn as an empty string rather than passed to the canvas.
        canvas.drawText(text == null ? "" : text, x, y, paint);
    }

    private void centered(Canvas canvas, String text, float cx, float y) { drawText(canvas, text, cx, y, Paint.Align.CENTER); }
    private void left(Canvas canvas, String text, float x, float y) { drawText(canvas, text, x, y, Paint.Align.LEFT); }

    private void rounded(Canvas canvas, RectF r, float radius, int color) {
        paint.setShader(null); paint.setStyle(Paint.Style.FILL); paint.setColor(color);
        canvas.drawRoundRect(r, radius, radius, paint);
    }

    /**
     * The paint is switched to STROKE for the outline and back to FILL afterwards, but the new
     * color and stroke width stay set for the next caller.
     */
    private void stroke(Canvas canvas, RectF r, float radius, int color, float width) {
        paint.setShader(null); paint.setStyle(Paint.Style.STROKE); paint.setStrokeWidth(width); paint.setColor(color);
        canvas.drawRoundRect(r, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Trims one character at a time from the end until the text plus an ellipsis fits. It stops at
     * one character, so a very narrow width still yields the first character and the ellipsis.
     * Measuring uses the paint's current text size, so setPaint must run before fit.
     */
    private String fit(String value, float maxWidth) {
        if (value == null) return "";
        if (paint.measureText(value) <= maxWidth) return value;
        String suffix = "…";
        int end = value.length();
        while (end > 1 && paint.measureText(value.substring(0, end) + suffix) > maxWidth) end--;
        return value.substring(0, end) + suffix;
    }

    /**
     * Prefers a non-empty nome in the nested times.time1/time2 object, then the flat time1/time2
     * field, and finally the placeholder Team 1 or Team 2.
     */
    private String getTeam(JSONObject game, boolean home) {
        JSONObject times = game.optJSONObject("times");
        if (times != null) {
            JSONObject obj = times.optJSONObject(home ? "time1" : "time2");
            if (obj != null) {
                String name = obj.optString("nome", "");
                if (!name.isEmpty()) return name;
            }
        }
        return game.optString(home ? "time1" : "time2", home ? "Team 1" : "Team 2");
    }

    private String getLogo(JSONObject game, boolean home) {
        JSONObject times = game.optJSONObject("times");
        if (times != null) {
            JSONObject obj = times.optJSONObject(home ? "time1" : "time2");
            if (obj != null) {
                // Inside the nested object, img_url is tried first and imagem second; only when
                // both are empty does lookup fall back to the flat img_time fields.
                String logo = obj.optString("img_url", obj.optString("imagem", ""));
                if (!logo.isEmpty()) return logo;
            }
        }
        return game.optString(home ? "img_time1_url" : "img_time2_url", "");
    }

    private String getScore(JSONObject game, boolean home) {
        JSONObject times = game.optJSONObject("times");
        if (times != null) {
            JSONObject obj = times.optJSONObject(home ? "time1" : "time2");
            // Once the nested team object exists, its placar (or "0") is used and the flat placar
            // fields are never consulted.
            if (obj != null) return obj.optString("placar", "0");
        }
        return game.optString(home ? "placar_time1" : "placar_time2", "0");
    }

    private String getStatus(JSONObject game) {
        // A missing status counts as SCHEDULED, which the checks below classify as upcoming.
        // Upper-casing with Locale.ROOT keeps the matching independent of the device language.
        return game.optString("status", "SCHEDULED").toUpperCase(Locale.ROOT);
    }

    /**
     * Together these three checks sort every status into exactly one group: finished is tested
     * first, live requires not finished, and everything else is upcoming. For example "FIM" is
     * finished, "45'" is live because of the apostrophe, "INT" is live, and "FT" counts only as an
     * exact match.
     */
    private boolean isFinished(String s) { return s.contains("FIM") || s.contains("ENCERR") || s.contains("FINAL") || s.equals("FT"); }
    private boolean isLive(String s) { return !isFinished(s) && (s.contains("INTERVALO") || s.equals("INT") || s.contains("LIVE") || s.contains("'")); }
    private boolean isUpcoming(String s) { return !isLive(s) && !isFinished(s); }

    private void rebuildVisible() {
        visible.clear();
        for (int i = 0; i < games.length(); i++) {
            JSONObject g = games.optJSONObject(i);
            if (g == null) continue;
            String s = getStatus(g);
            // Filter 0 keeps every non-null game; the other filters keep one status group each.
            boolean add = filter == 0 || (filter == 1 && isLive(s)) || (filter == 2 && isUpcoming(s)) || (filter == 3 && isFinished(s));
            if (add) visible.add(g);
        }
        if (visible.isEmpty()) { focusIndex = 0; scrollStart = 0; }
        else {
            focusIndex = Math.max(0, Math.min(focusIndex, visible.size() - 1));
            // The card row starts at the focused game unless that would leave empty slots. With 10
            // games and focusIndex 7, min(7, 6) gives scrollStart 6, showing games 6 to 9. With
            // focusIndex 2, scrollStart is 2, showing games 2 to 5.
            scrollStart = Math.max(0, Math.min(focusIndex, Math.max(0, visible.size() - 4)));
        }
    }

    private Bitmap cachedLogo(String url) {
        if (url == null || url.isEmpty()) return null;
        Bitmap cached = logoCache.get(url);
        if (cached != null) return cached;
        // add returns false while a fetch for this URL is already running, so each URL has at most
        // one download in flight. Meanwhile the method returns null and drawLogo draws its
        // placeholder.
        if (loadingLogos.add(url)) {
            imagePool.execute(new Runnable() { public void run() {
                try (java.io.InputStream input = new URL(url).openStream()) {
                    Bitmap bmp = BitmapFactory.decodeStream(input);
                    // After a network error or a failed decode nothing is cached, and because the
                    // URL is then removed from loadingLogos, a later draw starts a new fetch for
                    // it.
                    if (bmp != null) logoCache.put(url, bmp);
                } catch (Throwable ignored) {}
                loadingLogos.remove(url);
                // postInvalidate is used because this runs on a pool thread, not the UI thread.
                postInvalidate();
            }});
        }
        return null;
    }

    /** The screen is gone: its logo fetches stop and their threads end. */
    @Override
    protected void onDetachedFromWindow() {
        imagePool.shutdownNow();
        super.onDetachedFromWindow();
    }

    private void drawLogo(Canvas canvas, JSONObject game, boolean home, float cx, float cy, float radius) {
        Bitmap bmp = cachedLogo(getLogo(game, home));
        if (bmp != null) {
            float target = radius * 2f;
            // The logo is fitted inside a square two radii wide while keeping its aspect ratio. A
            // 200×100 bitmap with radius 74 gets target 148 and scale min(0.74, 1.48) = 0.74, so
            // it is drawn 148×74 and centered.
            float scale = Math.min(target / bmp.getWidth(), target / bmp.getHeight());
            float w = bmp.getWidth() * scale, h = bmp.getHeight() * scale;
            canvas.drawBitmap(bmp, null, new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), paint);
            return;
        }
        // Until a logo is cached, a gradient circle (blue for home, red for away) with the team's
        // first letter stands in for it.
        paint.setShader(new LinearGradient(cx - radius, cy - radius, cx + radius, cy + radius,
                home ? Color.rgb(24, 96, 170) : Color.rgb(188, 55, 25),
                home ? Color.rgb(8, 42, 90) : Color.rgb(75, 20, 17), Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint); paint.setShader(null);
        setPaint(WHITE, radius * .72f, true);
        String name = getTeam(game, home).trim();
        // The baseline is pushed down by about a quarter radius so the capital letter sits
        // visually centered in the circle; an empty name shows "?".
        centered(canvas, name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(Locale.ROOT), cx, cy + radius * .26f);
    }

    private void drawHeader(Canvas canvas) {
        paint.setShader(new LinearGradient(0, 0, 0, 102, Color.rgb(2, 10, 22), Color.rgb(3, 15, 31), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, DESIGN_W, 102, paint); paint.setShader(null);
        stroke(canvas, new RectF(40, 26, 88, 74), 24, ORANGE, 3);
        setPaint(WHITE, 28, true); centered(canvas, "⚽", 64, 61);
        setPaint(WHITE, 31, true); left(canvas, "FOOTBALL", 105, 65);
        setPaint(ORANGE, 31, true); left(canvas, "MAX", 245, 65);

        String[] labels = {"Today", "Live", "Upcoming", "Results"};
        for (int i = 0; i < 4; i++) {
            // Chips are 142 units wide at a 170-unit pitch, which leaves 28 units between them.
            float x = 515 + i * 170;
            RectF chip = new RectF(x, 25, x + 142, 78);
            if (filter == i) {
                rounded(canvas, chip, 22, Color.rgb(43, 29, 17));
                stroke(canvas, chip, 22, ORANGE, focusZone == 0 ? 3 : 1.5f);
                // The glow is set after the outlines, so only the label text drawn next gets it,
                // and it is cleared on every iteration.
                paint.setShadowLayer(15, 0, 0, ORANGE);
            }
            setPaint(filter == i ? WHITE : MUTED, 22, true);
            centered(canvas, labels[i], chip.centerX(), 59);
            paint.clearShadowLayer();
        }
        rounded(canvas, new RectF(1430, 25, 1484, 79), 27, Color.rgb(15, 29, 47)); stroke(canvas, new RectF(1430, 25, 1484, 79), 27, BORDER, 1.5f); setPaint(WHITE, 30, false); centered(canvas, "⌕", 1457, 62);
        rounded(canvas, new RectF(1500, 25, 1554, 79), 27, Color.rgb(15, 29, 47)); stroke(canvas, new RectF(1500, 25, 1554, 79), 27, BORDER, 1.5f); setPaint(WHITE, 29, false); centered(canvas, "☆", 1527, 63);
    }

    private void drawFeatured(Canvas canvas, JSONObject g) {
        RectF feature = new RectF(40, 108, 1048, 505);
        paint.setShader(new LinearGradient(feature.left, feature.top, feature.right, feature.bottom, Color.rgb(6, 42, 77), Color.rgb(67, 28, 13), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(feature, 22, 22, paint); paint.setShader(null);
        // The featured card gets the thick orange outline whenever focus is in the card row, since
        // it always shows the focused game.
        stroke(canvas, feature, 22, focusZone == 1 ? ORANGE : BORDER, focusZone == 1 ? 3 : 1.5f);

        String status = getStatus(g);
        boolean live = isLive(status);
        int statusColor = live ? RED : isFinished(status) ? MUTED : ORANGE;
        RectF pill = new RectF(432, 133, 654, 177); rounded(canvas, pill, 22, Color.argb(205, 42, 14, 22)); stroke(canvas, pill, 22, statusColor, 1.2f);
        paint.setColor(statusColor); canvas.drawCircle(456, 155, 9, paint); setPaint(statusColor, 20, true);
        // Live statuses are prefixed with "LIVE •", and the result is trimmed to fit inside the
        // pill.
        centered(canvas, fit(live ? "LIVE • " + status : status, 175), 550, 163);

        drawLogo(canvas, g, true, 235, 270, 74); drawLogo(canvas, g, false, 855, 270, 74);
        setPaint(WHITE, 74, true); centered(canvas, getScore(g, true) + "  –  " + getScore(g, false), 545, 296);
        setPaint(MUTED, 20, false); centered(canvas, fit(EnglishSportsLabels.translate(g.optString("competicao", "Football")), 360), 545, 340);
        setPaint(WHITE, 31, true); centered(canvas, fit(getTeam(g, true), 330), 235, 383); centered(canvas, fit(getTeam(g, false), 330), 855, 383);

        RectF button = new RectF(395, 416, 695, 475);
        paint.setShader(new LinearGradient(button.left, button.top, button.right, button.bottom, Color.rgb(255, 112, 0), Color.rgb(255, 158, 0), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(button, 25, 25, paint); paint.setShader(null); stroke(canvas, button, 25, Color.rgb(255, 197, 85), 2);
        setPaint(WHITE, 24, true); centered(canvas, "WATCH NOW   ▶", button.centerX(), 453);
    }

    private void drawUpcoming(Canvas canvas) {
        RectF panel = new RectF(1065, 108, 1560, 505);
        rounded(canvas, panel, 21, Color.rgb(5, 19, 35)); stroke(canvas, panel, 21, BORDER, 1.5f);
        setPaint(WHITE, 28, true); left(canvas, "Upcoming games", 1090, 150);
        int drawn = 0;
        for (int i = 0; i < visible.size() && drawn < 3; i++) {
            // The focused game is already featured, so it is skipped here, unless it is the only
            // visible game; up to three others are listed.
            if (i == focusIndex && visible.size() > 1) continue;
            JSONObject g = visible.get(i);
            // Rows start at y 170, 275 and 380, so the third card ends at 468, inside the panel's
            // bottom edge of 505.
            float y = 170 + drawn * 105;
            RectF card = new RectF(1082, y, 1543, y + 88);
            rounded(canvas, card, 17, PANEL_2); stroke(canvas, card, 17, Color.rgb(35, 54, 74), 1.2f);
            drawLogo(canvas, g, true, 1126, y + 44, 25); drawLogo(canvas, g, false, 1499, y + 44, 25);
            setPaint(WHITE, 14, true); left(canvas, fit(getTeam(g, true), 120), 1162, y + 37);
            // Right alignment is set by hand because drawText is wrapped only for left and
            // centered text.
            paint.setTextAlign(Paint.Align.RIGHT); canvas.drawText(fit(getTeam(g, false), 78), 1460, y + 37, paint);
            setPaint(ORANGE, 20, true); centered(canvas, EnglishSportsLabels.translate(g.optString("horario", "--:--")), 1345, y + 38);
            setPaint(MUTED, 13, false); centered(canvas, fit(g.optString("competicao", "Football"), 160), 1345, y + 64);
            drawn++;
        }
        if (drawn == 0) { setPaint(MUTED, 18, false); centered(canvas, "No other games in this filter", panel.centerX(), 310); }
    }

    private void drawMatchCard(Canvas canvas, JSONObject g, int index, float x) {
        RectF card = new RectF(x, 575, x + 365, 817);
        // A card counts as selected only while focus is in the card row, so moving up to the chips
        // removes the highlight.
        boolean selected = focusZone == 1 && index == focusIndex;
        rounded(canvas, card, 20, selected ? Color.rgb(49, 31, 22) : PANEL);
        if (selected) paint.setShadowLayer(20, 0, 0, ORANGE); stroke(canvas, card, 20, selected ? ORANGE : BORDER, selected ? 4 : 1.5f); paint.clearShadowLayer();
        if (selected) { setPaint(ORANGE, 13, true); centered(canvas, "SELECTED", card.centerX(), 565); }
        setPaint(WHITE, 15, true); centered(canvas, fit(EnglishSportsLabels.translate(g.optString("competicao", "Football")), 270), card.centerX(), 610);
        drawLogo(canvas, g, true, x + 73, 676, 39); drawLogo(canvas, g, false, x + 292, 676, 39);
        setPaint(WHITE, 32, true); centered(canvas, getScore(g, true) + " - " + getScore(g, false), card.centerX(), 683);
        String status = getStatus(g); setPaint(isLive(status) ? RED : (isFinished(status) ? MUTED : ORANGE), 14, true); centered(canvas, fit(status, 170), card.centerX(), 710);
        setPaint(WHITE, 16, true); centered(canvas, fit(getTeam(g, true), 130), x + 73, 747); centered(canvas, fit(getTeam(g, false), 130), x + 292, 747);
        stroke(canvas, new RectF(card.centerX() - 25, 763, card.centerX() + 25, 813), 25, selected ? ORANGE : MUTED, selected ? 3 : 1.5f); setPaint(WHITE, 22, true); centered(canvas, "▶", card.centerX() + 2, 796);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); canvas.drawColor(BG);
        // The smaller ratio keeps the whole layout visible. On 1920×1200, scale is min(1.2, 1.333)
        // = 1.2, the scaled layout is 1920×1080, and oy = (1200 − 1080) / 2 = 60 centers it
        // vertically.
        float scale = Math.min(getWidth() / DESIGN_W, getHeight() / DESIGN_H);
        float ox = (getWidth() - DESIGN_W * scale) / 2f, oy = (getHeight() - DESIGN_H * scale) / 2f;
        // Every early return below restores to this saved state, so the translate and scale never
        // leak past this frame.
        int state = canvas.save(); canvas.translate(ox, oy); canvas.scale(scale, scale);
        drawHeader(canvas);
        // The header is drawn before the loading, error and empty checks, so the filter chips stay
        // visible and usable in every state.
        if (loading) { setPaint(WHITE, 27, true); centered(canvas, "Loading game schedule…", DESIGN_W / 2, 450); canvas.restoreToCount(state); return; }
        if (error != null) { setPaint(RED, 25, true); centered(canvas, error, DESIGN_W / 2, 430); setPaint(MUTED, 17, false); centered(canvas, "Check your connection and try again.", DESIGN_W / 2, 465); canvas.restoreToCount(state); return; }
        if (visible.isEmpty()) { setPaint(WHITE, 25, true); centered(canvas, "No games found for this filter.", DESIGN_W / 2, 440); setPaint(MUTED, 16, false); centered(canvas, "Use ← → to choose another category.", DESIGN_W / 2, 474); canvas.restoreToCount(state); return; }
        drawFeatured(canvas, visible.get(focusIndex)); drawUpcoming(canvas);
        setPaint(WHITE, 26, true); left(canvas, "All games", 40, 552);
        // Cards sit at x 40, 430, 820 and 1210; the absolute index is passed so drawMatchCard can
        // compare it with focusIndex.
        for (int i = 0; i < 4; i++) {
            int idx = scrollStart + i; if (idx >= visible.size()) break;
            drawMatchCard(canvas, visible.get(idx), idx, 40 + i * 390);
        }
        setPaint(MUTED, 15, false); left(canvas, "◁  △  ▽  ▷   Navigate", 1190, 867);
        setPaint(WHITE, 15, false); left(canvas, "OK   Select", 1420, 867);
        canvas.restoreToCount(state);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up moves focus to the chips and Down to the cards; Left and Right step the filter
        // between 0 and 3 in the chip zone, or step focusIndex in the card zone.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) focusZone = 0;
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) focusZone = 1;
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { if (focusZone == 0) filter = Math.max(0, filter - 1); else focusIndex = Math.max(0, focusIndex - 1); }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { if (focusZone == 0) filter = Math.min(3, filter + 1); else focusIndex = Math.min(Math.max(0, visible.size() - 1), focusIndex + 1); }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
            // OK on the chips jumps to the first card of the current filter; OK on a card opens
            // that game.
            if (focusZone == 0) { focusZone = 1; focusIndex = 0; }
            else if (!visible.isEmpty()) activity.openNativeGame(visible.get(focusIndex));
        } else return super.onKeyDown(keyCode, event);
        // Every handled key rebuilds visible, which applies a new filter and clamps focus.
        // Switching to Live with two live games while focusIndex is 5 leaves focusIndex at 1.
        rebuildVisible(); invalidate(); return true;
    }

    /**
     * The loading message shows until setData or setError clears the flag.
     */
    public void loadGames() { loading = true; invalidate(); new Thread(new SportsNativeLoader(this), "SportsNativeLoader").start(); }
    public void restoreFocus() { requestFocus(); invalidate(); }

    /**
     * Accepts either a bare JSON array or an object holding the array; a null or malformed input
     * ends in setError.
     */
    public void setData(String rawJson) {
        try {
            String trimmed = rawJson.trim(); JSONArray parsed = null;
            if (trimmed.startsWith("[")) parsed = new JSONArray(trimmed);
            else {
                JSONObject obj = new JSONObject(trimmed); String[] keys = {"jogos", "games", "data", "results", "matches"};
                // The first key holding an array wins; an object with none of these keys yields an
                // empty schedule rather than an error.
                for (String k : keys) { parsed = obj.optJSONArray(k); if (parsed != null) break; }
                if (parsed == null) parsed = new JSONArray();
            }
            // State is replaced only after parsing succeeds, so a failed parse leaves the previous
            // games untouched.
            games = parsed; loading = false; error = null; rebuildVisible(); requestFocus(); invalidate();
        } catch (Throwable e) { setError("Error processing the game schedule."); }
    }

    /**
     * Clearing loading here lets onDraw reach the error branch, which is checked before the game
     * list.
     */
    public void setError(String msg) { loading = false; error = msg; invalidate(); requestFocus(); }
}
