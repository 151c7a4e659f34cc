// Stand-in for Realm's io.realm.Realm (the real one needs Realm's Android-only native core).
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory Realm: one process-wide store keeps the objects of each class by primary key, in
 * the order they were first stored. Objects go in and come out as copies made by reflection, so
 * a caller's object and the stored one never share state; a change reaches the store only when it
 * is written back. Writes apply at once, transactions only mark where they start and end.
 */
public class Realm extends BaseRealm {

    private static final Object LOCK = new Object();
    private static Map<Class<?>, Map<Object, RealmModel>> store = new HashMap<>();

    private Realm() {
    }

    /**
     * Starts an empty store, so each new process (or each test's new Application) begins with no
     * data.
     */
    public static void init(Context context) {
        synchronized (LOCK) {
            store = new HashMap<>();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Stores a copy of the object, replacing a stored one with the same primary key, and returns
     * another copy.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        put(object);
        return copy(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copyToRealmOrUpdate(object);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    /**
     * Removes every stored object of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (LOCK) {
            store.remove(clazz);
        }
    }

    public void close() {
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("The Realm stand-in has no tables");
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    /**
     * Copies of the stored objects of the class, in store order.
     */
    static <E extends RealmModel> List<E> storedCopies(Class<E> clazz) {
        List<E> copies = new ArrayList<>();
        synchronized (LOCK) {
            Map<Object, RealmModel> objects = store.get(clazz);
            if (objects != null) {
                for (RealmModel object : objects.values()) {
                    copies.add(clazz.cast(copy(object)));
                }
            }
        }
        return copies;
    }

    /**
     * Removes the stored object with the same class and primary key as the given one.
     */
    static void remove(RealmModel object) {
        synchronized (LOCK) {
            Map<Object, RealmModel> objects = store.get(object.getClass());
            if (objects != null) {
                objects.remove(primaryKeyOf(object));
            }
        }
    }

    /**
     * The value of a field, looked for in the class and its superclasses.
     */
    static Object fieldValue(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // Not declared here: try the superclass.
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(String.format("Invalid field name: '%s' in %s", fieldName, object.getClass().getSimpleName()));
    }

    private static void put(RealmModel object) {
        RealmModel stored = copy(object);
        synchronized (LOCK) {
            Map<Object, RealmModel> objects = store.get(object.getClass());
            if (objects == null) {
                objects = new LinkedHashMap<>();
                store.put(object.getClass(), objects);
            }
            objects.put(primaryKeyOf(object), stored);
        }
    }

    /**
     * The @PrimaryKey field's value; an object of a class without one gets a key of its own.
     */
    private static Object primaryKeyOf(RealmModel object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return fieldValue(object, field.getName());
                }
            }
        }
        return new Object();
    }

    /**
     * A new object of the same class with every instance field copied over (shallow).
     */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E source) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = source.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(source));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + source.getClass().getName(), e);
        }
    }
}
