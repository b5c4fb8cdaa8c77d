/*
 * Holds a small mutable record (an int kind, two untyped object slots and an int counter) whose
 * meaning depends on the constructor used. Each method casts primary and secondary to the types
 * its role expects, so a method must only be called on an instance built for that role. Roles
 * include a transport-packet timestamp seeker, a handler-thread worker, image tint loading, a
 * key/value array builder, a sparse-array cursor, RTSP request building and resending, a cache
 * alias index, a string splitter, permission-result delivery and log encoding. Several methods
 * mutate primary or index, so call order matters: start before post, sendRequest before
 * resendLastRequest, and put, putAll or putFeature before build.
 */
package app.state;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Trace;
import android.util.SparseArray;
import android.widget.ImageView;

import app.bridge2.DataAdapter;

import auth.AuthException;

import buffers.SizedPool;

import c2.SimpleCache;

import callbacks.ResultCallback;

import collect.Capacity;
import collect.DuplicateKey;
import collect.EntryChecks;
import collect.KeySet;
import collect.LineList;
import collect.MultiMap;
import collect.PackedMap;
import collect.ReadOnlyIterator;

import com.google.android.gms.common.Feature;

import core.Holder;

import encoding.Encoder;
import encoding.EncodingException;
import encoding.ObjectEncoder;

import errors.SessionError;

import extractor.InputSource;
import extractor.PositionSeeker;
import extractor.SeekResult;

import grants.PermissionCallback;
import grants.PermissionConfig;
import grants.ResultFactory;

import helpers.CompositeHelper;

import hooks.StateCallback;

import items.Item;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import json.JsonConfig;
import json.JsonEncoderWriter;

import common.Checks;
import logging.EncoderConfig;
import logging.EncoderRegistry;
import logging.FallbackEncoder;
import logging.LogEvent;
import logging.LogOptions;
import logging.LogSettings;
import logging.PcrReader;
import logging.ProtoWriter;
import logging.ResourceLoader;

import media.Bytes;
import media.ClockAdjuster;
import media.ByteReader;

import permissions.PermissionRequest;

import results.PermissionResult;

import rtsp.Headers;
import rtsp.MessageUtil;
import rtsp.Request;
import rtsp.Session;

import network.Protocol;
import shared.TintState;

import sources.Source;

import styles.Styleables;

import targets.Target;

import tasks.Action;

import text.Matchers;
import text.SplitIterator;

import timeline.Track;

import timing.Debouncer;

import util.CompositeBuilder;
import app.bridge2.HashSetFactory;

import views.ViewAttributes;

import widget.ClientState;
import widget.DrawableFixes;
import widget.TintHelper;

/**
 * State shared by several small helpers; {@code kind} tells which role an instance plays.
 */
public final class TaggedState implements WorkerPool, PositionSeeker, Action, PermissionCallback {
    /**
     * Role tag fixed at construction; among the methods only toString reads it, and the two
     * generic constructors branch on it to pick the initial allocation.
     */
    public final int kind;

    /**
     * First role slot, for example the key/value array, the HandlerThread, the ImageView, the
     * SparseArray, the last sent Request or the cache, depending on kind.
     */
    public Object primary;

    /**
     * Second role slot, for example the Handler, the ByteReader, the Session, the TintState or the
     * lazily built alias map.
     */
    public Object secondary;

    /**
     * Counter or cursor whose meaning depends on role: stored pair count, next CSeq, the id passed
     * to readPcr, a request code, an HTTP status code or the thread priority.
     */
    public int index;

