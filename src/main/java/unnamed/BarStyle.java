package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Images and insets for ImageProgressBar, read once in its constructor.
 */
public interface BarStyle {

	public Image getLeftCap();
	public Image getTrack();
	public Image getRightCap();
	public Image getFillStart();
	public Image getFillMiddle();
	public Image getFillEnd();
	public int getPaddingLeft();
	public int getPaddingRight();
	public int getOffsetY();
	
}
