// Stand-in for the Bugtags agent's HttpInstrumentation: runs the request on the given client as it
// is, without recording it.
package io.bugtags.agent.instrumentation;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

/**
 * Delegates straight to the client, returning the handler's result.
 */
public class HttpInstrumentation {
    public static <T> T execute(HttpClient client, HttpUriRequest request, ResponseHandler<? extends T> handler)
            throws IOException {
        return client.execute(request, handler);
    }
}
