package com.nd.old.util.icu46;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chinese characters to pinyin through the platform's ICU transliterator ("Han-Latin/Names",
 * tone marks removed by "Latin-ASCII"). Characters that are not Han pass through unchanged.
 */
public class HanziToPinyin {

	/**
	 * Latin-ASCII strips the tone marks that Han-Latin leaves, so the pinyin is plain ASCII
	 * letters.
	 */
	private static final String TRANSLITERATOR_ID = "Han-Latin/Names; Latin-ASCII";
	private static Transliterator sTransliterator;

	/** One piece of the input: a Han character with its pinyin, or a run of other text (pinyin null). */
	private static class Token {
		final String source;
		final String pinyin;

		Token(String source, String pinyin) {
			this.source = source;
			this.pinyin = pinyin;
		}
	}

	/**
	 * The instance is created on first use and shared. synchronized makes the creation happen once
	 * and keeps calls on the shared instance from overlapping.
	 */
	private static synchronized String transliterate(String text) {
		if (sTransliterator == null) {
			sTransliterator = Transliterator.getInstance(TRANSLITERATOR_ID);
		}
		return sTransliterator.transliterate(text);
	}

	private static boolean isHan(int codePoint) {
		// This tests the script, not the block, so Han in every CJK block counts. Punctuation such
		// as "。" is in script COMMON and passes through.
		return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
	}

	/** Splits the input into Han characters (with lower-case pinyin) and runs of other text. */
	private static List<Token> tokens(String input) {
		List<Token> list = new ArrayList<Token>();
		if (input == null) {
			return list;
		}
		int i = 0;
		int len = input.length();
		while (i < len) {
			int start = i;
			// Each pass takes the longest stretch that is all Han or all other code points, so the
			// runs alternate.
			boolean han = isHan(input.codePointAt(i));
			while (i < len && isHan(input.codePointAt(i)) == han) {
				// Stepping by code point never splits a surrogate pair.
				i += Character.charCount(input.codePointAt(i));
			}
			String run = input.substring(start, i);
			if (!han) {
				list.add(new Token(run, null));
				continue;
			}
			// A whole run is converted at once so words read right (e.g. surnames); ICU
			// separates its syllables by spaces, one per character.
			String[] syllables = transliterate(run).trim().split("\\s+");
			// Counted in code points, since ICU gives one syllable per character, not per char.
			int count = run.codePointCount(0, run.length());
			int k = 0;
			// j moves through chars, while k counts characters and indexes syllables.
			for (int j = 0; j < run.length(); k++) {
				String ch = run.substring(j, j + Character.charCount(run.codePointAt(j)));
				j += ch.length();
				// When ICU's pieces don't match the characters one to one, each character is
				// converted alone instead.
				String py = syllables.length == count ? syllables[k] : transliterate(ch).trim();
				// Locale.US keeps the lower-casing from following a locale's special rules, such
				// as the Turkish dotless i.
				list.add(new Token(ch, py.toLowerCase(Locale.US)));
			}
		}
		return list;
	}

	private static String upMin(String pinyin) {
		// A Han character with no reading stays empty.
		if (pinyin.length() == 0) {
			return pinyin;
		}
		return Character.toUpperCase(pinyin.charAt(0)) + pinyin.substring(1);
	}

	/** Full pinyin in lower case without separators: "中国" gives "zhongguo". */
	public static String getPinYin(String input) {
		StringBuilder sb = new StringBuilder();
		for (Token t : tokens(input)) {
			// Non-Han text is kept as it is, with its spaces and case.
			sb.append(t.pinyin != null ? t.pinyin : t.source);
		}
		return sb.toString();
	}

	/** Pinyin with each syllable capitalised: "中国" gives "ZhongGuo". */
	public static String getPinYinUpMin(String input) {
		StringBuilder sb = new StringBuilder();
		for (Token t : tokens(input)) {
			sb.append(t.pinyin != null ? upMin(t.pinyin) : t.source);
		}
		return sb.toString();
	}

	/** The capitalised pinyin of one character: '中' gives "Zhong". */
	public static String getPinYinUpMin(char input) {
		return getPinYinUpMin(String.valueOf(input));
	}

	/** The first letter of each syllable in lower case: "中国" gives "zg". */
	public static String getPinYinFirstChar(String input) {
		StringBuilder sb = new StringBuilder();
		for (Token t : tokens(input)) {
			if (t.pinyin == null) {
				sb.append(t.source);
			} else if (t.pinyin.length() > 0) {
				sb.append(t.pinyin.charAt(0));
			}
		}
		return sb.toString();
	}

	/**
	 * The contacts provider's sort key form: each Han character as its upper-case pinyin followed
	 * by the character, words separated by spaces: "张三" gives "ZHANG 张 SAN 三".
	 */
	public static String getSortKey(String input) {
		StringBuilder sb = new StringBuilder();
		for (Token t : tokens(input)) {
			// A space goes before every token except the first: "Tom张" gives "Tom ZHANG 张".
			if (sb.length() > 0) {
				sb.append(' ');
			}
			if (t.pinyin != null) {
				sb.append(t.pinyin.toUpperCase(Locale.US)).append(' ').append(t.source);
			} else {
				// A non-Han run is trimmed, but it still takes its separator even when trimming
				// leaves nothing.
				sb.append(t.source.trim());
			}
		}
		return sb.toString();
	}

	/** Lower-case pinyin with the syllables separated by spaces: "中国" gives "zhong guo". */
	public static String getAllPinYin(String input) {
		StringBuilder sb = new StringBuilder();
		for (Token t : tokens(input)) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// "中国abc" gives "zhong guo abc".
			sb.append(t.pinyin != null ? t.pinyin : t.source.trim());
		}
		return sb.toString();
	}
}
