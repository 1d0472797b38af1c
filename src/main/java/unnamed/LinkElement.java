/*
 * Acts as a clickable panel in a laid-out document: the constructor installs the listener,
 * handleKey fires it, and paint shows focus either by switching two optional VisibilityControls or
 * by drawing an outline. buildUrl and lookupValue read form fields from the nearest enclosing
 * DialogForm found by findDocument, while addChild and scale keep the bounds and the extent
 * rectangle around the children.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A panel that works as a link. Activating it posts a "clicked" BusEvent carrying this element
 * to the EventBus. Its URL can gain one query parameter, taken from a form field of the enclosing
 * document.
 */
public class LinkElement extends PlainPanel {
    public String baseUrl = "";
    /**
     * paramName and sourceId must both be non-empty for buildUrl to append a parameter; sourceId
     * names the form field, with its first character dropped before the lookup.
     */
    private String paramName = null;
    private String sourceId = null;
    public Vector contentList = null;
    /**
     * Rectangle around the children, grown by addChild; null until the first child is added.
     */
    public Rect extent = null;
    private Vector entries = new Vector();
    private VisibilityControl blockStyle = null;
    private VisibilityControl inlineStyle = null;
    private String label = null;
    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(String _label) {
        label = _label;
    }

    public LinkElement() {
        setListener(new WidgetListener() {
            public void onAction(Widget _source) {
                EventBus.getInstance().dispatch(new BusEvent("clicked", LinkElement.this, null));
            }
        });
    }
    
    public void setBaseUrl(String url) {
        baseUrl = url;
    }
    
    /**
     * Returns the named field's value only when it is non-empty, otherwise null, and null also
     * when no DialogForm encloses this link. The first character of fieldId is dropped before the
     * lookup, so when a form encloses the link an empty fieldId throws
     * StringIndexOutOfBoundsException.
     */
    public String lookupValue(String fieldId) {
        DialogForm container = findDocument();
        if (container != null) {
            FormField field = (FormField)container.getFields().get(fieldId.substring(1));
            if (field != null && field.getValue() != null && field.getValue().length() > 0) {
                return field.getValue();
            }
        }
        
        return null;
    }
    
    /**
     * Falls back to baseUrl unchanged when the parameter is not configured, no form encloses the
     * link, or the field is missing or empty. Otherwise the encoded value is appended with '&' if
     * baseUrl already has a '?', else with '?': baseUrl "list?p=2" with paramName "q" gives
     * "list?p=2&q=" followed by the encoded value.
     */
    public String buildUrl() {
        if (paramName == null || sourceId == null || paramName.length() <= 0 || sourceId.length() <= 0) {
            return baseUrl;
        }
        
        DialogForm container = findDocument();
        if (container != null) {
            FormField field = (FormField)container.getFields().get(sourceId.substring(1));
            if (field != null && field.getValue() != null && field.getValue().length() > 0) {
                if (baseUrl.indexOf('?') != -1) {
                    return baseUrl + "&" + paramName + "=" + MiscUtil.urlEncode(field.getValue());
                }
                return baseUrl + "?" + paramName + "=" + MiscUtil.urlEncode(field.getValue());
            }
        }
        
        return baseUrl;
    }
    
    /**
     * Walks up the parent chain to the nearest DialogForm. Every parent passed on the way
     * must be a PlainPanel or the cast throws. If the top of the chain is reached, the last
     * getParent() is null, so null is returned.
     */
    public DialogForm findDocument() {
        Widget ancestor;
        for (ancestor = this; ancestor.getParent() != null; ancestor = (PlainPanel)ancestor.getParent()) {
            if (ancestor.getParent() instanceof DialogForm) {
                return (DialogForm)ancestor.getParent();
            }
        }
        
        return (DialogForm)ancestor.getParent();
    }
    
    /**
     * The first child sets extent to its bounds padded by 2 in width and height; later children
     * only pull x and y down to the smallest child origin and raise width and height to the
     * largest child size. A first child at (10, 10) sized 20 by 5 gives (10, 10, 22, 7); a second
     * at (0, 0) sized 30 by 4 then gives (0, 0, 30, 7).
     */
    public void addChild(Widget _source) {
        if (extent == null) {
            extent = new Rect(_source.getBounds().x, _source.getBounds().y, _source.getBounds().width + 2, _source.getBounds().height + 2);
        }
        
        if (_source.getBounds().x < extent.x) {
            extent.x = _source.getBounds().x;
        }
        
        if (_source.getBounds().y < extent.y) {
            extent.y = _source.getBounds().y;
        }
        
        if (_source.getBounds().width > extent.width) {
            extent.width = _source.getBounds().width;
        }
        
        if (_source.getBounds().height > extent.height) {
            extent.height = _source.getBounds().height;
        }
        
        super.addChild(_source);
    }
    
    /**
     * setContent must run first, since contentList stays null until then.
     */
    public PlainPanel getContent() {
        if (contentList.size() > 0) {
            return (PlainPanel)contentList.elementAt(0);
        }
        
        return null;
    }
    
    /**
     * Holds at most one panel: an earlier one is replaced.
     */
    public void setContent(PlainPanel _content) {
        if (contentList == null) {
            contentList = new Vector();
        } else {
            contentList.removeAllElements();
        }
        
        contentList.addElement(_content);
    }
    
