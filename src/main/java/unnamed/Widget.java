/*
 * Base node of the UI tree, holding absolute bounds, an offset from the parent and a list of
 * children. paint draws the fill or a centered background image, then a busy icon, then each child
 * clipped to the area being repainted. handleKey offers an event to the children in order, then to
 * the listener. invalidate passes a widget up to the root, which keeps the pending-update list
 * under a lock shared by all widgets. alignChild recomputes a child's absolute bounds from the
 * parent's origin plus the child's offset, recursing through the subtree.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Widget extends LinkedNode {

  public Rect bounds = null;
  /**
   * The offset from the parent, with width as x and height as y. For example, an offset of (10, 5)
   * under a parent at (100, 50) puts the child at (110, 55).
   */
  public Size position = null;
  public Widget parent = null;
  public boolean focusable = true;
  public boolean filled = false;
  public int fillColor = 0xffffffff;
  public Image backgroundImage = null;
  public boolean shown = true;
  public boolean interactive = true;
  public String label = null;
  public boolean visible = true;
  private boolean busy = false;
  public static Timer timer = new Timer();
  public Vector children;
  /**
   * Only the root's list is filled, because enqueueUpdate forwards up to the widget that has no
   * parent.
   */
  public Vector pendingUpdates = null;
  public WidgetListener listener = null;
  /**
   * One lock shared by all widgets, guarding every pendingUpdates list.
   */
  public static Object lock = new Object();

  public Widget() {
    bounds = new Rect();
    position = new Size();
    children = new Vector();
  }

  public void setBounds(Rect bounds) {
    this.bounds = bounds;
    // The given bounds' x and y become the offset. A PlainPanel parent then realigns the widget,
    // and the children are moved to the new origin. The Rect is stored as given, not copied.
    this.position = new Size(bounds.x, bounds.y);

    if(parent != null && parent instanceof PlainPanel)
      ((PlainPanel)parent).alignChild(this);
    layoutChildren();
  }

  public Rect getBounds() {
    return bounds;
  }

  public void setParent(Widget parent) {
    this.parent = parent;
  }

  public Widget getParent() {
    return parent;
  }

  public Vector getChildren() {
    return children;
  }

  public void setFocused(boolean focused) {
    // The comparison uses the inherited focus state before it changes. The new state is then
    // pushed down to every descendant.
    if(focused != this.focused) {
      invalidate();
    }
    super.setFocused(focused);

    for(int n = 0; n < children.size(); ++n) {
      Widget child = (Widget)children.elementAt(n);
      child.setFocused(focused);
    }
  }

  public void setListener(WidgetListener listener) {
    this.listener = listener;
  }

  public WidgetListener getListener() {
    return listener;
  }

  public boolean getFocusable() {
    return focusable;
  }

  public boolean isVisible() {
    return visible;
  }

  public void invalidate() {
    // A hidden widget queues nothing; a root queues itself.
    if(shown && parent != null) {
      parent.enqueueUpdate(this);
    } else if(shown && parent == null) {
      enqueueUpdate(this);
    }
  }

  public void paint(GraphicsContext g, Rect bounds) {
    // `bounds` is the area being repainted, in the same coordinates as this.bounds.
    if(!bounds.intersects(this.bounds) || bounds.isEmpty()) return;
    if(!this.visible) return;

    if(this.bounds != null && this.filled) {
      if (backgroundImage != null) {
        // Centers the image: for a widget 100 wide and an image 40 wide, the image starts 30
        // pixels in.
        final Size p = new Size(this.bounds.x + (this.bounds.width - backgroundImage.getWidth()) / 2, this.bounds.y + (this.bounds.height - backgroundImage.getHeight()) / 2);
        final Rect rect = new Rect(p.width, p.height, backgroundImage.getWidth(), backgroundImage.getHeight());
        if (rect.intersects(bounds)) {
          final Rect r = bounds.intersection(rect);
          try {
            // Only the part of the image inside the repaint area is drawn, with the source offset
            // taken relative to the image's origin.
            g.drawRegion(backgroundImage,
                    r.x - p.width, r.y - p.height,
                    r.width, r.height, Sprite.TRANS_NONE,
                    r.x, r.y, Graphics.TOP | Graphics.LEFT);
          } catch (Exception e) {
            ;
          }
        }
      } else {
        g.setColor(this.fillColor);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      }
    }

    // The busy icon is drawn after the fill and before the children, so children cover it.
    this.renderBusy(g, bounds);

    for(int n = 0; n < children.size(); n++) {
      final Widget child = (Widget)children.elementAt(n);

      if(bounds.intersects(child.bounds)) {
        child.paint(g, bounds.intersection(child.bounds));
      }
    }
  }

  public boolean handleKey(KeyEvent event) {
    final int n = this.children.size();
    boolean found = false;

    switch(event.getCode()) {
      default:
        // Children are asked in list order, and the first one that returns true stops the search.
        for(int i = 0; i < n && !found; i++) {
          final Widget child = (Widget)children.elementAt(i);
          found = child.handleKey(event);
        }

        if(!found && this.listener != null && event.getType() == 1) {
          // The listener fires only for a type 1 event with code -5, and only while this widget is
          // shown and focused.
          if(event.getCode() == -5 && this.shown && this.focused) {
            this.listener.onAction(this);
            found = true;
          }
        }

        break;
    }

    return found;
  }

  public void setShown(boolean shown) {
    this.shown = shown;

    if(this.listener != null) {
      // Shown-state changes are reported to the listener through onFocusChange.
      this.listener.onFocusChange(this, this.shown);
    }

    for(int n = 0; n < children.size(); ++n) {
      ((Widget)children.elementAt(n)).setShown(shown);
    }
  }

  public boolean isShown() {
    return shown;
  }

  public void setInteractive(boolean interactive) {
    if(this.interactive != interactive) {
      invalidate();
    }
    this.interactive = interactive;
  }

  public boolean isInteractive() {
    return interactive;
  }

  public Widget findFocusable() {
    Widget focusable = this;

    // Climbs until it reaches a focusable widget or the root. The self-parent check stops an
    // endless loop.
    while(focusable.parent != null && focusable != focusable.parent && !focusable.getFocusable()) {
      focusable = focusable.parent;
    }
    return focusable;
  }

  public void setFilled(boolean filled) {
    this.filled = filled;
    // Turning the fill off makes the widget non-focusable; turning it on leaves focusability as it
    // was.
    this.focusable = !filled ? false : focusable;
  }

  public void setFillColor(int fillColor) {
    this.fillColor = fillColor;
  }

  public void setBackgroundImage(Image image) {
    this.backgroundImage = image;
    // Setting an image makes the widget non-focusable; clearing it does not restore focusability.
    if (this.backgroundImage != null)
      focusable = false;
  }

  public Size getPosition() {
    return position;
  }

  public Rect getRect() {
    return bounds;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setVisible(boolean clickable) {
    this.visible = clickable;
  }

  public void setPosition(Size position) {
    this.position = position;
  }

  public void addChild(Widget child) {
    // Null and already-added children are ignored.
    if(child == null || children.contains(child)) {
      return;
    }
    child.setParent(this);
    children.addElement(child);
    alignChild(child);
    // The child takes the parent's shown state, which also notifies its listener.
    child.setShown(this.shown);
  }

  public void enqueueUpdate(Widget child) {
    synchronized (lock) {
      if (this.parent == null) {
        if (this.pendingUpdates == null)
          this.pendingUpdates = new Vector();

        if (!this.pendingUpdates.contains(child))
          this.pendingUpdates.insertElementAt(child, 0);
      } else
        this.parent.enqueueUpdate(child);
    }
  }

  public Vector takePendingUpdates() {
    synchronized (lock) {
      Vector updates = this.pendingUpdates;
      // Handing the list over and clearing it lets later invalidations start a new list.
      this.pendingUpdates = null;
      return updates;
    }
  }

  public void removeChild(Widget child) {
    if (children.contains(child)) {
      // The child is hidden while it still has its parent, so its listener hears about the change
      // before it is detached.
      child.setShown(false);
      child.setParent(null);
      children.removeElement(child);
    }
  }

  /**
   * The area is queued for repainting while the widget is still shown and attached.
   */
  public void detach() {
    // Must come before removal, because invalidate needs the parent link to reach the root's
    // queue.
    invalidate();
    removeFromParent();
  }

  public void removeFromParent() {
    if (this.parent != null)
      this.parent.removeChild(this);
  }

  public void setFocusable(boolean focusable) {
    this.focusable = focusable;
  }

  /**
   * Multiplies the offset and size, then rebuilds the origin from the parent's origin. The
   * recursion runs after the parent's bounds are updated, so each child uses its parent's scaled
   * origin.
   */
  public void scale(double xf, double yf) {
    position.width *= xf;
    position.height *= yf;

    if(parent != null) {
      bounds.x = parent.bounds.x + position.width;
      bounds.y = parent.bounds.y + position.height;
    } else {
      bounds.x = position.width;
      bounds.y = position.height;
    }

    bounds.width *= xf;
    bounds.height *= yf;

    for(int n = 0; n < children.size(); ++n) {
      ((Widget)children.elementAt(n)).scale(xf, yf);
    }
  }

  public int pendingCount() {
    synchronized (lock) {
      return pendingUpdates != null ? this.pendingUpdates.size() : 0;
    }
  }

  public void setBusy(final boolean busy) {
    this.busy = busy;
  }

  public void renderBusy(GraphicsContext g, Rect bounds) {
    // The busy icon is centered and clipped the same way as the background image.
    if (this.busy) {
      final Image image = ImageRegistry.getGlossIcon();
      final Size p = new Size(this.bounds.x + (this.bounds.width - image.getWidth()) / 2, this.bounds.y + (this.bounds.height - image.getHeight()) / 2);
      final Rect rect = new Rect(p.width, p.height, image.getWidth(), image.getHeight());
      if (rect.intersects(bounds)) {
        final Rect r = bounds.intersection(rect);
        try {
          g.drawRegion(image,
                  r.x - p.width, r.y - p.height,
                  r.width, r.height, Sprite.TRANS_NONE,
                  r.x, r.y, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
          ;
        }
      }
    }
  }

  public void alignChild(Widget widget) {
    if(widget.bounds == null || bounds == null) return;

    widget.bounds.x = widget.position.width + bounds.x;
    widget.bounds.y = widget.position.height + bounds.y;
    // Re-aligns the child's own children too, so the whole subtree follows the move.
    widget.layoutChildren();
  }

  private void layoutChildren() {
    for(int n = 0; n < children.size(); ++n) {
      alignChild((Widget)children.elementAt(n));
    }
  }
}
