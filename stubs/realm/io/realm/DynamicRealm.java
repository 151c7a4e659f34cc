// Stand-in for Realm's io.realm.DynamicRealm (the real one needs Realm's Android-only native core).
package io.realm;

/**
 * The schema-level view of a Realm that a migration receives. The stand-in never migrates, so it
 * has no members.
 */
public class DynamicRealm {
}
