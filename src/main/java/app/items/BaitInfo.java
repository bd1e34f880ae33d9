package app.items;

/**
 * A bait from the save record "name#count#b#image".
 */
public final class BaitInfo extends ItemInfo {
    public final int count;
    public final String image;

    public BaitInfo(String name, int count, String image) {
        this.name = name;
        this.count = count;
        this.image = image;
    }

    @Override
    public String getDescription() {
        return "Количество - " + count + " шт.";
    }
}
