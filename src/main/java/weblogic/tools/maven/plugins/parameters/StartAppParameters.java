/*
 * Supplies the flags for starting an application that constructArgs places between the credentials
 * and the common switches. -name is required. -targets is added directly instead of through
 * setDeployerTargets, and no source or plan is added.
 */
package weblogic.tools.maven.plugins.parameters;

import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;

public class StartAppParameters extends DeployerParameters {

    public StartAppParameters(Log log, FlagPrinter flagPrinter) {
        super(log, flagPrinter);
    }

    @Override
    protected void setDeployerOptions(List<Object> flags) throws MojoExecutionException {

        // When set, -adminmode is the first option, ahead of -name.
        if (adminmode) {
            flags.add("-adminmode");
        }

        // A null name throws, which aborts constructArgs.
        if (name == null) {
            log.error("Needs the name of the app for start-app");
            throw new MojoExecutionException("Needs the name of the app for start-app");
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

        if (targets != null) {
            flags.add("-targets");
            flags.add(targets);
        }

        if (submoduletargets != null) {
            flags.add("-submoduletargets");
            flags.add(submoduletargets);
        }

        // The Integer is added unconverted; constructArgs applies toString. Any non-null value
        // produces the flag, so -1 becomes "-1".
        if (retiretimeout != null) {
            flags.add("-retiretimeout");
            flags.add(retiretimeout);
        }

        // Added last among the start options.
        if (id != null) {
            flags.add("-id");
            flags.add(id);
        }
    }
}
