/*
 * Part of the stand-in server (see StandInServer): the app's own API actions.
 */
package server;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.StandInServer.list;
import static server.StandInServer.map;
import static server.StandInServer.num;
import static server.StandInServer.str;

/**
 * The app's own API: POST /api with {"header": action, "uid": ..., "data": {...}}, answered with
 * {"header": action, "error": "success" | message, "data": ...}. /api/registerUser and
 * /api/superPay carry no header; the path names the action. Any "sign" is accepted, because the
 * app's salts and keys are scrubbed.
 */
final class Api {
    private static final Map<String, Map<String, Object>> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> ORDERS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Api() {
    }

    static void reset() {
        ACCOUNTS.clear();
        ORDERS.clear();
    }

    static boolean markPaid(String orderSign) {
        Map<String, Object> o = orderSign == null ? null : ORDERS.get(orderSign);
        if (o == null) return false;
        o.put("paid", true);
        return true;
    }

    /** Returns {HTTP status, answer}. */
    static Object[] handle(String pathAction, String body, String remote) {
        Map<String, Object> req;
        try {
            req = map(Json.parse(body));
        } catch (RuntimeException e) {
            return new Object[]{400, answer("", "bad request: " + e.getMessage(), null)};
        }
        String action = pathAction != null ? pathAction : str(req, "header");
        StandInServer.record(action, req);
        String uid = str(req, "uid");
        Map<String, Object> d = map(req.get("data"));
        Object[] r = act(action, uid, d, remote);
        Map<String, Object> a = answer(action, (String) r[0], r[1]);
        if (action.equals("getHomeBackgroundPic")) a.put("status", r[0]);
        if (action.equals("getIp") && r[1] != null) a.putAll(map(r[1])); // also flat, ipinfo style
        return new Object[]{200, a};
    }

    private static Map<String, Object> answer(String action, String error, Object data) {
        return Json.obj("header", action, "error", error, "data", data);
    }

    private static Object[] ok(Object data) {
        return new Object[]{"success", data};
    }

    private static Object[] fail(String message) {
        return new Object[]{message, null};
    }

