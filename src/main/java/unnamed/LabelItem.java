/*
 * A decoration that shows fixed text. The data source is ignored, and scaling moves the label's
 * offset from its parent and stretches its width.
 */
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
     * @see unnamed.Decoration#resolveText(unnamed.EventDispatcher)
     */
    public String resolveText(EventDispatcher dataSource) {
        
        return this.text;
    }
    
    /**
     * @see unnamed.Widget#scale(double, double)
     */
    public void scale(double scale_x, double scale_y) {
        
        // Set new offset
        this.position.width = (int)(this.position.width*scale_x);
        // The position's width and height act as the x/y offset from the parent. For example, an
        // offset of 10,4 scaled by 2,1.5 becomes 20,6.
        this.position.height = (int)(this.position.height*scale_y);
        
        if (this.parent != null) {
            
            // The scaled offset is added to the parent's current bounds, so the parent should
            // already hold its final bounds.
            this.bounds.x = this.parent.bounds.x + this.position.width;
            this.bounds.y = this.parent.bounds.y + this.position.height;
            
        } else {
            
            this.bounds.x = this.position.width;
            this.bounds.y = this.position.height;
        }
        
        // Set new width
        this.bounds.width = (int)(this.bounds.width*scale_x);
    }
}
