/*
 * Bundles several unrelated callbacks in one class, and the variant fixed at construction chooses
 * the behaviour of the methods that switch on it. As a listener event it does one of three things:
 * null-checks a PlayerListener (variants 0 to 6), relays audio stream callbacks to the renderer
 * (14 to 17), or reads the renderer's selection (every other variant). It also parses and
 * serializes AES-SIV keys and parameters as shaded protobuf, builds AES-CMAC pseudo-random
 * functions, picks container extractors and converts wrapped values. parseKey, createPrimitive,
 * parseParameters, serializeParameters and apply never read the variant.
 */
package player.events;

import aessiv.AesSivKeyData;
import aessiv.AesSivParams;

import alternate.AlternateExtractor;

import android.media.metrics.LogSessionId;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceControl;

import app.dispatch.ChannelDispatcher;
import app.playback.EventDispatcher;

import audio.AudioOutput;
import audio.AudioRenderer;
import audio.BufferInfo;
import audio.DispatchTask;
import audio.OutputEvent;
import audio.OutputHolder;
import audio.StreamCallback;
import audio.TrackConfig;

import builders.KeyBuilder;

import bytes.ByteSequence;

import cmac.CmacKey;

import com.google.crypto.tink.shaded.protobuf.ShadedExtensionRegistryLite;

import convert.ValueConverter;

import extractor.ContainerExtractor;
import extractor.ExtractorFactory;

import functions.ValueFunction;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.Objects;

import keydata.Bytes;

import keymodel.AbstractKey;

import keys.KeyParameterData;
import keys.KeyParserFunction;
import keys.KeySerializerFunction;
import keys.LegacyKey;
import keys.ParametersParserFunction;
import keys.ParametersSerializerFunction;
import keys.PrimitiveFunction;
import keys.ProviderSource;
import keys.Serialization;
import keys.SerializedKey;

import parammodel.AbstractParameters;

import prf.CmacPrf;
import prf.ProviderCmac;

import proto.AesSivKeyFormatProto;
import proto.AesSivKeyProto;
import proto.KeyTemplateBuilder;
import proto.KeyTemplateProto;
import proto.MaterialType;

import render.BaseRenderer;
import render.RenderCallback;

import selection.SelectionHolder;

import standard.StandardExtractor;

import util.ListenerEvent;
import util.TimeUtil;

import variants.VariantMapper;

import wrap.ValueHolder;

public final class SwitchDispatcher implements ListenerEvent, KeySerializerFunction, PrimitiveFunction, ParametersParserFunction, ParametersSerializerFunction, ValueFunction, ExtractorFactory, KeyParserFunction {
   /**
    * Selects the branch in invoke, createExtractors and serializeKey; a value with no case there
    * takes that method's default path.
    */
   public final int variant;

   public SwitchDispatcher(int variant) {
      this.variant = variant;
   }

   /**
    * Returns the platform's empty log session id rather than creating a new one.
    */
   public static LogSessionId newSessionId() {
      return LogSessionId.LOG_SESSION_ID_NONE;
   }

   /**
    * Plain cast; a value of any other type throws ClassCastException.
    */
   public static SurfaceControl.Transaction toTransaction(Object value) {
      return (SurfaceControl.Transaction)value;
   }

