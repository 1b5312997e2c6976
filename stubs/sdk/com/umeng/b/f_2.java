// Stand-in for Umeng analytics (MobclickAgent, obfuscated as com.umeng.b.f_2): nothing is sent;
// events are recorded in memory so tests can read them; sessions need nothing here.
package com.umeng.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class f_2 {

    /** One recorded event; params is empty for events without parameters. */
    public static final class Event {
        public final String id;
        public final Map<String, String> params;
        public final long time;

        Event(String id, Map<String, String> params) {
            this.id = id;
            this.params = Collections.unmodifiableMap(params == null
                    ? new HashMap<String, String>() : new HashMap<String, String>(params));
            this.time = System.currentTimeMillis();
        }
    }

    private static final List<Event> events = new ArrayList<Event>();

    /** Event without parameters (onEvent). */
    public static void b(Context context, String eventId) {
        record(new Event(eventId, null));
    }

    /** Event with parameters (onEvent with a map). */
    public static void a(Context context, String eventId, HashMap<String, String> params) {
        record(new Event(eventId, params));
    }

    /** Session start (onResume). */
    public static void b(Context context) {
    }

    /** Session end (onPause). */
    public static void a(Context context) {
    }

    /** How long a paused session may resume as the same session (setSessionContinueMillis). */
    public static void a(long millis) {
    }

    private static synchronized void record(Event event) {
        events.add(event);
    }

    /** A copy of the events recorded so far, oldest first. */
    public static synchronized List<Event> getRecordedEvents() {
        return new ArrayList<Event>(events);
    }

    public static synchronized void clearRecordedEvents() {
        events.clear();
    }
}
