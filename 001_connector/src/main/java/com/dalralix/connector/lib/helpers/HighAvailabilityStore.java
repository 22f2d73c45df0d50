package com.dalralix.connector.lib.helpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;

/**
 * HighAvailabilityStore using a file lock to store and mutability lock state information 
 *
 */
public class HighAvailabilityStore implements ISettings {

	private String lockFileName = null;

	private FileLock lock = null;


	/**
	 * creation of a new HighAvailability Store given a string fully qualified path i.e. /root/lk
	 * @param lockFile
	 */
	public HighAvailabilityStore(String lockFile) {
		this.lockFileName = lockFile;
	}

	/**
	 * lock aquires a lock and retrives the string stored in the data file associated with 
	 * the lock.  null is returned if the lock cannot be aquired.
	 * @return the file content, or null on failure
	 */
	private String lock() {
		try {
			File fd  = new File(lockFileName);
			RandomAccessFile raf = new RandomAccessFile(fd,"rw");
			FileChannel fc = raf.getChannel();
			// This makes up to 101 attempts with a 100 ms sleep between them, about ten seconds,
			// before giving up and returning null.
			int i=0;
			while (true) {
				i++;
				try {
					lock =fc.tryLock();
					if (lock != null) {
						break;
					}
				} catch (Exception e) {
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				if (i>100) {
					System.out.println("Error Unabel to lock file "+lockFileName);
					return null;
				}
			}
			// The buffer is sized from the file length after the lock is held, so it holds the
			// whole content. An empty file gives an empty string.
			ByteBuffer data = ByteBuffer.allocate((int)fd.length());
			fc.read(data);
			return new String(data.array());
		} catch (Exception e) {
			e.printStackTrace();	
		}
		return null;
	}

	/**
	 * A null state releases the lock without writing, for read-only access.
	 */
	private void unlock(String state) {
		try {
			FileChannel fc =lock.channel();
			if (state != null) {
				fc.position(0);
				ByteBuffer data = ByteBuffer.wrap(state.getBytes());
				fc.write(data);
				// drop any leftover bytes of a longer previous content
				fc.truncate(fc.position());
			}
			lock.release();
			fc.close();
			// Clearing the field marks that no lock is held, because each lock() replaces it.
			lock = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void clear() {
		// Any old content is ignored. The file is overwritten with an empty Properties header.
		lock();
		Properties props = new Properties();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try {
			props.store(data, this.getClass().getSimpleName());
		} catch (IOException e) {
			e.printStackTrace();
		}
		unlock(new String(data.toByteArray()));

	}

	@Override
	public String get(String key) {
		String state = lock();
		unlock(null);
		Properties props = new Properties();
		try {
			// If lock() returned null, state is null and this throws NullPointerException.
			props.load(new ByteArrayInputStream(state.getBytes()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		String rc = props.getProperty(key); 
		if (rc != null) {
			rc = rc.trim();
		}
		return rc;
	}


	@Override
	public String put(String key, String value) {
		String oldValue=null;
		if (value == null) { 
			throw new NullPointerException(); 
		}
		String state = lock();
		Properties props = new Properties();
		try {
			props.load(new ByteArrayInputStream(state.getBytes()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stored values are trimmed, and get trims again on the way out.
		oldValue = (String)props.setProperty(key, value.trim());
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try {
			props.store(data,this.getClass().getSimpleName());
		} catch (IOException e) {
			e.printStackTrace();
		}
		unlock(new String(data.toByteArray()));
		return oldValue;
	}

	@Override
	public String remove(String key) {
		String oldValue=null;
		String state = lock();
		Properties props = new Properties();
		try {
			props.load(new ByteArrayInputStream(state.getBytes()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		oldValue = (String)props.remove(key);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try {
			props.store(data,this.getClass().getSimpleName());
		} catch (IOException e) {
			e.printStackTrace();
		}
		unlock(new String(data.toByteArray()));
		return oldValue;
	}

}