   @Override
   public void invoke(Object rawListener) {
      switch (this.variant) {
         // Variants 0 to 6 only cast and null-check the listener, so a null or non-PlayerListener
         // argument throws here and otherwise nothing happens.
         case 0: {
            PlayerListener listener = (PlayerListener)rawListener;
            Objects.requireNonNull(listener);
            break;
         }
         case 1: {
            PlayerListener listener = (PlayerListener)rawListener;
            Objects.requireNonNull(listener);
            break;
         }
         case 2: {
            PlayerListener listener = (PlayerListener)rawListener;
            Objects.requireNonNull(listener);
            break;
         }
         case 3: {
            PlayerListener listener = (PlayerListener)rawListener;
            Objects.requireNonNull(listener);
            break;
         }
         case 4: {
            PlayerListener listener = (PlayerListener)rawListener;
            Objects.requireNonNull(listener);
            break;
         }
         case 5: {
            PlayerListener listener = (PlayerListener)rawListener;
            Objects.requireNonNull(listener);
            break;
         }
         case 6: {
            PlayerListener listener = (PlayerListener)rawListener;
            Objects.requireNonNull(listener);
            break;
         }
         case 14: {
            StreamCallback callback = (StreamCallback)rawListener;
            // The pending release count is decremented before the listener check, so it drops even
            // when no listener is attached.
            AudioOutput.pendingReleaseCount.getAndDecrement();
            ChannelDispatcher listener = callback.sink.listener;
            if (listener != null) {
               int streamId = callback.stream.id;
               // An OutputEvent tagged 2 is posted to the renderer's event handler; if there is no
               // handler, the event is dropped.
               OutputEvent event = new OutputEvent();
               EventDispatcher eventDispatcher = ((AudioRenderer)listener.delegate).eventDispatcher;
               Handler handler = eventDispatcher.handler;
               if (handler != null) {
                  handler.post(new DispatchTask(eventDispatcher, event, 2));
               }
            }
            break;
         }
         case 15: {
            StreamCallback callback = (StreamCallback)rawListener;
            AudioOutput output = callback.sink;
            // A callback from a stream that is no longer the active one is ignored, as is any
            // callback when no listener is set.
            if (callback.equals(output.activeCallback) && output.listener != null) {
               TrackConfig config = output.config;
               int frameSize = config.frameSize;
               long positionUs;
               // A frame size of -1 marks the position as unknown. Otherwise the stats size is
               // divided by the frame size and converted at the track's sample rate: a size of
               // 19200 with frame size 4 gives 4800 frames, which at 48000 Hz is 100000 us and is
               // reported as 100 ms.
               if (frameSize != -1) {
                  long frames = ((BufferInfo)config.stats).size / frameSize;
                  positionUs = TimeUtil.sampleCountToDurationUs(frames, output.track.audioTrack.getSampleRate());
               } else {
                  // Position not known.
                  positionUs = -9223372036854775807L;
               }
               // Time since the output's start time, on the elapsed-realtime clock, which keeps
               // counting through device sleep.
               long nowMs = SystemClock.elapsedRealtime() - output.startTimeMs;
               ChannelDispatcher listener = output.listener;
               int bufferSize = ((BufferInfo)output.config.stats).size;
               long timeMs = TimeUtil.usToMs(positionUs);
               EventDispatcher eventDispatcher = ((AudioRenderer)listener.delegate).eventDispatcher;
               Handler handler = eventDispatcher.handler;
               if (handler != null) {
                  // Buffer size, position in ms and elapsed ms are posted together; nothing is
                  // posted when the renderer has no handler.
                  handler.post(new DispatchTask(eventDispatcher, bufferSize, timeMs, nowMs));
               }
            }
            break;
         }
         case 16: {
            StreamCallback callback = (StreamCallback)rawListener;
            AudioOutput output = callback.sink;
            if (callback.equals(output.activeCallback)) {
               ChannelDispatcher listener = output.listener;
               // Readiness is signalled only when the output's notifyRenderer flag is set and the
               // renderer has a render callback.
               if (listener != null && output.notifyRenderer) {
                  RenderCallback renderer = ((AudioRenderer)listener.delegate).renderCallback;
                  if (renderer != null) {
                     renderer.notifyReady();
                  }
               }
            }
            break;
         }
         case 17: {
            StreamCallback callback = (StreamCallback)rawListener;
            AudioOutput output = callback.sink;
            if (callback.equals(output.activeCallback)) {
                // Only the active stream can mark the output as ended; a late callback from a
                // replaced stream leaves the flag unchanged.
                output.streamEnded = true;
            }
            break;
         }
         default: {
            // Every variant not handled above lands here and expects an OutputHolder rather than a
            // StreamCallback.
            ChannelDispatcher listener = ((OutputHolder)rawListener).output.listener;
            if (listener != null) {
               BaseRenderer renderer = (AudioRenderer)listener.delegate;
               SelectionHolder holder;
               // selection is read under the renderer lock, then current is checked under the
               // holder's own lock; a null current throws NullPointerException.
               synchronized (renderer.lock) {
                  holder = renderer.selection;
               }
               if (holder != null) {
                  synchronized (holder.lock) {
                     Objects.requireNonNull(holder.current);
                  }
               }
            }
         }
      }
   }

