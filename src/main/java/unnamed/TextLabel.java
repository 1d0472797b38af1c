/*
 * A non-focusable text widget that paints either its own text or a translation looked up by
 * stringIndex on every paint. The text is clipped to the bounds minus padding, placed by alignment
 * and optionally centred vertically. updateSize fits the bounds to the text, and scale uses it,
 * then shifts the label so textAlign "middle" or "end" anchors the original position at the centre
 * or right edge.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextLabel extends Widget {
	/**
	 * -1 means the text field is used as set; any other value makes paint overwrite text with that
	 * translation.
	 */
	public int stringIndex = -1;
	public String text;
	public Font font;
	public int defaultColor;
	public int selectedColor;
	// 0 = left, 1 = centered, 2 = right
	public int alignment = 0;
	/**
	 * Used only by scale; values other than "middle" and "end" leave the position as the left
	 * edge.
	 */
	public String textAlign = "start";
	public int padding = 3;
	public boolean vCenter = true;

	public TextLabel() {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		defaultColor = 0xff63646d;
		selectedColor = 0xff274c83;
		focusable = false;
	}

	public void setText(String val) {
		this.text = val;
		// Resetting the index makes explicitly set text take precedence over a previous
		// translation index.
		stringIndex = -1;
	}

	public void setStringIndex(int stringIndex) {
		this.stringIndex = stringIndex;
	}

	public void setBounds(Rect rect) {
		super.setBounds(rect);
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public void setDefaultColor(int c) {
		defaultColor = c;
	}

	public void setSelectedColor(int c) {
		selectedColor = c;
	}

	public int getDefaultColor() {
		return defaultColor;
	}

	public void setColor(int c) {
		selectedColor = c;
		defaultColor = c;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setVCenter(boolean vCenter) {
		this.vCenter = vCenter;
	}

	public void paint(GraphicsContext gc, Rect area) {
		if (!visible) {
			return;
		}
		// The clip is saved before painting and restored at the end, so the area clip used for the
		// text does not leak to later widgets.
		Rect r = ClipState.save(gc);
		super.paint(gc, area);
		ClipState.apply(area,gc);
		gc.setColor(super.focused ? selectedColor : defaultColor);
		gc.setFont(font);
		if (stringIndex != -1) {
			text = ServiceRegistry.getInstance().getTranslationTable().getTranslation(stringIndex);
		}
		if (text != null) {
			int yo = 0;
			if (vCenter) {
				// Centres the font line in the bounds, e.g. height 20 with font height 14 gives an
				// offset of 3.
				yo = (super.bounds.height - font.getHeight()) / 2;
			}
			// Width available is the bounds width less padding on both sides.
			String clipped = ClipState.fitText(text,super.bounds.width-2*padding,font,true);
			switch (alignment) {
				// The default branch also covers alignment 0 and any unrecognised value, drawing
				// left-aligned after the padding.
				default :
					gc.drawString(clipped, super.bounds.x + padding, super.bounds.y + yo, Graphics.LEFT | Graphics.TOP);
					break;
				case 1 :
					gc.drawString(clipped, super.bounds.x + (super.bounds.width / 2), super.bounds.y + yo, Graphics.TOP | Graphics.HCENTER);
					break;
				case 2 :
					gc.drawString(clipped, super.bounds.x + super.bounds.width - padding, super.bounds.y + yo, Graphics.TOP | Graphics.RIGHT);
					break;
			}
		}
		ClipState.apply(r,gc);
	}

	public void updateSize() {
		if (font != null && text != null) {
			// Width is the full unclipped text plus padding on both sides; with no font or text a
			// 20 by 20 placeholder is used.
			super.bounds.setSize(new Size(font.stringWidth(text) + 2 * padding, font.getHeight()));
		} else {
			super.bounds.setSize(new Size(20, 20));
		}
	}

	public void setAlignment(int value) {
		alignment = value;
	}

	public void scale(double xScale, double yScale) {
		super.scale(xScale, yScale);
		// dh is how much the font height shrinks, e.g. height 14 at yScale 0.5 gives 7, which
		// raises the label and reduces position.height by that amount.
		int dh = (int) (font.getHeight() - font.getHeight() * yScale);

		position.height -= dh;
		super.bounds.y -= dh;
		updateSize();
		// look up parent to see if we are in LinkElement
		if (parent != null && !(parent instanceof LinkElement)) {
			// updateSize must run first, because these shifts use the new width.
			if (textAlign.equals("middle")) {
				super.bounds.x -= super.bounds.width / 2;
				position.width -= super.bounds.width / 2;
			} else if (textAlign.equals("end")) {
				super.bounds.x -= super.bounds.width;
				position.width -= super.bounds.width;
			}
		}
	}

	public void setTextAlign(String textAlign) {
		this.textAlign = textAlign;
	}

	public String getTextAlign() {
		return textAlign;
	}

	/**
	 * Returns text of the item.
	 *
	 * @return text of the item as a plain String.
	 */
	public String getText() {
		return text;
	}
}
