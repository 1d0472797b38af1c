/*
 * A grid cell widget for one channel: a selection frame, a logo sprite and an optional favorite
 * icon, kept hidden until setBounds places it. getOrCreate caches panels by channel id in a shared
 * static Vector and refreshes a cached panel's channel from the session's root folder. create
 * builds an uncached panel with a favorite slot, and a null channel gives a placeholder with only
 * the background.
 */
package unnamed;

import java.util.Vector;

public class ChannelPanel extends Widget {
	
	private static final Size iconOffset = LayoutConstants.iconOffset;
	private static final Size zeroOffset = LayoutConstants.zeroOffset;
	
	public static final int WIDTH = LayoutConstants.gridSize.width; 
	public static final int HEIGHT = LayoutConstants.gridSize.height; 
	
	private ListItem	channel;
	/**
	 * -1 means no favorite icon. Only create sets another slot, so panels from getOrCreate keep
	 * -1.
	 */
	private int			favoriteSlot = -1;
	private boolean hasLogo = false;
	
	public Widget favoriteIcon = new Widget();
	
	public ImageSprite logo;
	
	private SelectorAnimation selectionFrame;
	
	private boolean noChannel = false;
	
	/**
	 * A null channel builds a placeholder with no logo and no favorite icon.
	 */
	private ChannelPanel(ListItem chan) {
		// setup runs before selectionFrame exists, so its setHighlighted call does nothing here.
		// It calls super.setBounds, so the panel stays hidden.
		setup();
		this.channel = chan;
		super.visible = false;
		selectionFrame = new SelectorAnimation();
		addChild(selectionFrame);
		if (chan != null) {
			setLabel(chan.getId() + "");
			setBackgroundImage(ImageRegistry.getGridIconBackground());
			setFilled(true);
			
			if (this.channel.getLogoUrl() != null) {
				hasLogo = true;
			} else {
				hasLogo = false;
			}
			// The logo sprite is built even without a logo URL. hasLogo records whether one
			// existed, so setChannel can swap in a new sprite once a URL appears.
			logo = ImageSprite.createForItem(new Rect(iconOffset.width, iconOffset.height, 49, 49), channel, false);
			addChild(logo);			
			
			addChild(favoriteIcon);
			loadChannel();
		} else {
			noChannel = true;
			setBackgroundImage(ImageRegistry.getGridIconBackground());
			setFilled(true);
			setFavoriteSlot(-1);
		}
	}
	
	private void setup() {
		setVisible(false);
		setFocusable(false);
		setHighlighted(false, true);
		super.setBounds(new Rect(0, 0, WIDTH, HEIGHT));
	}
	
	/**
	 * Placing a panel makes it visible. The frame is offset by the inset's x and y and grows by
	 * its width and height: bounds 60 wide with inset width 4 give a frame 64 wide.
	 */
	public void setBounds(Rect bounds) {
		super.setBounds(bounds);
		setVisible(true);
		if (selectionFrame != null) {
			selectionFrame.setBounds(new Rect(LayoutConstants.borderInset.x, LayoutConstants.borderInset.y, bounds.width+LayoutConstants.borderInset.width, bounds.height+LayoutConstants.borderInset.height));
		}
	}
	
	private void loadChannel() {
		// Refresh the channel from the channel list
		setChannel(ServiceRegistry.getInstance().getSession().getRootFolder().findChild(channel.getId()));
	}
	
	/**
	 * c must be non-null, since its logo URL is read unchecked. The sprite is replaced at most
	 * once, because hasLogo then stays true.
	 */
	private void setChannel(ListItem c) {
		// Get logo
		if (!hasLogo && c.getLogoUrl() != null) {
			hasLogo = true;
			removeChild(logo);
			
			logo = ImageSprite.createForItem(new Rect(iconOffset.width, iconOffset.height, 49, 49), c, false);
			addChild(logo);
		}
		this.channel = c;
	}
	
	public boolean isNoChannel() {
		return noChannel;
	}
	
	/**
	 * -1 hides the favorite icon. Any other index shows that favorite's icon. Removing and
	 * re-adding keeps a single icon, added last.
	 */
	private void setFavoriteSlot(int i) {
		this.favoriteSlot = i;
		if (this.favoriteSlot != -1) {
			removeChild(favoriteIcon);
			favoriteIcon.setBounds(new Rect(zeroOffset.width, zeroOffset.height, LayoutConstants.iconSize.width, LayoutConstants.iconSize.height));
			favoriteIcon.setFilled(true);
			favoriteIcon.setBackgroundImage(ImageRegistry.getFavoriteIcon(i));
			favoriteIcon.invalidate();
			favoriteIcon.setVisible(true);
			addChild(favoriteIcon);
		} else {
			favoriteIcon.setVisible(false);
			removeChild(favoriteIcon);
		}
	}
	
	public int getFavoriteSlot() {
		return this.favoriteSlot;
	}
	
	public void setHighlighted(boolean selected, boolean immediate) {
		if (selectionFrame != null) {
			selectionFrame.setActive(selected, immediate);
		}
	}
	
	public ListItem getChannel() {
		return this.channel;
	}
	
	public void paint(GraphicsContext g, Rect clipRect) {
		if (isVisible()) {
			super.paint(g, clipRect);
		}
	}
	

	
	public static ChannelPanel create(ListItem chan, int slot) {
		ChannelPanel pan = new ChannelPanel(chan);
		pan.setFavoriteSlot(slot);
		return pan;
	}
	
	/**
	 * Never pruned; getOrCreate synchronizes on this Vector itself.
	 */
	private static Vector instances = new Vector();

	/**
	 * Matches on channel id and reuses the first hit, refreshing it and calling setup, which hides
	 * and unhighlights it, so the caller must set bounds again. A null channel gets a new uncached
	 * placeholder on every call.
	 */
	public static ChannelPanel getOrCreate(ListItem chan) {
		synchronized (instances) {
		ChannelPanel result = null;
		if (chan != null) {
			for (int i = 0; i < instances.size(); i++) {
				ChannelPanel cp = (ChannelPanel)instances.elementAt(i);
				if (cp.getChannel().getId() == chan.getId()) {
					result = cp;
					result.setChannel(chan);
					result.loadChannel();
					result.setup();
					break;
				}
			}
			if (result == null) {
				result = new ChannelPanel(chan);
				instances.addElement(result);
			}
		} else {
			result = new ChannelPanel(null);
		}
		return result;
		}
	}
}
