/*
 * Runs the wlst and create-domain goals against launcher scripts in a temp copy of
 * stubs/middleware. The tests check what the goals log and throw and the files they leave behind.
 * Output from the launched process is read through RecordingLog.waitFor, because it may still be
 * logged after execute returns. Error paths go through failure, which returns the thrown message.
 */
package weblogic.tools.maven.plugins.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoFailureException;
import org.junit.Before;
import org.junit.Test;

import weblogic.tools.maven.plugins.RecordingLog;
import weblogic.tools.maven.plugins.TestFolders;

public class WlstGoalsTest {

    private File middlewareHome;
    private RecordingLog log;

    @Before
    public void copyMiddlewareHome() throws Exception {
        // A fresh copy per test keeps domains written by one test out of the next.
        middlewareHome = TestFolders.copyOfStubs("middleware");
        log = new RecordingLog();
    }

    private WLSTMojo wlst() {
        WLSTMojo mojo = new WLSTMojo();
        mojo.middlewareHome = middlewareHome.getPath();
        // failOnError true makes errors throw, which failure relies on; the tests that check
        // logging turn it off.
        mojo.failOnError = true;
        mojo.executeScriptBeforeFile = true;
        mojo.setLog(log);
        return mojo;
    }

    private File scriptFile(String line) throws Exception {
        File file = File.createTempFile("file", ".py");
        file.deleteOnExit();
        Files.write(file.toPath(), (line + "\n").getBytes("UTF-8"));
        return file;
    }

    private static String failure(AbstractMojo mojo) {
        try {
            mojo.execute();
        } catch (Exception e) {
            return e.getMessage();
        }
        fail("the goal did not fail");
        return null;
    }

    @Test
    public void wlst_runsAnInlineScript() throws Exception {
        WLSTMojo mojo = wlst();
        mojo.script = "print 'hi'";
        mojo.args = "-v";
        mojo.execute();
        // Waits until the process output holds the script text, then checks the launcher path,
        // arguments and JAVA_OPTIONS in the same kept text.
        String out = log.waitFor("print 'hi'");
        assertTrue(out.contains(middlewareHome + "/wlserver/common/bin/wlst.sh"));
        assertTrue(out.contains("arguments: -v"));
        assertTrue(out.contains("JAVA_OPTIONS: -DfailOnError=true"));
        assertTrue(out.contains("print 'hi'"));
    }

    @Test
    public void wlst_runsAFileAloneOrWithTheScriptInTheGivenOrder() throws Exception {
        File file = scriptFile("print 'from file'");
        WLSTMojo mojo = wlst();
        mojo.fileName = file.getPath();
        mojo.execute();
        assertTrue(log.waitFor("from file").contains("script file " + file.getCanonicalPath()));

        mojo.script = "print 'inline'";
        mojo.execute();
        // The inline script runs from a temp .py file whose name is matched loosely, while the
        // given file is matched exactly.
        String inline = "\\[exec\\] execfile\\('[^']*test[^']*\\.py'\\)";
        String fromFile = "\\[exec\\] execfile\\('" + Pattern.quote(file.getCanonicalPath()) + "'\\)";
        // Joined by a newline, the two patterns require the inline execfile line directly before
        // the file's.
        log.waitFor(inline + "\n" + fromFile);

        // A new log ensures the earlier run's inline-then-file lines cannot satisfy the reversed
        // pattern below.
        log = new RecordingLog();
        mojo = wlst();
        mojo.fileName = file.getPath();
        mojo.script = "print 'inline'";
        mojo.executeScriptBeforeFile = false;
        mojo.execute();
        log.waitFor(fromFile + "\n" + inline);
    }

    @Test
    public void wlst_needsAScriptOrAFile() {
        assertEquals("[wlst] Goal script and filename parameters were not set.  At least one must be configured",
                failure(wlst()));
    }

    @Test
    public void wlst_missingPropertiesFileFailsOnlyWithFailOnError() throws Exception {
        WLSTMojo mojo = wlst();
        mojo.script = "print 'hi'";
        mojo.propertiesFile = "missing.properties";
        assertEquals("The properties file does not exist: missing.properties", failure(mojo));

        mojo.failOnError = false;
        // With failOnError off, the missing file is only logged as an error, and the script still
        // runs with an empty arguments line and -DfailOnError=false.
        mojo.execute();
        String out = log.waitFor("print 'hi'");
        assertTrue(out.contains("ERROR [wlst]The properties file does not exist: missing.properties"));
        assertTrue(out.contains("arguments: \n") && out.contains("-DfailOnError=false"));

        // An existing properties file, even an empty one, is passed as -loadProperties with its
        // absolute path.
        File properties = File.createTempFile("env", ".properties");
        properties.deleteOnExit();
        mojo.propertiesFile = properties.getPath();
        mojo.execute();
        assertTrue(log.waitFor("-loadProperties").contains("arguments: -loadProperties " + properties.getAbsolutePath()));
    }

