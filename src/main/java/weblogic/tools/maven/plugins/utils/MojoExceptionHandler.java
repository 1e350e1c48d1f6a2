package weblogic.tools.maven.plugins.utils;

import org.apache.maven.plugin.MojoExecutionException;

/**
 * Decides what a failed goal does: with failOnError the build fails with the cause; otherwise the
 * error is reported, with its stack trace when verbose, and the goal ends without failing the
 * build.
 */
public class MojoExceptionHandler {

    public void handleExecutionException(Exception e, boolean failOnError, boolean verbose)
            throws MojoExecutionException {
        if (failOnError) {
            throw new MojoExecutionException(e.getMessage(), e);
        }
        System.err.println("[ERROR] " + e.getMessage() + " (failOnError is false, the build goes on)");
        if (verbose) {
            e.printStackTrace();
        }
    }
}
