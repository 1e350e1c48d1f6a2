package weblogic.tools.maven.plugins.deploy;

import org.apache.maven.plugin.MojoExecutionException;

import weblogic.Deployer;
import weblogic.tools.maven.plugins.BaseMojo;
import weblogic.tools.maven.plugins.parameters.DeployerParameters;
import weblogic.tools.maven.plugins.parameters.FlagPrinter;
import weblogic.tools.maven.plugins.parameters.ListAppsParameters;

/**
 * Runs weblogic.Deployer inside the Maven JVM with the action "listapps". No application name, id,
 * source or targets are involved.
 * @goal list-apps
 */
public class ListAppsMojo extends BaseMojo
{

    /**
     * A URL that specifies the host and port of the Administration
     * Server. The URL must be in the following format:
     *
     *	t3://host:port
     * @parameter property="weblogic.adminurl"
     */
    String adminurl;


    /**
     * If true, instructs the tool to display additional status messages as the
     * operation progresses.
     * @parameter property="weblogic.advanced"
     * @default false
     */
    boolean advanced = false;

    /**
     * If true, instructs the tool to write to the Administration Server log
     * and display additional status messages as the operation progresses.
     * @parameter property="weblogic.debug"
     * @default false
     */
    boolean debug = false;

    /**
     * Sets the value of the -examples option.
     * @parameter
     * @default false
     */
    boolean examples = false;


    /**
     * If false, midlet won't block the deployment on error.
     * @default false
     * @parameter property="weblogic.deploy.failOnError"
     */
    boolean failOnError = false;

    /**
     * Oracle Middleware Home.
     * @parameter property="middlewareHome"
     * @required
     */
    String middlewareHome;

    /**
     * @parameter property="weblogic.deploy.noversion"
     */
    boolean noversion = false;

    /**
     * Sets the value of the -nowait option.
     * @parameter property="weblogic.nowait"
     * @default false
     */
    boolean nowait = false;

    /**
     * WebLogic user Password.
     * @parameter property="weblogic.password"
     */
    String password;

    /**
     * Sets the value of the -purgetasks option.
     * @parameter property="weblogic.deploy.purgetasks"
     * @default false
     */
    boolean purgetasks = false;


    /**
     * Sets the value of the -remote option.
     * @parameter
     * @default false
     */
    boolean remote = false;

    /**
     * Extra classpath to add for server program.
     * @parameter property="serverClasspath"
     */
    String serverClasspath;

    /**
     * Timeout in seconds for progress, when timeout exceed server will exit.
     * @parameter property="weblogic.timeoutSecs"
     */
    Integer timeout;

    /**
     * WebLogic admin user name.
     * @parameter property="weblogic.user"
     * @required
     */
    String user;

    /**
     * To use stored user configed to connect
     * @parameter property="weblogic.userConfigFile"
     */
    String userConfigFile;

    /**
     * To use stored user keyed used to connect
     * @parameter property="weblogic.userKeyFile"
     */
    String userKeyFile;

    /**
     * If true, prints additional status messages as the operation progresses.
     * @parameter property="weblogic.verbose"
     * @default false
     */
    boolean verbose = false;

    /**
     * If true, prints the weblogic.Deployer version information and exits.
     * @parameter property="weblogic.version"
     * @default false
     */
    boolean version = false;

    /**
     * The WebLogic Home (MW_HOME/wlserver).
     * @parameter property="weblogicHome"
     * @required
     */
    String weblogicHome;

    /**
     * Exceptions are not thrown from here directly. They are handed to exceptionHandler together
     * with failOnError and verbose.
     */
    public void execute()
            throws MojoExecutionException
            {
        try {
            DeployerParameters parameters = new ListAppsParameters(getLog(), new FlagPrinter());
            // Must run before constructArgs, since the argument array is built from the values set
            // here.
            populateParameters(parameters);
            String[] args = parameters.constructArgs();
            Deployer.mainWithExceptions(args);
        } catch (Exception e) {
            exceptionHandler.handleExecutionException(e, failOnError, verbose);
        }
    }

    /**
     * Sets only connection, credential and general flag values. No application identity or target
     * is passed for listing.
     */
    protected void populateParameters(DeployerParameters parameters) {
        parameters.setAdminurl(adminurl);
        parameters.setUser(user);
        parameters.setPassword(password);
        parameters.setUserConfigFile(userConfigFile);
        parameters.setUserKeyFile(userKeyFile);
        parameters.setAdvanced(advanced);
        parameters.setDebug(debug);
        parameters.setExamples(examples);
        parameters.setNoversion(noversion);
        parameters.setNowait(nowait);
        parameters.setPurgetasks(purgetasks);
        parameters.setRemote(remote);
        // Here timeout is bound to the property weblogic.timeoutSecs, not weblogic.timeout as in
        // the other deploy mojos. It is null when not configured.
        parameters.setTimeout(timeout);
        parameters.setVerbose(verbose);
        parameters.setVersion(version);
        // The action string selects the listing; the other flags are shared with the deploy mojos.
        parameters.setAction("listapps");
    }
}
