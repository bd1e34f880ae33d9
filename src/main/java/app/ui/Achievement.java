package app.ui;

/**
 * One achievement of a player's profile: code picks the icon ach_<code>, text tells when it was
 * received.
 */
public final class Achievement {
	public String code, title, text;
}
