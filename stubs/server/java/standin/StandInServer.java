// Stands in for the app's servers (panel backend, Xtream-style player API, sports feed, file host), from stubs/server/data.
package standin;

/*
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer -Dexec.args=8080
 * Tests: testsupport.TestServer.url() (free port on 127.0.0.1). Data folder: system property standin.data
 * (default ${user.dir}/stubs/server/data). Every "{base}" in the data is served as http://<request Host>/, so
 * every URL handed out (DNS list, logos, covers, ROMs, APK) points back at this server.
 *
 * Test accounts (accounts.json / devices.json):
 *   reseller 1234 (active): demo / demo123 (active until 2031), expired / old123 (expired 2020), banned / banned123 (status Banned)
 *   reseller 5678 (blocked: launch/domain_status/blocked_info report it): other / other123
 *   MACs: AA:BB:CC:DD:EE:01 and 02:00:00:00:00:00 -> demo; AA:BB:CC:DD:EE:02 -> expired; AA:BB:CC:DD:EE:99 blocked device
 *   activation codes: 123456 -> demo, 654321 -> expired (each binds to the first device using it); TRIAL24 -> new 24 h trial
 *   domain blocked by config: blocked.example
 *
 * Player API (Xtream style), GET /player_api.php?username=U&password=P[&action=A]:
 *   no action: {user_info{username,password,status,exp_date,auth,...}, server_info{url,port,...}}; wrong credentials: {user_info{auth:0}}
 *   get_live_categories, get_vod_categories, get_series_categories
 *   get_live_streams[&category_id], get_vod_streams[&category_id], get_series[&category_id]
 *   get_vod_info&vod_id, get_series_info&series_id ({info, seasons[], episodes{"1":[...]}})
 *   get_short_epg&stream_id[&limit=4], get_simple_data_table&stream_id: {epg_listings[{id,title(Base64),description(Base64),
 *   start,end,start_timestamp,stop_timestamp (unix seconds),now_playing}]}
 *   streams: /live/U/P/ID.ts, /movie/U/P/ID.ext, /series/U/P/ID.ext (credentials and ids checked; a movie or episode
 *   sends its catalogue duration as X-Content-Duration, in seconds)
 *
 * Panel backend, GET or POST (form) /backend/api.php?action=A&... (errors: non-2xx with {"status":"error","message":...}):
 *   get_config                      -> {dns[], message_global, support_whatsapp, events_url, news_banner_url, football_api_key,
 *                                       football_source, mobile_download_url, netplay_enabled, app_name, app_logo, app_background,
 *                                       update_version_code, update_url, update_required} (the update the splash offers)
 *   domain_status&domain&code       -> 403 {status,message} for a blocked domain; {status:null,message} for a blocked reseller
 *                                      (no status = blocked); {status:"active",message:""} when clear
 *   check_mac&mac                   -> MacResponse {active, username, password, dns, message, renew_url, pix_key, pix_type,
 *                                      billing_value, retro_enabled, exp_date, status}; 404 unknown device
 *   login&code&username&password[&mac] -> MacResponse (reseller code + credentials checked; the device is bound); 401/403 otherwise
 *   activate&code&mac               -> MacResponse for an activation or trial code; 404 unknown code, 409 code used by another device
 *   register_device&mac             -> {status:"registered"|"known", mac}
 *   launch&reseller_code&package&device_id -> {status:"ok",code:20299} or {status:"blocked",code:56909,message}; launches counted
 *   blocked_info&mac&code           -> {key:"blocked"|"", message}
 *   report&mac&id&title&problem&type -> {status:"success", id}; resolve_report&id -> {status:"success"}
 *   resolved_reports&mac            -> [{id, media_type, channel_name, problem_type}] (resolved reports of that device)
 *   news                            -> {message, banner_url, items[{title, body, date}]}
 *   plan&username|mac               -> {status, exp_date, active, renew_url, pix_key, pix_type, billing_value}
 *   retro_games                     -> {success, games[{nome, categoria, rom_name, ext, download_url, tamanho, capa}], message}
 *   g_list_rooms                    -> {success, rooms[{room_id,name,description,max,device,game_id,rom,url,scope,players,player_count,state}]}
 *                                      (global rooms and this domain's "local" ones: the stand-in is one panel domain)
 *   g_create_room&mac&name&description&max&device&game_id&rom&url&scope -> {success, room_id, player_index:1}
 *   g_join_room&room&mac            -> {success, room_id, player_index} (max players checked)
 *   g_leave_room&room&mac&player_index -> {success, player_count} (an empty room is closed)
 *   room_status&room                -> {ok, player_count, state:"waiting"|"playing"|"closed"}
 *   fixtures                        -> {response[{fixture{id,date,timestamp,status{short}}, league{name}, teams{home{name},away{name}}, channels[]}]}
 *   fixture_channels&fixture_id     -> [live streams of that fixture]
 * Sports feed: GET /sports/retornojogosmx.json (JSON array of games). Files: GET/HEAD /files/<path> (logo.png, cover.png, app.apk, roms/*).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final HttpServer server;
    private final File dataDir;
    private final JsonObject accounts, devices, config, live, vod, series, epg, games, fixtures;
    private final JsonArray sports;
    // in-memory state
    private final Map<String, String> codeOwners = new HashMap<>();   // activation code -> mac
    private final Map<String, JsonObject> rooms = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, Integer> launches = new HashMap<>();
    private int nextRoom = 2000, nextReport = 1, nextTrial = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.getPort() + "/");
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private StandInServer(int port) throws IOException {
        dataDir = new File(System.getProperty("standin.data", System.getProperty("user.dir") + "/stubs/server/data"));
        accounts = read("accounts.json").getAsJsonObject();
        devices = read("devices.json").getAsJsonObject();
        config = read("config.json").getAsJsonObject();
        live = read("live.json").getAsJsonObject();
        vod = read("vod.json").getAsJsonObject();
        series = read("series.json").getAsJsonObject();
        epg = read("epg.json").getAsJsonObject();
        games = read("games.json").getAsJsonObject();
        fixtures = read("fixtures.json").getAsJsonObject();
        sports = read("sports.json").getAsJsonArray();
        for (JsonElement r : games.getAsJsonArray("rooms")) rooms.put(str(r, "room_id"), r.getAsJsonObject().deepCopy());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; }));
        server.createContext("/", this::handle);
        server.start();
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    /** A reply: HTTP code + JSON. */
    private static final class Reply {
        final int code; final JsonElement json;
        Reply(int code, JsonElement json) { this.code = code; this.json = json; }
    }

    private static Reply ok(JsonElement json) { return new Reply(200, json); }

    private static Reply error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return new Reply(code, o);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            Map<String, String> p = params(ex);
            if (path.startsWith("/files/")) { sendFile(ex, path.substring(7)); return; }
            if (path.startsWith("/live/") || path.startsWith("/movie/") || path.startsWith("/series/")) { sendStream(ex, path); return; }
            Reply reply;
            synchronized (this) {
                if (path.equals("/player_api.php")) reply = playerApi(p, base);
                else if (path.startsWith("/backend/")) reply = backend(p, base);
                else if (path.equals("/sports/retornojogosmx.json")) reply = ok(sports);
                else reply = error(404, "Not found");
            }
            byte[] body = fill(reply.json, base).toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, reply.code, body);
        } catch (RuntimeException e) {
            send(ex, 500, ("{\"status\":\"error\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { if (!head) os.write(body); }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if (ex.getRequestMethod().equals("POST")) parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String q, Map<String, String> p) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Copy of the JSON with every "{base}" replaced by the server's own base URL. */
    private static JsonElement fill(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonPrimitive()) {
            JsonPrimitive pr = e.getAsJsonPrimitive();
            return pr.isString() && pr.getAsString().contains("{base}") ? new JsonPrimitive(pr.getAsString().replace("{base}", base)) : pr;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(fill(x, base));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), fill(en.getValue(), base));
        return o;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    // ---------------------------------------------------------------- accounts

    private JsonObject account(String user, String pass) {
        if (user == null) return null;
        for (JsonElement a : accounts.getAsJsonArray("accounts")) {
            if (user.equals(str(a, "username")) && (pass == null || pass.equals(str(a, "password")))) return a.getAsJsonObject();
        }
        return null;
    }

    private JsonObject reseller(String code) {
        for (JsonElement r : accounts.getAsJsonArray("resellers")) if (str(r, "code").equals(code)) return r.getAsJsonObject();
        return null;
    }

    /** "Active", "Expired" (exp_date in the past) or the account's own status. */
    private static String status(JsonObject acc) {
        String s = acc.get("status").getAsString();
        return s.equals("Active") && acc.get("exp_date").getAsLong() < now() ? "Expired" : s;
    }

    private JsonObject device(String mac) {
        if (mac == null) return null;
        for (JsonElement d : devices.getAsJsonArray("devices")) if (mac.equalsIgnoreCase(str(d, "mac"))) return d.getAsJsonObject();
        return null;
    }

    private JsonObject blockedDevice(String mac) {
        if (mac == null) return null;
        for (JsonElement d : devices.getAsJsonArray("blocked_devices")) if (mac.equalsIgnoreCase(str(d, "mac"))) return d.getAsJsonObject();
        return null;
    }

    private void bind(String mac, JsonObject acc, boolean retro) {
        if (mac == null || mac.isEmpty()) return;
        JsonObject d = device(mac);
        if (d == null) { d = new JsonObject(); d.addProperty("mac", mac); devices.getAsJsonArray("devices").add(d); }
        d.addProperty("username", acc.get("username").getAsString());
        d.addProperty("retro_enabled", retro);
    }

    /** The panel's device/login reply (MacResponse). */
    private JsonObject macResponse(JsonObject acc, boolean retro) {
        JsonObject plan = accounts.getAsJsonObject("plans");
        String status = status(acc);
        boolean active = status.equals("Active");
        JsonObject o = new JsonObject();
        o.addProperty("active", active);
        o.addProperty("username", acc.get("username").getAsString());
        o.addProperty("password", acc.get("password").getAsString());
        o.addProperty("dns", "{base}");
        o.addProperty("status", status);
        o.addProperty("exp_date", acc.get("exp_date").getAsString());
        o.addProperty("message", active ? "" : status.equals("Expired") ? plan.get("expired_message").getAsString() : "Account " + status.toLowerCase(Locale.ROOT) + ".");
        for (String k : new String[] {"renew_url", "pix_key", "pix_type", "billing_value"}) o.add(k, plan.get(k));
        o.addProperty("retro_enabled", retro);
        return o;
    }

    // ---------------------------------------------------------------- panel backend

    private Reply backend(Map<String, String> p, String base) {
        String action = p.getOrDefault("action", "");
        String mac = p.get("mac");
        switch (action) {
            case "get_config": {
                JsonObject o = config.deepCopy();
                o.remove("blocked_domains"); o.remove("blocked_domain_message"); o.remove("news");
                JsonArray dns = new JsonArray();
                dns.add(base);
                o.add("dns", dns);
                return ok(o);
            }
            case "domain_status": {
                JsonObject o = new JsonObject();
                for (JsonElement d : config.getAsJsonArray("blocked_domains")) {
                    if (d.getAsString().equalsIgnoreCase(p.get("domain"))) {
                        o.addProperty("status", "blocked");
                        o.add("message", config.get("blocked_domain_message"));
                        return new Reply(403, o);
                    }
                }
                JsonObject r = p.get("code") != null ? reseller(p.get("code")) : null;
                if (r != null && !"active".equals(str(r, "status"))) {
                    o.add("status", JsonNull.INSTANCE);
                    o.add("message", r.get("message"));
                    return ok(o);
                }
                o.addProperty("status", "active");
                o.addProperty("message", "");
                return ok(o);
            }
            case "check_mac": {
                JsonObject d = device(mac);
                JsonObject acc = d != null && d.has("username") ? account(str(d, "username"), null) : null;
                if (acc == null) return error(404, "Device not registered.");
                return ok(macResponse(acc, d.get("retro_enabled").getAsBoolean()));
            }
            case "login": {
                JsonObject r = reseller(p.getOrDefault("code", ""));
                if (r == null) return error(401, "Invalid reseller code.");
                if (!"active".equals(str(r, "status"))) return error(403, str(r, "message"));
                JsonObject acc = account(p.get("username"), p.get("password"));
                if (acc == null || !str(acc, "reseller").equals(str(r, "code"))) return error(401, "Invalid username or password.");
                JsonObject d = device(mac);
                boolean retro = d == null || d.get("retro_enabled").getAsBoolean();
                bind(mac, acc, retro);
                return ok(macResponse(acc, retro));
            }
            case "activate": {
                String code = p.getOrDefault("code", "").trim();
                for (JsonElement c : devices.getAsJsonArray("codes")) {
                    if (!code.equals(str(c, "code"))) continue;
                    String owner = codeOwners.get(code);
                    if (owner != null && !owner.equalsIgnoreCase(mac)) return error(409, "This code was already used on another device.");
                    JsonObject acc;
                    if (c.getAsJsonObject().has("trial_hours")) {
                        JsonObject d = device(mac);
                        acc = d != null && owner != null ? account(str(d, "username"), null) : null;
                        if (acc == null) {
                            acc = new JsonObject();
                            acc.addProperty("reseller", 1234);
                            acc.addProperty("username", "trial" + nextTrial++);
                            acc.addProperty("password", "t" + Long.toString(now(), 36));
                            acc.addProperty("exp_date", now() + 3600L * c.getAsJsonObject().get("trial_hours").getAsLong());
                            acc.addProperty("status", "Active");
                            accounts.getAsJsonArray("accounts").add(acc);
                        }
                    } else {
                        acc = account(str(c, "username"), null);
                    }
                    codeOwners.put(code, mac);
                    bind(mac, acc, true);
                    return ok(macResponse(acc, true));
                }
                return error(404, "Invalid activation code.");
            }
            case "register_device": {
                if (mac == null || mac.isEmpty()) return error(400, "mac missing.");
                JsonObject o = new JsonObject();
                o.addProperty("status", device(mac) != null ? "known" : "registered");
                if (device(mac) == null) { JsonObject d = new JsonObject(); d.addProperty("mac", mac); d.addProperty("retro_enabled", true); devices.getAsJsonArray("devices").add(d); }
                o.addProperty("mac", mac);
                return ok(o);
            }
            case "launch": {
                JsonObject o = new JsonObject();
                String device = p.getOrDefault("device_id", "");
                launches.merge(device, 1, Integer::sum);
                JsonObject r = p.get("reseller_code") != null ? reseller(p.get("reseller_code")) : null;
                boolean blocked = r != null && !"active".equals(str(r, "status")) || blockedDevice(device) != null;
                o.addProperty("status", blocked ? "blocked" : "ok");
                o.addProperty("code", blocked ? 56909 : 20299);
                o.addProperty("launches", launches.get(device));
                if (blocked) o.addProperty("message", r != null && !"active".equals(str(r, "status")) ? str(r, "message") : str(blockedDevice(device), "message"));
                return ok(o);
            }
            case "blocked_info": {
                JsonObject o = new JsonObject();
                JsonObject bd = blockedDevice(mac);
                JsonObject r = p.get("code") != null ? reseller(p.get("code")) : null;
                String msg = bd != null ? str(bd, "message") : r != null && !"active".equals(str(r, "status")) ? str(r, "message") : null;
                o.addProperty("key", msg != null ? "blocked" : "");
                o.addProperty("message", msg != null ? msg : "");
                return ok(o);
            }
            case "report": {
                if (p.get("id") == null || p.get("problem") == null) return error(400, "id and problem are required.");
                JsonObject r = new JsonObject();
                r.addProperty("id", nextReport++);
                r.addProperty("mac", mac);
                r.addProperty("media_id", p.get("id"));
                r.addProperty("channel_name", p.get("title"));
                r.addProperty("problem_type", p.get("problem"));
                r.addProperty("media_type", p.getOrDefault("type", "channel"));
                r.addProperty("resolved", false);
                reports.add(r);
                JsonObject o = new JsonObject();
                o.addProperty("status", "success");
                o.add("id", r.get("id"));
                return ok(o);
            }
            case "resolve_report": {
                for (JsonObject r : reports) {
                    if (r.get("id").getAsString().equals(p.get("id"))) {
                        r.addProperty("resolved", true);
                        JsonObject o = new JsonObject();
                        o.addProperty("status", "success");
                        return ok(o);
                    }
                }
                return error(404, "Unknown report.");
            }
            case "resolved_reports": {
                JsonArray a = new JsonArray();
                for (JsonObject r : reports) {
                    if (r.get("resolved").getAsBoolean() && mac != null && mac.equalsIgnoreCase(str(r, "mac"))) a.add(r);
                }
                return ok(a);
            }
            case "news":
                return ok(config.get("news"));
            case "plan": {
                JsonObject d = device(mac);
                JsonObject acc = account(p.get("username") != null ? p.get("username") : d != null ? str(d, "username") : null, null);
                if (acc == null) return error(404, "Unknown account.");
                JsonObject o = accounts.getAsJsonObject("plans").deepCopy();
                o.remove("expired_message");
                o.addProperty("status", status(acc));
                o.add("exp_date", acc.get("exp_date"));
                o.addProperty("active", status(acc).equals("Active"));
                return ok(o);
            }
            case "retro_games": {
                JsonArray a = new JsonArray();
                for (JsonElement g : games.getAsJsonArray("games")) {
                    JsonObject o = g.getAsJsonObject().deepCopy();
                    String url = str(g, "download_url");
                    o.addProperty("tamanho", new File(dataDir, "files/" + url.substring(url.indexOf("files/") + 6)).length());
                    a.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.add("games", a);
                o.addProperty("message", a.size() + " games");
                return ok(o);
            }
            case "g_list_rooms": {
                JsonArray a = new JsonArray();
                for (JsonObject r : rooms.values()) a.add(roomView(r));
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.add("rooms", a);
                return ok(o);
            }
            case "g_create_room": {
                if (mac == null || p.get("rom") == null) return error(400, "mac and rom are required.");
                JsonObject r = new JsonObject();
                String id = "R" + nextRoom++;
                r.addProperty("room_id", id);
                for (String k : new String[] {"name", "description", "device", "game_id", "rom", "url"}) r.addProperty(k, p.getOrDefault(k, ""));
                r.addProperty("max", Math.max(2, Integer.parseInt(p.getOrDefault("max", "2").trim())));
                r.addProperty("scope", p.getOrDefault("scope", "global"));
                JsonArray players = new JsonArray();
                players.add(mac);
                r.add("players", players);
                r.addProperty("state", "waiting");
                rooms.put(id, r);
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.addProperty("room_id", id);
                o.addProperty("player_index", 1);
                return ok(o);
            }
            case "g_join_room": {
                JsonObject r = rooms.get(p.get("room"));
                if (r == null) return error(404, "Room not found.");
                JsonArray players = r.getAsJsonArray("players");
                if (!players.contains(new JsonPrimitive(mac))) {
                    if (players.size() >= r.get("max").getAsInt()) return error(409, "Room is full.");
                    players.add(mac);
                }
                r.addProperty("state", players.size() >= 2 ? "playing" : "waiting");
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.addProperty("room_id", str(r, "room_id"));
                o.addProperty("player_index", players.asList().indexOf(new JsonPrimitive(mac)) + 1);
                return ok(o);
            }
            case "g_leave_room": {
                JsonObject r = rooms.get(p.get("room"));
                if (r == null) return error(404, "Room not found.");
                JsonArray players = r.getAsJsonArray("players");
                int index = Integer.parseInt(p.getOrDefault("player_index", "0").trim()) - 1;
                if (!players.remove(new JsonPrimitive(mac)) && index >= 0 && index < players.size()) players.remove(index);
                if (players.size() == 0) rooms.remove(p.get("room"));
                r.addProperty("state", players.size() == 0 ? "closed" : "waiting");
                JsonObject o = new JsonObject();
                o.addProperty("success", true);
                o.addProperty("player_count", players.size());
                return ok(o);
            }
            case "room_status": {
                JsonObject r = rooms.get(p.get("room"));
                JsonObject o = new JsonObject();
                o.addProperty("ok", r != null);
                o.addProperty("player_count", r != null ? r.getAsJsonArray("players").size() : 0);
                o.addProperty("state", r != null ? str(r, "state") : "closed");
                return ok(o);
            }
            case "fixtures": {
                JsonArray a = new JsonArray();
                for (JsonElement f : fixtures.getAsJsonArray("fixtures")) a.add(fixture(f.getAsJsonObject()));
                JsonObject o = new JsonObject();
                o.addProperty("results", a.size());
                o.add("response", a);
                return ok(o);
            }
            case "fixture_channels": {
                for (JsonElement f : fixtures.getAsJsonArray("fixtures")) {
                    if (!str(f, "id").equals(p.get("fixture_id"))) continue;
                    JsonArray a = new JsonArray();
                    for (JsonElement id : f.getAsJsonObject().getAsJsonArray("channels")) {
                        for (JsonElement s : live.getAsJsonArray("streams")) if (str(s, "stream_id").equals(id.getAsString())) a.add(s);
                    }
                    return ok(a);
                }
                return error(404, "Unknown fixture.");
            }
            default:
                return error(400, "Unknown action: " + action);
        }
    }

    private static JsonObject roomView(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.addProperty("player_count", r.getAsJsonArray("players").size());
        return o;
    }

    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    private static JsonObject fixture(JsonObject f) {
        // Kick-off is always now plus offset_hours, so the same fixture moves along with the
        // clock, unlike a real fixtures feed, where each kick-off time stays fixed.
        long ts = now() + 3600L * f.get("offset_hours").getAsLong();
        JsonObject fx = new JsonObject();
        fx.add("id", f.get("id"));
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        fx.addProperty("date", iso.format(new Date(ts * 1000)));
        fx.addProperty("timestamp", ts);
        JsonObject st = new JsonObject();
        st.add("short", f.get("status"));
        fx.add("status", st);
        JsonObject teams = new JsonObject();
        teams.add("home", named(str(f, "home")));
        teams.add("away", named(str(f, "away")));
        JsonObject o = new JsonObject();
        o.add("fixture", fx);
        o.add("league", named(str(f, "league")));
        o.add("teams", teams);
        o.add("channels", f.get("channels"));
        return o;
    }

    // ---------------------------------------------------------------- player API

    private Reply playerApi(Map<String, String> p, String base) {
        JsonObject acc = account(p.get("username"), p.getOrDefault("password", ""));
        if (acc == null) {
            JsonObject o = new JsonObject(), ui = new JsonObject();
            ui.addProperty("auth", 0);
            o.add("user_info", ui);
            return new Reply(p.containsKey("action") ? 401 : 200, o);
        }
        String action = p.getOrDefault("action", "");
        if (!action.isEmpty() && !status(acc).equals("Active")) return error(403, "Account " + status(acc));
        String cat = p.get("category_id");
        switch (action) {
            case "": {
                JsonObject ui = new JsonObject();
                ui.add("username", acc.get("username"));
                ui.add("password", acc.get("password"));
                ui.addProperty("message", "");
                ui.addProperty("auth", 1);
                ui.addProperty("status", status(acc));
                ui.addProperty("exp_date", acc.get("exp_date").getAsString());
                ui.addProperty("is_trial", acc.get("username").getAsString().startsWith("trial") ? "1" : "0");
                ui.addProperty("active_cons", "0");
                ui.addProperty("max_connections", "1");
                JsonArray formats = new JsonArray();
                formats.add("ts"); formats.add("m3u8");
                ui.add("allowed_output_formats", formats);
                String hostPort = base.substring(7, base.length() - 1);
                JsonObject si = new JsonObject();
                si.addProperty("url", hostPort.contains(":") ? hostPort.substring(0, hostPort.indexOf(':')) : hostPort);
                si.addProperty("port", hostPort.contains(":") ? hostPort.substring(hostPort.indexOf(':') + 1) : "80");
                si.addProperty("server_protocol", "http");
                si.addProperty("timezone", "UTC");
                si.addProperty("timestamp_now", now());
                JsonObject o = new JsonObject();
                o.add("user_info", ui);
                o.add("server_info", si);
                return ok(o);
            }
            case "get_live_categories": return ok(live.get("categories"));
            case "get_vod_categories": return ok(vod.get("categories"));
            case "get_series_categories": return ok(series.get("categories"));
            case "get_live_streams": return ok(byCategory(live.getAsJsonArray("streams"), cat, null));
            case "get_vod_streams": return ok(byCategory(vod.getAsJsonArray("streams"), cat, null));
            case "get_series": return ok(byCategory(series.getAsJsonArray("series"), cat, "seasons"));
            case "get_vod_info": {
                for (JsonElement v : vod.getAsJsonArray("streams")) {
                    if (!str(v, "stream_id").equals(p.get("vod_id"))) continue;
                    JsonObject info = v.getAsJsonObject().deepCopy(), data = new JsonObject();
                    info.add("movie_image", v.getAsJsonObject().get("stream_icon"));
                    for (String k : new String[] {"stream_id", "name", "category_id", "container_extension", "added"}) data.add(k, v.getAsJsonObject().get(k));
                    JsonObject o = new JsonObject();
                    o.add("info", info);
                    o.add("movie_data", data);
                    return ok(o);
                }
                return ok(new JsonArray());
            }
            case "get_series_info": {
                for (JsonElement s : series.getAsJsonArray("series")) {
                    if (!str(s, "series_id").equals(p.get("series_id"))) continue;
                    JsonObject info = s.getAsJsonObject().deepCopy();
                    info.remove("seasons");
                    JsonArray seasons = new JsonArray();
                    JsonObject episodes = new JsonObject();
                    for (JsonElement se : s.getAsJsonObject().getAsJsonArray("seasons")) {
                        JsonObject season = new JsonObject();
                        season.add("season_number", se.getAsJsonObject().get("season_number"));
                        season.add("name", se.getAsJsonObject().get("name"));
                        season.addProperty("episode_count", se.getAsJsonObject().getAsJsonArray("episodes").size());
                        season.add("cover", s.getAsJsonObject().get("cover"));
                        seasons.add(season);
                        JsonArray eps = new JsonArray();
                        for (JsonElement e : se.getAsJsonObject().getAsJsonArray("episodes")) {
                            JsonObject ep = e.getAsJsonObject().deepCopy(), epInfo = new JsonObject();
                            ep.add("season", season.get("season_number"));
                            epInfo.add("duration", ep.remove("duration"));
                            epInfo.add("plot", ep.remove("plot"));
                            epInfo.add("movie_image", s.getAsJsonObject().get("cover"));
                            ep.add("info", epInfo);
                            eps.add(ep);
                        }
                        episodes.add(season.get("season_number").getAsString(), eps);
                    }
                    JsonObject o = new JsonObject();
                    o.add("seasons", seasons);
                    o.add("info", info);
                    o.add("episodes", episodes);
                    return ok(o);
                }
                return ok(new JsonArray());
            }
            case "get_short_epg":
            case "get_simple_data_table": {
                String id = p.getOrDefault("stream_id", "");
                boolean known = false;
                for (JsonElement s : live.getAsJsonArray("streams")) known |= str(s, "stream_id").equals(id);
                JsonObject o = new JsonObject();
                o.add("epg_listings", known ? listings(id, action.equals("get_short_epg") ? Integer.parseInt(p.getOrDefault("limit", "4")) : 24) : new JsonArray());
                return ok(o);
            }
            default:
                return error(400, "Unknown action: " + action);
        }
    }

    private static JsonArray byCategory(JsonArray items, String cat, String drop) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            if (cat != null && !cat.isEmpty() && !cat.equals(str(e, "category_id"))) continue;
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (drop != null) o.remove(drop);
            a.add(o);
        }
        return a;
    }

    /** From the programme now running on this channel on: a cycle of the channel's programmes anchored at unix time 0. */
    private JsonArray listings(String streamId, int limit) {
        // Every channel's programmes come from one fixed list in epg.json that repeats without
        // end, unlike a real provider's guide, which lists the programmes actually scheduled.
        JsonObject channels = epg.getAsJsonObject("channels");
        JsonArray cycle = channels.has(streamId) ? channels.getAsJsonArray(streamId) : epg.getAsJsonArray("default");
        long length = 0;
        for (JsonElement e : cycle) length += 60L * e.getAsJsonObject().get("minutes").getAsLong();
        long now = now(), start = now - now % length;
        int i = 0;
        JsonArray a = new JsonArray();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        Base64.Encoder b64 = Base64.getEncoder();
        while (a.size() < limit) {
            JsonObject prog = cycle.get(i % cycle.size()).getAsJsonObject();
            long stop = start + 60L * prog.get("minutes").getAsLong();
            if (stop > now) {
                JsonObject o = new JsonObject();
                o.addProperty("id", streamId + "-" + start);
                o.addProperty("epg_id", streamId);
                o.addProperty("channel_id", streamId);
                o.addProperty("title", b64.encodeToString(prog.get("title").getAsString().getBytes(StandardCharsets.UTF_8)));
                o.addProperty("description", b64.encodeToString(prog.get("description").getAsString().getBytes(StandardCharsets.UTF_8)));
                o.addProperty("lang", "en");
                o.addProperty("start", fmt.format(new Date(start * 1000)));
                o.addProperty("end", fmt.format(new Date(stop * 1000)));
                o.addProperty("start_timestamp", String.valueOf(start));
                o.addProperty("stop_timestamp", String.valueOf(stop));
                o.addProperty("now_playing", start <= now ? 1 : 0);
                a.add(o);
            }
            start = stop;
            i++;
        }
        return a;
    }

    // ---------------------------------------------------------------- files and streams

    private void sendFile(HttpExchange ex, String rel) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        File f = new File(root, rel).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath()) || !f.isFile()) { send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8)); return; }
        String n = f.getName();
        ex.getResponseHeaders().set("Content-Type", n.endsWith(".png") ? "image/png" : n.endsWith(".html") ? "text/html"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        send(ex, 200, Files.readAllBytes(f.toPath()));
    }

    /**
     * /live/U/P/ID.ts, /movie/U/P/ID.ext, /series/U/P/ID.ext: a few bytes of stream once credentials and id check out;
     * a movie or episode gives its catalogue duration (HH:MM:SS) in seconds as X-Content-Duration.
     */
    private void sendStream(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        boolean found = false;
        String duration = null;
        if (parts.length == 5) {
            JsonObject acc;
            synchronized (this) { acc = account(parts[2], parts[3]); }
            String id = parts[4].contains(".") ? parts[4].substring(0, parts[4].indexOf('.')) : parts[4];
            if (acc != null && status(acc).equals("Active")) {
                if (parts[1].equals("live")) for (JsonElement s : live.getAsJsonArray("streams")) found |= str(s, "stream_id").equals(id);
                List<JsonElement> titles = new ArrayList<>();
                if (parts[1].equals("movie")) for (JsonElement s : vod.getAsJsonArray("streams")) if (str(s, "stream_id").equals(id)) titles.add(s);
                if (parts[1].equals("series")) for (JsonElement s : series.getAsJsonArray("series"))
                    for (JsonElement se : s.getAsJsonObject().getAsJsonArray("seasons"))
                        for (JsonElement e : se.getAsJsonObject().getAsJsonArray("episodes")) if (str(e, "id").equals(id)) titles.add(e);
                found |= !titles.isEmpty();
                if (found && !parts[1].equals("live")) duration = str(titles.get(0), "duration");
            }
        }
        if (!found) { send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8)); return; }
        ex.getResponseHeaders().set("Content-Type", parts[1].equals("live") ? "video/mp2t" : "video/mp4");
        if (duration != null && !duration.isEmpty()) {
            long seconds = 0;
            for (String part : duration.split(":")) seconds = seconds * 60 + Long.parseLong(part.trim());
            ex.getResponseHeaders().set("X-Content-Duration", String.valueOf(seconds));
        }
        // Every title gets the same 752-byte body: four 188-byte blocks with one byte set in each
        // and no picture or sound. A real stream server sends the title's media instead.
        byte[] b = new byte[188 * 4];
        for (int i = 0; i < b.length; i += 188) b[i] = 0x47;
        send(ex, 200, b);
    }

}
