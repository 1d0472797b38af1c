/*
 * Builds a focusable header-bar widget with one centred bold label, initially showing translation
 * 617. setParameter replaces that label's text.
 */
package unnamed;

public class InitRequest extends Widget {

	private TextLabel request = null;

	public static InitRequest createInitRequest() {

		InitRequest control = new InitRequest();

		// Any exception during setup is swallowed and the control is still returned, possibly
		// without its label. That is why setParameter checks for null.
		try {

			control.setBounds(new Rect(LayoutConstants.smallRect));
			control.setBackgroundImage(ImageRegistry.getHeaderBarBackground());
			control.setFocusable(true);

			control.request = new TextLabel();
			control.request.setBounds(new Rect(LayoutConstants.searchRect));
			control.request.setFont(Fonts.boldDefaultFont);
			control.request.setDefaultColor(-1);
			control.request.setAlignment(1);

			control.request.setText(ServiceRegistry.getInstance().getTranslationTable().getTranslation(617));

			control.addChild(control.request);
		} catch (Exception e) {
		}
		return control;
	}

	public void setParameter(String param) {
		if (request != null) {
			request.setText(param);
		}
	}
}
