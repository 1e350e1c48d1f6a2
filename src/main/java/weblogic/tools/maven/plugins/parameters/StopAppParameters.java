/*
 * Supplies the flags for stopping an application that constructArgs places between the credentials
 * and the common switches. -name is required. Targets are added directly, and the stop-specific
 * -graceful, -rmiGracePeriod and -ignoresessions options are added before -id.
 */
package weblogic.tools.maven.plugins.parameters;

import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;

public class StopAppParameters extends DeployerParameters {

    public StopAppParameters(Log log, FlagPrinter flagPrinter) {
        super(log, flagPrinter);
    }

    @Override
    protected void setDeployerOptions(List<Object> flags) throws MojoExecutionException {

        // When set, -adminmode is the first option, ahead of -name.
        if (adminmode) {
            flags.add("-adminmode");
        }

        // A null name throws, which aborts constructArgs before the common switches are added.
        if (name == null) {
            log.error("Needs the name of the app for stop-app");
            throw new MojoExecutionException("Needs the name of the app for stop-app");
        }
        flags.add("-name");
        flags.add(name);

        if (appversion != null) {
            flags.add("-appversion");
            flags.add(appversion);
        }

        if (planversion != null) {
            flags.add("-planversion");
            flags.add(planversion);
        }

        // Added directly rather than through setDeployerTargets, so an override of that method has
        // no effect here.
        if (targets != null) {
            flags.add("-targets");
            flags.add(targets);
        }

        if (submoduletargets != null) {
            flags.add("-submoduletargets");
            flags.add(submoduletargets);
        }

        // graceful and ignoresessions are independent switches; both can be present.
        if (graceful) {
            flags.add("-graceful");
        }

        // null or -1 omits -rmiGracePeriod; any other value is passed as its decimal string.
        if (rmiGracePeriod != null && rmiGracePeriod != -1) {
            flags.add("-rmiGracePeriod");
            flags.add(rmiGracePeriod + "");
        }

        // Added after -rmiGracePeriod.
        if (ignoresessions) {
            flags.add("-ignoresessions");
        }

        // Added last among the stop options; the common switches follow.
        if (id != null) {
            flags.add("-id");
            flags.add(id);
        }
    }
}
