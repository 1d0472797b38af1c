/*
 * Scrolls its children vertically by shifting their y positions, and shows a ScrollBar once their
 * lowest edge passes the panel's height. contentHeight tracks the current bottom of the content,
 * while contentBottom keeps the bottom as it was when scrolling was set up. handleKey moves the
 * content in 10-pixel steps between these two limits.
 */
package unnamed;

public class ScrollPanel extends PlainPanel {
	public ScrollBar scrollBar=null;
	public static final int scrollBarWidth=LayoutConstants.sideBarRect.width;

	private int contentHeight=0;
	private boolean scrollable=false;
	private int contentBottom=0;

	private void updateScrollState(){
		if(children.size()>0){
			for(int i=0;i<children.size();i++){
				Widget w=(Widget) children.elementAt(i);
				// Raises contentHeight to the largest child bottom edge, y + height.
				if(w.bounds.y+w.bounds.height>contentHeight){
					contentHeight=w.getBounds().y+w.bounds.height;
				}
			}
			if(contentHeight>super.bounds.height){
				scrollable=true;
				contentBottom=contentHeight;
				updateScrollBar();
				scrollBar.setPosition(0);
			}else{
				scrollable=false;
			}
		}else{
			scrollable=false;
		}
	}
	public void removeChild(Widget child){
		super.removeChild(child);
		updateScrollBar();
	}
	public void setBounds(Rect bnd){
		super.setBounds(bnd);
		updateScrollState();
	}
	public void addChild(Widget child){
		super.addChild(child);
		updateScrollState();
	}
	private void updateScrollBar(){
		if(scrollable==false)
			return;
		if(scrollBar==null){
			scrollBar=new ScrollBar(true);
		}
		// The bar sits 3 pixels inside the right edge and 3 below the top, and is 4 pixels shorter
		// than the panel. It gets contentBottom as its total and the panel height as its current
		// value.
		Size pos=new Size(bounds.x+bounds.width-scrollBarWidth-3,bounds.y + 3);
		Size size=new Size(scrollBarWidth,bounds.height);
		scrollBar.setBounds(new Rect(pos.width,pos.height,size.width,size.height-4));
		scrollBar.setTotal(contentBottom);
		scrollBar.setCurrent(bounds.height);
	}
	public boolean handleKey(KeyEvent ev){
		if(scrollable){
			if(ev.getType() == 1 &&
					ev.getCode() == -2){
				// Example: with a panel 200 high and content 250, each press moves the children up
				// 10 until contentHeight reaches 200. Code -1 moves them back until contentHeight
				// is 250 again. The key is consumed even when no movement is left.
				int diff = contentHeight-super.bounds.height;
				if(diff>0){
					if(diff >= 10)
						scrollBy(-10);
					else
						scrollBy(-diff);
				}
				return true;
			}else if(ev.getType() == 1 &&
					ev.getCode() == -1){
				int diff = contentBottom-contentHeight;
				if(diff>0){
					if(diff >= 10)
						scrollBy(10);
					else
						scrollBy(diff);
				}
				return true;
			}
		}
		return false;
	}

	private void scrollBy(int diff){
		contentHeight +=diff;
		scrollBar.setPosition(contentBottom-contentHeight);
		scrollBar.setCurrent(bounds.height);
		for(int i=0;i<children.size();++i){
			Widget w=(Widget) children.elementAt(i);
			w.getBounds().y += diff;
			invalidate();
		}
	}

	public void paint(GraphicsContext g,Rect rect){
		super.paint(g,rect);
		if(scrollable){
			// Placed again: the panel moves with its parent after the bar was placed.
			updateScrollBar();
			scrollBar.paint(g, rect);
		}
	}
}
