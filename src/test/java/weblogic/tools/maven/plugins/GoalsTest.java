/*
 * Checks the plugin's goal list in two places: the help goal's output, captured from System.out,
 * and the generated plugin descriptor, scanned with a regular expression. Both must match GOALS
 * exactly, and the descriptor check also asserts per-goal settings.
 */
package weblogic.tools.maven.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class GoalsTest {

    /**
     * Alphabetical, the order help is expected to print. The descriptor check compares as sets, so
     * order does not matter there.
     */
    private static final List<String> GOALS = Arrays.asList("appc", "create-domain", "deploy",
            "distribute-app", "help", "install", "list-apps", "redeploy", "start-app", "start-server",
            "stop-app", "stop-server", "undeploy", "uninstall", "update-app", "version", "wlst",
            "ws-clientgen", "ws-jwsc", "ws-wsdlc");

    @Test
    public void helpPrintsEveryGoal() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream original = System.out;
        // Autoflush puts each printed line in the buffer.
        System.setOut(new PrintStream(out, true));
        try {
            new HelpMojo().execute();
        } finally {
            // Restored in finally so that a throwing execute cannot leave later tests writing into
            // the buffer.
            System.setOut(original);
        }
        // trim drops the trailing newline so no empty last line appears, and \R splits on any line
        // break, including Windows ones.
        List<String> lines = Arrays.asList(out.toString().trim().split("\\R"));
        // The first line is skipped as a heading above the goal names.
        assertEquals(GOALS, lines.subList(1, lines.size()));
    }

    @Test
    public void descriptorHoldsEveryGoalUnderItsName() throws Exception {
        // Read from the build output, so the descriptor must already be generated when this test
        // runs.
        String descriptor = new String(Files.readAllBytes(
                new File("target/classes/META-INF/maven/plugin.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(descriptor.contains("<goalPrefix>weblogic</goalPrefix>"));
        // Reluctant groups with DOTALL match one mojo element at a time across lines and capture
        // its first goal element.
        Matcher mojo = Pattern.compile("<mojo>.*?<goal>(.*?)</goal>.*?</mojo>", Pattern.DOTALL).matcher(descriptor);
        Set<String> found = new TreeSet<String>();
        while (mojo.find()) {
            found.add(mojo.group(1));
            // The goals that read the project's artifacts need them resolved, or that set is empty.
            if (Arrays.asList("appc", "ws-clientgen", "ws-jwsc", "ws-wsdlc").contains(mojo.group(1))) {
                assertTrue(mojo.group(1), mojo.group().contains(
                        "<requiresDependencyResolution>compile</requiresDependencyResolution>"));
            }
            // ws-wsdlc aborts on a reported error unless the user turns that off.
            if (mojo.group(1).equals("ws-wsdlc")) {
                assertTrue(mojo.group().contains("<failOnError implementation=\"boolean\" default-value=\"true\">"));
            }
            // appc runs in Maven's JVM, so by default it must not end it with System.exit.
            if (mojo.group(1).equals("appc")) {
                assertTrue(mojo.group().contains("<noexit implementation=\"boolean\" default-value=\"true\">"));
            }
            // The application's name reaches -name alone, not -id as well.
            if (Arrays.asList("deploy", "distribute-app").contains(mojo.group(1))) {
                assertTrue(mojo.group(1), mojo.group().contains("<id implementation=\"java.lang.String\">${weblogic.deploy.id}</id>"));
            }
        }
        assertEquals(new TreeSet<String>(GOALS), found);
    }
}
