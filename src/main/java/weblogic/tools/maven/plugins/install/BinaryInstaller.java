package weblogic.tools.maven.plugins.install;

import java.io.File;
import java.io.IOException;

import org.apache.maven.plugin.logging.Log;

import weblogic.tools.maven.plugins.utils.ProcessHandler;

/**
 * Implements Installer for executing a binary install process
 * through an install command.
 * 
 */
public class BinaryInstaller extends Installer {
	
    protected static final String INSTALLER_MACRO = "@INSTALLER_FILE@";
    protected static final String JAVA_HOME_MACRO = "@JAVA_HOME@";

    /**
     * Standard Constructor
     * 
     * @param installHome
     * @param log
     */
	public BinaryInstaller(File installHome, Log log) {
		super(installHome, log);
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
	public void install(File installer, String installCmd) throws IOException {
		
        if (installCmd == null || "".equals(installCmd)) {
            throw new IOException("Cannot install: install-command not defined");
        }
        
        installCmd = installCmd.replace(INSTALLER_MACRO, installer.getAbsolutePath());
        installCmd = installCmd.replace(JAVA_HOME_MACRO, System.getProperty("java.home"));
        
        ProcessHandler procHandler;
        
        File installCmdFile = new File(installCmd);
        if (installCmdFile.exists()) {
            // pass as a single element + skip findCmd 
            // to handle case when file path contains spaces 
        	procHandler = new ProcessHandler(new String[] { installCmd }, installHome);
        } else {
            int idx = findCmd(installCmd);
            if (idx == -1) {
            	procHandler = new ProcessHandler(installCmd.split("\\s"), installHome);
            } else {
	            String exe = installCmd.substring(0, idx);
	            String args[] = installCmd.substring(idx + 1).split("\\s");
	            String[] cmd = new String[args.length + 1];
	            cmd[0] = exe;
	            System.arraycopy(args, 0, cmd, 1, args.length);
	
	            if (log.isDebugEnabled()) {
	                for (String s : cmd) {
	                    log.debug("Exec - " + s);
	                }
	            }
	            procHandler = new ProcessHandler(cmd, installHome);
            }
        }
        
        procHandler.setMavenLog(log);
        procHandler.registerWaitHandler(new ProcessHandler.WaitHandler() {
			@Override
			public boolean isWaitComplete() { return false; }
			
			@Override
			public boolean processTimeout(Process process) { return false;}
			
			@Override
			public void processExit(Process process) { /* Noop */ }
		});
        
        if (log.isInfoEnabled()) {
            log.info("Executing:  " + procHandler);
        }
        procHandler.exec();
        int exit = procHandler.getStatusCode();
        if (log.isInfoEnabled()) {
            log.info("Installer exited with code: " + exit);
        }
        if (exit != 0) {
            throw new IOException("Installer exited with code: " + exit);
        }
		
	}
	
    /**
     * Find the end of the executable part of a command line whose path may contain spaces.
     * 
     * @param installCmd
     * @return index of the space following an existing executable, or -1 if none
     */
	public static int findCmd(String installCmd) {
        int beginIdx = 0;
        // Loop through spaces in String looking for existing file
        do {
            int idx = installCmd.indexOf(' ', beginIdx);
            if (idx == -1) {
                return -1;
            }
            String executable = installCmd.substring(0, idx);
            File f = new File(executable);
            if (f.exists()) {
                return idx;
            } 
            beginIdx = idx + 1;
        } while (beginIdx < installCmd.length());
        
        return -1;
    }

	@Override
	public void uninstall() throws IOException {
        log.warn("The plugin cannot uninstall a binary installed installation");
	}
	
}
