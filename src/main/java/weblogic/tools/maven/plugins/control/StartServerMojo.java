package weblogic.tools.maven.plugins.control;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

import weblogic.tools.maven.plugins.utils.ProcessHandler;

/**
 * Maven Mojo to start a WebLogic server.
 *
 * @goal start-server
 */
public class StartServerMojo extends RunScriptMojo {
    /**
     * Default ping target, used when httpPingUrl is null or empty. The same URL serves both the
     * already-running check and the wait for startup to finish.
     */
    protected static final String DEFAULT_HTTP_PING_URL =
            "http://localhost:7001/bea_wls_internal/index.html";
    /**
     * Optional command to run to start the server.  Can contain exactly 1 string
     * with the command line (with arguments) to start the server.  Can contain
     * multiple strings, where the first string is the server binary command to
     * run and following strings are the arguments to the server.
     *
     * @parameter
     */
    String[] command;
    /**
     * The domain home directory from which to execute the server.
     *
     * @parameter
     * @required
     */
    String domainHome;
    /**
     * A HTTP ping URL to verify the server completed startup.
     *
     * @parameter property="weblogic.httpPingUrl"
     *            default-value="http://localhost:7001/bea_wls_internal/index.html"
     */
    String httpPingUrl;
    /**
     * The Oracle Middleware Home directory.
     *
     * @parameter property="middlewareHome"
     * @required
     */
    String middlewareHome;
    /**
     * Extra classpath entries to put for the server process.
     *
     * @parameter property="serverClasspath"
     */
    String serverClasspath;
    /**
     * Timeout in seconds for progress, when timeout exceed server will exit.
     *
     * @parameter property="weblogic.timeoutSecs"
     */
    Integer timeoutSecs;
    /**
     * The WebLogic Server Home (MW_HOME/wlserver).
     *
     * @parameter property="weblogicHome"
     * @required
     */
    String weblogicHome;

    /**
     * Overrides common method in BaseMojo class to start a WebLogic server.
     * <strong>Note:</strong>Valid Middleware/WebLogic Home, Java Home, and
     * WebLogic Domain Home are required to start server.
     *
     * @throws MojoExecutionException if a start server command can not be constructed
     * @throws MojoFailureException   if starting server fails
     * @see BaseMojo
     */
    public void execute()
            throws MojoExecutionException, MojoFailureException {
        //Default HTTP ping URL
        if (httpPingUrl == null || "".equals(httpPingUrl)) {
            // An empty string is replaced too, because passing "" to new URL in ping() would throw
            // instead of pinging.
            httpPingUrl = DEFAULT_HTTP_PING_URL;
        }
        // Every exception raised below is rethrown as MojoFailureException carrying its message,
        // including the IllegalStateException thrown from the wait handler.
        try {

            //Used default start server command if no override is specified
            if (command == null || command.length == 0) {
                // The built-in script command is used only when no command is configured. A
                // configured command is passed to ProcessHandler unchanged.
                this.defaultArgs();
            }

            //Check if the server is accessible
            if (ping()) {
                // This check runs before the temp file is created, so when a server is already up
                // nothing new is written into the domain directory.
                getLog().info("A server process is already RUNNING, will not attempt to start");
                return;
            }

            File domain = new File(domainHome);
            // Each start creates a new server-*.out file in the domain directory with a generated
            // name. Nothing in this class deletes it.
            File stdoutFile = File.createTempFile("server-", ".out", domain);

            // The working directory is the absolute domain directory. The default script paths in
            // defaultArgs are relative to it.
            ProcessHandler procHandler = new ProcessHandler(command, domain.getAbsoluteFile());
            procHandler.setMavenLog(getLog());
            // timeoutSecs is null when not configured, which means no limit, as zero does.
            procHandler.setTimeoutSecs(timeoutSecs == null ? 0 : timeoutSecs);
            procHandler.setStdoutLog(stdoutFile);
            procHandler.registerWaitHandler(new ProcessHandler.WaitHandler() {
                // Reports completion as soon as the ping URL answers. An IOException from ping
                // (malformed URL, connection cannot be opened) is rethrown unchecked because this
                // method cannot declare it.
                public boolean isWaitComplete() {
                    try {
                        boolean ret = ping();
                        if (ret) {
                            // Ends the line of dots that ping prints for each unreachable attempt.
                            System.out.println();
                            getLog().info("Server started successful");
                        }
                        return ret;
                    } catch (IOException ioe) {
                        throw new IllegalStateException("Error pinging server", ioe);
                    }
                }

                public boolean processTimeout(Process process) {
                    // Only logs. The server process is not killed here, and the message tells the
                    // user to kill it or run stop-server.
                    getLog().error("The server has started with the process elapsing timeout. Please kill the server process or use stop-server to restart the process.");
                    return false;
                }

                public void processExit(Process process) {
                    // Any exit of the server process counts as an error, including status 0,
                    // because a started server is expected to keep running.
                    throw new IllegalStateException("Server process exited with status: " + process.exitValue());
                }
            });

            getLog().info("Starting server in domain: " + domainHome);
            getLog().info("Check stdout file for details: " + stdoutFile.getAbsolutePath());
            getLog().debug("Execing... " + procHandler.toString());
            procHandler.exec();
        } catch(Exception e) {
            throw new MojoFailureException("Error starting server: " + e.getMessage(), e);
        }
    }

    /**
     * Builds shell, shell argument and script path. Only the first element from
     * getShellInterpretorCmd goes through transformString.
     */
    private void defaultArgs() throws MojoExecutionException {
        String[] interpreter = getShellInterpretorCmd();
        if (!OS_WIN) {
            command = new String[] { transformString(interpreter[0]), interpreter[1],
                              "./bin/startWebLogic.sh" };
        } else {
            command = new String[] { transformString(interpreter[0]), interpreter[1],
                              "bin\\startWebLogic.cmd" };
        }
    }

    /**
     * Checks if the server is running.
     *
     * @return true if the server is accessible, false otherwise
     * @throws IOException if the ping URL is malformed or the connection can not be opened
     */
    public boolean ping() throws IOException {
        // 0 stands for no response code read yet.
        int statusCode = 0;
        // new URL and openConnection are outside the try. A malformed URL therefore propagates as
        // an IOException instead of counting as not running.
        URL url = new URL(httpPingUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // A refused or failed connection is caught below and reported as not running.
            conn.connect();
            statusCode = conn.getResponseCode();
            getLog().debug("Ping returned: " + statusCode);
            // Any status code the server answers with counts as up, including error statuses such
            // as 404 or 500.
            if (statusCode == 0) {
                return false;
            }
            return true;
        } catch (IOException ignore) {
            // One dot per failed attempt, printed without a newline as a progress indicator.
            System.out.print(".");
            return false;
        } finally {
            conn.disconnect();
        }
    }
}
