package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The EPG programme store. Programmes of an epg_info document are buffered and committed
 * together by flush, which replaces the programmes of every channel in the batch and notifies the
 * listeners.
 */
public class EpgStore extends EventDispatcher {
    /** Channel id to a Vector of programmes sorted by start time. */
    private Hashtable programs = new Hashtable();
    private Vector pending = new Vector();

    /**
     * Buffers one programme: {channel id, name, description, genre, long[]{start, stop}} with the
     * times in epoch milliseconds. Returns true when the programme is rejected because the channel
     * id is missing or a time is not a number.
     */
    public synchronized boolean addProgram(String channelId, String programName,
            String description, String startTime, String stopTime, String genre) {
        if (channelId == null) {
            return true;
        }
        long[] times;
        try {
            times = new long[] {Long.parseLong(startTime), Long.parseLong(stopTime)};
        } catch (Exception e) {
            return true;
        }
        pending.addElement(new Object[] {channelId, programName, description, genre, times});
        return false;
    }

    /**
     * Commits the buffered programmes, each channel's sorted by start time.
     */
    public void flush() {
        synchronized (this) {
            Hashtable batch = new Hashtable();
            for (int i = 0; i < pending.size(); i++) {
                Object[] program = (Object[]) pending.elementAt(i);
                Vector list = (Vector) batch.get(program[0]);
                if (list == null) {
                    list = new Vector();
                    batch.put(program[0], list);
                }
                list.addElement(program);
            }
            pending.removeAllElements();
            Enumeration channels = batch.keys();
            while (channels.hasMoreElements()) {
                Object channelId = channels.nextElement();
                Vector list = (Vector) batch.get(channelId);
                MiscUtil.sort(list, new SortComparator() {
                    public boolean compare(Object a, Object b) {
                        return ((long[]) ((Object[]) a)[4])[0] < ((long[]) ((Object[]) b)[4])[0];
                    }
                });
                programs.put(channelId, list);
            }
        }
        notifyAsync();
    }

    /**
     * The programmes of a channel, sorted by start time; empty when the guide has none.
     */
    public synchronized Vector getPrograms(int channelId) {
        Vector list = (Vector) programs.get(String.valueOf(channelId));
        return list != null ? list : new Vector();
    }
}
