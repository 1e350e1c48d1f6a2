package weblogic.tools.maven.plugins;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.maven.plugin.logging.SystemStreamLog;

/**
 * A Maven log that also keeps its info and error lines, for tests to read.
 */
public class RecordingLog extends SystemStreamLog {

    private final List<String> lines = new ArrayList<String>();

    @Override
    public void info(CharSequence content) {
        keep(content);
        super.info(content);
    }

    @Override
    public void error(CharSequence content) {
        keep("ERROR " + content);
        super.error(content);
    }

    private synchronized void keep(CharSequence content) {
        lines.add(content.toString());
    }

    public synchronized String text() {
        return String.join("\n", lines);
    }

    /**
     * The kept lines once the regular expression is found in them, waiting for lines a child
     * process's drainer still has to log; fails when they don't come.
     */
    public String waitFor(String regex) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex);
        for (int i = 0; i < 100; i++) {
            if (pattern.matcher(text()).find()) {
                return text();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not logged: " + regex + "\n" + text());
    }
}
