package weblogic.tools.maven.plugins.deploy;

import org.apache.maven.plugin.MojoExecutionException;

import weblogic.Deployer;
import weblogic.tools.maven.plugins.BaseMojo;
import weblogic.tools.maven.plugins.parameters.DeployerParameters;
import weblogic.tools.maven.plugins.parameters.FlagPrinter;
import weblogic.tools.maven.plugins.parameters.UpdateAppParameters;

/**
 * Runs the WebLogic Deployer with the "update" action.
 * @goal update-app
 */
public class UpdateAppMojo extends BaseMojo {


    /**
     * @param adminurl       The admin server URL
     * @parameter property="weblogic.adminurl"
     */
    String adminurl;

    /**
     * @param user           The username used to connect to the admin server
     * @parameter property="weblogic.user"
     * @required
     */
    String user;

    /**
     * @param password       The password of the WLS user
     * @parameter property="weblogic.password"
     */
    String password;

    /**
     * @param userConfigFile File containing an encrypted WebLogic user configuration
     * @parameter property="weblogic.userConfigFile"
     */
    String userConfigFile;

    /**
     * @param userKeyFile    File containing an encrypted WebLogic user key
     * @parameter property="weblogic.userKeyFile"
     */
    String userKeyFile;

    /**
     * @param advanced       Passed to the deployer as the advanced flag
     * @parameter property="weblogic.advanced"
     */
    boolean advanced;

    /**
     * @param debug          Turns on debugging
     * @parameter property="weblogic.debug"
     */
    boolean debug;

    /**
     * @param examples       Passed to the deployer as the examples flag
     * @parameter
     */
    boolean examples;

    /**
     * @param noversion      Causes the version identifier for a deployed application to be ignored
     * @parameter property="weblogic.deploy.noversion"
     */
    boolean noversion;

    /**
     * @param nowait         Non blocking update of applications
     * @parameter property="weblogic.nowait"
     */
    boolean nowait;

    /**
     * @param purgetasks     Deletes staging, deployment, and upload task metadata
     * @parameter property="weblogic.deploy.purgetasks"
     */
    boolean purgetasks;

    /**
     * @param remote         Performs remote deployment of an application
     * @parameter property="weblogic.deploy.remote"
     */
    boolean remote;

    /**
     * @param timeout        Timeout passed to the deployer
     * @parameter property="weblogic.timeout"
     */
    Integer timeout;

    /**
     * @param verbose        Verbose output; also passed to the exception handler
     * @parameter property="weblogic.verbose"
     */
    boolean verbose;

    /**
     * @param version  Passed to the deployer as the version flag
     * @parameter property="weblogic.version"
     */
    boolean version;

    /**
     * @param rmiGracePeriod RMI grace period passed to the deployer
     * @parameter property="weblogic.deploy.rmiGracePeriod"
     */
    Integer rmiGracePeriod;


    /**
     * @param name <name_of_the_application>
     *             <p>
     *             The name of the application to update
     * @parameter property="weblogic.deploy.name"
     */
    String name;

    /**
     * @param id
     *        <p>
     *        An identifier for the deployment operation
     * @parameter property="weblogic.deploy.id"
     */
    String id;

    /**
     *
     * @param targets
     *         <target_names>
     *      Comma-separated list of targets for the application
     *
     * @parameter property="weblogic.deploy.targets"
     */
    String targets;
    /**
     *
     * @param submoduletargets
     *         <submodule_(uri)_targets ... >
     *      The submodule targets to include
     *
     * @parameter property="weblogic.deploy.submoduletargets"
     */
    String submoduletargets;

    /**
     * @param appversion
     * <appversion><value>
     *     The version of the application
     *
     * @parameter property="weblogic.appversion"
     */
    String appversion;

    /**
     * @param plan
     *         <plan>
     *         The deployment plan location
     *
     * @parameter property="weblogic.deploy.plan"
     */
    String plan;
    /**
     *
     * @param upload
     * <upload>
     * Passed to the deployer as the upload flag
     * @parameter
     */
    boolean upload;
    /**
     *
     * @param planversion
     * <planversion><value>
     * The version of the plan
     * @parameter property="weblogic.planversion"
     */
    String planversion;

    /**
     * @param failOnError Passed to the exception handler when the deployer fails
     * @parameter property="weblogic.deploy.failOnError"
     */
    boolean failOnError;

    /**
     * Domain Directory Path.
     * @parameter property="weblogic.domainDir"
     */
    String domainHome;

    /**
     * Oracle Middleware Home.
     * @parameter property="middlewareHome"
     * @required
     */
    String middlewareHome;

    /**
     * The WebLogic Home (MW_HOME/wlserver).
     * @parameter property="weblogicHome"
     * @required
     */
    String weblogicHome;

    /**
     * Extra classpath to add for server program.
     * @parameter property="serverClasspath"
     */
    String serverClasspath;


    /**
     * @throws MojoExecutionException
     */
    @Override
    public void execute() throws MojoExecutionException {
        try {
            DeployerParameters updateAppParameters  = new UpdateAppParameters(getLog(), new FlagPrinter());
            populateParameters(updateAppParameters);
            String[] args = updateAppParameters.constructArgs();
            Deployer.mainWithExceptions(args);
        } catch (Exception e) {
            exceptionHandler.handleExecutionException(e, failOnError, verbose);
        }
    }

    /**
     * populateParameters
     * @param parameters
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
        parameters.setTimeout(timeout);
        parameters.setVerbose(verbose);
        parameters.setVersion(version);
        parameters.setId(id);
        parameters.setName(name);
        parameters.setSubmoduletargets(submoduletargets);
        parameters.setRmiGracePeriod(rmiGracePeriod);
        parameters.setTargets(targets);
        parameters.setPlan(plan);
        parameters.setPlanversion(planversion);
        parameters.setAppversion(appversion);
        parameters.setUpload(upload);
        parameters.setAction("update");
    }

}
