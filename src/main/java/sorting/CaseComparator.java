package sorting;

import java.util.Comparator;

/**
 * Order of the personal records: rows {name, ...} by fish name, ignoring case.
 */
public final class CaseComparator implements Comparator<Object> {
    public final Object owner;
    public final int kind;

    public CaseComparator(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return ((String[]) a)[0].compareToIgnoreCase(((String[]) b)[0]);
    }
}
