package unnamed;

/**
 * The start sequence lock of AppController. It is reentrant: the thread that holds it may lock it
 * again, and other threads wait until it has been unlocked as often as it was locked. reset
 * forgets the holder, because an earlier start run may end while still holding it.
 */
public class Lock {
    private Thread owner;
    private int count;

    public synchronized void initialize() {
        owner = null;
        count = 0;
    }

    public synchronized void lock() {
        Thread current = Thread.currentThread();
        while (owner != null && owner != current) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        owner = current;
        count++;
    }

    public synchronized void unlock() {
        if (owner == Thread.currentThread() && count > 0) {
            count--;
            if (count == 0) {
                owner = null;
            }
            notifyAll();
        }
    }

    public synchronized void reset() {
        owner = null;
        count = 0;
        notifyAll();
    }
}
