package sorting;

import app.ui.UserPageItem;

import java.util.Comparator;

import zalnotra.GiftItem;

/**
 * Order of the profile grids and the gift shop: items by title ignoring case, gifts by id.
 */
public final class GiftComparator implements Comparator<Object> {
    public final Object owner;

    public GiftComparator(Object owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object a, Object b) {
        if (a instanceof GiftItem)
            return Integer.compare(((GiftItem) a).iconIndex, ((GiftItem) b).iconIndex);
        return String.valueOf(((UserPageItem) a).title).compareToIgnoreCase(String.valueOf(((UserPageItem) b).title));
    }
}
