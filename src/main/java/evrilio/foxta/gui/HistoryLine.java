package evrilio.foxta.gui;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One line of the history of the session: a message and the time it was written.
 */
public class HistoryLine {

	private final String text;

	private final Date date;

	public HistoryLine(String message) {
		this.text = message;
		// The time the line was created, not the time it is shown.
		this.date = new Date();
	}

	/** The bare message. */
	public String getText() {
		return text;
	}

	/** The line as the status bar shows it, with its time. */
	@Override
	public String toString() {
		// HH is the 24-hour clock, for example "14:05:09 " followed by the message.
		return new SimpleDateFormat("HH:mm:ss").format(date) + " " + text;
	}
}
