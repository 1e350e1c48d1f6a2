/*
 * Exercises the install goal against zip, jar and shell installers, fetched from a file path, an
 * HTTP URL or Maven coordinates. It also exercises the uninstall goal that removes a zip-based
 * install. Each test works in a fresh temporary folder and reads the goals' output from a
 * RecordingLog set as their log. Installers are built on the fly: zipInstaller() writes an archive
 * with two product folders and a configure.sh, and a jar is assembled from JarInstallerMain's own
 * class file. Failures are checked through failure(), which joins an exception's message with its
 * cause's.
 */
package weblogic.tools.maven.plugins.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.repository.RepositorySystem;
import org.codehaus.plexus.ContainerConfiguration;
import org.codehaus.plexus.DefaultContainerConfiguration;
import org.codehaus.plexus.DefaultPlexusContainer;
import org.codehaus.plexus.PlexusConstants;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import weblogic.tools.maven.plugins.RecordingLog;

public class InstallGoalsTest {

    private File folder;
    private RecordingLog log;

    @Before
    public void makeFolder() throws Exception {
        // A new folder per test keeps one test's installers and install targets apart from
        // another's.
        folder = Files.createTempDirectory("install").toFile();
        log = new RecordingLog();
    }

    /** A zip installer holding wls12120 and wls12213, whose configure.sh is given. */
    private File zipInstaller(String configure) throws Exception {
        // Every call writes the same wls.zip, overwriting the previous one; a test that calls it
        // twice uses each copy before the next is written.
        File zip = new File(folder, "wls.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Pairs of entry name and content. A null content with a trailing slash makes a directory
        // entry with no data.
        String[][] entries = { { "wls12120/readme.txt", "old" }, { "wls12213/oracle_common/", null },
                { "wls12213/wlserver/server/bin/setWLSEnv.sh", "#!/bin/sh\n" },
                { "wls12213/configure.sh", configure } };
        for (String[] entry : entries) {
            out.putNextEntry(new ZipEntry(entry[0]));
            if (entry[1] != null) {
                out.write(entry[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        out.close();
        return zip;
    }

    /**
     * Writes "$MW_HOME $1" to configured.txt in its working directory. The first test expects that
     * file in wls12213, holding that folder's absolute path followed by -silent.
     */
    private static final String CONFIGURE = "#!/bin/sh\necho \"$MW_HOME $1\" > configured.txt\n";

    private InstallMojo install(String location, String installDir) {
        InstallMojo mojo = new InstallMojo();
        mojo.artifactLocation = location;
        mojo.installDir = installDir;
        mojo.setLog(log);
        return mojo;
    }

    private UninstallMojo uninstall(File middlewareHome) {
        UninstallMojo mojo = new UninstallMojo();
        mojo.middlewareHome = middlewareHome.getPath();
        mojo.setLog(log);
        return mojo;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String failure(AbstractMojo mojo) {
        try {
            mojo.execute();
        } catch (Exception e) {
            // For a wrapped failure this gives "message: cause message", such as "Install
            // operation failed: Installer exited with code: 5"; without a cause, just the message.
            return e.getMessage() + (e.getCause() == null ? "" : ": " + e.getCause().getMessage());
        }
        fail("the goal did not fail");
        return null;
    }

    /** Whether this JVM holds a file descriptor open on the file. */
    private static boolean isOpen(File file) throws Exception {
        // Relies on Linux /proc/self/fd, whose entries are links to the files this process has
        // open. getCanonicalFile resolves each link so it can be compared with the given file.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void install_unpacksAZipAndConfiguresTheNewestProduct_thenUninstallRemovesIt() throws Exception {
        File home = new File(folder, "home");
        File zip = zipInstaller(CONFIGURE);
        install(zip.getPath(), home.getPath()).execute();
        // The goal must have closed the installer zip by the time it returns.
        assertFalse(isOpen(zip));
        File product = new File(home, "wls12213");
        // Only wls12213 is configured, with its own absolute path as MW_HOME and -silent as the
        // first argument. wls12120 is just unpacked.
        assertEquals(product.getAbsolutePath() + " -silent\n", read(new File(product, "configured.txt")));
        assertTrue(new File(home, "wls12120/readme.txt").isFile());
        // The goal must make the script executable; the zip written by zipInstaller() sets no
        // permissions on any entry.
        assertTrue(new File(product, "wlserver/server/bin/setWLSEnv.sh").canExecute());

        uninstall(product).execute();
        assertFalse(product.exists());
    }

    /** The class a jar installer made by the test runs: it marks the folder it runs in. */
    public static class JarInstallerMain {
        public static void main(String[] args) throws Exception {
            new File("installed-by-jar").createNewFile();
        }
    }

    @Test
    public void install_runsAJarWithTheDefaultCommandAndABinWithItsCommand() throws Exception {
        File jar = new File(folder, "installer.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, JarInstallerMain.class.getName());
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest);
        // The nested class's name contains a $, as in
        // weblogic.tools.maven.plugins.install.InstallGoalsTest$JarInstallerMain. It becomes
        // weblogic/tools/maven/plugins/install/InstallGoalsTest$JarInstallerMain.class, the path
        // of its compiled file on the test classpath.
        String entry = JarInstallerMain.class.getName().replace('.', '/') + ".class";
        out.putNextEntry(new ZipEntry(entry));
        // Copies only this one class file, which is all the jar's main class needs.
        InputStream in = getClass().getClassLoader().getResourceAsStream(entry);
        byte[] buf = new byte[8192];
        for (int r; (r = in.read(buf)) != -1;) {
            out.write(buf, 0, r);
        }
        in.close();
        out.close();
        File jarHome = new File(folder, "jar-home");
        install(jar.getPath(), jarHome.getPath()).execute();
        assertTrue(new File(jarHome, "installed-by-jar").exists());

        File bin = new File(folder, "installer.bin");
        Files.write(bin.toPath(), "echo \"$1\" > java-home.txt\n".getBytes(StandardCharsets.UTF_8));
        File binHome = new File(folder, "bin-home");
        InstallMojo mojo = install(bin.getPath(), binHome.getPath());
        // The placeholders stand for the installer's path and, as the assertion shows, this JVM's
        // java.home.
        mojo.installCommand = "sh @INSTALLER_FILE@ @JAVA_HOME@";
        mojo.execute();
        assertEquals(System.getProperty("java.home") + "\n", read(new File(binHome, "java-home.txt")));
    }

    @Test
    public void install_fetchesTheInstallerFromAUrlOrFromCoordinates() throws Exception {
        final byte[] zip = Files.readAllBytes(zipInstaller(CONFIGURE).toPath());
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/downloads/wls-url.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
        try {
            File home = new File(folder, "url-home");
            install("http://localhost:" + server.getAddress().getPort() + "/downloads/wls-url.zip",
                    home.getPath()).execute();
            assertTrue(new File(home, "wls12213/configured.txt").isFile());
        } finally {
            // Stopped in finally so a failing install does not leave the port bound.
            server.stop(0);
        }

        File repository = new File(folder, "repository");
        // Maven's layout for group test.wls, artifact wls, version 12.2.1, classifier generic and
        // type zip: dots in the group become folders, then
        // artifact/version/artifact-version-classifier.type.
        File inRepository = new File(repository, "test/wls/wls/12.2.1/wls-12.2.1-generic.zip");
        inRepository.getParentFile().mkdirs();
        Files.write(inRepository.toPath(), zip);
        // Index scanning with autowiring lets the container build a RepositorySystem from the
        // components indexed on the classpath.
        ContainerConfiguration configuration = new DefaultContainerConfiguration()
                .setClassPathScanning(PlexusConstants.SCANNING_INDEX).setAutoWiring(true);
        DefaultPlexusContainer container = new DefaultPlexusContainer(configuration);
        try {
            File home = new File(folder, "repo-home");
            // The coordinates read group:artifact:type:classifier:version.
            InstallMojo mojo = install("test.wls:wls:zip:generic:12.2.1", home.getPath());
            mojo.repositorySystem = container.lookup(RepositorySystem.class);
            mojo.localRepository = mojo.repositorySystem.createLocalRepository(repository);
            // With no remote repositories, the artifact must resolve from the local folder filled
            // above.
            mojo.remoteRepositories = Collections.emptyList();
            mojo.execute();
            assertTrue(new File(home, "wls12213/configured.txt").isFile());
        } finally {
            container.dispose();
        }

        // Three-part coordinates carry no packaging type and are refused with this message.
        assertEquals("Attempt to download artifact (test.wls:wls:12.2.1) from maven repositories failed: "
                + "Maven artifact identified must include packaging type",
                failure(install("test.wls:wls:12.2.1", new File(folder, "none").getPath())));
    }

    @Test
    public void install_skipsANonEmptyTargetAndFailsOnAFailingConfigureOrInstaller() throws Exception {
        File home = new File(folder, "home");
        // A non-empty install folder makes the goal log a skip and unpack nothing, not even the
        // absent wls12213.
        new File(home, "wls12120").mkdirs();
        new File(home, "wls12120/in-use.txt").createNewFile();
        install(zipInstaller(CONFIGURE).getPath(), home.getPath()).execute();
        assertTrue(log.text().contains("Skipping install, directory not empty"));
        assertFalse(new File(home, "wls12213").exists());

        // A configure script that exits with 3 fails the goal, and the cause reports that code.
        assertEquals("Install operation failed: Configure script exited with value: 3",
                failure(install(zipInstaller("#!/bin/sh\nexit 3\n").getPath(), new File(folder, "home2").getPath())));

        File bin = new File(folder, "failing.bin");
        Files.write(bin.toPath(), "exit 5\n".getBytes(StandardCharsets.UTF_8));
        InstallMojo mojo = install(bin.getPath(), new File(folder, "bin-home").getPath());
        mojo.installCommand = "sh @INSTALLER_FILE@";
        assertEquals("Install operation failed: Installer exited with code: 5", failure(mojo));
    }

    @Test
    public void uninstall_removesOnlyAZipInstall() throws Exception {
        File notAnInstall = new File(folder, "not-an-install");
        notAnInstall.mkdirs();
        // A folder holding only configure.sh is refused, and its file is left in place.
        new File(notAnInstall, "configure.sh").createNewFile();
        assertEquals("Uninstall operation failed: Not a valid WLS install", failure(uninstall(notAnInstall)));
        assertTrue(new File(notAnInstall, "configure.sh").exists());

        File empty = new File(folder, "empty");
        empty.mkdirs();
        // An empty folder only logs a skip.
        uninstall(empty).execute();
        assertTrue(log.text().contains("Middleware home is empty. Skipping uninstall."));

        File binInstall = new File(folder, "bin-install");
        // A folder with oracle_common but no configure.sh is left as it is, without an error.
        new File(binInstall, "oracle_common").mkdirs();
        uninstall(binInstall).execute();
        assertTrue(new File(binInstall, "oracle_common").exists());
    }
}
