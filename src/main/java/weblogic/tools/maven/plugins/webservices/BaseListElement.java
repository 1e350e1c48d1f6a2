package weblogic.tools.maven.plugins.webservices;

/**
 * An element of a goal's nested configuration that may be given with no settings.
 */
public interface BaseListElement {

    boolean isAllPropertiesNull();
}
