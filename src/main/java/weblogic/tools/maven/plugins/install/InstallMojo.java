package weblogic.tools.maven.plugins.install;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Set;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.repository.ArtifactRepository;
import org.apache.maven.artifact.resolver.ArtifactResolutionRequest;
import org.apache.maven.artifact.resolver.ArtifactResolutionResult;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.repository.RepositorySystem;

import weblogic.tools.maven.plugins.BaseMojo;

/**
 * This is InstallMojo which installs the product from an installer artifact
 *
 * @goal install
 */
public class InstallMojo extends BaseMojo {

    /**
     * @param artifactLocation
     * <artifactLocation><location_of_artifact></artifactLocation>
     *
     * The location on which the install artifact is obtained.
     * This can be a local file, a remote URL (http or https), or a Maven
     * artifact hash in format groupId:artifactId:packaging[:classifier]:version
     * If a Maven artifact hash reference is provided, it must be available
     * to the maven repository.
     *
     * @parameter property="artifactLocation"
     */
    String artifactLocation;

    /**
     * @param installDir
     * <installDir><location_of_WebLogic></installDir>
     *
     * The location on which the software will be installed
     *
     * @parameter property="installDir"
     */
    String installDir;

    /**
     * A null value is used internally to specify the default use case.
     * @param installCommand
     * <user-sets-value-here>
     * Needs to handle spaces cases
     * Example: @JAVA_HOME@/bin/java -jar @INSTALLER_FILE@
     * Inserts @INSTALLER_FILE@ macro for path to installer file
     *
     * @parameter property="installCommand"
     */
    String installCommand;

    /**
     * Maven's repository system, which resolves an installer given as coordinates.
     *
     * @component
     */
    protected RepositorySystem repositorySystem;


    /**
     *  Default local repository to use to resolve dependencies.
     *
     * @parameter expression="${localRepository}"
     * @readonly
     */
    ArtifactRepository localRepository;

    /**
     * Remote repositories which will be searched for the artifact.
     *
     * @parameter expression="${project.remoteArtifactRepositories}"
     * @readonly
     */
    List remoteRepositories;

    /**
     * @throws MojoExecutionException
     */
    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {

        if(installDir == null || "".equals(installDir)) {
            throw new MojoExecutionException("The installDir parameter is not set");
        } else {
        	installDir = fixPath(installDir);
        }

        if(artifactLocation == null || "".equals(artifactLocation)) {
            throw new MojoExecutionException("The artifactLocation parameter is not set");
        }

        getLog().debug("installDir: " + installDir);
        getLog().debug("artifactLocation: " + artifactLocation);

        getLog().info("Installing " + artifactLocation + " into the location: " + installDir);

        // Retrieve the artifact installer
        File installerFile = getArtifactFile();
       
        if (installerFile == null || !installerFile.exists()) {
        	throw new MojoExecutionException("Installer artifact not found at " + installerFile);
        }
        
        getLog().debug("Installing from " + installerFile.getAbsolutePath());
        
        // Get installer type by filename suffix
        Installer.Type type;
        if (installerFile.getName().toLowerCase().endsWith(".zip")) {
            type = Installer.Type.ZIP;
        } else if (installerFile.getName().toLowerCase().endsWith(".jar")) {
        	type = Installer.Type.JAR;
        } else {
        	type = Installer.Type.BIN;
        }
        
        // Ready to install	
        File installDirectory = new File(installDir);
        
        Installer installer = Installer.getInstaller(installDirectory, type, getLog());
        
        if (installDirectory.exists()) {
        	if (!installDirectory.isDirectory()) {
        		throw new MojoFailureException(
        				"installDir exists but is not a directory: " +
        				installDirectory.getAbsolutePath());
        	}
        	
        	if (!installer.proceedWithInstall(installDirectory)) {
        		// Provider should log reason why install is not proceeding
        		return;
        	}
        	
        } else {
        	installDirectory.mkdirs();
        }
        
    	try {
    		installer.install(installerFile, installCommand);
    	} catch (IOException ioe) {
    		getLog().info("Install operation failed: " + ioe.getMessage());
    		throw new MojoExecutionException("Install operation failed", ioe);
    	}
    }


