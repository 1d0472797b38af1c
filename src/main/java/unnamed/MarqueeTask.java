/*
 * Advances a MarqueeLabel's offset by SCROLL_STEP each run and restarts each pass from the label's
 * right edge. It ends scrolling after MAX_LOOPS passes, and any exception is caught so it never
 * leaves the task.
 */
package unnamed;

import java.util.TimerTask;

final class MarqueeTask extends TimerTask
{
	private int loopCount;
	private final MarqueeLabel owner;

	MarqueeTask(MarqueeLabel owner)
	{
		this.owner = owner;
		loopCount = 0;
	}

	public void run()
	{
		try {
			MarqueeLabel.setOffset(owner, MarqueeLabel.getOffset(owner) + MarqueeLabel.SCROLL_STEP);

			if (MarqueeLabel.getOffset(owner) > owner.font.stringWidth(owner.text) + MarqueeLabel.getGap(owner))
			{
				loopCount++;

				if (loopCount >= MarqueeLabel.MAX_LOOPS)
				{
					MarqueeLabel.finishScroll(owner);
					return;
				}

				MarqueeLabel.setOffset(owner, -owner.bounds.width);
			}

			owner.invalidate();
		}
		catch (Exception e)
		{
		}
	}
}
