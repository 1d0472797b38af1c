package unnamed;

/**
 * Both fields are colours, and -1 skips that layer. The filled disc is drawn before the outline,
 * so the outline stays visible.
 */
public class IconOverlay extends Widget {
	public int topIcon = -1;
	public int bottomIcon = -1;
	
	public void paint(GraphicsContext g, Rect clip) {
		final Rect oldClip = ClipState.save(g);
		ClipState.apply(clip, g);
		
		if(topIcon != -1) {
			g.setColor(topIcon);
			g.fillArc(
				bounds.x,
				bounds.y,
				bounds.width,
				bounds.height,
				0, 360);
		}
		if(bottomIcon != -1) {
			g.setColor(bottomIcon);
			g.drawArc(
				bounds.x,
				bounds.y,
				bounds.width,
				bounds.height,
				0, 360);
		}
		
		ClipState.apply(oldClip, g);
	}
	
	public void setBottomIcon(int color) {
		bottomIcon = color;
	}
	
	public void setTopIcon(int color) {
		topIcon = color;
	}
}
