/*
 * Static helpers that turn layout text and XML attributes into Rect and Size values. A length
 * whose last character is a digit is parsed as a plain integer. Any other length goes to
 * parseLength, which resolves "%" against a parent dimension and "px" as an absolute value, and
 * gives 0 for anything else. The XML readers subtract the given rect's x and y from positions, so
 * results are relative to that rect's origin. Most NumberFormatExceptions are caught, which leaves
 * the affected values at 0.
 */
package unnamed;

import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class BoundsParser
{
    public BoundsParser() {}
    
    /**
     * Expects four space-separated integers "x1 y1 x2 y2" and turns the corner pair into origin
     * plus size: "10 20 110 70" gives Rect(10, 20, 100, 50). If one number fails to parse, the
     * ones before it are kept and the rest stay 0, so "10 20 a 70" gives width -10. Fewer than
     * four tokens makes elementAt throw, and that exception is not caught here.
     */
    public static Rect parseBounds (String bounds)
    {
        
        int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
        try {
            Vector boundPoints = splitTokens(bounds);
                            
            x1 = Integer.parseInt((String) boundPoints.elementAt(0));
            y1 = Integer.parseInt((String)boundPoints.elementAt(1));
            x2 = Integer.parseInt((String)boundPoints.elementAt(2));
            y2 = Integer.parseInt((String)boundPoints.elementAt(3));
        } catch (NumberFormatException nfe) {}
        
        return new Rect (x1, y1, x2-x1, y2-y1);
    }
    
    /**
     * Splits on every single space, so two spaces in a row give an empty token: "a  b" becomes
     * ["a", "", "b"]. The text after the last space is always added, so the result holds at least
     * one token, and "" gives [""].
     */
    public static Vector splitTokens (String text)
    {
        int start = 0;
        int index;
        Vector tokens =  new Vector();
        
        while ((index = text.indexOf(' ', start)) != -1)
        {
            String token =  text.substring(start, index);
            tokens.addElement(token);
            start = index + 1;
        }
        
        tokens.addElement(text.substring(start));
        
        return tokens;
    }
    
    
    /**
     * Each element is "w,h" and becomes one Size. An element without a comma is skipped. An empty
     * side gives 0, so ",5" becomes Size(0, 5). A side that fails to parse drops the whole
     * element, because the exception skips addElement. With a parent width of 200, "50%,20"
     * becomes Size(100, 20). A null list gives an empty Vector.
     */
    public static Vector parsePoints (Vector points, Rect parentRect)
    {
        Vector vpoints = new Vector();
        Size size = null;
        int index = 0;
        int width = 0;
        int height = 0;
        String tempToken = "";
        
        if (points != null)
        {
            for (int i=0; i<points.size(); i++)
            {
                index = 0;
                width = 0;
                height = 0;
                tempToken = (String)points.elementAt(i);
                
                if (tempToken != null)
                    //find , in tempToken
                    index = tempToken.indexOf(',',index);
                else
                    index = 0;
                
                if (index != -1)
                {
                    String widthstr = tempToken.substring(0, index);
                    String heightstr = tempToken.substring(index+1);
                    
                    try
                    {
                        if (widthstr != null && heightstr != null)
                        {
                            if (widthstr.length() > 0)
                            {
                                char lastch = widthstr.charAt(widthstr.length()-1);
                                // Only the last character picks the path: "20" is read as a plain
                                // integer, while "20%" and "20px" go to parseLength.
                                if (! Character.isDigit(lastch))
                                    width = parseLength (widthstr, parentRect.width);
                                else
                                    width = Integer.parseInt(widthstr);
                            }
                            
                            if (heightstr.length() > 0)
                            {
                                char lastch = heightstr.charAt(heightstr.length()-1);
                                if (! Character.isDigit(lastch))
                                    height = parseLength (heightstr, parentRect.height);
                                else
                                    height = Integer.parseInt(heightstr);
                            }
                            
                            size = new Size(width, height);
                            vpoints.addElement(size);
                        }
                    } catch (NumberFormatException nfe) {}
                }
            }
        }
        
        return vpoints;
    }
    
    /**
     * "%" is checked before "px". A percentage is scaled and then truncated: "25%" of 300 is 75,
     * and "33%" of 10 gives 3.3, which truncates to 3. "12px" returns 12. Any other suffix, or a
     * number that fails to parse, returns 0.
     */
    public static int parseLength (String length, int base)
    {
        int lengthint = 0;
        
        if (length.endsWith("%"))
        {
            try {
                lengthint = Integer.parseInt(length.substring(0, length.length()-1));
                return (int)(base * (double) lengthint/100);
            } catch (Exception e) {
                return 0;
            }
        }
        else
        {
            if (length.endsWith("px"))
            {
                try {
                    lengthint = Integer.parseInt(length.substring(0, length.length()-2));
                    return lengthint;
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        
        return 0;
    }
    
    
    public static Rect readBounds(XmlPullParser parser, Rect rect)
    {
        // A missing attribute gives null and leaves its value at 0.
        String xstr = parser.getAttributeValue(null,"x");
        String ystr = parser.getAttributeValue(null,"y");
        String widthstr = parser.getAttributeValue(null,"width");
        String heightstr = parser.getAttributeValue(null,"height");
        
        //remove float part if one exists
        if (xstr != null && xstr.indexOf(".") != -1)
            xstr = xstr.substring(0, xstr.indexOf("."));
        
        if (ystr != null && ystr.indexOf(".") != -1)
            ystr = ystr.substring(0, ystr.indexOf("."));
        
        int x=0, y=0, width=0, height=0;
        
        if (xstr != null)
        {
            if (xstr.length() > 0)
            {
                char lastch = xstr.charAt(xstr.length()-1);
                if (! Character.isDigit(lastch))
                    x = parseLength (xstr, rect.width);
                else
                    x = Integer.parseInt(xstr);
            }
        }
        
        // The offset is applied even when x is absent, so a missing x gives -rect.x. With x="50"
        // and rect.x=10 the result is 40.
        x = x - rect.x;
        
        if (ystr != null)
        {
            if (ystr.length() > 0)
            {
                char lastch = ystr.charAt(ystr.length()-1);
                if (! Character.isDigit(lastch))
                    y = parseLength (ystr, rect.height);
                else
                    y = Integer.parseInt(ystr);
            }
            
        }
        
        y = y - rect.y;
        
        // Only width and height are protected here. A failure leaves that size at 0 and returns a
        // Rect whose x and y are already set.
        try {
            if (widthstr != null)
            {
                if (widthstr.length() > 0)
                {
                    char lastch = widthstr.charAt(widthstr.length()-1);
                    if (! Character.isDigit(lastch))
                        width = parseLength (widthstr, rect.width);
                    else
                        width = Integer.parseInt(widthstr);
                }
                
            }
            
            if (heightstr != null)
            {
                if (heightstr.length() > 0)
                {
                    char lastch = heightstr.charAt(heightstr.length()-1);
                    if (! Character.isDigit(lastch))
                        height = parseLength (heightstr, rect.height);
                    else
                        height = Integer.parseInt(heightstr);
                }
            }
        }
        catch (NumberFormatException nfe) {}
        
        return new Rect(x, y, width, height);
    }
    
    
    /**
     * Builds the bounding box of a "circle" or "ellipse" element. For a circle with r=10, cx=50,
     * cy=60 and a rect origin of (0,0), the box is 20 by 20 at (41, 51). For any other shape, or
     * if any attribute fails to parse, the result is the untouched new Rect(), because its fields
     * are only set after all parsing has succeeded.
     */
    public static Rect readShapeBounds(XmlPullParser parser, Rect rect, String shape)
    {
        String rstr = parser.getAttributeValue(null,"r");
        String cxstr = parser.getAttributeValue(null,"cx");
        String cystr = parser.getAttributeValue(null,"cy");
        String rxstr = parser.getAttributeValue(null,"rx");
        String rystr = parser.getAttributeValue(null,"ry");
        
        Rect screenRect = new Rect();
        
        try {
            
            int r=0, cx=0, cy=0, rx=0, ry=0;
            
            if (rstr != null)
            {
                if (rstr.length() > 0)
                {
                    char lastch = rstr.charAt(rstr.length()-1);
                    if (! Character.isDigit(lastch))
                        r = parseLength (rstr, rect.width);
                    else
                        r = Integer.parseInt(rstr);
                }
            }
            
            if (cxstr != null && cxstr.length() > 0)
            {
                char lastch = cxstr.charAt(cxstr.length()-1);
                if (! Character.isDigit(lastch))
                    cx = parseLength (cxstr, rect.width);
                else
                    cx = Integer.parseInt(cxstr);
            }
            
            // Only the centre is moved into rect-relative coordinates; the radii are sizes and are
            // not offset.
            cx = cx - rect.x;
            
            if (cystr != null && cystr.length() > 0)
            {
                char lastch = cystr.charAt(cystr.length()-1);
                if (! Character.isDigit(lastch))
                    cy = parseLength (cystr, rect.height);
                else
                    cy = Integer.parseInt(cystr);
                
            }
            
            cy = cy - rect.y;
            
            if (rxstr != null && rxstr.length() > 0)
            {
                char lastch = rxstr.charAt(rxstr.length()-1);
                if (! Character.isDigit(lastch))
                    rx = parseLength (rxstr, rect.width);
                else
                    rx = Integer.parseInt(rxstr);
            }
            
            if (rystr != null && rystr.length() > 0)
            {
                char lastch = rystr.charAt(rystr.length()-1);
                if (! Character.isDigit(lastch))
                    ry = parseLength (rystr, rect.height);
                else
                    ry = Integer.parseInt(rystr);
            }
            
            if (shape.equals("circle"))
            {
                int diameter = 2 * r;
                screenRect.width = screenRect.height = diameter;
                screenRect.x = cx - (r-1);
                screenRect.y = cy - (r-1);
            }
            
            if (shape.equals("ellipse"))
            {
                screenRect.width = 2 * rx;
                screenRect.height = 2 * ry;
                screenRect.x = cx - (rx-1);
                screenRect.y = cy - (ry-1);
            }
            
        } catch (NumberFormatException nfe) {}
        
        return screenRect;
    }
    
    
    /**
     * Returns exactly two Size points, the line's start and end, each relative to the rect's
     * origin. Unlike readBounds, the offset is only subtracted when the attribute is present, so a
     * missing coordinate stays 0. With x1="20" and rect.x=5, the first point's x is 15. A parse
     * failure leaves that coordinate and the ones after it at their current values, but both
     * points are still returned.
     */
    public static Vector readLinePoints(XmlPullParser parser, Rect rect)
    {
        String x1str = parser.getAttributeValue(null,"x1");
        String y1str = parser.getAttributeValue(null,"y1");
        String x2str = parser.getAttributeValue(null,"x2");
        String y2str = parser.getAttributeValue(null,"y2");
        
        int x1=0, y1=0, x2=0, y2=0;
        Vector points = new Vector();
        Size size1, size2;
        
        try {
            if (x1str != null)
            {
                if (x1str.length() > 0)
                {
                    char lastch = x1str.charAt(x1str.length()-1);
                    if (! Character.isDigit(lastch))
                        x1 = parseLength (x1str, rect.width);
                    else
                        x1 = Integer.parseInt(x1str);
                    
                    x1 = x1 - rect.x;
                }
            }
            
            if (y1str != null)
            {
                if (y1str.length() > 0)
                {
                    char lastch = y1str.charAt(y1str.length()-1);
                    if (! Character.isDigit(lastch))
                        y1 = parseLength (y1str, rect.height);
                    else
                        y1 = Integer.parseInt(y1str);
                    
                    y1 = y1 - rect.y;
                }
            }
            
            if (x2str != null)
            {
                if (x2str.length() > 0)
                {
                    char lastch = x2str.charAt(x2str.length()-1);
                    if (! Character.isDigit(lastch))
                        x2 = parseLength (x2str, rect.width);
                    else
                        x2 = Integer.parseInt(x2str);
                    
                    x2 = x2 - rect.x;
                }
            }
            
            if (y2str != null)
            {
                if (y2str.length() > 0)
                {
                    char lastch = y2str.charAt(y2str.length()-1);
                    if (! Character.isDigit(lastch))
                        y2 = parseLength (y2str, rect.height);
                    else
                        y2 = Integer.parseInt(y2str);
                    
                    y2 = y2 - rect.y;
                }
            }
        }
        catch (NumberFormatException nfe) {}
        
        size1 = new Size(x1, y1);
        size2 = new Size(x2, y2);
        
        points.addElement(size1);
        points.addElement(size2);
        
        return points;
    }
}
