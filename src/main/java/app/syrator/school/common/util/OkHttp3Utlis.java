package app.syrator.school.common.util;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous requests to the school server. The answer comes back on an OkHttp thread through
 * the given Callback. Null maps and null values are left out.
 * <p>
 * When the Java system property {@code school.server} is set (e.g.
 * -Dschool.server=http://127.0.0.1:8089/dispatch/), a URL that starts with one of the code's fixed
 * dispatch addresses (http://203.0.113.x:8089/dispatch/) is sent to that address instead.
 */
public class OkHttp3Utlis {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern DISPATCH = Pattern.compile("http://203\\.0\\.113\\.\\d{1,3}:8089/dispatch/");

    /**
     * Form POST: body entries as form fields, head entries as HTTP headers.
     */
    public void postOkhttpForHead(String url, Map<String, String> body, Map<String, String> head, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (body != null) {
            for (Map.Entry<String, String> entry : body.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder request = new Request.Builder().url(serverUrl(url)).post(form.build());
        addHeaders(request, head);
        CLIENT.newCall(request.build()).enqueue(callback);
    }

    /**
     * Multipart POST: body entries as form fields, the file under fileField, head entries as HTTP
     * headers.
     */
    public void postFileOkhttpForHead(String url, Map<String, String> body, Map<String, String> head,
                                      String fileField, String filePath, Callback callback) {
        File file = new File(filePath);
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (body != null) {
            for (Map.Entry<String, String> entry : body.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            type = "application/octet-stream";
        }
        multipart.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse(type), file));
        Request.Builder request = new Request.Builder().url(serverUrl(url)).post(multipart.build());
        addHeaders(request, head);
        CLIENT.newCall(request.build()).enqueue(callback);
    }

    /**
     * GET, head entries as HTTP headers.
     */
    public void getOkHttp(String url, Map<String, String> head, Callback callback) {
        Request.Builder request = new Request.Builder().url(serverUrl(url)).get();
        addHeaders(request, head);
        CLIENT.newCall(request.build()).enqueue(callback);
    }

    private static void addHeaders(Request.Builder request, Map<String, String> head) {
        if (head == null) {
            return;
        }
        for (Map.Entry<String, String> entry : head.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The one address setting: the system property school.server, when set, replaces the code's
     * fixed dispatch address; otherwise the URL stands.
     */
    private static String serverUrl(String url) {
        String server = System.getProperty("school.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        Matcher matcher = DISPATCH.matcher(url);
        if (!matcher.lookingAt()) {
            return url;
        }
        return server + url.substring(matcher.end());
    }
}
