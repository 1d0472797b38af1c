package unnamed;

public class InitRequest extends Widget {

	private HeaderLabel request = null;

	/**
	 * Any exception during setup is swallowed. The returned control may be partly built, with
	 * request still null.
	 */
	public static InitRequest createInitRequest() {

		InitRequest control = new InitRequest();

		try {

			control.setBounds(new Rect2(Constants.smallRect));
			control.setBackground(Assets.getHeaderBarBackground());
			control.setFocusable(true);

			control.request = new HeaderLabel();
			control.request.setWrap(false);
			control.request.setStyle(new Rect2(Constants.searchRect));
			control.request.setFont(LabelStyle.boldDefaultFont);
			control.request.setDefaultColor(-1);
			control.request.setAlignment(1);

			control.request.setText(App.getInstance().getTranslationTable().translate(617));

			control.request.setUnderlined(false);

			control.addChild(control.request);
		} catch (Exception e) {
		}
		return control;
	}

	public void setParameter(String param) {
		// Guards against a failed setup in createInitRequest.
		if (request != null) {
			request.setText(param);
		}
	}
}
