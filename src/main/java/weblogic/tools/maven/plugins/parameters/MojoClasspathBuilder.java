package weblogic.tools.maven.plugins.parameters;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.maven.artifact.Artifact;

/**
 * Builds classpaths from a project's resolved artifacts.
 */
public class MojoClasspathBuilder {

    /**
     * The artifacts' files joined with the platform's path separator, "" when there are none.
     */
    public String buildClasspath(Set<Artifact> artifacts) {
        StringBuilder sb = new StringBuilder();
        for (File file : buildDependencyFiles(artifacts)) {
            if (sb.length() > 0) {
                sb.append(File.pathSeparator);
            }
            sb.append(file.getAbsolutePath());
        }
        return sb.toString();
    }

    /**
     * The files of the artifacts that have been resolved to one.
     */
    public Collection<File> buildDependencyFiles(Set<Artifact> artifacts) {
        List<File> files = new ArrayList<File>();
        for (Artifact artifact : artifacts) {
            if (artifact.getFile() != null) {
                files.add(artifact.getFile());
            }
        }
        return files;
    }

    /**
     * Sets this JVM's java.class.path to originalJavaCp followed by the artifacts' classpath.
     */
    public void addMojoCpToJavaCp(String originalJavaCp, Set<Artifact> artifacts) {
        String classpath = buildClasspath(artifacts);
        if (classpath.length() > 0) {
            new SystemProperties().setSystemJavaClasspath(originalJavaCp + File.pathSeparator + classpath);
        }
    }
}
