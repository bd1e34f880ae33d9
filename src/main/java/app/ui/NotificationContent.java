/*
 * Plain holder for a notification's title, url, message and button label.
 */
package app.ui;

public final class NotificationContent {
	public String title; public String url; public String message; public String buttonLabel; 
}
