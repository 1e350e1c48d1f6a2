package weblogic.wsee.tools.anttasks;

import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.ZipFileSet;

import standin.Kept;

/** Stand-in for the server's module of several jws files: it keeps what it is handed. */
public class MultipleJwsModule extends JwsModule {

    public void setName(String name) {
        kept.set("name", name);
    }

    public void setEjbWsInWar(boolean ejbWsInWar) {
        kept.set("ejbWsInWar", ejbWsInWar);
    }
    public void addFileSet(FileSet fileSet) {
        kept.add("fileSets", Kept.describe(fileSet));
    }

    public void addZipFileSet(ZipFileSet zipFileSet) {
        kept.add("zipFileSets", Kept.describe(zipFileSet));
    }

    public SingleJwsModule createJws() {
        SingleJwsModule jws = new SingleJwsModule();
        kept.add("jws", jws);
        return jws;
    }

    public JwsModule.Descriptor createDescriptor() {
        JwsModule.Descriptor descriptor = new JwsModule.Descriptor();
        kept.add("descriptors", descriptor);
        return descriptor;
    }
}