    private static Object[] act(String action, String uid, Map<String, Object> d, String remote) {
        Map<String, Object> content = StandInServer.data("content.json");
        boolean needsUid = List.of("getAccount", "registerUser", "fetchAccount", "provideAccount", "sendEmail", "updateEmail").contains(action);
        if (needsUid && uid.isBlank()) return fail("uid required");
        Map<String, Object> acc = ACCOUNTS.get(uid);
        switch (action) {
            case "getAccount":
                return acc == null ? fail("account not exist") : ok(pick(acc, "account", "password"));
            case "registerUser":
                acc = account(str(d, "combo"));
                if (ACCOUNTS.putIfAbsent(uid, acc) != null) return fail("account already exist");
                return ok(pick(acc, "account", "password", "combo", "expire_time"));
            case "fetchAccount":
                return ok(pick(ACCOUNTS.computeIfAbsent(uid, u -> account("")), "account", "password", "email"));
            case "provideAccount":
                return ok(pick(ACCOUNTS.computeIfAbsent(uid, u -> account("")), "account", "password"));
            case "sendEmail":
            case "updateEmail": {
                String email = str(d, "email").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("invalid email");
                if (acc == null) return fail("account not exist");
                if (action.equals("updateEmail")) {
                    acc.put("email", email);
                    return ok(Json.obj("email", email));
                }
                acc.put("sent_to", email);
                acc.put("sent_info", str(d, "info"));
                return ok(Json.obj("email", email, "info", str(d, "info")));
            }
            case "getIp": {
                Map<String, Object> ip = map(content.get("ip"));
                String host;
                try {
                    // Only the hostname comes from the caller's address, by reverse lookup. City,
                    // region, country, loc, org and postal are fixed values from content.json, and
                    // timezone is this machine's default zone. ipinfo, by contrast, derives all of
                    // these from the address.
                    host = InetAddress.getByName(remote).getCanonicalHostName();
                } catch (UnknownHostException e) {
                    host = remote;
                }
                return ok(Json.obj("ip", remote, "hostname", host, "city", str(ip, "city"), "region", str(ip, "region"),
                        "country", str(ip, "country"), "loc", str(ip, "loc"), "org", str(ip, "org"),
                        "postal", str(ip, "postal"), "timezone", ZoneId.systemDefault().getId(), "readme", str(ip, "readme")));
            }
            case "updatePassword": // activation codes: always refused
            case "buyCard":        // card keys: always refused
                return fail("invalid card");
            case "getDomainList": {
                List<Object> hosts = list(map(content.get("domains")).get(str(d, "tagName")));
                return hosts.isEmpty() ? fail("no domain for tag " + str(d, "tagName")) : ok(hosts);
            }
            case "getHomeBackgroundPic":
                return ok(pick(map(content.get("background")), "version", "url"));
            case "getHomeBannerPic":
                return ok(pick(map(content.get("banners")), "version", "list"));
            case "getScrollText":
                return ok(pick(map(content.get("notice")), "content", "display_second", "exp_content", "probation", "version"));
            case "checkUpdate":
                return ok(pick(map(content.get("update")), "content", "ver", "save_position", "force_update", "url", "md5", "classes", "type"));
            case "getAppConfig":
                return ok(pick(map(content.get("app_config")), "vip_img", "paypal_img", "whatsapp_1_img", "whatsapp_2_img",
                        "phone_1", "scan_pay_img", "website", "email"));
            case "feedback":
                return d.isEmpty() ? fail("empty feedback") : ok(Json.obj("saved", true));
            case "getParadeList":
                return parade(d);
            case "getFootballList":
                return football(d);
            case "buyComboOnline": {
                Map<String, Object> combo = map(map(content.get("combos")).get(str(d, "combo")));
                if (combo.isEmpty()) return fail("unknown combo");
                Map<String, Object> price = map(map(combo.get("types")).get(str(d, "type")));
                if (price.isEmpty()) return fail("unknown type");
                long now = System.currentTimeMillis() / 1000;
                String sign = "SO" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + digits(6);
                Map<String, Object> order = Json.obj("expire", now + 25 * 60, "order_sign", sign,
                        "order_money", str(price, "money"), "order_uid", uid,
                        "order_info", str(d, "combo") + " " + str(price, "info"),
                        "paypal_type", str(combo, "paypal_type"));
                Map<String, Object> stored = new LinkedHashMap<>(order);
                stored.put("account", str(d, "account"));
                stored.put("paid", false);
                ORDERS.put(sign, stored);
                return ok(order);
            }
            case "superPay": {
                Map<String, Object> o = ORDERS.get(str(d, "orderNum"));
                if (o == null) return fail("order not exist");
                for (String k : List.of("grEmail", "cardPhone", "cardFirstName", "cardLastName")) o.put(k, str(d, k));
                boolean paid = Boolean.TRUE.equals(o.get("paid"));
                String url = paid ? "" : StandInServer.base() + "/pay/" + str(o, "order_sign");
                return ok(Json.obj("status", paid, "data", Json.obj("url", url)));
            }
            case "paypalMeSuccess": {
                Map<String, Object> o = ORDERS.get(str(d, "orderNum"));
                if (o == null) return fail("order not exist");
                if (!Boolean.TRUE.equals(o.get("paid"))) return fail("order not paid");
                return ok(Json.obj("msg", "order " + str(o, "order_sign") + " is paid"));
            }
            default:
                return fail("unknown action " + action);
        }
    }

    /** The stand-in's pay page: it only reports the order's state back to the app's WebView. */
    static String payPage(String orderSign) {
        Map<String, Object> o = ORDERS.get(orderSign);
        if (o == null) return null;
        boolean paid = Boolean.TRUE.equals(o.get("paid"));
        String result = paid ? "result:The current order has been paid successfully" : "result:unpaid";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Order " + orderSign + "</title></head><body>"
                + "<p>Order " + orderSign + ": " + str(o, "order_money") + " - " + (paid ? "paid" : "unpaid") + "</p>"
                + "<script>console.log(\"" + result + "\");</script></body></html>";
    }

