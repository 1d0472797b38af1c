/*
 * Holds a locale's code and the resource path of its localisation file; both start as empty
 * strings.
 */
package unnamed;

public class LocaleEntry {
	private String resourcePath = "";
	private String code = "";
	
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
	
	public void setCode(String stringValue) {
		code = stringValue;
	}
	
	public String getResourcePath() {
		return resourcePath;
	}
	
	public String getCode() {
		return code;
	}
}
