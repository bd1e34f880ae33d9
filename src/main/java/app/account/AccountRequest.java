package app.account;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Formatter;

import com.game.mrr.GameApplication;
import com.game.mrr.R;

public abstract class AccountRequest {
	private static final String FORMAT_ARGUMENT, REQUEST_FORMAT;
	public static final Formatter formatter = new Formatter();
	static {
		FORMAT_ARGUMENT = new String(Base64.decode("aHR0cDovL2dhbWUucnVzLWZpc2hzb2Z0LnJ1L2FjY291bnQvcXVlcnkucGhwPw", Base64.DEFAULT));
		REQUEST_FORMAT = new String(Base64.decode("JXNjb21tYW5kPWNyZWF0ZWFjY291bnQmbG9naW49JXMmZW1haWw9JXM=", Base64.DEFAULT));
	}

	/** The account_base setting when it is set, else the built-in base. */
	private static String base() {
		final String setting = GameApplication.appContext.getString(R.string.account_base);
		return setting.isEmpty() ? AccountRequest.FORMAT_ARGUMENT : setting;
	}

	public static AccountResponse query(final String login, final String email) {
		String response = "False|Нет доступа к интернет сети";

		try {
			final String request = String.format(AccountRequest.REQUEST_FORMAT, AccountRequest.base(), login, URLEncoder.encode(email, "UTF-8"));
			final URL url = new URL(request);
			final HttpURLConnection connection = (HttpURLConnection)url.openConnection();

			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", "Mozilla/5.0");
			connection.setRequestProperty("Accept-Language", "ru-RU,en;q=0.5");
			connection.setRequestProperty("Content-Type", "application/json");

			final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			final StringBuffer stringBuffer = new StringBuffer();
			String line;

			while((line = reader.readLine()) != null) {
				stringBuffer.append(line);
			}

			reader.close();
			response = stringBuffer.length() != 0 ? stringBuffer.toString() : ("False|Ошибка - "+ connection.getResponseCode());
		} catch (final UnknownHostException ignored) {
		} catch (final IllegalArgumentException e) {
			response = "False|Неверные параметры.";
		} catch (final IOException e) {
			response = String.format("False|%s", e.getMessage());
		}

		formatter.flush();
		return new AccountResponse(response.split("\\|"));
	}
}
