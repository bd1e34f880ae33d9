package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game server (see GameServer): the tackle shop and the fish buyer.
 * <p>
 * The prices are the client's own catalogue, src/main/res/raw/shop (or the file named by the
 * system property mrr.shop), parsed as the client's ShopLoadTask does. buyitem/<cat>/<idx> adds
 * the item to the player's tackle for its price and answers "buyitem/ok"; getecho buys the echo
 * sounder (category 5) and answers "getecho/ok". Either answers "<cmd>/not possible" when the
 * money is short, the list is full or the echo sounder is had already.
 * <p>
 * sellfish sells the whole keepnet: every fish brings PRICE_PER_KG for its weight, and a fish of
 * TROPHY grams or more counts and brings as much again. Answer: "sellfish/<count>/<name.grams=
 * price>/.../x=<price for the total weight>", "sellfish/<count>/x=<price>" when none counts, or
 * "sellfish/not possible" for an empty keepnet.
 */
public final class ShopCommands {

    public static final int PRICE_PER_KG = 50;
    public static final int TROPHY = 1000;

    private ShopCommands() {
    }

    public static void register(GameServer server) {
        List<List<String[]>> catalogue = catalogue();
        server.commands.put("buyitem", (session, parts, text) -> buy(session.player,
                catalogue.get(Integer.parseInt(parts[1])).get(Integer.parseInt(parts[2])), Integer.parseInt(parts[1])));
        server.commands.put("getecho", (session, parts, text) -> buy(session.player, catalogue.get(5).get(0), 5));
        server.commands.put("sellfish", (session, parts, text) -> sell(session.player));
    }

    /** Categories of items, each item's fields: name, weight or power, price, condition/length/count, image. */
    static List<List<String[]>> catalogue() {
        String text;
        try {
            text = new String(Files.readAllBytes(new File(System.getProperty("mrr.shop", "src/main/res/raw/shop")).toPath()),
                    StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("catalogue", e);
        }
        List<List<String[]>> categories = new ArrayList<>();
        for (String category : text.replace('\r', '-').replace('\n', '-').replaceAll("--", "").split("\\@")) {
            List<String[]> items = new ArrayList<>();
            for (String item : category.split("\\|")) {
                String[] fields = item.split("\\,");
                if (fields.length < 5) {
                    break;
                }
                items.add(fields);
            }
            categories.add(items);
        }
        return categories;
    }

    private static String buy(Player player, String[] item, int category) {
        String command = category == 5 ? "getecho" : "buyitem";
        int price = Integer.parseInt(item[2]);
        String image = item[4].replace('/', '\\');
        String[] list = new String[][] {player.rods, player.reels, player.lines, player.hooks, player.baits, null}[category];
        int slot = 0;
        while (list != null && slot < list.length && list[slot] != null) {
            slot++;
        }
        if (player.money < price || (list == null ? player.echolot : slot == list.length)) {
            return command + "/not possible";
        }
        player.money -= price;
        if (list == null) {
            player.echolot = true;
        } else if (category == 4) {
            list[slot] = item[0] + "#" + item[3] + "#0#" + image;
        } else {
            // "name#quality#value#c#image": rods and reels keep their condition (1000 = 10/10)
            int quality = category < 2 ? Integer.parseInt(item[3]) / 100 : 10;
            list[slot] = item[0] + "#" + quality + "#" + Math.round(Double.parseDouble(item[1])) + "#0#" + image;
        }
        return command + "/ok";
    }

    private static String sell(Player player) {
        StringBuilder counted = new StringBuilder();
        int count = 0;
        int total = 0;
        int bonus = 0;
        for (int i = 0; i < player.keepnet.length; i++) {
            if (player.keepnet[i] == null) {
                continue;
            }
            int grams = Integer.parseInt(player.keepnet[i].split("\\.")[1]);
            count++;
            total += grams;
            if (grams >= TROPHY) {
                counted.append('/').append(player.keepnet[i]).append('=').append(grams * PRICE_PER_KG / 1000);
                bonus += grams * PRICE_PER_KG / 1000;
            }
            player.keepnet[i] = null;
        }
        if (count == 0) {
            return "sellfish/not possible";
        }
        player.money += total * PRICE_PER_KG / 1000 + bonus;
        return "sellfish/" + count + counted + "/x=" + total * PRICE_PER_KG / 1000;
    }
}
