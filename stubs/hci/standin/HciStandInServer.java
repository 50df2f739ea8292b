/*
 * HciStandInServer: a small working replacement for the journey-planner JSON server that the app's
 * talnolor.HciRequestExecutor talks to (POST of an HCI request to https://URL_HCI_SERVER + URL_HCI_DOCUMENT).
 * It is a stand-in for local runs and tests only, not the real service.
 *
 * - Listens with the JDK's HttpsServer on 127.0.0.1 (default port 8443), path /hci/gate.
 * - Reads the timetable file beside it (timetable.txt: stops with coordinates, lines, departures over a day) and
 *   computes every answer from it; subscriptions are kept in memory.
 * - TLS: a key pair for 127.0.0.1/localhost is made with the JDK's keytool on first start in the key directory
 *   (default target/hci-standin): standin-keystore.p12 (private, random password in standin-keystore.pass) and
 *   standin-truststore.p12 (the certificate only, store password "standin-trust"). Nothing of it is committed.
 *   A client trusts it with -Djavax.net.ssl.trustStore=target/hci-standin/standin-truststore.p12
 *   -Djavax.net.ssl.trustStorePassword=standin-trust -Djavax.net.ssl.trustStoreType=PKCS12
 *
 * Run from the project root:  java stubs/hci/standin/HciStandInServer.java [port]
 * Options (system properties): hci.standin.timetable (data file), hci.standin.dir (key directory).
 *
 * News: GET /rss/channels.xml lists the CHANNEL records of the data file (<newschannel id link display/>), GET
 * /rss/<channel id>.xml is that channel's RSS 2.0 feed made from its NEWS records (newest first).
 *
 * Sales platform (tickets bought through SALES_PLATFORM_URL + /api/b2c/m/v1): nothing has been bought here, so the
 * entitlement list (POST /entitlement) is empty and every entitlement, order, usage or operation id is unknown (404
 * with the platform's error body).
 *
 * Fares: the data file's FARE record (currency, base fare and fare per started kilometre, in cents, and optionally the
 * ticket's name) prices a ride by the distance along the stops ridden, as one fare set holding that ticket; TripSearch and
 * Reconstruction add it to each connection (trfRes) when the request asks for tariffs (getTariff), TariffSearch
 * answers it for the earliest connection between two stops.
 *
 * Web shop (TICKETING_WEB_SHOP_URL): GET /ticketshop/index.html offers the FARE record's ticket for a ride along each
 * line at its fare; a ticket chosen asks the app's JavaScript interface to pay, and the page shows the answer.
 *
 * On-time page (INFO_URL): GET or POST /info/ontime.html lists each line with its news (NEWS records naming it) and a
 * link that subscribes the line's alert in the app (talnolor://subscribe?id=<line id>); the lines posted as
 * subscribedLines are marked and link to unsubscribe (see handleOnTime).
 *
 * Cloud account (URL_CLOUD_HOST, path /cloud): the app posts one request object as the query parameter cloudInterface.
 * Accounts are the data file's USER records; a login gives a new user token, a logout ends it, and each account's data
 * safe (dataSafeDepositReq / dataSafeLookUpReq, by key) is kept in memory.
 *
 * Usage tracking (the http tracker of the app's tracking configuration): GET /track/<entry name> is a hit; the
 * hits are kept in memory (trackingHits) and answered with 204.
 *
 * Network maps (NETWORKMAP_SERVER_URL): GET /networkmaps/plans.json lists a plan for each line of the data file (its
 * creator the line's OPERATOR record, null for a line without one), GET
 * /networkmaps/<line id>.zip is its tile archive, drawn from the line's stops (see handleNetworkMaps).
 *
 * Traffic tiles (the traffic map's layer, GISHOST): GET /traffic?bbox=minx,miny,maxx,maxy&time=... is a PNG tile of that
 * Web Mercator box drawing the course of each line with a NEWS record published by that time (see handleTraffic).
 *
 * Alerts: subscriptions are kept in memory; SubscrDetails gives each one's event history (rtEvents), the NEWS records
 * naming a line its connection, journey or interval rides or its line alert names, each its text (msg) and the time it
 * was published (received). A channel created without a name is named by its type and number (ANDROID 1).
 *
 * Trips: TripSearch answers the earliest connections from the requested time (the stand-in's clock when the request
 * has none), with scroll contexts (outCtxScrB, outCtxScrF) that a later request's ctxScr sends back for the connections
 * before the first or after the last one, riding only the lines of the products a PROD journey filter names.
 *
 * Reconstruction: a connection's ctxRecon (its day, its departure where the app reads a request's time, its trips) rebuilds
 * it; a storage id names a trip the server keeps, the data file's STORED record (its stops and departure), rebuilt as the
 * earliest connection between them from then, on the stand-in's day. A test may hold its answers back (held) until it counts
 * the latch down.
 *
 * Partial search: each section of a connection carries the contexts (psCtxB, psCtxF) with which PartialSearch replaces
 * it by an earlier or later ride between its stops (see partialSearch).
 *
 * Methods answered: LocMatch, LocSearch, LocGeoPos, LocDetails, StationBoard, TripSearch, Reconstruction, PartialSearch,
 * JourneyDetails, JourneyMatch, JourneyGeoPos (vehicles under way in a rectangle, placed by the clock), TariffSearch,
 * ServerInfo, SubscrCreate, SubscrSearch, SubscrDetails, SubscrUpdate, SubscrDelete, SubscrUserCreate, SubscrUserUpdate,
 * SubscrUserDetails, SubscrUserDelete, SubscrChannelCreate, SubscrChannelUpdate, SubscrChannelDelete.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HciStandInServer {

    public static final String PATH = "/hci/gate";
    public static final String TRUST_STORE_PASSWORD = "standin-trust";
    /** minutes needed to change between two vehicles at one stop */
    static final int MIN_CHANGE = 2;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");

    // ---------------------------------------------------------------- timetable

    static final class Stop {
        final String id, name;
        final double lat, lon;

        Stop(String id, String name, double lat, double lon) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }

        int x() { return (int) Math.round(lon * 1e6); }

        int y() { return (int) Math.round(lat * 1e6); }

        String lid() { return "A=1@O=" + name + "@X=" + x() + "@Y=" + y() + "@L=" + id + "@"; }
    }

    static final class Line {
        final String id, name;
        final int cls;

        Line(String id, String name, int cls) {
            this.id = id;
            this.name = name;
            this.cls = cls;
        }
    }

    /** One run of a line in one direction; times in minutes after midnight. */
    static final class Trip {
        final String id;
        final Line line;
        final List<Stop> stops = new ArrayList<>();
        final List<Integer> times = new ArrayList<>();

        Trip(String id, Line line) {
            this.id = id;
            this.line = line;
        }

        Stop last() { return stops.get(stops.size() - 1); }
    }

    /** An elementary hop of a trip from stop index i to i+1. */
    static final class Hop {
        final Trip trip;
        final int idx;

        Hop(Trip trip, int idx) {
            this.trip = trip;
            this.idx = idx;
        }

        int dep() { return trip.times.get(idx); }

        int arr() { return trip.times.get(idx + 1); }

        Stop from() { return trip.stops.get(idx); }

        Stop to() { return trip.stops.get(idx + 1); }
    }

    /** A ride on one trip from stop index a to stop index b. */
    static final class Leg {
        final Trip trip;
        final int a, b;

        Leg(Trip trip, int a, int b) {
            this.trip = trip;
            this.a = a;
            this.b = b;
        }
    }

    final Map<String, Stop> stops = new LinkedHashMap<>();
    final Map<String, Line> lines = new LinkedHashMap<>();
    final Map<String, Trip> trips = new LinkedHashMap<>();
    final List<Hop> hops = new ArrayList<>();

    /** news channels: id to {title, display}; news items: channel id to its NEWS records */
    final Map<String, String[]> channels = new LinkedHashMap<>();
    final Map<String, List<String[]>> news = new LinkedHashMap<>();
    /** the FARE record: currency, base fare and fare per started kilometre (cents), name of the ticket (optional); null without one */
    String[] fare;
    /** cloud accounts: user to password; signed-in tokens to user; each user's data safe (key to value) */
    final Map<String, String> accounts = new LinkedHashMap<>();
    /** OPERATOR records: line id to the name of the line's operator (the creator of its network map) */
    final Map<String, String> operators = new LinkedHashMap<>();
    /** STORED records: the trips kept on the server, by storage id (from stop id, to stop id, departure HH:mm) */
    final Map<String, String[]> kept = new LinkedHashMap<>();
    public final Map<String, String> cloudTokens = new LinkedHashMap<>();
    final Map<String, Map<String, String>> dataSafes = new LinkedHashMap<>();

    public final Map<String, Map<String, Object>> subscriptions = new LinkedHashMap<>();
    final AtomicInteger subscrIds = new AtomicInteger(1);
    /** users of the push service: user id to its channels (channel id to channel) */
    final Map<String, Map<String, Map<String, Object>>> users = new LinkedHashMap<>();
    final AtomicInteger userIds = new AtomicInteger(1);
    final AtomicInteger channelIds = new AtomicInteger(1);

    /** The time of a request that names none (live positions); a test may pin it. */
    public volatile Clock clock = Clock.systemDefaultZone();

    /** While a test holds it, a Reconstruction answers only once the latch is counted down (an answer that comes late). */
    public volatile CountDownLatch held;

    private volatile HttpsServer server;
    private final Path keyDir;

    public HciStandInServer(Path timetable, Path keyDir) throws IOException {
        this.keyDir = keyDir;
        load(timetable);
    }

    void load(Path file) throws IOException {
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            String l = raw.trim();
            if (l.isEmpty() || l.startsWith("#")) continue;
            String[] f = l.split("\\|");
            if (f[0].equals("CHANNEL")) {
                channels.put(f[1], new String[]{f[2], f[3]});
            } else if (f[0].equals("NEWS")) {
                news.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f);
            } else if (f[0].equals("FARE")) {
                fare = f;
            } else if (f[0].equals("USER")) {
                accounts.put(f[1], f[2]);
            } else if (f[0].equals("STORED")) {
                kept.put(f[1], f);
            } else if (f[0].equals("OPERATOR")) {
                operators.put(f[1], f[2]);
            } else if (f[0].equals("STOP")) {
                stops.put(f[1], new Stop(f[1], f[2], Double.parseDouble(f[3]), Double.parseDouble(f[4])));
            } else if (f[0].equals("LINE")) {
                Line line = new Line(f[1], f[2], Integer.parseInt(f[3]));
                lines.put(line.id, line);
                String[] ids = f[4].split(",");
                String[] runs = f[5].split(",");
                int first = minutes(f[6]), last = minutes(f[7]), headway = Integer.parseInt(f[8]);
                for (int dir = 0; dir < 2; dir++) {
                    for (int t = first, n = 0; t <= last; t += headway, n++) {
                        Trip trip = new Trip(line.id + "-" + (dir == 0 ? "F" : "B") + "-" + n, line);
                        int time = t;
                        for (int k = 0; k < ids.length; k++) {
                            int i = dir == 0 ? k : ids.length - 1 - k;
                            if (k > 0) time += Integer.parseInt(runs[dir == 0 ? i - 1 : i].trim());
                            Stop s = stops.get(ids[i].trim());
                            if (s == null) throw new IOException("unknown stop " + ids[i] + " in line " + line.id);
                            trip.stops.add(s);
                            trip.times.add(time);
                        }
                        trips.put(trip.id, trip);
                        for (int k = 0; k + 1 < trip.stops.size(); k++) hops.add(new Hop(trip, k));
                    }
                }
            }
        }
        hops.sort(Comparator.comparingInt(Hop::dep));
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** HCI time "HHMMSS" of minutes after midnight. */
    static String hciTime(int min) {
        return String.format(Locale.ROOT, "%02d%02d00", min / 60, min % 60);
    }

    /** Minutes after midnight of an HCI time "HHMMSS" or "HHMM"; null or empty gives 0. */
    static int parseTime(String t) {
        if (t == null || t.length() < 4) return 0;
        return Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(2, 4));
    }

    static String hciDuration(int min) {
        return String.format(Locale.ROOT, "%02d%02d00", min / 60, min % 60);
    }

    // ---------------------------------------------------------------- server

    public synchronized void start(int port) throws Exception {
        SSLContext ssl = sslContext();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, this::handle);
        server.createContext("/rss/", this::handleNews);
        server.createContext(SALES_PLATFORM, this::handleSalesPlatform);
        server.createContext("/cloud", this::handleCloud);
        server.createContext(TRACKING, this::handleTracking);
        server.createContext("/networkmaps/", this::handleNetworkMaps);
        server.createContext("/traffic", this::handleTraffic);
        server.createContext("/ticketshop/", this::handleTicketShop);
        server.createContext("/info/ontime.html", this::handleOnTime);
        server.start();
    }

    /** Not synchronized: stopping waits for the exchanges in progress, which may need this server's lock. */
    public void stop() {
        HttpsServer running = server;
        server = null;
        if (running != null) running.stop(0);
    }

    public int port() { return server.getAddress().getPort(); }

    public Path trustStore() { return keyDir.resolve("standin-truststore.p12"); }

    /** Makes the key pair with keytool when missing and loads it. */
    SSLContext sslContext() throws Exception {
        Files.createDirectories(keyDir);
        Path ks = keyDir.resolve("standin-keystore.p12");
        Path passFile = keyDir.resolve("standin-keystore.pass");
        Path cert = keyDir.resolve("standin.cer");
        if (!Files.exists(ks) || !Files.exists(passFile) || !Files.exists(trustStore())) {
            Files.deleteIfExists(ks);
            Files.deleteIfExists(trustStore());
            Files.deleteIfExists(cert);
            byte[] rnd = new byte[18];
            new SecureRandom().nextBytes(rnd);
            String pass = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(rnd);
            Files.write(passFile, pass.getBytes(StandardCharsets.UTF_8));
            String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
            run(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
                    "-dname", "CN=127.0.0.1, OU=stand-in, O=local", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", ks.toString(), "-storepass", pass, "-keypass", pass);
            run(keytool, "-exportcert", "-alias", "standin", "-keystore", ks.toString(), "-storepass", pass,
                    "-file", cert.toString());
            run(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", cert.toString(), "-storetype", "PKCS12",
                    "-keystore", trustStore().toString(), "-storepass", TRUST_STORE_PASSWORD);
        }
        char[] pass = new String(Files.readAllBytes(passFile), StandardCharsets.UTF_8).trim().toCharArray();
        // the JDK's own providers: in a Robolectric test Conscrypt comes first, and HttpsServer needs the JDK's TLS
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(ks)) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(store, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS sets up its named groups once, with the first provider's EC parameters, and Conscrypt's (first
        // in a Robolectric test) fail on the binary curves: so the first engine is made here, with Conscrypt set aside.
        Provider conscrypt = Security.getProvider("Conscrypt");
        int at = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        try {
            ctx.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, at);
        }
        return ctx;
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    void handle(HttpExchange ex) throws IOException {
        byte[] answer;
        int status = 200;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                status = 405;
                answer = "POST only".getBytes(StandardCharsets.UTF_8);
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = Json.write(answer(Json.parse(body))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = ("<html><head><title>bad request: " + e.getMessage() + "</title></head></html>").getBytes(StandardCharsets.UTF_8);
        }
        respond(ex, status, answer, status == 200 ? "application/json;charset=UTF-8" : "text/html");
    }

    /** Answers the exchange with the status, the Content-Type (none if null) and the body (none if null), and closes it. */
    static void respond(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (body != null) os.write(body);
        }
    }

    void handleNews(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/rss/".length());
        String base = "https://" + ex.getRequestHeaders().getFirst("Host") + "/rss/";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        int status = 200;
        if (name.equals("channels.xml")) {
            xml.append("<newschannels>");
            channels.forEach((id, c) -> xml.append("<newschannel id=\"").append(xmlText(id)).append("\" link=\"")
                    .append(xmlText(base + id + ".xml")).append("\" display=\"").append(c[1]).append("\"/>"));
            xml.append("</newschannels>");
        } else if (name.endsWith(".xml") && channels.containsKey(name.substring(0, name.length() - 4))) {
            String id = name.substring(0, name.length() - 4);
            List<String[]> items = new ArrayList<>(news.getOrDefault(id, Collections.emptyList()));
            items.sort(Comparator.comparing((String[] n) -> n[2] + n[3]).reversed());
            xml.append("<rss version=\"2.0\"><channel><title>").append(xmlText(channels.get(id)[0]))
                    .append("</title><link>").append(xmlText(base + name)).append("</link><description>")
                    .append(xmlText(channels.get(id)[0])).append("</description>");
            for (String[] n : items) {
                Line line = n.length > 6 ? lines.get(n[6]) : null;
                xml.append("<item><title>").append(xmlText(n[4])).append("</title><description>").append(xmlText(n[5]))
                        .append("</description><pubDate>").append(rfc822(n[2], n[3])).append("</pubDate><guid>")
                        .append(xmlText(id + "-" + n[2] + "-" + n[3])).append("</guid>");
                if (line != null) xml.append("<category>").append(xmlText(line.name)).append("</category>");
                xml.append("</item>");
            }
            xml.append("</channel></rss>");
        } else {
            status = 404;
            xml.append("<error>no such feed</error>");
        }
        byte[] answer = xml.toString().getBytes(StandardCharsets.UTF_8);
        respond(ex, status, answer, "application/xml;charset=UTF-8");
    }

    static final String SALES_PLATFORM = "/api/b2c/m/v1/";

    /** Sales platform: no customer has bought anything, so the entitlement list is empty and no id is known. */
    void handleSalesPlatform(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(SALES_PLATFORM.length());
        ex.getRequestBody().readAllBytes();
        int status;
        String json;
        if (path.equals("entitlement") && ex.getRequestMethod().equals("POST")) {
            status = 200;
            json = "{\"entitlements\":[]}";
            ex.getResponseHeaders().set("ETag", "\"empty\"");
        } else {
            status = 404;
            json = "{\"errors\":[{\"errorCode\":\"NOT_FOUND\",\"ref\":\"" + path.replace("\"", "") + "\"}]}";
        }
        byte[] answer = json.getBytes(StandardCharsets.UTF_8);
        respond(ex, status, answer, "application/json;charset=UTF-8");
    }

    /** Cloud account: one request object in the query parameter cloudInterface, answered with its response object. */
    void handleCloud(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String body = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&")) {
            if (p.startsWith("cloudInterface=")) body = java.net.URLDecoder.decode(p.substring(15), StandardCharsets.UTF_8);
        }
        int status = 200;
        String json;
        try {
            json = Json.write(cloud(map(Json.parse(body))));
        } catch (RuntimeException e) {
            status = 400;
            json = "{}";
        }
        byte[] answer = json.getBytes(StandardCharsets.UTF_8);
        respond(ex, status, answer, "application/json;charset=UTF-8");
    }

    synchronized Map<String, Object> cloud(Map<String, Object> req) {
        Map<String, Object> res = new LinkedHashMap<>();
        Map<String, Object> login = map(req.get("loginReq"));
        if (!login.isEmpty()) {
            String user = str(login.get("user"));
            boolean ok = user != null && accounts.containsKey(user) && accounts.get(user).equals(str(login.get("passwd")));
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("validType", ok ? "TRUE" : "FALSE");
            if (ok) {
                String token = java.util.UUID.randomUUID().toString();
                cloudTokens.put(token, user);
                dto.put("id", new ArrayList<>(accounts.keySet()).indexOf(user) + 1);
                dto.put("userToken", token);
            }
            res.put("loginResp", Collections.singletonMap("userDto", dto));
        }
        Map<String, Object> logout = map(req.get("logoutReq"));
        if (!logout.isEmpty()) {
            res.put("logoutResp", Collections.singletonMap("status", cloudTokens.remove(str(logout.get("userToken"))) != null ? 0 : 201));
        }
        Map<String, Object> save = map(req.get("dataSafeDepositReq"));
        if (!save.isEmpty()) {
            String user = cloudTokens.get(str(save.get("userToken")));
            if (user != null) dataSafes.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(str(save.get("dataSafeKey")), str(save.get("dataSafeValue")));
            res.put("dataSafeDepositResp", Collections.singletonMap("status", user != null ? 0 : 201));
        }
        Map<String, Object> read = map(req.get("dataSafeLookUpReq"));
        if (!read.isEmpty()) {
            String user = cloudTokens.get(str(read.get("userToken")));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("status", user != null ? 0 : 201);
            if (user != null) r.put("dataSafeValue", dataSafes.getOrDefault(user, Collections.emptyMap()).get(str(read.get("dataSafeKey"))));
            res.put("dataSafeLookUpResp", r);
        }
        return res;
    }

    static final String TRACKING = "/track/";
    final List<String> trackingHits = Collections.synchronizedList(new ArrayList<>());

    /** The names of the tracking hits received so far, in order of arrival. */
    public List<String> trackingHits() { return new ArrayList<>(trackingHits); }

    /** Usage tracking: the path after /track/ names the tracked screen or event. */
    void handleTracking(HttpExchange ex) throws IOException {
        trackingHits.add(ex.getRequestURI().getPath().substring(TRACKING.length()));
        respond(ex, 204, null, null);
    }

    /**
     * Network maps: GET /networkmaps/plans.json lists one plan a line (group "net"), GET /networkmaps/LINE.zip is its
     * tile archive as the app's ZipTileSource reads it: a directory a level (3 to 6) with tiles "level/x/y.png",
     * x and y counted from 4 and 3 times 2^(level-3); each level draws the line's stops and course.
     */
    void handleNetworkMaps(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/networkmaps/".length());
        String base = "https://" + ex.getRequestHeaders().getFirst("Host") + "/networkmaps/";
        byte[] answer;
        String type = null;
        int status = 200;
        if (name.equals("plans.json")) {
            List<Object> plans = new ArrayList<>();
            for (Line line : lines.values()) {
                Map<String, Object> p = new LinkedHashMap<>();
                byte[] zip = planZip(line);
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(zip);
                p.put("id", line.id);
                p.put("hash", line.id + "-" + Long.toHexString(crc.getValue()));
                p.put("name", Collections.singletonMap("en", line.name));
                p.put("group", "net");
                p.put("creator", operators.get(line.id));
                p.put("zipUri", base + line.id + ".zip");
                p.put("zipSize", zip.length);
                plans.add(p);
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("groups", Collections.singletonList(Collections.singletonMap("name", "net")));
            res.put("plans", plans);
            answer = Json.write(res).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        } else if (name.endsWith(".zip") && lines.containsKey(name.substring(0, name.length() - 4))) {
            answer = planZip(lines.get(name.substring(0, name.length() - 4)));
            type = "application/zip";
        } else {
            status = 404;
            answer = "no such plan".getBytes(StandardCharsets.UTF_8);
        }
        respond(ex, status, answer, type);
    }

    final Map<String, byte[]> planZips = new HashMap<>();

    /** The tile archive of a line's plan, made once (the same bytes each time, so its size in the list holds). */
    synchronized byte[] planZip(Line line) throws IOException {
        if (planZips.containsKey(line.id)) return planZips.get(line.id);
        Trip trip = trips.get(line.id + "-F-0");
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (Stop s : trip.stops) {
            minLat = Math.min(minLat, s.lat); maxLat = Math.max(maxLat, s.lat);
            minLon = Math.min(minLon, s.lon); maxLon = Math.max(maxLon, s.lon);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (int level = 3; level <= 6; level++) {
                int n = 1 << (level - 3), size = 256 * n, margin = size / 8;
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(java.awt.Color.WHITE);
                g.fillRect(0, 0, size, size);
                g.setColor(new java.awt.Color(0xC0, 0x20, 0x20));
                g.setStroke(new java.awt.BasicStroke(2 * n));
                int px = 0, py = 0;
                for (int k = 0; k < trip.stops.size(); k++) {
                    Stop s = trip.stops.get(k);
                    int x = margin + (int) ((s.lon - minLon) / Math.max(maxLon - minLon, 1e-6) * (size - 2 * margin));
                    int y = size - margin - (int) ((s.lat - minLat) / Math.max(maxLat - minLat, 1e-6) * (size - 2 * margin));
                    if (k > 0) g.drawLine(px, py, x, y);
                    g.fillOval(x - 3 * n, y - 3 * n, 6 * n, 6 * n);
                    px = x;
                    py = y;
                }
                g.dispose();
                zip.putNextEntry(new java.util.zip.ZipEntry(level + "/"));
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < n; j++) {
                        zip.putNextEntry(new java.util.zip.ZipEntry(level + "/" + (4 * n + i) + "/" + (3 * n + j) + ".png"));
                        javax.imageio.ImageIO.write(img.getSubimage(256 * i, 256 * j, 256, 256), "png", zip);
                    }
                }
            }
        }
        planZips.put(line.id, bytes.toByteArray());
        return planZips.get(line.id);
    }

    /**
     * Traffic tiles: a transparent 256 px PNG of the box bbox (Web Mercator metres: minx,miny,maxx,maxy) that draws the
     * course of each line with a NEWS record (of any channel) published at or before time (yyyy-MM-dd'T'HH:mm:ssZ).
     */
    void handleTraffic(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String p : query == null ? new String[0] : query.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.put(p.substring(0, eq), java.net.URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        double[] box;
        java.time.Instant time;
        try {
            box = Arrays.stream(q.get("bbox").split(",")).mapToDouble(Double::parseDouble).toArray();
            if (box.length != 4) throw new IllegalArgumentException("bbox");
            time = java.time.OffsetDateTime.parse(q.get("time"), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")).toInstant();
        } catch (RuntimeException e) {
            respond(ex, 400, "bbox and time wanted".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(256, 256, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xE0, 0x40, 0x10));
        g.setStroke(new java.awt.BasicStroke(5, java.awt.BasicStroke.CAP_ROUND, java.awt.BasicStroke.JOIN_ROUND));
        for (List<String[]> items : news.values()) {
            for (String[] n : items) {
                if (n.length <= 6 || !lines.containsKey(n[6])
                        || published(n[2], n[3]).toInstant().isAfter(time)) continue;
                List<Stop> course = trips.get(n[6] + "-F-0").stops;
                for (int k = 1; k < course.size(); k++) {
                    g.drawLine(tileX(course.get(k - 1), box), tileY(course.get(k - 1), box), tileX(course.get(k), box), tileY(course.get(k), box));
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        respond(ex, 200, png.toByteArray(), "image/png");
    }

    /** The pixel column of a stop in a 256 px tile of the Web Mercator box (minx, miny, maxx, maxy). */
    static int tileX(Stop s, double[] box) {
        return (int) Math.round((s.lon * 20037508.34 / 180 - box[0]) / (box[2] - box[0]) * 256);
    }

    /** The pixel row of a stop in a 256 px tile of the Web Mercator box (minx, miny, maxx, maxy). */
    static int tileY(Stop s, double[] box) {
        double y = Math.log(Math.tan((90 + s.lat) * Math.PI / 360)) / (Math.PI / 180) * 20037508.34 / 180;
        return (int) Math.round((box[3] - y) / (box[3] - box[1]) * 256);
    }

    /** The time a NEWS record was published: its date (yyyy-MM-dd) and time (HH:mm), in UTC. */
    static java.time.ZonedDateTime published(String date, String time) {
        return java.time.LocalDateTime.parse(date + "T" + time).atZone(java.time.ZoneOffset.UTC);
    }

    /** RFC 822 date of a NEWS record's date (yyyy-MM-dd) and time (HH:mm), in UTC. */
    static String rfc822(String date, String time) {
        return published(date, time).format(DateTimeFormatter.RFC_1123_DATE_TIME);
    }

    final AtomicInteger orderIds = new AtomicInteger(1);

    /**
     * Web shop: the page offers the FARE record's ticket for a ride along each line, first stop to last, at its fare, each
     * offer a new order. A ticket chosen asks the app's JavaScript interface (WebViewTicketing) to pay the order through
     * the payment service "standin"; the app hands the answer to the page's onPaymentResult(order, paid).
     */
    void handleTicketShop(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/ticketshop/index.html")) {
            respond(ex, 404, "no such page".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Tickets</title><script>\n"
                + "function buy(t) { document.getElementById('status').textContent = t.dataset.name + ': payment asked for';"
                + " WebViewTicketing.pay(t.dataset.order, t.dataset.service, t.dataset.token); }\n"
                + "function onPaymentResult(order, paid) { var t = document.querySelector('[data-order=\"' + order + '\"]');"
                + " document.getElementById('status').textContent = t.dataset.name + (paid ? ': paid' : ': not paid'); }\n"
                + "</script></head><body><h1>Tickets</h1><ul>");
        for (Line line : lines.values()) {
            Trip trip = trips.get(line.id + "-F-0");
            Map<String, Object> price = map(tariff(Collections.singletonList(new Leg(trip, 0, trip.stops.size() - 1))).get("totalPrice"));
            String name = fare[4] + " " + line.name + ": " + trip.stops.get(0).name + " - " + trip.last().name;
            String amount = String.format(Locale.GERMANY, "%.2f %s", (Integer) price.get("amount") / 100.0, price.get("currency"));
            html.append("<li><button data-order=\"").append(xmlText(line.id + "-" + orderIds.getAndIncrement()))
                    .append("\" data-service=\"standin\" data-token=\"").append(price.get("amount"))
                    .append(' ').append(price.get("currency")).append("\" data-name=\"").append(xmlText(name))
                    .append("\" onclick=\"buy(this)\">").append(xmlText(name + ", " + amount)).append("</button></li>");
        }
        html.append("</ul><p id=\"status\"></p></body></html>");
        respond(ex, 200, html.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    /** The app's inter-app URL scheme (its string haf_inter_app_scheme), which the operator's on-time page links with. */
    static final String APP_SCHEME = "talnolor";

    /**
     * On-time page: each line with its NEWS records (of any channel, newest first) and a link for the line's alert in the
     * form the app's line web view takes, APP_SCHEME://subscribe?id=<line id>. The lines the app posts as subscribed
     * (form field subscribedLines: "id[$filter]@id...") are marked and link APP_SCHEME://unsubscribe?id=<line id>; the
     * app's calls RTWidget.setPushActive(id) / setPushInactive(id) switch a line's mark and link on the page.
     */
    void handleOnTime(HttpExchange ex) throws IOException {
        List<String> subscribed = new ArrayList<>();
        for (String p : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (!p.startsWith("subscribedLines=")) continue;
            for (String s : java.net.URLDecoder.decode(p.substring(16), StandardCharsets.UTF_8).split("@")) subscribed.add(s.split("\\$")[0]);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>On time</title><script>\n"
                + "function mark(id, on) { var l = document.getElementById('line-' + decodeURIComponent(id)), a = l.querySelector('a.push');"
                + " l.className = on ? 'subscribed' : ''; a.textContent = on ? 'Unsubscribe alert' : 'Subscribe alert';"
                + " a.href = '" + APP_SCHEME + "://' + (on ? 'unsubscribe' : 'subscribe') + '?id=' + id; }\n"
                + "var RTWidget = { setPushActive: function(id) { mark(id, true); }, setPushInactive: function(id) { mark(id, false); } };\n"
                + "</script></head><body><h1>On time</h1><ul>");
        for (Line line : lines.values()) {
            boolean on = subscribed.contains(line.id);
            Trip trip = trips.get(line.id + "-F-0");
            html.append("<li id=\"line-").append(xmlText(line.id)).append(on ? "\" class=\"subscribed\">" : "\">")
                    .append("<h2>").append(xmlText(line.name)).append("</h2><p>").append(xmlText(trip.stops.get(0).name + " - " + trip.last().name))
                    .append("</p><ul class=\"news\">");
            List<String[]> items = new ArrayList<>();
            news.values().forEach(l -> l.stream().filter(n -> n.length > 6 && n[6].equals(line.id)).forEach(items::add));
            items.sort(Comparator.comparing((String[] n) -> n[2] + n[3]).reversed());
            for (String[] n : items) {
                html.append("<li><b>").append(xmlText(n[2] + " " + n[3] + " " + n[4])).append("</b> ").append(xmlText(n[5])).append("</li>");
            }
            html.append("</ul><a class=\"push\" href=\"").append(APP_SCHEME).append(on ? "://unsubscribe?id=" : "://subscribe?id=")
                    .append(java.net.URLEncoder.encode(line.id, StandardCharsets.UTF_8).replace("+", "%20")).append("\">")
                    .append(on ? "Unsubscribe alert" : "Subscribe alert").append("</a></li>");
        }
        html.append("</ul></body></html>");
        respond(ex, 200, html.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- requests

    @SuppressWarnings("unchecked")
    Map<String, Object> answer(Object parsed) {
        Map<String, Object> req = (Map<String, Object>) parsed;
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("ver", req.get("ver"));
        if (req.get("lang") != null) res.put("lang", req.get("lang"));
        if (req.get("id") != null) res.put("id", req.get("id"));
        Map<String, Object> auth = (Map<String, Object>) req.get("auth");
        if (auth == null || auth.get("type") == null) {
            res.put("err", "AUTH");
            res.put("errTxt", "no authentication");
            res.put("svcResL", new ArrayList<>());
            return res;
        }
        List<Object> frames = new ArrayList<>();
        for (Object o : list(req.get("svcReqL"))) {
            Map<String, Object> f = (Map<String, Object>) o;
            String meth = str(f.get("meth"));
            Map<String, Object> frame = new LinkedHashMap<>();
            if (f.get("id") != null) frame.put("id", f.get("id"));
            frame.put("meth", meth);
            try {
                frame.put("res", service(meth, map(f.get("req"))));
                frame.put("err", "OK");
            } catch (ServiceError e) {
                frame.put("err", e.code);
                frame.put("errTxt", e.getMessage());
            }
            frames.add(frame);
        }
        res.put("err", "OK");
        res.put("svcResL", frames);
        return res;
    }

    static final class ServiceError extends RuntimeException {
        final String code;

        ServiceError(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    Map<String, Object> service(String meth, Map<String, Object> req) {
        switch (meth == null ? "" : meth) {
            case "LocMatch": return locMatch(req);
            case "LocSearch": return locSearch(req);
            case "LocGeoPos": return locGeoPos(req);
            case "LocDetails": return locDetails(req);
            case "StationBoard": return stationBoard(req);
            case "TripSearch": return tripSearch(req);
            case "Reconstruction": return reconstruction(req);
            case "PartialSearch": return partialSearch(req);
            case "JourneyDetails": return journeyDetails(req);
            case "JourneyMatch": return journeyMatch(req);
            case "JourneyGeoPos": return journeyGeoPos(req);
            case "TariffSearch": return tariffSearch(req);
            case "ServerInfo": return serverInfo();
            case "SubscrCreate": return subscrCreate(req);
            case "SubscrSearch": return subscrSearch(req);
            case "SubscrDetails": return subscrDetails(req);
            case "SubscrUpdate": return subscrUpdate(req);
            case "SubscrDelete": return subscrDelete(req);
            case "SubscrUserCreate": return userCreate();
            case "SubscrUserUpdate": return userUpdate(req);
            case "SubscrUserDetails": return userDetails(req);
            case "SubscrUserDelete": return userDelete(req);
            case "SubscrChannelCreate": return channelCreate(req);
            case "SubscrChannelUpdate": return channelUpdate(req);
            case "SubscrChannelDelete": return channelDelete(req);
            default: throw new ServiceError("FAIL", "method not offered by the stand-in: " + meth);
        }
    }

    /** Collects the locations, products and icons a result refers to by index. */
    final class Common {
        final List<Object> locL = new ArrayList<>();
        final List<Object> prodL = new ArrayList<>();
        final List<Object> icoL = new ArrayList<>();
        final Map<String, Integer> locX = new HashMap<>();
        final Map<String, Integer> prodX = new HashMap<>();
        final Map<Integer, Integer> icoX = new HashMap<>();

        int loc(Stop s) {
            return locX.computeIfAbsent(s.id, k -> {
                locL.add(location(s, null));
                return locL.size() - 1;
            });
        }

        int icon(int cls) {
            return icoX.computeIfAbsent(cls, k -> {
                Map<String, Object> ico = new LinkedHashMap<>();
                ico.put("res", "prod_" + cls);
                icoL.add(ico);
                return icoL.size() - 1;
            });
        }

        int prod(Line line) {
            return prodX.computeIfAbsent(line.id, k -> {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("name", line.name);
                p.put("nameS", line.name.replaceAll("\\D+", ""));
                p.put("number", line.name.replaceAll("\\D+", ""));
                p.put("pid", line.id);
                p.put("cls", line.cls);
                p.put("icoX", icon(line.cls));
                // the line's category: its name without the number ("Tram 1": "Tram")
                p.put("prodCtx", Collections.singletonMap("catOut", line.name.replaceAll("\\d+", "").trim()));
                prodL.add(p);
                return prodL.size() - 1;
            });
        }

        Map<String, Object> toJson() {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("locL", locL);
            c.put("prodL", prodL);
            c.put("remL", new ArrayList<>());
            c.put("icoL", icoL);
            return c;
        }
    }

    Map<String, Object> location(Stop s, Integer dist) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("lid", s.lid());
        l.put("type", "S");
        l.put("name", s.name);
        l.put("extId", s.id);
        l.put("state", "F");
        Map<String, Object> crd = new LinkedHashMap<>();
        crd.put("x", s.x());
        crd.put("y", s.y());
        crd.put("z", 0);
        l.put("crd", crd);
        int pCls = 0;
        for (Trip t : trips.values()) if (t.stops.contains(s)) pCls |= t.line.cls;
        l.put("pCls", pCls);
        if (dist != null) l.put("dist", dist);
        return l;
    }

    /** Locations of the stops whose name contains the text; names that start with it come first. */
    List<Object> match(String text, int max) {
        String q = text == null ? "" : text.replace("?", "").trim().toLowerCase(Locale.ROOT);
        List<Stop> found = new ArrayList<>();
        for (Stop s : stops.values()) if (s.name.toLowerCase(Locale.ROOT).contains(q)) found.add(s);
        found.sort(Comparator.comparing((Stop s) -> !s.name.toLowerCase(Locale.ROOT).startsWith(q)).thenComparing(s -> s.name));
        List<Object> out = new ArrayList<>();
        for (Stop s : found) {
            if (out.size() >= max) break;
            out.add(location(s, null));
        }
        return out;
    }

    Map<String, Object> locMatch(Map<String, Object> req) {
        Map<String, Object> input = map(req.get("input"));
        Map<String, Object> loc = map(input.get("loc"));
        int max = num(input.get("maxLoc"), 25);
        Map<String, Object> matchRes = new LinkedHashMap<>();
        // a location given by its id (L= of its lid, or its extId) matches that stop; any other by its name's text
        Stop byId = loc.get("extId") == null ? null : stops.get(str(loc.get("extId")));
        for (String part : String.valueOf(loc.get("lid")).split("@")) if (part.startsWith("L=")) byId = stops.get(part.substring(2));
        // a location given by its id alone (lid or extId, no name), as a scanned stop link gives it
        if (byId == null && str(loc.get("name")) == null && (loc.get("lid") != null || loc.get("extId") != null)) byId = stopOf(loc);
        Map<String, Object> crd = map(loc.get("crd"));
        if (byId != null) matchRes.put("locL", List.of(location(byId, null)));
        else if (!crd.isEmpty() && !"S".equals(str(loc.get("type")))) {
            // a coordinate (the reverse lookup of a point): the stops nearest to it
            Map<String, Object> ring = new LinkedHashMap<>();
            ring.put("cCrd", crd);
            ring.put("maxDist", 5000);
            matchRes.put("locL", locGeoPos(Map.of("ring", ring, "maxLoc", max)).get("locL"));
        } else matchRes.put("locL", match(str(loc.get("name")), max));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", new Common().toJson());
        res.put("match", matchRes);
        return res;
    }

    Map<String, Object> locSearch(Map<String, Object> req) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", new Common().toJson());
        boolean stopsWanted = !Boolean.FALSE.equals(req.get("getStops"));
        res.put("locL", stopsWanted ? match(str(req.get("query")), num(req.get("maxLoc"), 25)) : new ArrayList<>());
        return res;
    }

    /** Stops within the ring or rectangle around a coordinate (within 1000 m of a bare centre coordinate), nearest first, with their distance in metres. */
    Map<String, Object> locGeoPos(Map<String, Object> req) {
        Map<String, Object> ring = map(req.get("ring"));
        Map<String, Object> rect = map(req.get("rect"));
        double cy, cx;
        int maxDist;
        if (ring.isEmpty() && req.get("centerCrd") != null) ring = Map.of("cCrd", req.get("centerCrd"));
        if (!ring.isEmpty()) {
            Map<String, Object> c = map(ring.get("cCrd"));
            cx = num(c.get("x"), 0) / 1e6;
            cy = num(c.get("y"), 0) / 1e6;
            maxDist = num(ring.get("maxDist"), 1000);
            if (maxDist < 0) maxDist = 1000;
        } else if (!rect.isEmpty()) {
            Map<String, Object> ll = map(rect.get("llCrd")), ur = map(rect.get("urCrd"));
            cx = (num(ll.get("x"), 0) + num(ur.get("x"), 0)) / 2e6;
            cy = (num(ll.get("y"), 0) + num(ur.get("y"), 0)) / 2e6;
            maxDist = (int) distance(num(ll.get("y"), 0) / 1e6, num(ll.get("x"), 0) / 1e6, cy, cx);
        } else {
            throw new ServiceError("LOCATION", "no ring or rect");
        }
        List<Object[]> near = new ArrayList<>();
        for (Stop s : stops.values()) {
            int d = (int) Math.round(distance(cy, cx, s.lat, s.lon));
            if (d <= maxDist) near.add(new Object[]{d, s});
        }
        near.sort(Comparator.comparingInt(o -> (Integer) o[0]));
        int max = num(req.get("maxLoc"), 50);
        List<Object> locL = new ArrayList<>();
        if (!Boolean.FALSE.equals(req.get("getStops"))) {
            for (Object[] o : near) {
                if (locL.size() >= max) break;
                locL.add(location((Stop) o[1], (Integer) o[0]));
            }
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", new Common().toJson());
        res.put("locL", locL);
        return res;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** The stop a request location names: by L=id in its lid, its extId, its name, or else the stop nearest to its coordinate. */
    Stop stopOf(Map<String, Object> loc) {
        String lid = str(loc.get("lid"));
        if (lid != null) {
            for (String part : lid.split("@")) {
                if (part.startsWith("L=") && stops.containsKey(part.substring(2))) return stops.get(part.substring(2));
            }
        }
        String extId = str(loc.get("extId"));
        if (extId != null && stops.containsKey(extId)) return stops.get(extId);
        String name = str(loc.get("name"));
        if (name != null) {
            for (Stop s : stops.values()) if (s.name.equalsIgnoreCase(name.trim())) return s;
            List<Object> m = match(name, 1);
            if (!m.isEmpty()) return stops.get(str(map(m.get(0)).get("extId")));
        }
        // a location given by its coordinate (a geo: link's point): the stop nearest to it, as a location match finds it
        List<Object> near = list(locGeoPos(Map.of("ring", Map.of("cCrd", map(loc.get("crd")), "maxDist", 5000))).get("locL"));
        if (!near.isEmpty()) return stops.get(str(map(near.get(0)).get("extId")));
        throw new ServiceError("LOCATION", "unknown location");
    }

    Map<String, Object> locDetails(Map<String, Object> req) {
        List<Object> locL = new ArrayList<>();
        for (Object o : list(req.get("locL"))) locL.add(location(stopOf(map(o)), null));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", new Common().toJson());
        res.put("locL", locL);
        return res;
    }

    String date(Object d) {
        String s = str(d);
        return s == null || s.isEmpty() ? LocalDate.now().format(DATE) : s;
    }

    Map<String, Object> stop(Common c, Trip trip, int i, boolean dep, boolean arr) {
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("locX", c.loc(trip.stops.get(i)));
        st.put("idx", i);
        if (arr && i > 0) st.put("aTimeS", hciTime(trip.times.get(i)));
        if (dep && i < trip.stops.size() - 1) st.put("dTimeS", hciTime(trip.times.get(i)));
        return st;
    }

    Map<String, Object> journey(Common c, Trip trip, String date, int from, int to, boolean withStops) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("jid", trip.id + "|" + date);
        j.put("date", date);
        j.put("prodX", c.prod(trip.line));
        j.put("dirTxt", trip.last().name);
        j.put("durS", hciDuration(trip.times.get(to) - trip.times.get(from)));
        // an alert can be set up for a run until its last arrival at the stand-in's clock (F: the whole run), then no more (N)
        j.put("subscr", LocalDate.parse(date, DATE).atStartOfDay(clock.getZone()).plusMinutes(trip.times.get(trip.times.size() - 1))
                .toInstant().isAfter(clock.instant()) ? "F" : "N");
        if (withStops) {
            List<Object> stopL = new ArrayList<>();
            for (int i = from; i <= to; i++) stopL.add(stop(c, trip, i, true, true));
            j.put("stopL", stopL);
        }
        return j;
    }

    Map<String, Object> stationBoard(Map<String, Object> req) {
        Stop at = stopOf(map(req.get("stbLoc")));
        boolean arrivals = "ARR".equals(str(req.get("type")));
        String date = date(req.get("date"));
        // a request without a time (the app's "now" mode) asks from the stand-in's clock on
        int from = req.get("time") == null ? LocalTime.now(clock).toSecondOfDay() / 60 : parseTime(str(req.get("time")));
        int dur = num(req.get("dur"), 60);
        int max = num(req.get("maxJny"), 40);
        Stop dir = req.get("dirLoc") != null ? stopOf(map(req.get("dirLoc"))) : null;
        List<Object[]> found = new ArrayList<>();
        for (Trip t : trips.values()) {
            int i = t.stops.indexOf(at);
            if (i < 0 || (arrivals ? i == 0 : i == t.stops.size() - 1)) continue;
            int time = t.times.get(i);
            if (time < from || time > from + dur) continue;
            if (dir != null) {
                int k = t.stops.indexOf(dir);
                if (arrivals ? (k < 0 || k >= i) : k <= i) continue;
            }
            found.add(new Object[]{time, t, i});
        }
        found.sort(Comparator.comparingInt(o -> (Integer) o[0]));
        Common c = new Common();
        List<Object> jnyL = new ArrayList<>();
        for (Object[] o : found) {
            if (jnyL.size() >= max) break;
            Trip t = (Trip) o[1];
            int i = (Integer) o[2];
            Map<String, Object> j = journey(c, t, date, 0, 0, false);
            // an arrival's row names where the trip comes from (the app reads dirTxt as its origin)
            if (arrivals) j.put("dirTxt", t.stops.get(0).name);
            j.put("stbStop", stop(c, t, i, !arrivals, arrivals));
            jnyL.add(j);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("type", arrivals ? "ARR" : "DEP");
        res.put("jnyL", jnyL);
        res.put("common", c.toJson());
        return res;
    }

    /**
     * Earliest arrival from one stop to another, leaving at or after the given minute (connection scan over the
     * day's hops; a change of vehicle at a stop needs MIN_CHANGE minutes), riding only lines whose product class is in
     * prodMask. Null when there is none.
     */
    List<Leg> earliest(Stop from, Stop to, int after, int maxChg) {
        return earliest(from, to, after, maxChg, -1);
    }

    List<Leg> earliest(Stop from, Stop to, int after, int maxChg, int prodMask) {
        Map<Stop, Integer> best = new HashMap<>();
        Map<Stop, Integer> chgAt = new HashMap<>();
        Map<Stop, Hop[]> reachedBy = new HashMap<>();
        Map<Trip, Hop> boardedAt = new HashMap<>();
        Map<Trip, Integer> tripChg = new HashMap<>();
        best.put(from, after);
        chgAt.put(from, -1);
        for (Hop h : hops) {
            if (h.dep() < after || (h.trip.line.cls & prodMask) == 0) continue;
            Integer target = best.get(to);
            if (target != null && h.dep() >= target) break;
            if (!boardedAt.containsKey(h.trip)) {
                Integer reach = best.get(h.from());
                if (reach == null || reach + (h.from() == from ? 0 : MIN_CHANGE) > h.dep()) continue;
                int chg = chgAt.get(h.from()) + 1;
                if (chg > maxChg) continue;
                boardedAt.put(h.trip, h);
                tripChg.put(h.trip, chg);
            }
            Integer known = best.get(h.to());
            if (known == null || h.arr() < known) {
                best.put(h.to(), h.arr());
                chgAt.put(h.to(), tripChg.get(h.trip));
                reachedBy.put(h.to(), new Hop[]{boardedAt.get(h.trip), h});
            }
        }
        if (!reachedBy.containsKey(to)) return null;
        List<Leg> legs = new ArrayList<>();
        Stop at = to;
        while (at != from) {
            Hop[] r = reachedBy.get(at);
            legs.add(new Leg(r[1].trip, r[0].idx, r[1].idx + 1));
            at = r[0].from();
        }
        Collections.reverse(legs);
        return legs;
    }

    Map<String, Object> connection(Common c, List<Leg> legs, String date) {
        Map<String, Object> con = new LinkedHashMap<>();
        List<Object> secL = new ArrayList<>();
        Leg first = legs.get(0), last = legs.get(legs.size() - 1);
        int dep = first.trip.times.get(first.a), arr = last.trip.times.get(last.b);
        // the day, its fourth field (by "$") the departure as yyyyMMddHHmm, where the app reads the request's time
        StringBuilder ctx = new StringBuilder(date + "$$$" + date + hciTime(dep).substring(0, 4));
        for (Leg leg : legs) {
            Map<String, Object> sec = new LinkedHashMap<>();
            sec.put("type", "JNY");
            sec.put("dep", stop(c, leg.trip, leg.a, true, false));
            sec.put("arr", stop(c, leg.trip, leg.b, false, true));
            sec.put("jny", journey(c, leg.trip, date, leg.a, leg.b, true));
            // the partial search contexts of the section: its number and the direction of its replacement
            sec.put("psCtxB", "B|" + secL.size());
            sec.put("psCtxF", "F|" + secL.size());
            secL.add(sec);
            ctx.append('|').append(leg.trip.id).append(',').append(leg.a).append(',').append(leg.b);
        }
        // the connection named by itself (its day and trips, boarded and left where): the same in every answer
        con.put("cid", ctx.toString());
        con.put("date", date);
        con.put("dep", stop(c, first.trip, first.a, true, false));
        con.put("arr", stop(c, last.trip, last.b, false, true));
        con.put("dur", hciDuration(arr - dep));
        con.put("chg", legs.size() - 1);
        con.put("secL", secL);
        con.put("ctxRecon", ctx.toString());
        // an alert can be set up for a connection until its arrival at the stand-in's clock (F: all of it), then no more (N)
        con.put("conSubscr", LocalDate.parse(date, DATE).atStartOfDay(clock.getZone()).plusMinutes(arr).toInstant()
                .isAfter(clock.instant()) ? "F" : "N");
        Map<String, Object> recon = new LinkedHashMap<>();
        recon.put("ctx", ctx.toString());
        con.put("recon", recon);
        con.put("cksum", Integer.toHexString(ctx.toString().hashCode()));
        return con;
    }

    Map<String, Object> tripSearch(Map<String, Object> req) {
        List<Object> depL = list(req.get("depLocL")), arrL = list(req.get("arrLocL"));
        if (depL.isEmpty() || arrL.isEmpty()) throw new ServiceError("LOCATION", "departure and arrival needed");
        Stop from = stopOf(map(depL.get(0))), to = stopOf(map(arrL.get(0)));
        if (from == to) throw new ServiceError("H895", "departure equals arrival");
        String date = date(req.get("outDate"));
        // a request without a time (the app's "now" mode) asks from the stand-in's clock on, as the board does
        int t = req.get("outTime") == null ? LocalTime.now(clock).toSecondOfDay() / 60 : parseTime(str(req.get("outTime")));
        boolean earlier = false;
        String scr = str(req.get("ctxScr"));
        if (scr != null) {
            // the scroll context of an earlier answer (outCtxScrF / outCtxScrB): date|from|to|time|F or B
            String[] p = scr.split("\\|");
            if (p.length != 5 || !stops.containsKey(p[1]) || !stops.containsKey(p[2])) throw new ServiceError("H890", "unknown scroll context");
            date = p[0];
            from = stops.get(p[1]);
            to = stops.get(p[2]);
            t = Integer.parseInt(p[3]);
            earlier = "B".equals(p[4]);
        }
        int count = num(req.get("numF"), 4);
        int maxChg = num(req.get("maxChg"), 5), prodMask = prodMask(req);
        List<List<Leg>> found = new ArrayList<>();
        if (earlier) {
            // the connections departing before t, latest first found: the earliest arrival from each minute before t
            int first = t;
            for (int m = t - 1; m >= 0 && found.size() < count; m--) {
                List<Leg> legs = earliest(from, to, m, maxChg, prodMask);
                if (legs == null || legs.get(0).trip.times.get(legs.get(0).a) >= first) continue;
                found.add(0, legs);
                first = legs.get(0).trip.times.get(legs.get(0).a);
            }
        } else {
            while (found.size() < count) {
                List<Leg> legs = earliest(from, to, t, maxChg, prodMask);
                if (legs == null) break;
                found.add(legs);
                t = legs.get(0).trip.times.get(legs.get(0).a) + 1;
            }
        }
        if (found.isEmpty()) throw new ServiceError("H890", "no connection found");
        Common c = new Common();
        List<Object> outConL = new ArrayList<>();
        for (List<Leg> legs : found) outConL.add(priced(connection(c, legs, date), legs, req));
        Map<String, Object> res = connections(c, outConL, date);
        List<Leg> firstLegs = found.get(0), lastLegs = found.get(found.size() - 1);
        String ctx = date + "|" + from.id + "|" + to.id + "|";
        res.put("outCtxScrB", ctx + firstLegs.get(0).trip.times.get(firstLegs.get(0).a) + "|B");
        res.put("outCtxScrF", ctx + (lastLegs.get(0).trip.times.get(lastLegs.get(0).a) + 1) + "|F");
        return res;
    }

    /**
     * Rebuilds connections from their ctxRecon (date$$$dateHHmm|trip,from,to|...), or the trip kept under storageId (its
     * STORED record: the earliest connection between its stops from its departure, on the stand-in's day).
     */
    Map<String, Object> reconstruction(Map<String, Object> req) {
        CountDownLatch hold = held;
        try {
            if (hold != null) hold.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Common c = new Common();
        List<Object> outConL = new ArrayList<>();
        String date = date(null);
        if (req.get("storageId") != null) {
            String[] trip = kept.get(str(req.get("storageId")));
            if (trip == null) throw new ServiceError("H890", "unknown storage id");
            date = LocalDate.now(clock).format(DATE);
            List<Leg> legs = earliest(stops.get(trip[2]), stops.get(trip[3]), minutes(trip[4]), 5);
            outConL.add(priced(connection(c, legs, date), legs, req));
        }
        for (Object o : list(req.get("outReconL"))) {
            String ctx = str(map(o).get("ctx"));
            List<Leg> legs = legs(ctx);
            date = ctx.substring(0, 8);
            outConL.add(priced(connection(c, legs, date), legs, req));
        }
        return connections(c, outConL, date);
    }

    /** An answer of connections: their common data and the timetable period of their day's year. */
    static Map<String, Object> connections(Common c, List<Object> outConL, String date) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", c.toJson());
        res.put("outConL", outConL);
        // timetable period (the file's day repeats every day); the app reads it for each connection's operation days
        res.put("fpB", date.substring(0, 4) + "0101");
        res.put("fpE", date.substring(0, 4) + "1231");
        return res;
    }

    /** The legs of a connection's ctxRecon (date$$$dateHHmm|trip,from,to|...). */
    List<Leg> legs(String ctx) {
        if (ctx == null) throw new ServiceError("H890", "no context");
        String[] parts = ctx.split("\\|");
        List<Leg> legs = new ArrayList<>();
        for (int i = 1; i < parts.length; i++) {
            String[] p = parts[i].split(",");
            Trip trip = trips.get(p[0]);
            if (trip == null || p.length != 3) throw new ServiceError("H890", "unknown journey in context");
            legs.add(new Leg(trip, Integer.parseInt(p[1]), Integer.parseInt(p[2])));
        }
        if (legs.isEmpty()) throw new ServiceError("H890", "empty context");
        return legs;
    }

    /**
     * The connection of psOutReconL with one section replaced (psInput.replacementSearch: ctx, the section's psCtxB or
     * psCtxF, and supplChgTime, seconds): earlier (B) by the ride between the section's stops that leaves latest and
     * arrives at least supplChgTime (at least a minute) before it, boarded after the section before it arrives; later
     * (F) by the ride that arrives earliest of those leaving at least supplChgTime (at least a minute) after it, in time
     * for the section after it.
     */
    Map<String, Object> partialSearch(Map<String, Object> req) {
        Map<String, Object> ps = map(map(req.get("psInput")).get("replacementSearch"));
        List<Object> reconL = list(req.get("psOutReconL"));
        String ctx = str(ps.get("ctx")), recon = reconL.isEmpty() ? null : str(map(reconL.get(0)).get("ctx"));
        List<Leg> legs = legs(recon);
        String[] p = ctx == null ? new String[0] : ctx.split("\\|");
        if (p.length != 2 || Integer.parseInt(p[1]) >= legs.size()) throw new ServiceError("H890", "unknown partial search context");
        boolean earlier = "B".equals(p[0]);
        int i = Integer.parseInt(p[1]), shift = Math.max(1, num(ps.get("supplChgTime"), 0) / 60);
        int maxChg = num(req.get("maxChg"), 5), prodMask = prodMask(req);
        Leg leg = legs.get(i);
        Stop from = leg.trip.stops.get(leg.a), to = leg.trip.stops.get(leg.b);
        int dep = leg.trip.times.get(leg.a), arr = leg.trip.times.get(leg.b);
        List<Leg> found = null;
        if (earlier) {
            int first = i == 0 ? 0 : legs.get(i - 1).trip.times.get(legs.get(i - 1).b) + MIN_CHANGE;
            for (int m = dep - 1; m >= first && found == null; m--) {
                List<Leg> l = earliest(from, to, m, maxChg, prodMask);
                if (l != null && arrival(l) <= arr - shift) found = l;
            }
        } else {
            found = earliest(from, to, dep + shift, maxChg, prodMask);
            if (found != null && i < legs.size() - 1 && arrival(found) + MIN_CHANGE > legs.get(i + 1).trip.times.get(legs.get(i + 1).a)) found = null;
        }
        if (found == null) throw new ServiceError("H890", "no " + (earlier ? "earlier" : "later") + " alternative found");
        List<Leg> replaced = new ArrayList<>(legs.subList(0, i));
        replaced.addAll(found);
        replaced.addAll(legs.subList(i + 1, legs.size()));
        String date = recon.substring(0, 8);
        Common c = new Common();
        return connections(c, Collections.singletonList(priced(connection(c, replaced, date), replaced, req)), date);
    }

    static int arrival(List<Leg> legs) {
        Leg last = legs.get(legs.size() - 1);
        return last.trip.times.get(last.b);
    }

    /** The fare of a journey over the legs: base fare plus the fare per started kilometre ridden along the stops. */
    Map<String, Object> tariff(List<Leg> legs) {
        if (fare == null) throw new ServiceError("FAIL", "no fares in the stand-in's data");
        double m = 0;
        for (Leg leg : legs) {
            for (int i = leg.a; i < leg.b; i++) {
                Stop s = leg.trip.stops.get(i), n = leg.trip.stops.get(i + 1);
                m += distance(s.lat, s.lon, n.lat, n.lon);
            }
        }
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("amount", Integer.parseInt(fare[2]) + Integer.parseInt(fare[3]) * (int) Math.ceil(m / 1000));
        price.put("currency", fare[1]);
        Map<String, Object> trfRes = new LinkedHashMap<>();
        trfRes.put("totalPrice", price);
        // one fare set with the record's ticket at that price; a record that names no ticket gives the total price alone
        if (fare.length > 4) {
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("name", fare[4]);
            ticket.put("price", price);
            trfRes.put("fareSetL", Collections.singletonList(Collections.singletonMap("fareL", Collections.singletonList(ticket))));
        }
        return trfRes;
    }

    /** The connection with its fare when the request asks for tariffs. */
    Map<String, Object> priced(Map<String, Object> con, List<Leg> legs, Map<String, Object> req) {
        if (Boolean.TRUE.equals(req.get("getTariff"))) con.put("trfRes", tariff(legs));
        return con;
    }

    /** The fare of the earliest connection from dep to arr at the travel date and time. */
    Map<String, Object> tariffSearch(Map<String, Object> req) {
        List<Leg> legs = earliest(stopOf(map(req.get("dep"))), stopOf(map(req.get("arr"))),
                parseTime(str(req.get("travelTime"))), 5);
        if (legs == null) throw new ServiceError("H890", "no connection found");
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", new Common().toJson());
        res.put("trfRes", tariff(legs));
        return res;
    }

    Map<String, Object> journeyDetails(Map<String, Object> req) {
        String jid = str(req.get("jid"));
        if (jid == null) throw new ServiceError("FAIL", "no jid");
        String[] p = jid.split("\\|");
        Trip trip = trips.get(p[0]);
        if (trip == null) throw new ServiceError("FAIL", "unknown journey");
        String date = p.length > 1 ? p[1] : date(req.get("dDate"));
        Common c = new Common();
        Map<String, Object> res = new LinkedHashMap<>();
        Map<String, Object> journey = journey(c, trip, date, 0, trip.stops.size() - 1, true);
        // a run under way at the stand-in's clock carries its vehicle's position
        int[] at = date.equals(LocalDate.now(clock).format(DATE)) ? position(trip, LocalTime.now(clock).toSecondOfDay() / 60.0) : null;
        if (at != null) journey.put("pos", Map.of("x", at[1], "y", at[2]));
        res.put("journey", journey);
        res.put("common", c.toJson());
        return res;
    }

    /**
     * Where the vehicle of [trip] is at [now] (minutes of the day): between its previous and next stop by the time passed
     * since it left the previous one, as {previous stop's index, x, y} (coordinates times 10^6); null when it is not under way.
     */
    static int[] position(Trip trip, double now) {
        if (now < trip.times.get(0) || now >= trip.times.get(trip.times.size() - 1)) return null;
        int i = 0;
        while (trip.times.get(i + 1) <= now) i++;
        Stop a = trip.stops.get(i), b = trip.stops.get(i + 1);
        double f = (now - trip.times.get(i)) / (trip.times.get(i + 1) - trip.times.get(i));
        return new int[]{i, (int) Math.round((a.lon + (b.lon - a.lon) * f) * 1e6), (int) Math.round((a.lat + (b.lat - a.lat) * f) * 1e6)};
    }

    /** Train search: the runs of the line named by "input" (name or id) leaving their first stop within an hour of "time" (the stand-in's clock when the request has none). */
    Map<String, Object> journeyMatch(Map<String, Object> req) {
        String input = str(req.get("input"));
        String date = date(req.get("date"));
        // a search without a time asks from the stand-in's clock on, as the board does
        int from = req.get("time") == null ? LocalTime.now(clock).toSecondOfDay() / 60 : parseTime(str(req.get("time")));
        Common c = new Common();
        List<Object> jnyL = new ArrayList<>();
        for (Trip t : trips.values()) {
            if (!t.line.name.equalsIgnoreCase(input) && !t.line.id.equalsIgnoreCase(input)) continue;
            if (t.times.get(0) < from || t.times.get(0) > from + 60) continue;
            jnyL.add(journey(c, t, date, 0, t.stops.size() - 1, true));
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("jnyL", jnyL);
        res.put("common", c.toJson());
        return res;
    }

    /** The product bits of a request's PROD journey filter (bit 0 first); -1, every product, without one. */
    static int prodMask(Map<String, Object> req) {
        int prodMask = -1;
        for (Object o : list(req.get("jnyFltrL"))) {
            String value = str(map(o).get("value"));
            if ("PROD".equals(str(map(o).get("type"))) && value != null) {
                prodMask = 0;
                for (int i = 0; i < value.length(); i++) if (value.charAt(i) == '1') prodMask |= 1 << i;
            }
        }
        return prodMask;
    }

    /**
     * Live positions: the runs under way at the request's time (the stand-in's clock when the request has none) whose
     * vehicle is inside the rectangle, each placed between its previous and next stop by the time passed since it left
     * the previous one. The stop list holds the first, previous, next and last stop; dirGeo is the heading in degrees
     * (0 north, clockwise). Filters: PROD (product bits, bit 0 first), JID (one journey), STATIONS (runs through a stop).
     */
    Map<String, Object> journeyGeoPos(Map<String, Object> req) {
        Map<String, Object> rect = map(req.get("rect"));
        if (rect.isEmpty()) throw new ServiceError("FAIL", "no rect");
        Map<String, Object> ll = map(rect.get("llCrd")), ur = map(rect.get("urCrd"));
        String date = str(req.get("date")) == null ? LocalDate.now(clock).format(DATE) : str(req.get("date"));
        String t = str(req.get("time"));
        double now = t == null ? LocalTime.now(clock).toSecondOfDay() / 60.0
                : parseTime(t) + (t.length() >= 6 ? Integer.parseInt(t.substring(4, 6)) / 60.0 : 0);
        int prodMask = prodMask(req);
        String jid = null, station = null;
        for (Object o : list(req.get("jnyFltrL"))) {
            Map<String, Object> f = map(o);
            String value = str(f.get("value"));
            if ("JID".equals(str(f.get("type")))) jid = value;
            else if ("STATIONS".equals(str(f.get("type")))) station = value;
        }
        int max = num(req.get("maxJny"), 256);
        String through = station;
        Common c = new Common();
        List<Object> jnyL = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (jnyL.size() >= max) break;
            if ((trip.line.cls & prodMask) == 0 || (jid != null && !jid.equals(trip.id + "|" + date))) continue;
            if (station != null && trip.stops.stream().noneMatch(s -> s.id.equals(through))) continue;
            int last = trip.times.size() - 1;
            int[] at = position(trip, now);
            if (at == null) continue;
            int i = at[0], x = at[1], y = at[2];
            Stop a = trip.stops.get(i), b = trip.stops.get(i + 1);
            if (x < num(ll.get("x"), 0) || x > num(ur.get("x"), 0) || y < num(ll.get("y"), 0) || y > num(ur.get("y"), 0)) continue;
            Map<String, Object> j = journey(c, trip, date, 0, last, false);
            j.put("stopL", List.of(stop(c, trip, 0, true, false), stop(c, trip, i, true, true),
                    stop(c, trip, i + 1, true, true), stop(c, trip, last, false, true)));
            j.put("pos", Map.of("x", x, "y", y));
            double dx = (b.lon - a.lon) * Math.cos(Math.toRadians(a.lat)), dy = b.lat - a.lat;
            j.put("dirGeo", (int) Math.round((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360));
            jnyL.add(j);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("common", c.toJson());
        res.put("jnyL", jnyL);
        return res;
    }

    /** Server information: the stand-in offers none of the optional parts the request may ask for. */
    Map<String, Object> serverInfo() {
        return new LinkedHashMap<>();
    }

    // ---------------------------------------------------------------- subscriptions (in memory)

    /** The kinds of subscription a request may carry, each listed in its own result list. */
    static final String[] KINDS = {"conSubscr", "intvlSubscr", "jnySubscr", "rssSubscr", "statSubscr"};

    synchronized Map<String, Object> subscrCreate(Map<String, Object> req) {
        int id = subscrIds.getAndIncrement();
        Map<String, Object> s = new LinkedHashMap<>(req);
        s.put("subscrId", id);
        s.put("status", "ACTIVE");
        subscriptions.put(String.valueOf(id), s);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("subscrId", id);
        res.put("result", resultCode("OK"));
        return res;
    }

    /** The lists conSubscrL, intvlSubscrL, ... of the given subscriptions, each entry with id and status. */
    static void putLists(Map<String, Object> res, List<Map<String, Object>> subs) {
        for (String kind : KINDS) {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> s : subs) {
                if (s.get(kind) == null) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("subscrId", s.get("subscrId"));
                e.put("status", s.get("status"));
                e.put(kind, s.get(kind));
                l.add(e);
            }
            res.put(kind + "L", l);
        }
    }

    synchronized Map<String, Object> subscrSearch(Map<String, Object> req) {
        String user = str(req.get("userId"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> s : subscriptions.values()) {
            if (user == null || user.equals(str(s.get("userId")))) found.add(s);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        putLists(res, found);
        res.put("result", resultCode("OK"));
        return res;
    }

    synchronized Map<String, Object> subscrDetails(Map<String, Object> req) {
        Map<String, Object> s = subscriptions.get(str(req.get("subscrId")));
        Map<String, Object> res = new LinkedHashMap<>();
        if (s == null) {
            res.put("result", resultCode("FAIL"));
            return res;
        }
        Map<String, Object> details = new LinkedHashMap<>(s);
        Map<String, Object> history = new LinkedHashMap<>();
        history.put("rtEvents", events(lineIds(s)));
        details.put("eventHistory", history);
        res.put("details", details);
        putLists(res, Collections.singletonList(s));
        res.put("result", resultCode("OK"));
        return res;
    }

    /**
     * The ids of the lines a subscription concerns: those its connection (ctxRecon), its journey (jid) or the connections of
     * its interval (from depLoc to arrLoc leaving in the period minutes from time) ride, and those a line alert names
     * (jnyFltrL values).
     */
    Set<String> lineIds(Map<String, Object> s) {
        Set<String> ids = new LinkedHashSet<>();
        if (s.get("conSubscr") != null) {
            String[] parts = str(map(s.get("conSubscr")).get("ctxRecon")).split("\\|");
            for (int i = 1; i < parts.length; i++) ids.add(trips.get(parts[i].split(",")[0]).line.id);
        }
        if (s.get("jnySubscr") != null) ids.add(trips.get(str(map(s.get("jnySubscr")).get("jid")).split("\\|")[0]).line.id);
        if (s.get("intvlSubscr") != null) {
            Map<String, Object> i = map(s.get("intvlSubscr"));
            Stop from = stopOf(map(i.get("depLoc"))), to = stopOf(map(i.get("arrLoc")));
            int t = parseTime(str(i.get("time"))), end = t + num(i.get("period"), 0);
            for (List<Leg> legs = earliest(from, to, t, 5); legs != null && legs.get(0).trip.times.get(legs.get(0).a) <= end;
                    legs = earliest(from, to, legs.get(0).trip.times.get(legs.get(0).a) + 1, 5)) {
                for (Leg leg : legs) ids.add(leg.trip.line.id);
            }
        }
        if (s.get("statSubscr") != null) {
            for (Object f : list(map(s.get("statSubscr")).get("jnyFltrL"))) ids.add(str(map(f).get("value")));
        }
        return ids;
    }

    /**
     * The real-time events of a subscription: each NEWS record (of any channel) naming one of the lines, its text as msg and
     * the time it was published (UTC in the file) as received, in the stand-in's zone (yyyy-MM-dd'T'HH:mm:ss).
     */
    List<Object> events(Set<String> lineIds) {
        List<Object> events = new ArrayList<>();
        for (List<String[]> items : news.values()) {
            for (String[] n : items) {
                if (n.length <= 6 || !lineIds.contains(n[6])) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("msg", n[5]);
                e.put("received", published(n[2], n[3]).withZoneSameInstant(clock.getZone())
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                events.add(e);
            }
        }
        return events;
    }

    synchronized Map<String, Object> subscrUpdate(Map<String, Object> req) {
        Map<String, Object> s = subscriptions.get(str(req.get("subscrId")));
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("subscrId", req.get("subscrId"));
        if (s == null) {
            res.put("result", resultCode("FAIL"));
            return res;
        }
        for (Map.Entry<String, Object> e : req.entrySet()) if (e.getValue() != null) s.put(e.getKey(), e.getValue());
        if ("SNOOZED_TODAY".equals(s.get("status")) && s.get("intvlSubscr") != null) {
            // snoozed for the rest of the day: the interval's service days carry the pause end, the next midnight
            Map<String, Object> days = map(map(s.get("intvlSubscr")).get("serviceDays"));
            days.put("pauseEnd", LocalDate.now().plusDays(1) + "T00:00:00");
            map(s.get("intvlSubscr")).put("serviceDays", days);
        }
        res.put("result", resultCode("OK"));
        return res;
    }

    synchronized Map<String, Object> subscrDelete(Map<String, Object> req) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("subscrId", req.get("subscrId"));
        res.put("result", resultCode(subscriptions.remove(str(req.get("subscrId"))) != null ? "OK" : "FAIL"));
        return res;
    }

    static Map<String, Object> status(String code) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("result", resultCode(code));
        return res;
    }

    synchronized Map<String, Object> userCreate() {
        String id = "user" + userIds.getAndIncrement();
        users.put(id, new LinkedHashMap<>());
        Map<String, Object> res = status("OK");
        res.put("userId", id);
        return res;
    }

    synchronized Map<String, Object> userUpdate(Map<String, Object> req) {
        String id = str(req.get("userId"));
        Map<String, Object> res = status(users.containsKey(id) ? "OK" : "FAIL");
        res.put("userId", id);
        return res;
    }

    synchronized Map<String, Object> userDetails(Map<String, Object> req) {
        Map<String, Map<String, Object>> channels = users.get(str(req.get("userId")));
        if (channels == null) return status("FAIL");
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("availableChannels", new ArrayList<>(channels.values()));
        Map<String, Object> res = status("OK");
        res.put("details", details);
        return res;
    }

    synchronized Map<String, Object> userDelete(Map<String, Object> req) {
        String id = str(req.get("userId"));
        subscriptions.values().removeIf(s -> id != null && id.equals(str(s.get("userId"))));
        return status(users.remove(id) != null ? "OK" : "FAIL");
    }

    synchronized Map<String, Object> channelCreate(Map<String, Object> req) {
        Map<String, Map<String, Object>> channels = users.get(str(req.get("userId")));
        if (channels == null) return status("FAIL");
        Map<String, Object> channel = new LinkedHashMap<>(req);
        channel.remove("userId");
        channel.put("channelId", "channel" + channelIds.getAndIncrement());
        channel.put("active", Boolean.TRUE);
        // a channel created without a name is named by its type and its number among the user's channels (ANDROID 1)
        channel.putIfAbsent("name", channel.get("type") + " " + (channels.size() + 1));
        channels.put(str(channel.get("channelId")), channel);
        Map<String, Object> res = status("OK");
        res.put("channel", channel);
        return res;
    }

    synchronized Map<String, Object> channelUpdate(Map<String, Object> req) {
        Map<String, Map<String, Object>> channels = users.get(str(req.get("userId")));
        Map<String, Object> channel = map(req.get("channel"));
        String id = str(channel.get("channelId"));
        if (channels == null || !channels.containsKey(id)) return status("FAIL");
        channels.get(id).putAll(channel);
        Map<String, Object> res = status("OK");
        res.put("channel", channels.get(id));
        return res;
    }

    synchronized Map<String, Object> channelDelete(Map<String, Object> req) {
        Map<String, Map<String, Object>> channels = users.get(str(req.get("userId")));
        return status(channels != null && channels.remove(str(req.get("channelId"))) != null ? "OK" : "FAIL");
    }

    static Map<String, Object> resultCode(String code) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", code);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        return o == null ? null : o.toString();
    }

    static int num(Object o, int dflt) {
        if (o instanceof Number) return ((Number) o).intValue();
        if (o instanceof String && !((String) o).isEmpty()) return Integer.parseInt((String) o);
        return dflt;
    }

    /** Minimal JSON reader and writer (objects, arrays, strings, numbers, booleans, null). */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw new IllegalArgumentException("trailing data at " + j.i);
            return v;
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad value at " + st);
            if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
            long v = Long.parseLong(n);
            return v == (int) v ? (Object) (int) v : (Object) v;
        }

        private void expect(char c) {
            if (i >= s.length() || s.charAt(i) != c) throw new IllegalArgumentException("expected " + c + " at " + i);
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) b.append("null");
            else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, e.getKey().toString());
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else b.append(v);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        Path data = Paths.get(System.getProperty("hci.standin.timetable", "stubs/hci/standin/timetable.txt"));
        Path dir = Paths.get(System.getProperty("hci.standin.dir", "target/hci-standin"));
        HciStandInServer s = new HciStandInServer(data, dir);
        s.start(port);
        System.out.println("HCI stand-in on https://127.0.0.1:" + s.port() + PATH + " (" + s.stops.size() + " stops, "
                + s.trips.size() + " trips); trust store " + s.trustStore().toAbsolutePath());
    }
}
