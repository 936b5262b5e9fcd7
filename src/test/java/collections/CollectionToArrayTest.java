/*
 * Checks CollectionToArrayKt.toArrayImpl against collections whose size() disagrees with what
 * their iterator yields. The result must hold exactly the elements read: trimmed when size() is
 * too large, grown when it is too small. When a supplied array is big enough, it is filled in
 * place, the slot after the last element gets null, and later slots keep their old values.
 */
package collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CollectionToArrayTest {
    /** A collection whose size() is stale: it reports one count and iterates other elements. */
    private static AbstractCollection<Object> stale(int reportedSize, Object... elements) {
        List<Object> list = Arrays.asList(elements);
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return list.iterator();
            }

            @Override
            public int size() {
                return reportedSize;
            }
        };
    }

    @Test
    public void trimsToElementsRead() {
        assertArrayEquals(new Object[]{"a", "b"}, CollectionToArrayKt.toArrayImpl(stale(5, "a", "b")));
        assertArrayEquals(new Object[]{"a"}, CollectionToArrayKt.toArrayImpl(stale(3, "a"), new Object[0]));
        // An array that fits is filled in place and gets null after the last element.
        Object[] target = {"x", "x", "x", "x"};
        assertSame(target, CollectionToArrayKt.toArrayImpl(stale(2, "a", "b"), target));
        // Slot 3 keeps "x", because only the slot right after the last element is set to null.
        assertArrayEquals(new Object[]{"a", "b", null, "x"}, target);
    }

    @Test
    public void growsPastReportedSize() {
        Object[] five = {1, 2, 3, 4, 5};
        // The reported size is 2 but there are five elements, and all five must come back with or
        // without an undersized target array.
        assertArrayEquals(five, CollectionToArrayKt.toArrayImpl(stale(2, five)));
        assertArrayEquals(five, CollectionToArrayKt.toArrayImpl(stale(2, five), new Object[1]));
    }
}
