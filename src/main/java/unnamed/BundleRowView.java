/*
 * Draws one list row for a bundle: a title, a scrolling subtitle, an icon, and a count label over
 * a count badge, all on the list item background with a selector border. bind fills the row from
 * four columns of a Locator. onFocusChanged swaps the text colors between the unfocused and
 * focused blues. setBounds keeps the border aligned with the row.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class BundleRowView extends SizedItem {
  private Image        background = ImageRegistry.getListItemBackground();

  private Widget       icon;
  private TextLabel  title;
  private MarqueeLabel  subtitle;
  private TextLabel  countLabel;
  private Widget       countIcon;
  private SelectorAnimation  border;

  /**
   * Every row reports the same size, LayoutConstants.largeIconSize, whatever it is bound to.
   */
  public Size getSize() {
    return LayoutConstants.largeIconSize;
  }

  public BundleRowView(){
    initViews();
  }

  private void initViews() {
    setFocusable(false);
    setFilled(true);

    setBackgroundImage(background);

    //image border
    border = new SelectorAnimation();
    addChild(border);

    title = new TextLabel();
    title.setBounds(new Rect(LayoutConstants.bundleRowTitleRect));
    title.setFont(Fonts.boldSmallFont);
    title.setColor(0xFF3A63AE);
    title.setSelectedColor(0xFF292661);
    title.setAlignment(0);
    addChild(title);

    subtitle = new MarqueeLabel();
    subtitle.setBounds(new Rect(LayoutConstants.bundleRowSubtitleRect));
    subtitle.setFont(Fonts.plainSmallFont);
    subtitle.setColor(0xFF3A63AE);
    subtitle.setSelectedColor(0xFF292661);
    subtitle.setAlignment(0);
    subtitle.setFocused(false);
    addChild(subtitle);

    icon = new Widget();

    icon.setBounds(new Rect(LayoutConstants.rowIconRect));
    icon.setFilled(true);
    addChild(icon);

    countIcon = new Widget();
    countIcon.setBounds(new Rect(LayoutConstants.bundleRowCountIconRect));
    countIcon.setBackgroundImage(ImageRegistry.getChannelStoreUnselected());
    countIcon.setFilled(true);
    countIcon.setFocusable(false);
    addChild(countIcon);

    countLabel = new TextLabel();
    countLabel.setBounds(new Rect(LayoutConstants.bundleRowCountRect));
    countLabel.setFont(Fonts.boldSmallFont);
    countLabel.setColor(0xFF3A63AE);
    countLabel.setSelectedColor(0xFF292661);
    countLabel.setAlignment(1);
    addChild(countLabel);
  }

  /**
   * Columns 0 and 1 are used only when they hold Strings; any other value leaves the previous
   * text, so a reused row keeps the last bound row's title or subtitle.
   */
  public void bind(ItemList list, Locator model, int row) {
    Object t = model.lookup(list, 0, row);
    if(t != null && t instanceof String) {
      title.setText((String)t);
    }

    t = model.lookup(list, 1, row);
    if(t != null && t instanceof String) {
      subtitle.setText((String)t);
    }

    t = model.lookup(list, 2, row);
    // A null icon column leaves the current icon untouched. An Image is scaled to the icon bounds,
    // a String is queued as a URL with ImageLoader, and any other type shows the scaled broken
    // image.
    if(t != null) {
      if(t instanceof Image) {
        icon.setBackgroundImage(ClipState.scale((Image)t, icon.getBounds().width, icon.getBounds().height));
      } else if(t instanceof String) {
        ImageLoader.loadImage((String)t, icon);
      } else {
        icon.setBackgroundImage(ClipState.scale(ImageRegistry.getBrokenImage(), icon.getBounds().width, icon.getBounds().height));
      }
    }

    // A non-empty count shows the badge and keeps the title at its narrow width, while an empty
    // one hides the badge and widens the title to the subtitle's width. A null count takes the
    // first branch, since "".equals(null) is false.
    String l = (String)model.lookup(list, 3, row);
    if(!"".equals(l)) {
      countLabel.setText(l);
      countIcon.setFilled(true);
      title.getBounds().width = LayoutConstants.bundleRowTitleRect.width;
    } else {
      countLabel.setText("");
      countIcon.setFilled(false);
      title.getBounds().width = LayoutConstants.bundleRowSubtitleRect.width;
    }
  }

  public void onFocusChanged(boolean focus, boolean soft) {
    if(border != null) {
      border.setActive(focus, soft);
    }

    if(focus) {
      title.setColor(0xFF292661);
      countLabel.setColor(0xFF292661);
    } else {
      title.setColor(0xFF3A63AE);
      countLabel.setColor(0xFF3A63AE);
    }

    subtitle.setFocused(focus);
    subtitle.setColor((focus) ? 0xFF292661 : 0xFF3A63AE);
  }

  public void setBounds(Rect rect) {
    super.setBounds(rect);

    if(border != null) {
      // The border rect is the row rect shifted by borderInset's x and y, with borderInset's width
      // and height added to the row's size.
      border.setBounds(new Rect((rect.x + LayoutConstants.borderInset.x), (rect.y + LayoutConstants.borderInset.y), (rect.width + LayoutConstants.borderInset.width), (rect.height + LayoutConstants.borderInset.height)));
    }
  }
}
