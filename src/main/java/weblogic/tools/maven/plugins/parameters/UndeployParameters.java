/*
 * Builds the deployer arguments for an undeploy by appending flag and value pairs to the list
 * passed to setDeployerOptions, reading option fields inherited from DeployerParameters. The app
 * name is required, and every other option is added only when set, always in the same order.
 */
package weblogic.tools.maven.plugins.parameters;

import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;

/**
 * The undeploy command-line parameters
 *
 */
public class UndeployParameters extends DeployerParameters {

    public UndeployParameters(Log log, FlagPrinter printer) {
        super(log, printer);
    }

    /**
     * Valued options go in as pairs, the flag string followed by its value, so a value never
     * appears without its flag. Example: name "app" with graceful true yields -name, app,
     * -graceful.
     */
    protected void setDeployerOptions(List<Object> flags) throws MojoExecutionException {
        // The name check comes first, so a missing name is logged and thrown before anything is
        // added to the list.
        if (name == null) {
            log.error("Needs the name of the app for undeploy");
            throw new MojoExecutionException("Needs the name of the app for undeploy");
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

        // Boolean options add the bare flag with no value, and nothing at all when false.
        if (graceful) {
            flags.add("-graceful");
        }

        // null or -1 means no grace period was given. Any other value, zero included, is passed as a
        // decimal string.
        if (rmiGracePeriod != null && rmiGracePeriod != -1) {
            flags.add("-rmiGracePeriod");
            flags.add(rmiGracePeriod+"");
        }

        if (ignoresessions) {
            flags.add("-ignoresessions");
        }

        if (id != null) {
            flags.add("-id");
            flags.add(id);
        }
    }
}
