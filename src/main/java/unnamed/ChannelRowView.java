/*
 * Draws one focusable channel row: a bold title, a scrolling subtitle, an icon and a favorite
 * badge, over the list item background with a selector border. The badge appears only when column
 * 3 holds a slot from 0 to 9. The constructor builds every child except the badge, which bind
 * creates or removes on each call, so the same view can be rebound to different rows.
 * onFocusChanged swaps the text colors, and setBounds keeps the border aligned with the row.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Renders one channel row. For row r, bind reads column 0 as the title, 1 as the subtitle, 2 as
 * the icon and 3 as the favorite slot.
 */
public class ChannelRowView extends SizedItem {
    private Image        background = ImageRegistry.getListItemBackground();

    private TextLabel  title;
    private MarqueeLabel  subtitle;
    private Widget       icon;
    private Widget       favoriteIcon;
    private SelectorAnimation  border;

    public ChannelRowView() {
        setFocusable(true);
        setFilled(true);

        setBackgroundImage(background);

        border = new SelectorAnimation();
        addChild(border);

        // Fonts are taken directly from the platform Font API rather than from Fonts.
        Font titleFont     = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font subtitleFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        title = new TextLabel();
        title.setFont(titleFont);
        title.setBounds(new Rect(LayoutConstants.channelRowTitleRect));
        title.setColor(0xFF3A63AE);
        title.setFilled(false);
        title.setFocusable(false);
        addChild(title);

        subtitle = new MarqueeLabel();
        subtitle.setFont(subtitleFont);
        subtitle.setBounds(new Rect(LayoutConstants.channelRowSubtitleRect));
        subtitle.setColor(0xFF3A63AE);
        subtitle.setSelectedColor(0xFF292661);
        subtitle.setFilled(false);
        subtitle.setBackgroundImage(null);
        addChild(subtitle);

        icon = new Widget();
        icon.setBounds(new Rect(LayoutConstants.channelRowIconRect));
        icon.setFilled(true);
        addChild(icon);
    }

    public void setBounds(Rect rect) {
        super.setBounds(rect);

        // The border rect is the row rect offset by borderInset.
        border.setBounds(new Rect((rect.x + LayoutConstants.borderInset.x), (rect.y + LayoutConstants.borderInset.y), (rect.width + LayoutConstants.borderInset.width), (rect.height + LayoutConstants.borderInset.height)));
    }

    public Size getSize() {
        // Fixed size: banner width by a height of 61, whatever the row holds.
        return new Size(LayoutConstants.bannerWidth, 61);
    }

    public void onFocusChanged(boolean focus, boolean soft) {
        if(border != null) {
            border.setActive(focus, soft);
        }

        if(focus) {
            title.setColor(0xFF292661);

        } else {
            title.setColor(0xFF3A63AE);
        }

        subtitle.setFocused(focus);
        subtitle.setColor((focus) ? 0xFF292661 : 0xFF3A63AE);
    }

    public void bind(ItemList list, Locator model, int row) {
        Object t = model.lookup(list, 0, row);
        if((t != null) && (t instanceof String)) {
            title.setText((String)t);
        }

        t = model.lookup(list, 1, row);
        if((t != null) && (t instanceof String)) {
            subtitle.setText((String)t);
        }

        // Unlike the text columns, a null or unknown icon value is not skipped: both fall through
        // to the scaled broken image.
        t = model.lookup(list, 2, row);
        if(t instanceof Image) {
            icon.setBackgroundImage(ClipState.scale((Image)t, icon.getBounds().width, icon.getBounds().height));

        } else if(t instanceof String) {
            ImageLoader.loadImage((String)t, icon);

        } else {
            icon.setBackgroundImage(ClipState.scale(ImageRegistry.getBrokenImage(), icon.getBounds().width, icon.getBounds().height));
        }

        // f stays -1 unless column 3 holds an Integer from 0 to 9; the finally block uses that to
        // drop any badge left over from the last bind.
        int     f = -1;
        t = model.lookup(list, 3, row);
        try {
            if(t != null && t instanceof Integer &&
               ((Integer)t).intValue() >= 0 && ((Integer)t).intValue() <= 9) {
                // An earlier badge is removed before the new one is added, so a row never holds
                // two. Example: rebinding from slot 3 to slot 5 removes the slot 3 badge and adds
                // one showing getFavoriteIcon(5).
                if(favoriteIcon != null) {
                    removeChild(favoriteIcon);
                    favoriteIcon = null;
                }
                f = ((Integer)t).intValue();
                favoriteIcon = new Widget();
                // The badge sits at zeroOffset with the shared iconSize.
                favoriteIcon.setBounds(new Rect(LayoutConstants.zeroOffset.width, LayoutConstants.zeroOffset.height, LayoutConstants.iconSize.width, LayoutConstants.iconSize.height));
                favoriteIcon.setFilled(true);

                favoriteIcon.setBackgroundImage(ImageRegistry.getFavoriteIcon(f));
                addChild(favoriteIcon);
            }
        } catch(NumberFormatException e) {

        } finally {
            if(f == -1) {
                if(favoriteIcon != null) {
                    removeChild(favoriteIcon);
                    favoriteIcon = null;
                }
            }
        }
    }
}
