package weblogic.tools.maven.plugins;

/**
 * Prints the version of this plugin.
 * @goal version
 */
public class VersionMojo extends BaseMojo {

	/**
	 * The plugin's own version
	 *
	 * @parameter default-value="${plugin.version}"
	 * @readonly
	 */
	String version;

	/**
	 * Printed to standard output, as help prints its list.
	 */
	public void execute(){
		System.out.println(version);
	}
}
