/*
 * Starts the server goal on a copied domain folder, checks that it answers the ping URL, then
 * stops it with the stop goal and waits until it no longer answers. A second test puts a local
 * HTTP server at the ping URL and checks that the start goal leaves the domain folder as copied.
 */
package weblogic.tools.maven.plugins.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import weblogic.tools.maven.plugins.RecordingLog;
import weblogic.tools.maven.plugins.TestFolders;

public class ServerGoalsTest {

    /** The stand-in server's port, which the build sets for the tests. */
    private static final String PORT = System.getenv("STANDIN_SERVER_PORT");
    private static final String PING = "http://localhost:" + PORT + "/bea_wls_internal/index.html";

    /**
     * Returns true only for an HTTP 200. Any I/O failure, such as a refused connection, counts as
     * not answering.
     */
    private static boolean answers(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            return conn.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static StartServerMojo startServer(File domain, String pingUrl) {
        StartServerMojo start = new StartServerMojo();
        start.domainHome = domain.getPath();
        start.httpPingUrl = pingUrl;
        start.middlewareHome = "/mw";
        start.weblogicHome = "/mw/wlserver";
        return start;
    }

    @Test
    public void startServer_thenStopServer() throws Exception {
        File domain = TestFolders.copyOfStubs("domain");
        StartServerMojo start = startServer(domain, PING);
        RecordingLog log = new RecordingLog();
        start.setLog(log);
        start.execute();
        // Checked without waitFor, so the success line must already be logged when execute
        // returns.
        assertTrue(log.text().contains("Server started successful"));
        assertTrue(answers(PING));
        // Exactly one server-*.out file must appear in the domain folder.
        assertEquals(1, domain.list((dir, name) -> name.startsWith("server-") && name.endsWith(".out")).length);

        StopServerMojo stop = new StopServerMojo();
        stop.domainHome = domain.getPath();
        stop.adminurl = "t3://localhost:" + PORT;
        stop.user = "weblogic";
        stop.password = "welcome1";
        stop.waitForExit = true;
        stop.setLog(log);
        stop.execute();
        assertTrue(log.waitFor("Stopping").contains("Stopping the stand-in server at t3://localhost:" + PORT + " as weblogic"));
        // Polls up to 50 times at 100 ms, about 5 seconds in all, for the server to stop
        // answering.
        for (int i = 0; i < 50 && answers(PING); i++) {
            Thread.sleep(100);
        }
        assertFalse(answers(PING));
    }

    @Test
    public void startServer_leavesARunningServerAlone() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the ping URL.
        HttpServer running = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        running.start();
        try {
            File domain = TestFolders.copyOfStubs("domain");
            StartServerMojo start = startServer(domain,
                    "http://localhost:" + running.getAddress().getPort() + "/bea_wls_internal/index.html");
            RecordingLog log = new RecordingLog();
            start.setLog(log);
            start.execute();
            assertTrue(log.text().contains("A server process is already RUNNING"));
            // The domain folder still holds only its single copied entry, so no server output file
            // was written.
            assertEquals(1, domain.list().length);
        } finally {
            // Stopped with no delay, in finally, even when an assertion fails.
            running.stop(0);
        }
    }
}
