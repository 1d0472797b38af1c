package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Renders one channel row. For row r, paint reads column 0 as the title, 1 as the subtitle, 2 as
 * the icon and 3 as the favorite slot.
 */
public class ChannelRowView extends Screen {
    private Image        background = Assets.getListItemBackground();

    private HeaderLabel  title;
    private DetailLabel  subtitle;
    private Widget       icon;
    private Widget       favoriteIcon;
    private BorderFrame  border;

    public ChannelRowView() {
        setStretched(true);
        setImageVisible(true);

        setImage(background);

        border = new BorderFrame();
        addChild(border);

        Font titleFont     = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        Font subtitleFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        title = new HeaderLabel();
        title.setFont(titleFont);
        title.setStyle(new Rect2(Constants.channelTitleRect));
        title.setColor(0xFF3A63AE);
        title.setImageVisible(false);
        title.setStretched(false);
        addChild(title);

        subtitle = new DetailLabel();
        subtitle.setFont(subtitleFont);
        subtitle.setStyle(new Rect2(Constants.channelSubtitleRect));
        subtitle.setColor(0xFF3A63AE);
        subtitle.setFocusColor(0xFF292661);
        subtitle.setImageVisible(false);
        subtitle.setImage((Image)null);
        addChild(subtitle);

        icon = new Widget();
        icon.setStyle(new Rect2(Constants.channelIconRect));
        icon.setImageVisible(true);
        addChild(icon);
    }

    public void setStyle(Rect2 rect) {
        super.setStyle(rect);

        border.setStyle(new Rect2((rect.x + Constants.borderOffset.x), (rect.y + Constants.borderOffset.y), (rect.width + Constants.borderOffset.width), (rect.height + Constants.borderOffset.height)));
    }

    public Size getSize() {
        // The height is fixed at 61 whatever style was set.
        return new Size(Constants.rowWidth, 61);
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

        subtitle.setActive(focus);
        subtitle.setColor((focus) ? 0xFF292661 : 0xFF3A63AE);
    }

    public void paint(GraphicsContext rc, DataSource ds, int r) {
        Object t = ds.getValue(rc, 0, r);
        if((t != null) && (t instanceof String)) {
            title.setText((String)t);
        }

        t = ds.getValue(rc, 1, r);
        if((t != null) && (t instanceof String)) {
            subtitle.setText((String)t);
        }

        t = ds.getValue(rc, 2, r);
        // An Image is scaled to the icon rect. A String is loaded as a URL in the background.
        // Anything else, null included, shows the broken image.
        if(t instanceof Image) {
            icon.setImage(ClipState.scale((Image)t, icon.getStyle().width, icon.getStyle().height));

        } else if(t instanceof String) {
            ImageLoader.loadImage((String)t, icon);

        } else {
            icon.setImage(ClipState.scale(Assets.getBrokenImage(), icon.getStyle().width, icon.getStyle().height));
        }

        // f stays -1 unless column 3 is an Integer from 0 to 9. In that case the finally block
        // removes any favorite icon left over from an earlier row, because one view paints many
        // rows.
        int     f = -1;
        t = ds.getValue(rc, 3, r);
        try {
            if(t != null && t instanceof Integer &&
               ((Integer)t).intValue() >= 0 && ((Integer)t).intValue() <= 9) {
                // The old icon is removed before the new one is added, so the row never holds two
                // favorite icons.
                if(favoriteIcon != null) {
                    removeChild(favoriteIcon);
                    favoriteIcon = null;
                }
                f = ((Integer)t).intValue();
                favoriteIcon = new Widget();
                favoriteIcon.setStyle(new Rect2(Constants.zeroOffset.x, Constants.zeroOffset.y, Constants.iconSize.width, Constants.iconSize.height));
                favoriteIcon.setImageVisible(true);

                favoriteIcon.setImage(Assets.getFavoriteIcon(f));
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
