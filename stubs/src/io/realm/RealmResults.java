// Stand-in for Realm's RealmResults: a snapshot list of query matches, with first() and sorts.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * As an ArrayList this list accepts add and remove, whereas Realm's RealmResults throws
 * UnsupportedOperationException on them.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results");
        }
        return get(0);
    }

    /** Sort ascending by one field. */
    public RealmResults<E> sort(String field) {
        return sort(new String[] {field}, new Sort[] {Sort.ASCENDING});
    }

    public RealmResults<E> sort(String field, Sort order) {
        return sort(new String[] {field}, new Sort[] {order});
    }

    public RealmResults<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(new String[] {field1, field2}, new Sort[] {order1, order2});
    }

    /** Sort by each field in turn; ties keep their order, null sorts first. */
    public RealmResults<E> sort(final String[] fields, final Sort[] orders) {
        RealmResults<E> sorted = new RealmResults<>(this);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E x, E y) {
                for (int i = 0; i < fields.length; i++) {
                    Object a = Realm.value(x, fields[i]);
                    Object b = Realm.value(y, fields[i]);
                    int c = a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable<Object>) a).compareTo(b);
                    if (c != 0) {
                        return orders[i] == Sort.DESCENDING ? -c : c;
                    }
                }
                return 0;
            }
        });
        return sorted;
    }
}
