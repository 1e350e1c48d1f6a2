package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.tools.ant.types.AbstractFileSet;
import org.apache.tools.ant.types.XMLCatalog;
import org.apache.tools.ant.types.ZipFileSet;

/**
 * Helper of the stand-ins in stubs/ (not a server class): the values a stand-in was handed, in the
 * order it got them, so that it can print or log them when it is run.
 */
public class Kept {
    private final String owner;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Kept(String owner) {
        this.owner = owner;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    /** Appends to the list kept under name, for values handed over one at a time. */
    @SuppressWarnings("unchecked")
    public void add(String name, Object value) {
        if (!values.containsKey(name)) {
            values.put(name, new ArrayList<Object>());
        }
        ((List<Object>) values.get(name)).add(value);
    }

    /** An Ant file set as its directory or archive, prefix and patterns. */
    public static String describe(AbstractFileSet fs) {
        String where = "dir=" + fs.getDir();
        if (fs instanceof ZipFileSet) {
            ZipFileSet zfs = (ZipFileSet) fs;
            where = "src=" + zfs.getSrc() + " prefix=" + zfs.getPrefix(fs.getProject());
        }
        return "fileset(" + where + " includes=" + Arrays.toString(fs.mergeIncludes(fs.getProject()))
                + " excludes=" + Arrays.toString(fs.mergeExcludes(fs.getProject())) + ")";
    }

    /** An Ant XML catalog as the id it refers to. */
    public static String describe(XMLCatalog catalog) {
        return catalog.isReference() ? "refid=" + catalog.getRefid().getRefId() : "no refid";
    }

    @Override
    public String toString() {
        return owner + values;
    }
}
