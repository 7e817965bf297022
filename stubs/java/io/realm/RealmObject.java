/*
 * Stand-in for Realm (its Android native library cannot load on the JVM): a record class. A
 * record stored in the realm knows the list that holds it.
 */
package io.realm;

import java.util.List;

public abstract class RealmObject {
    transient List<RealmObject> owner;

    public void deleteFromRealm() {
        owner.remove(this);
        owner = null;
    }
}
