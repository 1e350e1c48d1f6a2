package weblogic.wsee.tools.logging;

import org.apache.maven.plugin.logging.Log;

/** Stand-in for the server's client generator logger: its messages go to the Maven log. */
public class MavenLogger {
    private final Log log;

    public MavenLogger(Log log) {
        this.log = log;
    }

    public void log(String message) {
        log.info(message);
    }
}
