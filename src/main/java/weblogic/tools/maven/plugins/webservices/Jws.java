/*
 * Describes one JWS source file for the jwsc goal, and toJwsModule copies it onto a
 * SingleJwsModule. The module gets the file, type JAXWS and the WSDL flags. Each nested clientgen
 * then configures its task on the module, and an optional compiled WSDL, context path and JMS
 * transports follow.
 */
package weblogic.tools.maven.plugins.webservices;

import java.io.File;
import java.util.ArrayList;

import weblogic.wsee.tools.WsBuildException;
import weblogic.wsee.tools.anttasks.SingleJwsModule;

public class Jws implements BaseListElement {
    public String          file;
    public boolean         generateWsdl;
    public boolean         explode;
    public boolean         wsdlOnly;
    public String          name;
    public String          contextPath;

    public TransportType transportType;

    public void addTransportType(TransportType transportType) {
        this.transportTypes.add(transportType);
    }

    /**
     * @parameter
     */
    public ArrayList<TransportType> transportTypes = new ArrayList<TransportType>();
    public String compiledWsdl;

    public void addClientgen(ClientGenMojo clientgen) {
        clientgens.add(clientgen);
    }

    /**
     * @parameter
     *
     */
    public ArrayList<ClientGenMojo> clientgens = new ArrayList<ClientGenMojo>();
    public AbstractWsMojo           clientgen;
    public JMSTransportService      jmstransportservice;

    @Override
    public boolean isAllPropertiesNull() {
        // Only file decides emptiness, so an entry with other fields set but no file still counts
        // as empty.
        if (this.file == null) return true;
        return false;
    }

    public boolean isTransportTypeEmpty(TransportType transportType) {
        if (transportType == null) return true;
        return transportType.isAllPropertiesNull();
    }

    public void toJwsModule(SingleJwsModule jmod) throws WsBuildException {
        jmod.setFile(file);
        jmod.setType("JAXWS");
        jmod.setGenerateWsdl(generateWsdl);
        jmod.setExplode(explode);
        jmod.setWsdlOnly(wsdlOnly);

        // The ClientGenMojo entries serve only as configuration holders here; their createTask
        // results are discarded.
        for (ClientGenMojo clientGenMojo : clientgens) {
            clientGenMojo.createTask(jmod);
        }
        if (isSet(compiledWsdl)) {
            jmod.setCompiledWsdl(new File(compiledWsdl));
        }
        if (isSet(contextPath)) {
            jmod.setContextPath(contextPath);
        }
        // A single transportType with any property set takes precedence, and the transportTypes
        // list is then ignored. Only entries whose type is exactly WLJMSTransport create a JMS
        // transport service; any other type is skipped. Example: with transportType null and a
        // list of two WLJMSTransport entries, two services are created.
        if (!isTransportTypeEmpty(transportType)) {
            if ("WLJMSTransport".equals(transportType.type)) {
                transportType.populateSoapJmsPort(jmod.createJmstransportservice());
            }
        } else {
            if (transportTypes.size() > 0) {
                for (TransportType listedTransportType : transportTypes) {
                    if ("WLJMSTransport".equals(listedTransportType.type)) {
                        listedTransportType.populateSoapJmsPort(jmod.createJmstransportservice());
                    }
                }
            }
        }
    }

    private boolean isSet(String param) {
        return param != null && !"".equals(param);
    }
}
