package app.bag.ui;

/** One goods of the real-money shop, as the "getrealitems" reply lists it. */
public final class ShopItem {
    public int id;
    public String name;
    public String description;
    /** Price in real money; 0 means it is not sold for it. */
    public int realPrice;
    /** Price in game money; 0 means it is not sold for it. */
    public int gamePrice;

    public ShopItem(int id, String name, String description, int realPrice, int gamePrice) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.realPrice = realPrice;
        this.gamePrice = gamePrice;
    }
}