    public Rect getExtent() {
        return extent;
    }
    
    /**
     * Position is a Size whose width holds x and height holds y. Each child moves by one less than
     * the offset and its bounds origin is copied from the new position: position (50, 40) with
     * offset (11, 6) becomes (40, 35).
     */
    public void shiftChildren(Size offset) {
        for (int i = 0; i < children.size(); i++) {
            Widget child = (Widget)children.elementAt(i);
            child.getPosition().width -= offset.width - 1;
            child.getPosition().height -= offset.height - 1;
            child.getBounds().x = child.getPosition().width;
            child.getBounds().y = child.getPosition().height;
        }
    }
    
    /**
     * Restores the saved clip after painting. The outline is drawn before super.paint, so children
     * paint over it.
     */
    public void paint(GraphicsContext _graphics, Rect _clip) {
        Rect clip = ClipState.save(_graphics);
        ClipState.apply(_clip, _graphics);
        if (focused) {
            if (blockStyle != null) {
                blockStyle.setVisibility("none");
            }
            if (inlineStyle != null) {
                inlineStyle.setVisibility("inline");
            }
            if (inlineStyle == null && blockStyle == null) {
                _graphics.setStrokeStyle(Graphics.DOTTED);
                // MIDP Graphics ignores the top byte of the color, so this draws in 0x0000FF; the
                // rectangle is one pixel smaller because drawRect covers width + 1 pixels.
                _graphics.setColor(0xFF0000FF);
                _graphics.drawRect(super.bounds.x, super.bounds.y, super.bounds.width - 1, super.bounds.height - 1);
                _graphics.setStrokeStyle(Graphics.SOLID);
            }
        } else {
            if (blockStyle != null) {
                blockStyle.setVisibility("inline");
            }
            if (inlineStyle != null) {
                inlineStyle.setVisibility("none");
            }
        }
        super.paint(_graphics, _clip);
        ClipState.apply(clip, _graphics);
    }
    
    /**
     * Reacts only to an event of type 1 with code -5 while the link is focused and shown; it
     * returns true even when no listener is set, so that key is consumed either way.
     */
    public boolean handleKey(KeyEvent _ke) {
        if (focused && shown && _ke.getType() == 1 &&
                _ke.getCode() == -5) {
            if (listener != null) {
                listener.onAction(this);
            }
            
            return true;
        }
        
        return false;
    }
    
    public void setParamName(String name) {
        paramName = name;
    }
    
    public void setSourceId(String sourceId_) {
        sourceId = sourceId_;
    }
    
    public void setInlineStyle(VisibilityControl style) {
        inlineStyle = style;
    }
    
    public void setBlockStyle(VisibilityControl style) {
        blockStyle = style;
    }
    
    public Vector getEntries() {
        return entries;
    }
    
    public void addEntry(ParamSet entry) {
        entries.addElement(entry);
    }
    
    /**
     * Text labels aligned "middle" or "end" move left by half or all of their width, in bounds and
     * position. dx and dy collect the farthest any child sticks out left of or above the bounds,
     * never positive; the bounds shift by that much, child positions shift back by the same
     * amount, and width and height grow to the farthest child edge. For bounds (100, 50, 40, 20)
     * and one child at x 90 sized 60 wide, dx is -10, x becomes 90 and width 60.
     */
    public void scale(double scaleX, double scaleY) {
        super.scale(scaleX, scaleY);
        
        int dx = 0;
        int dy = 0;
        
        for (int i = 0; i < children.size(); i++) {
            Widget child = (Widget)children.elementAt(i);
            
            if (child instanceof TextLabel) {
                if (((TextLabel)child).getTextAlign().equals("middle")) {
                    child.getBounds().x -= child.getBounds().width / 2;
                    Size position = child.getPosition();
                    position.width -= child.getBounds().width / 2;
                    child.setPosition(position);
                } else if (((TextLabel)child).getTextAlign().equals("end")) {
                    child.getBounds().x -= child.getBounds().width;
                    Size position = child.getPosition();
                    position.width -= child.getBounds().width;
                    child.setPosition(position);
                }
            }
            
            if (child.getBounds().x < super.bounds.x) {
                dx = Math.min(dx, child.getBounds().x - super.bounds.x);
            }
            
            if (child.getBounds().y < super.bounds.y) {
                dy = Math.min(dy, child.getBounds().y - super.bounds.y);
            }
        }
        
        // extent follows the bounds only while it is set.
        if (extent != null) {
            extent.x += dx;
            extent.y += dy;
            
            super.bounds.x += dx;
            super.bounds.y += dy;
        } else {
            super.bounds.x += dx;
            super.bounds.y += dy;
        }
        
        int right = super.bounds.x + super.bounds.width;
        int bottom = super.bounds.y + super.bounds.height;
        
        for (int i = 0; i < children.size(); i++) {
            Widget child = (Widget)children.elementAt(i);
            child.setPosition(new Size(child.getPosition().width - dx, child.getPosition().height - dy));
            right = Math.max(right, child.getBounds().x + child.getBounds().width);
            bottom = Math.max(bottom, child.getBounds().y + child.getBounds().height);
        }
        
        super.bounds.width = right - super.bounds.x;
        super.bounds.height = bottom - super.bounds.y;
    }
}
