package weblogic.tools.maven.plugins.control;

import java.io.File;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

import weblogic.tools.maven.plugins.utils.ProcessHandler;

/**
 * Maven Mojo to stop a WebLogic server.
 *
 * @goal stop-server
 */
public class StopServerMojo extends RunScriptMojo {
    /**
     * Applied only when adminurl is null. Unlike httpPingUrl in start-server, an empty string is
     * kept as is.
     */
    private static final String DEFAULT_ADMIN_URL = "t3://localhost:7001";
    /**
     * The WebLogic admin URL to supply for connecting to the admin server to shut down to server.
     *
     * @parameter property="weblogic.adminurl" default-value="t3://localhost:7001"
     */
    String adminurl;
    /**
     * Optional command to run to stop the server.  Can contain exactly 1 string with the command
     * line (with arguments) to stop the server.  Can contain multiple strings,
     * where the first string is the server binary command to run and following strings are
     * the arguments to the server.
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
     * The Oracle Middleware Home directory.
     *
     * @parameter property="middlewareHome"
     * @required
     */
    String middlewareHome;
    /**
     * Where to redirect stdout of the server to.
     *
     * @parameter
     */
    String outputLog;
    /**
     * The WebLogic administrator password for the specified user.
     *
     * @parameter property="weblogic.password"
     * @required
     */
    String password;
    /**
     * Timeout in seconds for progress, when timeout exceed server will exit.
     *
     * @parameter property="weblogic.timeoutSecs"
     */
    Integer timeoutSecs;
    /**
     * The WebLogic administrative user name.
     *
     * @parameter property="weblogic.user"
     * @required
     */
    String user;
    /**
     * Setting this to true will instruct the plugin to let the server execution to run and let
     * the server.out file to populates with information.  Default is true.
     *
     * @parameter default-value="true" property="weblogic.waitForExit"
     */
    boolean waitForExit;
    /**
     * The WebLogic Server Home (MW_HOME/wlserver).
     *
     * @parameter property="weblogicHome"
     * @required
     */
    String weblogicHome;
    /**
     * The working directory where to execute the stop server.  If not set, default will be domainDir.
     *
     * @parameter property="weblogic.workingDir"
     */
    String workingDir;

    /**
     * Overrides common method in BaseMojo class to stop a WebLogic server.
     *
     * @throws MojoExecutionException if a stop server command can not be constructed
     * @throws MojoFailureException   if stopping server fails
     *
     * @see BaseMojo
     */

    public void execute()
            throws MojoExecutionException, MojoFailureException {
        if (adminurl == null) {
            adminurl = DEFAULT_ADMIN_URL;
        }
        if (workingDir == null || "".equals(workingDir)) {
            workingDir = domainHome;
        }

        try {
            if (command == null || command.length == 0) {
                // The default stop script is used only when no command is configured.
                this.defaultArgs();
            }
            File domain = new File(domainHome);
            // Runs in the absolute domain directory, which the relative script paths in
            // defaultArgs depend on.
            ProcessHandler procHandler = new ProcessHandler(command, domain.getAbsoluteFile());
            // Without outputLog, setStdoutLog is not called at all.
            if (outputLog != null) {
                procHandler.setStdoutLog(new File(outputLog));
            }
            procHandler.setTimeoutSecs(timeoutSecs == null ? 0 : timeoutSecs);
            procHandler.setMavenLog(getLog());
            procHandler.registerWaitHandler(new ProcessHandler.WaitHandler() {
  
                public boolean isWaitComplete() {
                    // When waitForExit is true, this handler never reports completion itself.
                    return !waitForExit;
                }
  
                @Override
                public boolean processTimeout(Process process) {
                    // Only logs. The stop process is not killed here.
                    getLog().error("The server has been terminated from a process which has elapsed timeout duration.");
                    return false;
                }
  
                public void processExit(Process process) {
                    // Exit of the stop process is expected, so it is logged at debug level
                    // whatever the status.
                    getLog().debug("Server shutdown process exited with status: " + process.exitValue());
                }
            });
  
            getLog().info("Stop server in domain: " + domainHome);
            procHandler.exec();
  
        } catch(Exception e) {
            // Failures become MojoExecutionException here, whereas start-server uses
            // MojoFailureException.
            throw new MojoExecutionException("Error stopping server: " + e.getMessage(), e);
        }
    }

    private void defaultArgs() {
        String[] interpreter = getShellInterpretorCmd();
        if (!OS_WIN) {
            command = new String[] { transformString(interpreter[0]), interpreter[1],
                                     String.format("bin/stopWebLogic.sh %s %s %s", user, password, adminurl)};
        } else {
            command = new String[] { transformString(interpreter[0]), interpreter[1],
                                     String.format("bin\\stopWebLogic.cmd %s %s %s", user, password, adminurl)};
        }
    }


}
