package app.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's profile from the getuserinfo reply:
 * getuserinfo/login/exp/karma/wins/team/ranks/achievements/gifts/premium, where ranks are joined by
 * '#', achievements are code|title|text joined by '#', gifts are id|date|from|text joined by '#',
 * an empty list is "-" and premium is 1 or 0.
 */
public final class UserInfo {
	public String login, team;
	public int exp, karma, wins;
	public boolean premium;
	public final List<String> ranks = new ArrayList<String>();
	public final List<Achievement> achievements = new ArrayList<Achievement>();
	/** NotificationContent records: title = gift id, url = date, message = giver, buttonLabel = text. */
	public final List<NotificationContent> gifts = new ArrayList<NotificationContent>();

	public UserInfo(String reply) {
		String[] parts = reply.split("/", -1);
		login = parts[1];
		exp = Integer.parseInt(parts[2]);
		karma = Integer.parseInt(parts[3]);
		wins = Integer.parseInt(parts[4]);
		team = parts[5];
		for (String rank : list(parts[6])) ranks.add(rank);
		for (String row : list(parts[7])) {
			String[] f = row.split("\\|", -1);
			Achievement achievement = new Achievement();
			achievement.code = f[0]; achievement.title = f[1]; achievement.text = f[2];
			achievements.add(achievement);
		}
		for (String row : list(parts[8])) {
			String[] f = row.split("\\|", -1);
			NotificationContent gift = new NotificationContent();
			gift.title = f[0]; gift.url = f[1]; gift.message = f[2]; gift.buttonLabel = f[3];
			gifts.add(gift);
		}
		premium = parts.length > 9 && parts[9].equals("1");
	}

	private static String[] list(String field) {
		return field.isEmpty() || field.equals("-") ? new String[0] : field.split("#");
	}
}
