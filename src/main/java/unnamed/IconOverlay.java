/*
 * Paints a filled ellipse, an ellipse outline, or both, across the widget bounds, each only when
 * its colour is not -1. Drawing is limited to the given clip, and the previous clip is put back
 * afterwards.
 */
package unnamed;

public class IconOverlay extends Widget {
	public int discColor = -1;
	public int outlineColor = -1;
	
	public void paint(GraphicsContext g, Rect clip) {
		// The clip is saved before it is narrowed so the caller's clip can be restored at the end.
		final Rect oldClip = ClipState.save(g);
		ClipState.apply(clip, g);
		
		if(discColor != -1) {
			g.setColor(discColor);
			g.fillArc(
				bounds.x,
				bounds.y,
				bounds.width,
				bounds.height,
				0, 360);
		}
		if(outlineColor != -1) {
			g.setColor(outlineColor);
			g.drawArc(
				bounds.x,
				bounds.y,
				bounds.width,
				bounds.height,
				0, 360);
		}
		
		ClipState.apply(oldClip, g);
	}
	
	public void setOutlineColor(int color) {
		outlineColor = color;
	}
	
	public void setDiscColor(int color) {
		discColor = color;
	}
}
