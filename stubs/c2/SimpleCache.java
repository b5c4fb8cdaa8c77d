/*
 * Unlike the library's SimpleCache, the constructor reads nothing and initialize must be called
 * before use. A second instance may share the folder. The database provider is only carried, since
 * the index and access times live in files instead.
 */
package c2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeSet;

import a2.StandaloneDatabaseProvider;

/**
 * Stand-in for the media library's disk cache. Bytes live in span files "<id>.<position>.span" in
 * the cache folder; a span's last access is its file's modification time. The index file
 * "cached_content_index" maps each key to its id and metadata. Every method holds this object's
 * monitor; released and totalSpace are read under it too.
 */
public final class SimpleCache implements Cache {
    private static final String INDEX = "cached_content_index";

    public final File dir;
    public final LeastRecentlyUsedCacheEvictor evictor;
    public final StandaloneDatabaseProvider databaseProvider;
    public boolean released;
    public long totalSpace;
    private final HashMap<String, Content> contents = new HashMap<>();
    private final HashMap<Integer, Content> byId = new HashMap<>();
    private final HashSet<String> lockedKeys = new HashSet<>();
    private int nextId;

    private static final class Content {
        final int id;
        final String key;
        final TreeSet<CacheSpan> spans = new TreeSet<>();
        final HashMap<String, String> metadata = new HashMap<>();

