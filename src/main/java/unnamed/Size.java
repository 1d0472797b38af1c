/*
 * Mutable width and height pair that prints as "WxH", so 320 by 240 prints as "320x240". It equals
 * another Size with the same width and height, and ZERO is a shared 0x0 instance.
 */
package unnamed;

public class Size {

    public static final Size ZERO = new Size(0, 0);
    public int width, height;

    public Size() {
    }

    public Size(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    public String toString() {
        return width + "x" + height;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Size == false
                || ((Size) obj).width != width
                || ((Size) obj).height != height) {
            return false;
        }
        return true;
    }

}
