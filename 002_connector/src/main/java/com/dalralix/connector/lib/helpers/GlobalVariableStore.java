/*
 * Keeps string key/value pairs in one text file and serializes every access through an exclusive
 * file-channel lock. Each public operation calls lock(), which acquires the lock and returns the
 * whole file text, then parses that text into an insertion-ordered map with populateMap. It ends
 * with unlock(), which writes the map back through mapToString when given new text and then
 * releases the lock. Reads pass null to unlock, so the file is left as it was. The lock field
 * carries the acquired lock from lock() to unlock(), so each operation calls them in that order,
 * once each.
 */
package com.dalralix.connector.lib.helpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class which is used to handle global variables at jforex side.
 * 
 */
public class GlobalVariableStore {
    // Name of the lock file which is serializing all access to global variable store.
    private String lockFileName = null;
    /**
     * Set by lock() and cleared by unlock(); unlock writes through this lock's channel.
     */
    private FileLock lock = null;

    public GlobalVariableStore(String lockFile) {
        this.lockFileName = lockFile;
    }

    private String lock() {
        FileChannel cha;
        RandomAccessFile raf;
        try {
            File file = new File(lockFileName);
            raf = new RandomAccessFile(file, "rw");
            cha = raf.getChannel();

            // Counts attempts; with a 100 ms pause after each failure, the loop gives up after 101
            // failed attempts, roughly ten seconds.
            int retries = 0;
            while (true) {
                try {
                    retries++;
                    // tryLock returns null while another holder has the lock; an exception thrown
                    // here is swallowed and counts as a failed attempt.
                    lock = cha.tryLock();
                    if (lock != null) {
                        break;
                    }
                } catch (Exception e) {
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                if (retries > 100) {
                    System.out.println("Error Unabel to lock file " + lockFileName);
                    return null;
                }
            }
            // The buffer is sized to the current file length and filled by one read from position
            // 0, so the returned text is the whole file decoded with the platform default charset.
            ByteBuffer b = ByteBuffer.allocate((int) file.length());
            cha.read(b);
            return new String(b.array());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private void unlock(String globalVars) {
        try {
            FileChannel cha = lock.channel();
            if (globalVars != null) {
                // Truncating to the new byte length before writing drops any leftover tail: if the
                // file held 20 bytes and the new text is 12, only those 12 remain.
                cha.position(0);
                ByteBuffer b = ByteBuffer.wrap(globalVars.getBytes());
                cha.truncate(b.limit());
                cha.write(b);
            }
            lock.release();
            cha.close();
            lock = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int clear() {
        int deletedCount = size();
        lock();
        // Writing the empty string truncates the file to zero length; the returned count comes
        // from size(), which runs under its own earlier lock.
        unlock("");
        return deletedCount;
    }

    public String get(String key) {
        String variable = lock();
        unlock(null);
        Map<String, String> map = new LinkedHashMap<String, String>();
        populateMap(map, variable);
        String result = map.get(key);
        // Stored values are trimmed on read, so "1.5 " comes back as "1.5"; a missing key gives
        // null.
        return result != null ? result.trim() : null;
    }

    public String getKey(int index) {
        String variable = lock();
        unlock(null);
        Map<String, String> map = new LinkedHashMap<String, String>();
        populateMap(map, variable);
        Object[] objects = map.keySet().toArray();
        // Keys are sorted in natural string order, so for stored keys "b" and "a" index 0 is "a";
        // an index at or past the key count gives "".
        Arrays.sort(objects);
        return objects.length > index ? (String) objects[index] : "";
    }

    public void put(String key, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        String var = lock();
        Map<String, String> map = new LinkedHashMap<String, String>();
        populateMap(map, var);
        map.put(key, value);
        var = mapToString(map);
        unlock(var);
    }

    /**
     * Sets the value only if the stored one, read as a number (0 when missing), equals checkValue;
     * the check and the set are made under one lock.
     */
    public boolean putOnCondition(String key, String value, double checkValue) {
        String var = lock();
        Map<String, String> map = new LinkedHashMap<String, String>();
        populateMap(map, var);
        String current = map.get(key);
        // A missing key counts as 0, so with checkValue 0 an absent key matches and gets set;
        // otherwise the stored text must parse to exactly checkValue.
        boolean matches = (current == null ? 0d : Double.parseDouble(current)) == checkValue;
        if (matches) {
            map.put(key, value);
        }
        // When nothing matched, null releases the lock without rewriting the file.
        unlock(matches ? mapToString(map) : null);
        return matches;
    }

    public boolean remove(String key) {
        String var = lock();
        Map<String, String> map = new LinkedHashMap<String, String>();
        populateMap(map, var);
        String result = map.remove(key);
        // The file is rewritten even when the key was absent.
        var = mapToString(map);
        unlock(var);
        return result != null;
    }

    public int removeByPrefix(String prefix) {
        if (prefix == null) {
            // A null prefix removes every pair through clear().
            return clear();
        }
        int deletedCount = 0;
        String var = lock();
        Map<String, String> map = new LinkedHashMap<String, String>();
        populateMap(map, var);
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // With keys "a1", "a2" and "b" and prefix "a", two pairs are removed and 2 is
            // returned.
            if (entry.getKey().startsWith(prefix)) {
                iterator.remove();
                deletedCount++;
            }
        }
        var = mapToString(map);
        unlock(var);
        return deletedCount;
    }

    public int size() {
        String variable = lock();
        unlock(null);
        Map<String, String> map = new LinkedHashMap<String, String>();
        populateMap(map, variable);
        return map.size();
    }

    private String mapToString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(e.getKey());
            sb.append("=");
            sb.append(e.getValue());
            // Each pair becomes one "key=value" line ended by CRLF, in map order: the order read
            // from the file, with new keys at the end.
            sb.append("\r\n");
        }
        return sb.toString();
    }

    private void populateMap(Map<String, String> map, String string) {
        if (string == null || string.equals("")) {
            return;
        }
        // Lines starting with "#" are skipped, and the split limit of 2 keeps any further "=" in
        // the value, so "k=a=b" stores "a=b" under "k". A later duplicate key overwrites an
        // earlier one.
        String[] pairs = string.split("\r\n");
        for (String pair : pairs) {
            if (!pair.startsWith("#")) {
                String[] keyValue = pair.split("=", 2);
                map.put(keyValue[0], keyValue[1]);
            }
        }
    }
}
