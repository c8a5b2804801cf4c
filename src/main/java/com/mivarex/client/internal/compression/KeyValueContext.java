/*
 * Mutable public key and value pair handed to the filters as their single argument.
 */
package com.mivarex.client.internal.compression;

public class KeyValueContext<K,  V>{
    
    public K key;
    public V value;
    
    public KeyValueContext(K key, V value) {
        this.key = key;
        this.value = value;
    }

}