    @Test
    public void wlst_choosesTheLauncherByWlstVersion() throws Exception {
        WLSTMojo mojo = wlst();
        mojo.script = "print 'hi'";
        mojo.wlstVersion = "ORACLE_COMMON";
        mojo.execute();
        assertTrue(log.waitFor("print 'hi'").contains("oracle_common WLST stand-in"));

        mojo.wlstVersion = "wls12";
        // An unknown value throws while failOnError is on and is only logged once it is off. The
        // two messages are worded differently, and each is checked.
        assertTrue(failure(mojo).contains("Unrecognized wlstVersion value: wls12."));
        mojo.failOnError = false;
        mojo.execute();
        assertTrue(log.text().contains("ERROR [wlst]Unrecognized wlstVersion: wls12."));
    }

    @Test
    public void wlst_failsWithoutMiddlewareHomeOrLauncherOrOnANonZeroExit() throws Exception {
        WLSTMojo mojo = wlst();
        mojo.script = "print 'hi'";
        mojo.middlewareHome = new File(middlewareHome, "missing").getPath();
        assertTrue(failure(mojo).startsWith("middlewareHome value is not a valid directory"));

        // The temp directory above the copy exists but holds no launcher, so the check moves on to
        // the second message.
        mojo.middlewareHome = middlewareHome.getParent();
        assertTrue(failure(mojo).startsWith("Cannot locate WLST script: "));

        mojo = wlst();
        mojo.fileName = "missing.py";
        // A missing script file makes the launcher exit with 1, which becomes the failure message.
        assertEquals("WLST exited with value: 1", failure(mojo));
    }

    private DomainGeneratorMojo createDomain(File domainHome) {
        DomainGeneratorMojo mojo = new DomainGeneratorMojo();
        mojo.middlewareHome = middlewareHome.getPath();
        mojo.domainHome = domainHome.getPath();
        mojo.user = "weblogic";
        mojo.password = "welcome1";
        mojo.failOnDomainExists = true;
        mojo.setLog(log);
        return mojo;
    }

    @Test
    public void createDomain_runsTheDomainScript() throws Exception {
        // A sibling of the middleware copy in the same temp directory, so it does not exist yet.
        File domainHome = new File(middlewareHome.getParentFile(), "base_domain");
        createDomain(domainHome).execute();
        String out = log.waitFor("writeDomain");
        // The password is masked in at least one logged line, yet the exec'd lines below carry it
        // in full.
        assertTrue(out.contains("set('Password', '***')"));
        assertTrue(out.contains("[exec] readTemplate('" + middlewareHome + "/wlserver/common/templates/wls/wls.jar')\n"
                + "[exec] set('Name', 'base_domain')\n"
                + "[exec] cd('/Security/base_domain/User/weblogic')\n"
                + "[exec] set('Name', 'weblogic')\n"
                + "[exec] set('Password', 'welcome1')\n"
                + "[exec] writeDomain('" + domainHome + "')"));
    }

    @Test
    public void createDomain_quotesThePasswordAndShowsItToNoLogAndNoOtherUser() throws Exception {
        // Routes debug lines into info so that they are kept and can be searched.
        log = new RecordingLog() {
            @Override
            public void debug(CharSequence content) {
                info("DEBUG " + content);
            }
        };
        DomainGeneratorMojo mojo = createDomain(new File(middlewareHome.getParentFile(), "quoted_domain"));
        mojo.password = "wel'come\\1";
        mojo.execute();
        String out = log.waitFor("\\[exec\\] writeDomain");
        // The quote is escaped and the backslash doubled inside the single-quoted literal, giving
        // wel\'come\\1.
        assertTrue(out.contains("[exec] set('Password', 'wel\\'come\\\\1')\n"));
        // The slice between the debug script line and the temp file line is the script as logged.
        // It must be masked and hold no part of the password.
        String debugged = out.substring(out.indexOf("DEBUG [create-domain]script = "),
                out.indexOf("[create-domain]script temp file = "));
        assertTrue(debugged.contains("set('Password', '***')"));
        assertFalse(debugged.contains("come"));
        Matcher temp = Pattern.compile("script temp file = (\\S+)").matcher(out);
        assertTrue(temp.find());
        // The temp script holding the plain password must be readable and writable by its owner
        // only; this check needs a POSIX file system.
        assertEquals(PosixFilePermissions.fromString("rw-------"),
                Files.getPosixFilePermissions(new File(temp.group(1)).toPath()));
    }

    @Test
    public void createDomain_onAnExistingDomain() throws Exception {
        // The middleware copy already exists, so it counts as an existing domain.
        DomainGeneratorMojo mojo = createDomain(middlewareHome);
        try {
            mojo.execute();
            fail("the goal did not fail");
        } catch (MojoFailureException e) {
            assertEquals("Domain already exists at " + middlewareHome.getCanonicalPath(), e.getMessage());
        }
        mojo.failOnDomainExists = false;
        mojo.execute();
        // With failOnDomainExists off, the goal logs a skip and executes nothing.
        assertTrue(log.text().contains("Skipping domain creation"));
        assertFalse(log.text().contains("Executing"));
    }
}
