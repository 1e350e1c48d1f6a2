/*
 * Holds only a reference id in a public field, with no behavior.
 */
package weblogic.tools.maven.plugins.webservices;

public class XmlCatalog {

    public String refid;

}
