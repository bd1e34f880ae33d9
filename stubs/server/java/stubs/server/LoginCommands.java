package stubs.server;

import com.game.mrr.TimeService;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

/**
 * Stand-in for the game server (see GameServer): login, clock, profile and keep-alive commands,
 * the account request over HTTP, and the known players.
 * <p>
 * aauth/<name>/<MD5 HEX>/<protocol>/<version>: "aauth/0" (player), "aauth/-1" (moderator),
 * "aauth/1/<message>" (wrong password), "aauth/2/<message>" (no such player), "aauth/not possible"
 * (another protocol than 1.0.2.5). gettime: "gettime/<hour>/<minute>/<weekday 1-7>" of a game
 * clock that runs one game minute per TimeService.TICK (10 s). checkNewGift: "checkNewGift/0".
 * jupdate: "jupdate/" + Player.saveRecord(). checkpremium: "checkpremium/ok" or "checkpremium/no".
 * l: "l". getrealmoney: "getrealmoney/<n>". stelthon, stelthoff (moderators only): "<cmd>/ok" or
 * "<cmd>/not possible".
 * <p>
 * HTTP, account_base's path (/account): the request carries the login (Base64 of the name, sent
 * as is) and then the URL-encoded e-mail; the answer is "True|<message>" with the new player's
 * password, or "False|<message>". /forum answers a placeholder page.
 */
public final class LoginCommands {

    public static final String PROTOCOL = "1.0.2.5";

    private static final Random random = new Random();

    private LoginCommands() {
    }

    public static void register(GameServer server) {
        Player player = new Player("Рыбак", "12345").withStarterSet();
        server.add(player);
        Player moderator = new Player("Смотритель", "54321").withStarterSet();
        moderator.moderator = true;
        moderator.premium = true;
        server.add(moderator);

        server.commands.put("aauth", (session, parts, text) -> {
            if (parts.length < 5 || !parts[3].equals(PROTOCOL)) {
                return "aauth/not possible";
            }
            Player known = server.player(parts[1]);
            if (known == null) {
                return "aauth/2/Игрок " + parts[1] + " не зарегистрирован";
            }
            if (!known.passwordHash.equals(parts[2])) {
                return "aauth/1/Неверный пароль";
            }
            session.player = known;
            return known.moderator ? "aauth/-1" : "aauth/0";
        });
        server.commands.put("gettime", (session, parts, text) -> "gettime/" + clock());
        server.commands.put("checkNewGift", (session, parts, text) -> "checkNewGift/0");
        server.commands.put("jupdate", (session, parts, text) -> "jupdate/" + session.player.saveRecord());
        server.commands.put("checkpremium", (session, parts, text) ->
                session.player.premium ? "checkpremium/ok" : "checkpremium/no");
        server.commands.put("l", (session, parts, text) -> "l");
        // the real-money balance: billing is not here, so it stays as it is (0) unless a test sets it
        server.commands.put("getrealmoney", (session, parts, text) -> "getrealmoney/" + session.player.realMoney);
        // a moderator's stealth mode
        server.commands.put("stelthon", (session, parts, text) -> stealth(session.player, true));
        server.commands.put("stelthoff", (session, parts, text) -> stealth(session.player, false));

        server.http.createContext(URI.create(GameServer.setting("account_base")).getPath(),
                exchange -> answer(exchange, createAccount(server, exchange.getRequestURI().toString())));
        server.http.createContext("/forum", exchange -> answer(exchange, "Форум МРР (заглушка)"));
    }

    private static String stealth(Player player, boolean on) {
        if (!player.moderator) {
            return (on ? "stelthon" : "stelthoff") + "/not possible";
        }
        player.stealth = on;
        return (on ? "stelthon" : "stelthoff") + "/ok";
    }

    /** "<hour>/<minute>/<weekday 1-7>" of the game clock: one game minute per tick of real time. */
    public static String clock() {
        long minutes = System.currentTimeMillis() / TimeService.TICK;
        return (minutes / 60 % 24) + "/" + (minutes % 60) + "/" + (minutes / 1440 % 7 + 1);
    }

    /**
     * Answers the account request. Its parameters are found by value: the e-mail is the one that
     * holds '@', the login the one just before it (the client formats base, login, e-mail in that
     * order).
     */
    static String createAccount(GameServer server, String uri) {
        String login = null;
        String email = null;
        String previous = null;
        for (String item : uri.split("[?&]")) {
            int eq = item.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = item.substring(eq + 1);
            String decoded;
            try {
                decoded = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                decoded = value;
            }
            if (decoded.contains("@")) {
                email = decoded;
                login = previous;
                break;
            }
            previous = value;
        }
        if (email == null || login == null) {
            return "False|Неверный адрес почты";
        }
        String name;
        try {
            name = new String(Base64.getMimeDecoder().decode(login), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return "False|Неверное имя";
        }
        if (name.length() < 2) {
            return "False|Имя должно быть не короче 2 символов";
        }
        if (name.matches(".*[/#|\\\\].*")) {
            return "False|Недопустимые знаки в имени";
        }
        synchronized (server) {
            if (server.player(name) != null) {
                return "False|Игрок " + name + " уже существует";
            }
            Player player = new Player(name, String.valueOf(10000 + random.nextInt(90000))).withStarterSet();
            player.email = email;
            server.add(player);
            return "True|Игрок " + name + " создан. Ваш пароль: " + player.password;
        }
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }
}
