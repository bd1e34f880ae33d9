package stubs.server;

import app.util.Checks;

import com.game.mrr.util.connections.SocketClient;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the game server: a plain program on loopback that speaks the client's wire
 * protocol and keeps every player in memory. Not the real server.
 * <p>
 * Wire: each frame is a 4-byte little-endian byte length and the UTF-8 of
 * Checks.encode(SocketClient.encodingKey, text), both ways. A client message "cmd/a/b" is answered
 * by commands.get("cmd"); an unknown command answers "cmd/not possible". The port is the client's
 * own setting (src/main/res/values/settings.xml: server_port), and the account request's HTTP
 * port is the one in its account_base.
 * <p>
 * Areas add commands in their own file, XxxCommands.register(GameServer), called once from the
 * constructor below; player fields go into Player (and into Player.saveRecord when the client
 * reads them from jupdate).
 * <p>
 * Run it with main (blocks), or in a test: GameServer.start() ... GameServer.stop(); the state is
 * GameServer.instance.player("Рыбак") (lock the server while reading it from another thread).
 */
public final class GameServer {

    public static GameServer instance;

    public final int port;
    public final int httpPort;
    public final Map<String, Command> commands = new ConcurrentHashMap<>();
    public final Map<String, Player> players = new ConcurrentHashMap<>();
    public final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** The HTTP side (account request, forum page); areas may add contexts. */
    public final HttpServer http;
    private final ServerSocket serverSocket;

    public GameServer(int port, int httpPort) throws IOException {
        this.port = port;
        this.httpPort = httpPort;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);

        LoginCommands.register(this);
        ShopCommands.register(this);
        BagCommands.register(this);
        RealShopCommands.register(this);
        BaseCommands.register(this);
        NewsCommands.register(this);
        SocialCommands.register(this);
        GameCommands.register(this);
        // one register call per area file goes here
    }

    /** Starts the server on the client's settings, or returns the one running. */
    public static synchronized GameServer start() throws IOException {
        if (instance == null) {
            GameServer server = new GameServer(Integer.parseInt(setting("server_port")),
                    URI.create(setting("account_base")).getPort());
            server.http.start();
            Thread accept = new Thread(server::accept, "GameServer");
            accept.setDaemon(true);
            accept.start();
            instance = server;
        }
        return instance;
    }

    /** Stops the running server and forgets its players; the next start begins afresh. */
    public static synchronized void stop() {
        GameServer server = instance;
        instance = null;
        if (server == null) {
            return;
        }
        try {
            server.serverSocket.close();
        } catch (IOException e) {
        }
        for (Session session : server.sessions) {
            session.close();
        }
        server.http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        GameServer server = start();
        System.out.println("Stand-in game server on 127.0.0.1:" + server.port + ", HTTP on 127.0.0.1:"
                + server.httpPort + ". Players: " + server.players.keySet());
        Thread.currentThread().join();
    }

    /**
     * A value of the client's settings file (src/main/res/values/settings.xml, or the file named
     * by the system property mrr.settings).
     */
    public static String setting(String name) {
        try {
            File file = new File(System.getProperty("mrr.settings", "src/main/res/values/settings.xml"));
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i) instanceof Element && name.equals(((Element) nodes.item(i)).getAttribute("name"))) {
                    return nodes.item(i).getTextContent().trim();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("settings: " + name, e);
        }
        throw new IllegalStateException("settings: no " + name);
    }

    public Player player(String name) {
        return players.get(name);
    }

    public void add(Player player) {
        players.put(player.name, player);
    }

    /** Sends a server-initiated message to every connection logged in as that player. */
    public void push(String player, String text) {
        for (Session session : sessions) {
            if (session.player != null && session.player.name.equals(player)) {
                session.send(text);
            }
        }
    }

    /** Answers one client message. */
    synchronized String handle(Session session, String text) {
        String[] parts = text.split("/");
        Command command = commands.get(parts[0]);
        try {
            if (command == null) {
                System.err.println("GameServer: unknown command " + text);
            } else if (session.player != null || parts[0].equals("aauth") || parts[0].equals("l")) {
                return command.run(session, parts, text);
            }
        } catch (Exception e) {
            System.err.println("GameServer: " + text + ": " + e);
        }
        return parts[0] + "/not possible";
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Session session = new Session(serverSocket.accept());
                sessions.add(session);
                Thread reader = new Thread(() -> serve(session), "GameServer client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed by stop
            }
        }
    }

    private void serve(Session session) {
        try {
            DataInputStream input = new DataInputStream(session.socket.getInputStream());
            byte[] header = new byte[4];
            while (true) {
                input.readFully(header);
                byte[] payload = new byte[(header[0] & 0xff) | (header[1] & 0xff) << 8
                        | (header[2] & 0xff) << 16 | (header[3] & 0xff) << 24];
                input.readFully(payload);
                String reply = handle(session, Checks.decode(SocketClient.encodingKey,
                        new String(payload, StandardCharsets.UTF_8)));
                if (reply != null) {
                    session.send(reply);
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            sessions.remove(session);
            session.close();
        }
    }

    /** One client connection and the player logged in on it (null before aauth). */
    public static final class Session {
        public final Socket socket;
        public Player player;

        Session(Socket socket) {
            this.socket = socket;
        }

        /** Writes one frame, as the client's MessageSender does. */
        public synchronized void send(String text) {
            try {
                byte[] payload = Checks.encode(SocketClient.encodingKey, text).getBytes(StandardCharsets.UTF_8);
                byte[] header = new byte[4];
                for (int i = 0; i < 4; i++) {
                    header[i] = (byte) (payload.length >> i * 8 & 0xff);
                }
                OutputStream output = socket.getOutputStream();
                output.write(header);
                output.write(payload);
                output.flush();
            } catch (IOException e) {
                close();
            }
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
