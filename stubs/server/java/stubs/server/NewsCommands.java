package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the game server (see GameServer): the newspaper's commands, from the server's own
 * record table, tournaments and fish prices, and the player's rank.
 * <p>
 * getnextlevel: "getnextlevel/<points still needed for the next rank>", or "getnextlevel/not
 * possible" at the top rank. getrec: "getrec/<fish#grams#bait#fisher#location>/…" (nothing after
 * "getrec/" when the table is empty). gettourheaders: "gettourheaders/<id#name#count#start>/…" or
 * "gettourheaders/notour". gettourinfo/<id>: "gettourinfo/<arbiter#start#end#message>" or
 * "gettourinfo/noinfo". tourplayers/<id>: "tourplayers/ok/<name>/…" (just "tourplayers/ok" when
 * nobody has signed up). register/<id>: "register/ok", or "register/not possible" for an unknown
 * tournament or a player already signed up. getprice: "getprice/<fish/weightG/gramsPerPrice/
 * price/gramsPerExpPoint>#…".
 */
public final class NewsCommands {

    /** The experience each rank starts at: rank r is reached with LEVELS[r] points. */
    public static final int[] LEVELS = {0, 500, 1500, 3000, 6000, 10000};
    /**
     * Fish prices "fish/weightG/gramsPerPrice/price/gramsPerExpPoint": a fish from weightG grams
     * up counts (зачетный), price roubles are paid per gramsPerPrice grams, and one experience
     * point per gramsPerExpPoint grams.
     */
    public static final String[] PRICES = {
            "окунь/300/100/4/50", "плотва/200/100/3/40", "карась/300/100/3/50",
            "лещ/1000/100/6/100", "щука/2000/100/8/150"};

    /** The state of the last server made (each GameServer registers afresh). */
    public static NewsCommands current;

    /** All-time records "fish#grams#bait#fisher#location", the best of each fish. */
    public final List<String> records = new ArrayList<>();
    public final List<Tour> tours = new ArrayList<>();

    /** One tournament and the names of the players signed up. */
    public static final class Tour {
        public final int id;
        public final String name;
        public final String arbiter;
        public final String start;
        public final String end;
        public final String message;
        public final Set<String> players = new LinkedHashSet<>();

        public Tour(int id, String name, String arbiter, String start, String end, String message) {
            this.id = id;
            this.name = name;
            this.arbiter = arbiter;
            this.start = start;
            this.end = end;
            this.message = message;
        }
    }

    private NewsCommands() {
        records.add("щука#4200#Блесна#Смотритель#Озеро");
        records.add("лещ#1850#Червь#Смотритель#Пруд");
        tours.add(new Tour(1, "Кубок Озера", "Смотритель", "суббота 08:00", "суббота 14:00",
                "Ловля на Озере, в зачет идет общий вес улова."));
        tours.add(new Tour(2, "Щучий день", "Смотритель", "воскресенье 06:00", "воскресенье 12:00",
                "Только щука, побеждает самая крупная."));
    }

    public static void register(GameServer server) {
        NewsCommands news = new NewsCommands();
        current = news;
        server.commands.put("getnextlevel", (session, parts, text) -> {
            Player player = session.player;
            if (player.rank + 1 >= LEVELS.length) {
                return "getnextlevel/not possible";
            }
            return "getnextlevel/" + Math.max(0, LEVELS[player.rank + 1] - player.experience);
        });
        server.commands.put("getrec", (session, parts, text) -> "getrec/" + String.join("/", news.records));
        server.commands.put("gettourheaders", (session, parts, text) -> {
            StringBuilder reply = new StringBuilder("gettourheaders");
            for (Tour tour : news.tours) {
                reply.append('/').append(tour.id).append('#').append(tour.name).append('#')
                        .append(tour.players.size()).append('#').append(tour.start);
            }
            return news.tours.isEmpty() ? "gettourheaders/notour" : reply.toString();
        });
        server.commands.put("gettourinfo", (session, parts, text) -> {
            Tour tour = news.tour(parts);
            return tour == null ? "gettourinfo/noinfo"
                    : "gettourinfo/" + tour.arbiter + "#" + tour.start + "#" + tour.end + "#" + tour.message;
        });
        server.commands.put("tourplayers", (session, parts, text) -> {
            Tour tour = news.tour(parts);
            if (tour == null) {
                return "tourplayers/not possible";
            }
            StringBuilder reply = new StringBuilder("tourplayers/ok");
            for (String name : tour.players) {
                reply.append('/').append(name);
            }
            return reply.toString();
        });
        server.commands.put("register", (session, parts, text) -> {
            Tour tour = news.tour(parts);
            return tour != null && tour.players.add(session.player.name) ? "register/ok" : "register/not possible";
        });
        server.commands.put("getprice", (session, parts, text) -> "getprice/" + String.join("#", PRICES));
    }

    /**
     * A kept fish "fish#grams#bait#fisher#location": it becomes the fish's record when it is the
     * first of its kind or heavier than the record (GameCommands' savefish calls it).
     */
    public void offer(String fish, int grams, String bait, String fisher, String location) {
        for (int i = 0; i < records.size(); i++) {
            String[] record = records.get(i).split("#");
            if (record[0].equals(fish)) {
                if (grams > Integer.parseInt(record[1])) {
                    records.set(i, fish + "#" + grams + "#" + bait + "#" + fisher + "#" + location);
                }
                return;
            }
        }
        records.add(fish + "#" + grams + "#" + bait + "#" + fisher + "#" + location);
    }

    /** The tournament whose id is parts[1], or null. */
    Tour tour(String[] parts) {
        for (Tour tour : tours) {
            if (parts.length > 1 && parts[1].equals(String.valueOf(tour.id))) {
                return tour;
            }
        }
        return null;
    }
}
