/*
 * Holds a piece of text with its font and measures its pixel width once, so layout can reuse the
 * width without measuring again.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class TextToken 
{
    private String text;
    private int width;
    private Font font;

    public int getWidth() 
    { 
        return width; 
    }
    
    public Font getFont() 
    { 
        return font; 
    }
    
    public String getText() 
    { 
        return text; 
    }

    public TextToken(String text, Font font) 
    {
        this.text = text;
        this.font = font;
        this.width = font.stringWidth(text);
    }
}
