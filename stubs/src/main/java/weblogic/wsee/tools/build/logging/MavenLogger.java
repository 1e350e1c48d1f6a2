package weblogic.wsee.tools.build.logging;

import org.apache.maven.plugin.logging.Log;
import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;

/** Stand-in for the server's build logger: an Ant project whose messages go to the Maven log. */
public class MavenLogger extends Project {

    public MavenLogger(final Log log) {
        addBuildListener(new DefaultLogger() {
            @Override
            public void messageLogged(BuildEvent event) {
                if (event.getPriority() <= Project.MSG_WARN) {
                    log.warn(event.getMessage());
                } else if (event.getPriority() == Project.MSG_INFO) {
                    log.info(event.getMessage());
                } else {
                    log.debug(event.getMessage());
                }
            }
        });
    }
}
