/*
 * Draws a progress bar from images: a tiled track between two caps, then a fill in up to three
 * pieces whose width is proportional to value over maxValue, then an optional percentage label.
 * The factory methods pick a BarStyle, and the constructor copies its images and insets into
 * fields that paint uses together with the value, bounds and colors inherited from ProgressBar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageProgressBar extends ProgressBar {

	private Image leftCap = null;
	private Image track = null;
	private Image rightCap = null;
	private Image fillStart = null;
	private Image fillMiddle = null;
	private Image fillEnd = null;
	
	private int paddingLeft = 0;
	private int paddingRight = 0;
	private int offsetY = 0;
	
	
	/**
	 * Private so callers go through create or createAlt; the style object is not kept once this
	 * constructor returns.
	 */
	private ImageProgressBar(int maxValue, int fillColor, int textColor, BarStyle style) {
		super(maxValue, fillColor, textColor);
		leftCap = style.getLeftCap();
		track = style.getTrack();
		rightCap = style.getRightCap();
		fillStart = style.getFillStart();
		fillMiddle = style.getFillMiddle();
		fillEnd = style.getFillEnd();
		
		paddingLeft = style.getPaddingLeft();
		paddingRight = style.getPaddingRight();
		offsetY = style.getOffsetY();
	}
	
	
	public static ImageProgressBar create(int maxValue, int fillColor, int textColor) {
		return new ImageProgressBar(maxValue, fillColor, textColor, new DefaultBarStyle());
	}
	
	public static ImageProgressBar createAlt(int maxValue, int fillColor, int textColor) {
		return new ImageProgressBar(maxValue, fillColor, textColor, new AltBarStyle());
	}
	

	public void paint(GraphicsContext g, Rect canvas) {

			if (!isShown()) return;

			if (value < 0 || !visible) return;

			// draw background
			g.drawImage(leftCap, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(rightCap, bounds.x + bounds.width, bounds.y, Graphics.TOP | Graphics.RIGHT);
			// Tiles the track one pixel apart across the gap between the caps, so it covers the
			// gap whatever the track image's width.
			for (int xx = leftCap.getWidth(); xx < bounds.width - rightCap.getWidth(); xx++) {
		        g.drawImage(track, bounds.x + xx, bounds.y, Graphics.TOP | Graphics.LEFT);
		    }

			// calculate the even fill
			int availWidth = bounds.width - paddingLeft - paddingRight;
			// Example: width 106 minus insets 3 and 3 gives availWidth 100; value 50 of maxValue
			// 200 gives 100 / 200 * 50 = 25 pixels. The clamps below keep a value past maxValue
			// inside the bar.
			int fillWidth = (int)((double)availWidth / maxValue * value);
			
			if (fillWidth < 0) fillWidth = 0;
			if (fillWidth > availWidth) fillWidth = availWidth;

			if (fillWidth > 0) {

				// A fill no wider than the start image shows only the image's left part through a
				// clip, widened to at least 2 pixels so tiny progress stays visible; the saved
				// clip is restored afterwards.
				if (fillWidth <= fillStart.getWidth()) {
					
					// draw partial fill
					int cx = g.getClipX();
					int cy = g.getClipY();
					int cw = g.getClipWidth();
					int ch = g.getClipHeight();
					
					if (fillWidth < 2) fillWidth = 2;
		    		g.setClip(bounds.x + paddingLeft, bounds.y + offsetY, fillWidth, 7);
		    		g.drawImage(fillStart, bounds.x + paddingLeft, bounds.y + offsetY, Graphics.TOP | Graphics.LEFT);
		    		g.setClip(cx, cy, cw, ch);
		    		
				} else {
					
					g.drawImage(fillStart, bounds.x + paddingLeft, bounds.y + offsetY, Graphics.TOP | Graphics.LEFT);
					// Middle tiles stop at fillWidth and never enter the slot reserved for the end
					// image.
					for (int xx = fillStart.getWidth(); xx < fillWidth && xx < availWidth - fillEnd.getWidth(); xx++) {
			        	g.drawImage(fillMiddle, bounds.x + paddingLeft + xx, bounds.y + offsetY, Graphics.TOP | Graphics.LEFT);
			        }
					
					// Once the fill reaches the end image's slot, the right-aligned end image is
					// clipped to its leftmost partialFillWidth pixels: availWidth 100, end width 5
					// and fillWidth 98 show 3 pixels.
					if (fillWidth >= availWidth - fillEnd.getWidth()) {
		    			int cx = g.getClipX();
		    			int cy = g.getClipY();
		    			int cw = g.getClipWidth();
		    			int ch = g.getClipHeight();
		    			int partialFillWidth = fillWidth - (availWidth - fillEnd.getWidth());
		    			g.setClip(bounds.x + bounds.width - paddingRight - fillEnd.getWidth(), bounds.y + offsetY, partialFillWidth, 7);
		    			g.drawImage(fillEnd, bounds.x + bounds.width - paddingRight, bounds.y + offsetY, Graphics.TOP | Graphics.RIGHT);
		    			g.setClip(cx, cy, cw, ch);
		        	}
				}
				
			}

			// draw text
			if (showPercent) {

			    // Uses value rather than the clamped fillWidth, and truncates: 50 of 200 prints 25
			    // %.
			    double procent = (double) value / (double) maxValue * 100;

			    // draw text
			    g.setFont(Fonts.boldSmallFont);
			    g.setColor(textColor);
			    g.drawString(((int)procent) + " %", bounds.x + (bounds.width / 2), bounds.y + 4, Graphics.HCENTER | Graphics.TOP);
			}

	    }


	
}
