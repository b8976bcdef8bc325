// Stand-in for Realm's io.realm.Case: whether a text query tells upper and lower case apart.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
