/*
 * Checks the command line each deployment goal hands to weblogic.Deployer, and the messages goals
 * give when they refuse bad settings. Each test builds a goal and fills its login fields through
 * login() and its other fields directly. run() then executes the goal and joins the arguments
 * Deployer.lastArgs last received. failure() instead expects a MojoExecutionException and returns
 * its message. Every goal shares the static lastArgs, so it is cleared before each test, and a
 * null result means the goal never reached the deployer.
 */
package weblogic.tools.maven.plugins.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.junit.Before;
import org.junit.Test;

import weblogic.Deployer;

public class DeployerGoalsTest {

    /**
     * The goals are expected to turn the relative source "app.war" into this absolute path,
     * resolved against the working directory.
     */
    private static final String SOURCE = new File("app.war").getAbsolutePath();

    @Before
    public void clearDeployer() {
        // lastArgs is static, so without this reset a test whose goal fails before calling the
        // deployer would still see the previous test's arguments.
        Deployer.lastArgs = null;
    }

    /** The command line that reached weblogic.Deployer, one space between the flags. */
    private static String run(AbstractMojo mojo) throws MojoExecutionException {
        try {
            mojo.execute();
        } catch (MojoExecutionException e) {
            // Rethrown as is so failure() and the failOnError test can inspect it. Any other
            // exception becomes an AssertionError, so it fails the test instead of passing as an
            // expected failure.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Null when the deployer was never called, as with failOnError false; otherwise the
        // arguments joined by single spaces.
        return Deployer.lastArgs == null ? null : String.join(" ", Deployer.lastArgs);
    }

    private static String failure(AbstractMojo mojo) {
        try {
            run(mojo);
        } catch (MojoExecutionException e) {
            return e.getMessage();
        }
        // Reached only when execute() returned normally; fail throws, so the return below never
        // runs.
        fail("the goal did not fail");
        return null;
    }

    private static final String LOGIN = "-noexit -adminurl t3://localhost:7001 ";
    private static final String USER = " -user u -password p";

    /**
     * Sets what -Dweblogic.adminurl=t3://localhost:7001 -Dweblogic.user=u -Dweblogic.password=p
     * -Dweblogic.deploy.name and -Dweblogic.deploy.failOnError=true set.
     */
    private static <T extends AbstractMojo> T login(T mojo, String name) throws Exception {
        // Each pair is a field name and its value. A null name leaves the name field at its
        // default, which the tests for missing names rely on.
        String[][] values = { { "adminurl", "t3://localhost:7001" }, { "user", "u" }, { "password", "p" },
                { "name", name }, { "failOnError", "true" } };
        for (String[] value : values) {
            if (value[1] == null) {
                continue;
            }
            // getDeclaredField looks only at the concrete class, so each field must be declared on
            // that goal itself; an inherited one would throw NoSuchFieldException.
            Field field = mojo.getClass().getDeclaredField(value[0]);
            field.setAccessible(true);
            // Only a boolean field gets a Boolean: for failOnError, "true" becomes Boolean.TRUE.
            // Every other field receives the string unchanged.
            field.set(mojo, field.getType() == boolean.class ? (Object) Boolean.valueOf(value[1]) : value[1]);
        }
        return mojo;
    }

    private static DeployMojo deploy() throws Exception {
        DeployMojo mojo = login(new DeployMojo(), "app");
        mojo.source = "app.war";
        return mojo;
    }

    @Test
    public void deploy_passesNameSourceTargetsAndTimeout() throws Exception {
        DeployMojo mojo = deploy();
        mojo.targets = "AdminServer";
        mojo.upload = true;
        mojo.timeout = 30;
        // Expected order: login, action, credentials, then name, absolute source, targets, upload
        // and timeout.
        assertEquals(LOGIN + "-deploy" + USER + " -name app -source " + SOURCE
                + " -targets AdminServer -upload -timeout 30", run(mojo));
    }

    @Test
    public void distributeApp_passesNameSourceAndStage() throws Exception {
        DistributeAppMojo mojo = login(new DistributeAppMojo(), "app");
        mojo.source = "app.war";
        mojo.stage = true;
        mojo.retiretimeout = 5;
        assertEquals(LOGIN + "-distribute" + USER + " -name app -source " + SOURCE
                + " -stage -retiretimeout 5", run(mojo));
    }

    @Test
    public void listApps_passesOnlyTheLogin() throws Exception {
        ListAppsMojo mojo = login(new ListAppsMojo(), null);
        mojo.timeout = 10;
        assertEquals(LOGIN + "-listapps" + USER + " -timeout 10", run(mojo));
    }

    @Test
    public void redeploy_passesGracePeriodAndDeleteFiles() throws Exception {
        RedeployMojo mojo = login(new RedeployMojo(), "app");
        mojo.source = "app.war";
        mojo.rmiGracePeriod = 20;
        mojo.deleteFiles = Arrays.asList("a.jsp", "b.jsp");
        assertEquals(LOGIN + "-redeploy" + USER + " -name app -source " + SOURCE
                + " -rmiGracePeriod 20 -delete_files a.jsp b.jsp", run(mojo));
    }

    @Test
    public void startApp_passesAdminmodeNameAndRetireTimeout() throws Exception {
        StartAppMojo mojo = login(new StartAppMojo(), "app");
        mojo.adminmode = true;
        mojo.targets = "cluster1";
        mojo.retiretimeout = 60;
        assertEquals(LOGIN + "-start" + USER + " -adminmode -name app -targets cluster1"
                + " -retiretimeout 60", run(mojo));
    }

    @Test
    public void stopApp_passesGracefulAndIgnoresessions() throws Exception {
        StopAppMojo mojo = login(new StopAppMojo(), "app");
        mojo.graceful = true;
        mojo.ignoresessions = true;
        assertEquals(LOGIN + "-stop" + USER + " -name app -graceful -ignoresessions", run(mojo));
    }

    @Test
    public void undeploy_passesNameTargetsAndGracePeriod() throws Exception {
        UndeployMojo mojo = login(new UndeployMojo(), "app");
        mojo.targets = "AdminServer";
        mojo.rmiGracePeriod = 0;
        assertEquals(LOGIN + "-undeploy" + USER + " -name app -targets AdminServer"
                + " -rmiGracePeriod 0", run(mojo));
    }

    @Test
    public void updateApp_passesPlanNameAndTimeout() throws Exception {
        UpdateAppMojo mojo = login(new UpdateAppMojo(), "app");
        mojo.plan = "plan.xml";
        mojo.timeout = 15;
        // The plan path is made absolute like the source and comes before the name.
        assertEquals(LOGIN + "-update" + USER + " -plan " + new File("plan.xml").getAbsolutePath()
                + " -name app -timeout 15", run(mojo));
    }

    @Test
    public void credentials_needPasswordOrBothStoredFiles() throws Exception {
        DeployMojo mojo = deploy();
        mojo.password = null;
        // With a user but no password, the goal refuses before reaching the deployer.
        assertEquals("Parameter user specified but password was not set", failure(mojo));

        // One existing temp file serves as both the config file and the key file; a path that
        // names no file is rejected further down.
        File config = File.createTempFile("user", ".config");
        config.deleteOnExit();
        mojo.user = null;
        mojo.userConfigFile = config.getPath();
        assertEquals("userKeyFile (null) is not set", failure(mojo));

        mojo.userKeyFile = config.getPath();
        // With stored files, -userconfigfile and -userkeyfile take the place of -user and
        // -password, straight after the action, with both paths made absolute.
        assertTrue(run(mojo).contains("-deploy -userconfigfile " + config.getAbsolutePath()
                + " -userkeyfile " + config.getAbsolutePath() + " -name"));

        mojo.userConfigFile = "missing.config";
        assertEquals("userConfigFile (missing.config) is invalid", failure(mojo));

        mojo.userConfigFile = null;
        // With neither a user nor a config file left, the goal asks for one of the two pairs.
        assertEquals("user/password or userConfigFile/userKeyFile must be specified", failure(mojo));
    }

    @Test
    public void deployAndDistribute_needASource() throws Exception {
        DeployMojo deploy = deploy();
        deploy.source = null;
        assertEquals("Needs a source file for deployment", failure(deploy));

        DistributeAppMojo distribute = login(new DistributeAppMojo(), null);
        // Distribute with no name and no source fails on the missing source.
        assertEquals("Needs a source file for deployment", failure(distribute));
    }

    @Test
    public void startStopUndeployAndUpdate_needAName() throws Exception {
        StartAppMojo start = login(new StartAppMojo(), null);
        // Start, stop, undeploy and update each check for a name, and their messages name the
        // goal.
        assertEquals("Needs the name of the app for start-app", failure(start));

        StopAppMojo stop = login(new StopAppMojo(), null);
        assertEquals("Needs the name of the app for stop-app", failure(stop));

        UndeployMojo undeploy = login(new UndeployMojo(), null);
        assertEquals("Needs the name of the app for undeploy", failure(undeploy));

        UpdateAppMojo update = login(new UpdateAppMojo(), null);
        assertEquals("Needs the name of the app for update", failure(update));
    }

    @Test
    public void redeploy_withoutSourceNamesOnlyTheApp() throws Exception {
        RedeployMojo mojo = login(new RedeployMojo(), "app");
        // With no source, redeploy passes only the name after the login.
        assertEquals(LOGIN + "-redeploy" + USER + " -name app", run(mojo));
    }

    @Test
    public void deploy_expandsALeadingTildeInTheSource() throws Exception {
        DeployMojo mojo = deploy();
        mojo.source = "~/apps/app.war";
        assertTrue(run(mojo).endsWith(" -source " + System.getProperty("user.home")
                + File.separator + "apps" + File.separator + "app.war"));

        String home = System.getProperty("user.home");
        // $ and backslash are special in a regex replacement string; this home checks that the
        // tilde is replaced by it literally.
        System.setProperty("user.home", "/home/a$b\\c");
        try {
            assertTrue(run(mojo).endsWith(" -source /home/a$b\\c" + File.separator + "apps" + File.separator
                    + "app.war"));
        } finally {
            // Restored in finally so a failed assertion cannot leave the altered home for later
            // tests.
            System.setProperty("user.home", home);
        }
    }

    @Test
    public void failOnError_decidesWhetherAFailureFailsTheBuild() throws Exception {
        DeployMojo mojo = deploy();
        mojo.password = null;
        // With failOnError false, the credential error does not fail the build and the deployer is
        // never called, so run() returns null.
        mojo.failOnError = false;
        assertNull(run(mojo));

        mojo.failOnError = true;
        try {
            run(mojo);
            fail("the goal did not fail");
        } catch (MojoExecutionException e) {
            // With failOnError true, the goal throws a MojoExecutionException whose cause carries
            // the credential message.
            assertEquals("Parameter user specified but password was not set", e.getCause().getMessage());
        }
    }
}
