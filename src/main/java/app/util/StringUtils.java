package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public abstract class StringUtils {
	static {
		Pattern.compile("\\$\\{(.*?)\\}");
	}

	public static String emptyToNull(final String input) {
        return TextUtils.isEmpty(input) ? null : input;
	}

	public static boolean isBlank(final String input) {
        return input == null || input.trim().isEmpty();
	}
}
