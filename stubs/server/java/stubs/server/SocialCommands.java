package stubs.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the game server (see GameServer): chat, moderator, profile and gift commands.
 * <p>
 * Chat: sayloc/<text> sends "sm/mail/<sender>/<text>" to everyone online (a silenced sender gets
 * an "sm/text/..." instead); sayto/<name>/<text> sends "sm/privatemail/<sender>/<text>" to that
 * player; near: "near/<n1>/<n2>..." (the others online, moderators in stealth left out).
 * Moderators only ("<cmd>/ok" or "<cmd>/not possible"): kick/<name> closes the player's
 * connections; alert/<name> and silence/<name>/<minutes> tell the player with an "sm/text/...".
 * <p>
 * Profile: getuserinfo/<login> answers "getuserinfo/<login>/<exp>/<karma>/<wins>/<team>/<ranks
 * joined by #>/<code|title|text joined by #>/<giftId|date|from|text joined by #>/<premium 1|0>"
 * (an empty list is "-"), or "getuserinfo/not possible"; getachinfo: the asker's progress
 * "getachinfo/<id#title#text#cur#total>|..."; like/<login>: one more karma, "like/ok".
 * <p>
 * Gifts: getGiftIDS: "getGiftIDS/<price>/<group|id#name|...@group|...>"; buygift/<player>/<giftId>
 * takes the price from the buyer, gives the gift and pushes "newGift" to the receiver online:
 * "buygift/ok"; removeGift/<giftId> drops one such gift of the player's own: "removeGift/ok";
 * checkNewGift: "checkNewGift/<gifts not yet seen>"; resetNewGift sets that to 0.
 * Achievements: achieve() records one and pushes "achievement/<id>/<title>"; progress() pushes
 * "achprogress/1/<title>/<cur>/<total>" of the experience target after savefish and achieves it
 * once, at its total.
 */
public final class SocialCommands {

    public static final int GIFT_PRICE = 100;
    /** The gift shop: groups "name|id#gift|id#gift" joined by '@', not in id order (the client sorts). */
    public static final String GIFTS = "Цветы|2#Роза|1#Ромашка@Улов|3#Золотая рыбка";

    private SocialCommands() {
    }

