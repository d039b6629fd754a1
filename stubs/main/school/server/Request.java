/* Stand-in for the school's server (the …/dispatch/ endpoint the app calls), which is not available here:
   one POST to …/dispatch/ as the operations see it: the servicecode and userid headers, the body's form
   fields (urlencoded or multipart) and the files uploaded in multipart parts. */
package school.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    /** A file part of a multipart body, already stored by the server under files/uploads/. */
    public static class Upload {
        public final String field;
        /** The file name the client gave. */
        public final String fileName;
        /** The stored name, relative to the files folder (uploads/…). */
        public final String name;
        /** The URL that serves the stored file by GET. */
        public final String url;
        public final int size;

        Upload(String field, String fileName, String name, String url, int size) {
            this.field = field;
            this.fileName = fileName;
            this.name = name;
            this.url = url;
            this.size = size;
        }
    }

    private final Headers headers;
    private final Map<String, String> fields;
    private final Map<String, Upload> uploads;

    Request(Headers headers, Map<String, String> fields, Map<String, Upload> uploads) {
        this.headers = headers;
        this.fields = fields;
        this.uploads = uploads;
    }

    public String servicecode() {
        return header("servicecode");
    }

    public String userid() {
        return header("userid");
    }

    /** A request header, "" when absent. */
    public String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v;
    }

    /** True if the body has the field (even empty). */
    public boolean has(String key) {
        return fields.containsKey(key);
    }

    /** A body field, "" when absent. */
    public String get(String key) {
        String v = fields.get(key);
        return v == null ? "" : v;
    }

    public Map<String, String> fields() {
        return Collections.unmodifiableMap(fields);
    }

    /** The file uploaded in the multipart part of that name, or null. */
    public Upload upload(String field) {
        return uploads.get(field);
    }

    static Request read(HttpExchange exchange, SchoolServer server) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Upload> uploads = new LinkedHashMap<>();
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            readMultipart(body, boundary(type), fields, uploads, server);
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        return new Request(exchange.getRequestHeaders(), fields, uploads);
    }

    private static void readForm(String body, Map<String, String> fields) throws IOException {
        if (body.isEmpty()) {
            return;
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() >= 2) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        throw new IllegalArgumentException("multipart body without boundary");
    }

    private static void readMultipart(byte[] body, String boundary, Map<String, String> fields,
                                      Map<String, Upload> uploads, SchoolServer server) throws IOException {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) {
            return;
        }
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headStart = pos + 2; // past the CRLF after the boundary
            int headEnd = indexOf(body, blank, headStart);
            if (headEnd < 0) {
                return;
            }
            int next = indexOf(body, delimiter, headEnd + blank.length);
            if (next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next);
            String name = null;
            String fileName = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = param(line, "name");
                    fileName = param(line, "filename");
                }
            }
            if (name != null) {
                if (fileName == null) {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    String stored = server.storeUpload(fileName, content);
                    uploads.put(name, new Upload(name, fileName, stored, server.filesUrl(stored), content.length));
                }
            }
            pos = next + delimiter.length;
        }
    }

    /** The value of name="…" in a Content-Disposition line, or null. */
    private static String param(String line, String key) {
        for (String part : line.split(";")) {
            String p = part.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
