package render;

import selection.SelectionHolder;

/**
 * Stand-in for the media engine's renderer base: selection, the track selector told of capability
 * changes, is read under lock.
 */
public abstract class BaseRenderer {

    public final Object lock = new Object();
    public SelectionHolder selection;
}
