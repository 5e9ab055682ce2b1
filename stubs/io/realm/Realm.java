// Stand-in for Realm (io.realm: served, but its native core can't load on the JVM): an in-memory
// store of plain objects with the calls the app makes. f2 sets the default configuration, where
// queries, t1 copies an object in or updates it (the same object), u commits a transaction. A
// closed instance refuses queries and transactions, as Realm does.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    public static final List<Object> objects = new ArrayList<>();
    public static final ReentrantLock transaction = new ReentrantLock();
    public static RealmConfiguration defaultConfiguration;
    public boolean closed;

    /**
     * The store lives in memory, so a new process starts with it empty.
     */
    public static void init(Context context) {
        synchronized (objects) {
            objects.clear();
        }
    }

    public static void f2(RealmConfiguration configuration) {
        // Only stored: the name and migration flag are never read, while Realm would open that
        // file.
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        checkIfValid();
        return new RealmQuery<>(type);
    }

    public void beginTransaction() {
        checkIfValid();
        transaction.lock();
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    public void close() {
        closed = true;
    }

    public <E> E t1(E object) {
        synchronized (objects) {
            // Goes by identity and keeps the caller's object; Realm matches primary keys and
            // returns a managed copy.
            if (objects.stream().noneMatch(stored -> stored == object)) {
                objects.add(object);
            }
        }
        return object;
    }

    public void u() {
        transaction.unlock();
    }
}
