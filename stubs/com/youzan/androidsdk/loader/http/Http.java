// Stands in for the YouZan SDK's com.youzan.androidsdk.loader.http.Http: builds one call of the shop API.
// The call is a POST to <API base><query path> with the put() parameters as a form (multipart when a File
// is among them), plus access_token when the app has synced a shop login. The API base comes from the
// Java system property "youzan.api.base" (read once, when the class loads, as APIConstant reads its hosts),
// else the shop API's public base. The answer is read
// on a worker thread and handed to the interceptor and the query on the main thread.
package com.youzan.androidsdk.loader.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.loader.http.interfaces.HttpCall;
import com.youzan.androidsdk.loader.http.interfaces.HttpInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Http {
    public static final String API_BASE_PROPERTY = "youzan.api.base";
    /** Code of a YouzanException for a request that got no answer. */
    public static final int CODE_NETWORK = -1;

    /** The system property's base, or the shop API's public base when it is not set. */
    public static String apiBase = System.getProperty(API_BASE_PROPERTY, "https://open.shop.example/api/");

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "youzan-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final boolean dropWhenFinishing;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private HttpInterceptor interceptor;

    private Http(Context context, boolean dropWhenFinishing) {
        this.context = context;
        this.dropWhenFinishing = dropWhenFinishing;
    }

    public static Http attach(Context context) {
        return new Http(context, false);
    }

    /**
     * With dropWhenFinishing, the answer is dropped when the context is an Activity that is finishing
     * by the time it comes.
     */
    public static Http attach(Context context, boolean dropWhenFinishing) {
        return new Http(context, dropWhenFinishing);
    }

    public static String getApiBase() {
        return apiBase;
    }

    public Http put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Puts the parameter only when the condition holds.
     */
    public Http put(String key, Object value, boolean condition) {
        if (condition) {
            params.put(key, value);
        }
        return this;
    }

    public Http intercept(HttpInterceptor httpInterceptor) {
        interceptor = httpInterceptor;
        return this;
    }

    public HttpCall with(final Query query) {
        final Call call = new Call();
        YouzanToken token = YouzanSDK.getToken();
        if (token != null && !TextUtils.isEmpty(token.getAccessToken()) && !params.containsKey("access_token")) {
            params.put("access_token", token.getAccessToken());
        }
        final String url = join(getApiBase(), query.getPath());
        final Map<String, Object> form = new LinkedHashMap<>(params);
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                IOException failure = null;
                try {
                    body = post(url, form);
                } catch (IOException e) {
                    failure = e;
                }
                final String answer = body;
                final IOException error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(call, query, answer, error);
                    }
                });
            }
        });
        return call;
    }

    private void deliver(Call call, Query query, String body, IOException error) {
        if (call.canceled) {
            return;
        }
        if (dropWhenFinishing && context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (error != null) {
            query.onFailure(new YouzanException(CODE_NETWORK, String.valueOf(error.getMessage())));
            return;
        }
        if (interceptor != null && interceptor.intercept(body)) {
            return;
        }
        Object data;
        try {
            data = query.parse(body);
        } catch (YouzanException e) {
            query.onFailure(e);
            return;
        }
        query.onSuccess(data);
    }

    private static String join(String base, String path) {
        if (base.endsWith("/")) {
            return path.startsWith("/") ? base + path.substring(1) : base + path;
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    private static String post(String url, Map<String, Object> form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Accept", "application/json");
            boolean multipart = false;
            for (Object value : form.values()) {
                multipart |= value instanceof File;
            }
            byte[] payload;
            if (multipart) {
                String boundary = "----youzan" + UUID.randomUUID().toString().replace("-", "");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                payload = multipartBody(form, boundary);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                payload = formBody(form);
            }
            connection.setFixedLengthStreamingMode(payload.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(payload);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : readAll(in);
            if (status >= 400 && !body.contains("\"error_response\"")) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] formBody(Map<String, Object> form) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static byte[] multipartBody(Map<String, Object> form, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            Object value = entry.getValue();
            if (value instanceof File) {
                File file = (File) value;
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static final class Call implements HttpCall {
        volatile boolean canceled;

        @Override
        public void cancel() {
            canceled = true;
        }
    }
}
