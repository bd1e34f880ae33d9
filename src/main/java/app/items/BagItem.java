package app.items;

/**
 * A piece of tackle from the save record "name#quality#value#c#image". kind is 3 for a rod, 0 for
 * a reel, 2 for a line and 1 for a hook. value is the rod's power, the reel's speed, the line's
 * strength in kg or the hook's size; quality is the condition, 0..10, and also the item's grade id.
 */
public final class BagItem extends ItemInfo {
    public final int value;
    public final int quality;
    public final int id;
    public final String image;
    public final int kind;

    public BagItem(String name, int value, int quality, String image, int kind) {
        this.name = name;
        this.value = value;
        this.quality = quality;
        this.id = quality;
        this.image = image;
        this.kind = kind;
    }

    @Override
    public String getDescription() {
        switch (kind) {
            case 3:
                return "Мощность - " + value + ", состояние - " + quality + "/10";
            case 0:
                return "Скорость - " + value + "%, состояние - " + quality + "/10";
            case 2:
                return "Выдерживает - " + value + " кг.";
            default:
                return "Размер - " + value;
        }
    }
}
