/*
 * Copies a collection into an array by walking its iterator instead of relying on its reported
 * size alone. Both functions start with an array of the reported size. They grow it by half when
 * the iterator yields more elements and trim it when it yields fewer. The result therefore holds
 * exactly the elements the iterator produced, even if the count differs from size.
 */
package app.collections

private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

public fun Collection<*>.toObjectArray(): Array<Any?> {
    val size = size
    // An empty collection returns the one shared zero-length array rather than allocating a new
    // one.
    if (size == 0) return EMPTY_ARRAY
    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grow by half; on overflow fall back to the largest allowed size
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                newSize = 2147483645
                if (i >= 2147483645) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else {
            // The iterator ended before the array filled, so the array is trimmed to the i
            // elements actually written.
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}

public fun <T> Collection<T>.toTypedArray(array: Array<T?>): Array<T?> {
    val size = size
    if (size == 0) {
        // For an empty collection the caller's array is returned, with only its first slot set to
        // null to mark the end.
        if (array.size > 0) array[0] = null
        return array
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    // The caller's array is reused when it is large enough. Otherwise a new array of the same
    // component type is created through reflection, sized to the collection.
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grow by half; on overflow fall back to the largest allowed size
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                newSize = 2147483645
                if (i >= 2147483645) throw OutOfMemoryError()
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) {
                // When the caller's array is larger than the element count, only the slot right
                // after the last element is set to null. Later slots keep their old contents.
                if (result === array) {
                    array[i] = null
                    return array
                }
                return result.copyOf(i)
            }
        }
    }
}
