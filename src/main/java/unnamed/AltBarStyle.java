/*
 * Supplies the splash-screen frame and fill images to ImageProgressBar, overriding every
 * DefaultBarStyle getter so none of the default look is inherited.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class AltBarStyle extends DefaultBarStyle {

	AltBarStyle() {}
	
	@Override
	public Image getLeftCap() {
		return ImageRegistry.getSplashBgLeft();
	}

	@Override
	public Image getTrack() {
		return ImageRegistry.getSplashBgCenter();
	}

	@Override
	public Image getRightCap() {
		return ImageRegistry.getSplashBgRight();
	}

	@Override
	public Image getFillStart() {
		return ImageRegistry.getSplashBarLeft();
	}

	@Override
	public Image getFillMiddle() {
		return ImageRegistry.getSplashBarCenter();
	}

	@Override
	public Image getFillEnd() {
		return ImageRegistry.getSplashBarRight();
	}

	/**
	 * Zero insets let the fill span the whole bar width, and a zero vertical offset draws it flush
	 * with the frame's top.
	 */
	@Override
	public int getPaddingLeft() {
		return 0;
	}

	@Override
	public int getPaddingRight() {
		return 0;
	}

	@Override
	public int getOffsetY() {
		return 0;
	}

	
}
