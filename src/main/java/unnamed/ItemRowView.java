package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Renders one item row. Column 0 is the title, 1 the subtitle, 2 the icon and 3 the store label
 * text.
 */
public class ItemRowView extends Screen {
  private Image        background = Assets.getListItemBackground();

  private Widget       icon;
  private HeaderLabel  title;
  private DetailLabel  subtitle;
  private HeaderLabel  storeLabel;
  private Widget       storeIcon;
  private BorderFrame  border;

  public Size getSize() {
    return Constants.itemRowSize;
  }

  public ItemRowView(){
    initViews();
  }

  private void initViews() {
    setStretched(false);
    setImageVisible(true);

    setImage(background);

    //image border
    border = new BorderFrame();
    addChild(border);

    title = new HeaderLabel();
    title.setStyle(new Rect2(Constants.itemTitleRect));
    title.setFont(LabelStyle.titleFont);
    title.setColor(0xFF3A63AE);
    title.setFocusColor(0xFF292661);
    title.setAlignment(0);
    addChild(title);

    subtitle = new DetailLabel();
    subtitle.setStyle(new Rect2(Constants.itemSubtitleRect));
    subtitle.setFont(LabelStyle.detailFont);
    subtitle.setColor(0xFF3A63AE);
    subtitle.setFocusColor(0xFF292661);
    subtitle.setAlignment(0);
    subtitle.setActive(false);
    addChild(subtitle);

    icon = new Widget();

    icon.setStyle(new Rect2(Constants.itemIconRect));
    icon.setImageVisible(true);
    addChild(icon);

    storeIcon = new Widget();
    storeIcon.setStyle(new Rect2(Constants.storeIconRect));
    storeIcon.setImage(Assets.getChannelStoreUnselected());
    storeIcon.setImageVisible(true);
    storeIcon.setStretched(false);
    addChild(storeIcon);

    storeLabel = new HeaderLabel();
    storeLabel.setStyle(new Rect2(Constants.storeLabelRect));
    storeLabel.setFont(LabelStyle.titleFont);
    storeLabel.setColor(0xFF3A63AE);
    storeLabel.setFocusColor(0xFF292661);
    storeLabel.setAlignment(1);
    addChild(storeLabel);
  }

  public void paint(GraphicsContext rc, DataSource ds, int r) {
    Object t = ds.getValue(rc, 0, r);
    if(t != null && t instanceof String) {
      title.setText((String)t);
    }

    t = ds.getValue(rc, 1, r);
    if(t != null && t instanceof String) {
      subtitle.setText((String)t);
    }

    t = ds.getValue(rc, 2, r);
    // A null icon value leaves whatever image an earlier row set.
    if(t != null) {
      if(t instanceof Image) {
        icon.setImage(ClipState.scale((Image)t, icon.getStyle().width, icon.getStyle().height));
      } else if(t instanceof String) {
        ImageLoader.loadImage((String)t, icon);
      } else {
        icon.setImage(ClipState.scale(Assets.getBrokenImage(), icon.getStyle().width, icon.getStyle().height));
      }
    }

    // Column 3 is cast to String, so any other type throws here. Null is treated as non-empty and
    // passed to setText.
    String l = (String)ds.getValue(rc, 3, r);
    if(!"".equals(l)) {
      storeLabel.setText(l);
      storeIcon.setImageVisible(true);
      // This changes the title's own style rect. The title is narrowed while the store label is
      // shown, and widened to the subtitle width when it is hidden.
      title.getStyle().width = Constants.itemTitleRect.width;
    } else {
      storeLabel.setText("");
      storeIcon.setImageVisible(false);
      title.getStyle().width = Constants.itemSubtitleRect.width;
    }
  }

  public void onFocusChanged(boolean focus, boolean soft) {
    if(border != null) {
      border.setActive(focus, soft);
    }

    if(focus) {
      title.setColor(0xFF292661);
      storeLabel.setColor(0xFF292661);
    } else {
      title.setColor(0xFF3A63AE);
      storeLabel.setColor(0xFF3A63AE);
    }

    subtitle.setActive(focus);
    subtitle.setColor((focus) ? 0xFF292661 : 0xFF3A63AE);
  }

  public void setStyle(Rect2 rect) {
    super.setStyle(rect);

    // border is null until initViews has run.
    if(border != null) {
      border.setStyle(new Rect2((rect.x + Constants.borderOffset.x), (rect.y + Constants.borderOffset.y), (rect.width + Constants.borderOffset.width), (rect.height + Constants.borderOffset.height)));
    }
  }
}
