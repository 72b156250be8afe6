/*
 * Holds one pending event id in a static field shared by every instance. addEvent overwrites it,
 * getNextEvent reads it and can reset it to 0, and clearEvent resets it.
 */
package com.zaldelix.zframework;

import android.content.Context;

import com.zaldelix.zframework.utils.ZLog;

public class ZEventDispatcher {
	
    /**
     * A single slot: two addEvent calls before a read lose the first id, and 0 means nothing is
     * pending.
     */
    private static int event;
	private Context context;
	
	public ZEventDispatcher( Context context ) {
		this.context = context;
	}
	
	public void clearEvent() {
        ZLog.i("Event Dispatcher", "event cleared");
        event = 0;
    }
	
	public int getNextEvent( boolean clear ) {
        int nextEvent = event;
        ZLog.i("Event Dispatcher", "event id read: " + event);
        if (clear)
            clearEvent();
        return nextEvent;
	}
	
	public void addEvent( int eventId ) {
        event =  eventId;
        ZLog.i("Event Dispatcher", "event added: " + eventId);
    }

}
