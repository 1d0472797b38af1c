/*
 * Scrolls a label's text leftward while shown: setShown starts a TimerTask that advances scrollX
 * and repaints, and paint draws the text shifted left by scrollX inside the clip. The tick, step
 * and repeat limit are static, so they apply to every instance.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public class MarqueeText extends TextLabel {
    public static long tickMillis = 200L;
    public static int scrollStep = 5;
    public static int maxRepeats = 3;
    
    public int scrollX = 0;
    public int startX = 0;
    public TimerTask scrollTask = null;
    public int repeatCount = 0;
    
    public MarqueeText() {
        super.focusable = false;
        setPadding(0);
    }
    
    /**
     * Returns at once when the state does not change, so a second task is never scheduled over a
     * running one; scrolling starts only if the label is also visible, and hiding cancels the
     * task.
     */
    public void setShown(boolean z) {
        if (z == super.shown) {
            return;
        }
        
        if (z && super.visible) {
            repeatCount = 0;
            scrollX = 0;
            scrollTask = new TimerTask() {
                public void run() {
                    try {
                        scrollX += scrollStep;
                        
                        // A pass ends once the text has moved past startX plus its width; with the
                        // defaults, a 100-pixel text and startX 0, that is the 21st tick (scrollX
                        // 105), about 4.2 seconds. The next pass restarts one label width to the
                        // right, and after maxRepeats passes the task hides the label, which
                        // cancels the task itself.
                        if (scrollX > startX + font.stringWidth(text)) {
                            repeatCount ++;
                            if (repeatCount >= maxRepeats) {
                                setShown(false);
                            } else {
                                scrollX = -bounds.width;
                            }
                        }
                        
                        if (shown) {
                            invalidate();
                        }
                    } catch (Exception x) {
                    }
                }
            };
            
            timer.scheduleAtFixedRate(scrollTask, 0L, tickMillis);
        } else {
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
        }
        
        super.setShown(z);
    }
    
    public void paint(GraphicsContext _graphics, Rect _clip) {
        if (!super.shown || !super.visible) {
            super.paint(_graphics, _clip);
            return;
        }
        
        if (super.filled) {
            _graphics.setColor(fillColor);
            _graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            
            if (backgroundImage != null) {
                int dx = _clip.x - super.bounds.x;
                int dy = _clip.y - super.bounds.y;
                
                int width = Math.min(_clip.width, backgroundImage.getWidth());
                int height = Math.min(_clip.height, backgroundImage.getHeight());
                
                _graphics.drawRegion(backgroundImage, dx, dy, width, height, 0, _clip.x, _clip.y, Graphics.TOP | Graphics.LEFT);
            }
        }
        
        // Centers the text vertically: bounds height 20 and font height 14 give yoff 3.
        int yoff = (super.bounds.height - super.font.getHeight()) / 2;
        Rect clip = ClipState.save(_graphics);
        ClipState.apply(_clip, _graphics);
        
        _graphics.setColor(defaultColor);
        _graphics.setFont(super.font);
        _graphics.drawString(super.text, -scrollX + super.bounds.x, super.bounds.y + yoff, Graphics.TOP | Graphics.LEFT);
        
        ClipState.apply(clip, _graphics);
    }
}
