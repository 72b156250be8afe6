package com.zaldelix.zframework;

import android.content.Intent;

/**
 * Turns the intents the activity receives into event ids for the engine, and maps event ids to
 * and from their names.
 */
public abstract class AbstractIntentInterpreter {
    public abstract int getIdForString(String name);

    public abstract String getStringForId(int id);

    /**
     * Returns the event id for the intent; 0 means no event.
     */
    public abstract int processIntent(Intent intent);
}
