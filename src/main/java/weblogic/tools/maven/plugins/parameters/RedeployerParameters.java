/*
 * Supplies the redeploy flags that constructArgs places between the credentials and the common
 * switches. It follows the deploy flag order, then appends -graceful, -rmiGracePeriod and the
 * -delete_files list. It overrides setDeployerSource so that source is optional and passed through
 * without tilde expansion or fixPath.
 */
package weblogic.tools.maven.plugins.parameters;

import java.io.File;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;

/**
 * Parameters for the Redeploy mojo
 */
public class RedeployerParameters extends DeployerParameters {

    public RedeployerParameters(Log log, FlagPrinter flagPrinter) {
        super(log, flagPrinter);
    }

    /**
     * Like deploy, but it also adds -graceful, -rmiGracePeriod and -delete_files. Source is
     * optional. An rmiGracePeriod that is null or -1 omits that flag.
     */
    @Override
    protected void setDeployerOptions(List<Object> flags) throws MojoExecutionException {

        // Optional, as in deploy.
        if (name != null) {
            flags.add("-name");
            flags.add(name);
        }

        // This calls the override below, not the inherited check, so a null source adds nothing
        // and raises no error.
        setDeployerSource(flags);

        if (isSet(plan)) {
            flags.add("-plan");
            // A relative plan path resolves against the JVM's working directory, as in deploy.
            File planFile = new File(plan);
            flags.add(planFile.getAbsolutePath());
        }

        setDeployerTargets(flags);

        if (submoduletargets != null) {
            flags.add("-submoduletargets");
            flags.add(submoduletargets);
        }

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

        // A value of null or -1 leaves the flag out; any other value is passed as its decimal
        // string.
        if (retiretimeout != null && retiretimeout != -1) {
            flags.add("-retiretimeout");
            flags.add(retiretimeout + "");
        }

        if (library) {
            flags.add("-library");
        }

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

        if (id != null) {
            flags.add("-id");
            flags.add(id);
        }

        // These redeploy-only options come after -id.
        if (graceful) {
            flags.add("-graceful");
        }

        if (rmiGracePeriod != null && rmiGracePeriod != -1) {
            flags.add("-rmiGracePeriod");
            flags.add(rmiGracePeriod + "");
        }

        // Each entry becomes its own argument after -delete_files: ["a.jsp", "b.html"] adds
        // -delete_files a.jsp b.html. A null or empty list adds nothing.
        List<String> delFiles = getDeleteFiles();
        if (delFiles != null && delFiles.size() > 0) {
            flags.add("-delete_files");
            for (String f : delFiles) {
                flags.add(f);
            }
        }
    }

    /**
     * Unlike the inherited version, a ~ is not expanded and fixPath is not applied; the string is
     * added exactly as configured.
     */
    @Override
    protected void setDeployerSource(List<Object> flags) throws MojoExecutionException {
        // Source is optional here because Weblogic redeploy supports no source file
        if (source != null) {
            flags.add("-source");
            flags.add(source);
        }
    }

}
