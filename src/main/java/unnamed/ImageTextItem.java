/*
 * A widget that draws an optional background fill, a centred frame image and a border, then an
 * image and a text label at offsets held in imageOffset and textOffset. updateLayout computes
 * those offsets from the bounds, the font metrics, layoutMode, alignment and the spacing values,
 * and paint only reads them. The text, font and alignment setters rerun the layout, but the colour
 * setters do not. When textResId is set, paint fetches the translated text and relays out if it
 * changed. The fire key runs performClick, which flashes the pressed colour for 100 ms, and then
 * notifies the listener.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageTextItem extends Widget {
    public Image image = null;
	public Size imageOffset = new Size(0, 0);
    /**
     * -1 means no translation id; otherwise paint replaces text with the translation on each
     * paint.
     */
    public int textResId = -1;
    public String text = null;
	public Font font = Font.getDefaultFont();
    public Size textOffset = new Size(0, 0);
	/**
	 * unselectedTextColor is used when shown but not focused, selectedTextColor when shown and
	 * focused, and textColor when not shown.
	 */
	public int unselectedTextColor = 0x00000000;
	public int selectedTextColor = 0x00000000;
	public int textColor = 0x00000000;
	/**
	 * performClick exchanges this value with selectedTextColor for the duration of the click.
	 */
	public int pressedTextColor = 0xff7c7e89;
    
	/**
	 * For these fill and border colours, -1 means that part is not drawn.
	 */
	public int focusedFillColor = -1;
	public int unfocusedBorderColor = -1;
	public int focusedBorderColor = -1;
	public int disabledBorderColor = -1;
	public Image focusedImage = null;
	
	public Size defaultOffset = LayoutConstants.cornerOffset;
	/**
	 * 1 puts the image above the text, 2 the text left of the image, 3 the text above the image;
	 * any other value puts the image left of the text.
	 */
	public int layoutMode = 0;
	public int alignment = 0;
	/**
	 * This is the margin from the aligned edge and also the gap between the image and the text.
	 */
	public int spacing = 3;
	/**
	 * This extra offset is added to the text position only; setting it does not relayout, so it
	 * applies from the next updateLayout call.
	 */
	private int textSpacing = 0;
	
	public ImageTextItem() {
		// Filled is set so paint draws the background, frame and border.
		setFilled(true);
		focused = false;
	}
	
	public void setListener(final WidgetListener listener) {
		this.listener = listener;
	}
	
	public WidgetListener getListener() {
		return listener;
	}
		
	public void setAlignment(final int align) {
		alignment = align;
		updateLayout();
	}
	
	/**
	 * No relayout happens here; the text is resolved and laid out during the next paint.
	 */
	public void setTextResId(final int textResIdIn) {
        textResId = textResIdIn;
    }
	public void setText(final String textIn) {
        text = textIn;
        updateLayout();
    }
	public String getText() {
		return text;
	}
	public void setFont(final Font fontIn) {
        font = fontIn;
		
		updateLayout();
    }
    public void setUnselectedTextColor(final int unselectedTextColorIn) {
		unselectedTextColor = unselectedTextColorIn;
	}
    public void setSelectedTextColor(final int selectedTextColorIn) {
        selectedTextColor = selectedTextColorIn;
    }
    public void setTextColor(final int textColorIn) {
        textColor = textColorIn;
    }

	public void setFocusedImage(final Image imageIn)
	{
		focusedImage = imageIn;
	}
	
	/**
	 * No relayout is done here, so the new spacing waits for the next text, font or alignment
	 * change.
	 */
	public void setTextSpacing(final int spacing) {
		textSpacing = spacing;
	}
	
	/**
	 * This is a public entry to updateLayout, used from paint when a translation changes.
	 */
	public void requestLayout() {
		updateLayout();
	}
	
	public void paint(final GraphicsContext g, final Rect clip) {
		if(!visible)
            return;
		
		final Rect oldClip = ClipState.save(g);
		ClipState.apply(clip, g);
		if(filled)
		{
			// The fill and the border below cover the clip rectangle, not the full bounds.
			final Image frame = focused ? focusedImage : backgroundImage;
			// When focused the fill comes from focusedFillColor, otherwise from fillColor.
			final int fillColor = focused ? focusedFillColor : this.fillColor;
			if(fillColor != -1)
			{
				g.setColor(fillColor);
				g.fillRect(clip.x, clip.y, clip.width, clip.height);
			}
			
			if(frame != null)
			{
				// The frame is centred in the bounds; for example, with bounds 100 wide and a
				// frame 80 wide, it starts 10 pixels right of bounds.x.
				Size frameOffset = new Size(bounds.x + ((bounds.width - frame.getWidth()) / 2), bounds.y + ((bounds.height - frame.getHeight()) / 2));
				Rect renderRegion = new Rect(frameOffset.width, frameOffset.height, frame.getWidth(), frame.getHeight());
				if(renderRegion.intersects(clip))
				{
					Rect clippedRegion = clip.intersection(renderRegion);
					try
					{
						// The source offset is the clipped area relative to the frame, so only the
						// visible part is copied. Any drawing
						// exception is dropped so the image and text still paint.
						g.drawRegion(frame, clippedRegion.x - frameOffset.width, clippedRegion.y - frameOffset.height, clippedRegion.width, clippedRegion.height,
								0, clippedRegion.x, clippedRegion.y, Graphics.TOP | Graphics.LEFT);
					} catch(Exception x) {
					}
				}
			}
			
			// Disabled uses disabledBorderColor, focused uses focusedBorderColor, otherwise unfocusedBorderColor.
			int borderColor = !shown ? disabledBorderColor : focused ? focusedBorderColor : unfocusedBorderColor;
			if(borderColor != -1)
			{
				g.setColor(borderColor);
				g.drawRect(clip.x, clip.y, clip.width, clip.height);
			}
		}
		
		if(image != null) {
            // The image keeps its place in the bounds; the clip set above cuts it to the dirty area.
            final int imageLeftEdge = bounds.x + imageOffset.width;
            final int imageTopEdge = bounds.y + imageOffset.height;
            final int imageWidth = image.getWidth();
            final int imageHeight = image.getHeight();

            g.drawRegion(image,
                    0,0,
                    imageWidth, imageHeight,
                    0,
                    imageLeftEdge, imageTopEdge,
                    Graphics.TOP | Graphics.LEFT
            );
        }
        // The translation is looked up on every paint, but the layout is only redone when the text
        // differs, so the text drawn below uses the new offsets.
        if(textResId != -1) {
            final String oldText = text;
            text = ServiceRegistry.getInstance().getTranslationTable().getTranslation(textResId);
            if(text != null && !text.equals(oldText))
                requestLayout();
        }
        if(text != null) {
			// For example, shown and unfocused gives unselectedTextColor; not shown gives
			// textColor whatever the focus.
			final int textColor = shown ? focused ? selectedTextColor : unselectedTextColor : this.textColor;
            final int left = bounds.x + textOffset.width;
            final int top = bounds.y + textOffset.height;

			// Text on a widget that is not shown is drawn in the small italic font instead of the
			// configured one.
			g.setFont(shown ? font : Fonts.italicSmallFont);
			g.setColor(textColor);
            g.drawString(
					text,
                    left, top,
                    Graphics.TOP | Graphics.LEFT
            );
        }
		
		ClipState.apply(oldClip, g);
	}
	
	public boolean handleKey(KeyEvent event) {
		// type 1 with code -5: fire key pressed
		if(event.getType() == 1 && event.getCode() == -5
				&& interactive && shown && focused) {
			// performClick blocks for 100 ms before the listener is called.
			performClick();
			if(listener != null)
				listener.onAction(this);
			return true;
		}
		return false;
	}
	
	/**
	 * Exchanges selectedTextColor and pressedTextColor; calling it twice restores both.
	 */
	private void swapColors() {
		int temp = selectedTextColor;
		selectedTextColor = pressedTextColor;
		pressedTextColor = temp;
	}
	
	// Alignment 0 centres, 2 aligns right, any other value aligns left.
	private void updateLayout() {
		// Without bounds no offsets can be computed; they keep their old values until a later
		// call.
		if(bounds == null) return;
		if(image != null && text != null) {
			final int textHeight = font.getHeight();
			final int textWidth = font.stringWidth(text);

			switch(layoutMode) {
				default:
					// image left of text
					int sumWidth = image.getWidth() + textWidth;
					switch(alignment) {
						case 0:
							imageOffset.width = (bounds.width - sumWidth) / 2;
						
						break;
				
					case 2:
							// For right alignment, the group ends spacing pixels before the right
							// edge.
							imageOffset.width = bounds.width - sumWidth - spacing;
						
						break;
					
					default:
							imageOffset.width = spacing;
						
						break;
					}
					
					// The image and the text are each centred vertically on their own height.
					imageOffset.height = (bounds.height - image.getHeight()) / 2;
					
					textOffset.width = imageOffset.width + image.getWidth() + spacing + textSpacing;
					textOffset.height = (bounds.height - textHeight) / 2;
					
					break;
					
				case 1:
					// image above text
					int sumHeight = image.getHeight() + textHeight;
					switch(alignment) {
						default:
							imageOffset.width = spacing;
							textOffset.width = spacing + textSpacing;
							
							break;
							
						case 2:
							imageOffset.width = bounds.width - image.getWidth() - spacing;
							textOffset.width = bounds.width - textWidth - spacing - textSpacing;
							
							break;
							
						case 0:
							imageOffset.width = (bounds.width - image.getWidth()) / 2;
							textOffset.width = (bounds.width - textWidth) / 2;
							
							break;
					}
					
					imageOffset.height = (bounds.height - sumHeight) / 2;
					// The text starts spacing pixels below the image.
					textOffset.height = imageOffset.height + image.getHeight() + spacing;
					
					break;
					
				case 3:
					// text above image
					sumHeight = image.getHeight() + font.getHeight();
					switch(alignment) {
						default:
							imageOffset.width = spacing;
							textOffset.width = spacing + textSpacing;
							
							break;
							
						case 2:
							imageOffset.width = bounds.width - image.getWidth() - spacing;
							textOffset.width = bounds.width - textWidth - spacing - textSpacing;
							
							break;
							
						case 0:
							imageOffset.width = (bounds.width - image.getWidth()) / 2;
							textOffset.width = (bounds.width - textWidth) / 2;
							
							break;
					}
					
					textOffset.height = (bounds.height - sumHeight) / 2;
					// The image starts spacing pixels below the text.
					imageOffset.height = textOffset.height + textHeight + spacing;
					
					break;
					
				case 2:
					// text left of image
					sumWidth = image.getWidth() + textWidth;
					switch(alignment) {
						case 0:
							textOffset.width = (bounds.width - sumWidth) / 2;
							
							break;
							
						case 2:
							textOffset.width = bounds.width - sumWidth - spacing - textSpacing;
							
							break;
							
						default:
							textOffset.width = spacing + textSpacing;
							
							break;
					}
					
					textOffset.height = (bounds.height - textHeight) / 2;
					// The image follows the text after the text width plus spacing.
					imageOffset.width = textOffset.width + textWidth + spacing;
					imageOffset.height = (bounds.height - image.getHeight()) / 2;
					
					break;
				}
		} else if(image != null) {
			switch(alignment) {
				default:
					imageOffset.width = spacing;
					
					break;
					
				case 2:
					imageOffset.width = bounds.width - image.getWidth() - spacing;
					
					break;
				
				case 0:
					imageOffset.width = (bounds.width - image.getWidth()) / 2;
					
					break;
			}
			
			imageOffset.height = (bounds.height - image.getHeight()) / 2;
		} else if(text != null) {
			switch(alignment) {
				default:
					textOffset.width = spacing + textSpacing;
					
					break;
					
				case 2:
					textOffset.width = bounds.width - font.stringWidth(text) - spacing - textSpacing;
					
					break;
					
				case 0:
					textOffset.width = (bounds.width - font.stringWidth(text)) / 2;
					
					break;
			}
			
			textOffset.height = (bounds.height - font.getHeight()) / 2;
		}
	}
	
	// Briefly shows the swapped colours as click feedback.
	public void performClick() {
		if(!interactive)
			return;
		
		swapColors();
		invalidate();
		WindowManager.getInstance().requestRepaint();
		
		try {
			// An interrupted sleep is ignored, so the second swap always runs and restores both
			// colours.
			Thread.sleep(100);
		} catch(Exception x) {}
		
		swapColors();
		invalidate();
		WindowManager.getInstance().requestRepaint();
	}
}
