/*
 * Scrolls the label's text to the left while the label is shown, visible and focused and the text
 * is wider than the bounds minus padding on both sides. Every setter that can change text, font,
 * size or layout calls updateScrolling. updateScrolling cancels any running MarqueeTask and
 * schedules a new one on the shared Widget.timer. The task advances offset and invalidates the
 * label, and paint draws the text shifted left by offset inside the clip. After MAX_LOOPS passes
 * the task calls finishScroll, and the label paints normally again.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A label which scrolls its content if it doesn't fit within its available
 * space.<br>
 * Scroll period, step and number of loops come from the static settings of
 * this class.
 */
public class MarqueeLabel extends TextLabel
{
	/**
	 * Shared by all labels: the period is read when a task is scheduled, while the step and loop
	 * limit are read on every tick.
	 */
	public static long SCROLL_PERIOD_MS = 200;
	public static int SCROLL_STEP = 5;
	public static int MAX_LOOPS = 3;

	/**
	 * Pixels by which the text is shifted left; negative values start it right of the left edge.
	 */
	private int offset;
	/**
	 * Extra distance added to the text width before a pass ends; private and set only to 0 in the
	 * constructor.
	 */
	private int gap;

	private MarqueeTask scrollTask;
	private boolean scrolling;

	public MarqueeLabel()
	{
		super();

		offset = 0;
		gap = 0;
		scrollTask = null;
		scrolling = false;
		this.focusable = false; // this to make label unfocusable
	}

 	/**
 	 * Without a font, text or positive width the text counts as fitting. Example: width 100 and
 	 * padding 5 leave 90, so a 95-pixel text scrolls.
 	 */
 	private boolean fitsWithoutScroll()
	{
		if (getFont() != null && getText() != null) {
			if (getFont() != null && bounds.width > 0) {
				return getFont().stringWidth(getText()) < (bounds.width - 2 * padding);
			}
		}

		return true;
	}

	private boolean canScroll()
	{
		return isShown() && isVisible() && isFocused();
	}

	private void updateScrolling()
	{
		// Cancelling first keeps at most one task running per label.
		stopScrolling();

		if (canScroll()) {
			if (!fitsWithoutScroll()) {
				scrolling = true;
				// Starting at -2*padding draws the text 2*padding to the right of the left edge on
				// the first frame.
				offset = -2 * padding;

 				scrollTask = new MarqueeTask(this);

				// A zero delay makes the first step run at once.
				Widget.timer.scheduleAtFixedRate(scrollTask, 0, SCROLL_PERIOD_MS);
			}
		}
	}

	private void stopScrolling()
	{
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}

		if (scrolling) {
			scrolling = false;
			// Repaints so the unscrolled text replaces the shifted text.
			invalidate();
		}
	}

	public void paint(GraphicsContext g, Rect clip)
	{
		if (!scrolling)
		{
			super.paint(g, clip);
			return;
		}

		// While scrolling but hidden or unfocused, the label paints nothing at all.
		if (!canScroll())
		{
			return;
		}

		// paint background
		if (this.filled)
		{
			if (backgroundImage != null)
			{
				// draw background
				int x = clip.x - this.bounds.x;
				int y = clip.y - this.bounds.y;

				int width = Math.min(clip.width, backgroundImage.getWidth());
				int height = Math.min(clip.height, backgroundImage.getHeight());

				g.drawRegion(backgroundImage, x, y, width, height, 0, clip.x, clip.y, Graphics.TOP | Graphics.LEFT);
			}
			else {
				// fill background
				g.setColor(fillColor);
				g.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
			}
		}

		// Centres the line vertically: height 30 with an 18-pixel font gives 6.
		int vAlign = this.bounds.height - font.getHeight();
		vAlign /= 2;

		// The caller's clip is saved, narrowed to this clip for the text, then put back.
		Rect curClip = ClipState.save(g);
   		ClipState.apply(clip, g);

		g.setColor(defaultColor);
		g.setFont(font);

		g.drawString(super.text, -offset + this.bounds.x, this.bounds.y + vAlign,
			Graphics.TOP | Graphics.LEFT);

		ClipState.apply(curClip, g);
	}

	public void setFocused(boolean active)
	{
		boolean oldActive = isFocused();
		super.setFocused(active);

		// Scrolling is restarted only when focus really changes.
		if (active != oldActive)
		{
			updateScrolling();
		}
	}

	public void setFont(Font font)
	{
		super.setFont(font);
		updateScrolling();
	}

	public void setStringIndex(int textIndex)
	{
		super.setStringIndex(textIndex);
		updateScrolling();
	}

	public void setText(String text)
	{
		super.setText(text);
		updateScrolling();
	}

	public void setBounds(Rect rect)
	{
		super.setBounds(rect);
		updateScrolling();
	}

	public void setAlignment(int align)
	{
		super.setAlignment(align);
		updateScrolling();
	}

	public void setPadding(int padding)
	{
		super.setPadding(padding);
		updateScrolling();
	}

	public void setVCenter(boolean value)
	{
		super.setVCenter(value);
		updateScrolling();
	}

	public void setTextAlign(String value)
	{
		super.setTextAlign(value);
		updateScrolling();
	}

	public void setInteractive(boolean selectable)
	{
		super.setInteractive(selectable);
		updateScrolling();
	}

	public static int setOffset(MarqueeLabel label, int offset)
	{
		label.offset = offset;
		return offset;
	}

	public static int getOffset(MarqueeLabel label)
	{
		return label.offset;
	}

	public static int getGap(MarqueeLabel label)
	{
		return label.gap;
	}

	public static void finishScroll(MarqueeLabel label)
	{
		label.stopScrolling();
	}
}
