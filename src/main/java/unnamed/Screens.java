/*
 * Static controller that switches between the normal screens and a full-screen video window. open
 * hides the current screen, shows a wait popup, builds the video window, stops the channel player
 * and marks the controller active. closeVideoWindow and restore switch back, and close tears
 * everything down. All state lives in static fields: the saved screen, the wait popup, the video
 * window and widget, and the active and dialogMode flags.
 */
package unnamed;

import java.util.Vector;

public class Screens {
                                                /**
                                                 * Keep-alive follows `keepAlive`, which starts from the
                                                 * constructor argument.
                                                 */
                                                public static class PopupPanel extends ViewController implements OverlayWindow {
                                                    private boolean keepAlive;

                                                    public PopupPanel(boolean preserve) {
                                                        super(preserve);
                                                        this.keepAlive = preserve;
                                                    }

                                                    public boolean isKeepAlive() {
                                                        return this.keepAlive;
                                                    }

                                                    public void setKeepAlive(boolean keepAlive) {
                                                        this.keepAlive = keepAlive;
                                                    }
                                                }

  /**
   * The full-screen video window that createVideoWindow builds.
   */
  public static class FullscreenWindow extends PopupPanel {
    public FullscreenWindow() {
      super(false);
    }
  }

  /**
   * Built lazily by showWaitPopup and set back to null by hideWaitPopup, so each showing after a
   * hide builds a fresh popup.
   */
  private static PopupPanel waitPopup = null;
  private static PopupPanel videoWindow = null;
  private static StatusBar videoWidget = null;
  /**
   * The screen that was on top before open; restore reopens it in the non-dialog branch and then
   * clears it.
   */
  private static ViewController currentScreen = null;
  private static boolean active = false;
  /**
   * Set by open and cleared by close and closeVideoWindow. restore uses it to choose between
   * reopening the video window and reopening the saved screen.
   */
  private static boolean dialogMode = false;

  public static synchronized void open() {
    // isVideoBlocked returns false, so open continues past this check.
    if (VideoDisplay.isVideoBlocked()) {
      VideoDisplay.setVideoActive(true);
      return;
    }

    Screens.dialogMode = true;

    // If open runs again before the saved screen is cleared, the screen saved earlier is kept.
    if (currentScreen == null)
      currentScreen = WindowManager.getInstance().getTopWindow();

    currentScreen.dismiss();

    showWaitPopup();
    createVideoWindow();
    ServiceRegistry.getInstance().getChannelPlayer().stop();
    active = true;
    VideoDisplay.setVideoActive(true);
  }

  private static void showWaitPopup() {
    if (waitPopup == null)
      createWaitPopup();

    waitPopup.openWindow();
    waitPopup.requestFocus();
    waitPopup.repaintPages();
  }

  private static void hideWaitPopup() {
    if (waitPopup != null) {
      waitPopup.dismiss();
      // Removed from the back stack and then dropped, so the next showWaitPopup rebuilds it.
      WindowManager.getInstance().removeFromBackStack(waitPopup);
      waitPopup = null;
    }
  }

  /**
   * Does nothing unless open. Without a video window, only the video state changes and `active` stays
   * true.
   */
  public static synchronized void close() {
    if (active) {
      if (videoWindow == null || VideoDisplay.isVideoBlocked()) {
        VideoDisplay.applyVideoState(false, true);
        return;
      }

      ServiceRegistry.getInstance().getChannelPlayer().stop();
      currentScreen = null;
      hideWaitPopup();
      dialogMode = false;
      active = false;
      VideoDisplay.applyVideoState(false, true);
      // disposeVideoWindow needs a window, and the null check above guarantees one here.
      disposeVideoWindow();
    }
  }

  /**
   * Puts the wait label on the video window, shows the wait popup, and then discards the window
   * and video widget.
   */
  public static synchronized void closeVideoWindow() {
    if (videoWindow != null && !VideoDisplay.isVideoBlocked()) {
      dialogMode = false;
      ServiceRegistry.getInstance().getChannelPlayer().stop();
      videoWindow.setTopPage(buildWaitLabel());
      showWaitPopup();
      // `active` is not changed here, so refreshWaitPopup can still show the popup until restore
      // clears the flag.
      VideoDisplay.setVideoActive(false);
      disposeVideoWindow();
    } else {
      VideoDisplay.setVideoActive(false);
    }
  }

