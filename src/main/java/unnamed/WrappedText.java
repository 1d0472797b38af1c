/*
 * A widget that shows text containing b and br tags, wrapped to its width. The constructor parses
 * the text once into tokens: plain or bold words, single-space tokens and a shared line-break
 * marker. paint lays the tokens out left to right. It starts a new line at each break marker or
 * when a token would pass the right edge, and moves down by the small plain font's height.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WrappedText extends Widget 
{
    private Vector words;
    private int color;
    
    /**
     * The break marker is recognised by reference (==), and each br adds this same instance. Its
     * empty text gives it zero width.
     */
    private static final TextToken lineBreak = 
        new TextToken("",Fonts.plainSmallFont);
    
    public WrappedText(String text, int color) 
    {
        this.words = parseText(text);
        this.color = color;
    }
    
    public void paint(GraphicsContext g, Rect invalid) 
    {
        // The clip is saved here and restored at the end, so the clip set for this text does not
        // carry over to later painting.
        Rect oldClip = ClipState.save(g);
        
        super.paint(g, invalid);
        
        ClipState.apply(invalid, g);
        g.setColor(color);
        
        int x = getBounds().x;
        int line = 0;
        
        for (int i = 0; i < words.size(); i++)  
        {
            TextToken token = (TextToken)words.elementAt(i);
            
            // After a break it falls through to the width check. Zero width cannot trigger a
            // second wrap, and the empty string draws nothing.
            if (token == lineBreak)
            {
                line++;
                x = getBounds().x;
            }
            
            // Example: bounds x 0, width 100, x at 80 and a token 30 wide give 110 > 100, so the
            // token starts the next line at x 0.
            if (x + token.getWidth() > getBounds().x + getBounds().width)
            {
                line++;
                x = getBounds().x;
            }
            
            // A space token at the start of a line is neither drawn nor counted, so wrapped lines
            // do not begin with a gap.
            if (x != getBounds().x || !" ".equals(token.getText()))
            {
                g.setFont(token.getFont());
                g.drawString(token.getText(), x, getBounds().y + 
                        (line * Fonts.plainSmallFont.getHeight()), Graphics.LEFT | Graphics.TOP);
                x += token.getWidth();            
            }
        }
        
        ClipState.apply(oldClip, g);
    }
    
    private static Vector parseText(String text) 
    {
        Vector tokens = new Vector();
        
        String tagSpace = " ";
        String tagBoldStart = "<b>";
        String tagBoldEnd = "</b>";
        String tagNewLine = "<br>";
        int currentPositionInText = 0;
        int endIndex = 0;
        int spaceIndex = 0;
        int indexBoldStart = 0;
        int indexBoldEnd = 0;
        int indexBreak = 0;
        String substring = "";
        Font currentFont = null;
        
        // After every step, the next positions of space, b, end-b and br are searched again from
        // the current position.
        spaceIndex = text.indexOf(tagSpace, currentPositionInText);
        indexBoldStart = text.indexOf(tagBoldStart, currentPositionInText);
        indexBoldEnd = text.indexOf(tagBoldEnd, currentPositionInText);
        indexBreak = text.indexOf(tagNewLine, currentPositionInText);
        
        while (currentPositionInText < text.length())
        {            
            // A br is only taken when it sits exactly at the current position.
            if (indexBreak == currentPositionInText) 
            {
                tokens.addElement(lineBreak);
                currentPositionInText = indexBreak + tagNewLine.length();
                spaceIndex = text.indexOf(tagSpace, currentPositionInText);
                indexBoldStart = text.indexOf(tagBoldStart, currentPositionInText);
                indexBoldEnd = text.indexOf(tagBoldEnd, currentPositionInText);
                indexBreak = text.indexOf(tagNewLine, currentPositionInText);
            }
            else 
            {       
                // Parse bold tag
                if (indexBoldStart != -1 && (spaceIndex == -1 
                        || indexBoldStart < spaceIndex))
                {
                    // Set space index to the space after the bold tag, or the end of the text
                    endIndex = text.indexOf(tagSpace, indexBoldEnd);
                    // With no space after the end tag, the rest of the text is consumed, and the
                    // position then moves past the end, which ends the loop.
                    if (endIndex == -1)
                    {
                        endIndex = text.length();
                    }
                    currentFont = Fonts.boldSmallFont;
                    
                    // Check if specific start index is greater than current position (there is regular text before start index)
                    if (indexBoldStart > currentPositionInText)
                    {                                                
                        substring = text.substring(currentPositionInText, indexBoldStart);                    
                        tokens.addElement(new TextToken(substring, Fonts.plainSmallFont));
                    }
                    
                    // The offsets 3 and 4 are the lengths of the b and end-b tags. A b with no
                    // end-b after it leaves indexBoldEnd at -1, and substring throws.
                    Vector boldTokens = 
                        tokenize(text.substring(indexBoldStart + 3, indexBoldEnd), tagSpace, currentFont);
                                        
                    for (int m = 0; m < boldTokens.size(); ++m)
                    {
                        tokens.addElement(boldTokens.elementAt(m));
                    }
                    
                    // Check if specific end index + end tag length is smaller than end index (there is regular text following end index)
                    if (indexBoldEnd + 4 < endIndex) 
                    {
                        // Example: for "a <b>big</b>, dog" at position 2, the bold part is "big"
                        // (5 to 8). The end tag ends at 12 and the next space is at 13, so ","
                        // becomes a plain token and parsing resumes at 14.
                        substring = text.substring(indexBoldEnd + 4, endIndex);
                        tokens.addElement(new TextToken(substring, Fonts.plainSmallFont));                                               
                    }
                }
                else if (indexBoldStart != -1 && spaceIndex != -1 && spaceIndex < indexBoldStart)
                {
                    // Space before the start bold tag
                    endIndex = spaceIndex;
                    substring = text.substring(currentPositionInText, endIndex);                                       
                    tokens.addElement(new TextToken(substring, Fonts.plainSmallFont));                    
                }
                else if (indexBoldStart == -1 && spaceIndex != -1)
                {
                    // No start bold tag
                    endIndex = spaceIndex;
                    substring = text.substring(currentPositionInText, endIndex);                                       
                    tokens.addElement(new TextToken(substring, Fonts.plainSmallFont));                    
                }                
                else if (spaceIndex == -1)
                {
                    // No more spaces: the rest is the last word
                    tokens.addElement(new TextToken(text.substring(currentPositionInText), Fonts.plainSmallFont));
                    // The last word is added without a trailing space token.
                    return tokens;
                }
                                
                // Add space between words
                tokens.addElement(new TextToken(" ", Fonts.plainSmallFont));
                                
                // endIndex points at a space, so the next step starts one character after it.
                currentPositionInText = endIndex + 1;
                spaceIndex = text.indexOf(tagSpace, currentPositionInText);
                indexBoldStart = text.indexOf(tagBoldStart, currentPositionInText);
                indexBoldEnd = text.indexOf(tagBoldEnd, currentPositionInText);
                indexBreak = text.indexOf(tagNewLine, currentPositionInText);
            }
        }
        
        // Reached for empty text, or when the last step consumed the text up to its end.
        return tokens;
    }

    /**
     * Splits text on a separator and also emits each separator as its own token in the same font.
     * Null text gives an empty vector.
     */
    private static Vector tokenize(String text, String token, 
            Font font) 
    {
        Vector tokens;
        
        if (text == null)
        {
            return new Vector();
        }
        
        tokens = new Vector();
        
        if (token == null) 
        {
            tokens.addElement(new TextToken(text, font));
            return tokens;
        }
        
        int index = -1;
        
        while ((index = text.indexOf(token)) != -1) 
        {
            if (index != 0) 
            {
                String substring = text.substring(0, index);
                tokens.addElement(new TextToken(substring, font));
            }
            
            tokens.addElement(new TextToken(token, font));
            
            // A separator at the very end of the text leaves nothing to split further.
            if(!(text.length() > (index + token.length())))
            {
                text = "";
            }
            else
            {
                // Skips one character, which matches the one-character space separator that
                // parseText passes in.
                text = text.substring(index + 1);
            }
        }
        
        if (text.length() > 0) 
        {
            // Adds the text after the last separator as the final word.
            tokens.addElement(new TextToken(text, font));
        }
        
        return tokens;
    }
}
