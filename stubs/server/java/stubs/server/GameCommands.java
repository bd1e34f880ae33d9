package stubs.server;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game server (see GameServer): travel and fishing commands. Not the real server.
 * <p>
 * go/1/&lt;key&gt;: "go/ok" for a known location key (the map's list: Озеро, Пруд), otherwise
 * "go/&lt;refusal text&gt;". return: "return/ok".
 * <p>
 * genfish/&lt;depth&gt;/&lt;col&gt;/&lt;row&gt; (only on a location): "genfish/nofish" where
 * (col + row + depth/10) % 5 == 0 or the depth is empty, otherwise "genfish/&lt;power&gt;" with a
 * power of 0.8..2.0, and the fish is kept as hooked: the species by the depth (плотва to 29 cm,
 * окунь to 49, карась to 69, лещ to 99, щука deeper), the weight by the cell.
 * savefish: puts the hooked fish into the keepnet as "name.grams" and answers
 * "savefish/&lt;name&gt;.&lt;grams&gt;/&lt;points&gt;/&lt;1 from 200 g, else 0&gt;" (points = grams / 10,
 * added to the experience, which raises the rank at each NewsCommands.LEVELS entry and pushes the
 * achievement progress, SocialCommands.progress; a record fish becomes the record getrec lists);
 * "savefish/not possible" when the keepnet is full, "savefish/nofish" without a hooked fish.
 * dropfish/&lt;2|4&gt;: the fish is gone, and with it the mounted line (2) or rod (4); "dropfish/ok".
 * w: "w/&lt;pressure&gt;|&lt;temperature&gt;|&lt;wind&gt;" by the game hour.
 * pa/&lt;key&gt;/&lt;0|1&gt;, dpa/&lt;key&gt;/&lt;0|1&gt;: the answer to a pushed pw/dpw dialog is kept in
 * Player.answers; no reply. Server messages (sm, pw, dpw) are sent with GameServer.push.
 */
public final class GameCommands {

    public static final List<String> LOCATIONS = Arrays.asList("Озеро", "Пруд");
    private static final String[] FISH = {"плотва", "окунь", "карась", "лещ", "щука"};
    private static final int[] DEPTHS = {30, 50, 70, 100, Integer.MAX_VALUE};
    private static final int[] GRAMS = {80, 150, 250, 600, 1200};
    private static final String[] WIND = {"штиль", "северный, 2 м в сек.", "западный, 4 м в сек.", "южный, 6 м в сек."};

    private GameCommands() {
    }

    public static void register(GameServer server) {
        server.commands.put("go", (session, parts, text) -> {
            if (parts.length < 3 || !LOCATIONS.contains(parts[2])) {
                return "go/Водоём закрыт для посещения";
            }
            session.player.location = parts[2];
            return "go/ok";
        });
        server.commands.put("return", (session, parts, text) -> {
            session.player.location = null;
            session.player.hooked = null;
            return "return/ok";
        });
        server.commands.put("genfish", (session, parts, text) -> {
            if (session.player.location == null) {
                return "genfish/not possible";
            }
            int col = Integer.parseInt(parts[2]);
            int row = Integer.parseInt(parts[3]);
            if (parts[1].isEmpty() || (col + row + Integer.parseInt(parts[1]) / 10) % 5 == 0) {
                return "genfish/nofish";
            }
            int depth = Integer.parseInt(parts[1]);
            int kind = 0;
            while (depth >= DEPTHS[kind]) {
                kind++;
            }
            session.player.hooked = FISH[kind] + "." + GRAMS[kind] * (10 + (col * 7 + row * 13) % 10) / 10;
            return "genfish/" + (8 + (col * 3 + row * 5 + depth) % 13) / 10f;
        });
        server.commands.put("savefish", (session, parts, text) -> {
            Player player = session.player;
            if (player.hooked == null) {
                return "savefish/nofish";
            }
            int slot = Arrays.asList(player.keepnet).indexOf(null);
            if (slot < 0) {
                return "savefish/not possible";
            }
            String fish = player.hooked;
            player.hooked = null;
            player.keepnet[slot] = fish;
            int grams = Integer.parseInt(fish.substring(fish.indexOf('.') + 1));
            player.experience += grams / 10;
            while (player.rank + 1 < NewsCommands.LEVELS.length && player.experience >= NewsCommands.LEVELS[player.rank + 1]) {
                player.rank++;
            }
            SocialCommands.progress(server, player);
            NewsCommands.current.offer(fish.substring(0, fish.indexOf('.')), grams,
                    player.mounted[4] == null ? "нет данных" : player.mounted[4].split("#")[0], player.name, player.location);
            return "savefish/" + fish + "/" + grams / 10 + "/" + (grams >= 200 ? 1 : 0);
        });
        server.commands.put("dropfish", (session, parts, text) -> {
            session.player.hooked = null;
            if (parts[1].equals("2") || parts[1].equals("4")) {
                session.player.mounted[parts[1].equals("4") ? 0 : 2] = null;
            }
            return "dropfish/ok";
        });
        server.commands.put("w", (session, parts, text) -> {
            int hour = Integer.parseInt(LoginCommands.clock().split("/")[0]);
            return "w/" + (740 + hour * 7 % 25) + "|" + (10 + hour / 2) + "|" + WIND[hour % WIND.length];
        });
        server.commands.put("pa", (session, parts, text) -> answer(session.player, text));
        server.commands.put("dpa", (session, parts, text) -> answer(session.player, text));
    }

    private static String answer(Player player, String text) {
        player.answers.add(text);
        return null;
    }
}
