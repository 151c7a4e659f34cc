// Stand-in for Realm's io.realm.annotations.PrimaryKey (the real one needs Realm's Android-only native core).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The field the in-memory store keys a class's objects by. Kept at run time because the stand-in
 * finds it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