        Content(int id, String key) {
            this.id = id;
            this.key = key;
        }
    }

    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor, StandaloneDatabaseProvider databaseProvider) {
        this.dir = dir;
        this.evictor = evictor;
        this.databaseProvider = databaseProvider;
    }

    /** Reads the index and the span files; files the index does not know are deleted. */
    public synchronized void initialize() throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new CacheException("Unable to create cache directory " + dir);
        }
        File index = new File(dir, INDEX);
        if (index.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(index))) {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    Content content = addContent(in.readInt(), in.readUTF());
                    int values = in.readInt();
                    for (int j = 0; j < values; j++) {
                        content.metadata.put(in.readUTF(), in.readUTF());
                    }
                }
            }
        }
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            String[] parts = file.getName().split("\\.");
            Content content = parts.length == 3 && parts[2].equals("span") ? byId.get(Integer.valueOf(parts[0])) : null;
            if (content != null && file.length() > 0) {
                content.spans.add(new CacheSpan(content.key, Long.parseLong(parts[1]), file.length(), file, file.lastModified()));
                totalSpace += file.length();
            } else if (!file.getName().equals(INDEX)) {
                file.delete();
            }
        }
        evictor.evict(this, 0L);
    }

    public synchronized void release() {
        if (released) {
            return;
        }
        try {
            storeIndex();
        } catch (CacheException ignored) {
            // The span files stay; only metadata written since the last store is lost.
        }
        released = true;
        contents.clear();
        byId.clear();
    }

    public synchronized HashSet<String> getKeys() {
        checkNotReleased();
        return new HashSet<>(contents.keySet());
    }

    public synchronized TreeSet<CacheSpan> getCachedSpans(String key) {
        checkNotReleased();
        Content content = contents.get(key);
        return content == null ? new TreeSet<>() : new TreeSet<>(content.spans);
    }

    /** Removes every span and the metadata of key. */
    public synchronized void removeResource(String key) {
        checkNotReleased();
        Content content = contents.get(key);
        if (content == null) {
            return;
        }
        for (CacheSpan span : new TreeSet<>(content.spans)) {
            removeSpan(span);
        }
        contents.remove(key);
        byId.remove(content.id);
        try {
            storeIndex();
        } catch (CacheException ignored) {
            // The key is gone from memory; a stale index entry has no spans left to serve.
        }
    }

    public synchronized void removeSpan(CacheSpan span) {
        Content content = contents.get(span.key);
        if (content != null && content.spans.remove(span)) {
            totalSpace -= span.length;
            span.file.delete();
        }
    }

    /**
     * From position, the number of bytes cached without a gap (positive), or minus the gap up to
     * the next cached byte; at most length either way (-1 length: unbounded).
     */
    public synchronized long getCachedBytes(long position, long length, String key) {
        checkNotReleased();
        long limit = length == -1L ? Long.MAX_VALUE : length;
        Content content = contents.get(key);
        long end = position;
        CacheSpan next = null;
        if (content != null) {
            for (CacheSpan span : content.spans) {
                if (span.position > end) {
                    next = span;
                    break;
                }
                end = Math.max(end, span.position + span.length);
            }
        }
        if (end > position) {
            return Math.min(end - position, limit);
        }
        return -Math.min(next == null ? Long.MAX_VALUE : next.position - position, limit);
    }

    @Override
    public synchronized ContentMetadata getContentMetadata(String key) {
        checkNotReleased();
        Content content = contents.get(key);
        return new ContentMetadata(content == null ? new HashMap<>() : content.metadata);
    }

    @Override
    public synchronized void applyContentMetadataMutations(String key, ContentMetadataMutations mutations) throws CacheException {
        checkNotReleased();
        Content content = contentFor(key);
        content.metadata.putAll(mutations.edits);
        storeIndex();
    }

    @Override
    public synchronized CacheSpan startReadWriteNonBlocking(String key, long position, long length) throws CacheException {
        checkNotReleased();
        Content content = contents.get(key);
        long holeEnd = -1L;
        if (content != null) {
            for (CacheSpan span : content.spans) {
                if (span.position <= position && position < span.position + span.length) {
                    span.lastAccess = System.currentTimeMillis();
                    span.file.setLastModified(span.lastAccess);
                    return span;
                }
                if (span.position > position) {
                    holeEnd = span.position;
                    break;
                }
            }
        }
        if (!lockedKeys.add(key)) {
            return null;
        }
        long holeLength = holeEnd == -1L ? -1L : holeEnd - position;
        if (length != -1L && (holeLength == -1L || length < holeLength)) {
            holeLength = length;
        }
        return new CacheSpan(key, position, holeLength, null, System.currentTimeMillis());
    }

    @Override
    public synchronized void releaseHoleSpan(CacheSpan hole) {
        lockedKeys.remove(hole.key);
    }

    @Override
    public synchronized File startFile(String key, long position, long length) throws CacheException {
        checkNotReleased();
        // A key with no held hole gives a CacheException here; the library's cache fails an
        // unlocked range with an IllegalStateException.
        if (!lockedKeys.contains(key)) {
            throw new CacheException("No hole of " + key + " is held");
        }
        boolean known = contents.containsKey(key);
        Content content = contentFor(key);
        if (!known) {
            storeIndex();
        }
        evictor.evict(this, length == -1L ? 0L : length);
        return new File(dir, content.id + "." + position + "." + System.nanoTime() + ".tmp");
    }

    @Override
    public synchronized void commitFile(File file, long length) throws CacheException {
        // A file committed after release is dropped silently here; the library's cache fails an
        // assertion on a released cache instead.
        if (released || length == 0L) {
            file.delete();
            return;
        }
        String[] parts = file.getName().split("\\.");
        Content content = byId.get(Integer.valueOf(parts[0]));
        File target = new File(dir, parts[0] + "." + parts[1] + ".span");
        if (content == null || !file.renameTo(target)) {
            file.delete();
            throw new CacheException("Unable to commit " + file);
        }
        content.spans.add(new CacheSpan(content.key, Long.parseLong(parts[1]), length, target, target.lastModified()));
        totalSpace += length;
        evictor.evict(this, 0L);
    }

    @Override
    public synchronized long getCacheSpace() {
        return totalSpace;
    }

    /** The span read or written longest ago, or null when the cache holds none. */
    synchronized CacheSpan leastRecentlyUsed() {
        CacheSpan oldest = null;
        for (Content content : contents.values()) {
            for (CacheSpan span : content.spans) {
                if (oldest == null || span.lastAccess < oldest.lastAccess) {
                    oldest = span;
                }
            }
        }
        return oldest;
    }

    private Content contentFor(String key) {
        Content content = contents.get(key);
        return content != null ? content : addContent(nextId, key);
    }

    private Content addContent(int id, String key) {
        Content content = new Content(id, key);
        contents.put(key, content);
        byId.put(id, content);
        nextId = Math.max(nextId, id + 1);
        return content;
    }

    private void storeIndex() throws CacheException {
        File temp = new File(dir, INDEX + ".new");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(temp))) {
            out.writeInt(contents.size());
            for (Content content : contents.values()) {
                out.writeInt(content.id);
                out.writeUTF(content.key);
                out.writeInt(content.metadata.size());
                for (Map.Entry<String, String> value : content.metadata.entrySet()) {
                    out.writeUTF(value.getKey());
                    out.writeUTF(value.getValue());
                }
            }
        } catch (IOException e) {
            throw new CacheException("Unable to store the cache index", e);
        }
        if (!temp.renameTo(new File(dir, INDEX))) {
            throw new CacheException("Unable to store the cache index");
        }
    }

    private void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("The cache is released");
        }
    }
}
