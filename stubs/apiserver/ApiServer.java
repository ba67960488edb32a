/*
 * Stand-in for the app's API server (APIConstant's hosts, which can't be had here): an HTTP server on
 * 127.0.0.1 at a free port. It answers each request with the JSON held for its method and path in a data
 * folder that the run or the test gives it: DIR/METHOD/PATH.json with status 200, or DIR/METHOD/PATH.NNN.json
 * with status NNN (an error body in FailureBean's form). DIR/METHOD/PATH#N.json, where present, answers the
 * Nth request to that path instead (a server's pages: the first page holds rows, the next none). An unknown path gets a 404 in FailureBean's form.
 * In the JSON, {apiserver} stands for the server's own address (http://127.0.0.1:PORT). A file held under the
 * path's own name (DIR/GET/cdn/a.png) is served as it is, as the CDN serves pictures.
 * Each request (method, path, query, headers, body) is recorded for the caller to read.
 * get() starts it once per JVM and points the system properties that APIConstant and the YouZan stand-in
 * read (docchat.api.host, docchat.web.host, youzan.api.base) at it; the data folder and the recorded
 * requests are kept in the system properties too, so that every class loader (each Robolectric sandbox
 * has its own) serves and reads the one server.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class ApiServer {

    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final String URL = "apiserver.url";
    private static final String DATA = "apiserver.data";
    private static final String LOG = "apiserver.requests";

    private static ApiServer instance;

    private final String url;

    public static synchronized ApiServer get() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private ApiServer() throws IOException {
        synchronized (System.getProperties()) {
            String started = System.getProperty(URL);
            if (started == null) {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", this::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
                started = "http://127.0.0.1:" + server.getAddress().getPort();
                System.getProperties().put(LOG, Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
                System.setProperty(URL, started);
                System.setProperty("docchat.api.host", started);
                System.setProperty("docchat.web.host", started + "/web");
                System.setProperty("youzan.api.base", started + "/youzan");
            }
            url = started;
        }
    }

    public String url() {
        return url;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> log() {
        return (List<Map<String, Object>>) System.getProperties().get(LOG);
    }

    /** Serves the JSON files of dir from now on and forgets the requests recorded so far. */
    public ApiServer serve(File dir) {
        System.setProperty(DATA, dir.getAbsolutePath());
        log().clear();
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<Request> requests() {
        List<Request> all = new ArrayList<>();
        synchronized (log()) {
            for (Map<String, Object> r : log()) {
                all.add(new Request((String) r.get("method"), (String) r.get("path"), (String) r.get("query"),
                        (Map<String, String>) r.get("headers"), (String) r.get("body")));
            }
        }
        return all;
    }

    /** The last request to path (the path after the host, e.g. "/1/user/login"), or null. */
    public Request last(String method, String path) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            Request r = all.get(i);
            if (r.method.equals(method) && r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey(), String.join(",", h.getValue()));
        }
        String body = new String(readAll(ex.getRequestBody()), "UTF-8");
        Map<String, Object> request = new TreeMap<>();
        request.put("method", method);
        request.put("path", path);
        request.put("query", ex.getRequestURI().getRawQuery());
        request.put("headers", headers);
        request.put("body", body);
        int nth = 0;
        synchronized (log()) {
            log().add(request);
            for (Map<String, Object> r : log()) {
                if (method.equals(r.get("method")) && path.equals(r.get("path"))) {
                    nth++;
                }
            }
        }

        int status = 404;
        byte[] answer = ("{\"code\":404,\"msg\":\"no data for " + method + " " + path + "\"}").getBytes("UTF-8");
        String data = System.getProperty(DATA);
        File dir = data == null ? null : new File(data);
        File folder = dir == null ? null : new File(dir, method + path).getParentFile();
        String name = new File(path).getName();
        if (folder != null && new File(folder, name + "#" + nth + ".json").isFile()) {
            name = name + "#" + nth;
        }
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File f : files) {
                String n = f.getName();
                if (n.equals(name + ".json")) {
                    status = 200;
                } else if (n.matches(java.util.regex.Pattern.quote(name) + "\\.\\d{3}\\.json")) {
                    status = Integer.parseInt(n.substring(name.length() + 1, name.length() + 4));
                } else {
                    continue;
                }
                answer = new String(Files.readAllBytes(f.toPath()), "UTF-8").replace("{apiserver}", url).getBytes("UTF-8");
                break;
            }
        }
        String type = "application/json; charset=utf-8";
        if (dir != null && new File(dir, method + path).isFile()) { // a file under its own name: a picture
            status = 200;
            answer = Files.readAllBytes(new File(dir, method + path).toPath());
            type = URLConnection.guessContentTypeFromName(path);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, answer.length);
        OutputStream out = ex.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
