/*
 * Reads and replaces this JVM's java.class.path property; the setter overwrites the whole value
 * rather than appending.
 */
package weblogic.tools.maven.plugins.parameters;

/**
 * Reads and sets this JVM's java.class.path.
 */
public class SystemProperties {

    private static final String JAVA_CLASS_PATH = "java.class.path";

    public String getSystemJavaClasspath() {
        return System.getProperty(JAVA_CLASS_PATH);
    }

    public void setSystemJavaClasspath(String classpath) {
        System.setProperty(JAVA_CLASS_PATH, classpath);
    }
}
