package unnamed;

/**
 * Label item.
 */
public class LabelItem extends Decoration {
    
    /**
     * Label text.
     */
    public String text;

    /**
     * Constructor.
     * 
     * @param text
     */
    public LabelItem(String text) {
        this.text = text;
    }
        
    /**
     * @see unnamed.Decoration#getText(unnamed.EventDispatcher)
     */
    public String getText(EventDispatcher dataSource) {
        
        return this.text;
    }
    
    /**
     * @see unnamed.Widget#scale(double, double)
     */
    public void scale(double scale_x, double scale_y) {
        
        // Set new offset
        this.offset.x = (int)(this.offset.x*scale_x);
        // Offsets truncate toward zero: 10 scaled by 1.5 becomes 15, and 5 scaled by 0.5 becomes
        // 2.
        this.offset.y = (int)(this.offset.y*scale_y);
        
        // Position is the parent's current bounds plus the scaled offset, or the offset alone
        // without a parent. Only the width is scaled below; height is left unchanged.
        if (this.parent != null) {
            
            this.bounds.x = ((Widget) this.parent).bounds.x + this.offset.x;
            this.bounds.y = ((Widget) this.parent).bounds.y + this.offset.y;
            
        } else {
            
            this.bounds.x = this.offset.x;
            this.bounds.y = this.offset.y;
        }
        
        // Set new width
        this.bounds.width = (int)(this.bounds.width*scale_x);
    }
}
