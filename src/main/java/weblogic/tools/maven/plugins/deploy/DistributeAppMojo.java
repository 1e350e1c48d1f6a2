package weblogic.tools.maven.plugins.deploy;

import org.apache.maven.plugin.MojoExecutionException;

import weblogic.Deployer;
import weblogic.tools.maven.plugins.BaseMojo;
import weblogic.tools.maven.plugins.parameters.DeployerParameters;
import weblogic.tools.maven.plugins.parameters.DistributeParameters;
import weblogic.tools.maven.plugins.parameters.FlagPrinter;

/**
 * Runs weblogic.Deployer inside the Maven JVM with the action "distribute". Its fields match
 * DeployMojo's.
 * @goal distribute-app
 */
public class DistributeAppMojo extends BaseMojo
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
     * @parameter
     */
    boolean nostage = false;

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
      * The location of the optional deployment plan descriptor for the application.
      * @parameter property="weblogic.deploy.plan"
      */
     String plan;

    /**
     * Sets the value of the -purgetasks option.
     * @parameter property="weblogic.deploy.purgetasks"
     * @default false
     */
    boolean purgetasks = false;

    /**
     * Sets the value of the -enableSecurityValidation option.
     * @parameter
     */
    boolean enableSecurityValidation;

    /**
     * Sets the value of the -remote option.
     * @parameter
     * @default false
     */
    boolean remote = false;

    /**
     * Controls how long a previous application version is allowed to finish
     * processing existing HTTP sessions before it is retired.
     * @parameter property="weblogic.retiretimeout"
     */
    Integer retiretimeout;

    /**
     * The security model used to deploy an application, it may be one of
     * the security validation types - CustomRoles, DDOnly, CustomRolesAndPolicies or Advanced
     * @parameter
     */
    String securityModel;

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
     * @parameter property="weblogic.modules.external_stage"
     */
    boolean external_stage = false;

    /**
     * @parameter
     */
    boolean stage = false;

    /**
     * A list of servers and/or clusters targeted by subcomponents of an application (such as EJB and web modules).
     * @parameter
     */
    String submoduletargets;

    /**
     * A list of servers and/or clusters on which the install operation takes place.
     * @parameter
     */
    String targets;

    /**
     * The maximum number of seconds to wait before the deployment/distribution operation is stopped.
     * @parameter property="weblogic.timeout"
     * @default 1000000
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
            throws MojoExecutionException
            {
        try {
            // The concrete class is DistributeParameters. populateParameters sees it only through
            // DeployerParameters.
            DeployerParameters parameters = new DistributeParameters(getLog(), new FlagPrinter());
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
        // timeout and retiretimeout are Integer fields, so they are null when not configured, and
        // null leaves their flags out.
        parameters.setTimeout(timeout);
        parameters.setVerbose(verbose);
        parameters.setVersion(version);
        // id and name are bound to different properties (weblogic.deploy.id and
        // weblogic.deploy.name), and both are passed.
        parameters.setId(id);
        parameters.setName(this.name);
        parameters.setSubmoduletargets(submoduletargets);
        parameters.setEnableSecurityValidation(enableSecurityValidation);
        parameters.setTargets(targets);
        // source is made absolute when the arguments are built, after a leading "~" is expanded.
        // plan is passed unchanged.
        parameters.setSource(source);
        parameters.setExternal_stage(external_stage);
        parameters.setStage(stage);
        parameters.setNostage(nostage);
        parameters.setRetiretimeout(retiretimeout);
        parameters.setPlan(plan);
        parameters.setSecurityModel(securityModel);
        parameters.setUpload(upload);
        // Apart from the parameter class, this action string is the only difference from
        // DeployMojo, which sets the same fields.
        parameters.setAction("distribute");
    }
}
