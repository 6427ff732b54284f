package app.crawler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text search from the cursor of a CrawlState: each finds its match at or
 * after the index, sets the state's next index to the match's end, or to -1
 * when there is none, and answers the value found ("" when none).
 */
public abstract class CrawlExtractorBase {

	/** Moves the cursor past the next match of the regex. */
	protected static void applyRegex(CrawlState state, String regex, int index) {
		find(state, Pattern.compile(regex, Pattern.DOTALL), index);
	}

	/** The first group of the next match, else the whole match. */
	protected static String extractByRegex(CrawlState state, String regex, int index) {
		Matcher matcher = find(state, Pattern.compile(regex, Pattern.DOTALL), index);
		if (matcher == null) {
			return "";
		}
		return matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
	}

	/** The text between the next begin marker and the end marker after it. */
	protected static String extractBetween(CrawlState state, int index, String begin, String end) {
		Matcher matcher = find(state, Pattern.compile("(?:" + begin + ")(.*?)(?:" + end + ")", Pattern.DOTALL), index);
		return matcher == null ? "" : matcher.group(1);
	}

	/** The text from the next begin marker to the end of the text. */
	protected static String extractFrom(CrawlState state, int index, String begin) {
		Matcher matcher = find(state, Pattern.compile("(?:" + begin + ")(.*)", Pattern.DOTALL), index);
		return matcher == null ? "" : matcher.group(1);
	}

	/** The text from the cursor to the next end marker. */
	protected static String extractUntil(CrawlState state, int index, String end) {
		Matcher matcher = find(state, Pattern.compile("(.*?)(?:" + end + ")", Pattern.DOTALL), index);
		return matcher == null ? "" : matcher.group(1);
	}

	private static Matcher find(CrawlState state, Pattern pattern, int index) {
		String text = state.getValue() == null ? "" : state.getValue();
		Matcher matcher = pattern.matcher(text);
		if (index <= text.length() && matcher.find(index)) {
			state.setNextIndex(matcher.end());
			return matcher;
		}
		state.setNextIndex(-1);
		return null;
	}
}
