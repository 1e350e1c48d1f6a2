/*
 * Supplies the distribute-specific flags that constructArgs places between the credentials and the
 * common switches. The flag sequence is the same as DeployParameters, so the two produce identical
 * options for identical fields and differ only in the action they run with.
 */
package weblogic.tools.maven.plugins.parameters;

import java.io.File;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;

/**
 * Parameters for the Distribute mojo
 */
public class DistributeParameters extends DeployerParameters {

    public DistributeParameters(Log log, FlagPrinter flagPrinter) {
        super(log, flagPrinter);
    }

    /**
     * Same flag order as DeployParameters: -name, -source, -plan, targets, then optional switches.
     * Source is required through the default setDeployerSource. A retiretimeout that is null or -1
     * leaves that flag out.
     */
    @Override
    protected void setDeployerOptions(List<Object> flags) throws MojoExecutionException {

        // Optional; when null, -name is left out rather than reported.
        if (name != null) {
            flags.add("-name");
            flags.add(name);
        }

        // Uses the inherited default, so a null source throws and aborts the argument build.
        setDeployerSource(flags);

        if (isSet(plan)) {
            flags.add("-plan");
            // A relative plan path resolves against the JVM's working directory.
            File planFile = new File(plan);
            flags.add(planFile.getAbsolutePath());
        }

        setDeployerTargets(flags);

        if (submoduletargets != null) {
            flags.add("-submoduletargets");
            flags.add(submoduletargets);
        }

        // The staging switches are added independently of one another; no combination is rejected
        // here.
        if (external_stage) {
            flags.add("-external_stage");
        }

        if (stage) {
            flags.add("-stage");
        }

        if (nostage) {
            flags.add("-nostage");
        }

        if (upload) {
            flags.add("-upload");
        }

        if (retiretimeout != null && retiretimeout != -1) {
            flags.add("-retiretimeout");
            flags.add(retiretimeout + "");
        }

        if (library) {
            flags.add("-library");
        }

        // These are added whenever non-null, even when library is false.
        if (libSpecVer != null) {
            flags.add("-libspecver");
            flags.add(libSpecVer);
        }

        if (libImplVer != null) {
            flags.add("-libimplver");
            flags.add(libImplVer);
        }

        if (securityModel != null) {
            flags.add("-securityModel");
            flags.add(securityModel);
        }

        if (enableSecurityValidation) {
            flags.add("-enableSecurityValidation");
        }

        // Added last among the distribute options; the common switches follow it.
        if (id != null) {
            flags.add("-id");
            flags.add(id);
        }
    }
}
