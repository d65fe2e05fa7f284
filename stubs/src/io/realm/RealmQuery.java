// Stand-in for Realm's RealmQuery: filters a snapshot of one model's stored objects.
package io.realm;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final List<E> rows;
    private boolean negate;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    private interface Condition {
        boolean test(Object value);
    }

    public RealmQuery<E> equalTo(String field, final Object value) {
        return filter(field, new Condition() {
            @Override
            public boolean test(Object v) {
                // Numbers are compared by longValue, so 1.5 matches 1 here, while Realm compares
                // float and double fields exactly.
                if (v instanceof Number && value instanceof Number) {
                    return ((Number) v).longValue() == ((Number) value).longValue();
                }
                return Objects.equals(v, value);
            }
        });
    }

    /** The field equals one of the values. */
    public RealmQuery<E> in(String field, final String[] values) {
        return filter(field, new Condition() {
            @Override
            public boolean test(Object v) {
                return Arrays.asList(values).contains(v);
            }
        });
    }

    public RealmQuery<E> greaterThan(String field, final long value) {
        return filter(field, new Condition() {
            @Override
            public boolean test(Object v) {
                return ((Number) v).longValue() > value;
            }
        });
    }

    /** Negates the next condition. */
    public RealmQuery<E> not() {
        negate = !negate;
        return this;
    }

    public RealmResults<E> findAll() {
        // Unlike Realm's live results, this list never updates when the store changes later.
        return new RealmResults<>(rows);
    }

    private RealmQuery<E> filter(String field, Condition condition) {
        for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
            if (condition.test(Realm.value(it.next(), field)) == negate) {
                it.remove();
            }
        }
        negate = false;
        return this;
    }
}
