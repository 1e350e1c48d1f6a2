/*
 * Shared base for the web-service goals that holds the Maven project and lets a goal swap the
 * system class path for its duration. Calls are meant to run in the order saveOriginalJavaCp,
 * modJavaClasspath, restoreOriginalJavaCp, because modJavaClasspath starts from the saved
 * originalJavaCp.
 */
package weblogic.tools.maven.plugins.webservices;

import org.apache.maven.project.MavenProject;

import weblogic.tools.maven.plugins.BaseMojo;
import weblogic.tools.maven.plugins.parameters.MojoClasspathBuilder;
import weblogic.tools.maven.plugins.parameters.SystemProperties;

public abstract class AbstractWsMojo extends BaseMojo {
    /**
     * @parameter expression="${project}"
     * @readonly
     * @required
     */
    protected MavenProject project;
    /**
     * both clientgen and jwsc need to modify the classpath of the running
     * process
     */
    protected String originalJavaCp;

    private SystemProperties systemProperties = new SystemProperties();

    /**
     * True only for a non-null, non-empty string; a string of spaces counts as set.
     */
    protected boolean isSet(String param) {
        return param != null && !"".equals(param);
    }

    /**
     * Extends the saved class path with the project's resolved artifacts, so it reads null if
     * saveOriginalJavaCp was not called first.
     */
    protected void modJavaClasspath() {
        MojoClasspathBuilder mojoClasspathBuilder = new MojoClasspathBuilder();
        mojoClasspathBuilder.addMojoCpToJavaCp(originalJavaCp, project.getArtifacts());
    }

    protected void restoreOriginalJavaCp() {
        systemProperties.setSystemJavaClasspath(originalJavaCp);
    }

    protected void saveOriginalJavaCp() {
        originalJavaCp = systemProperties.getSystemJavaClasspath();
    }
}