  /**
   * Every type 1 key with codes -1 to -7 closes the video window and restores the screen below.
   * When the full-screen rect differs from the screen rect, the video widget sits inside a
   * wrapper. The wrapper's render only paints black and does not call its children.
   */
  public static void createVideoWindow() {
    videoWindow = new FullscreenWindow() {
      public boolean handleKey(KeyEvent event) {
        // Only type 1 key events with codes -1 to -7 are consumed. Any other event returns false
        // so it can be handled elsewhere.
        if (event.getType() == 1) {
          switch (event.getCode()) {
            case -1:
            case -2:
            case -3:
            case -4:
            case -5:
            case -6:
            case -7:
              Screens.closeVideoWindow();
              // closeVideoWindow has just cleared dialogMode, so restore reopens the saved screen
              // rather than the video window.
              Screens.restore();
              return true;
          }
        }
        return false;
      }
    };

    // Copies are used because setBounds keeps the Rect it is given. Without them the widgets would
    // share the LayoutConstants objects.
    final Rect screenRect = new Rect(LayoutConstants.screenRect);
    videoWindow.setCurrentView(screenRect);
    final Rect fullRect = new Rect(LayoutConstants.fullScreenRect);
    videoWidget = new StatusBar();
    videoWidget.setBounds(fullRect);
    Widget widget;

    if (!fullRect.equals(screenRect)) {
      widget = new Widget() {
        public void paint(GraphicsContext g, Rect bounds) {
          g.setColor(0xff000000);
          g.fillBounds(screenRect);
        }
      };
      widget.setBounds(new Rect(LayoutConstants.screenRect));
      widget.addChild(videoWidget);
    } else
      widget = videoWidget;

    videoWindow.setTopPage(widget);
  }

  /**
   * Expects a video window to exist; afterwards `videoWindow` and `videoWidget` are both null.
   */
  private static void disposeVideoWindow() {
    videoWindow.deactivate();
    WindowManager.getInstance().removeFromBackStack(videoWindow);
    videoWindow = null;
    videoWidget = null;
  }

  private static void createWaitPopup() {
    waitPopup = new PopupPanel(true);
    waitPopup.setTopPage(buildWaitLabel());
    waitPopup.setMidPage(null);
  }

  private static Widget buildWaitLabel() {
    final TextLabel label = new TextLabel() {
      // The label requests a repaint after every paint, so it keeps being redrawn while it is
      // shown.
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

  public static void refreshWaitPopup() {
    if (active)
      showWaitPopup();
  }

  /**
   * In dialog mode, `videoWindow` and `videoWidget` must be set. The window is kept alive only
   * while it is opened, given the focus and repainted.
   */
  public static void restore() {
    // This branch dereferences videoWindow and videoWidget without checking them.
    if (dialogMode) {
      videoWindow.setKeepAlive(true);
      videoWindow.openWindow();
      hideWaitPopup();
      videoWindow.requestFocus();
      videoWindow.repaintPages();
      videoWindow.setKeepAlive(false);

      // The player is pointed at the video widget's bounds, which are the full-screen rect from
      // createVideoWindow.
      ServiceRegistry.getInstance().getChannelPlayer().setDisplayRect(videoWidget.getRect());
    } else {
      hideWaitPopup();

      if (currentScreen != null) {
        currentScreen.openWindow();
        if(currentScreen.getMidPage() != null)
          currentScreen.getMidPage().invalidate();
        currentScreen = null;
      }

      ChannelPlayer player = ServiceRegistry.getInstance().getChannelPlayer();
      ViewController topWindow = WindowManager.getInstance().getTopWindow();

      // Each StatusBar directly under the top page sets the display rect, so with several the last
      // one wins.
      if (topWindow != null && topWindow.getTopPage() != null) {
        Vector children = topWindow.getTopPage().getChildren();
        for (int c = 0; c < children.size(); c++) {
          final Object child = children.elementAt(c);
          if (child instanceof StatusBar) {
            player.setDisplayRect(((StatusBar) child).getRect());
          }
        }
      }

      // `active` is cleared only in this branch; the dialog branch leaves it set.
      active = false;
    }
  }
}
