package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game server (see GameServer): one player's state, in memory only.
 * <p>
 * Tackle is kept as the client's item strings: rods, reels, lines, hooks "name#quality#value#c#image"
 * and baits "name#count#b#image" (BagState.parseSaveData); null is an empty slot. No field may
 * hold '/', so an image's asset path is written with '\' (BitmapLoader.load turns it back). The
 * keepnet holds "name.grams".
 */
public final class Player {

    /** The starter set every known and every new player has mounted. */
    public static final String ROD = "Удочка Новичок#10#3#0#\\image\\shop\\rod_1.png";
    public static final String REEL = "Катушка Новичок#10#50#0#\\image\\shop\\reel_1.png";
    public static final String LINE = "Леска Новичок#10#3#0#\\image\\shop\\line_1.png";
    public static final String HOOK = "Крючок Новичок#10#6#0#\\image\\shop\\hook_1.png";
    public static final String BAIT = "Червь#30#0#\\image\\shop\\bait_1.png";

    public final String name;
    /** Kept in plain for the stand-in, so tests can log in with it. */
    public String password;
    /** Upper-case hex MD5 of the password, as the client's aauth sends it. */
    public String passwordHash;
    public String email = "";
    public boolean moderator;
    public int money = 1000;
    public int experience;
    /** Sport rank (разряд), sent as "rank|<int>". */
    public int rank;
    public final String[] rods = new String[10];
    public final String[] reels = new String[10];
    public final String[] lines = new String[10];
    public final String[] hooks = new String[10];
    public final String[] baits = new String[10];
    /** The mounted set: rod, reel, line, hook, bait (CollectSpin). */
    public final String[] mounted = new String[5];
    /** Садок: 50 slots of "name.grams". */
    public final String[] keepnet = new String[50];
    /** Food (Put), "name#value" as baza buys it. */
    public final String[] food = new String[10];
    /** Сумка: 10 item names. */
    public final String[] bag = new String[10];
    public boolean echolot;
    public boolean premium;
    public boolean stealth;
    public int realMoney = 0;
    /** Profile and chat (SocialCommands): a silenced player may not sayloc before silencedUntil (ms). */
    public int karma, wins, newGifts;
    public String team = "нет";
    public long silencedUntil;
    /** Titles (звания); achievements "code|title|text"; gifts "giftId|date|from|text". */
    public final List<String> ranks = new ArrayList<>();
    public final List<String> achievements = new ArrayList<>();
    public final List<String> gifts = new ArrayList<>();
    /** The location key the player is on (go), the fish on the hook "name.grams" (genfish) and the
     *  answers to pushed dialogs ("pa/key/1"). */
    public String location;
    public String hooked;
    public final List<String> answers = new ArrayList<>();

    public Player(String name, String password) {
        this.name = name;
        this.password = password;
        this.passwordHash = hash(password);
    }

    /** The hash the client's Hasher makes: upper-case hex MD5 of the UTF-8 bytes. */
    public static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Mounts the starter rod set. */
    public Player withStarterSet() {
        mounted[0] = ROD;
        mounted[1] = REEL;
        mounted[2] = LINE;
        mounted[3] = HOOK;
        mounted[4] = BAIT;
        return this;
    }

    /** The body of the jupdate reply, record by record as BagState.parseSaveData reads it. */
    public String saveRecord() {
        return "plname|" + name
                + "/money|" + money
                + "/echolot|" + echolot
                + "/experiance|" + experience
                + "/rank|" + rank
                + "/pStatus|" + premium
                + "/pUdocki" + values(rods)
                + "/pKatushki" + values(reels)
                + "/pLeski" + values(lines)
                + "/pKruchki" + values(hooks)
                + "/pNagivki" + values(baits)
                + "/CollectSpin" + values(mounted)
                + "/pSadok" + values(keepnet)
                + "/Put" + values(food)
                + "/pSumka" + values(bag);
    }

    private static String values(String[] slots) {
        StringBuilder record = new StringBuilder();
        for (String slot : slots) {
            record.append('|').append(slot == null ? "null" : slot);
        }
        return record.toString();
    }
}
