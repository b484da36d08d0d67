// Stand-in for Realm's RealmObject (io.realm), part of the small in-memory Realm replacement: the
// base of every stored class. Objects made by Realm.createObject are the stored rows themselves,
// so setting their fields updates the store.
package io.realm;

public abstract class RealmObject {

    Realm realm;

    /** Removes this row from its Realm and from every list that holds it. */
    public final void deleteFromRealm() {
        if (realm != null) realm.delete(this);
    }
}
