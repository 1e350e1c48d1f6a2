/*
 * Holds JMS transport settings from plugin configuration and copies them into a JmsUri. Each
 * toJmsUri call builds a new JmsUri and copies every field across unchanged, so unset strings
 * arrive as null, timeToLive and priority as 0, and the booleans as false.
 */
package weblogic.tools.maven.plugins.webservices;

import com.oracle.webservices.impl.jms.wls.JmsUri;

public class JMSTransportClient {
    public String destinationName;
    public String destinationType;
    public String replyToName;
    public String targetService;
    public String jndiInitialContextFactory;
    public String jndiConnectionFactoryName;
    public String jndiUrl;
    public String deliveryMode;
    public long timeToLive;
    public int priority;
    public String jndiContextParameter;
    public String bindingVersion;
    public String runAsPrincipal;
    public String runAsRole;
    public String messageType;
    public boolean enableHttpWsdlAccess;
    public boolean mdbPerDestination;
    public String activationConfig;

    /**
     * destinationName starts with a default value, so ClientGenMojo's non-null destination check
     * passes unless configuration replaces it with null.
     */
    public JMSTransportClient() {
        destinationName = "com.oracle.webservices.jms.RequestQueue";
    }

    /**
     * Nothing is validated here; whatever combination of fields is set is passed on to the JmsUri
     * as it stands.
     */
    public JmsUri toJmsUri() {
        JmsUri jmsUri = new JmsUri();
        jmsUri.setActivationConfig(activationConfig);
        jmsUri.setBindingVersion(bindingVersion);
        jmsUri.setDeliveryMode(deliveryMode);
        jmsUri.setDestinationName(destinationName);
        jmsUri.setDestinationType(destinationType);
        jmsUri.setEnableHttpWsdlAccess(enableHttpWsdlAccess);
        jmsUri.setJndiConnectionFactoryName(jndiConnectionFactoryName);
        jmsUri.setJndiInitialContextFactory(jndiInitialContextFactory);
        jmsUri.setJndiContextParameter(jndiContextParameter);
        jmsUri.setJndiUrl(jndiUrl);
        jmsUri.setMdbPerDestination(mdbPerDestination);
        jmsUri.setMessageType(messageType);
        jmsUri.setPriority(priority);
        jmsUri.setReplyToName(replyToName);
        jmsUri.setRunAsPrincipal(runAsPrincipal);
        jmsUri.setRunAsRole(runAsRole);
        jmsUri.setTargetService(targetService);
        jmsUri.setTimeToLive(timeToLive);

        return jmsUri;
    }
}
