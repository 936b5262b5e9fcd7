/*
 * Copies a collection into an array by walking its iterator instead of trusting size alone, so the
 * result holds exactly the elements seen even if their count differs from size. The first overload
 * allocates the array; the second fills the caller's array when it is large enough.
 */
package collections

import java.util.Arrays

private val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

@JvmName("toArrayImpl")
fun Collection<*>.toArrayImpl(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_OBJECT_ARRAY
    val iter = iterator()
    if (!iter.hasNext()) return EMPTY_OBJECT_ARRAY
    // initial array size cannot be 0 because size was checked above
    var i = 0
    var array = arrayOfNulls<Any?>(size)
    while (true) {
        array[i++] = iter.next()
        if (i >= array.size) {
            if (!iter.hasNext()) return array
            // grow by half, capped just below Int.MAX_VALUE
            var newSize = (i * 3 + 1) ushr 1
            // Example: i = 10 gives 31 ushr 1 = 15; if i * 3 + 1 wraps past Int.MAX_VALUE, the
            // unsigned shift can land at or below i, so the cap is used instead.
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            array = Arrays.copyOf(array, newSize)
        } else if (!iter.hasNext()) {
            // When there are fewer elements than size, the unused tail is trimmed off.
            return Arrays.copyOf(array, i)
        }
    }
}

@JvmName("toArrayImpl")
fun Collection<*>.toArrayImpl(other: Array<Any?>?): Array<Any?> {
    var array = other ?: throw NullPointerException()
    val size = size
    if (size == 0) {
        if (array.isNotEmpty()) {
            // An empty result nulls slot 0 when there is room, and the caller's array itself is
            // returned.
            array[0] = null
        }
    } else {
        val iter = iterator()
        if (!iter.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            var result = if (size <= array.size) {
                array
            } else {
                // Reflection keeps the caller's component type, so a String array argument yields
                // a String array.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0
            while (true) {
                result[i++] = iter.next()
                if (i >= result.size) {
                    if (!iter.hasNext()) {
                        array = result
                        break
                    }
                    // grow by half, capped just below Int.MAX_VALUE
                    var newSize = (i * 3 + 1) ushr 1
                    if (newSize <= i) {
                        if (i >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iter.hasNext()) {
                    if (result === array) {
                        // mark the end of the elements in the caller's array
                        result[i] = null
                    } else {
                        // When a new array was allocated, only its filled prefix is returned.
                        array = Arrays.copyOf(result, i)
                    }
                    break
                }
            }
        }
    }
    return array
}