    public static void register(GameServer server) {
        server.commands.put("sayloc", (session, parts, text) -> {
            if (session.player.silencedUntil > System.currentTimeMillis()) {
                return "sm/text/Вам запрещено писать в чат";
            }
            for (GameServer.Session other : server.sessions) {
                if (other.player != null) {
                    other.send("sm/mail/" + session.player.name + "/" + text.substring(7));
                }
            }
            return null;
        });
        server.commands.put("sayto", (session, parts, text) -> {
            if (online(server, parts[1]) == null) {
                return "sm/text/Игрок " + parts[1] + " не в сети";
            }
            server.push(parts[1], "sm/privatemail/" + session.player.name + "/" + text.substring(7 + parts[1].length()));
            return null;
        });
        server.commands.put("near", (session, parts, text) -> {
            Set<String> names = new LinkedHashSet<>();
            for (GameServer.Session other : server.sessions) {
                Player player = other.player;
                if (player != null && player != session.player && !player.stealth) {
                    names.add(player.name);
                }
            }
            return String.join("/", "near", String.join("/", names)).replaceAll("/$", "");
        });
        server.commands.put("kick", (session, parts, text) -> moderate(server, session, parts, () -> {
            for (GameServer.Session other : server.sessions) {
                if (other.player != null && other.player.name.equals(parts[1])) {
                    other.close();
                }
            }
        }));
        server.commands.put("alert", (session, parts, text) -> moderate(server, session, parts, () ->
                server.push(parts[1], "sm/text/Модератор предупреждает: соблюдайте правила чата")));
        server.commands.put("silence", (session, parts, text) -> {
            int minutes = Integer.parseInt(parts[2]);
            return moderate(server, session, parts, () -> {
                server.player(parts[1]).silencedUntil = System.currentTimeMillis() + minutes * 60000L;
                server.push(parts[1], "sm/text/Модератор запретил вам писать в чат на " + minutes + " мин.");
            });
        });

        server.commands.put("getuserinfo", (session, parts, text) -> {
            Player player = server.player(parts[1]);
            if (player == null) {
                return "getuserinfo/not possible";
            }
            return "getuserinfo/" + player.name + "/" + player.experience + "/" + player.karma + "/" + player.wins
                    + "/" + player.team + "/" + list(player.ranks) + "/" + list(player.achievements)
                    + "/" + list(player.gifts) + "/" + (player.premium ? 1 : 0);
        });
        // progress towards the achievements, from the asker's own state
        server.commands.put("getachinfo", (session, parts, text) -> "getachinfo/" + String.join("|", targets(session.player)));
        server.commands.put("like", (session, parts, text) -> {
            Player player = server.player(parts[1]);
            if (player == null || player == session.player) {
                return "like/not possible";
            }
            player.karma++;
            return "like/ok";
        });

        server.commands.put("getGiftIDS", (session, parts, text) -> "getGiftIDS/" + GIFT_PRICE + "/" + GIFTS);
        server.commands.put("buygift", (session, parts, text) -> {
            Player receiver = server.player(parts[1]);
            int at = GIFTS.indexOf("|" + parts[2] + "#");
            if (receiver == null || at < 0 || session.player.money < GIFT_PRICE) {
                return "buygift/not possible";
            }
            String name = GIFTS.substring(at).split("[#|@]")[2];
            session.player.money -= GIFT_PRICE;
            receiver.gifts.add(parts[2] + "|" + new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + "|"
                    + session.player.name + "|" + name);
            receiver.newGifts++;
            server.push(receiver.name, "newGift");
            return "buygift/ok";
        });
        server.commands.put("removeGift", (session, parts, text) -> {
            for (String gift : session.player.gifts) {
                if (gift.startsWith(parts[1] + "|")) {
                    session.player.gifts.remove(gift);
                    return "removeGift/ok";
                }
            }
            return "removeGift/not possible";
        });
        // registered after LoginCommands, so it replaces LoginCommands' "checkNewGift/0"
        server.commands.put("checkNewGift", (session, parts, text) -> "checkNewGift/" + session.player.newGifts);
        server.commands.put("resetNewGift", (session, parts, text) -> {
            session.player.newGifts = 0;
            return "resetNewGift/ok";
        });
    }

    /** Gives an achievement "code|title|text" and shows its window to the player online. */
    public static void achieve(GameServer server, Player player, int code, String title, String text) {
        synchronized (server) {
            player.achievements.add(code + "|" + title + "|" + text);
            server.push(player.name, "achievement/" + code + "/" + title);
        }
    }

    /** The achievement targets "id#title#text#cur#total" of the player's own state. */
    static String[] targets(Player player) {
        int fish = 0;
        for (String slot : player.keepnet) {
            fish += slot == null ? 0 : 1;
        }
        return new String[] {"1#Рыболов#Наберите опыт#" + Math.min(player.experience, 1000) + "#1000",
                "2#Полный садок#Заполните садок#" + fish + "#50",
                "3#Копилка#Накопите денег#" + Math.min(player.money, 10000) + "#10000"};
    }

    /**
     * After savefish, until target 1 (experience) is achieved: pushes its progress
     * "achprogress/1/<title>/<cur>/<total>", and gives the achievement when the total is reached.
     */
    static void progress(GameServer server, Player player) {
        if (player.achievements.stream().anyMatch(done -> done.startsWith("1|"))) {
            return;
        }
        String[] target = targets(player)[0].split("#");
        server.push(player.name, "achprogress/1/" + target[1] + "/" + target[3] + "/" + target[4]);
        if (target[3].equals(target[4])) {
            achieve(server, player, 1, target[1], new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
        }
    }

    /** A moderator's action on a known player: "<cmd>/ok", else "<cmd>/not possible". */
    private static String moderate(GameServer server, GameServer.Session session, String[] parts, Runnable action) {
        if (!session.player.moderator || server.player(parts[1]) == null) {
            return parts[0] + "/not possible";
        }
        action.run();
        return parts[0] + "/ok";
    }

    private static GameServer.Session online(GameServer server, String name) {
        for (GameServer.Session session : server.sessions) {
            if (session.player != null && session.player.name.equals(name)) {
                return session;
            }
        }
        return null;
    }

    private static String list(List<String> items) {
        return items.isEmpty() ? "-" : String.join("#", items);
    }
}
