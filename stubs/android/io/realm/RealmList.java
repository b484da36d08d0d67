// Stand-in for Realm's RealmList (io.realm), part of the small in-memory Realm replacement: a
// plain list of values or of stored objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
