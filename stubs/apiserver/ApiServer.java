/*
 * Stand-in for the app's API server (APIConstant's hosts, which can't be had here): an HTTP server on
 * 127.0.0.1 at a free port. It answers each request with the JSON held for its method and path in a data
 * folder that the run or the test gives it: DIR/METHOD/PATH.json with status 200, or DIR/METHOD/PATH.NNN.json
 * with status NNN (an error body in FailureBean's form). DIR/METHOD/PATH#N.json, where present, answers the
 * Nth request to that path instead (a server's pages: the first page holds rows, the next none). An unknown path gets a 404 in FailureBean's form.
 * Each request (method, path, query, headers, body) is recorded for the caller to read.
 * get() starts it once per class loader and points the system properties that APIConstant and the YouZan
 * stand-in read (docchat.api.host, docchat.web.host, youzan.api.base) at it.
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

    private static ApiServer instance;

    private final HttpServer server;
    private volatile File dataDir;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public static synchronized ApiServer get() {
        if (instance == null) {
            try {
                instance = new ApiServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String base = instance.url();
            System.setProperty("docchat.api.host", base);
            System.setProperty("docchat.web.host", base + "/web");
            System.setProperty("youzan.api.base", base + "/youzan");
        }
        return instance;
    }

    private ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves the JSON files of dir from now on and forgets the requests recorded so far. */
    public ApiServer serve(File dir) {
        dataDir = dir;
        requests.clear();
        return this;
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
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
        int nth;
        synchronized (requests) {
            requests.add(new Request(method, path, ex.getRequestURI().getRawQuery(), headers, body));
            nth = 0;
            for (Request r : requests) {
                if (r.method.equals(method) && r.path.equals(path)) {
                    nth++;
                }
            }
        }

        int status = 404;
        byte[] answer = ("{\"code\":404,\"msg\":\"no data for " + method + " " + path + "\"}").getBytes("UTF-8");
        File dir = dataDir;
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
                answer = Files.readAllBytes(f.toPath());
                break;
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
