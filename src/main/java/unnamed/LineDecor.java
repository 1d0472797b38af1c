package unnamed;

/**
 * Draws a diagonal line across the selected area.
 */
public class LineDecor extends Widget {

    /** Color for lines; -1 means that no line is drawn. */
    public int color = 0xffffffff;
    /** Indicates whether the selection has been made "mirrored". */
    public boolean mirrored = false;

    /**
     * Computes the smallest rect fitting between <code>start</code> and <code>end</code> and the width and height of that rect.
     *
     * @param start start point
     * @param end   end point
     *
     * @return smallest rect fitting between <code>start</code> and <code>end</code>
     */
    public Rect computeBounds(Size start, Size end) {
        // Sizes include both end cells, so start 2 and end 5 give a width of 4, and equal points
        // give a width of 1.
        Size position = new Size();
        Size dimension = new Size();

        if (start.width <= end.width) {
            position.width = start.width;
            dimension.width = (end.width - start.width) + 1;
        } else {
            position.width = end.width;
            dimension.width = (start.width - end.width) + 1;
        }

        if (start.height <= end.height) {
            position.height = start.height;
            dimension.height = (end.height - start.height) + 1;
        } else {
            position.height = end.height;
            dimension.height = (start.height - end.height) + 1;
        }

        // Mirrored is true when start or end is the top-left corner. Paint then draws the top-left
        // to bottom-right diagonal.
        if (((position.width == start.width) && (position.height == start.height)) || (position.width == end.width) && (position.height == end.height)) {
            mirrored = true;
        } else {
            mirrored = false;
        }

        return new Rect(position.width, position.height, dimension.width, dimension.height);
    }

    /**
     * Sets the color.
     *
     * @param newColor new color to be set
     */
    public void setColor(int newColor) {
        this.color = newColor;
    }

    /**
     * Paints the box.
     *
     * @param g       graphics object to paint on
     * @param cliprec rectangle
     */
    public void paint(GraphicsContext g, Rect cliprec) {

        // The previous clip is restored at the end so that later painting is not limited to
        // cliprec.
        Rect oldClip = ClipState.save(g);
        ClipState.apply(cliprec, g);

        // 0xffffffff equals -1 as an int, which is the value meaning no line.
        if (color != 0xffffffff) {
            g.setColor(this.color);

            if (mirrored) {
                // The minus one keeps the end point on the last pixel inside the bounds.
                g.drawLine(super.bounds.x, super.bounds.y, super.bounds.x + super.bounds.width - 1, super.bounds.y + super.bounds.height - 1);
            } else {
                g.drawLine(super.bounds.x, super.bounds.y + super.bounds.height - 1, super.bounds.x + super.bounds.width - 1, super.bounds.y);
            }
        }

        ClipState.apply(oldClip, g);
    }
}