    private static Map<String, Object> account(String combo) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        return Json.obj("account", "u" + digits(8), "password", letters(8), "email", "",
                "combo", combo, "expire_time", now);
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, from.get(k));
        return m;
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < n; k++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    private static String letters(int n) {
        String abc = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < n; k++) b.append(abc.charAt(RANDOM.nextInt(abc.length())));
        return b.toString();
    }

    /**
     * EPG of the channel data.name (an epg_channel_id or a stream name) for data.day days from today
     * in data.timezone, preceded by epg.json's past_days (for catch-up).
     */
    private static Object[] parade(Map<String, Object> d) {
        String name = str(d, "name");
        ZoneId zone;
        try {
            zone = Panel.zone(str(d, "timezone"));
        } catch (RuntimeException e) {
            return fail("invalid timezone");
        }
        String epgId = null, channel = null;
        for (Object o : list(StandInServer.data("channels.json").get("streams"))) {
            Map<String, Object> s = map(o);
            if (!str(s, "epg_channel_id").isEmpty() && (name.equals(str(s, "epg_channel_id")) || name.equals(str(s, "name")))) {
                epgId = str(s, "epg_channel_id");
                channel = str(s, "name");
                break;
            }
        }
        if (epgId == null) return fail("no epg for " + name);
        int days = (int) Math.max(1, Math.min(31, num(d, "day", 14)));
        long pastDays = num(StandInServer.data("epg.json"), "past_days", 0);
        LocalDate from = LocalDate.now(zone).minusDays(pastDays);
        Map<String, Object> byDate = new LinkedHashMap<>();
        for (long[] p : Panel.programmes(epgId, zone, from, (int) pastDays + days)) {
            ZonedDateTime start = ZonedDateTime.ofInstant(java.time.Instant.ofEpochSecond(p[0]), zone);
            Map<String, Object> e = Panel.programme(epgId, p);
            list(byDate.computeIfAbsent(start.format(DAY), k -> new ArrayList<>())).add(Json.obj(
                    "parade_timestamp", p[0], "parade_name", str(e, "name"), "channel_name", channel,
                    "parade", str(e, "desc"), "parade_time", start.format(DateTimeFormatter.ofPattern("HH:mm"))));
        }
        return ok(byDate);
    }

    /** The football schedule (MajorBean): one entry per day around today in data.timezone. */
    private static Object[] football(Map<String, Object> d) {
        ZoneId zone;
        try {
            zone = Panel.zone(str(d, "timezone"));
        } catch (RuntimeException e) {
            return fail("invalid timezone");
        }
        Map<String, Object> f = StandInServer.data("football.json");
        String logo = StandInServer.base() + "/media/logo.png";
        LocalDate today = LocalDate.now(zone);
        long now = System.currentTimeMillis() / 1000;
        List<Object> days = new ArrayList<>();
        for (long k = -num(f, "days_before", 1); k <= num(f, "days_after", 6); k++) {
            LocalDate day = today.plusDays(k);
            List<Object> events = new ArrayList<>();
            for (Object o : list(f.get("matches"))) {
                Map<String, Object> m = map(o);
                if (num(m, "day", 0) != k) continue;
                ZonedDateTime start = day.atTime(LocalTime.parse(str(m, "time"))).atZone(zone);
                ZonedDateTime end = start.plusMinutes(num(m, "minutes", 120));
                events.add(Json.obj("title", str(m, "title"), "event_time", start.format(MINUTE), "event_time_end", end.format(MINUTE),
                        "event_information", Json.obj("A", Json.obj("icon", logo, "name", str(m, "A")), "B", Json.obj("icon", logo, "name", str(m, "B"))),
                        "event_info", str(m, "A") + " - " + str(m, "B"), "score", start.toEpochSecond() <= now ? str(m, "score") : "",
                        "penalti", "", "channel", str(m, "channel"), "channel_in_list", "", "info", "", "img", logo));
            }
            days.add(Json.obj("date", day.format(DAY), "date_format", "", "timestamp", day.atStartOfDay(zone).toEpochSecond(),
                    "timezone", str(d, "timezone").isEmpty() ? "+0" : str(d, "timezone"),
                    "weekday", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), "event_list", events));
        }
        return ok(days);
    }
}