    /**
     * Display Plugin Configuration
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(super.toString());
        sb.append("[artifactLocation:").append(this.artifactLocation).append("]");
        sb.append("[installDir:").append(this.installDir).append("]");
        return sb.toString();
    }


    /**
     * Get the file reference of the Artifact to install.
     *
     * @return reference to downloaded file
     * @throws MojoExecutionException
     */
    protected File getArtifactFile() throws MojoExecutionException {

        if(artifactLocation == null || "".equals(artifactLocation)) {
            throw new MojoExecutionException("The artifactLocation was not specified.");
        }

        File fileToReturn = null;

        if(isArtifactLocationUrl(artifactLocation)) {
            try {
                fileToReturn = saveUrlToFile(artifactLocation);
            } catch (IOException ioe) {
                getLog().debug("Attempt to download artifact from URL ( " + artifactLocation
                        + ") failed: " + ioe.getMessage());
                getLog().debug(ioe);
                throw new MojoExecutionException("Attempt to download artifact from URL ( " + artifactLocation
                        + ") failed: " + ioe.getMessage());
            }
            
        } else if (isArtifactLocationMavenCoordinates(artifactLocation)) {
            try {
                fileToReturn = getArtifactFromRepo(artifactLocation);
            } catch (Exception e) {
                getLog().debug("Attempt to download artifact (" + artifactLocation + ") from maven "
                        + "repositories failed: " + e.getMessage());
                getLog().debug(e);
                throw new MojoExecutionException("Attempt to download artifact (" + artifactLocation
                        + ") from maven " + "repositories failed: " + e.getMessage());
            }
            
        } else {
        	try {
        		String fixedPath = fixPath(artifactLocation);
        		getLog().debug("Preparing to open File (" + artifactLocation + ") as " + fixedPath);
        		fileToReturn = new File(fixedPath);
			} catch (NullPointerException shouldNeverHappen) {
				throw new MojoExecutionException("The artifactLocation was null");
			}
        }

        return fileToReturn;
    }


    /**
     * Is the location a URL
     *
     * @param loc
     * @return Boolean
     */
    private boolean isArtifactLocationUrl(String loc) {
        if(loc.length() <= 8)  {
            return false;
        } else {
            String http = artifactLocation.substring(0, 7).toLowerCase();
            String https = artifactLocation.substring(0, 8).toLowerCase();
            getLog().debug("http = "+ http);
            getLog().debug("https = "+ https);
            if(!"http://".equals(http) && !"https://".equals(https)) {
                getLog().debug("artifactLocation is not a URL: " + loc);
                return false;
            }
        }
        getLog().debug("URL artifactLocation = "+ artifactLocation);
        return true;
    }


    /**
     * Is the location a Maven coordinate
     *
     * <groupId>:<artifactId>:<packaging>[:<classifier>]:<version>
     *
     * @param loc
     * @return Boolean
     */
    private boolean isArtifactLocationMavenCoordinates(String loc) {

        String[] coordinates =  loc.split(":");

        if(coordinates.length >= 3) {
            getLog().debug("Identified Maven Coordinate = "+ loc);
        } else {
            getLog().debug("artifactLocation is not a Maven coordinate: "+ loc);
            return false;
        }
        return true;
    }


    /**
     * saveUrlToFile
     * @param loc
     * @return File
     * @throws IOException
     */
    private File saveUrlToFile(String loc) throws IOException {

        URL url = new URL(loc);
        getLog().info("Downloading the file from "+ loc);
        URLConnection con = url.openConnection();

        String tempDir = System.getProperty("java.io.tmpdir");
        String name = new File(url.getFile()).getName();
        File fileDst = new File(tempDir, name);
        if (fileDst.exists()) {
            fileDst.delete();
        }

        getLog().debug("Saving file to "+ fileDst.getAbsolutePath());
        try (FileOutputStream fos = new FileOutputStream(fileDst);
                InputStream is = con.getInputStream()) {
            byte []buf = new byte [8192];
            int r;
            while ((r = is.read (buf)) != -1) {
                fos.write(buf, 0, r);
            }
        }
        return fileDst;
    }

    /**
     * Retrieve a maven artifact from a repository
     *
     * @param artifactLocation
     * @return File
     */
    protected File getArtifactFromRepo(String artifactLocation) throws MojoExecutionException {

        String[] coordinates = artifactLocation.split(":");

        if(coordinates.length <3) {
            throw new MojoExecutionException("Maven artifact identifier is not a valid maven artifact");
        }


        if(coordinates.length < 4) {
            throw new MojoExecutionException("Maven artifact identified must include packaging type");
        }

        // required:
        String groupId = coordinates[0];
        String artifactId = coordinates[1];
        String version = coordinates[coordinates.length-1];

        // optional:
        String type = "";
        String classifier = "";
        if(coordinates.length > 3) {
            type = coordinates[2];
        }

        if(coordinates.length > 4) {
            classifier = coordinates[3];
        }

        Artifact distribution = repositorySystem.createArtifactWithClassifier( groupId, artifactId, version, type, classifier );

        getLog().debug("distribution = " + distribution);
        getLog().debug("localRepository = " + localRepository);
        getLog().debug("remoteRepositories = " + remoteRepositories);

        ArtifactResolutionRequest request = new ArtifactResolutionRequest();
        request.setArtifact(distribution);
        request.setLocalRepository(localRepository);
        request.setRemoteRepositories(remoteRepositories);

        ArtifactResolutionResult result = repositorySystem.resolve(request);
        @SuppressWarnings("unchecked")
		Set<Artifact> artifactSet = result.getArtifacts();

        getLog().debug("resolve() artifactSet.size() = " + artifactSet.size());

        if(artifactSet.size() == 0) {
            throw new MojoExecutionException("Artifact not found");
        }

        Artifact artifacts[] = artifactSet.toArray(new Artifact[1]);
        return artifacts[0].getFile();
    }

}
