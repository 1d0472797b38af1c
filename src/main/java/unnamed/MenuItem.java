package unnamed;

/**
 * Simple menu item implementation.
 */
public class MenuItem extends Widget {

    /** A MenuItem which shows a slider. */
    public static final MenuItem sliderItem = createSliderItem();

    /** A MenuItem which holds a toggle. */
    public static final MenuItem toggleItem = createToggleItem();

    /** The internal component. Access this only through the methods. */
    private Widget item;

    /**
     * Register the subMenu here (if any). If set, the <code>item</code> should not have listeners!
     */
    private MenuItem[] subItems;

    /**
     * Creates a MenuItem with the specified bounds.
     *
     * @param rec rectangle bounding the item
     */
    private MenuItem(Rect rec) {
        setFocusable(false);
        setBounds(new Rect(rec));
    }

    /** Creates a text item. */
    public static MenuItem createTextItem() {
        ImageTextItem result = createTextStyle();

        result.setFocusedImage(ImageRegistry.getOptionsSelector());

        return MenuItem.wrapComponent(result);
    }

    /** Creates a wide text item. */
    public static MenuItem createWideTextItem() {
        ImageTextItem result = createTextStyle();

        result.setFocusedImage(ImageRegistry.getOptionsSubSelector());

        return MenuItem.wrapComponent(result, new Rect(0, 0, LayoutConstants.tipSmallRect.width, LayoutConstants.tipSmallRect.height));
    }

    /** Creates the style for text items. */
    public static ImageTextItem createTextStyle() {

        ImageTextItem result = new ImageTextItem();
        result.setUnselectedTextColor(0xff000000);
        result.setTextSpacing(11);
        result.setFocusable(false);
        result.setSelectedTextColor(0xff000000);
        result.setTextColor(0xff63646d);
        result.setFont(Fonts.boldSmallFont);
        result.setAlignment(1);

        return result;
    }

    /**
     * Wraps the given component in an item. Uses the default size.
     *
     * @param component the component to wrap
     *
     * @return item
     */
    public static MenuItem wrapComponent(Widget component) {
        return MenuItem.wrapComponent(component, new Rect(0, 0, LayoutConstants.tipRect.width, LayoutConstants.tipRect.height));
    }

    /**
     * Wraps the given component in an item. Uses a different size than default.
     *
     * @param component the component to wrap
     * @param rec       the location and dimension of this 'MenuItem'
     *
     * @return item
     */
    public static MenuItem wrapComponent(Widget component, Rect rec) {

        // The wrapper and the wrapped component get bounds built from the same rec, and the
        // component is added as a child.
        MenuItem result = new MenuItem(rec);
        Rect location = new Rect(rec);
        component.setBounds(location);
        result.item = component;
        result.addChild(component);

        return result;
    }

    /**
     * Sets the value, to be displayed for a numeric item.
     *
     * @param id the resource id of the value to be displayed.
     */
    public void setTextResId(int id) {

        // Only an ImageTextItem takes a text id; other components ignore the call.
        if (item instanceof ImageTextItem) {
            ((ImageTextItem) item).setTextResId(id);
        }
    }

    /**
     * Sets the text to be displayed.
     *
     * @param value the text to be displayed.
     */
    public void setText(String value) {

        if (item instanceof ImageTextItem) {
            ((ImageTextItem) item).setText(value);
        }
    }

    /**
     * Refreshes the text of the displayed item.
     */
    public void refreshText() {

        if (item instanceof ImageTextItem) {
            ((ImageTextItem) item).requestLayout();
        }
    }

    /**
     * Sets the given listener on the contained item.
     *
     * @param newListener new listener
     */
    public void setListener(WidgetListener newListener) {
        item.setListener(newListener);
    }

    /**
     * Forwards to item.
     *
     * @param newState The newState to set.
     */
    public void setItemInteractive(boolean newState) {
        item.setInteractive(newState);
    }

    /**
     * Forwards to item.
     *
     * @return the current check state.
     */
    public boolean isItemInteractive() {
        return item.isInteractive();
    }

