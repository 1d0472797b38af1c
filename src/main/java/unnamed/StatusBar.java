package unnamed;

/**
 * Video area. Its bounds become the channel player's display rectangle.
 */
public class StatusBar extends Widget {

  private Rect deferredBounds = null;
  private boolean deferred = false;

  public StatusBar() {
    focusable = true;
  }

  /**
   * While hidden the move applies at once. While shown a copy is kept, and `paint` applies it
   * later.
   */
  public void showAt(Rect bounds) {
    if (!isShown()) {
      deferred = false;
      deferredBounds = null;
      setBounds(bounds);
    } else {
      // While shown, the move is applied on the next render
      deferredBounds = new Rect(bounds);
      deferred = true;
      invalidate();
    }
  }

  /**
   * Does not call super, so children and the listener are not told. Throws when no channel player
   * exists. The display rect is set only if the top window is not keep-alive or playback is
   * running. Hiding stops the channel player only when it is not playing.
   */
  public void setShown(boolean shown) {
    this.shown = shown;
    final ChannelPlayer n = ServiceRegistry.getInstance().getChannelPlayer();

    if (n == null)
      throw new RuntimeException("Use of player before it has been created.");

    if (this.shown) {
      boolean show = false;

      if (WindowManager.getInstance().getTopWindow() != null && !WindowManager.getInstance().getTopWindow().isKeepAlive())
        show = true;

      if (n.isPlaying())
        show = true;

      if (show)
        n.setDisplayRect(new Rect(this.bounds));
    } else {
      if (!n.isPlaying())
        n.stop();
    }
  }

  /**
   * Paints only while the channel player is not ready or a move is pending. A pending move stops
   * playback and clears the old area before resizing.
   */
  public void paint(GraphicsContext g, Rect bounds) {
    final ChannelPlayer n = ServiceRegistry.getInstance().getChannelPlayer();
    if (!n.isReady()) {
      g.setColor(this.fillColor);
      g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    } else if (deferred) {
      deferred = false;
      n.stop();
      g.setColor(this.fillColor);
      g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      setBounds(deferredBounds);
      n.setDisplayRect(new Rect(this.bounds));
      deferredBounds = null;
    }
  }

  /**
   * Digit keys of type 1 are consumed even when no matching channel exists.
   */
  public boolean handleKey(KeyEvent event) {
    final int digit = MiscUtil.digitValue(event.getCode());
    if (digit != -1 && event.getType() == 1) {
      int c = ServiceRegistry.getInstance().getLocalizer().getFavorites().getChannelAt(digit);
      if (ServiceRegistry.getInstance().getSession().getRootFolder().hasChild(c)) {
        ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator().changeItem(ServiceRegistry.getInstance().getSession().getRootFolder().findChild(c));
      }

      return true;
    }

    if(event.getType() == 2 && event.getCode() == -8)
      return true;

    return false;
  }
}
