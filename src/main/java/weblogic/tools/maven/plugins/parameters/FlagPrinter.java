package weblogic.tools.maven.plugins.parameters;

import java.util.List;

/**
 * Prints a tool's command line, one space between the flags.
 */
public class FlagPrinter {

    public String flagsToString(List<String> flags) {
        return String.join(" ", flags);
    }
}
