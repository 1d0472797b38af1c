package unnamed;

public class ItemSelectHandler extends WidgetListener {

  public int channelId;
  public int slot;
  private final ChannelListView owner;

  public ItemSelectHandler(ChannelListView owner, int channelId, int slot) {
    this.owner = owner;
    this.channelId = channelId;
    this.slot = slot;
  }

  /**
   * Under the owner's lock: marks channel `channelId` and puts it in favourite slot `slot`. The top
   * window closes unless the action came from the list itself.
   */
  public void onAction(Widget source) {
    synchronized (owner) {
      ChannelListView.setPendingChannelId(owner, this.channelId);
      ServiceRegistry.getInstance().getLocalizer().getFavorites().assign(this.channelId, slot);
      if (!(source instanceof ChannelListView)) {
        final ViewController w = WindowManager.getInstance().getTopWindow();
        w.reset();
        w.deactivate();
      }
    }
  }
}
