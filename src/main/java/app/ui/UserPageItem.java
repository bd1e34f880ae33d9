/*
 * Row data for the user page list: type, icon, texts and extra args.
 */
package app.ui;

public final class UserPageItem {
	public int type, iconRes;
	public String title, text;
	public Object[] args;
}
