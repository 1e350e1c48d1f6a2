/*
 * Builds the deployer arguments for updating a deployed app by appending flag and value pairs to
 * the list passed to setDeployerOptions, using fields inherited from DeployerParameters. Compared
 * with the undeploy arguments it adds -plan, -source and -upload and has no -ignoresessions.
 */
package weblogic.tools.maven.plugins.parameters;

import java.io.File;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;

public class UpdateAppParameters extends DeployerParameters {
    public UpdateAppParameters(Log log, FlagPrinter printer) {
        super(log, printer);
    }

    protected void setDeployerOptions(List<Object> flags) throws MojoExecutionException {
        // A plan path is passed as an absolute path, so a relative value such as plan.xml is
        // resolved against the JVM's current directory before it goes into the list.
        if (isSet(plan)) {
            flags.add("-plan");

            File planFile = new File(plan);
            flags.add(planFile.getAbsolutePath());
        }

        // The name is checked after -plan, so when it is missing the -plan pair may already be in
        // the list when the exception is thrown.
        if (name == null) {
            log.error("Needs the name of the app for update");
            throw new MojoExecutionException("Needs the name of the app for update");
        }
        flags.add("-name");
        flags.add(name);

        if (source != null) {
            flags.add("-source");
            flags.add(source);
        }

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

        if (graceful) {
            flags.add("-graceful");
        }

        // null or -1 means no grace period was given. Zero and every other value are passed on.
        if (rmiGracePeriod != null && rmiGracePeriod != -1) {
            flags.add("-rmiGracePeriod");
            flags.add(rmiGracePeriod+"");
        }

        // -upload is a bare flag with no value.
        if (upload) {
            flags.add("-upload");
        }

        if (id != null) {
            flags.add("-id");
            flags.add(id);
        }

    }
}
