/*
 * Draws an animated selection frame around the widget's bounds from six preloaded images, stepping
 * forward through them on activation and backward on deactivation. setActive schedules a TimerTask
 * that calls advanceFrame every 10 ms. advanceFrame only moves on after paint has drawn the
 * current frame, and the task cancels itself once neither direction flag is set. setActive, paint
 * and the task all lock this object, so frame state never changes in the middle of a paint.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SelectorAnimation extends Widget {
  public static int stepSize = 1;
  
  private static final Image[] selectorImages = {
    ImageRegistry.loadImage(null, "/images/selector/01.png"),
    ImageRegistry.loadImage(null, "/images/selector/02.png"),
    ImageRegistry.loadImage(null, "/images/selector/03.png"),
    ImageRegistry.loadImage(null, "/images/selector/04.png"),
    ImageRegistry.loadImage(null, "/images/selector/05.png"),
    ImageRegistry.loadImage(null, "/images/selector/06.png")
  };
  
  /**
   * Taken from the first image and used as the strip thickness for every frame.
   */
  private static final int imageHeight =  selectorImages[0].getHeight();

  private boolean active;
  private boolean forward;
  private boolean backward;
  private int frameIndex;
  private Image[] frames = selectorImages;
  private TimerTask animationTask;
  private boolean frameDrawn;
  
  public SelectorAnimation() {
    setFocusable(false);
  }

  public synchronized void setActive(boolean flag, boolean immediate) {
    // A call with the current state only reassigns active. An immediate change jumps to an end
    // frame and cancels any running task, so that task cannot move frameIndex afterwards.
    if (flag && !this.active) {
      if (immediate) {
        this.forward = false;
        this.backward = false;
        this.frameIndex = frames.length - 1;
        if (animationTask != null) {
          animationTask.cancel();
          animationTask = null;
        }
        invalidate();
      } else {
        this.forward = true;
        this.backward = false;
        this.frameIndex = 0;
        this.frameDrawn = false;
        this.animationTask = new TimerTask() {
          @Override
          public void run() {
            synchronized(SelectorAnimation.this) {
              advanceFrame();
              if (!backward && !forward) {
                animationTask = null;
                this.cancel();
              }
            }
          }
        };
        timer.schedule(animationTask, 0, 10);
      }
    } else if (!flag && this.active) {
      if (immediate) {
        this.forward = false;
        this.backward = false;
        this.frameIndex = 0;
        if (animationTask != null) {
          animationTask.cancel();
          animationTask = null;
        }
        invalidate();
      } else {
        this.backward = true;
        this.forward = false;
        // The backward run begins at frame 1, so with stepSize 1 it shows frame 1, then frame 0,
        // then stops.
        this.frameIndex = 1;
        this.frameDrawn = false;
        this.animationTask = new TimerTask() {
          @Override
          public void run() {
            synchronized(SelectorAnimation.this) {
              advanceFrame();
              if (!backward && !forward) {
                animationTask = null;
                this.cancel();
              }
            }
          }
        };
        timer.schedule(animationTask, 0, 10);
      }
    }
    this.active = flag;
  }

  @Override
  public synchronized void paint(GraphicsContext graphics, Rect rect) {
    if (!isVisible()) return;

    // Drawing continues while a direction flag is set, so a backward run stays visible after
    // active is already false.
    if (active || forward || backward) {
      if (0 <= frameIndex && frameIndex < frames.length) {
        Rect saved = ClipState.save(graphics);
        ClipState.apply(rect, graphics);
        try{
          // Each side is a strip of the frame image whose length is that side minus imageHeight.
          // The rotations and corner anchors lay the strips clockwise from each corner, so they
          // meet without overlapping. A region larger than the image makes drawRegion throw
          // IllegalArgumentException.
          graphics.drawRegion(frames[frameIndex], 0, 0, bounds.width-imageHeight, imageHeight, Sprite.TRANS_NONE, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
          graphics.drawRegion(frames[frameIndex], 0, 0, bounds.height-imageHeight, imageHeight, Sprite.TRANS_ROT90, bounds.x+bounds.width, bounds.y, Graphics.TOP | Graphics.RIGHT);
          graphics.drawRegion(frames[frameIndex], 0, 0, bounds.width-imageHeight, imageHeight, Sprite.TRANS_ROT180, bounds.x+bounds.width, bounds.y+bounds.height, Graphics.BOTTOM | Graphics.RIGHT);
          graphics.drawRegion(frames[frameIndex], 0, 0, bounds.height-imageHeight, imageHeight, Sprite.TRANS_ROT270, bounds.x, bounds.y+bounds.height, Graphics.BOTTOM | Graphics.LEFT);
        } catch (IllegalArgumentException iae) {
          // drawing errors are ignored
        } catch (Exception ex) {
          // drawing errors are ignored
        }
        // Set even when drawing failed, so advanceFrame is not stalled by a bad region.
        frameDrawn = true;
        ClipState.apply(saved, graphics);
      }
    }
  }

  private void advanceFrame() {
    // Timer ticks that arrive before the next paint are skipped, so each frame is shown at least
    // once.
    if (!frameDrawn) return;

    if (forward) {
      // Forward example: going from frame 0 to frame 5 takes five advancing ticks, and the next
      // drawn tick clears forward, which ends the task.
      if (frameIndex == frames.length -1) {
        forward = false;
      } else {
        ++frameIndex;
        if(frameIndex>=frames.length-1)frameIndex = frames.length -1;
        frameDrawn = false;
      }
      invalidate();
    } else if (backward) {
      if (frameIndex == 0) {
        backward = false;
      } else {
        // A stepSize above 1 skips frames, and the result is clamped to 0.
        frameIndex-=stepSize;
        if(frameIndex<=0)frameIndex=0;
        frameDrawn = false;
      }
      invalidate();
    }
  }

}
