package weblogic.tools.maven.plugins.parameters;

import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;

/**
 * Parameters for the App List mojo
 */
public class ListAppsParameters extends DeployerParameters {

    public ListAppsParameters(Log log, FlagPrinter flagPrinter) {
        super(log, flagPrinter);
    }

    /**
     * Listing adds no options of its own; only the shared credentials, action and common flags are
     * sent.
     */
    @Override
    protected void setDeployerOptions(List<Object> flags) throws MojoExecutionException {
        // Nothing to do here
    }
}
