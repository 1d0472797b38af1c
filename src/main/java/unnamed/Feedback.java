package unnamed;

/**
 * A feedback channel of a measurement (HTTP or SMS); MeasurementResult only keeps the feedbacks and
 * prints them.
 */
public interface Feedback {
}
