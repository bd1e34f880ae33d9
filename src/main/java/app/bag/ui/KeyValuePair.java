/*
 * Pairs a key string and a value string with a Map instance. All three fields are final and set
 * once in the constructor, and the class has no behavior of its own.
 */
package app.bag.ui;

import com.game.mrr.Map;

public final class KeyValuePair {
    public final Map map;
    public final String key;
    public final String value;

    public KeyValuePair(Map map, String key, String value) {
        this.map = map;
        this.key = key;
        this.value = value;
    }
}