    /**
     * Returns a menuitem for closing the Application.
     */
    public static MenuItem createCloseItem() {

        final MenuItem result = createTextItem();
        result.setTextResId(102);
        result.setListener(

                new WidgetListener() {
                    public void onAction(Widget aSource) {

                        // The exit dialog is asked for at once. The options menu is hidden 700
                        // ms later on its own thread, so the action handler returns without
                        // waiting.
                        ServiceRegistry.getInstance().getAppController().exit(false);

                        // run the second step delayed on a separate thread
                        new Thread() {
                            public void run() {

                                try {
                                    sleep(700);
                                    // Any exception, including an interrupted sleep, is ignored.
                                    ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                                } catch (Exception ignore) {
                                }
                            }
                        }.start();
                    }
                }

        );

        return result;
    }

    /**
     * Returns a menuitem for a Help dialog.
     */
    public static final MenuItem createHelpItem(final String helpUrl) {

        final MenuItem result = createTextItem();
        result.setTextResId(104);

        result.setListener(

                new WidgetListener() {
                    public void onAction(Widget aSource) {

                        // The busy indicator is shown before the help is opened, and the options
                        // menu is hidden 700 ms later on another thread.
                        ServiceRegistry.getInstance().getAppController().getDialogSession().show();
                        ServiceRegistry.getInstance().getResourceLoader().loadAsync(helpUrl);

                        // run the second step delayed on a separate thread
                        new Thread() {
                            public void run() {

                                try {
                                    sleep(700);
                                    ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                                } catch (Exception ignore) {
                                }
                            }
                        }.start();
                    }
                }

        );

        return result;
    }

    /**
     * Returns a menuitem that opens the given link.
     *
     * @param linkUrl link url
     *
     * @return MenuItem object
     */
    public static final MenuItem createLinkItem(final String linkUrl) {

        final MenuItem result = createTextItem();
        result.setTextResId(105);

        result.setListener(

                new WidgetListener() {
                    public void onAction(Widget aSource) {

                        // Same sequence as the help item, but with a 500 ms delay before the
                        // menu is hidden.
                        ServiceRegistry.getInstance().getAppController().getDialogSession().show();
                        ServiceRegistry.getInstance().getResourceLoader().loadAsync(linkUrl);

                        // run the second step delayed on a separate thread
                        new Thread() {
                            public void run() {

                                try {
                                    sleep(500);
                                    ServiceRegistry.getInstance().getAppController().getMenuController().hideMenu();
                                } catch (Exception ignore) {
                                }
                            }
                        }.start();
                    }
                }

        );

        return result;
    }

    /** Creates a MenuItem which holds a toggle. */
    private static MenuItem createToggleItem() {
        // This runs during class initialisation through the toggleItem field, so the
        // The ServiceRegistry channel player must be available before MenuItem is first used.
        final MenuItem result = createTextItem();
        result.setTextResId(107);

        result.setListener(
                new WidgetListener() {
                    public void onAction(Widget aSource) {

                        boolean state = ServiceRegistry.getInstance().getChannelPlayer().isVideoVisible();

                        ServiceRegistry.getInstance().getChannelPlayer().setVideoVisible(!state);

                        // The old state picks the text: switching off shows 107 and switching on
                        // shows 108, matching the callback below.
                        result.setTextResId(state ? 107 : 108);
                        result.invalidate();
                    }
                }

        );

        ChannelPlayer player = ServiceRegistry.getInstance().getChannelPlayer();
        // The callback keeps the text in step when the player's visibility changes from
        // elsewhere.
        player.addCallback(new Callback() {
            public void setVisible(boolean visible) {
                result.setTextResId(visible ? 108 : 107);
                result.invalidate();
            }

            public void select(int selection) {
            }

            public void setChecked(boolean checked) {
            }

            public void activate() {
            }

            public void clear() {
            }

            public void remove(int itemIndex) {
            }
        }
        );


        return result;
    }

