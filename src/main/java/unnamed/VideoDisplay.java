/*
 * Static helpers that connect the channel player to the MIDP display. initVideoDisplay sets up the
 * player's VideoControl, applyVideoState switches the player on or off and can re-select the
 * current item, and positionVideo places the video. stopVideo and traceEvent have empty bodies,
 * and isVideoBlocked returns false.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import se.melterel.tvclient.RichMediaMIDlet;

public class VideoDisplay {

  public static Displayable currentDisplay = null;
  public static Canvas canvas = null;

  /**
   * Does nothing without a player or a VideoControl. The display mode depends on the full-screen
   * flag. The video is placed at the screen rect's top left corner.
   */
  public static void initVideoDisplay() {
    VideoControl videoControl = null;

    // The player may be missing, and so may its VideoControl; in either case nothing is set up.
    if (ServiceRegistry.getInstance().getChannelPlayer().getPlayer() != null) {
      videoControl = (VideoControl) ServiceRegistry.getInstance().getChannelPlayer().getPlayer()
          .getControl("VideoControl");
    }

    if (videoControl != null) {
      Displayable displayable = Display.getDisplay(RichMediaMIDlet.getInstance()).getCurrent();

      if (ServiceRegistry.getInstance().getChannelPlayer().isFullScreen()) {
        videoControl.initDisplayMode(81, displayable);
      } else {
        videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, displayable);
      }

      videoControl.setDisplayLocation(LayoutConstants.screenRect.x, LayoutConstants.screenRect.y);
      videoControl.setVisible(true);
    }
  }

  public static void stopVideo() {
  }

  public static boolean setVideoActive(boolean active) {
    // Unlike close, which passes true, this path always re-selects the navigator's current item.
    return applyVideoState(active, false);
  }

  public static boolean applyVideoState(boolean active, boolean skipContentUpdate) {
    ServiceRegistry.getInstance().getChannelPlayer().setActive(active);
    ServiceRegistry.getInstance().getChannelPlayer().refreshDisplay();
    if(!skipContentUpdate) {
      ContentNavigator n = ServiceRegistry.getInstance().getSession().getSettings().getContentNavigator();
      // Selecting the already-selected item again makes the navigator act on it once more after
      // the player state changes. The method returns its argument unchanged.
      n.changeItem(n.getSelectedItem());
    }
    return active;
  }

  public static boolean isVideoBlocked() {
    return false;
  }

  public static void traceEvent(String s, Object obj) {
  }

  public static boolean positionVideo(Player player) {
    VideoControl videocontrol = (VideoControl) player.getControl("VideoControl");
    if (videocontrol != null) {
      // The screen rect's width and height are used as the display coordinates. The return value
      // only reports whether the player has a VideoControl.
      videocontrol.setDisplayLocation(LayoutConstants.screenRect.width, LayoutConstants.screenRect.height);
      return true;
    } else {
      return false;
    }
  }
}
