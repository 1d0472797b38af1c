package unnamed;

/**
 * A mutable pixel rectangle: origin x,y and size width,height. Widgets keep their bounds in it and
 * paint passes the dirty area as one.
 */
public class Rect {

    public int x, y, width, height;

    public Rect() {
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the values of the given rectangle.
     */
    public Rect(Rect r) {
        this(r.x, r.y, r.width, r.height);
    }

    /**
     * True when the two rectangles overlap by a positive area.
     */
    public boolean intersects(Rect r) {
        return Math.max(x, r.x) < Math.min(x + width, r.x + r.width)
                && Math.max(y, r.y) < Math.min(y + height, r.y + r.height);
    }

    /**
     * Returns a new rectangle with the overlap of the two; empty (width or height 0) when they do
     * not overlap.
     */
    public Rect intersection(Rect r) {
        int left = Math.max(x, r.x);
        int top = Math.max(y, r.y);
        int right = Math.min(x + width, r.x + r.width);
        int bottom = Math.min(y + height, r.y + r.height);
        return new Rect(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public void setSize(Size size) {
        width = size.width;
        height = size.height;
    }

    /**
     * Moves the origin to (location.width, location.height).
     */
    public void setLocation(Size location) {
        x = location.width;
        y = location.height;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Rect)) {
            return false;
        }
        Rect r = (Rect) obj;
        return r.x == x && r.y == y && r.width == width && r.height == height;
    }
}
