package stubs.server;

/**
 * Stand-in for the game server (see GameServer): the base screen's commands.
 * <p>
 * decmoney/<price>: the food shop charges the price, "decmoney/ok", or "decmoney/not possible"
 * when the money does not reach it. newgame: the bank tops the money back up to 1000,
 * "newgame/ok". checkpremium, stelthon/stelthoff and getrealmoney are in LoginCommands.
 */
public final class BaseCommands {

    private BaseCommands() {
    }

    public static void register(GameServer server) {
        server.commands.put("decmoney", (session, parts, text) -> {
            int price = Integer.parseInt(parts[1]);
            if (price < 0 || price > session.player.money) {
                return "decmoney/not possible";
            }
            session.player.money -= price;
            return "decmoney/ok";
        });
        server.commands.put("newgame", (session, parts, text) -> {
            session.player.money = 1000;
            return "newgame/ok";
        });
    }
}
