package unnamed;

/**
 * Feedback sent as an SMS: the message centre, the text prefix and the number to send to. Each
 * value is null until its setter is called.
 */
public class SmsFeedback implements Feedback {
    public String smsCenter;
    public String prefix;
    public String number;

    public SmsFeedback() {
        smsCenter = null;
        prefix = null;
        number = null;
    }

    public void setSmsCenter(String smsCenter) {
        this.smsCenter = smsCenter;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String toString() {
        return "Sms feedback: " +
                "smsCenter:   " + smsCenter +
                " prefix:   " + prefix +
                " number:   " + number;
    }
}
