package unnamed;

/**
 * Both fields start empty and are null only if a setter is given null.
 */
public class LocaleEntry {
	private String name = "";
	private String code = "";
	
	public void setName(String stringValue) {
		name = stringValue;
	}
	
	public void setCode(String stringValue) {
		code = stringValue;
	}
	
	public String getName() {
		return name;
	}
	
	public String getCode() {
		return code;
	}
}
