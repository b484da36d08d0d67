// Stand-in for Realm's @PrimaryKey (io.realm.annotations), part of the small in-memory Realm
// replacement: Realm is not served by any registry here.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
