package unnamed;

public class KeyEvent {
    /**
     * toString names type 1 as a key press and type 2 as a long press.
     */
    private int type = 0;
    private int code = 0;

    /**
     * @param type Type of event.
     * @param code Key code.
     */
    public KeyEvent(int type, int code) {
        this.type = type;
        this.code = code;
    }
    
    public int getType() {
    	return type;
    }
    
    public int getCode() {
    	return code;
    }    

    /**
     * Sets the key code of this event.
     * 
     * @param key Key code.
     */
    public void setCode(int key) {
        code = key;
    }    

    /**
     * Always returns a new instance; nothing is cached or reused.
     */
    public static KeyEvent create(int type, int code) {
        return new KeyEvent(type, code);
    }

    /**
     * Describes this event; an unknown type is shown as "?".
     */
    public String toString() {
        String t = "?";
        if (type == 1) {
            t = "KEY_PRESSED";
        }
        else if (type == 2) {
            t = "KEY_LONG_PRESSED";
        }
        
        return "Event, type=\"" + t + "\" code=\"" + code + "\"";
    }
}
