package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of extras, each value stored under its Key. MutableExtras adds to it.
 */
public abstract class ExtrasBase {
    private final Map<Key, Object> map = new LinkedHashMap<>();

    public final Map<Key, Object> getMap() {
        return map;
    }

    /**
     * Identifies one extra.
     */
    public interface Key {
    }

    public static final class Companion {
        /**
         * The set with no extras.
         */
        public static final ExtrasBase EMPTY = new ExtrasBase() {
        };

        private Companion() {
        }
    }
}
