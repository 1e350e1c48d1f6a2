/*
 * Installs the product from a zip archive in three steps that share the inherited installHome and
 * log. proceedWithInstall first decides whether to go ahead by looking at a fixed wls12120
 * directory under the given directory. install then unpacks the archive into installHome, picks
 * the highest-numbered wlsNNN directory inside it and runs that directory's configure script
 * through a shell. uninstall deletes installHome, but only when it contains an oracle_common
 * directory. A failing configure script or an invalid install surfaces as an IOException.
 */
package weblogic.tools.maven.plugins.install;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.maven.plugin.logging.Log;

import weblogic.tools.maven.plugins.BaseMojo;
import weblogic.tools.maven.plugins.control.RunScriptMojo;
import weblogic.tools.maven.plugins.utils.ProcessHandler;

@SuppressWarnings({ "JavaDoc" })
public class ZipInstaller extends Installer {

    // matches() must cover the whole entry name, so "wls12120" matches with group 1 = "12120",
    // while "wls12120.zip" and "oracle_common" do not.
    private static final Pattern TYPE_PATTERN = Pattern.compile("^wls(\\d+)");

    // Used only by proceedWithInstall; install finds its product directory by scanning instead of
    // using this fixed name.
    private static final String INSTALLER_MWHOME_SUBDIR = "wls12120";

    /** We will use this dir as a check to see if the installHome holds a valid install */
    private static final String VALID_INSTALL_DIR = "oracle_common";

    // installHome is both the unpack target for install and the tree that uninstall deletes.
    public ZipInstaller(File installHome, Log log) {
        super(installHome, log);
    }

    @Override
    public boolean proceedWithInstall(File installDir) {

        boolean proceed = false;
        String mwHome = BaseMojo.fixPath(installDir.getAbsolutePath()
                + SEP + INSTALLER_MWHOME_SUBDIR);
        File mwHomeDir = new File(mwHome);

        if (mwHomeDir.exists()) {
            if (mwHomeDir.isDirectory()) {
                String[] list = mwHomeDir.list();
                // A null listing, which File.list returns on an I/O error, is treated like an
                // empty directory, so the install goes ahead.
                if (list == null || list.length == 0) {
                    proceed = true;
                } else {
                    log.info("[install]Skipping install, directory not empty: " + mwHomeDir.getAbsolutePath());
                }
            } else {
                log.warn("[install]middlewareHome location is not a directory: " + mwHomeDir.getAbsolutePath());
            }
        } else {
            proceed = true;
        }

        return proceed;
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void install(File installer, String installCmd) throws IOException {

        log.info("Installing the product, this may take some time.");

        // unpack the installer into installHome
        extractZip(installer, installHome);

        log.info("[install]installHome = " + installHome.getAbsolutePath());

        // If no wlsNNN entry exists, this is installHome/wls0. The configure script is then not
        // found, so install only logs and returns.
        File mwHome = getLatestProductFromMWHomeBase(installHome);
        log.info("[install]middlewareHome = " + mwHome.getAbsolutePath());

        execConfigureScript(mwHome);
    }

    @Override
    public void uninstall() throws IOException {
        log.debug("[uninstall]installHome = " + installHome.getAbsolutePath());

        File f = new File(installHome, VALID_INSTALL_DIR);

        if (f.exists() && f.isDirectory()) {
            boolean removed = remove(installHome);
            if (!removed) {
                log.warn("[uninstall]Uninstall failed to remove all of the files");
            }
        } else {
            throw new IOException("Not a valid WLS install");
        }
    }

    // Runs the configure script inside mwHome and throws IOException on a non-zero exit code. A
    // missing script is only logged, not treated as an error.
    private void execConfigureScript(File mwHome) throws IOException {
        // Only the first two entries of the interpreter array are used; the whole command is
        // passed to them as a third, single string.
        String[] interpreter = RunScriptMojo.getShellInterpretorCmd();
        File configureFile = new File(mwHome, OS_WIN ? "configure.cmd" : "configure.sh");

        if (!configureFile.exists()) {
            log.info("configure script cannot be located - " + configureFile);
            return;
        }

        // The script runs as one command string handed to the shell interpreter. On non-Windows it
        // is first made executable; when it succeeds, every .sh file under mwHome then gets user
        // and group execute bits, so the exit code is the script's own when it fails.
        String[] cmd;
        if (OS_WIN) {
            cmd = new String[] {
                    interpreter[0],
                    interpreter[1],
                    "configure.cmd -silent"
            };
        } else {
            cmd = new String[] {
                    interpreter[0],
                    interpreter[1],
                    "chmod u+x,g+x ./configure.sh; ./configure.sh -silent && find . -name \"*.sh\" -exec chmod u+x,g+x {} \\;"
            };
        }

        // mwHome is passed with the command; the relative ./configure.sh and "find ." in the
        // command string resolve against it.
        ProcessHandler procHandler = new ProcessHandler(cmd, mwHome);
        procHandler.setMavenLog(log);
        // An existing JAVA_HOME is kept; otherwise the running JVM's java.home is used. MW_HOME on
        // the next line is always set to mwHome.
        procHandler.setEnvIfNotSet("JAVA_HOME", System.getProperty("java.home"));
        procHandler.setEnv("MW_HOME", mwHome.getAbsolutePath());
        // The handler answers false to both isWaitComplete and processTimeout and does nothing on
        // exit; how ProcessHandler acts on those answers is defined there.
        procHandler.registerWaitHandler(new ProcessHandler.WaitHandler() {
            @Override
            public boolean isWaitComplete() {
                return false;
            }
            @Override
            public boolean processTimeout(Process process) {
                return false;
            }
            @Override
            public void processExit(Process process) {
            }
        });
        log.info("Executing: " + procHandler);
        procHandler.exec();
        // Read after exec returns; any value other than 0 fails the install even though extraction
        // already happened.
        int exit = procHandler.getStatusCode();
        log.info("[configure script] exit code: " + exit);
        if (exit != 0) {
            throw new IOException("Configure script exited with value: " + exit);
        }
    }

    /**
     * Get the latest version of the product from inside the mwHome directory structure
     * @param mwHome the parent dir of the wlsNNNNN directories
     * @return the File corresponding to the latest wls dir
     */
    static File getLatestProductFromMWHomeBase(File mwHome) {

        // Starts at 0, so when no entry matches, the result names wls0.
        int maxVersionNumber = 0;

        for (int i = 0; i < mwHome.list().length; i++) {
            Matcher matcher = TYPE_PATTERN.matcher(mwHome.list()[i]);

            // Versions compare as integers, not as text: entries wls9, wls12120 and wls12213 give
            // 12213.
            if (matcher.matches()) {
                int candidateVersionNumber = Integer.parseInt(matcher.group(1));
                if (maxVersionNumber < candidateVersionNumber) {
                    maxVersionNumber = candidateVersionNumber;
                }
            }
        }

        // The path is rebuilt from the parsed number, so it is mwHome plus a separator plus "wls"
        // and the digits.
        return new File(mwHome + File.separator + "wls" + maxVersionNumber);
    }
}
