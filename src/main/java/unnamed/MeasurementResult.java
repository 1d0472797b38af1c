package unnamed;

import java.util.Vector;

/**
 * Data class that holds a measured value with its unit, information and feedbacks.
 */
public class MeasurementResult {

    /** The value or null if not available. */
    public String value = null;

    /** Measurement unit. */
    public int unit = 0;

    /** Some additional information that may be shown additionally to the value. */
    public String information = null;

    /** Feedbacks attached to the result. */
    public Vector feedbacks = null;

    /** Creates a new empty result set. */
    public MeasurementResult() {
        // The vector is created here, so addFeedback and toString work on a new result without a
        // null check.
        feedbacks = new Vector();
    }

    /** Sets information. */
    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Adds a feedback to the result.
     */
    public void addFeedback(Feedback feedback) {
        feedbacks.addElement(feedback);
    }

    /**
     * Returns a string representation of the result data.
     */
    public String toString() {
        // Null value or information are appended as the text "null". The feedback count comes
        // first, then each feedback on its own line.
        StringBuffer buffer = new StringBuffer();
        int feedbacksSize = feedbacks.size();

        buffer.append("value:       ");
        buffer.append(value);
        buffer.append("\nunit:        ");
        buffer.append(unit);
        buffer.append("\ninformation: ");
        buffer.append(information);
        buffer.append("\nfeedback:      ");
        buffer.append(feedbacksSize);

        for (int i = 0; i < feedbacksSize; i++) {
            buffer.append("\n");
            buffer.append(feedbacks.elementAt(i).toString());
        }

        return buffer.toString();
    }
}
