/*
 * Part of the stand-in server (see StandInServer): the Xtream-style panel (player_api.php, live
 * streams, catch-up).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StandInServer.list;
import static server.StandInServer.map;
import static server.StandInServer.num;
import static server.StandInServer.str;

/** The Xtream-style panel: player_api.php, live streams, catch-up, and the EPG generator the API shares. */
final class Panel {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Panel() {
    }

    static Object playerApi(Map<String, String> q) {
        String user = q.getOrDefault("username", ""), pass = q.getOrDefault("password", "");
        String action = q.getOrDefault("action", "");
        StandInServer.record(action.isEmpty() ? "account_check" : action, new LinkedHashMap<>(q));
        if (user.isEmpty() || pass.isEmpty()) return Json.obj("user_info", Json.obj("auth", 0));
        switch (action) {
            case "": return accountCheck(user, pass);
            case "get_live_categories": return categories(user);
            case "get_live_streams": {
                List<Object> out = new ArrayList<>();
                int n = 0;
                for (Map<String, Object> s : streams(user)) {
                    n++;
                    if (q.containsKey("category_id") && !q.get("category_id").equals(str(s, "category_id"))) continue;
                    out.add(streamJson(s, n));
                }
                return out;
            }
            case "get_short_epg":
            case "get_simple_data_table": {
                Map<String, Object> s = stream(user, q.getOrDefault("stream_id", ""));
                List<Object> out = new ArrayList<>();
                if (s == null || str(s, "epg_channel_id").isEmpty()) return Json.obj("epg_listings", out);
                boolean table = action.equals("get_simple_data_table");
                String lim = q.getOrDefault("limit", "4");
                long now = System.currentTimeMillis() / 1000, limit = table ? Long.MAX_VALUE : lim.matches("\\d{1,6}") ? Long.parseLong(lim) : 4;
                LocalDate today = LocalDate.now(ZoneOffset.UTC);
                int back = table ? (int) num(s, "tv_archive_duration", 0) : 0;
                for (long[] p : programmes(str(s, "epg_channel_id"), ZoneOffset.UTC, today.minusDays(back), back + 2)) {
                    if (!table && p[1] <= now) continue;
                    if (out.size() >= limit) break;
                    Map<String, Object> item = listing(p, s);
                    if (table) {
                        item.put("now_playing", p[0] <= now && now < p[1] ? 1 : 0);
                        item.put("has_archive", num(s, "tv_archive", 0) == 1 && p[1] <= now ? 1 : 0);
                    }
                    out.add(item);
                }
                return Json.obj("epg_listings", out);
            }
            default: return new ArrayList<>();
        }
    }

