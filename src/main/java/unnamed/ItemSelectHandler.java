package unnamed;

public class ItemSelectHandler extends ActionHandler2 {

  public int itemIndex;
  public int itemValue;
  private final OptionList owner;

  public ItemSelectHandler(OptionList owner, int itemIndex, int itemValue) {
    this.owner = owner;
    this.itemIndex = itemIndex;
    this.itemValue = itemValue;
  }

  /**
   * Under the owner's lock: marks the item and stores the value in setting `itemIndex`. The top
   * window closes unless the action came from the list itself.
   */
  public void onAction(Widget source) {
    synchronized (owner) {
      OptionList.select(owner, this.itemIndex);
      ServiceRegistry.getInstance().getLocalizer().getSettings().set(this.itemIndex, itemValue);
      if (!(source instanceof OptionList)) {
        final ViewController w = WindowManager.getInstance().getTopWindow();
        w.reset();
        w.deactivate();
      }
    }
  }
}
