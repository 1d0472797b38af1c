/*
 * Runs its own HTTP server and starts the MIDlet on it directly. /init answers with a content_info
 * naming a no3gcoverage bundle whose url points back at this server. Every other path answers with
 * an empty document and records its query. After the start key, the test waits until the bundle's
 * URL has been requested. It then checks the query and the kind of channel player.
 */
package unnamed;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A start document that names a no3gcoverage bundle ends the first run: the client takes
 * the channel player that plays nothing (EventBroadcaster) and loads the bundle's token URL.
 */
public class StartNoCoverageTest {
    /**
     * Written by the server's handler thread and polled by the test thread.
     */
    static String tokenQuery;

    @Test
    public void noCoverageBundleLoadsItsToken() throws Exception {
        final int port = Phone.freePort();
        // Listens on localhost at a free port, with a connection backlog of 4.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 4);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                String body = "<app_server_mtv></app_server_mtv>";
                if (ex.getRequestURI().getPath().equals("/init")) {
                    body = "<app_server_mtv><content_info><bundle bundle_id=\"n\" category_id=\"no3gcoverage\""
                            + " extra_info=\"s1\" url=\"http://localhost:" + port + "/token?s=s1\"/></content_info></app_server_mtv>";
                } else {
                    // Each request other than /init overwrites this, so it holds the most recent
                    // query.
                    tokenQuery = ex.getRequestURI().getQuery();
                }
                byte[] bytes = body.getBytes("UTF-8");
                // The length counts UTF-8 bytes, which is what is actually written.
                ex.sendResponseHeaders(200, bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            }
        });
        server.start();
        // startMidlet is called without start, so this server answers all of the client's
        // requests.
        Phone.startMidlet(port);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return tokenQuery != null;
            }
        });
        assertEquals("s=s1", tokenQuery);
        // The no-coverage start leaves the registry with an EventBroadcaster as its channel
        // player.
        assertTrue(ServiceRegistry.getInstance().getChannelPlayer() instanceof EventBroadcaster);
    }
}
