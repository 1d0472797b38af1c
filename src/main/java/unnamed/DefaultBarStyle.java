/*
 * Default BarStyle for ImageProgressBar.create: small-frame progress images for the track and
 * caps, small-bar images for the fill, and a fixed 3-pixel inset.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class DefaultBarStyle implements BarStyle {

	DefaultBarStyle() {}
	
	@Override
	public Image getLeftCap() {
		return ImageRegistry.getProgressLeftSmallFrame();
	}

	@Override
	public Image getTrack() {
		return ImageRegistry.getProgressCenterSmallFrame();
	}

	@Override
	public Image getRightCap() {
		return ImageRegistry.getProgressRightSmallFrame();
	}

	@Override
	public Image getFillStart() {
		return ImageRegistry.getProgressLeftSmallBar();
	}

	@Override
	public Image getFillMiddle() {
		return ImageRegistry.getProgressCenterSmallBar();
	}

	@Override
	public Image getFillEnd() {
		return ImageRegistry.getProgressRightSmallBar();
	}

	/**
	 * With 3 pixels on each side, a 106-pixel-wide bar leaves 100 pixels for the fill.
	 */
	@Override
	public int getPaddingLeft() {
		return 3;
	}

	@Override
	public int getPaddingRight() {
		return 3;
	}

	@Override
	public int getOffsetY() {
		return 3;
	}

	
}
