/*
 * Builds a bundle detail page: a root panel over the main background holds an icon frame, a
 * subscription icon made from the bundle, the bundle title and its description, with a soft-key
 * bar as the mid page. The constructor fills the subscribed and bundle fields before it calls
 * createMenu, because the left item's label is picked from subscribed when the bar is built. It
 * creates the SelectionHandler last, passing the root panel and this page. The left key activates
 * that handler, and the right key resets and deactivates the page.
 */
package unnamed;

public class BundlePage extends ViewController implements Navigable {
  private boolean subscribed;
  private Bundle bundle;
  private SelectionHandler     controller;

  public BundlePage(Bundle bundle, boolean subscribed) {
    super(true);

    this.subscribed    = subscribed;
    this.bundle = bundle;

    // build views

    Widget root = new PlainPanel();
    root.setBounds(new Rect(LayoutConstants.screenCopyRect));
    setTopPage(root);
    setBottomPage(ImageButton.createPrimary(false));
    root.setBackgroundImage(ImageRegistry.getMainBackground());
    root.setFilled(true);
    root.setFocusable(true);

    root.addChild(new ImageSprite(new Rect(LayoutConstants.bundlePageIconFrameRect), ImageRegistry.getSimpleIconBackground()));

    ImageSprite image = ImageSprite.createForSubscription(new Rect(LayoutConstants.bundlePageIconRect), bundle, false);

    root.addChild(image);

    TextLabel text = new TextLabel();
    text.setBounds(new Rect(LayoutConstants.bundlePageTitleRect));
    text.setFont(Fonts.boldSmallFont);
    text.setColor(0xFF142E61);
    text.setAlignment(0);
    // Title and description are copied once at construction, so later changes to the bundle are
    // not shown on this page.
    text.setText(bundle.getTitle());
    text.invalidate();

    root.addChild(text);

    TextLabel details = new TextLabel();
    details.setBounds(new Rect(LayoutConstants.bundlePageDetailsRect));
    details.setFont(Fonts.plainSmallFont);
    details.setColor(0xFF142E61);
    details.setAlignment(0);
    details.setText(bundle.getDescription());
    details.invalidate();

    root.addChild(details);

    // create menu
    setMidPage(createMenu());

    // create controller
    controller = new SelectionHandler(bundle, subscribed, root, this);

    root.invalidate();
  }

  public SoftKeyBar createMenu() {
    SoftKeyBar menu = SoftKeyBar.createDefault();

    // The left icon id depends on subscribed: 120 when set, 18 otherwise. The controller is read
    // when the action is pressed, after the constructor has set it.
    menu.setLeftItemTextId(((subscribed) ? 120 : 18), new WidgetListener() {
        public void onAction(Widget source) {
          BundlePage.getController(BundlePage.this).activate();
        }
      });

    menu.setRightItemTextId(9, new WidgetListener() {
        public void onAction(Widget source) {
          BundlePage.this.reset();
          BundlePage.this.deactivate();
        }
      });

    return menu;
  }

  /**
   * Static accessor that lets the anonymous listener in createMenu reach the private controller
   * field.
   */
  public static SelectionHandler getController(BundlePage loader) {
    return loader.controller;
  }

}