   @Override
   public Object apply(Object input) {
      // Unwraps the ValueHolder and returns the converted value; any other input type throws
      // ClassCastException.
      return ValueConverter.convert(((ValueHolder)input).value);
   }

   @Override
   public AbstractKey parseKey(Serialization serialization) throws GeneralSecurityException {
      SerializedKey keyData = (SerializedKey)serialization;
      // A mismatched type URL throws IllegalArgumentException rather than
      // GeneralSecurityException, so a caller catching only the checked type will not catch it.
      if (!keyData.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
         throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters");
      }
      try {
         // Parsed with an empty extension registry, and only proto version 0 is accepted.
         AesSivKeyProto keyProto = AesSivKeyProto.parseFrom(keyData.value, ShadedExtensionRegistryLite.getEmptyRegistry());
         if (keyProto.getVersion() != 0) {
            throw new GeneralSecurityException("Only version 0 keys are accepted");
         }
         KeyParameterData parametersBuilder = AesSivParams.builder();
         // The key size is not stored in the proto; it is taken from the length of the key bytes,
         // so a 64-byte key value yields key size 64.
         parametersBuilder.setKeySize(keyProto.getKeyValue().size());
         // The serialization's output prefix type is mapped to the parameters' variant.
         parametersBuilder.value = VariantMapper.toVariant(keyData.outputPrefix);
         AesSivParams parameters = parametersBuilder.build();
         KeyBuilder keyBuilder = new KeyBuilder(13);
         keyBuilder.keyBytes = null;
         keyBuilder.idRequirement = null;
         keyBuilder.parameters = parameters;
         // The key bytes are copied out of the proto with toByteArray before they are wrapped for
         // the builder.
         byte[] byteArray = keyProto.getKeyValue().toByteArray();
         keyBuilder.keyBytes = new Bytes(ByteSequence.copyFrom(byteArray));
         // The id requirement is carried over from the serialization unchanged.
         keyBuilder.idRequirement = keyData.idRequirement;
         return keyBuilder.build();
      } catch (com.google.crypto.tink.shaded.protobuf.ShadedInvalidProtocolBufferException e) {
         // A malformed proto surfaces as GeneralSecurityException without the parse exception
         // attached.
         throw new GeneralSecurityException("Parsing AesSivKey failed");
      }
   }

   @Override
   public ContainerExtractor[] createExtractors() {
      // Variant 20 gets the alternate extractor and every other variant the standard one; each
      // call builds a new array and extractor.
      switch (this.variant) {
         case 20: {
            return new ContainerExtractor[] {new AlternateExtractor()};
         }
      }
      return new ContainerExtractor[] {new StandardExtractor()};
   }

   @Override
   public SerializedKey serializeKey(AbstractKey key) throws GeneralSecurityException {
      switch (this.variant) {
         // Variant 11 writes only the AES-SIV key bytes into a key proto; no version is set here.
         case 11: {
            AesSivKeyData sivKey = (AesSivKeyData)key;
            com.google.crypto.tink.shaded.protobuf.ShadedMessageBuilder builder = AesSivKeyProto.newBuilder();
            byte[] byteArray = ((ByteSequence)sivKey.keyBytes.value).toByteArray();
            com.google.crypto.tink.shaded.protobuf.ShadedByteString keyValue = com.google.crypto.tink.shaded.protobuf.ShadedByteStrings.copyFrom(byteArray, 0, byteArray.length);
            // copyOnWrite is called before the static setter so the write lands in the builder's
            // own instance.
            builder.copyOnWrite();
            AesSivKeyProto.setKeyValue((AesSivKeyProto)builder.instance, keyValue);
            // Uses symmetric material type, the output prefix mapped from the parameters' variant,
            // and the key's id requirement.
            return SerializedKey.create("type.googleapis.com/google.crypto.tink.AesSivKey", ((AesSivKeyProto)builder.build()).toByteString(), MaterialType.SYMMETRIC, VariantMapper.toOutputPrefix(sivKey.parameters.variant), sivKey.idRequirement);
         }
      }
      // Every other variant expects a LegacyKey and returns its stored serialization once validate
      // accepts it; an exception from validate propagates to the caller.
      LegacyKey legacyKey = (LegacyKey)key;
      SerializedKey serialization = legacyKey.serialization;
      LegacyKey.validate(serialization);
      return serialization;
   }

