package app.bridge2;

import android.content.Context;
import android.net.Uri;

import androidx.media3.exoplayer.rtsp.RtspMediaSource;

import java.util.Collections;
import java.util.List;

import media.MediaSourceSpec;
import t8.ImmutableList;

/**
 * Supplies a media entry and a factory for its URL; type chooses the factory.
 */
public final class MediaSourceProvider extends MediaSourceSpec {
   public final int type;

   public MediaSourceProvider(String url, int type) {
      super(url);
      this.type = type;
   }

   @Override
   public final v1.u_2 toMediaItem() {
      // Both branches build the same entry, so type only affects createSourceFactory.
      switch (this.type) {
         case 0:
            {
               d3.t_2 extractorFactory = new d3.t_2();
               new v1.t0_2();
               List streamKeys = Collections.EMPTY_LIST;
               ImmutableList subtitles = ImmutableList.of();
               j2.t_2 retryPolicy = new j2.t_2();
               v1.s_2 metadata = v1.s_2.a;
               // The url must be a String, or the cast throws ClassCastException.
               Uri uri = Uri.parse((String) this.url);
               v1.r_2 request = uri != null ? new v1.r_2(uri, null, null, streamKeys, subtitles, -9223372036854775807L) : null;
               // The entry uses an empty id, default extractors, a default retry policy and empty
               // metadata.
               return new v1.u_2("", new v1.p(extractorFactory), request, new v1.q_2(retryPolicy), v1.x.B, metadata);
            }
         default:
            {
               d3.t_2 extractorFactory = new d3.t_2();
               new v1.t0_2();
               List streamKeys = Collections.EMPTY_LIST;
               ImmutableList subtitles = ImmutableList.of();
               j2.t_2 retryPolicy = new j2.t_2();
               v1.s_2 metadata = v1.s_2.a;
               Uri uri = Uri.parse((String) this.url);
               v1.r_2 request = uri != null ? new v1.r_2(uri, null, null, streamKeys, subtitles, -9223372036854775807L) : null;
               return new v1.u_2("", new v1.p(extractorFactory), request, new v1.q_2(retryPolicy), v1.x.B, metadata);
            }
      }
   }

   // Type 0 uses the default factory, every other type RTSP.
   @Override
   public final v2.a0_2 createSourceFactory(Context context) {
      switch (this.type) {
         case 0:
            return new v2.p(context);
         default:
            return new RtspMediaSource.Factory();
      }
   }
}
