/*
 * Wraps a MIDP Graphics object and forwards each drawing, font, color and clip call to it
 * unchanged, so painting code can go through this object while the underlying Graphics is replaced
 * with setGraphics.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsContext {
    /**
     * Null until setGraphics is called; every other method dereferences it, so calling one of them
     * first throws NullPointerException.
     */
    public Graphics graphics;
    
    /**
     * Replaces the target; later calls draw onto the new Graphics, while color, font and clip set
     * earlier stay with the old one.
     */
    public void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }
    
    public void setColor(int rgb) {
        graphics.setColor(rgb);
    }
    
    public Font getFont() {
        return graphics.getFont();
    }
    
    public void setStrokeStyle(int style) {
        graphics.setStrokeStyle(style);
    }
    
    public void setFont(Font font) {
        graphics.setFont(font);
    }
    
    public int getClipX() {
        return graphics.getClipX();
    }
    
    public int getClipY() {
        return graphics.getClipY();
    }
    
    public int getClipWidth() {
        return graphics.getClipWidth();
    }
    
    public int getClipHeight() {
        return graphics.getClipHeight();
    }
    
    public void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }
    
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.drawArc(x, y, width, height, startAngle, arcAngle);
    }
    
    public void drawImage(Image img, int x, int y, int anchor) {
        graphics.drawImage(img, x, y, anchor);
    }
    
    public void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }
    
    /**
     * MIDP drawRect outlines width + 1 by height + 1 pixels, so callers pass width - 1 to stay
     * inside a box.
     */
    public void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }
    
    public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
        graphics.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
    }
    
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
    
    public void drawString(String str, int x, int y, int anchor) {
        graphics.drawString(str, x, y, anchor);
    }
    
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.fillArc(x, y, width, height, startAngle, arcAngle);
    }
    
    public void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }
    
    /**
     * Convenience form of fillRect taking a Rect; for a Rect at (4, 6) sized 10 by 3 it fills x 4
     * to 13 and y 6 to 8.
     */
    public void fillBounds(Rect rect) {
        graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
    }
    
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }
    
}
