/*
 * A list row for one programme with a marquee title, a body label, a genre icon and a progress bar
 * for the elapsed share of a start and end time window. bind reads values from a Locator by
 * column: 0 for the body or the expansion marker 303, 1 for the genre, 2 for the title, 5 for the
 * times and -1 for the full text. The 303 marker makes the row five times taller and swaps
 * contentPanel for expandedPanel with a text area. Progress is recomputed on events and whenever
 * the row goes from hidden to shown.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ProgramRowView extends SizedItem {
	private MarqueeLabel titleLabel;
	private TextLabel bodyLabel;
	private Widget genreIcon;
	/**
	 * A value of 0 means unknown; progress is computed only when both times are above 0.
	 */
	private long startTime = 0;
	private long endTime = 0;
	private ImageProgressBar progressBar;
    /**
     * Once true, a later 303 value no longer expands the row, so bind carries on to the other
     * columns.
     */
    private boolean expanded = false;
    private Decoration textArea;
    private SelectorAnimation selector;
    private Widget contentPanel;
    private PlainPanel expandedPanel;

    public static Size defaultSize = LayoutConstants.itemSize;
    public Size getSize() {
        // A collapsed row reports the shared default width and a height of 61.
        if(expanded)
            return new Size(
                    bounds.width, bounds.height);
        else
            return new Size(defaultSize.width, getContentHeight());
    }
	
	public ProgramRowView() {
		setFocusable(false);
		setFilled(true);
        buildContent();
        buildPanel();

        // Only the content panel is attached at first; expandedPanel replaces it when the cell
        // expands.
        addChild(contentPanel);

	}

    /**
     * The panel is sized from the bounds at construction and is attached only when the row
     * expands.
     */
    private void buildPanel() {
        expandedPanel = new PlainPanel();
        expandedPanel.setFilled(false);
        expandedPanel.setBounds(new Rect(
                bounds.x,
                bounds.y,
                getSize().width,
                getContentHeight()
        ));
        textArea = new TextItem(5);
        textArea.setTextColor(0xFF142E61);
        textArea.setFocusable(false);
        textArea.setVerticallyCentered(false);
        textArea.setFilled(false);
        expandedPanel.addChild(textArea);
    }
	
    private void buildContent() {
        contentPanel = new Widget();
        contentPanel.setFilled(false);
        contentPanel.setBounds(new Rect(
                0,
                0,
                getSize().width,
                getContentHeight()
        ));

        selector = new SelectorAnimation();
        contentPanel.addChild(selector);

		titleLabel = new MarqueeLabel();
        titleLabel.setBounds(new Rect(
                LayoutConstants.fieldValueRect));
		titleLabel.setFont(Fonts.plainSmallFont);
		titleLabel.setDefaultColor(0xFF3A63AE);
		titleLabel.setSelectedColor(0xFF292661);
		titleLabel.setAlignment(0);
		titleLabel.setText("");
        titleLabel.setShown(false);

        contentPanel.addChild(titleLabel);
		
		bodyLabel = new TextLabel();
        bodyLabel.setBounds(new Rect(
                LayoutConstants.fieldLabelRect));
		bodyLabel.setFont(Fonts.plainSmallFont);
		bodyLabel.setDefaultColor(0xFF3A63AE);
		bodyLabel.setSelectedColor(0xFF292661);
		bodyLabel.setAlignment(0);
		bodyLabel.setText("");

        contentPanel.addChild(bodyLabel);
		
		genreIcon = new Widget();
		genreIcon.setBounds(new Rect(LayoutConstants.fieldIconRect));
		genreIcon.setFocusable(false);
        contentPanel.addChild(genreIcon);
		
		progressBar = ImageProgressBar.create(100, 0xFFFF0000, 0xFF000000);
        progressBar.setFillColor(0xFF777777);
        progressBar.setBounds(new Rect(LayoutConstants.fieldHintRect));
		// -1 is the same value updateProgress writes when no percentage applies.
		progressBar.setValue(-1);
        contentPanel.addChild(progressBar);
    }
	
	public void bind(ItemList list, Locator locator, final int index) {
		// A String in column 0 becomes the body text; the Integer 303 expands the row instead.
		Object description = locator.lookup(list, 0, index);
		if(description != null && description instanceof String) {
			bodyLabel.setText((String)description);
        } else if(description != null && description instanceof Integer &&
                ((Integer)description).equals(303) &&
                !expanded) {
            expanded = true;
            // For example, a height of 61 becomes 305, and the text area is inset 10 pixels on
            // each side, so it is 20 narrower and 20 shorter.
            bounds.height *= 5;
            removeChild(contentPanel);
            Rect textBounds = new Rect(bounds);
            textBounds.x = 10;
            textBounds.y = 10;
            textBounds.width -= 20;
            textBounds.height -= 20;
            textArea.setBounds(textBounds);
            addChild(expandedPanel);
            setFilled(false);
            Object fullText = locator.lookup(list, -1, index);
            if(fullText != null && fullText instanceof String) {
                textArea.setText((String)fullText);
            }
            // An expanding bind returns early, so genre, title and times are not read.
            return;
        }
		Object genreValue = locator.lookup(list, 1, index);
        Image genreBackground = null;
		// An empty or missing genre gets the icon for index -1.
		if(genreValue != null && genreValue instanceof String  && !"".equals(genreValue)) {
			final String genre = (String)genreValue;
			final Image icon = ImageRegistry.getGenreIcon(GenreIndex.getInstance().indexOf(genre));
            genreIcon.setFilled(true);
			genreIcon.setBackgroundImage(icon);
		} else {
            genreIcon.setFilled(true);
            genreIcon.setBackgroundImage(ImageRegistry.getGenreIcon(-1));
        }
		
		Object title = locator.lookup(list, 2, index);
		if(title != null && title instanceof String) {
			titleLabel.setText((String)title);
		}
		
		Object timeWindow = locator.lookup(list, 5, index);
		if(timeWindow != null && timeWindow instanceof long[]) {
			// The array is read as start at index 0 and end at index 1, so it needs at least two
			// elements.
			long[] times = (long[])timeWindow;
			startTime = times[0];
			endTime = times[1];
			updateProgress();
		}
	}

    public void onEvent(EventDispatcher ev) {
        super.onEvent(ev);
        updateProgress();
    }

    public void setShown(boolean show) {
        boolean fetchNow = false;
        // The transition is checked before super.setShown, because afterwards isShown would
        // already be true.
        if(!isShown() && show) {
            fetchNow = true;
        }
        super.setShown(show);
        if(fetchNow) {
            updateProgress();
        }
    }

    public void updateProgress() {
        // Hidden rows skip the work; setShown catches up when they appear.
        if(!this.isShown())
            return;
        int percentage = -1;
        if(startTime > 0 && endTime > 0) {
            long current = MiscUtil.serverTimeMillis();
            // Outside the open window, including the exact start or end instant, the percentage
            // stays -1.
            if(current > startTime && current < endTime) {
                final long duration = endTime - startTime;
                final long elapsed = current - startTime;
                if(duration > 0) {
                    final float percentage_F = ((float)elapsed / (float)duration) * 100.0f;
                    // Rounds half up: for example, start 1000, end 3000 and now 1750 give 37.5,
                    // which becomes 38.
                    percentage = (int)percentage_F + ((percentage_F - (int)percentage_F >= 0.5) ? 1 : 0);
                }
            }
        }
        // The bar is invalidated only when the value changes, which limits repaints on frequent
        // events.
        if(progressBar.getValue() != percentage) {
            progressBar.setValue(percentage);
            progressBar.invalidate();
        }
    }
	
	public void onFocusChanged(boolean hasFocus, boolean immediate) {
		if(selector != null)
			selector.setActive(hasFocus, immediate);
        // The height is set back to 61 on each focus change.
        bounds.height = getContentHeight();
		
		if(hasFocus) {
			titleLabel.setDefaultColor(0xFF292661);
			bodyLabel.setDefaultColor(0xFF292661);
		} else {
			titleLabel.setDefaultColor(0xFF3A63AE);
			bodyLabel.setDefaultColor(0xFF3A63AE);
		}
		// The title's focus is updated only on a real change of focus.
		if(focused != hasFocus) {
			focused = hasFocus;
			titleLabel.setFocused(hasFocus);
		}
		invalidate();
	}

    public void setSelected(boolean selected) {
        super.setSelected(selected);

        setBackgroundImage(ImageRegistry.getListItemBackground());
    }
	
	private int getContentHeight() {
		return 61;
	}
	
	public void setBounds(Rect bounds) {
		super.setBounds(bounds);
		// Skipped while selector is still null.
		if(selector != null) {
			// Each field of borderInset is added to the matching field of the row's bounds, so its
			// width and height grow or shrink the selector.
			selector.setBounds(
				new Rect(
				bounds.x + LayoutConstants.borderInset.x,
				bounds.y + LayoutConstants.borderInset.y,
				bounds.width + LayoutConstants.borderInset.width,
				bounds.height + LayoutConstants.borderInset.height
			));
		}
	}
}
