package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 *  A progress bar.
 */
public class ProgressBar extends Widget
{
    /**
     * Fill color.
     */
    public int fillColor = 0xffffffff;
    
    /**
     * Text color.
     */
    public int textColor = 0xffffffff;
    
    /**
     * The value.
     */
    public int value = 0;
    
    /**
     * The maximum value.
     */
    public int maxValue = 1;
    
    /**
     * Show percent?
     */
    public boolean showPercent = false;
    
    public ProgressBar(int maxValue, int fillColor, int textColor)
    {
        this.maxValue = maxValue;
        
        // maxValue is clamped to at least 1 so the divisions in paint never divide by zero for a
        // bar built here.
        if (this.maxValue < 1)
        {
            this.maxValue = 1;
        }
        
        this.fillColor = fillColor;
        this.textColor = textColor;
    }
    
    /**
     * Increase value by one.
     */
    public void increment()
    {
        // Stops at maxValue. setValue has no such limit, so paint clamps the drawn width instead.
        if (this.value < this.maxValue)
        {
            this.value++;
            // Invalidates the parent rather than the bar, so parent must be set before increment
            // is called.
            this.parent.invalidate();
        }
    }
    
    /**
     * Show percent.
     * @param showPercent
     */
    public void setShowPercent(boolean showPercent)
    {
        this.showPercent = showPercent;
    }
    
    /**
     * Set value.
     * @param value
     */
    public void setValue(int value)
    {
        this.value = value;
        this.invalidate();
    }
    
    /**
     * Get value.
     * @return The value.
     */
    public int getValue()
    {
        return this.value;
    }
    
    /**
     * @see unnamed.Widget#paint(unnamed.GraphicsContext, unnamed.Rect)
     */
    public void paint(GraphicsContext context, Rect invalid)
    {
        if (!isShown())
        {
            return;
        }
        
        // A negative value hides the bar entirely, border included.
        if (this.value < 0 || !this.visible)
        {
            return;
        }
        
        context.setColor(super.fillColor);
        context.fillRoundRect(this.bounds.x,
                              this.bounds.y,
                              this.bounds.width,
                              this.bounds.height,
                              this.bounds.height/2,
                              this.bounds.height/2);
        
        // Calculate the progress bar value in relation to the width
        int progressWidth = (int)(((double)this.bounds.width/this.maxValue)*this.value)-3;
        
        // Don't render outside of bounds
        if (progressWidth < 0)
        {
            // Small values go negative after the 3 pixel inset: value 0 gives -3, drawn as 0.
            progressWidth = 0;
        }
        
        // Don't render outside of bounds
        if (progressWidth > this.bounds.width - 3)
        {
            // With width 100, max 10 and value 12, the width would be 117, drawn as 97, the fill
            // of a full bar.
            progressWidth = this.bounds.width - 3;
        }
        
        context.setColor(this.fillColor);
        // The fill is inset 2 pixels from the left and top edges of the rounded border.
        context.fillRect(this.bounds.x + 2,
                         this.bounds.y + 2,
                         progressWidth,
                         this.bounds.height - 3);
        
        if (this.showPercent)
        {
            // Truncates: value 1 of max 3 shows 33 %. A value above max shows more than 100.
            int percent = (int)(((double)this.value/this.maxValue)*100);
            context.setFont(Fonts.plainSmallFont);
            context.setColor(this.textColor);
            context.drawString(percent + " %" , 
                               this.bounds.x + this.bounds.width/2, 
                               this.bounds.y + 2, 
                               Graphics.HCENTER | Graphics.TOP);
            
        }
    }
}
