package unnamed;

import java.util.Vector;

/**
 * Static state of the video overlay. The public entry points lock on the class.
 */
public class Screens {
                                                /**
                                                 * Keep-alive follows `modal`, which starts from the
                                                 * constructor argument.
                                                 */
                                                public static class PopupPanel extends ViewController implements OverlayWindow {
                                                    private boolean modal;

                                                    public PopupPanel(boolean preserve) {
                                                        super(preserve);
                                                        this.modal = preserve;
                                                    }

                                                    public boolean isKeepAlive() {
                                                        return this.modal;
                                                    }

                                                    public void setModal(boolean modal) {
                                                        this.modal = modal;
                                                    }
                                                }

  /**
   * The full-screen video window that createDialog builds.
   */
  public static class FullscreenWindow extends PopupPanel {
    public FullscreenWindow() {
      super(false);
    }
  }

  private static PopupPanel menu = null;
  private static PopupPanel dialog = null;
  private static StatusBar videoWidget = null;
  private static ViewController currentScreen = null;
  private static boolean active = false;
  private static boolean dialogMode = false;

  /**
   * The screen underneath is captured only on the first open and is reused until `close` clears
   * it.
   */
  public static synchronized void open() {
    if (VideoDisplay.isVideoBlocked()) {
      VideoDisplay.setVideoActive(true);
      return;
    }

    Screens.dialogMode = true;

    if (currentScreen == null)
      currentScreen = WindowManager.getInstance().getTopWindow();

    currentScreen.dismiss();

    showMenu();
    createDialog();
    ServiceRegistry.getInstance().getChannelPlayer().stop();
    active = true;
    VideoDisplay.setVideoActive(true);
  }

  private static void showMenu() {
    if (menu == null)
      createMenu();

    menu.openWindow();
    menu.requestFocus();
    menu.repaintPages();
  }

  private static void hideMenu() {
    if (menu != null) {
      menu.dismiss();
      WindowManager.getInstance().removeFromBackStack(menu);
      menu = null;
    }
  }

  /**
   * Does nothing unless open. Without a dialog, only the video state changes and `active` stays
   * true.
   */
  public static synchronized void close() {
    if (active) {
      if (dialog == null || VideoDisplay.isVideoBlocked()) {
        VideoDisplay.applyVideoState(false, true);
        return;
      }

      ServiceRegistry.getInstance().getChannelPlayer().stop();
      currentScreen = null;
      hideMenu();
      dialogMode = false;
      active = false;
      VideoDisplay.applyVideoState(false, true);
      disposeDialog();
    }
  }

  /**
   * Puts the menu view on the dialog, shows the menu, and then discards the dialog and video
   * widget.
   */
  public static synchronized void showDialog() {
    if (dialog != null && !VideoDisplay.isVideoBlocked()) {
      dialogMode = false;
      ServiceRegistry.getInstance().getChannelPlayer().stop();
      dialog.setTopPage(buildMenuView());
      showMenu();
      VideoDisplay.setVideoActive(false);
      disposeDialog();
    } else {
      VideoDisplay.setVideoActive(false);
    }
  }

  /**
   * Every type 1 key with codes -1 to -7 closes the video dialog and restores the screen below.
   * When the full-screen rect differs from the screen rect, the video widget sits inside a
   * wrapper. The wrapper's render only paints black and does not call its children.
   */
  public static void createDialog() {
    dialog = new FullscreenWindow() {
      public boolean handleKey(KeyEvent event) {
        if (event.getType() == 1) {
          switch (event.getCode()) {
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
            case -6:
            case -7:
              Screens.showDialog();
              Screens.restore();
              return true;
          }
        }
        return false;
      }
    };

    final Rect screenRect = new Rect(LayoutConstants.screenRect);
    dialog.setCurrentView(screenRect);
    final Rect fullRect = new Rect(LayoutConstants.fullScreenRect);
    videoWidget = new StatusBar();
    videoWidget.setBounds(fullRect);
    Widget widget;

    if (!fullRect.equals(screenRect)) {
      widget = new Widget() {
        private final Rect fillRect;

        {
          this.fillRect = screenRect;
        }

        public void paint(GraphicsContext g, Rect bounds) {
          g.setColor(0xff000000);
          g.fillBounds(fillRect);
        }
      };
      widget.setBounds(new Rect(LayoutConstants.screenRect));
      widget.addChild(videoWidget);
    } else
      widget = videoWidget;

    dialog.setTopPage(widget);
  }

  /**
   * Expects a dialog to exist; afterwards `dialog` and `videoWidget` are both null.
   */
  private static void disposeDialog() {
    dialog.deactivate();
    WindowManager.getInstance().removeFromBackStack(dialog);
    dialog = null;
    videoWidget = null;
  }

  private static void createMenu() {
    menu = new PopupPanel(true);
    menu.setTopPage(buildMenuView());
    menu.setMidPage((Widget) null);
  }

  /**
   * The label invalidates itself on every render, so it is redrawn on every update pass.
   */
  private static Widget buildMenuView() {
    final TextLabel label = new TextLabel() {
      public void paint(GraphicsContext g, Rect bounds) {
        super.paint(g, bounds);
        invalidate();
      }
    };
    label.setBounds(new Rect(LayoutConstants.screenRect));
    label.setFont(Fonts.boldSmallFont);
    label.setDefaultColor(0xff63646d);
    label.setFillColor(0xfff7f7f7);
    label.setFilled(true);
    label.setAlignment(1);
    label.setStringIndex(1100);
    return label;
  }

  public static boolean isActive() {
    return active;
  }

  public static void refreshMenu() {
    if (active)
      showMenu();
  }

  /**
   * In dialog mode, `dialog` and `videoWidget` must be set. The dialog is kept alive only while it
   * is opened, given the focus and repainted.
   */
  public static void restore() {
    if (dialogMode) {
      dialog.setModal(true);
      dialog.openWindow();
      hideMenu();
      dialog.requestFocus();
      dialog.repaintPages();
      dialog.setModal(false);

      ServiceRegistry.getInstance().getChannelPlayer().setDisplayRect(videoWidget.getRect());
    } else {
      hideMenu();

      if (currentScreen != null) {
        currentScreen.openWindow();
        if(currentScreen.getMidPage() != null)
          currentScreen.getMidPage().invalidate();
        currentScreen = null;
      }

      ChannelPlayer n = ServiceRegistry.getInstance().getChannelPlayer();
      ViewController topWindow = WindowManager.getInstance().getTopWindow();

      // Each StatusBar among the top page's children sets the display rect, so the last one wins.
      if (topWindow != null && topWindow.getTopPage() != null) {
        Vector children = topWindow.getTopPage().getChildren();
        for (int c = 0; c < children.size(); c++) {
          final Object window = children.elementAt(c);
          if (window instanceof StatusBar) {
            n.setDisplayRect(((StatusBar) window).getRect());
          }
        }
      }

      active = false;
    }
  }
}
