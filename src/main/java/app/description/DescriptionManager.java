package app.description;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Widget descriptions by widget id, loaded once per id and shared by every card with that id.
 */
public final class DescriptionManager {
    public final ConcurrentHashMap cache = new ConcurrentHashMap();
}
