/*
 * Holds the player's profile and bag contents as static state and fills it from a save string.
 * parseSaveData splits the string into "/"-separated records of the form "key|field|field…" and
 * writes each recognised key into its static field or array. isCollectSpinReady and getBagTier
 * then read the equipped set that parsing filled in. The methods are static synchronized, so they
 * lock on the class itself.
 */
package app.bag.ui;

import app.items.BagItem;
import app.items.BagSlots;
import app.items.BaitInfo;

public abstract class BagState {
    public static String playerName = "";
    public static int money = 0;
    public static boolean echolotOn = false;
    public static int experience = 0;
    /** The player's sport rank (разряд), from the record "rank|<int>". */
    public static int rank = 0;
    /**
     * Each of these five slot arrays has exactly ten entries. A matching save record must supply
     * ten slot fields, and any slot it marks "null" becomes null here.
     */
    public static BagItem[] udockiItems = new BagItem[10];
    public static BagItem[] katushkiItems = new BagItem[10];
    public static BagItem[] leskiItems = new BagItem[10];
    public static BagItem[] kruchkiItems = new BagItem[10];
    public static BaitInfo[] nagivkiItems = new BaitInfo[10];
    /**
     * Parsing changes the fields of this one object and never replaces it, so a reference taken
     * earlier from getCollectSpinSlots sees later loads.
     */
    public static BagSlots collectSpinSlots = new BagSlots(0);
    /**
     * Holds 50 entries, and a pSadok record must supply all 50 fields after its key.
     */
    public static String[] sadokNames = new String[50];
    public static String[] putNames = new String[10];
    public static String[] sumkaNames = new String[10];

    /**
     * Counts the entries that are not null, so {"a", null, "b"} gives 2 and an empty array gives
     * 0. A null array throws NullPointerException in the for-each.
     */
    public static synchronized int countNonNull(String[] array) {
        int count;
        count = 0;
        for (String str : array) {
            if (str != null) {
                count++;
            }
        }
        return count;
    }

    public static synchronized BagSlots getCollectSpinSlots() {
        return collectSpinSlots;
    }

    public static synchronized String[] getSadokNames() {
        return sadokNames;
    }

    /**
     * Returns 4 when the equipped set is incomplete. Otherwise it returns 2 when the hook's name
     * exactly equals "Fider", "Fider 2" or "Fider 3", and 1 for any other hook. The match is
     * case-sensitive, so "fider" gives 1.
     */
    public static synchronized int getBagTier() {
        int result;
        if (isCollectSpinReady()) {
            // The non-short-circuit | runs all three equals calls. hook.name is already known to
            // be non-null because isCollectSpinReady passed.
            result = getCollectSpinSlots().hook.name.equals("Fider")
                    | getCollectSpinSlots().hook.name.equals("Fider 2")
                    | getCollectSpinSlots().hook.name.equals("Fider 3") ? 2 : 1;
        } else {
            result = 4;
        }
        return result;
    }

    public static synchronized int getMoney() {
        return money;
    }

    public static synchronized String getPlayerName() {
        return playerName;
    }

    /**
     * Returns true only when all five slots and each of their names are non-null. Each slot is
     * tested before its name is read, so a missing slot returns false instead of throwing.
     */
    public static synchronized boolean isCollectSpinReady() {
        BagSlots slots = getCollectSpinSlots();
        if (slots.rod == null) {
            return false;
        }
        if (slots.reel == null) {
            return false;
        }
        if (slots.line == null) {
            return false;
        }
        if (slots.hook == null) {
            return false;
        }
        if (slots.bait == null) {
            return false;
        }
        if (slots.rod.name == null) {
            return false;
        }
        if (slots.reel.name == null) {
            return false;
        }
        if (slots.line.name == null) {
            return false;
        }
        if (slots.hook.name == null) {
            return false;
        }
        return slots.bait.name != null;
    }

