package com.lanletro.empireserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Stand-in for the time clock web service (and its update service) that the app calls through
 * EmpireWebServiceClient. It listens on loopback only, over TLS with its own certificate made at
 * run time, or over plain HTTP; every port answers every call.
 */
public final class EmpireServer implements AutoCloseable {

    /** Ports of the service families the app uses (sign-up 59777 ... role 59786). */
    public static final int[] SERVICE_PORTS = {59777, 59778, 59779, 59780, 59781, 59782, 59783, 59784, 59785, 59786};
    /** Port of a product other than the Citadel one (no port piece in its URLs). */
    public static final int DEFAULT_TLS_PORT = 443;
    /** Plain HTTP port of the update service. */
    public static final int UPDATE_PORT = 56777;

    static {
        // answers go out at once instead of waiting for the client's delayed acknowledgement
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    private static final class Route {
        final boolean token;
        final Function<Store.Call, JsonNode> handler;

        Route(boolean token, Function<Store.Call, JsonNode> handler) {
            this.token = token;
            this.handler = handler;
        }
    }

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "empire-server");
        t.setDaemon(true);
        return t;
    });
    private volatile byte[] apk;
    private volatile String apkVersion;
    private volatile int apkBuild;

    /** A server holding the seed data. */
    public EmpireServer() throws IOException {
        store = Store.seed();
        open("GET api/devicemodels", store::deviceModels);
        open("POST api/devicetag", store::addDeviceTag);
        open("POST api/connectivity", store::checkConnectivity);
        open("GET api/timezones", c -> store.data.path("timeZones"));
        open("GET api/pricingplans", c -> store.data.path("pricingPlans"));
        open("GET api/countries", c -> store.data.path("countries"));
        open("GET api/states", store::states);
        open("GET api/paymentaccounttypes", c -> store.data.path("paymentAccountTypes"));
        open("POST api/validateitem", store.validation::validateItem);
        open("POST api/account", store::createAccount);
        open("POST api/existingaccount", store::addExistingAccount);
        open("GET api/update", this::update);
        open("POST api/templatedevicepurgelog", store::templateDevicePurgeLog);
        token("POST api/person", store::person);
        token("POST api/persons", store::persons);
        token("POST api/credentials", store::credentials);
        token("POST api/credential/add", store::addCredential);
        token("POST api/credential/update", store::updateCredential);
        token("POST api/credential/delete", store::deleteCredential);
        token("GET api/profileimage", store::profileImage);
        token("POST api/profileimage", store::addProfileImage);
        token("GET api/responsibledepartments", store::responsibleDepartments);
        token("GET api/departments", store::departments);
        token("POST api/adminpassword", store::adminPassword);
        token("POST api/superadminpassword", store::superAdminPassword);
        token("GET api/devicefamilies", store::deviceFamilies);
        token("POST api/policybreak", store::policyBreak);
        token("GET api/policybreaks", store::policyBreaks);
        token("GET api/payperiods", store::payPeriods);
        token("GET api/policylockoutbydept", store::policyLockoutByDept);
        token("POST api/punch", store::punch);
        token("POST api/punches", store::punches);
        token("GET api/timecard", store::timeCard);
        token("POST api/timecardsummary", store::timeCardSummary);
        token("GET api/timecardtotals", store::timeCardTotals);
        token("GET api/missingpunches", store::missingPunches);
        token("GET api/roles", store::roles);
    }

    private void open(String route, Function<Store.Call, JsonNode> handler) {
        routes.put(route, new Route(false, handler));
    }

    private void token(String route, Function<Store.Call, JsonNode> handler) {
        routes.put(route, new Route(true, handler));
    }

    /** The billing stand-in, which declines charges until a test calls setPaid(true). */
    public Billing billing() {
        return store.billing;
    }

    /** Adds an active employee to the site's account while the server runs; returns the person's id. */
    public String addPerson(String siteName, String firstName, String lastName, String departmentId) {
        synchronized (store) {
            return store.addPerson(siteName, firstName, lastName, departmentId);
        }
    }

    /** Runs the change on the server's data (the seed JSON held in memory) between calls. */
    public void change(Consumer<ObjectNode> change) {
        synchronized (store) {
            change.accept(store.data);
        }
    }

    /** Offers the APK file as the update for every product the update check asks about. */
    public void offerUpdate(Path apkFile, String version, int buildNumber) throws IOException {
        apk = Files.readAllBytes(apkFile);
        apkVersion = version;
        apkBuild = buildNumber;
    }

    /**
     * Listens on 127.0.0.1; port 0 picks a free port. Returns the port.
     *
     * @param tls true for HTTPS with the certificate of {@link LocalEnvironment}
     */
    public synchronized int listen(int port, boolean tls) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer server;
        if (tls) {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(LocalEnvironment.serverContext()));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    @Override
    public synchronized void close() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonNode answer;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").toLowerCase();
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("files/update.apk") && apk != null) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            Route route = routes.get(ex.getRequestMethod() + " " + path);
            Store.Call c = new Store.Call();
            c.query = form(ex.getRequestURI().getRawQuery());
            c.host = ex.getRequestHeaders().getFirst("Host");
            synchronized (store) {
                if (path.equals("token") && ex.getRequestMethod().equals("POST")) {
                    answer = store.token(form(new String(body, "UTF-8")));
                } else if (route == null) {
                    throw new Store.Fail(404, "No such call: " + ex.getRequestMethod() + " /" + path);
                } else {
                    if (body.length > 0) {
                        try {
                            c.body = Json.M.readTree(body);
                        } catch (IOException e) {
                            throw new Store.Fail(400, "Malformed JSON");
                        }
                    }
                    if (route.token) {
                        c.claims = store.tokens.check(ex.getRequestHeaders().getFirst("Authorization"), store.now().getEpochSecond());
                        c.account = c.claims == null ? null : store.account(c.claims.path("empire:accountId").asText());
                        if (c.account == null) {
                            throw new Store.Fail(401, "A valid bearer token is required");
                        }
                    }
                    answer = route.handler.apply(c);
                }
            }
        } catch (Store.Fail f) {
            status = f.status;
            answer = f.body;
        } catch (RuntimeException e) {
            status = 500;
            answer = Json.response(false, "Error", String.valueOf(e));
        }
        send(ex, status, "application/json; charset=utf-8", Json.M.writeValueAsBytes(answer));
    }

    /** The update check: version, build number, MD5 and URL of the offered APK. */
    private JsonNode update(Store.Call c) {
        if (apk == null || Json.blank(c.param("product"))) {
            throw new Store.Fail(404, "No update available");
        }
        ObjectNode r = Json.M.createObjectNode();
        r.put("version", apkVersion).put("buildNumber", apkBuild);
        r.put("url", "http://" + c.host + "/files/update.apk");
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
                md5.append(String.format("%02x", b));
            }
            r.put("md5", md5.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * Starts the server on the app's ports (see {@link LocalEnvironment#startForApp()}) until the
     * process ends.
     */
    public static void main(String[] args) throws Exception {
        LocalEnvironment.startForApp();
        System.out.println("empire-server listening on 127.0.0.1; certificate and hosts file in " + LocalEnvironment.directory());
        Thread.currentThread().join();
    }
}