   @Override
   public Object createPrimitive(AbstractKey key) throws GeneralSecurityException {
      CmacKey cmacKey = (CmacKey)key;
      // Only 32-byte CMAC keys are accepted; any other size throws before the FIPS check or
      // provider lookup.
      if (cmacKey.parameters.keySizeBytes != 32) {
         throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
      }
      // Throws when the FIPS status says AES-CMAC is not allowed.
      if (!CmacPrf.FIPS_STATUS.isCompatible()) {
         throw new GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode.");
      }
      // The provider from ProviderSource is tried first. If it is null, or if building with it
      // throws GeneralSecurityException, the built-in CmacPrf is returned instead.
      Provider provider = ProviderSource.get();
      if (provider != null) {
         try {
            return ProviderCmac.create(cmacKey, provider);
         } catch (GeneralSecurityException e) {
            // Fall back to the built-in implementation.
         }
      }
      return new CmacPrf(cmacKey);
   }

   @Override
   public AbstractParameters parseParameters(KeyParameterData keyData) throws GeneralSecurityException {
      // Expects keyData.value to hold a key template proto; any other value type throws
      // ClassCastException.
      KeyTemplateProto keyFormat = (KeyTemplateProto)keyData.value;
      if (!keyFormat.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
         throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters: " + keyFormat.getTypeUrl());
      }
      try {
         AesSivKeyFormatProto parameters = AesSivKeyFormatProto.parseFrom(keyFormat.getValue(), ShadedExtensionRegistryLite.getEmptyRegistry());
         if (parameters.getVersion() != 0) {
            throw new GeneralSecurityException("Only version 0 keys are accepted");
         }
         KeyParameterData parametersBuilder = AesSivParams.builder();
         // Unlike parseKey, the key size here is read from the format proto's own key size field.
         parametersBuilder.setKeySize(parameters.getKeySize());
         parametersBuilder.value = VariantMapper.toVariant(keyFormat.getOutputPrefixType());
         return parametersBuilder.build();
      } catch (com.google.crypto.tink.shaded.protobuf.ShadedInvalidProtocolBufferException e) {
         // The parse exception is attached as the cause.
         throw new GeneralSecurityException("Parsing AesSivParameters failed: ", e);
      }
   }

   @Override
   public KeyParameterData serializeParameters(AbstractParameters parameters) throws GeneralSecurityException {
      // Builds the inverse of parseParameters: a template with the AES-SIV type URL, a format
      // proto holding only the key size, and the output prefix mapped from the variant.
      AesSivParams sivParams = (AesSivParams)parameters;
      KeyTemplateBuilder builder = KeyTemplateProto.newBuilder();
      builder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesSivKey");
      com.google.crypto.tink.shaded.protobuf.ShadedMessageBuilder formatBuilder = AesSivKeyFormatProto.newBuilder();
      int keySize = sivParams.keySize;
      formatBuilder.copyOnWrite();
      AesSivKeyFormatProto.setKeySize((AesSivKeyFormatProto)formatBuilder.instance, keySize);
      builder.setValue(((AesSivKeyFormatProto)formatBuilder.build()).toByteString());
      builder.setOutputPrefixType(VariantMapper.toOutputPrefix(sivParams.variant));
      return KeyParameterData.create((KeyTemplateProto)builder.build());
   }
}
