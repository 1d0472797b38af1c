/*
 * A widget that paints a rounded rectangle in its bounds: filled, outlined, both or neither,
 * depending on which colors are set. paint limits drawing to the dirty rect and then restores the
 * clip that was in place before.
 */
package unnamed;

public class OutlineDecor extends Widget {

    // -65281 marks a color as unset
    public int fillColor;
    public int borderColor;
    public Size arcSize;

    public OutlineDecor() {
        fillColor = -65281;
        borderColor = -65281;
        arcSize = new Size(0, 0);
    }

    public void paint(GraphicsContext g, Rect dirty) {
        Rect clip;
        if (!visible) {
            return;
        }
        // Saving the clip first lets the dirty-rect clip be undone at the end, so widgets painted
        // later are not limited to this widget's dirty area.
        clip = ClipState.save(g);
        ClipState.apply(dirty, g);
        if (fillColor != -65281) {
            g.setColor(fillColor);
            // arcSize supplies the corner arc width and height; (0, 0) draws square corners.
            g.fillRoundRect(super.bounds.x, super.bounds.y, super.bounds.width, super.bounds.height, arcSize.width, arcSize.height);
        }
        if (borderColor != -65281) {
            g.setColor(borderColor);
            // MIDP outlines cover width + 1 by height + 1 pixels, so subtracting 1 keeps the
            // border inside the same bounds the fill uses.
            g.drawRoundRect(super.bounds.x, super.bounds.y, super.bounds.width - 1, super.bounds.height - 1, arcSize.width, arcSize.height);
        }
        ClipState.apply(clip, g);
    }

    public void setArcSize(Size arcSize) {
        this.arcSize = arcSize;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