    /**
     * Every field in a record is positional, so fields must not be missing. A short record throws
     * ArrayIndexOutOfBoundsException, and a non-numeric number throws NumberFormatException.
     * Either exception stops parsing, but records handled before it stay applied.
     */
    public static synchronized void parseSaveData(String data) {
        // The regex "\\/" matches a literal slash, so "money|150/rank|2" splits into two records.
        String[] tokens = data.split("\\/");
        for (int tokenIndex = 0; tokenIndex < tokens.length; tokenIndex++) {
            // The pipe has to be escaped because a bare | is regex alternation. "money|150" splits
            // into ["money", "150"].
            String[] parts = tokens[tokenIndex].split("\\|");
            // A record with no value is skipped. String.split drops trailing empty strings, so
            // "money|" yields one element and changes nothing.
            if (parts.length > 1) {
                // Independent ifs compare the key against each name in turn. Each record can match
                // at most one key, because the names are distinct.
                if (parts[0].equals("plname")) {
                    playerName = parts[1];
                }
                if (parts[0].equals("pin")) {
                    String playerPin = parts[1];
                }
                if (parts[0].equals("money")) {
                    // A value such as "abc" throws NumberFormatException, and that ends the whole
                    // parse.
                    money = Integer.parseInt(parts[1]);
                }
                if (parts[0].equals("location")) {
                    String location = parts[1];
                }
                if (parts[0].equals("echolot")) {
                    // Only the exact lowercase "true" turns the echolot on. "True" or "1" turn it
                    // off.
                    echolotOn = parts[1].equals("true");
                }
                if (parts[0].equals("experiance")) {
                    experience = Integer.parseInt(parts[1]);
                }
                if (parts[0].equals("rank")) {
                    rank = Integer.parseInt(parts[1]);
                }
                if (parts[0].equals("pStatus")) {
                    parts[1].equals("true");
                }
                // Ten slot fields follow the key, and slot i reads parts[i + 1].
                if (parts[0].equals("pUdocki")) {
                    int partIndex = 1;
                    BagItem[] store = udockiItems;
                    for (int slot = 0; slot < 10; slot++) {
                        if (!parts[partIndex].equals("null")) {
                            // Item fields are split on "#". Field 0 is the name, field 2 is the
                            // second constructor argument, field 1 is the third and field 4 is the
                            // fourth. Field 3 must still parse as an int. For example,
                            // "Rod#5#120#0#x" becomes BagItem("Rod", 120, 5, "x", 3).
                            String[] itemFields = parts[partIndex].split("\\#");
                            String itemName = itemFields[0];
                            int value = Integer.parseInt(itemFields[2]);
                            Integer.parseInt(itemFields[3]);
                            // The last argument is 3 here, and it is the same code the CollectSpin
                            // rod slot uses.
                            store[slot] = new BagItem(itemName, value, Integer.parseInt(itemFields[1]), itemFields[4], 3);
                        } else {
                            store[slot] = null;
                        }
                        partIndex++;
                    }
                }
                if (parts[0].equals("pKatushki")) {
                    int partIndex = 1;
                    BagItem[] store = katushkiItems;
                    for (int slot = 0; slot < 10; slot++) {
                        if (!parts[partIndex].equals("null")) {
                            String[] itemFields = parts[partIndex].split("\\#");
                            String itemName = itemFields[0];
                            int value = Integer.parseInt(itemFields[2]);
                            Integer.parseInt(itemFields[3]);
                            // Same field layout as pUdocki. Reels use code 0, matching the
                            // CollectSpin reel slot.
                            store[slot] = new BagItem(itemName, value, Integer.parseInt(itemFields[1]), itemFields[4], 0);
                        } else {
                            store[slot] = null;
                        }
                        partIndex++;
                    }
                }
                if (parts[0].equals("pLeski")) {
                    int partIndex = 1;
                    BagItem[] store = leskiItems;
                    for (int slot = 0; slot < 10; slot++) {
                        if (!parts[partIndex].equals("null")) {
                            String[] itemFields = parts[partIndex].split("\\#");
                            String itemName = itemFields[0];
                            int value = Integer.parseInt(itemFields[2]);
                            Integer.parseInt(itemFields[3]);
                            // Same layout. Lines use code 2, matching the CollectSpin line slot.
                            store[slot] = new BagItem(itemName, value, Integer.parseInt(itemFields[1]), itemFields[4], 2);
                        } else {
                            store[slot] = null;
                        }
                        partIndex++;
                    }
                }
                if (parts[0].equals("pKruchki")) {
                    int partIndex = 1;
                    BagItem[] store = kruchkiItems;
                    for (int slot = 0; slot < 10; slot++) {
                        if (!parts[partIndex].equals("null")) {
                            String[] itemFields = parts[partIndex].split("\\#");
                            String itemName = itemFields[0];
                            int value = Integer.parseInt(itemFields[2]);
                            Integer.parseInt(itemFields[3]);
                            // Same layout. Hooks use code 1, matching the CollectSpin hook slot.
                            store[slot] = new BagItem(itemName, value, Integer.parseInt(itemFields[1]), itemFields[4], 1);
                        } else {
                            store[slot] = null;
                        }
                        partIndex++;
                    }
                }
                if (parts[0].equals("pNagivki")) {
                    int partIndex = 1;
                    BaitInfo[] store = nagivkiItems;
                    for (int slot = 0; slot < 10; slot++) {
                        // Bait entries have a shorter layout of name#int#int#text. Field 1 goes to
                        // the constructor, field 2 must parse as an int, and field 3 is the text.
                        if (!parts[partIndex].equals("null")) {
                            String[] itemFields = parts[partIndex].split("\\#");
                            String itemName = itemFields[0];
                            Integer.parseInt(itemFields[2]);
                            store[slot] = new BaitInfo(itemName, Integer.parseInt(itemFields[1]), itemFields[3]);
                        } else {
                            store[slot] = null;
                        }
                        partIndex++;
                    }
                }
                // Fields 1 to 5 are rod, reel, line, hook and bait. They use the same per-item
                // layouts and type codes as the bag records above, and a literal "null" clears
                // that slot.
                if (parts[0].equals("CollectSpin")) {
                    // slots and collectSpinSlots are the same object, so the assignments through
                    // either name below update the same set.
                    BagSlots slots = getCollectSpinSlots();
                    if (!parts[1].equals("null")) {
                        String[] itemFields = parts[1].split("\\#");
                        String itemName = itemFields[0];
                        int value = Integer.parseInt(itemFields[2]);
                        Integer.parseInt(itemFields[3]);
                        BagItem rod = new BagItem(itemName, value, Integer.parseInt(itemFields[1]), itemFields[4], 3);
                        slots.rod = rod;
                    } else {
                        collectSpinSlots.rod = null;
                    }
                    if (!parts[2].equals("null")) {
                        String[] itemFields = parts[2].split("\\#");
                        String itemName = itemFields[0];
                        int value = Integer.parseInt(itemFields[2]);
                        Integer.parseInt(itemFields[3]);
                        BagItem reel = new BagItem(itemName, value, Integer.parseInt(itemFields[1]), itemFields[4], 0);
                        slots.reel = reel;
                    } else {
                        collectSpinSlots.reel = null;
                    }
                    if (!parts[3].equals("null")) {
                        String[] itemFields = parts[3].split("\\#");
                        String itemName = itemFields[0];
                        int value = Integer.parseInt(itemFields[2]);
                        Integer.parseInt(itemFields[3]);
                        BagItem line = new BagItem(itemName, value, Integer.parseInt(itemFields[1]), itemFields[4], 2);
                        slots.line = line;
                    } else {
                        collectSpinSlots.line = null;
                    }
                    if (!parts[4].equals("null")) {
                        String[] itemFields = parts[4].split("\\#");
                        String itemName = itemFields[0];
                        int value = Integer.parseInt(itemFields[2]);
                        Integer.parseInt(itemFields[3]);
                        BagItem hook = new BagItem(itemName, value, Integer.parseInt(itemFields[1]), itemFields[4], 1);
                        slots.hook = hook;
                    } else {
                        collectSpinSlots.hook = null;
                    }
                    if (!parts[5].equals("null")) {
                        String[] itemFields = parts[5].split("\\#");
                        String itemName = itemFields[0];
                        Integer.parseInt(itemFields[2]);
                        BaitInfo bait = new BaitInfo(itemName, Integer.parseInt(itemFields[1]), itemFields[3]);
                        slots.bait = bait;
                    } else {
                        collectSpinSlots.bait = null;
                    }
                }
                // No guard is present here, so a pSadok record with fewer than 50 slot fields
                // throws and stops the parse.
                if (parts[0].equals("pSadok")) {
                    for (int slot = 0; slot < 50; slot++) {
                        if (!parts[slot + 1].equals("null")) {
                            sadokNames[slot] = parts[slot + 1];
                        } else {
                            sadokNames[slot] = null;
                        }
                    }
                }
                // Each slot is read inside its own try. A Put record with fewer than ten fields
                // therefore fills the slots it has, and the remaining slots keep their earlier
                // values instead of aborting the parse.
                if (parts[0].equals("Put")) {
                    for (int slot = 0; slot < 10; slot++) {
                        try {
                            if (!parts[slot + 1].equals("null")) {
                                putNames[slot] = parts[slot + 1];
                            } else {
                                putNames[slot] = null;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // With no guard, a pSumka record needs all ten fields or it throws.
                if (parts[0].equals("pSumka")) {
                    for (int slot = 0; slot < 10; slot++) {
                        if (!parts[slot + 1].equals("null")) {
                            sumkaNames[slot] = parts[slot + 1];
                        } else {
                            sumkaNames[slot] = null;
                        }
                    }
                }
            }
        }
    }
}
