/*
 * Provides one shared downloader whose OkHttpClient is reused for every file. download queues an
 * asynchronous GET; on a 2xx reply it creates the folder, streams the body to disk in 2 KB chunks
 * and reports progress as a percentage, then reports success. A network error, a non-2xx status or
 * an I/O error while writing each ends in onDownloadFailed and returns, so a call reports success
 * or failure but not both.
 */
package app.syrator.school.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file to a folder, saving it under the last segment of its URL. The listener is
 * called on the download thread.
 */
public class OkHttp3DownloadUtil {
    private static OkHttp3DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Synchronized, so two threads that call it first at the same moment still get the same
     * instance.
     */
    public static synchronized OkHttp3DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new OkHttp3DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url     the file's address
     * @param saveDir the folder, ending with "/"; the file is saved as saveDir + the URL's last
     *                path segment
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Closed here because nothing will read the body, and an unread response holds
                    // its connection.
                    response.close();
                    listener.onDownloadFailed(new IOException("HTTP " + response.code() + " " + url));
                    return;
                }
                File dir = new File(saveDir);
                dir.mkdirs();
                // The name is the text after the last slash, so a query string stays in it:
                // .../app.apk?v=2 is saved as app.apk?v=2.
                File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
                ResponseBody body = response.body();
                byte[] buf = new byte[2048];
                int len;
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    long total = body.contentLength();
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when the server sends no length, so progress is
                        // skipped instead of dividing by it; 512000 of 1024000 bytes gives 50.
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    listener.onDownloadFailed(e);
                    return;
                }
                listener.onDownloadSuccess();
            }
        });
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度 (0-100)
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
