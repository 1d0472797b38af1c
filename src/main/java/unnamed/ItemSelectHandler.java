package unnamed;

public class ItemSelectHandler extends WidgetListener {

  public int itemIndex;
  public int itemValue;
  private final ChannelListView owner;

  public ItemSelectHandler(ChannelListView owner, int itemIndex, int itemValue) {
    this.owner = owner;
    this.itemIndex = itemIndex;
    this.itemValue = itemValue;
  }

  /**
   * Under the owner's lock: marks channel `itemIndex` and puts it in favourite slot `itemValue`. The top
   * window closes unless the action came from the list itself.
   */
  public void onAction(Widget source) {
    synchronized (owner) {
      ChannelListView.setPendingChannelId(owner, this.itemIndex);
      ServiceRegistry.getInstance().getLocalizer().getFavorites().assign(this.itemIndex, itemValue);
      if (!(source instanceof ChannelListView)) {
        final ViewController w = WindowManager.getInstance().getTopWindow();
        w.reset();
        w.deactivate();
      }
    }
  }
}
