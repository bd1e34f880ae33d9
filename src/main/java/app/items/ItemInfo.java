package app.items;

/**
 * What the backpack lists show of any item: a name and a one-line description.
 */
public abstract class ItemInfo {
    public String name;

    public String getName() {
        return name;
    }

    public abstract String getDescription();
}
