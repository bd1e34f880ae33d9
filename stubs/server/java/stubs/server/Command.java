package stubs.server;

/**
 * Stand-in for the game server (see GameServer): one client command. An area adds its commands
 * in its own XxxCommands.register(server) with server.commands.put("name", (session, parts,
 * text) -> reply).
 */
public interface Command {
    /**
     * Answers one client message. parts is text.split("/") and parts[0] the command. Runs with
     * the server locked; session.player is set for every command but aauth and l. Returns the
     * reply text, or null for none. An exception answers "<command>/not possible".
     */
    String run(GameServer.Session session, String[] parts, String text) throws Exception;
}
