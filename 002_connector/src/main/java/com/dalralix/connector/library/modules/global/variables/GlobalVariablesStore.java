/*
 * Persists name=value lines separated by CRLF in one file, guarding each operation with an
 * exclusive FileChannel lock so several processes can share it. Each public method calls lock() to
 * wait for the lock and get the file text, parses it into an insertion-ordered map, then calls
 * unlock() with the new text, or null for a read; the lock field carries the held lock between
 * those two calls.
 */
package com.dalralix.connector.library.modules.global.variables;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GlobalVariablesStore {
	private String lockFileName = null;
	private FileLock lock = null;
	
	public GlobalVariablesStore(String lockFileName) {
		this.lockFileName = lockFileName;
	}
	
	// Lock the file so that other processes cannot access it and return its content
	private String lock() {
		try {	
			File file = new File(lockFileName);
			RandomAccessFile raFile = new RandomAccessFile(file, "rw");
			FileChannel fc = raFile.getChannel();
			
			int i = 0;
			// Makes 101 tryLock attempts with 100 ms sleeps between them, about ten seconds,
			// before returning null; an exception from tryLock, such as the lock already being
			// held within this JVM, counts as a failed attempt.
			while (true) {
				try {
					i++;
					lock = fc.tryLock();
					if (lock != null) break;
				} catch (Exception ex) {
					//Ignore
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					//Ignore
				}
				if (i > 100) {
					System.out.println("Error Unabel to lock file " +  lockFileName);
					return null;
				}
			}
			
			// The buffer is sized to the whole file and read from the start, so an empty file
			// yields an empty string; bytes are decoded with the platform default charset.
			ByteBuffer buff = ByteBuffer.allocate((int)file.length());
			fc.read(buff);
			return new String(buff.array());
		} catch (Exception ex){
			ex.printStackTrace();
		}

		return null;
	}

	// Unlock and write to file
	private void unlock(String variables) {
		try {
			FileChannel fc = lock.channel();
			
			// Null releases the lock without touching the file; otherwise the text replaces the
			// content from the start and truncation drops any old bytes beyond it.
			if (variables != null) {
				fc.position(0);
				ByteBuffer newData = ByteBuffer.wrap(variables.getBytes());
				fc.truncate(newData.limit());
				fc.write(newData);
			}
			
			lock.release();
			fc.close();
			lock = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int clear() {
		int size = this.size();
		lock();
		unlock("");
		return size;
	}
	
	public String get(String key) {
		String variables = lock();
		unlock(null);
		
		Map<String, String> varMap = new LinkedHashMap<String, String>();
		populateMap(varMap, variables);
		String value = varMap.get(key);
		return value != null ? value.trim() : null;
	}
	
	public String getKey(int index) {
		String variables = lock();
		unlock(null);
		
		Map<String, String> varMap = new LinkedHashMap<String, String>();
		populateMap(varMap, variables);
		Object[] keys = varMap.keySet().toArray();
		// Sorting makes indexes follow alphabetical order rather than write order; with keys b and
		// a, index 0 gives a.
		Arrays.sort(keys);
		return keys.length > index ? (String) keys[index] : null;
	}
	
	public void put(String key, String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		
		String variables = lock();
		Map<String, String> varMap = new LinkedHashMap<String, String>();
		populateMap(varMap, variables);
		varMap.put(key, value);
		unlock(mapToString(varMap));
	}
	
	/**
	 * Sets the value only if the stored one, read as a number (0 when missing), equals checkValue;
	 * the check and the set are made under one lock.
	 */
	public boolean putOnCondition(String key, String value, double checkValue) {
		String variables = lock();
		Map<String, String> varMap = new LinkedHashMap<String, String>();
		populateMap(varMap, variables);
		String current = varMap.get(key);
		// Example: with no stored value and checkValue 0 the set happens; with "2.0" stored and
		// checkValue 1 nothing changes and null is passed to unlock, so the file is left as it
		// was.
		boolean matches = (current == null ? 0d : Double.parseDouble(current)) == checkValue;
		if (matches) {
			varMap.put(key, value);
		}
		unlock(matches ? mapToString(varMap) : null);
		return matches;
	}
	
	public boolean remove(String key) {
		String variables = lock();
		Map<String, String> varMap = new LinkedHashMap<String, String>();
		populateMap(varMap, variables);
		String removed = varMap.remove(key);
		unlock(mapToString(varMap));
		return removed != null;
	}
	
	public int removeByPrefix(String prefix) {
		if (prefix == null) {
			return this.clear(); //remove all
		}
		
		int qtyRemoved = 0;
		String variables = lock();
		Map<String, String> varMap = new LinkedHashMap<String, String>();
		populateMap(varMap, variables);
		Iterator<Map.Entry<String, String>> itr = varMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, String> entry = itr.next();
			// Example: prefix "ab" removes "ab" and "abc" but keeps "xab"; removal goes through
			// the iterator so the map can change while being walked.
			if (entry.getKey().startsWith(prefix)) {
				itr.remove();
				qtyRemoved++;
			}
		}
		unlock(mapToString(varMap));
		return qtyRemoved;
	}
	
	public int size() {
		String variables = lock();
		unlock(null);
		
		Map<String, String> varMap = new LinkedHashMap<String, String>();
		populateMap(varMap, variables);
		return varMap.size();
	}
	
	private String mapToString(Map<String, String> varMap) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : varMap.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\r\n");
		}
		
		return sb.toString();
	}
	
	private void populateMap(Map<String, String> varMap, String variables) {
		if (variables == null || variables.equals("")) {
			return;
		}
		
		String [] entries = variables.split("\r\n");
		for (String entry : entries) {
			// Lines starting with # are skipped; each other line is split at =, the first part as
			// key and the second as value.
			if (entry.startsWith("#")) {
				continue;
			}
			
			String [] keyVal = entry.split("=");
			varMap.put(keyVal[0], keyVal[1]);
		}
	}
}