    /** Creates a MenuItem which shows a slider. */
    private static MenuItem createSliderItem() {

        final ProgressBar slider = new ProgressBar(100, 0xff63646d, 0xff63646d) {
            public boolean handleKey(KeyEvent e) {
                // Keys -4 and -3 change the player level by 10, but only while visible and
                // focused and only for type 1 events. Other keys go to the default handling.
                if (visible && focused && (e.getType() == 1)) {
                    switch (e.getCode()) {
                        case -4: {
                            ChannelPlayer player = ServiceRegistry.getInstance().getChannelPlayer();
                            player.setLevel(player.getLevel() + 10);
                            invalidate();
                            return true;
                        }
                        case -3: {
                            ChannelPlayer player = ServiceRegistry.getInstance().getChannelPlayer();
                            player.setLevel(player.getLevel() - 10);
                            invalidate();
                            return true;
                        }
                        default: {
                        }
                    }
                }
                return super.handleKey(e);
            }


            public void paint(GraphicsContext g, Rect cliprec) {
                // The value is read from the player on every paint, so the bar follows level
                // changes from any source.
                setValue(ServiceRegistry.getInstance().getChannelPlayer().getLevel());
                super.paint(g, cliprec);
            }
        };

        // The x of 118 is replaced whenever the container paints; only y and size are kept.
        slider.setBounds(new Rect(118, 2, LayoutConstants.checkSize.width, LayoutConstants.checkSize.height));

        final TextLabel sliderLabel = new TextLabel();
        sliderLabel.setFont(Fonts.boldSmallFont);
        sliderLabel.setStringIndex(100);
        sliderLabel.setDefaultColor(0xff63646d);
        sliderLabel.setSelectedColor(0xff63646d);
        // The text is looked up only when the label paints, so the width is measured on the
        // translation itself, with the label's padding on both sides.
        sliderLabel.setBounds(new Rect(5, 2, sliderLabel.getFont().stringWidth(ServiceRegistry.getInstance().getTranslationTable().getTranslation(100)) + 2 * sliderLabel.padding, 22));

        Widget container = new PlainPanel() {

            public void paint(GraphicsContext g, Rect cliprec) {

                // The background is lighter while focused.
                g.setColor(focused ? 0xfff7f7f7 : 0xffc4c4c4);
                g.fillRoundRect(cliprec.x, cliprec.y, cliprec.width, cliprec.height, LayoutConstants.cornerOffset.width, LayoutConstants.cornerOffset.height);

                // Label and slider are centred as a group with a 10 pixel gap. A container 200
                // wide with a 60 wide slider and a 50 wide label leaves 40 on each side, putting
                // the label at 40 and the slider at 100.
                int totalWidth = slider.getBounds().width + 10 + sliderLabel.getBounds().width;

                int xCenterDelta = (super.bounds.width - totalWidth) / 2;

                Size sliderLabelStart = sliderLabel.getPosition();
                sliderLabelStart.width = xCenterDelta;
                Rect labelRect = sliderLabel.getBounds();
                labelRect.setLocation(sliderLabelStart);
                sliderLabel.setBounds(labelRect);


                Size sliderStart = slider.getPosition();
                sliderStart.width = xCenterDelta + sliderLabel.getBounds().width + 10;
                Rect sliderRect = slider.getBounds();
                sliderRect.setLocation(sliderStart);
                slider.setBounds(sliderRect);


                super.paint(g, cliprec);
            }

        };

        container.addChild(slider);
        container.addChild(sliderLabel);

        return MenuItem.wrapComponent(container);
    }

    /**
     * Registers a set sub items that belong to this item. The 'item' should not have any listener then. Displays the 'submenu indicator' for this
     * component.
     *
     * @param subItems sub items
     */
    public void setSubItems(MenuItem[] subItems) {

        // A null array is ignored and leaves any earlier sub items in place.
        if (subItems != null) {
            this.subItems = subItems;
            // An item with sub items carries no listener on its wrapped component.
            setListener(null);

            Widget subMenuSign = new Widget();
            subMenuSign.setBackgroundImage(ImageRegistry.getSubmenuIndicator());
            subMenuSign.setFilled(true);
            // The indicator is passive and placed at checkRect.
            subMenuSign.setBounds(new Rect(LayoutConstants.checkRect));

            addChild(subMenuSign);
        }
    }

    /**
     * Returns those sub-items that belong to this item or null.
     *
     * @return the current sub items.
     */
    public MenuItem[] getSubItems() {
        return subItems;
    }

    /**
     * Forwards the highlight state to the internal item.
     *
     * @param newState the new highlight state
     */
    public void setFocused(boolean newState) {

        // Both flags are set so the wrapper and the wrapped component stay in step.
        this.focused = newState;
        item.setFocused(newState);
    }
}
