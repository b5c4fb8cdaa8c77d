/*
 * Describes one playable stream by a URL string and an integer type code. toMediaItem turns the
 * URL into a media item with defaults for everything else, and createSourceFactory chooses the
 * factory that builds a source from it. The two methods read only the constructor's values and
 * change no state, so they can be called in either order.
 */
package app.bridge2;

import android.content.Context;
import android.net.Uri;

import androidx.media3.exoplayer.rtsp.RtspMediaSource;

import java.util.Collections;
import java.util.List;

import media.MediaSourceSpec;
import t8.ImmutableList;

public final class MediaSourceProvider extends MediaSourceSpec {
   /**
    * Decides only which factory createSourceFactory returns.
    */
   public final int type;

   public MediaSourceProvider(String url, int type) {
      super(url);
      this.type = type;
   }

   @Override
   public final v1.MediaItem toMediaItem() {
      // Both branches build the same entry, so type only affects createSourceFactory.
      switch (this.type) {
         case 0:
            {
               d3.ClippingConfigurationBuilder clippingBuilder = new d3.ClippingConfigurationBuilder();
               new v1.DrmConfigurationBuilder();
               List streamKeys = Collections.EMPTY_LIST;
               ImmutableList subtitles = ImmutableList.of();
               j2.LiveConfigurationBuilder liveConfigurationBuilder = new j2.LiveConfigurationBuilder();
               v1.RequestMetadata requestMetadata = v1.RequestMetadata.EMPTY;
               // The stored url is cast to String, so any other stored type throws
               // ClassCastException here.
               Uri uri = Uri.parse((String) this.url);
               // The local configuration gets the parsed URI with empty stream-key and subtitle
               // lists.
               v1.LocalConfiguration localConfiguration = uri != null ? new v1.LocalConfiguration(uri, null, null, streamKeys, subtitles, -9223372036854775807L) : null;
               // The entry uses an empty id, default clipping, a default live configuration and
               // empty metadata.
               return new v1.MediaItem("", new v1.ClippingProperties(clippingBuilder), localConfiguration, new v1.LiveConfiguration(liveConfigurationBuilder), v1.MediaMetadata.EMPTY, requestMetadata);
            }
         default:
            {
               d3.ClippingConfigurationBuilder clippingBuilder = new d3.ClippingConfigurationBuilder();
               new v1.DrmConfigurationBuilder();
               List streamKeys = Collections.EMPTY_LIST;
               ImmutableList subtitles = ImmutableList.of();
               j2.LiveConfigurationBuilder liveConfigurationBuilder = new j2.LiveConfigurationBuilder();
               v1.RequestMetadata requestMetadata = v1.RequestMetadata.EMPTY;
               // Same conversion as case 0, including the String cast of url.
               Uri uri = Uri.parse((String) this.url);
               v1.LocalConfiguration localConfiguration = uri != null ? new v1.LocalConfiguration(uri, null, null, streamKeys, subtitles, -9223372036854775807L) : null;
               return new v1.MediaItem("", new v1.ClippingProperties(clippingBuilder), localConfiguration, new v1.LiveConfiguration(liveConfigurationBuilder), v1.MediaMetadata.EMPTY, requestMetadata);
            }
      }
   }

   // Type 0 uses the default factory, every other type RTSP.
   @Override
   public final v2.MediaSourceFactory createSourceFactory(Context context) {
      // Each call builds a new factory; none is cached or shared.
      switch (this.type) {
         case 0:
            // Only this branch uses the context.
            return new v2.DefaultMediaSourceFactory(context);
         default:
            // The context is ignored for this factory.
            return new RtspMediaSource.Factory();
      }
   }
}
