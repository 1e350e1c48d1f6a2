package com.oracle.webservices.impl.jms.wls;

import standin.Kept;

/** Stand-in for the server's SOAP over JMS address: it keeps what it is handed. */
public class JmsUri {
    public final Kept kept = new Kept("JmsUri");

    public void setActivationConfig(String activationConfig) {
        kept.set("activationConfig", activationConfig);
    }

    public void setBindingVersion(String bindingVersion) {
        kept.set("bindingVersion", bindingVersion);
    }

    public void setDeliveryMode(String deliveryMode) {
        kept.set("deliveryMode", deliveryMode);
    }

    public void setDestinationName(String destinationName) {
        kept.set("destinationName", destinationName);
    }

    public void setDestinationType(String destinationType) {
        kept.set("destinationType", destinationType);
    }

    public void setEnableHttpWsdlAccess(boolean enableHttpWsdlAccess) {
        kept.set("enableHttpWsdlAccess", enableHttpWsdlAccess);
    }

    public void setJndiConnectionFactoryName(String jndiConnectionFactoryName) {
        kept.set("jndiConnectionFactoryName", jndiConnectionFactoryName);
    }

    public void setJndiInitialContextFactory(String jndiInitialContextFactory) {
        kept.set("jndiInitialContextFactory", jndiInitialContextFactory);
    }

    public void setJndiContextParameter(String jndiContextParameter) {
        kept.set("jndiContextParameter", jndiContextParameter);
    }

    public void setJndiUrl(String jndiUrl) {
        kept.set("jndiUrl", jndiUrl);
    }

    public void setMdbPerDestination(boolean mdbPerDestination) {
        kept.set("mdbPerDestination", mdbPerDestination);
    }

    public void setMessageType(String messageType) {
        kept.set("messageType", messageType);
    }

    public void setPriority(int priority) {
        kept.set("priority", priority);
    }

    public void setReplyToName(String replyToName) {
        kept.set("replyToName", replyToName);
    }

    public void setRunAsPrincipal(String runAsPrincipal) {
        kept.set("runAsPrincipal", runAsPrincipal);
    }

    public void setRunAsRole(String runAsRole) {
        kept.set("runAsRole", runAsRole);
    }

    public void setTargetService(String targetService) {
        kept.set("targetService", targetService);
    }

    public void setTimeToLive(long timeToLive) {
        kept.set("timeToLive", timeToLive);
    }

    @Override
    public String toString() {
        return kept.toString();
    }
}
