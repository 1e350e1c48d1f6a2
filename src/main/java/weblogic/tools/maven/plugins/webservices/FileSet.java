/*
 * Plain holder for a file set from plugin configuration; isAllPropertiesNull is true only when all
 * four fields are null.
 */
package weblogic.tools.maven.plugins.webservices;

public class FileSet implements BaseListElement {
    public String srcDir;
    public String prefix;
    public String sourceIncludes;
    public String sourceExcludes;

    @Override
    public boolean isAllPropertiesNull() {
        if (prefix == null && sourceExcludes == null && sourceIncludes == null && srcDir == null)
            return true;
        return false;
    }
}
