/*
 * Watches a ContentNavigator's selection and, when it moves to a different folder, keeps a
 * snapshot of that folder and notifies its own listeners asynchronously.
 */
package unnamed;

public class ViewStateUpdater extends EventDispatcher implements ActionHandler {

    private Folder model = null;

    public void onEvent(EventDispatcher dispatcher) {
        ContentNavigator navigator = (ContentNavigator)dispatcher;
        if (navigator.getSelectedItem().getParentFolder() == null) {
            return;
        }
        // A selected folder is the new model itself; any other item uses its parent, which the
        // check above guarantees is non-null.
        Folder newModel;
        if (navigator.getSelectedItem() instanceof Folder) {
            newModel = (Folder)navigator.getSelectedItem();
        } else {
            newModel = navigator.getSelectedItem().getParentFolder();
        }
        if (model != null || newModel != null) {
            if ((model != null) && model.equals(newModel)) {
                return;
            }
            model = (Folder)newModel.snapshot();
            notifyAsync();
        }
    }

}
