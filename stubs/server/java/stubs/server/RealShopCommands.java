package stubs.server;

/**
 * Stand-in for the game server (see GameServer): the premium shop's catalogue and purchases.
 * <p>
 * getrealitems: "getrealitems/<id#name#realPrice#gamePrice#description>/..." (RealShop's format; a
 * price of 0 means not sold for that money). buyrealitem/<id>/<r|g>: "buyrealitem/ok" when the
 * chosen balance covers a non-zero price and the player lacks the item, then the price is
 * charged (Player.realMoney for r, Player.money for g) and the item granted; otherwise
 * "buyrealitem/not possible". Billing is not here: nothing raises realMoney (only a test may), so
 * paying with real money is refused as unpaid.
 */
public final class RealShopCommands {

    /** id, name, real price, game price, description. */
    static final String[][] ITEMS = {
            {"1", "Премиум на 30 дней", "99", "5000", "Значок премиум-игрока на базе"},
            {"2", "Эхолот", "49", "500", "Показывает глубину и рыбу под поплавком"},
            {"3", "Коробка мотыля", "9", "100", "50 штук мотыля в сумку наживок"},
    };
    static final String BLOODWORM = "Мотыль#50#0#\\image\\shop\\bait_2.png";

    private RealShopCommands() {
    }

    public static void register(GameServer server) {
        server.commands.put("getrealitems", (session, parts, text) -> {
            StringBuilder reply = new StringBuilder("getrealitems");
            for (String[] item : ITEMS) {
                reply.append('/').append(String.join("#", item));
            }
            return reply.toString();
        });
        server.commands.put("buyrealitem", (session, parts, text) -> {
            Player player = session.player;
            String[] item = ITEMS[Integer.parseInt(parts[1]) - 1];
            boolean real = parts[2].equals("r");
            int price = Integer.parseInt(item[real ? 2 : 3]);
            int slot = free(player.baits);
            if (price == 0 || price > (real ? player.realMoney : player.money)
                    || item[0].equals("1") && player.premium || item[0].equals("2") && player.echolot
                    || item[0].equals("3") && slot < 0) {
                return "buyrealitem/not possible";
            }
            if (real) {
                player.realMoney -= price;
            } else {
                player.money -= price;
            }
            if (item[0].equals("1")) {
                player.premium = true;
            } else if (item[0].equals("2")) {
                player.echolot = true;
            } else {
                player.baits[slot] = BLOODWORM;
            }
            return "buyrealitem/ok";
        });
    }

    private static int free(String[] slots) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }
}
