package weblogic.tools.maven.plugins.install;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.maven.plugin.logging.Log;

/**
 * Base class for installers that install (and possibly uninstall)
 * the product into an install home directory.
 */
public abstract class Installer {
	
	/**
	 * Types of Installers is based on filename extension
	 * 
	 */
	public static enum Type {
		ZIP,
		BIN,
		JAR
	}

    protected static final boolean OS_WIN = 
        File.separatorChar == '\\';
    protected static final String SEP = File.separator;

	protected File installHome;
	protected Log log;

	/**
	 * Constructor; use getInstaller() to create new
	 * 
	 * @param installDir
	 * @param log
	 */
	public Installer(File installDir, Log log) {
		this.installHome = installDir;
		this.log = log;
	}
	
	/**
	 * Get an Installer implementation by type
	 * 
	 * @param installHome
	 * @param type
	 * @param log
	 * @return Installer
	 */
	public static Installer getInstaller(
			File installHome, Type type, Log log) {
		if (Type.ZIP.equals(type)) {
			return new ZipInstaller(installHome, log);
		} else if (Type.JAR.equals(type)) {
			return new JarInstaller(installHome, log);
		} else if (Type.BIN.equals(type)) {
			return new BinaryInstaller(installHome, log);
		} else {
			throw new UnsupportedOperationException("Installer type not recognized: " + type);
		}
	}
	
	/**
	 * Run installer extracting to installHome
	 * 
	 * @param installer
	 * @param installCmd
	 * @throws IOException
	 */
	public abstract void install(File installer, String installCmd) throws IOException;
	
	/**
	 * Run uninstaller
	 * 
	 * @throws IOException
	 */
	public abstract void uninstall() throws IOException;
	
	/**
	 * Ask Installer implementation if an install can proceed
	 * 
	 * @param installDir
	 * @return boolean
	 */
	public abstract boolean proceedWithInstall(File installDir);
	
    /**
     * Recursively remove the specified directory.
     * @param directory the directory
     * @return true if successful, false on an error
     * @throws IOException if this <code>File</code> object is not a directory on the pathname
     */
    private boolean removeDir(File directory) throws IOException {
    	
    	log.debug("[uninstall]removeDir(" + directory.getAbsolutePath() + ")");
    	
    	if (!directory.isDirectory()) {
            throw new IOException("Not a dir");
        }

    	boolean returnIsSuccess = true;

        File[] files = directory.listFiles();
        if (files == null) {  // I/O error
            throw new IOException("Unable to list contents of " +
                directory.getPath() + "please check its " +
                "ownership and permissions.");
        }
    	
        log.debug("[uninstall]Found " + files.length + 
        		" entries in directory " + directory.getAbsolutePath()); 
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            boolean isEachFileSuccess;
            if (f.isDirectory()) {
                // recursive delete
                isEachFileSuccess = remove(f);
            } else {
                isEachFileSuccess = f.delete();
            }
            
            if (isEachFileSuccess) {
            	log.debug("[uninstall]Removed " + f.getName());
            } else {
            	log.warn("[uninstall]Failed to remove " + f.getName());
            }
            
            if (returnIsSuccess && !isEachFileSuccess) {
                returnIsSuccess = false;
            }
        }
        return returnIsSuccess;
    }

    /**
     * Recursively remove the specified file or directory 
     * from the file system.
     * 
     * @param fileOrDirectory file or directory
     * @return  <code>true</code> if this file or directory and its contents are removed,
     *          <code>false</code> otherwise.
     * @throws IOException 
     * 
     */
    public boolean remove(File fileOrDirectory) throws IOException {

    	log.debug("[uninstall]remove(" + fileOrDirectory.getAbsolutePath() + ")");
    	
        // Empty the directory first if it is one
        boolean returnIsSuccess = 
        	fileOrDirectory.isDirectory() ? removeDir(fileOrDirectory) : true;
        
		if (!fileOrDirectory.delete()) {
	    	return false;
		}

        return returnIsSuccess;
    }

	/**
	 * Extract a zip file into a destination directory
	 * 
	 * @param zip
	 * @param dest - destination directory
	 * @throws IOException
	 */
	protected void extractZip(File zip, File dest) throws IOException {
		ZipFile zfile = new ZipFile(zip);
		try {
			String destPath = dest.getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> e = zfile.entries();
			while (e.hasMoreElements()) {
				ZipEntry ze = e.nextElement();
				
				String fileName = ze.getName().replace('/', File.separatorChar);
				File destFile = new File(dest, fileName);
				// Refuse entries that would be written outside the destination directory
				String destFilePath = destFile.getCanonicalPath();
				if (!destFilePath.startsWith(destPath) && !(destFilePath + File.separator).equals(destPath)) {
					throw new IOException("Zip entry outside of destination directory: " + ze.getName());
				}
				if (ze.isDirectory()) {
					destFile.mkdirs();
					continue;
				}

				InputStream is = zfile.getInputStream(ze);
				try {
				    writeToFile(is, destFile);
				} finally {
				    is.close();
				}
			}
		} finally {
			zfile.close();
		}
	}
	
    /**
     *
     * Writes contents of a stream to file to - which may not exist yet
     *
     * @param is
     * @param to
     * @throws IOException
     */
	public void writeToFile(InputStream is, File to) throws IOException {
        //make sure the directory exists..
        String parent = to.getParent();
        if (parent != null) {
            File dir = new File(parent);
            dir.mkdirs();
        }

        OutputStream os = new FileOutputStream(to);
        try {
            byte[] buf = new byte[64 * 1024];
            int r;
            while ((r = is.read(buf, 0, buf.length)) > -1) {
                os.write(buf, 0, r);
            }
            os.flush();
        } finally {
            os.close();
        }
    }


}
