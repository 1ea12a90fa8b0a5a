package jp.sf.pal.jstock.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class MessageUtil {

	/**
	 * The text for messageId in jp/sf/pal/jstock/messages.properties, with {0}, {1}, ... replaced
	 * by args.
	 */
	public static String getErrorMessage(String messageId, Object[] args) {
		// An unknown id throws MissingResourceException; in a pattern, a literal single quote must
		// be doubled.
		String pattern = ResourceBundle.getBundle("jp.sf.pal.jstock.messages").getString(messageId);
		return MessageFormat.format(pattern, args);
	}
}
