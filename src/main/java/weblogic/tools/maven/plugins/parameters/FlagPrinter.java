package weblogic.tools.maven.plugins.parameters;

import java.util.List;

/**
 * Prints a tool's command line, one space between the flags.
 */
public class FlagPrinter {

    public String flagsToString(List<String> flags) {
        StringBuilder sb = new StringBuilder();
        for (String flag : flags) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(flag);
        }
        return sb.toString();
    }
}
