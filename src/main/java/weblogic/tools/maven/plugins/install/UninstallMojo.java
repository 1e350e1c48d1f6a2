package weblogic.tools.maven.plugins.install;

import java.io.File;
import java.io.IOException;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

import weblogic.tools.maven.plugins.BaseMojo;

/**
 * This is UninstallMojo for uninstalling the product from the middlewareHome.
 * A configure.sh script in the installation selects the ZIP installer for uninstalling.
 * @goal uninstall
 */
public class UninstallMojo extends BaseMojo {
	
    /**
     * @param middlewareHome
     * <middlewareHome><Location-of-installation></middlewareHome>
     *
     * @parameter property="middlewareHome"
     * @required
     */
    String middlewareHome;


    /**
     * @throws MojoExecutionException
     */
    @Override
	public void execute() throws MojoExecutionException, MojoFailureException {
		if (middlewareHome == null || "".equals(middlewareHome)) {
			throw new MojoExecutionException("The middlewareHome configuration parameter is not set");
		}

		File mwHome = new File(middlewareHome);
		
		if (!mwHome.exists() || !mwHome.isDirectory()) {
			throw new MojoExecutionException("Uninstall operation failed, Install location not valid: " + 
					middlewareHome);
		}
		
		if (mwHome.list().length == 0) {
			getLog().info("Middleware home is empty. Skipping uninstall.");
			return;
		}

		Installer.Type type = Installer.Type.BIN;

		// If there is a configure.sh script in the directory we consider this 
		// a previous Install() and use a ZIP installer to uninstall
		File configureScript = new File(mwHome, "configure.sh");
		if (configureScript.exists()) {
			type = Installer.Type.ZIP;
		}
		
	    Installer installer = Installer.getInstaller(mwHome, type, getLog());

		try {
			getLog().info("Attempting to uninstall from : " + middlewareHome);
			installer.uninstall();
		} catch (IOException e) {
			throw new MojoExecutionException("Uninstall operation failed", e);
		}
	}
}
