/*
 * Exception whose report() writes its message field to the resource loader's log.
 */
package unnamed;

public class ParseFailure extends Exception {

	private String message;

	public void report() {
		ServiceRegistry.getInstance().getResourceLoader().log(message);
	}
}