    /** Always a refusal: the panel never reports an active account, whatever the request or the data. */
    private static Object accountCheck(String user, String pass) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> userInfo = Json.obj("username", user, "password", pass,
                "message", "Current status of account: Expired", "auth", 0, "status", "Expired",
                "exp_date", String.valueOf(now - 86400), "is_trial", "0", "active_cons", "0",
                "created_at", String.valueOf(now - 31 * 86400), "max_connections", "1",
                "allowed_output_formats", List.of("m3u8", "ts"));
        Map<String, Object> serverInfo = Json.obj("url", "127.0.0.1", "port", base().replaceAll(".*:", ""),
                "https_port", "", "server_protocol", "http", "rtmp_port", "", "timestamp_now", now,
                "time_now", LocalDateTime.now(ZoneOffset.UTC).format(DATE_TIME), "timezone", "UTC", "process", true);
        return Json.obj("user_info", userInfo, "server_info", serverInfo);
    }

    private static String base() {
        return StandInServer.base();
    }

    /** The categories this username sees: all, or those its "users" entry in channels.json lists. */
    static List<Object> categories(String user) {
        Map<String, Object> data = StandInServer.data("channels.json");
        Object only = map(map(data.get("users")).get(user)).get("categories");
        List<Object> out = new ArrayList<>();
        for (Object o : list(data.get("categories"))) {
            Map<String, Object> c = map(o);
            if (only != null && !list(only).contains(str(c, "category_id"))) continue;
            out.add(Json.obj("category_id", str(c, "category_id"), "category_name", str(c, "category_name"), "parent_id", 0));
        }
        return out;
    }

    static List<Map<String, Object>> streams(String user) {
        Map<String, Object> data = StandInServer.data("channels.json");
        Object only = map(map(data.get("users")).get(user)).get("categories");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(data.get("streams")))
            if (only == null || list(only).contains(str(map(o), "category_id"))) out.add(map(o));
        return out;
    }

    static Map<String, Object> stream(String user, String id) {
        for (Map<String, Object> s : streams(user)) if (str(s, "stream_id").equals(id)) return s;
        return null;
    }

    private static Map<String, Object> streamJson(Map<String, Object> s, int n) {
        String epg = str(s, "epg_channel_id");
        String icon = str(s, "stream_icon");
        long added = LocalDate.now(ZoneOffset.UTC).minusDays(30).toEpochDay() * 86400;
        return Json.obj("num", n, "name", str(s, "name"), "stream_type", "live", "stream_id", num(s, "stream_id", 0),
                "stream_icon", icon.isEmpty() ? base() + "/media/logo.png" : icon,
                "epg_channel_id", epg.isEmpty() ? null : epg, "added", String.valueOf(added),
                "category_id", str(s, "category_id"), "custom_sid", "", "tv_archive", num(s, "tv_archive", 0),
                "direct_source", "", "tv_archive_duration", num(s, "tv_archive_duration", 0));
    }

    private static Map<String, Object> listing(long[] p, Map<String, Object> s) {
        Map<String, Object> e = programme(str(s, "epg_channel_id"), p);
        ZoneId utc = ZoneOffset.UTC;
        return Json.obj("id", String.valueOf(p[0] / 60), "epg_id", str(s, "stream_id"),
                "title", b64(str(e, "name")), "lang", "en",
                "start", ZonedDateTime.ofInstant(java.time.Instant.ofEpochSecond(p[0]), utc).format(DATE_TIME),
                "end", ZonedDateTime.ofInstant(java.time.Instant.ofEpochSecond(p[1]), utc).format(DATE_TIME),
                "description", b64(str(e, "desc")), "channel_id", str(s, "epg_channel_id"),
                "start_timestamp", String.valueOf(p[0]), "stop_timestamp", String.valueOf(p[1]));
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    // ---- EPG generator ----

    /**
     * Programmes of an EPG channel for `days` days from `from` (00:00 in `zone`), as
     * {start, end, index into the channel's list} in epoch seconds. Each day starts at 00:00 with
     * the list rotated by the day number and the day's last programme is cut at midnight.
     */
    static List<long[]> programmes(String epgId, ZoneId zone, LocalDate from, int days) {
        List<Object> shows = list(map(StandInServer.data("epg.json").get("channels")).get(epgId));
        List<long[]> out = new ArrayList<>();
        if (shows.isEmpty()) return out;
        for (int d = 0; d < days; d++) {
            LocalDate day = from.plusDays(d);
            long t = day.atStartOfDay(zone).toEpochSecond(), end = day.plusDays(1).atStartOfDay(zone).toEpochSecond();
            for (int k = Math.floorMod(day.toEpochDay(), shows.size()); t < end; k = (k + 1) % shows.size()) {
                long next = Math.min(end, t + 60 * Math.max(1, num(map(shows.get(k)), "minutes", 60)));
                out.add(new long[]{t, next, k});
                t = next;
            }
        }
        return out;
    }

    static Map<String, Object> programme(String epgId, long[] p) {
        return map(list(map(StandInServer.data("epg.json").get("channels")).get(epgId)).get((int) p[2]));
    }

    /** "+8", "-3.5", "+5.7" (hours, snapped to 15 minutes), "UTC" or a zone id; blank means UTC. */
    static ZoneId zone(String tz) {
        tz = tz == null ? "" : tz.trim();
        if (tz.isEmpty()) return ZoneOffset.UTC;
        try {
            double h = Double.parseDouble(tz);
            return ZoneOffset.ofTotalSeconds((int) Math.round(h * 4) * 900);
        } catch (RuntimeException e) {
            return ZoneId.of(tz);
        }
    }

    // ---- media ----

    /** /live/U/P/<id>.ts or .m3u8: the stream's media, for a stream this username sees. */
    static void live(HttpExchange ex, String user, String pass, String file) throws IOException {
        String id = file.replaceAll("\\.(ts|m3u8)$", "");
        StandInServer.record("live", Json.obj("username", user, "password", pass, "stream", id, "file", file));
        if (stream(user, id) == null || pass.isEmpty()) { StandInServer.send(ex, 404, "text/plain", StandInServer.bytes("no such stream")); return; }
        if (file.endsWith(".m3u8")) {
            long seg = Long.parseLong(StandInServer.settings().getProperty("segment_seconds", "2").trim());
            long seq = System.currentTimeMillis() / 1000 / seg;
            // A sliding live window of the same file; each repeat restarts its timestamps, hence the discontinuities.
            StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seg
                    + "\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n#EXT-X-DISCONTINUITY-SEQUENCE:" + seq + "\n");
            for (long k = seq; k < seq + 3; k++)
                b.append(k > seq ? "#EXT-X-DISCONTINUITY\n" : "").append("#EXTINF:").append(seg).append(".0,\n").append(id).append(".ts?seq=").append(k).append('\n');
            StandInServer.send(ex, 200, "application/vnd.apple.mpegurl", StandInServer.bytes(b.toString()));
        } else {
            // Every stream, and every seq value in the playlist, gets the same bytes of
            // media/stream.ts, whereas a real panel serves each channel's own live feed.
            StandInServer.send(ex, 200, "video/mp2t", Files.readAllBytes(StandInServer.dataDir().resolve("media/stream.ts")));
        }
    }

    /** /streaming/timeshift.php?stream=&username=&password=&extension=ts&duration=MIN&start=yyyy-MM-dd:HH-mm */
    static void timeshift(HttpExchange ex, Map<String, String> q) throws IOException {
        StandInServer.record("timeshift", new LinkedHashMap<>(q));
        Map<String, Object> s = stream(q.getOrDefault("username", ""), q.getOrDefault("stream", ""));
        String problem = null;
        if (s == null || q.getOrDefault("password", "").isEmpty()) problem = "no such stream";
        else if (num(s, "tv_archive", 0) != 1) problem = "no archive for this stream";
        else if (!q.getOrDefault("duration", "").matches("\\d+") || q.get("duration").equals("0")) problem = "bad duration";
        else try {
            LocalDateTime.parse(q.getOrDefault("start", ""), DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm"));
        } catch (DateTimeParseException e) {
            problem = "bad start";
        }
        if (problem != null) StandInServer.send(ex, problem.startsWith("bad") ? 400 : 404, "text/plain", StandInServer.bytes(problem));
        else StandInServer.send(ex, 200, "video/mp2t", Files.readAllBytes(StandInServer.dataDir().resolve("media/catchup.ts")));
    }
}
