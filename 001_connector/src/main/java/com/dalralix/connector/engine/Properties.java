/*
 * Extends java.util.Properties with typed getProperty overloads that look up the stored string,
 * falling back to the default turned into a string, then parse it as boolean, int, long or double.
 */
package com.dalralix.connector.engine;

public class Properties extends java.util.Properties {

	public Properties() {
	}

	/**
	 * Properties created for the given plug-in instance. They start empty; the instance's
	 * initProperties fills them.
	 */
	public Properties(Object instance) {
	}
	
	public boolean getProperty(String key, boolean defaultValue) {
        // Boolean.valueOf yields true only for "true" in any letter case, so any other stored text
        // reads as false rather than failing.
        return Boolean.valueOf(getProperty(key, Boolean.toString(defaultValue)));
    }

    public int getProperty(String key, int defaultValue) {
        // A stored value that is not a valid integer makes parseInt throw NumberFormatException;
        // the default applies only when the key is absent.
        return Integer.parseInt(getProperty(key, defaultValue + ""));
    }

    public long getProperty(String key, long defaultValue) {
        return Long.parseLong(getProperty(key, defaultValue + ""));
    }

    public double getProperty(String key, double defaultValue) {
        return Double.parseDouble(getProperty(key, defaultValue + ""));
    }

}
