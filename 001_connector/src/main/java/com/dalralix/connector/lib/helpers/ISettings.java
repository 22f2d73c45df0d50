/*
 * A key-value contract for String settings: get, put and remove by key, and clear all.
 */
package com.dalralix.connector.lib.helpers;

public interface ISettings {
    public void clear();
    String remove(String key);
    String get(String key);
    String put(String key, String value);
}
