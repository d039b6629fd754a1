/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   a small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver). POST …/dispatch/ picks the operation
   by the servicecode header (and, where one code serves several, by a body key) and answers JSON computed
   from the in-memory state loaded from seed.json; GET …/dispatch/files/<name> serves the seed's files and
   the uploads. Each area's operations live in their own class (AccountOps, …) registered in registerAreas. */
package school.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SchoolServer {

    /** The seed's folder on the class path: seed.json and files/. */
    private static final String RESOURCES = "/school/server/";
    private static final String DISPATCH = "/dispatch/";
    private static final String FILES = DISPATCH + "files/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final SmsGateway sms = new SmsGateway();
    /** servicecode → the operations of that code, in order of registration (see on(...)). */
    private final Map<String, List<Choice>> operations = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private File uploadDir;

    private static class Choice {
        final String bodyKey;
        final Operation operation;

        Choice(String bodyKey, Operation operation) {
            this.bodyKey = bodyKey;
            this.operation = operation;
        }
    }

    public SchoolServer() {
        store = Store.fromResource(RESOURCES + "seed.json");
        registerAreas();
    }

    /** One line per area: each area's class registers its own operations. */
    private void registerAreas() {
        new AccountOps(this).register();
        new HomeOps(this).register();
        new InfoOps(this).register();
        new ImOps(this).register();
        new UserOps(this).register();
        new ApplyOps(this).register();
        new RegOps(this).register();
    }

    /** Registers the operation of a servicecode. */
    public void on(String servicecode, Operation operation) {
        on(servicecode, null, operation);
    }

    /**
     * Registers one of several operations sharing a servicecode: it is picked when the body has bodyKey.
     * The operations with a key are tried in order of registration; the one registered without a key
     * (bodyKey null) answers when no key matches.
     */
    public void on(String servicecode, String bodyKey, Operation operation) {
        List<Choice> choices = operations.get(servicecode);
        if (choices == null) {
            choices = new ArrayList<>();
            operations.put(servicecode, choices);
        }
        choices.add(new Choice(bodyKey, operation));
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public synchronized void start(int port) throws IOException {
        uploadDir = Files.createTempDirectory("school-server-uploads").toFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext(DISPATCH, this::exchange);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        if (uploadDir != null) {
            File[] files = uploadDir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            uploadDir.delete();
            uploadDir = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address the app posts to: http://127.0.0.1:<port>/dispatch/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + DISPATCH;
    }

    /** The URL serving a file of the seed's files folder, or an upload ("uploads/…"). */
    public String filesUrl(String name) {
        return "http://127.0.0.1:" + getPort() + FILES + name;
    }

    /** A file reference as the answers give it: a seed file name becomes its URL; "" and URLs stay. */
    public String url(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) {
            return name == null ? "" : name;
        }
        return filesUrl(name);
    }

    public Store store() {
        return store;
    }

    /** The whole state (for tests that set up a case, e.g. a newer version). */
    public JsonObject state() {
        return store.root();
    }

    public SmsGateway sms() {
        return sms;
    }

    /** The last SMS code sent to the phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        return sms.lastCode(phone);
    }

    /** Stores an uploaded file's bytes under files/uploads/; returns its name relative to the files folder. */
    String storeUpload(String fileName, byte[] content) throws IOException {
        String ext = "";
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.substring(dot).matches("\\.[A-Za-z0-9]{1,8}")) {
            ext = fileName.substring(dot).toLowerCase();
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        Files.write(new File(uploadDir, name).toPath(), content);
        return "uploads/" + name;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(FILES)) {
                serveFile(exchange, path.substring(FILES.length()));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                Request request = Request.read(exchange, this);
                JsonObject answer = dispatch(request);
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            JsonObject answer = Reply.fail("服务器内部错误");
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** Picks and runs the operation for the request's servicecode. */
    public JsonObject dispatch(Request request) {
        List<Choice> choices = operations.get(request.servicecode());
        Operation chosen = null;
        if (choices != null) {
            for (Choice c : choices) {
                if (c.bodyKey != null && request.has(c.bodyKey)) {
                    chosen = c.operation;
                    break;
                }
            }
            if (chosen == null) {
                for (Choice c : choices) {
                    if (c.bodyKey == null) {
                        chosen = c.operation;
                        break;
                    }
                }
            }
        }
        if (chosen == null) {
            System.out.println("school server: no operation for servicecode '" + request.servicecode() + "'");
            return Reply.fail("未知的服务: " + request.servicecode());
        }
        synchronized (store) {
            return chosen.handle(request);
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] content = null;
        if (!name.isEmpty() && !name.contains("..") && !name.contains("\\")) {
            if (name.startsWith("uploads/")) {
                File f = new File(uploadDir, name.substring("uploads/".length()));
                if (f.isFile()) {
                    try (InputStream in = new FileInputStream(f)) {
                        content = Request.readAll(in);
                    }
                }
            } else {
                InputStream in = SchoolServer.class.getResourceAsStream(RESOURCES + "files/" + name);
                if (in != null) {
                    try {
                        content = Request.readAll(in);
                    } finally {
                        in.close();
                    }
                }
            }
        }
        if (content == null) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, contentType(name), content);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (n.endsWith(".pdf")) {
            return "application/pdf";
        } else if (n.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (n.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server alone: java school.server.SchoolServer [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        final SchoolServer server = new SchoolServer();
        server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("School server stand-in at " + server.baseUrl() + " (Ctrl+C stops it)");
    }
}
