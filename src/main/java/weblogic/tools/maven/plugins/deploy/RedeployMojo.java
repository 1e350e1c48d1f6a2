package weblogic.tools.maven.plugins.deploy;

import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;

import weblogic.Deployer;
import weblogic.tools.maven.plugins.BaseMojo;
import weblogic.tools.maven.plugins.parameters.DeployerParameters;
import weblogic.tools.maven.plugins.parameters.FlagPrinter;
import weblogic.tools.maven.plugins.parameters.RedeployerParameters;

/**
 * Runs weblogic.Deployer inside the Maven JVM with the action "redeploy". It has no advanced,
 * debug, nowait, noversion or purgetasks fields.
 * @goal redeploy
 */
public class RedeployMojo extends BaseMojo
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
     * @parameter
     */
    List deleteFiles;

    /**
     * Sets the value of the -examples option.
     * @parameter
     * @default false
     */
    boolean examples = false;

    /**
     * Parameter to indicate if the build should fail if there are errors.
     * @default false
     * @parameter property="weblogic.deploy.failOnError"
     */
    boolean failOnError = false;

    /**
     * A unique identifier used to identify an application module.
     * When issuing subsequent commands on the application, use this
     * name with the -name option, not the -id option.
     * @parameter property="weblogic.deploy.id"
     */
    String id;

    /**
     * Oracle Middleware Home.
     * @parameter property="middlewareHome"
     * @required
     */
    String middlewareHome;

    /**
     * A unique identifier, which can be on its own command line, used to
     * identify an application module.
     * @parameter property="weblogic.deploy.name"
     */
    String name;

    /**
     * WebLogic user Password.
     * @parameter property="weblogic.password"
     */
    String password;

    /**
      * The location of the optional deployment plan descriptor for the application.
      * @parameter property="weblogic.deploy.plan"
      */
    String plan;

    /**
     * Sets the parameter to deploy application remotely in order to be accessed by remote servers.
     * @parameter
     * @default false
     */
    boolean remote = false;

    /**
     * Controls how long a previous application version is allowed to finish
     * processing existing HTTP sessions before it is retired.
     * @parameter
     */
    Integer retiretimeout;

    /**
     * Sets the value of the -rmiGracePeriod option.
     * @parameter
     */
    Integer rmiGracePeriod;

    /**
     * Extra classpath to add for server program.
     * @parameter property="serverClasspath"
     */
    String serverClasspath;

    /**
     * A user-defined source version ID
     * @parameter property="weblogic.deploy.source"
     */
    String source;

    /**
     * A list of servers and/or clusters targeted by subcomponents of an
     * application (such as EJB and web modules).
     *
     * The list should be in the form:   <application> (submodule)=server:... | (submodule)=cluster:...
     *
     * @parameter
     */
    String submoduletargets;

    /**
     * A list of servers and/or clusters on which the install operation takes place
     * @parameter
     */
    String targets;

    /**
     * The maximum number of seconds to wait before the deployment/distribution operation is stopped.
     * @parameter property="weblogic.timeout"
     */
    Integer timeout;

    /**
     * Determine if Deployer performs the upload
     * @parameter
     */
    boolean upload = false;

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
     * @parameter
     */
    boolean verbose = false;

    /**
     * If true, prints the weblogic.Deployer version information and exits.
     * @parameter
     */
    boolean version = false;

    /**
     * The WebLogic Home (MW_HOME/wlserver_10.3).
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
            // The variable is declared as RedeployerParameters, but populateParameters accepts any
            // DeployerParameters.
            RedeployerParameters parameters = new RedeployerParameters(getLog(), new FlagPrinter());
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
        parameters.setExamples(examples);
        parameters.setRemote(remote);
        // timeout, retiretimeout and rmiGracePeriod are Integer fields, so they are null when not
        // configured, and null leaves their flags out.
        parameters.setTimeout(timeout);
        parameters.setVerbose(verbose);
        parameters.setVersion(version);
        parameters.setId(id);
        parameters.setName(this.name);
        parameters.setSubmoduletargets(submoduletargets);
        parameters.setTargets(targets);
        // source is the only path run through fixPath. plan is passed unchanged.
        parameters.setSource(fixPath(source));
        parameters.setPlan(plan);
        parameters.setRetiretimeout(retiretimeout);
        parameters.setRmiGracePeriod(rmiGracePeriod);
        parameters.setUpload(upload);
        // deleteFiles is a raw List and is null when not configured. It is passed on without
        // checking its elements.
        parameters.setDeleteFiles(deleteFiles);
        // Only this mojo sets deleteFiles together with the redeploy action.
        parameters.setAction("redeploy");
    }


}
