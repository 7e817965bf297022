/*
 * Stand-in for Realm (its Android native library cannot load on the JVM): the records a query
 * found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    RealmResults(Collection<E> found) {
        super(found);
    }

    /** Sorted ascending by the field. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(final String field) {
        RealmResults<E> sorted = new RealmResults<>(this);
        sorted.sort(new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) Realm.get(a, field);
                Object y = Realm.get(b, field);
                return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
            }
        });
        return sorted;
    }
}
