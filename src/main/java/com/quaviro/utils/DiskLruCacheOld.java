/*
 * Each put writes bytes, moves a file or saves a PNG bitmap into the key's file, and then calls
 * addToCache. addToCache records the key-to-path entry in an access-ordered map, adds to the
 * running byte total and evicts from the oldest end while the total is over the limit. containsKey
 * and getFilePath read the map and fall back to the key's file on disk, so a file written outside
 * the map is adopted. The map and the byte total are guarded by the instance lock, but the file
 * writes in put run outside it.
 */
package com.quaviro.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A disk cache of files in one directory, one file per key (a URL), named "cache_" + the encoded
 * key. Beyond the byte limit the least recently used files are deleted. Opening a directory takes
 * in the files it already holds, so the cache lasts across runs.
 */
public class DiskLruCacheOld {
    private static final String CACHE_FILENAME_PREFIX = "cache_";

    /**
     * Only names with the prefix are loaded at start-up, and only they are deleted by
     * clearCache(false); any other file in the directory is left alone.
     */
    private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(CACHE_FILENAME_PREFIX);
        }
    };

    private final File mCacheDir;
    private final long mMaxCacheByteSize;
    /**
     * Running sum of the tracked files' lengths, kept in step by addToCache, set to zero by
     * clearCache, and compared with mMaxCacheByteSize.
     */
    private long mCacheByteSize;
    // key -> file path, in access order
    private final Map<String, String> mLinkedHashMap = new LinkedHashMap<String, String>(32, 0.75f, true);

    /** The cache in cacheDir (made when missing), or null when it can't be written. */
    public static DiskLruCacheOld openCache(Context context, File cacheDir, int maxByteSize) {
        if (cacheDir == null) {
            return null;
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The mkdirs result is not checked; this test alone decides whether a usable cache is
        // returned.
        if (cacheDir.isDirectory() && cacheDir.canWrite()) {
            return new DiskLruCacheOld(cacheDir, maxByteSize);
        }
        return null;
    }

    private DiskLruCacheOld(File cacheDir, long maxByteSize) {
        mCacheDir = cacheDir;
        mMaxCacheByteSize = maxByteSize;
        File[] files = cacheDir.listFiles(cacheFileFilter);
        if (files != null) {
            // Oldest-modified files come first, so after they are added in turn, the newest sit
            // last in access order; any eviction during loading removes the oldest.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : files) {
                try {
                    String key = URLDecoder.decode(file.getName().substring(CACHE_FILENAME_PREFIX.length()), "UTF-8");
                    addToCache(key, file);
                } catch (Exception e) {
                    LogUtil.e("DiskLruCacheOld - " + e);
                }
            }
        }
    }

    /**
     * If the write throws, the IOException propagates and addToCache is not reached, so the key is
     * not tracked.
     */
    public void put(String key, byte[] data) throws IOException {
        File file = createFilePath(key);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        addToCache(key, file);
    }

    /** Takes the file into the cache: it is moved (or copied) to the key's file. */
    public void put(String key, File data) throws IOException {
        File file = createFilePath(key);
        // When the source already is the key's file, nothing moves. Otherwise the old target is
        // deleted so the rename can take its place; if the rename fails, the contents are copied
        // in 8 KB chunks and the source file stays where it was.
        if (!data.equals(file)) {
            file.delete();
            if (!data.renameTo(file)) {
                InputStream in = new FileInputStream(data);
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        }
        addToCache(key, file);
    }

    public void put(String key, Bitmap data) throws IOException {
        File file = createFilePath(key);
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect.
            data.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        addToCache(key, file);
    }

    public synchronized boolean containsKey(String key) {
        // In access-order mode, this get also marks the key as most recently used. An entry whose
        // file has vanished is dropped, and then the key's path on disk is checked; a file found
        // there is re-registered, which can evict others.
        String path = mLinkedHashMap.get(key);
        if (path != null && new File(path).exists()) {
            return true;
        }
        if (path != null) {
            mLinkedHashMap.remove(key);
        }
        File file = createFilePath(key);
        if (file.exists()) {
            addToCache(key, file);
            return true;
        }
        return false;
    }

    /** The path of the key's file, or null when it isn't cached. */
    public synchronized String getFilePath(String key) {
        // containsKey runs first so that a stale entry is removed, or a file on disk is
        // registered, before the path is read.
        return containsKey(key) ? mLinkedHashMap.get(key) : null;
    }

    /** Deletes the cached files; with all, every file in the directory. */
    public synchronized void clearCache(boolean all) {
        // With all set, files without the prefix are deleted too, but only the map and the byte
        // total of this instance are reset.
        clearCache(mCacheDir, all);
        mLinkedHashMap.clear();
        mCacheByteSize = 0;
    }

    public static void clearCache(File cacheDir, boolean all) {
        // A null directory or a failed listing gives null, and then nothing is deleted.
        File[] files = cacheDir == null ? null : all ? cacheDir.listFiles() : cacheDir.listFiles(cacheFileFilter);
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File createFilePath(String key) {
        try {
            return new File(mCacheDir, CACHE_FILENAME_PREFIX + URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    private synchronized void addToCache(String key, File file) {
        // A new key adds only its own length. A replaced key's file may have changed size, so the
        // total is recomputed from every tracked path instead.
        String old = mLinkedHashMap.put(key, file.getPath());
        if (old == null) {
            mCacheByteSize += file.length();
        } else {
            mCacheByteSize = 0;
            for (String path : mLinkedHashMap.values()) {
                mCacheByteSize += new File(path).length();
            }
        }
        // the least recently used files go first, the one just added last
        Iterator<Map.Entry<String, String>> it = mLinkedHashMap.entrySet().iterator();
        // Stops at one entry, and the entry just added is last in order, so it survives even when
        // it alone exceeds the limit. With a limit of 100 and files of 60 (older) and 50, the 60
        // is deleted and the total becomes 50.
        while (mCacheByteSize > mMaxCacheByteSize && mLinkedHashMap.size() > 1 && it.hasNext()) {
            File eldest = new File(it.next().getValue());
            mCacheByteSize -= eldest.length();
            eldest.delete();
            it.remove();
        }
    }
}
