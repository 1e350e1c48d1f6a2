/*
 * Builds an in-memory MavenProject with two resolved jar artifacts and publishes the classpath
 * string those artifacts should produce.
 */
package weblogic.tools.maven.plugins;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.artifact.DefaultArtifact;
import org.apache.maven.artifact.handler.DefaultArtifactHandler;
import org.apache.maven.project.MavenProject;

/**
 * A Maven project in the current folder whose resolved dependencies are lib-a.jar and lib-b.jar.
 */
public class TestProjects {

    /**
     * Matches MojoClasspathBuilder's output for the two artifacts: absolute paths in insertion
     * order, joined by the platform separator.
     */
    public static final String CLASSPATH = new File("lib-a.jar").getAbsolutePath() + File.pathSeparator
            + new File("lib-b.jar").getAbsolutePath();

    public static MavenProject withTwoDependencies() {
        // LinkedHashSet keeps lib-a before lib-b, which CLASSPATH depends on.
        Set<Artifact> artifacts = new LinkedHashSet<Artifact>();
        for (String name : new String[] { "lib-a", "lib-b" }) {
            Artifact artifact = new DefaultArtifact("test", name, "1.0", "compile", "jar", null,
                    new DefaultArtifactHandler("jar"));
            // Only the absolute path is set here; nothing creates the jar file itself.
            artifact.setFile(new File(name + ".jar").getAbsoluteFile());
            artifacts.add(artifact);
        }
        MavenProject project = new MavenProject();
        project.setFile(new File("pom.xml").getAbsoluteFile());
        project.setArtifacts(artifacts);
        return project;
    }
}
