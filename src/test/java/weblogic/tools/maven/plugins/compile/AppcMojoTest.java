/*
 * Runs the appc goal on a project with two dependencies and checks the argument array that
 * appc.lastArgs holds afterward.
 */
package weblogic.tools.maven.plugins.compile;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

import weblogic.appc;
import weblogic.tools.maven.plugins.TestProjects;

public class AppcMojoTest {

    private static AppcMojo appc() {
        AppcMojo mojo = new AppcMojo();
        // This project's artifacts supply the expected -classpath value, TestProjects.CLASSPATH.
        mojo.project = TestProjects.withTwoDependencies();
        mojo.source = "app.ear";
        return mojo;
    }

    @Test
    public void appc_passesFlagsValuesClasspathAndSource() throws Exception {
        AppcMojo mojo = appc();
        mojo.debug = true;
        mojo.nowarn = true;
        mojo.destdir = "out";
        mojo.manifest = new File("MANIFEST.MF");
        mojo.execute();
        // The source app.ear is expected as an absolute path, after the flags and the classpath.
        assertEquals(Arrays.asList("-debug", "-destdir", "out", "-manifest", "MANIFEST.MF", "-nowarn",
                "-classpath", TestProjects.CLASSPATH, new File("app.ear").getAbsolutePath()),
                Arrays.asList(appc.lastArgs));

        mojo.classpath = "extra.jar";
        mojo.serverClasspath = "server.jar";
        mojo.execute();
        // Indices 6 to 9 follow the six flag entries of the first run. -serverClasspath comes
        // after -nowarn, and the configured classpath precedes the artifacts'.
        assertEquals(Arrays.asList("-serverClasspath", "server.jar", "-classpath",
                "extra.jar" + File.pathSeparator + TestProjects.CLASSPATH),
                Arrays.asList(appc.lastArgs).subList(6, 10));
    }

    @Test
    public void appc_passesNoexitAndMaxfilesOnlyWhenSet() throws Exception {
        AppcMojo mojo = appc();
        mojo.execute();
        // With nothing set no flag appears, so noexit is not on when the mojo is built directly.
        assertEquals(Arrays.asList("-classpath", TestProjects.CLASSPATH, new File("app.ear").getAbsolutePath()),
                Arrays.asList(appc.lastArgs));

        mojo.noexit = true;
        mojo.maxfiles = 5;
        mojo.execute();
        // -maxfiles precedes -noexit, and the value 5 is passed as its own string.
        assertEquals(Arrays.asList("-maxfiles", "5", "-noexit"), Arrays.asList(appc.lastArgs).subList(0, 3));
    }
}
