package weblogic.tools.maven.plugins.deploy;

import org.apache.maven.plugin.MojoExecutionException;

import weblogic.Deployer;
import weblogic.tools.maven.plugins.BaseMojo;
import weblogic.tools.maven.plugins.parameters.DeployerParameters;
import weblogic.tools.maven.plugins.parameters.FlagPrinter;
import weblogic.tools.maven.plugins.parameters.StopAppParameters;

/**
 * Runs weblogic.Deployer inside the Maven JVM with the action "stop" for a deployed application.
 * @goal stop-app
 */
public class StopAppMojo extends BaseMojo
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
     * true if an application is to be stopped into the Administration
     * mode, default: false.
     * @parameter property="weblogic.adminmode"
     * @default false
     */
    boolean adminmode = false;

    /**
     * If true, this param instructs the tool to display additional status
     * messages as the operation progresses.  Default: false
     * @parameter property="weblogic.advanced"
     * @default false
     */
    boolean advanced = false;

    /**
     * The application version to be stopped.
     * @parameter property="weblogic.appversion"
     */
    String appversion;

    /**
     * If true, instructs the tool to write additional info to stdout as
     * the stop operation progresses. Default: false.
     * @parameter property="weblogic.debug"
     * @default false
     */
    boolean debug = false;

    /**
     * Domain Directory Path.
     * @parameter property="weblogic.domainDir"
     */
    String domainHome;

    /**
     * If true, as the operation progresses, prints output consisting of periods
     * while waiting for the command to complete. Default: false.
     * @parameter property="weblogic.examples"
     * @default false
     */
    boolean examples = false;

    /**
     * If false, stop won't block on error.
     * @default false
     * @parameter property="weblogic.deploy.failOnError"
     */
    boolean failOnError = false;

    /**
     * Enable graceful stop
     * @parameter property="weblogic.deploy.graceful"
     * @default false
     */
    boolean graceful = false;

    /**
     * A unique identifier used to identify an application module.
     * When issuing subsequent commands on the application, use this
     * name with the -name option, not the -id option.
     * @parameter property="weblogic.deploy.id"
     */
    String id;

    /**
     * Ignore sessions during shutdown.
     * @parameter property="weblogic.deploy.ignoresessions"
     * @default false
     */
    boolean ignoresessions = false;

    /**
     * Oracle Middleware Home.
     * @parameter property="middlewareHome"
     * @required
     */
    String middlewareHome;

    /**
     * A single user-defined ID that identifies the operation on a single
     * command line. Use this option or the -id option to specify an application.
     * @parameter property="weblogic.deploy.name"
     */
    String name;


    /**
     * Suppresses application versioning, making it possible to deploy
     * multiple copies of a module. Does not apply to states.
     * Prevents an error from occurring if an application with the same name
     * is deployed multiple times.
     * @parameter property="weblogic.deploy.noversion"
     * @default false
     */
    boolean noversion = false;

    /**
     * If true, the Deployer returns immediately, without recognizing when the
     * operation is complete. Default: false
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
     * The plan version running in the target environment.
     * @parameter property="weblogic.planversion"
     */
    String planversion;

    /**
     * Deletes the staging area, temporary files, and non-current versions of an
     * application, in addition to the application artifacts specified in the archive file.
     * Note that purging removes the entire .pending  directory, which could affect
     * pending operations for other applications. Do not set this parameter when other
     * partial deployments are pending. Default: false.
     * @parameter property="weblogic.deploy.purgetasks"
     * @default false
     */
    boolean purgetasks = false;

    /**
     * If true, deploys the application remotely in order to be accessed by remote servers
     * Default:false.
     * @parameter property="weblogic.deploy.remote"
     * @default false
     */
    boolean remote = false;

    /**
     * Seconds to wait while current sessions complete.
     * @parameter property="weblogic.deploy.rmiGracePeriod"
     */
    Integer rmiGracePeriod;

    /**
     * @parameter property="serverClasspath"
     */
    String serverClasspath;


    /**
     * A list of servers and/or clusters targeted by subcomponents of an
     * application (such as EJB and web modules).
     * @parameter property="weblogic.deploy.submoduletargets"
     */
    String submoduletargets;

    /**
     * A list of servers and/or clusters on which the stop operation takes place
     * @parameter property="weblogic.deploy.targets"
     */
    String targets;

    /**
     * The maximum number of seconds to wait before the stop operation
     * is stopped. Default: 1000000 seconds.
     * @parameter property="weblogic.timeout"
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
     * Parameter to indicate verbose deployment output
     * @parameter property="weblogic.verbose"
     * @default false
     */
    boolean verbose = false;

    /**
     * A flag to indicate the version information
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
            throws MojoExecutionException {
        try {
            // The concrete class is StopAppParameters. populateParameters sees it only through
            // DeployerParameters.
            DeployerParameters parameters = new StopAppParameters(getLog(), new FlagPrinter());
            // Must run before constructArgs, since the argument array is built from the values set
            // here.
            populateParameters(parameters);
            String[] args = parameters.constructArgs();
            Deployer.mainWithExceptions(args);
        } catch (Exception e) {
            exceptionHandler.handleExecutionException(e, failOnError, verbose);
        }
   }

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
        // timeout and rmiGracePeriod are Integer fields, so they are null when not configured, and
        // null leaves their flags out.
        parameters.setTimeout(timeout);
        parameters.setVerbose(verbose);
        parameters.setVersion(version);
        // id and name are bound to different properties here (weblogic.deploy.id and
        // weblogic.deploy.name), and both are passed.
        parameters.setId(id);
        parameters.setName(this.name);
        parameters.setSubmoduletargets(submoduletargets);
        parameters.setTargets(targets);
        // adminmode is set only by the start and stop mojos.
        parameters.setAdminmode(adminmode);
        // graceful, ignoresessions and rmiGracePeriod are passed only by the stop and undeploy
        // mojos.
        parameters.setGraceful(graceful);
        parameters.setIgnoresessions(ignoresessions);
        parameters.setRmiGracePeriod(rmiGracePeriod);
        parameters.setPlanversion(planversion);
        // appversion is bound to weblogic.appversion, apart from the boolean version's
        // weblogic.version.
        parameters.setAppversion(appversion);
        // No source, plan or stage values are set, so fixPath is not used here.
        parameters.setAction("stop");
    }
}
