// Stand-in for Realm's io.realm.RealmQuery (the Realm library's native code cannot load here).
// Conditions are AND-ed unless or() comes between them; beginGroup/endGroup nest them. Like
// Realm, sort and limit apply in the order they were called.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conditions go into the last term of the innermost open group, endGroup folds a closed group into
 * one condition of its parent, and findAll tests each row against the root group, then runs sort
 * and limit steps in call order.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean test(Object row);
    }

    private interface Step<E> {
        List<E> apply(List<E> rows);
    }

    private final List<E> rows;
    // Each open group is a list of OR-ed terms; each term is a list of AND-ed conditions.
    private final ArrayDeque<List<List<Condition>>> groups = new ArrayDeque<>();
    private final List<Step<E>> steps = new ArrayList<>();

    RealmQuery(List<E> rows) {
        this.rows = rows;
        groups.push(newGroup());
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        final List<List<Condition>> group = groups.pop();
        add(new Condition() {
            @Override
            public boolean test(Object row) {
                return matches(group, row);
            }
        });
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginsWith(final String fieldName, final String value) {
        add(new Condition() {
            @Override
            public boolean test(Object row) {
                // The field is looked up only when findAll runs, so an unknown field name throws
                // there, not at this call as in Realm.
                return ((String) Realm.fieldValue(row, fieldName)).startsWith(value);
            }
        });
        return this;
    }

    public RealmQuery<E> limit(final long limit) {
        steps.add(new Step<E>() {
            @Override
            public List<E> apply(List<E> rows) {
                return rows.size() > limit ? new ArrayList<>(rows.subList(0, (int) limit)) : rows;
            }
        });
        return this;
    }

    public RealmQuery<E> sort(final String fieldName, final Sort sortOrder) {
        steps.add(new Step<E>() {
            @Override
            public List<E> apply(List<E> rows) {
                Collections.sort(rows, new Comparator<E>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public int compare(E a, E b) {
                        int result = ((Comparable<Object>) Realm.fieldValue(a, fieldName)).compareTo(Realm.fieldValue(b, fieldName));
                        return sortOrder == Sort.DESCENDING ? -result : result;
                    }
                });
                return rows;
            }
        });
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : rows) {
            if (matches(groups.peek(), row)) {
                found.add(row);
            }
        }
        for (Step<E> step : steps) {
            found = step.apply(found);
        }
        return new RealmResults<>(found);
    }

    private static List<List<Condition>> newGroup() {
        List<List<Condition>> group = new ArrayList<>();
        group.add(new ArrayList<Condition>());
        return group;
    }

    private void add(Condition condition) {
        List<List<Condition>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
    }

    private static boolean matches(List<List<Condition>> group, Object row) {
        for (List<Condition> term : group) {
            boolean all = true;
            for (Condition condition : term) {
                all = all && condition.test(row);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
