package unnamed;

/**
 * Page showing a bundle's icon, title and details. Its left menu action is handed to the
 * SelectionHandler.
 */
public class Loader extends Page implements Navigable {
  private boolean flagValue;
  private Bundle folder;
  private SelectionHandler     controller;

  public Loader(Bundle folder, boolean flagValue) {
    super(true);

    this.flagValue    = flagValue;
    this.folder = folder;

    // build views

    Widget root = new Container2();
    root.setStyle(new Rect2(Constants.screenCopyRect));
    setTopPage(root);
    setBottomPage(ImageButton.createPrimary(false));
    root.setImage(Assets.getMainBackground());
    root.setImageVisible(true);
    root.setStretched(true);

    root.addChild(new ImageTile(new Rect2(Constants.avatarFrameRect), Assets.getSimpleIconBackground()));

    ImageTile image = ImageTile.createForSubscription(new Rect2(Constants.avatarRect3), folder, false);

    root.addChild(image);

    HeaderLabel text = new HeaderLabel();
    text.setStyle(new Rect2(Constants.menuRect));
    text.setFont(LabelStyle.titleFont);
    text.setColor(0xFF142E61);
    text.setAlignment(0);
    text.setText(folder.getTitle());
    text.repaint();

    root.addChild(text);

    HeaderLabel details = new HeaderLabel();
    details.setStyle(new Rect2(Constants.menuRect2));
    details.setFont(LabelStyle.detailFont);
    details.setColor(0xFF142E61);
    details.setAlignment(0);
    details.setText(folder.getDetails());
    details.repaint();

    root.addChild(details);

    // create menu
    setMenu(createMenu());

    // create controller
    controller = new SelectionHandler(folder, flagValue, root, this);

    root.repaint();
  }

  public CommandSet createMenu() {
    CommandSet menu = CommandSet.createDefault();

    // The left icon id depends on flagValue: 120 when set, 18 otherwise. The controller is read
    // when the action is pressed, after the constructor has set it.
    menu.setLeftItemIcon(((flagValue) ? 120 : 18), new Action() {
        public void onAction(Widget source) {
          Loader.getController(Loader.this).select();
        }
      });

    menu.setRightItemIcon(9, new Action() {
        public void onAction(Widget source) {
          // Reset runs before deactivate.
          Loader.this.reset();
          Loader.this.deactivate();
        }
      });

    return menu;
  }

  /**
   * Static accessor used by the anonymous menu action to reach the controller.
   */
  public static SelectionHandler getController(Loader loader) {
    return loader.controller;
  }

}
