/*
 * Abstract screen base; subclasses supply a title, a bundle type and a busy-state handler.
 */
package unnamed;

public abstract class BaseMenuScreen extends ViewController {
    public BaseMenuScreen(boolean async) {
        super(true);

    }

    public abstract String getTitle();
    public abstract void onBusyChanged(boolean busy);
    public abstract int getBundleType();
}
