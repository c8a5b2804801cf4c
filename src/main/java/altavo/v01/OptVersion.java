/*
 * Serializable record of one version: its value, number, URI, previous version's URI and child
 * strings.
 */
package altavo.v01;

import java.io.Serializable;
import java.util.List;

public class OptVersion implements Serializable {
	public String value;
	public int versionNumber;
	public String versionUri;
	public String previousVersionUri;
	public List<String> children;
	private static final long serialVersionUID = 1l;
}
