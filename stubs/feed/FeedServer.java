/*
 * Stand-in for the feed server that the app reads (http://www.totalcricinfo.com/cricket/getFeed), which can't be
 * had, and for the publisher's app list shown by the Exit screen (/apps/getApps). A small HTTP server on 127.0.0.1:
 * start() points the JVM's HTTP proxy at it, so the app's unchanged http URLs reach it with their full address.
 * Every answer is computed from the request and stubs/feed/feed.json: match starts are stored relative to now, so
 * live, recent and upcoming follow the clock; scores, overs, rates, results, who is at the crease and the tournament
 * dates are worked out from the innings data.
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedServer {

    private static final Path DIR = Paths.get("stubs", "feed");
    private static final Pattern IMG = Pattern.compile(".*/img/([a-z0-9_]+\\.png)");
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    private final JSONObject data, teams;
    // The wall clock the screens use (new Date()): under Robolectric, System.currentTimeMillis() here is its fake clock.
    private final long now = new Date().getTime();
    private final Map<String, Match> matches = new LinkedHashMap<>();

    /** Starts the server once per JVM, points http.proxyHost/http.proxyPort at it and returns its port. */
    public static synchronized int start() {
        // Kept in a system property, so a second class loader (Robolectric's) finds the running server too.
        String port = System.getProperty("feed.port");
        if (port == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", FeedServer::handle);
                server.start();
                port = String.valueOf(server.getAddress().getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("feed.port", port);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return Integer.parseInt(port);
    }

    public static void main(String[] args) {
        System.out.println(start());
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            URI uri = ex.getRequestURI();
            Matcher img = IMG.matcher(uri.getPath());
            Object json = null;
            if (img.matches() && Files.isRegularFile(DIR.resolve("img").resolve(img.group(1)))) {
                type = "image/png";
                body = Files.readAllBytes(DIR.resolve("img").resolve(img.group(1)));
            } else {
                Map<String, String> q = new HashMap<>();
                for (String kv : String.valueOf(uri.getRawQuery()).split("&")) {
                    String[] p = kv.split("=", 2);
                    q.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                }
                String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
                // The system property feed.data names another data file of the same form.
                FeedServer feed = new FeedServer(Files.readString(Paths.get(System.getProperty("feed.data", DIR.resolve("feed.json").toString()))));
                if (uri.getPath().equals("/cricket/getFeed")) json = feed.answer(q);
                else if (uri.getPath().equals("/apps/getApps")) json = feed.apps("http://" + host);
                if (json == null) {
                    code = 404;
                    json = obj("error", "not found");
                }
                body = json.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private FeedServer(String json) throws JSONException {
        data = new JSONObject(json);
        teams = data.getJSONObject("teams");
        JSONArray all = data.getJSONArray("matches");
        for (int i = 0; i < all.length(); i++) {
            Match m = new Match(all.getJSONObject(i));
            matches.put(m.id, m);
        }
    }

    private Object answer(Map<String, String> q) throws JSONException {
        switch (String.valueOf(q.get("type"))) {
            case "schedule": return schedule(q.get("status"), q.get("tournamentid"));
            case "tournamentlist": return tournaments(q.get("status"));
            case "scorecard": return scorecard(matches.get(q.get("matchid")), q.get("scorecardformat"));
            case "iccratings": return ratings(q.get("matchtype"));
            default: return null;
        }
    }

    /** One row per tournament and match, so a match in two tournaments is listed twice. */
    private JSONObject schedule(String status, String tournamentId) throws JSONException {
        List<Object[]> rows = new ArrayList<>();
        JSONArray tours = data.getJSONArray("tournaments");
        for (int i = 0; i < tours.length(); i++) {
            JSONObject t = tours.getJSONObject(i);
            JSONArray ids = t.getJSONArray("m");
            for (int j = 0; j < ids.length(); j++) {
                Match m = matches.get(ids.getString(j));
                if ((tournamentId == null || tournamentId.equals(t.getString("id")))
                        && (status == null || status.equals("all") || status.equals(m.status))) {
                    rows.add(new Object[] {t.getString("name"), m});
                }
            }
        }
        Comparator<Object[]> byStart = Comparator.comparingLong(r -> ((Match) r[1]).start);
        rows.sort("recent".equals(status) ? byStart.reversed() : byStart);
        JSONArray list = new JSONArray();
        for (Object[] r : rows) {
            Match m = (Match) r[1];
            double tz = data.getJSONObject("venues").getDouble(m.o.getString("venue"));
            list.put(obj("id", m.id, "tournamentName", r[0], "name", m.o.getString("name"), "type", m.type,
                    "team1", name(m.teams[0]), "team2", name(m.teams[1]), "teamId1", m.teams[0], "teamId2", m.teams[1],
                    "date", format("yyyy-MM-dd", m.start), "GMTTime", format("HH:mm:ss", m.start),
                    "localTime", format("HH:mm:ss", m.start + (long) (tz * HOUR)),
                    "description", name(m.teams[0]) + " vs " + name(m.teams[1]) + ", " + m.o.getString("name"),
                    "location", m.o.getString("venue"), "result", m.result));
        }
        return obj("schedule", obj("matches", list));
    }

    /** A tournament runs from its first match's start to its last match's scheduled end. */
    private JSONObject tournaments(String status) throws JSONException {
        String want = "upcoming".equals(status) || "completed".equals(status) ? status : "ongoing";
        String today = format("yyyy-MM-dd", now);
        JSONArray list = new JSONArray(), tours = data.getJSONArray("tournaments");
        for (int i = 0; i < tours.length(); i++) {
            JSONObject t = tours.getJSONObject(i);
            JSONArray ids = t.getJSONArray("m");
            long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
            for (int j = 0; j < ids.length(); j++) {
                Match m = matches.get(ids.getString(j));
                first = Math.min(first, m.start);
                last = Math.max(last, m.end - 1);
            }
            String from = format("yyyy-MM-dd", first), to = format("yyyy-MM-dd", last);
            String state = from.compareTo(today) > 0 ? "upcoming" : to.compareTo(today) < 0 ? "completed" : "ongoing";
            if (state.equals(want)) {
                list.put(obj("id", t.getString("id"), "name", t.getString("name"),
                        "logo", "/cricket/img/" + t.getString("logo") + ".png", "startdate", from, "enddate", to));
            }
        }
        return obj("tournamentlist", list);
    }

    private JSONObject scorecard(Match m, String format) throws JSONException {
        if (m == null) return null;
        if ("small".equals(format)) return small(m);
        if ("b2blatest5overs".equals(format)) return commentary(m);
        JSONArray list = new JSONArray();
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < m.inns.size(); i++) {
            JSONObject inn = m.inns.get(i);
            int bat = inn.getInt("t"), bowl = m.other(bat);
            boolean second = m.maxOvers == 0 && !seen.add(bat);
            JSONArray batsmen = new JSONArray(), bowlers = new JSONArray(), x = inn.getJSONArray("x"), b = inn.getJSONArray("bat");
            List<int[]> fallen = new ArrayList<>();
            JSONArray squad = teams.getJSONArray(String.valueOf(bat)).getJSONArray(1);
            for (int j = 0; j < squad.length(); j++) {
                JSONArray e = j < b.length() ? b.getJSONArray(j) : null;
                String out = e == null ? "*" : e.length() > 4 ? out(e.getJSONArray(4), bowl) : "not out";
                batsmen.put(obj("name", squad.getString(j), "runs", e == null ? 0 : e.getInt(0), "balls", e == null ? 0 : e.getInt(1),
                        "fours", e == null ? 0 : e.getInt(2), "sixes", e == null ? 0 : e.getInt(3), "out", out));
                if (e != null && e.length() > 4) fallen.add(new int[] {e.getInt(5), e.getInt(6), j});
            }
            JSONArray bw = inn.getJSONArray("bowl");
            for (int j = 0; j < bw.length(); j++) {
                JSONArray e = bw.getJSONArray(j);
                bowlers.put(obj("name", player(bowl, e.getInt(0)), "overs", overs(e.getInt(1)), "madin", e.getInt(2),
                        "runs", e.getInt(3), "wickets", wickets(inn, e.getInt(0)), "eco", rate(e.getInt(3), e.getInt(1)),
                        "tname", name(bowl)));
            }
            fallen.sort(Comparator.comparingInt(f -> f[1]));
            JSONArray fow = new JSONArray();
            for (int k = 0; k < fallen.size(); k++) {
                int[] f = fallen.get(k);
                fow.put((k + 1) + "-" + f[0] + " (" + squad.getString(f[2]) + ", " + overs(f[1]) + " ov)"
                        + (k + 1 < fallen.size() ? ", " : ""));
            }
            list.put(obj("name", name(bat) + (second ? " 2nd Inns" : ""), "score", runs(inn), "wickets", wkts(inn),
                    "overs", teamOvers(balls(inn)), "runrate", rate(runs(inn), balls(inn)), "byes", x.getInt(0),
                    "wides", x.getInt(2), "noballs", x.getInt(3), "lbyes", x.getInt(1), "batsman", batsmen,
                    "bowler", bowlers, "fallofwks", new JSONArray().put(obj("tfallofwks", fow))));
        }
        return obj("scorecard", obj("match", obj("id", m.id, "result", m.result), "teams", list));
    }

    /** The live summary: every innings, plus the batsmen at the crease and the bowlers of the latest one. */
    private JSONObject small(Match m) throws JSONException {
        JSONArray list = new JSONArray(), batsmen = new JSONArray(), bowlers = new JSONArray();
        int chase = m.maxOvers > 0 ? 1 : 3;
        for (int i = 0; i < m.inns.size(); i++) {
            JSONObject inn = m.inns.get(i);
            int bat = inn.getInt("t"), need = 0, from = 0;
            if (i == chase) {
                need = Math.max(0, m.total(m.other(bat), i - 1) - m.total(bat, i - 1) + 1 - runs(inn));
                from = m.maxOvers > 0 ? m.maxOvers * 6 - balls(inn) : 0;
            }
            list.put(obj("teamname", name(bat), "teamId", bat, "score", runs(inn), "wickets", wkts(inn),
                    "overs", teamOvers(balls(inn)), "runrate", rate(runs(inn), balls(inn)), "maxOvers", m.maxOvers,
                    "requiredRuns", need, "fromBalls", from));
        }
        if (!m.inns.isEmpty()) {
            JSONObject inn = m.inns.get(m.inns.size() - 1);
            int bat = inn.getInt("t"), bowl = m.other(bat);
            JSONArray b = inn.getJSONArray("bat"), bw = inn.getJSONArray("bowl");
            for (int j = 0; j < b.length(); j++) {
                JSONArray e = b.getJSONArray(j);
                if (e.length() == 4) {
                    batsmen.put(obj("name", player(bat, j), "runs", e.getInt(0), "balls", e.getInt(1), "fours", e.getInt(2),
                            "sixes", e.getInt(3), "onStrike", j == inn.optInt("on", -1)));
                }
            }
            for (int j = 0; j < bw.length(); j++) {
                JSONArray e = bw.getJSONArray(j);
                bowlers.put(obj("name", player(bowl, e.getInt(0)), "overs", overs(e.getInt(1)), "maiden", e.getInt(2),
                        "runs", e.getInt(3), "wickets", wickets(inn, e.getInt(0)), "economy", rate(e.getInt(3), e.getInt(1)),
                        "onBowling", e.getInt(0) == inn.optInt("cb", -1), "teamname", name(bowl), "teamid", bowl));
            }
        }
        return obj("match", obj("id", m.id, "result", m.result, "toss", toss(m), "type", m.type),
                "teams", list, "batsman", batsmen, "bowler", bowlers);
    }

    /** Ball-by-ball comments of the latest innings' last five overs, newest first, under "1". */
    private JSONObject commentary(Match m) throws JSONException {
        JSONArray list = new JSONArray(), com = m.o.optJSONArray("com");
        int balls = m.inns.isEmpty() ? 0 : balls(m.inns.get(m.inns.size() - 1));
        for (int i = com == null ? -1 : com.length() - 1; i >= 0 && balls > 0; i--) {
            String ball = com.getJSONArray(i).getString(0);
            if (Integer.parseInt(ball.substring(0, ball.indexOf('.'))) >= (balls - 1) / 6 - 4) {
                list.put(obj("comment", ball + " " + com.getJSONArray(i).getString(1)));
            }
        }
        return obj("scorecard", obj("commentary", obj("1", list)));
    }

    /** Rating is points per match; rank follows the rating, then the points. */
    private JSONObject ratings(String matchType) throws JSONException {
        JSONArray table = data.getJSONObject("ratings").optJSONArray(String.valueOf(matchType)), list = new JSONArray();
        List<long[]> rows = new ArrayList<>();
        for (int i = 0; table != null && i < table.length(); i++) {
            JSONArray e = table.getJSONArray(i);
            rows.add(new long[] {e.getInt(0), e.getInt(1), Math.round(e.getDouble(1) / e.getInt(2))});
        }
        rows.sort(Comparator.<long[]>comparingLong(r -> -r[2]).thenComparingLong(r -> -r[1]));
        for (int i = 0; i < rows.size(); i++) {
            long[] r = rows.get(i);
            list.put(obj("teamId", r[0], "rank", i + 1, "teamName", name((int) r[0]), "points", r[1], "rating", r[2]));
        }
        return obj("team", list);
    }

    private JSONObject apps(String site) throws JSONException {
        JSONObject apps = data.getJSONObject("apps");
        JSONArray list = new JSONArray(), all = apps.getJSONArray("list");
        for (int i = 0; i < all.length(); i++) {
            String slug = all.getJSONArray(i).getString(1);
            list.put(obj("name", all.getJSONArray(i).getString(0), "link", site + "/apps/app/" + slug,
                    "images", site + "/apps/img/" + slug + ".png", "star", site + "/apps/img/star.png",
                    "install", site + "/apps/img/install.png"));
        }
        return obj("data", new JSONArray().put(obj("account_link", apps.getString("account"))), "apps", list);
    }

    /** A match with its status and result worked out from its start, its format and its innings. */
    private final class Match {
        final JSONObject o;
        final String id, type, status, result;
        final int[] teams = new int[2];
        final int maxOvers;
        final long start, end;
        final List<JSONObject> inns = new ArrayList<>();

        Match(JSONObject o) throws JSONException {
            this.o = o;
            id = o.getString("id");
            type = o.getString("type");
            teams[0] = o.getJSONArray("teams").getInt(0);
            teams[1] = o.getJSONArray("teams").getInt(1);
            maxOvers = o.optInt("maxOvers", type.equals("ODI") ? 50 : type.equals("T20") ? 20 : 0);
            JSONArray day = o.optJSONArray("start");
            start = day == null ? now - now % HOUR + o.getLong("start") * HOUR : now - now % DAY + day.getLong(0) * DAY
                    + LocalTime.parse(day.getString(1)).toSecondOfDay() * 1000L;
            end = start + (maxOvers == 50 ? 9 * HOUR : maxOvers == 20 ? 4 * HOUR : 5 * DAY);
            JSONArray all = o.optJSONArray("inns");
            for (int i = 0; all != null && i < all.length(); i++) inns.add(all.getJSONObject(i));
            String decided = decided();
            if (decided == null && now >= end) decided = maxOvers > 0 ? "No result" : "Match drawn";
            status = decided != null ? "recent" : start > now ? "upcoming" : "live";
            result = decided != null ? decided : state();
        }

        int other(int team) {
            return team == teams[0] ? teams[1] : teams[0];
        }

        /** Runs of a team in innings 0..upTo (upTo -1 meaning all). */
        int total(int team, int upTo) throws JSONException {
            int sum = 0;
            for (int i = 0; i < inns.size() && (upTo < 0 || i <= upTo); i++) {
                if (inns.get(i).getInt("t") == team) sum += runs(inns.get(i));
            }
            return sum;
        }

        /** The result once play has settled it, else null. */
        String decided() throws JSONException {
            int n = inns.size();
            if (n == 0) return null;
            JSONObject last = inns.get(n - 1);
            int a = last.getInt("t"), b = other(a), ra = total(a, -1), rb = total(b, -1);
            boolean chase = n == (maxOvers > 0 ? 2 : 4);
            boolean over = wkts(last) == 10 || (maxOvers > 0 && balls(last) >= maxOvers * 6);
            if (chase && ra > rb) return name(a) + " won by " + plural(10 - wkts(last), "wicket");
            if (chase && over) return ra == rb ? "Match tied" : name(b) + " won by " + plural(rb - ra, "run");
            if (over && n == 3 && maxOvers == 0 && ra < rb) return name(b) + " won by an innings and " + plural(rb - ra, "run");
            return null;
        }

        /** The state of a match in play (or not yet begun). */
        String state() throws JSONException {
            int n = inns.size();
            if (n == 0) return "Match yet to begin";
            JSONObject last = inns.get(n - 1);
            int a = last.getInt("t"), b = other(a), ra = total(a, -1), rb = total(b, -1);
            if (maxOvers > 0) {
                if (n == 2) return "Target " + (rb + 1);
                return wkts(last) == 10 || balls(last) >= maxOvers * 6 ? "Innings break" : name(a) + " batting first";
            }
            String day = "Day " + Math.min(5, (now - start) / DAY + 1) + ": ";
            if (n == 4) return day + name(a) + " need " + plural(rb - ra + 1, "run") + " to win";
            return day + (ra == rb ? "Scores level" : name(a) + (ra > rb ? " lead by " : " trail by ") + plural(Math.abs(ra - rb), "run"));
        }
    }

    private String toss(Match m) throws JSONException {
        if (!m.o.has("toss") || m.inns.isEmpty()) return "";
        int toss = m.o.getInt("toss");
        return name(toss) + " won the toss and elected to " + (m.inns.get(0).getInt("t") == toss ? "bat" : "field");
    }

    private String name(int team) throws JSONException {
        return teams.getJSONArray(String.valueOf(team)).getString(0);
    }

    private String player(int team, int index) throws JSONException {
        return teams.getJSONArray(String.valueOf(team)).getJSONArray(1).getString(index);
    }

    /** How a batsman was out: [kind, fielder, bowler], [kind, bowler] or ["ro", fielder]. */
    private String out(JSONArray how, int team) throws JSONException {
        String last = player(team, how.getInt(how.length() - 1));
        switch (how.getString(0)) {
            case "c": return "c " + player(team, how.getInt(1)) + " b " + last;
            case "st": return "st " + player(team, how.getInt(1)) + " b " + last;
            case "lbw": return "lbw b " + last;
            case "cb": return "c & b " + last;
            case "ro": return "run out (" + last + ")";
            default: return "b " + last;
        }
    }

    /** Wickets credited to a bowler: every dismissal but a run out names the bowler last. */
    private static int wickets(JSONObject inn, int bowler) throws JSONException {
        JSONArray bat = inn.getJSONArray("bat");
        int n = 0;
        for (int i = 0; i < bat.length(); i++) {
            JSONArray e = bat.getJSONArray(i);
            if (e.length() > 4) {
                JSONArray how = e.getJSONArray(4);
                if (!how.getString(0).equals("ro") && how.getInt(how.length() - 1) == bowler) n++;
            }
        }
        return n;
    }

    private static int runs(JSONObject inn) throws JSONException {
        int sum = 0;
        JSONArray bat = inn.getJSONArray("bat"), x = inn.getJSONArray("x");
        for (int i = 0; i < bat.length(); i++) sum += bat.getJSONArray(i).getInt(0);
        for (int i = 0; i < x.length(); i++) sum += x.getInt(i);
        return sum;
    }

    private static int wkts(JSONObject inn) throws JSONException {
        int n = 0;
        JSONArray bat = inn.getJSONArray("bat");
        for (int i = 0; i < bat.length(); i++) if (bat.getJSONArray(i).length() > 4) n++;
        return n;
    }

    private static int balls(JSONObject inn) throws JSONException {
        int sum = 0;
        JSONArray bowl = inn.getJSONArray("bowl");
        for (int i = 0; i < bowl.length(); i++) sum += bowl.getJSONArray(i).getInt(1);
        return sum;
    }

    /** A side's overs as over.ball of the last ball bowled: a full 50 overs is "49.6", as LiveScoreBoard reads it. */
    private static String teamOvers(int balls) {
        return balls == 0 ? "0.0" : (balls - 1) / 6 + "." + ((balls - 1) % 6 + 1);
    }

    private static String overs(int balls) {
        return balls / 6 + "." + balls % 6;
    }

    private static String rate(int runs, int balls) {
        return String.format(Locale.US, "%.2f", balls == 0 ? 0.0 : runs * 6.0 / balls);
    }

    private static String plural(int n, String word) {
        return n + " " + word + (n == 1 ? "" : "s");
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }

    /** An object from key/value pairs; numbers and booleans become strings, as the screens read them. */
    private static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.put((String) kv[i], v instanceof JSONObject || v instanceof JSONArray ? v : String.valueOf(v));
        }
        return o;
    }
}
