/*
 * A writable set of extras. Each constructor copies the entries of an existing ExtrasBase map into
 * getMap(), and putExtra adds or replaces one entry per key.
 */
package app.extras;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MutableExtras extends ExtrasBase {
    public MutableExtras() {
        this(null, 1, null);
    }

    public MutableExtras(ExtrasBase initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        getMap().putAll(initialExtras.getMap());
    }

    public MutableExtras(ExtrasBase initialExtras, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument bridge: bit 0 of mask set means initialExtras was omitted, so
        // EMPTY is copied instead; the no-argument constructor passes mask 1.
        this((mask & 1) != 0 ? ExtrasBase.Companion.EMPTY : initialExtras);
    }

    public final void putExtra(ExtrasBase.Key key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        getMap().put(key, value);
    }
}
