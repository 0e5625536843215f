package mx.welrivex.util.data;

import java.util.HashMap;

/**
 * Settings map read and written by JsonSettings.
 */
public class DefaultHashMap<K, V> extends HashMap<K, V> {
}
