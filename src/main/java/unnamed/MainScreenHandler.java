package unnamed;

public final class MainScreenHandler extends ActionHandler2 {
	
	private final ViewController controller;

	private final MainScreen mainScreen;

	public MainScreenHandler(MainScreen menuView, ViewController controller) {
		this.mainScreen = menuView;
		this.controller = controller;
	}

	/**
	 * Resets and deactivates the controller, then clears the screen's pending action.
	 */
	public void onAction(Widget w) {
		controller.reset();
		controller.deactivate();
		mainScreen.pendingAction = null;
	}
}
