package app.items;

/**
 * The assembled rod: one slot per part, null while the part is not mounted.
 */
public final class BagSlots {
    public BagItem rod;
    public BagItem reel;
    public BagItem line;
    public BagItem hook;
    public BaitInfo bait;

    public BagSlots(int unused) {
    }
}
