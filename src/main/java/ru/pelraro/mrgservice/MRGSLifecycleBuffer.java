/*
 * Starts and stops both go through record, which appends to one list under this object's lock.
 * getBufferedEvents returns a copy and clearBuffer empties the list, independent of the flag.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Records activity starts and stops while enabled, so they can be replayed in order later.
 */
public class MRGSLifecycleBuffer {

    public enum EventType {
        ON_START,
        ON_STOP
    }

    public static class Event {
        public final EventType type;
        public final Activity activity;

        Event(EventType type, Activity activity) {
            this.type = type;
            this.activity = activity;
        }
    }

    /**
     * Off by default, so nothing is recorded until enableBuffer(true); turning it off keeps what
     * was already recorded.
     */
    private boolean mEnabled = false;
    private final List<Event> mEvents = new ArrayList<Event>();

    public void enableBuffer(boolean enabled) {
        mEnabled = enabled;
    }

    public void onStart(Activity activity) {
        record(EventType.ON_START, activity);
    }

    public void onStop(Activity activity) {
        record(EventType.ON_STOP, activity);
    }

    private synchronized void record(EventType type, Activity activity) {
        if (mEnabled) {
            mEvents.add(new Event(type, activity));
        }
    }

    public synchronized List<Event> getBufferedEvents() {
        // A copy, so a caller can replay it while new events keep arriving.
        return new ArrayList<Event>(mEvents);
    }

    public synchronized void clearBuffer() {
        mEvents.clear();
    }
}