    /**
     * Kind 6 starts with an 8-slot array, which holds four key/value pairs, and zero entries; any
     * other kind leaves both slots null and index at 0.
     */
    public TaggedState(int kind, byte marker) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.primary = new Object[8];
                this.index = 0;
                return;
            default:
                return;
        }
    }

    /**
     * Assigns all four fields as given, with no allocation, for roles whose state is built by the
     * caller.
     */
    public TaggedState(int index, int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.index = index;
    }

    /**
     * Delivers the same value as onPermissionsResult: the config's factory builds a result from
     * the application and the request code in index. A null application throws a
     * NullPointerException before anything is delivered.
     */
    @Override
    public void onPermissionsNeeded(List needPermissions) {
        ResultCallback callback = (ResultCallback) this.primary;
        PermissionConfig config = ((PermissionRequest) this.secondary).config;
        int requestCode = this.index;
        ResultFactory factory = config.factory;
        Application application = config.application;
        Objects.requireNonNull(application);
        callback.deliver(factory.create(application, requestCode).value());
    }

    /**
     * Peeks a window from the current position without consuming it and reads PCRs at the id in
     * index, mapping each through the ClockAdjuster. Example: at position 1000 with target 300000,
     * a packet at offset 0 with time 500 is remembered because 500 + 100000 is still below the
     * target. A later packet with time 900000 overshoots, so the result is offset 1000 + 0.
     */
    @Override
    public SeekResult searchForTimestamp(InputSource input, long targetTime) {
        long position = input.getPosition();
        // Searches at most 112800 bytes, or fewer when less remains; with 50000 bytes left the
        // window is 50000. Because of the min, the cast to int cannot overflow.
        int bytesToSearch = (int) Math.min(112800L, input.getLength() - position);
        ByteReader buffer = (ByteReader) this.secondary;
        // Sizes the reader to exactly bytesToSearch, so limit equals the number of peeked bytes.
        buffer.reset(bytesToSearch);
        input.peekFully(buffer.data, 0, bytesToSearch);
        int limit = buffer.limit;
        // This value serves as the "no time" sentinel, both for lastTime and for what readPcr
        // returns when a packet has no PCR.
        long lastTime = -9223372036854775807L;
        long lastPacketEnd = -1;
        long lastTimePosition = -1;
        // Walk 188-byte transport packets, each starting at sync byte 0x47.
        while (buffer.bytesLeft() >= 188) {
            byte[] data = buffer.data;
            int start = buffer.position;
            // Bytes before the next sync byte are skipped, so a misaligned or damaged packet does
            // not end the scan.
            while (start < limit && data[start] != 71) {
                start++;
            }
            int end = start + 188;
            // A packet cut off by the window end is not examined and the scan stops.
            if (end > limit) {
                break;
            }
            long pcr = PcrReader.readPcr(buffer, start, this.index);
            if (pcr != -9223372036854775807L) {
                long time = ((ClockAdjuster) this.primary).adjust(pcr);
                if (time > targetTime) {
                    // The very first timed packet already overshoots, so the target lies before
                    // this window; result type -1 reports that time.
                    if (lastTime == -9223372036854775807L) {
                        return new SeekResult(-1, time, position);
                    }
                    // The overshooting packet follows an earlier timed one, so the answer is the
                    // offset of the last packet whose time was below the target.
                    return new SeekResult(0, -9223372036854775807L, position + lastTimePosition);
                }
                // A time within 100000 below the target counts as close enough, and this packet's
                // offset is returned directly.
                if (100000 + time > targetTime) {
                    return new SeekResult(0, -9223372036854775807L, position + start);
                }
                lastTimePosition = start;
                lastTime = time;
            }
            // Advancing to end moves past this packet. lastPacketEnd is used as the resume offset
            // when the window runs out.
            buffer.setPosition(end);
            lastPacketEnd = end;
        }
        // Every time seen was below the target, so result type -2 gives the last time and the
        // offset after the last full packet, from which searching continues.
        if (lastTime != -9223372036854775807L) {
            return new SeekResult(-2, lastTime, position + lastPacketEnd);
        }
        return SeekResult.NOT_FOUND;
    }

    /**
     * Quits the thread only once and clears both slots, so a second quit does nothing; post must
     * not be called after quit because the handler is then null.
     */
    @Override
    public void quit() {
        HandlerThread handlerThread = (HandlerThread) this.primary;
        if (handlerThread != null) {
            handlerThread.quit();
            this.primary = null;
            this.secondary = null;
        }
    }

    /**
     * Runs the task's runnable on the thread created by start, so start must come first.
     */
    @Override
    public void post(WorkerTask task) {
        ((Handler) this.secondary).post(task.runnable);
    }

    /**
     * With no drawable nothing happens. With a drawable but no TintState only DrawableFixes.fix
     * runs; otherwise the tint is applied against the view's current drawable state.
     */
    public void applyImageTint() {
        ImageView imageView = (ImageView) this.primary;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            DrawableFixes.fix(drawable);
        }
        if (drawable != null) {
            TintState tint = (TintState) this.secondary;
            if (tint != null) {
                TintHelper.tintDrawable(drawable, tint, imageView.getDrawableState());
            }
        }
    }

    /**
     * Both before and after create, a DuplicateKey held in secondary is thrown when
     * checkDuplicates is true. create receives this builder, and secondary is read again
     * afterwards; with checkDuplicates false the map is returned regardless.
     */
    public PackedMap build(boolean checkDuplicates) {
        if (checkDuplicates) {
            DuplicateKey error = (DuplicateKey) this.secondary;
            if (error != null) {
                throw error.exception();
            }
        }
        PackedMap map = PackedMap.create(this.index, (Object[]) this.primary, this);
        if (checkDuplicates) {
            DuplicateKey error = (DuplicateKey) this.secondary;
            if (error != null) {
                throw error.exception();
            }
        }
        return map;
    }

    /**
     * Returns the value for the greatest key not above key, starting from the cursor left by the
     * previous call so nearby lookups take few steps. Example: keys 0, 10 and 20 with the cursor
     * at 2 and key 15 step back to index 1, and the value for 10 is returned. A key below the
     * first key yields valueAt(0). The array must not be empty.
     */
    public Object lookup(int key) {
        SparseArray sparseArray = (SparseArray) this.primary;
        int position = this.index;
        // Index -1 is the unset cursor from the kind 18 constructor.
        if (position == -1) {
            position = 0;
            this.index = 0;
        }
        // Moves the cursor back while its key is above the requested one; SparseArray keeps keys
        // in ascending order.
        while (position > 0 && key < sparseArray.keyAt(position)) {
            position--;
            this.index = position;
        }
        // Moves the cursor forward while the next key is still at or below the requested one, then
        // stops at the last such entry.
        while (true) {
            this.index = position;
            if (this.index < sparseArray.size() - 1 && key >= sparseArray.keyAt(this.index + 1)) {
                position = this.index + 1;
            } else {
                return sparseArray.valueAt(this.index);
            }
        }
    }

    /**
     * The delivered value does not depend on the three lists; it comes from the factory with the
     * stored request code.
     */
    @Override
    public void onPermissionsResult(List deniedPermissions, List grantedPermissions, List needPermissions) {
        PermissionConfig config = ((PermissionRequest) this.secondary).config;
        int requestCode = this.index;
        ResultFactory factory = config.factory;
        Application application = config.application;
        Objects.requireNonNull(application);
        PermissionResult result = factory.create(application, requestCode);
        ((ResultCallback) this.primary).deliver(result.value());
    }

    /**
     * The CSeq comes from index, which is then incremented, so with index 3 this request gets CSeq
     * 3 and the next gets 4. When an authenticator is present, credentials must be non-null. An
     * AuthException is reported to the session and the request is still built without an
     * Authorization header.
     */
    public Request buildRequest(int method, String sessionId, Map<String, String> map, Uri uri) {
        Session session = (Session) this.secondary;
        String userAgent = session.userAgent;
        int cseq = this.index;
        this.index = cseq + 1;
        DataAdapter builder = new DataAdapter(cseq, userAgent, sessionId);
        if (session.authenticator != null) {
            Objects.requireNonNull(session.credentials);
            try {
                builder.addHeader("Authorization", session.authenticator.getAuthorizationHeader(session.credentials, uri, method));
            } catch (AuthException e) {
                Session.reportError(session, new SessionError(e));
            }
        }
        // Caller headers are added after the defaults; the body is always empty.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return new Request(uri, method, new Headers(builder), "");
    }

    /**
     * On the first call only, builds under the lock a map from each entry's resource metadata
     * value to the cache keys carrying it, and later calls reuse it. Keys whose value is empty,
     * which is also the default when the entry is missing, are left out. Each call returns a new
     * HashSet, so changes by the caller do not reach the index; an unknown resource gives an empty
     * set.
     */
    public synchronized Set keysForResource(String resource, k4.w_2 stats) {
        if (((HashMap) this.secondary) == null) {
            this.secondary = new HashMap();
            this.index = 0;
            // Counts each index build in the supplied stats.
            stats.sizeCounter.incrementAndGet();
            Trace.beginSection("PlaybackDiskCache.aliasIndex");
            try {
                Iterator it = ((HashSet) ((SimpleCache) this.primary).getKeys()).iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = ((SimpleCache) this.primary).getContentMetadata(key).getString("rallerex_resource", "");
                    if (!value.isEmpty()) {
                        ((Set) ((HashMap) this.secondary).computeIfAbsent(value, new HashSetFactory(0))).add(key);
                    }
                }
            } finally {
                // The trace section is closed even when reading the keys or metadata throws.
                Trace.endSection();
            }
        }
        Set set = (Set) ((HashMap) this.secondary).get(resource);
        return set == null ? Collections.emptySet() : new HashSet(set);
    }

    /**
     * Loads the image attributes for the view: src at index 1 only when the view has no drawable
     * yet, then tint list at 2 and tint mode at 3. Attribute data is saved on the view before the
     * try block. The attribute array is recycled in finally even if loading throws.
     */
    public void loadFromAttributes(int defStyleAttr) {
        ImageView imageView = (ImageView) this.primary;
        Context context = imageView.getContext();
        int[] attrs = Styleables.imageView;
        CompositeHelper attributes = CompositeHelper.obtain(context, null, attrs, defStyleAttr);
        TypedArray typedArray = (TypedArray) attributes.array;
        ViewAttributes.saveAttributeData(imageView, imageView.getContext(), attrs, null, (TypedArray) attributes.array, defStyleAttr);
        try {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null) {
                // -1 means no resource was set, and loading is skipped.
                int resourceId = typedArray.getResourceId(1, -1);
                if (resourceId != -1) {
                    drawable = ResourceLoader.getDrawable(imageView.getContext(), resourceId);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                DrawableFixes.fix(drawable);
            }
            if (typedArray.hasValue(2)) {
                imageView.setImageTintList(attributes.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                imageView.setImageTintMode(DrawableFixes.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            attributes.recycle();
        }
    }

    /**
     * Appends one pair at slots 2*count and 2*count+1. Example: with count 4 and an 8-slot array,
     * 10 slots are needed, so the array is copied to the size Capacity.expand chooses. checkEntry
     * runs after growth, so a rejected pair can leave a larger array with count unchanged.
     */
    public void put(Object key, Object value) {
        int needed = (this.index + 1) * 2;
        Object[] entries = (Object[]) this.primary;
        if (needed > entries.length) {
            this.primary = Arrays.copyOf(entries, Capacity.expand(entries.length, needed));
        }
        EntryChecks.checkEntry(key, value);
        Object[] grown = (Object[]) this.primary;
        int count = this.index;
        grown[count * 2] = key;
        grown[(count * 2) + 1] = value;
        this.index = count + 1;
    }

    /**
     * Pre-sizes once for every entry in the set and then adds each through put; elements must be
     * Map.Entry.
     */
    public void putAll(Set set) {
        if (set != null) {
            int size = set.size() + this.index;
            Object[] entries = (Object[]) this.primary;
            if (size * 2 > entries.length) {
                this.primary = Arrays.copyOf(entries, Capacity.expand(entries.length, size * 2));
            }
        }
        Iterator it = set.iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * For kind 2, prints a status line such as "HTTP/1.1 200 OK". Any protocol other than HTTP_1_0
     * prints as HTTP/1.1.
     */
    @Override
    public String toString() {
        Protocol protocol;
        switch (this.kind) {
            case 2:
                StringBuilder builder = new StringBuilder();
                protocol = (Protocol) this.primary;
                if (protocol == Protocol.HTTP_1_0) {
                    builder.append("HTTP/1.0");
                } else {
                    builder.append("HTTP/1.1");
                }
                builder.append(' ');
                builder.append(this.index);
                builder.append(' ');
                builder.append((String) this.secondary);
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Copies the first value of each header of the last sent request into a new request with the
     * same method and URI. CSeq, User-Agent, Session and Authorization are excluded so the old
     * values do not overwrite the ones buildRequest supplies from the counter and session.
     * sendRequest must have run first.
     */
    public void resendLastRequest() {
        Request lastRequest = (Request) this.primary;
        Objects.requireNonNull(lastRequest);
        MultiMap values = lastRequest.headers.values;
        HashMap headers = new HashMap();
        ReadOnlyIterator it = ((KeySet) values.map.keySet()).keyIterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            if (!name.equals("CSeq") && !name.equals("User-Agent") && !name.equals("Session") && !name.equals("Authorization")) {
                headers.put(name, (String) EntryChecks.first(values.get(name)));
            }
        }
        Request previous = (Request) this.primary;
        sendRequest(buildRequest(previous.method, ((Session) this.secondary).sessionId, headers, previous.uri));
    }

    /**
     * Kind 3 stores a format, an index and a label.
     */
    public TaggedState(androidx.media3.common.Format format, int index, String label) {
        this.kind = 3;
        this.primary = format;
        this.index = index;
        this.secondary = label;
    }

    /**
     * Kind 2 holds the parts of an HTTP status line printed by toString.
     */
    public TaggedState(Protocol protocol, int code, String message) {
        this.kind = 2;
        this.primary = protocol;
        this.index = code;
        this.secondary = message;
    }

    /**
     * Kind 4 wraps a SizedPool of size 3 in a Holder and starts index at 1.
     */
    public TaggedState(Source source) {
        this.kind = 4;
        Holder holder = new Holder();
        holder.value = new SizedPool(3);
        this.secondary = holder;
        this.primary = source;
        this.index = 1;
    }

    /**
     * Registers the request as pending under its CSeq and sends the serialized lines. It is then
     * remembered for resendLastRequest. A CSeq already pending fails checkState before anything is
     * sent, and a non-numeric CSeq throws NumberFormatException.
     */
    public void sendRequest(Request request) {
        String cseq = request.headers.get("CSeq");
        Objects.requireNonNull(cseq);
        int sequenceNumber = Integer.parseInt(cseq);
        Session session = (Session) this.secondary;
        SparseArray pendingRequests = session.pendingRequests;
        Checks.checkState(pendingRequests.get(sequenceNumber) == null);
        pendingRequests.append(sequenceNumber, request);
        LineList lines = MessageUtil.serialize(request);
        session.sender.send(lines);
        this.primary = request;
    }

    /**
     * Drives a SplitIterator with the stored strategy over the input and returns the parts as an
     * unmodifiable list.
     */
    public List<String> splitToList(CharSequence charSequence) {
        Objects.requireNonNull(charSequence);
        CompositeBuilder strategy = (CompositeBuilder) this.secondary;
        Objects.requireNonNull(strategy);
        SplitIterator iterator = new SplitIterator(strategy, this, charSequence);
        ArrayList parts = new ArrayList();
        while (iterator.hasNext()) {
            parts.add((String) iterator.next());
        }
        return Collections.unmodifiableList(parts);
    }

    /**
     * The thread is started before getLooper, which otherwise returns null. index supplies the
     * thread priority.
     */
    @Override
    public void start() {
        this.primary = new HandlerThread("Sqflite", this.index);
        ((HandlerThread) this.primary).start();
        this.secondary = new Handler(((HandlerThread) this.primary).getLooper());
    }

    /**
     * Appends a name and feature pair. Example: length 8 with 4 pairs needs 10 slots and grows to
     * 8 + 4 + 1 = 13. From length 0 the first pair needs 2 slots; 1 is too few, so the next power
     * of two, 2, is used. A negative slot count means int overflow and raises AssertionError, and
     * a negative new length is clamped to Integer.MAX_VALUE.
     */
    public void putFeature(String name, Feature feature) {
        int count = 1 + this.index;
        Object[] entries = (Object[]) this.primary;
        int length = entries.length;
        if ((count * 2) > length) {
            if (((count * 2) >= 0)) {
                // Grow by half, or to the next power of two when that is not enough.
                int newLength = length + (length >> 1) + 1;
                if (newLength < (count * 2)) {
                    int highestOneBit = Integer.highestOneBit((count * 2) - 1);
                    newLength = highestOneBit + highestOneBit;
                }
                this.primary = Arrays.copyOf(entries, newLength < 0 ? Integer.MAX_VALUE : newLength);
            } else {
                throw new AssertionError((Object) "cannot store more than MAX_VALUE elements");
            }
        }
        Object[] grown = (Object[]) this.primary;
        int current = this.index;
        int slot = current * 2;
        grown[slot] = name;
        grown[slot + 1] = feature;
        this.index = current + 1;
    }

    /**
     * Dispatches the stored item at position index + 1 with a false flag; the Callable result is
     * always null.
     */
    @Override
    public Object call() {
        ClientState state = (ClientState) this.primary;
        Item item = (Item) this.secondary;
        int position = this.index;
        ((CompositeHelper) state.helper).dispatch(item, position + 1, false);
        return null;
    }

    /**
     * Replaces the search window with the shared empty array so the peeked bytes are not held
     * between seeks.
     */
    @Override
    public void onSeekFinished() {
        ByteReader buffer = (ByteReader) this.secondary;
        byte[] empty = Bytes.EMPTY;
        Objects.requireNonNull(buffer);
        buffer.reset(empty.length, empty);
    }

    /**
     * Format 0 produces JSON text in UTF-8; any other format produces binary output through
     * ProtoWriter. textFormat becomes true only for format 0, because 0 ^ 1 is 1 while 1 ^ 1 is 0
     * and 2 ^ 1 is 3. IOExceptions are swallowed, so whatever was written so far is returned.
     */
    public byte[] encodeLogToUtf8(int format) {
        LogOptions options = (LogOptions) this.secondary;
        options.textFormat = 1 == (format ^ 1);
        ((LogOptions) this.secondary).verbose = Boolean.FALSE;
        ((ClientState) this.primary).payload = new LogSettings(options);
        try {
            EncoderRegistry.init();
            if (format == 0) {
                LogEvent event = new LogEvent((ClientState) this.primary);
                JsonConfig config = new JsonConfig();
                EncoderRegistry.INSTANCE.configure(config);
                // Fields with null values are omitted from the JSON.
                config.ignoreNulls = true;
                StringWriter stringWriter = new StringWriter();
                try {
                    JsonEncoderWriter jsonWriter = new JsonEncoderWriter(stringWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
                    jsonWriter.write(event);
                    jsonWriter.finish();
                    jsonWriter.writer.flush();
                } catch (IOException ignored) {
                }
                return stringWriter.toString().getBytes("utf-8");
            }
            LogEvent event = new LogEvent((ClientState) this.primary);
            EncoderConfig config = new EncoderConfig(0);
            EncoderRegistry.INSTANCE.configure(config);
            // The writer receives its own copies of the registered encoder maps.
            HashMap objectEncoders = new HashMap((HashMap) config.objectEncoders);
            HashMap valueEncoders = new HashMap((HashMap) config.valueEncoders);
            FallbackEncoder fallbackEncoder = (FallbackEncoder) config.fallbackEncoder;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                ProtoWriter writer = new ProtoWriter(byteArrayOutputStream, objectEncoders, valueEncoders, fallbackEncoder);
                // Only an encoder registered for LogEvent itself is used; without one an
                // EncodingException is thrown.
                Encoder encoder = (ObjectEncoder) objectEncoders.get(LogEvent.class);
                if (encoder != null) {
                    encoder.encode(event, writer);
                } else {
                    throw new EncodingException("No encoder for " + LogEvent.class);
                }
            } catch (IOException ignored) {
            }
            return byteArrayOutputStream.toByteArray();
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    /**
     * Kind 8 keeps the format in index and initializes the encoder registry before any encoding.
     */
    public TaggedState(ClientState state, int format) {
        this.kind = 8;
        this.secondary = new LogOptions();
        this.primary = state;
        EncoderRegistry.init();
        this.index = format;
    }

    /**
     * Kind 5 starts with an empty ByteReader, which searchForTimestamp resizes for each window.
     */
    public TaggedState(int index, ClockAdjuster adjuster) {
        this.kind = 5;
        this.index = index;
        this.primary = adjuster;
        this.secondary = new ByteReader(0);
    }

    public TaggedState(int index, Headers headers, String body) {
        this.kind = 14;
        this.index = index;
        this.primary = headers;
        this.secondary = body;
    }

    /**
     * Kind 15 starts with the NONE matcher and index set to Integer.MAX_VALUE.
     */
    public TaggedState(CompositeBuilder strategy) {
        this.kind = 15;
        this.secondary = strategy;
        this.primary = Matchers.NONE;
        this.index = Integer.MAX_VALUE;
    }

    public TaggedState(ResultCallback callback, PermissionRequest request, int requestCode, boolean flag) {
        this.kind = 17;
        this.primary = callback;
        this.secondary = request;
        this.index = requestCode;
    }

    /**
     * Kind 18 starts with an empty SparseArray and index -1, meaning no cursor position yet.
     */
    public TaggedState(Track track) {
        this.kind = 18;
        this.primary = new SparseArray();
        this.secondary = track;
        this.index = -1;
    }

    /**
     * Kind 12 leaves secondary null so keysForResource builds the alias map on first use.
     */
    public TaggedState(SimpleCache cache) {
        this.kind = 12;
        this.primary = cache;
    }

    /**
     * Kind 11 creates a 150 debouncer whose callback refers back to this instance.
     */
    public TaggedState(Target target) {
        this.kind = 11;
        this.secondary = Debouncer.create(150, new StateCallback(this));
        this.primary = target;
    }

    public TaggedState(Session session) {
        this.kind = 13;
        this.secondary = session;
    }

    public TaggedState(ImageView imageView) {
        this.kind = 7;
        this.primary = imageView;
        this.index = 0;
    }

    /**
     * Kind 16 allocates 2 * size slots for size pairs with zero stored; other kinds keep size in
     * index and allocate nothing.
     */
    public TaggedState(int size, int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.primary = new Object[size * 2];
                this.index = 0;
                return;
            default:
                this.index = size;
                return;
        }
    }
}
