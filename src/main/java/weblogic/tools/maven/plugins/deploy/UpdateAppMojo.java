package weblogic.tools.maven.plugins.deploy;

import org.apache.maven.plugin.MojoExecutionException;

import weblogic.Deployer;
import weblogic.tools.maven.plugins.BaseMojo;
import weblogic.tools.maven.plugins.parameters.DeployerParameters;
import weblogic.tools.maven.plugins.parameters.FlagPrinter;
import weblogic.tools.maven.plugins.parameters.UpdateAppParameters;

/**
 * Runs the WebLogic Deployer with the "update" action.
 */
public class UpdateAppMojo extends BaseMojo {


    /**
     * @param adminurl       The admin server URL
     */
    String adminurl;

    /**
     * @param user           The username used to connect to the admin server
     */
    String user;

    /**
     * @param password       The password of the WLS user
     */
    String password;

    /**
     * @param userConfigFile File containing an encrypted WebLogic user configuration
     */
    String userConfigFile;

    /**
     * @param userKeyFile    File containing an encrypted WebLogic user key
     */
    String userKeyFile;

    /**
     * @param advanced       Passed to the deployer as the advanced flag
     */
    boolean advanced;

    /**
     * @param debug          Turns on debugging
     */
    boolean debug;

    /**
     * @param examples       Passed to the deployer as the examples flag
     */
    boolean examples;

    /**
     * @param noversion      Causes the version identifier for a deployed application to be ignored
     */
    boolean noversion;

    /**
     * @param nowait         Non blocking update of applications
     */
    boolean nowait;

    /**
     * @param purgetasks     Deletes staging, deployment, and upload task metadata
     */
    boolean purgetasks;

    /**
     * @param remote         Performs remote deployment of an application
     */
    boolean remote;

    /**
     * @param timeout        Timeout passed to the deployer
     */
    Integer timeout;

    /**
     * @param verbose        Verbose output; also passed to the exception handler
     */
    boolean verbose;

    /**
     * @param version  Passed to the deployer as the version flag
     */
    boolean version;

    /**
     * @param rmiGracePeriod RMI grace period passed to the deployer
     */
    Integer rmiGracePeriod;


    /**
     * @param name <name_of_the_application>
     *             <p>
     *             The name of the application to update
     */
    String name;

    /**
     * @param id
     *        <p>
     *        An identifier for the deployment operation
     */
    String id;

    /**
     *
     * @param targets
     *         <target_names>
     *      Comma-separated list of targets for the application
     *
     */
    String targets;
    /**
     *
     * @param submoduletargets
     *         <submodule_(uri)_targets ... >
     *      The submodule targets to include
     *
     */
    String submoduletargets;

    /**
     * @param appversion
     * <appversion><value>
     *     The version of the application
     *
     */
    String appversion;

    /**
     * @param plan
     *         <plan>
     *         The deployment plan location
     *
     */
    String plan;
    /**
     *
     * @param upload
     * <upload>
     * Passed to the deployer as the upload flag
     */
    boolean upload;
    /**
     *
     * @param planversion
     * <planversion><value>
     * The version of the plan
     */
    String planversion;

    /**
     * @param failOnError Passed to the exception handler when the deployer fails
     */
    boolean failOnError;

    String domainHome;

    String middlewareHome;

    String weblogicHome;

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
