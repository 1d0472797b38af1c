/*
 * Draws a vertical scroll bar from six images loaded once: top, fill and bottom parts for both the
 * track and the indicator. setTotal, setCurrent and setPosition recompute the indicator only when
 * a value changes. Until all three are set and current is at most total, the indicator height
 * stays -1 and paint draws nothing. Metrics use the bounds height at the time of the last change,
 * so resizing alone does not recompute them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollBar extends Widget {
	private boolean reversed;

	private int total = -1;

	private int current = -1;

	private int position = -1;

	private int offsetY = 0;

	private int barHeight = -1;

	private static Image indicatorTop = null;

	private static Image indicatorFill = null;

	private static Image indicatorBottom = null;

	private static Image trackTop = null;

	private static Image trackFill = null;

	private static Image trackBottom = null;

	private static int indicatorTopHeight;

	private static int indicatorBottomHeight;

	private static int trackTopHeight;

	private static int trackBottomHeight;

	static {

		try {
			indicatorTop = Image.createImage(ImageRegistry.getScrollbarTop());
			indicatorFill = Image.createImage(ImageRegistry.getScrollbarMiddle());
			indicatorBottom = Image.createImage(ImageRegistry.getScrollbarBottom());

			trackTop = Image.createImage(ImageRegistry.getScrollbarBgTop());
			trackFill = Image.createImage(ImageRegistry.getScrollbarBgMiddle());
			trackBottom = Image.createImage(ImageRegistry.getScrollbarBgBottom());

			if (indicatorTop != null) {
				indicatorTopHeight = indicatorTop.getHeight();
			}

			if (indicatorBottom != null) {
				indicatorBottomHeight = indicatorBottom.getHeight();
			}

			if (trackTop != null) {
				trackTopHeight = trackTop.getHeight();
			}

			if (trackBottom != null) {
				trackBottomHeight = trackBottom.getHeight();
			}
		} catch (Exception e) {
		}
	}

	public ScrollBar(boolean reversed) {
		setBounds(new Rect(LayoutConstants.sideBarRect));
		this.reversed = reversed;
	}

	public ScrollBar(boolean reversed, Rect rect) {
		setBounds(new Rect(rect));
		this.reversed = reversed;
	}

	public void paint(GraphicsContext g, Rect cRect) {
		if (!isShown())
			return;

		if (!this.isVisible())
			return;

		if (barHeight <= 0)
			return;

		int x = bounds.x;
		int y = bounds.y;

		int trackTotalHeight = this.bounds.height;
		int trackFillHeight = trackTotalHeight - (trackTopHeight + trackBottomHeight);
		// The fill image is drawn at each pixel row between the top and bottom caps.
		for (int i = 0; i < trackFillHeight; i++)
			g.drawImage(trackFill, x, y + trackTopHeight + i, Graphics.TOP | Graphics.LEFT);

		g.drawImage(trackTop, x, y, Graphics.TOP | Graphics.LEFT);
		// Anchored at its bottom edge, so the bottom cap ends exactly at y plus the height.
		g.drawImage(trackBottom, x, y + trackTotalHeight, Graphics.BOTTOM | Graphics.LEFT);

		if (barHeight == 0 || barHeight == -1) {
			return;
		}

		x = bounds.x;
		y = bounds.y + offsetY;

		int indicatorTotalHeight = barHeight;
		int indicatorFillHeight = indicatorTotalHeight - (indicatorTopHeight + indicatorBottomHeight);
		for (int i = 0; i < indicatorFillHeight; i++)
			g.drawImage(indicatorFill, x, y + indicatorTopHeight + i, Graphics.TOP | Graphics.LEFT);

		g.drawImage(indicatorTop, x, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(indicatorBottom, x, y + indicatorTotalHeight, Graphics.BOTTOM | Graphics.LEFT);
	}

	public void setTotal(int total) {
		if (this.total != total) {
			this.total = total;
			updateBarMetrics();
		}
	}

	public void setCurrent(int current) {
		if (this.current != current) {
			this.current = current;
			updateBarMetrics();
		}
	}

	public void setPosition(int position) {
		if (this.position != position) {
			this.position = position;
			updateBarMetrics();
		}
	}

	private void updateBarMetrics() {
		// current above total also hides the bar, while current equal to total gives a full-height
		// indicator.
		if (total == -1 || current == -1 || position == -1 || total < current) {
			offsetY = 0;
			barHeight = -1;
			return;
		}
		// With current 5, total 20 and height 200, barHeight is 50. Position 10 then gives offsetY
		// = ((10 + 2.5) / 20) * 200 - 25 = 100, so the indicator is centred on the middle of the
		// visible window. A ratio that gives less than 15 pixels is raised to 15.
		barHeight = (int) (((float) current / (float) total) * bounds.height);
		if (barHeight < 15) {
			barHeight = 15;
		}
		offsetY = (int) (((position + ((float) current / 2.0)) / (float) total) * bounds.height) - (barHeight / 2);
	}

	public boolean isHidden() {
		// Stays true until total, current and position are all set and valid.
		return barHeight == -1;
	}
}
