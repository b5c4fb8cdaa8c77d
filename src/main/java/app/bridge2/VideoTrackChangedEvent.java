/*
 * Carries the id of the selected video track, with value-based equality, hashing and text form
 * built on that id.
 */
package app.bridge2;

import app.util.ObjectUtils;

/**
 * Event reporting the selected video track.
 */
public final class VideoTrackChangedEvent extends PlayerEvent {
    public final String selectedTrackId;

    public VideoTrackChangedEvent(String trackId) {
        this.selectedTrackId = trackId;
    }

    @Override
    public final boolean equals(Object obj) {
        // The exact-class test means a subclass instance is never equal to this event, even when
        // it has the same id.
        if (obj == null || !obj.getClass().equals(VideoTrackChangedEvent.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        VideoTrackChangedEvent videoTrackChangedEvent = (VideoTrackChangedEvent) obj;
        return ObjectUtils.areEqual(this.selectedTrackId, videoTrackChangedEvent.selectedTrackId);
    }

    @Override
    public final int hashCode() {
        // Both the class and the id feed the hash, which stays consistent with equals because
        // equal events share both.
        int scaledClassHash = VideoTrackChangedEvent.class.hashCode() * 31;
        return ObjectUtils.hashCodeOf(this.selectedTrackId) + scaledClassHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VideoTrackChangedEvent(selectedTrackId=");
        sb.append(this.selectedTrackId);
        sb.append(")");
        return sb.toString();
    }
}
