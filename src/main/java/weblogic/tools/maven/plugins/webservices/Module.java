/*
 * Carries one web service module's settings and copies them onto an Ant MultipleJwsModule. The add
 * methods fill lists that toMultipleJwsModule walks. Each Jws becomes a nested SingleJwsModule,
 * and each FileSet becomes an Ant FileSet. An optional zip file set and any existing descriptor
 * files are then attached. Each client generation step runs next, and the name, context path and
 * two flags are applied last.
 */
package weblogic.tools.maven.plugins.webservices;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.tools.ant.types.ZipFileSet;

import weblogic.wsee.tools.WsBuildException;
import weblogic.wsee.tools.anttasks.JwsModule;
import weblogic.wsee.tools.anttasks.JwscTask;
import weblogic.wsee.tools.anttasks.MultipleJwsModule;
import weblogic.wsee.tools.anttasks.SingleJwsModule;

public class Module implements BaseListElement {

    public ClientGenMojo clientgen;
    public List<ClientGenMojo> clientgens = new ArrayList<ClientGenMojo>();

    public void addClientgen(ClientGenMojo clientgen) {
        this.clientgens.add(clientgen);
    }

    public String contextPath;
    public String descriptor;
    public boolean ejbWsInWar;
    public boolean explode;
    public FileSet fileSet;
    public List<FileSet> fileSets = new ArrayList<FileSet>();

    public void addFileSet(FileSet fileSet) {
        this.fileSets.add(fileSet);
    }

    public boolean generateWsdl;
    public Jws jws;
    public List<Jws> jwses = new ArrayList<Jws>();

    public void addJws(Jws jws) {
        this.jwses.add(jws);
    }

    public String name;
    public boolean wsdlOnly;
    public FileSet zipfileset;

    @Override
    public boolean isAllPropertiesNull() {
        // The module counts as empty when neither name nor contextPath is set; the lists and flags
        // are not checked.
        if ((name == null) && (contextPath == null)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isJwsEmpty(Jws jws) {
        if (jws == null || jws.isAllPropertiesNull())
            return true;
        else return false;
    }

    public boolean isFileSetEmpty(FileSet fileSet) {
        if (fileSet == null || fileSet.isAllPropertiesNull())
            return true;
        else return false;

    }

    public void toMultipleJwsModule(MultipleJwsModule mod, JwscTask task) throws WsBuildException {
        // Each Jws is converted into a module created inside mod.
        for(Jws jws : jwses) {
            SingleJwsModule jwsMod = mod.createJws();
            jws.toJwsModule(jwsMod);
        }

        for(FileSet fileSet : fileSets) {
            org.apache.tools.ant.types.FileSet fs = new org.apache.tools.ant.types.FileSet();
            // srcDir is required, because new File throws NullPointerException on null; includes
            // and excludes are passed on even when null.
            fs.setDir(new File(fileSet.srcDir));
            fs.setIncludes(fileSet.sourceIncludes);
            fs.setExcludes(fileSet.sourceExcludes);
            mod.addFileSet(fs);
        }

        if(zipfileset != null) {
            ZipFileSet zfs = new ZipFileSet();
            // Only non-empty values are copied, so unset ones keep the ZipFileSet defaults; srcDir
            // is used as the archive source through setSrc.
            if(isSet(zipfileset.prefix)) zfs.setPrefix(zipfileset.prefix);
            if(isSet(zipfileset.srcDir)) zfs.setSrc(new File(zipfileset.srcDir));
            if(isSet(zipfileset.sourceExcludes)) zfs.setExcludes(zipfileset.sourceExcludes);
            if(isSet(zipfileset.sourceIncludes)) zfs.setIncludes(zipfileset.sourceIncludes);
            mod.addZipFileSet(zfs);
        }

        if(isSet(descriptor)) {
            // Splits on a comma plus any whitespace after it, so "a.xml, b.xml" yields "a.xml" and
            // "b.xml"; paths that name no existing file are skipped without notice.
            String[] descriptorPaths = descriptor.split(",\\s*");
            for(int j = 0; j < descriptorPaths.length; j++) {
                File file = new File(descriptorPaths[j]);
                if(file.exists()) {
                    JwsModule.Descriptor d = mod.createDescriptor();
                    d.setFile(file);
                }
            }
        }

        for(ClientGenMojo clientGenMojo : clientgens) {
            // Each client generation task is created and executed right here, during conversion,
            // before the module's name and flags are set.
            clientGenMojo.createClientGen().execute();
        }

        if(isSet(name)) mod.setName(name);
        if(isSet(contextPath)) mod.setContextPath(contextPath);
        // Both booleans are always applied, so an unset flag passes false rather than leaving the
        // module's own value.
        mod.setEjbWsInWar(ejbWsInWar);
        mod.setExplode(explode);
    }

    private boolean isSet(String param) {
        // Only null and "" count as unset; a whitespace-only string counts as set.
        return param != null && !"".equals(param);
    }
}
