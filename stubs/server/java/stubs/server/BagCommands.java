package stubs.server;

/**
 * Stand-in for the game server (see GameServer): the backpack's commands.
 * <p>
 * setspin, setkat, setles, setkru, setbait/<i>: mounts item i of the non-null list of rods, reels,
 * lines, hooks or baits, and what was mounted takes its place in the list; /255 takes the mounted
 * one off into the first free place. dropitem/<kind 0-4>/<i>: throws item i of that list away.
 * Answers "<cmd>/ok" or "<cmd>/not possible". fishfree/<name.grams>: lets that keepnet fish go,
 * "fishfree/ok". use/<name>: the echo sounder ("Эхолот") leaves the bag and turns echolot on,
 * "use/ok"; nothing else can be used, "use/not possible". removeitem/<name>: throws that bag item
 * away, "removeitem/ok".
 */
public final class BagCommands {

    static final String[] MOUNT = {"setspin", "setkat", "setles", "setkru", "setbait"};

    private BagCommands() {
    }

    public static void register(GameServer server) {
        for (int i = 0; i < MOUNT.length; i++) {
            final int kind = i;
            server.commands.put(MOUNT[kind], (session, parts, text) ->
                    parts[0] + (mount(session.player, kind, Integer.parseInt(parts[1])) ? "/ok" : "/not possible"));
        }
        server.commands.put("dropitem", (session, parts, text) -> {
            String[] list = list(session.player, Integer.parseInt(parts[1]));
            int at = place(list, Integer.parseInt(parts[2]));
            if (at < 0) {
                return "dropitem/not possible";
            }
            list[at] = null;
            return "dropitem/ok";
        });
        server.commands.put("fishfree", (session, parts, text) ->
                "fishfree/" + (take(session.player.keepnet, parts[1]) ? "ok" : "not possible"));
        server.commands.put("use", (session, parts, text) -> {
            if (!parts[1].equals("Эхолот") || !take(session.player.bag, parts[1])) {
                return "use/not possible";
            }
            session.player.echolot = true;
            return "use/ok";
        });
        server.commands.put("removeitem", (session, parts, text) ->
                "removeitem/" + (take(session.player.bag, parts[1]) ? "ok" : "not possible"));
    }

    static String[] list(Player player, int kind) {
        return new String[][] {player.rods, player.reels, player.lines, player.hooks, player.baits}[kind];
    }

    /** Swaps the mounted item of that kind with item i of its list, or takes it off (255). */
    static boolean mount(Player player, int kind, int i) {
        String[] list = list(player, kind);
        int at = i == 255 ? place(list, -1) : place(list, i);
        if (at < 0 || i == 255 && player.mounted[kind] == null) {
            return false;
        }
        String item = list[at];
        list[at] = player.mounted[kind];
        player.mounted[kind] = item;
        return true;
    }

    /** The slot of the i-th non-null entry (the client's list row), or with i = -1 the first free slot. */
    static int place(String[] list, int i) {
        for (int slot = 0, row = 0; slot < list.length; slot++) {
            if (i < 0 ? list[slot] == null : list[slot] != null && row++ == i) {
                return slot;
            }
        }
        return -1;
    }

    /** Removes the first entry equal to that text. */
    static boolean take(String[] list, String text) {
        for (int slot = 0; slot < list.length; slot++) {
            if (text.equals(list[slot])) {
                list[slot] = null;
                return true;
            }
        }
        return false;
    }
}
