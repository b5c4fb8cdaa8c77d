/*
 * Declares the callbacks that a player event can deliver. Every method except onEvents has an
 * empty default body, so an implementation overrides only the events it needs. The event classes
 * in this package cast the object they are handed to this type and call one method on it.
 */
package player.events;

import decoding.DecoderStats;

import keys.KeyParameterData;

import v1.PlaybackException;
import playback.PlaybackEvents;

import media.VideoSize;

import source.MediaLoadItem;

public interface PlayerListener {
   default void onPositionChange(long currentPosition, long duration) {
   }

   default void onLoad(EventTime eventTime, KeyParameterData data) {
   }

   default void onFormat(androidx.media3.common.Format format) {
   }

   default void onDecoderInit(EventTime eventTime, DecoderStats stats) {
   }

   default void onDecoderRelease(DecoderStats stats) {
   }

   default void onDecoderCreated(long timestampMs, long elapsedMs, String decoderName) {
   }

   default void onDecode(EventTime eventTime, int droppedFrames, long elapsedMs) {
   }

   default void onStart(EventTime eventTime) {
   }

   default void onVideoSize(VideoSize size) {
   }

   default void onRepeatMode(int repeatMode) {
   }

   default void onPlayerError(PlaybackException error) {
   }

   default void onRenderedFirstFrame(long playbackPositionMs, Object output) {
   }

   default void onMediaLoadCompleted(MediaLoadItem item, DecoderStats stats) {
   }

   default void onMediaLoadError(MediaLoadItem item, DecoderStats stats) {
   }

   /**
    * The only abstract method, so every implementation must supply it, and a lambda can implement
    * this interface through it.
    */
   void onEvents(PlaybackEvents events);
}
