package app.bridge2;

import android.content.Context;
import android.net.Uri;

import androidx.media3.exoplayer.rtsp.RtspMediaSource;

import java.util.Collections;
import java.util.List;

import extractor.ExtractorFactory;
import retry.RetryPolicy;
import provider.MediaSourceBase;
import immutable.FrozenList;
import media.ConfigBuilder;
import media.ExtractorAdapter;
import media.LoaderAdapter;
import media.MediaDefaults;
import media.MediaEntry;
import media.MetadataSet;
import media.RequestSpec;
import mediasource.DefaultSourceFactory;
import mediasource.MediaSourceFactory;

/**
 * Supplies a media entry and a factory for its URL; type chooses the factory.
 */
public final class MediaSourceProvider extends MediaSourceBase {
   public final int type;

   public MediaSourceProvider(String url, int type) {
      super(url);
      this.type = type;
   }

   @Override
   public final MediaEntry createMediaSource() {
      // Both branches build the same entry, so type only affects createMediaSourceFactory.
      switch (this.type) {
         case 0:
            {
               ExtractorFactory extractorFactory = new ExtractorFactory();
               new ConfigBuilder();
               List streamKeys = Collections.EMPTY_LIST;
               FrozenList subtitles = FrozenList.EMPTY;
               RetryPolicy retryPolicy = new RetryPolicy();
               MetadataSet metadata = MetadataSet.EMPTY;
               // The url must be a String, or the cast throws ClassCastException.
               Uri uri = Uri.parse((String) this.url);
               RequestSpec request = uri != null ? new RequestSpec(uri, null, null, streamKeys, subtitles, -9223372036854775807L) : null;
               // The entry uses an empty id, default extractors, a default retry policy and empty
               // metadata.
               return new MediaEntry("", new ExtractorAdapter(extractorFactory), request, new LoaderAdapter(retryPolicy), MediaDefaults.EMPTY, metadata);
            }
         default:
            {
               ExtractorFactory extractorFactory = new ExtractorFactory();
               new ConfigBuilder();
               List streamKeys = Collections.EMPTY_LIST;
               FrozenList subtitles = FrozenList.EMPTY;
               RetryPolicy retryPolicy = new RetryPolicy();
               MetadataSet metadata = MetadataSet.EMPTY;
               Uri uri = Uri.parse((String) this.url);
               RequestSpec request = uri != null ? new RequestSpec(uri, null, null, streamKeys, subtitles, -9223372036854775807L) : null;
               return new MediaEntry("", new ExtractorAdapter(extractorFactory), request, new LoaderAdapter(retryPolicy), MediaDefaults.EMPTY, metadata);
            }
      }
   }

   // Type 0 uses the default factory, every other type RTSP.
   @Override
   public final MediaSourceFactory createMediaSourceFactory(Context context) {
      switch (this.type) {
         case 0:
            return new DefaultSourceFactory(context);
         default:
            return new RtspMediaSource.Factory();
      }
   }
}
