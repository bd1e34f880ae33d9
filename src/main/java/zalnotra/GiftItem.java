/*
 * One gift: its name text and the index of its gift_ drawable.
 */
package zalnotra;

public final class GiftItem {


    public int iconIndex;

    public String name;

}
