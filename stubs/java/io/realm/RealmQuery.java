/*
 * Stand-in for Realm (its Android native library cannot load on the JVM): a query over the
 * records of one class.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> candidates;

    RealmQuery(List<E> candidates) {
        this.candidates = candidates;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        List<E> found = new ArrayList<>();
        for (E e : candidates) {
            if (value == null ? Realm.get(e, field) == null : value.equals(Realm.get(e, field))) {
                found.add(e);
            }
        }
        return new RealmQuery<>(found);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(candidates);
    }

    public E findFirst() {
        return candidates.isEmpty() ? null : candidates.get(0);
    }
}
