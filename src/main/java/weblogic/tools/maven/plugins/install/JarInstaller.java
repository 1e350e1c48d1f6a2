package weblogic.tools.maven.plugins.install;

import java.io.File;
import java.io.IOException;

import org.apache.maven.plugin.logging.Log;

public class JarInstaller extends BinaryInstaller {
	
    // Vanilla java arguments to run the installer
    private static final String MEM_ARGS = "-Xms1024m -Xmx1024m";
    private static final String BIN_JAVA = "bin" + File.separator + "java";
    private static final String JAVA_SUFFIX = OS_WIN ? ".exe" : "";

	public JarInstaller(File installDir, Log log) {
		super(installDir, log);
	}
	
    @Override
    public boolean proceedWithInstall(File installDir) {
        // If installDir exist and is not empty, we skip the install
        // This should prevent from overwriting the install directory inadvertently. 
        String children[] = installDir.list();
        if (children != null && children.length != 0) {   
            log.info("[install]Skipping install, directory not empty: " + 
                installDir.getAbsolutePath());
            return false;
        } 
        return true;
    }

	@Override
	public void install(File installerFile, String installCmd) throws IOException {
        // Use the default java -jar command if none is given
        if (installCmd == null) {
        	StringBuffer sb = new StringBuffer();
        	sb.append(JAVA_HOME_MACRO);
        	sb.append(File.separator + BIN_JAVA + JAVA_SUFFIX);
        	sb.append(" ");
        	sb.append(MEM_ARGS).append(" ");
        	sb.append("-jar ");
        	sb.append(INSTALLER_MACRO).append(" ");
            installCmd = sb.toString();
        }
        log.debug("Install Cmd: '" + installCmd + "'");
        super.install(installerFile, installCmd);
	}

	@Override
	public void uninstall() throws IOException {
        log.warn("The plugin cannot uninstall a jar installed installation");
	}

}
