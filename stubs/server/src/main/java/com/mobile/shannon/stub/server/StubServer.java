// Stand-in of the app's backend: a JDK HTTP server on loopback that answers the app's Retrofit calls.
package com.mobile.shannon.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every path is served under /api/, so the base URL ends with "api/" as the app's interceptors
 * expect. Each area of the API registers its routes in the constructor; a route path that ends
 * with "*" matches every path that starts with the rest.
 */
public final class StubServer {

    static final String PREFIX = "/api/";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Store store = new Store();
    final Docs docs = new Docs();
    /** Each account's vocabulary book: word and the time it was added. */
    final Map<Long, Map<String, Long>> vocabulary = new LinkedHashMap<>();
    /** Each account's vocabulary book: the sentence a word was added with, by word. */
    final Map<Long, Map<String, String>> vocabularySentences = new LinkedHashMap<>();
    /** How often each word was looked up, in lower case. */
    final Map<String, Integer> wordQueries = new LinkedHashMap<>();
    final DataSet data = DataSet.load(gson);
    /** The poems the poems list shows, as reads. */
    final java.util.List<DataSet.Read> poems = DiscoverRoutes.poemReads(gson);
    final AiRoutes ai = new AiRoutes();
    final EditorRoutes editor = new EditorRoutes();
    final BookRoutes books = new BookRoutes();
    /** Who likes each read, by "<type>_<id>". */
    final Map<String, java.util.Set<Long>> likes = new LinkedHashMap<>();
    final DictRoutes.Words words = DictRoutes.load(gson);
    /** Each account's read history, latest first. */
    final Map<Long, java.util.List<DiscoverRoutes.ReadRecord>> readRecords = new LinkedHashMap<>();
    /** How often each query was searched for on the discover search page, in lower case. */
    final Map<String, Integer> discoverSearches = new LinkedHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong readRecordIds = new java.util.concurrent.atomic.AtomicLong();
    final ReadMarkRoutes.Marks marks = new ReadMarkRoutes.Marks();
    final CommentRoutes.Comments comments = new CommentRoutes.Comments();
    /** Each account's study state: targets, practice answers, exams done and mistakes. */
    final Map<Long, StudyRoutes.State> studyStates = new LinkedHashMap<>();
    /** Each account's studied words: the day first studied and the day last studied. */
    final Map<Long, Map<String, long[]>> studiedWords = new LinkedHashMap<>();

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicInteger daysPassed = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastAnswered;
    private HttpServer server;
    private ExecutorService executor;

    private StubServer() {
        AccountRoutes.register(this);
        ResourceRoutes.register(this);
        DocRoutes.register(this);
        VocabRoutes.register(this);
        UserRoutes.register(this);
        PaperRoutes.register(this);
        DiscoverRoutes.register(this);
        AiRoutes.register(this);
        EditorRoutes.register(this);
        ReadRoutes.register(this);
        BookRoutes.register(this);
        DictRoutes.register(this);
        StudyRoutes.register(this);
        BoardRoutes.register(this);
        ReadMarkRoutes.register(this);
        CommentRoutes.register(this);
    }

    /** Starts a fresh server, with an empty store, on 127.0.0.1 and a free port. */
    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        stub.executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.createContext(PREFIX, stub::handle);
        stub.server.start();
        return stub;
    }

    /** The URL the app's setting takes, e.g. http://127.0.0.1:40123/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS or email code "sent" to this phone number or address, or null. */
    public String lastCode(String phoneOrEmail) {
        return store.lastCode(Store.accountKey(phoneOrEmail));
    }

    /** Makes the server forget an access token, as if it had expired. */
    public void expireToken(String token) {
        store.expireToken(token);
    }

    /** The contents of the reports sent through the feedback form, oldest first. */
    public java.util.List<String> feedbacks() {
        return ai.feedbacks().stream().map(AiRoutes.Feedback::content).toList();
    }

    /** Gives this phone number's or address's account the report of a check by the product of this specification id (billing takes no check here). */
    public void addPaperReport(String phoneOrEmail, int specificationId, String title) {
        store.find(Store.accountKey(phoneOrEmail)).reports.add(new PaperRoutes.Report("doc-" + title, specificationId, title));
    }

    /** How long no request has been open, in milliseconds; 0 while one is. */
    public long quietMillis() {
        return open.get() > 0 ? 0 : System.currentTimeMillis() - lastAnswered;
    }

    /** Moves the stand-in's calendar on, as if the days had passed (for the study reviews). */
    public void passDays(int days) {
        daysPassed.addAndGet(days);
    }

    /** Today (UTC) as a day count, the days passed included. */
    long today() {
        return java.time.LocalDate.now(java.time.ZoneOffset.UTC).toEpochDay() + daysPassed.get();
    }

    long nextReadRecordId() {
        return readRecordIds.incrementAndGet();
    }

    void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private Route find(String method, String path) {
        String wanted = method + " " + path;
        Route route = routes.get(wanted);
        if (route != null) return route;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("*") && wanted.startsWith(key.substring(0, key.length() - 1))) {
                return entry.getValue();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try (exchange) {
            String path = exchange.getRequestURI().getRawPath().substring(PREFIX.length());
            Request request = new Request(this, exchange, path);
            int status = 200;
            Object body;
            try {
                Route route = find(exchange.getRequestMethod(), path);
                if (route == null) throw new ApiError(404, 404, "No such endpoint: " + exchange.getRequestMethod() + " " + path);
                body = route.handle(request);
            } catch (ApiError e) {
                status = e.status;
                body = e.body(exchange.getRequestURI().getPath());
            } catch (RuntimeException e) {
                status = 500;
                body = new ApiError(500, 500, String.valueOf(e)).body(exchange.getRequestURI().getPath());
            }
            byte[] bytes;
            String contentType;
            if (body instanceof Raw raw) {
                bytes = raw.bytes();
                contentType = raw.contentType();
            } else {
                bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
                contentType = "application/json;charset=UTF-8";
            }
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.getResponseHeaders().set("Cache-Control", "no-store");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            lastAnswered = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    /** A body sent as it is, such as an image or a font file. */
    record Raw(String contentType, byte[] bytes) {}

    /** Starts the server and prints its base URL; it runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        StubServer stub = start();
        System.out.println(stub.baseUrl());
        Thread.currentThread().join();
    }
}
