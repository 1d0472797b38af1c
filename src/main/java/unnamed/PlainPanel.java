/*
 * Widget subclass that adds nothing of its own.
 */
package unnamed;

public class PlainPanel extends Widget {
}
