/*
 * Colors the part of a display string that matches a search query with a foreground-color span and
 * puts the result into a TextView. A match can come from three sources. The first is a plain
 * substring search, with a word-prefix fallback through FormatUtils. The second maps the query
 * onto a space-separated lookup key of pinyin syllables and Chinese characters through
 * getMatchStr. The third takes the position ready-made from a Contact's index and matchLength
 * during dial search. Every path ends in setSpannableString, which shares one lazily created span
 * held in mPrefixColorSpan.
 */
package com.android.contacts.format;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.nd.old.mms.data.Contact;
import com.nd.old.mms.phone.util.ConverChineseCharToEn;

/**
 * Prefix highlighter/formatter.
 */
public class PrefixHighlighter {
    private int mPrefixHighlightColor;
    private int mPrefixChinessColor;

    /**
     * Created on first use and reused across calls; setTextDialSearch resets it to null between
     * pieces it highlights separately.
     */
    private ForegroundColorSpan mPrefixColorSpan;
    private ForegroundColorSpan mPrefixChinessColorSpan;

    public PrefixHighlighter(int prefixHighlightColor) {
        mPrefixHighlightColor = prefixHighlightColor;
    }

    public PrefixHighlighter(int prefixHighlightColor, int prefixChinessColor) {
        mPrefixHighlightColor = prefixHighlightColor;
        mPrefixChinessColor = prefixChinessColor;
    }

    /**
     * Sets the text into the view, with prefixes highlighted.
     *
     * @param view Target text view.
     * @param text The text to set.
     * @param query The query containing prefixes.
     */
    public void setText(TextView view, String text, String query) {
        view.setText(apply(text, query));
    }
    
    public void setTextNotTraversal(TextView view, String name, String query) {
    	// Case-sensitive literal search only, with no word-prefix fallback as in apply.
    	int pos = name.indexOf(query);
    	if (pos != -1) {
    		view.setText(setSpannableString(name, pos, query.length()));
    	} else {
    		view.setText(name);
    	}
    }

    /**
     * Adds highlight prefixes to the given text based on the given query, and
     * returns the formatted text.
     *
     * @param text The text to add highlight prefixes.
     * @param query The query containing prefixes.
     */
    public CharSequence apply(CharSequence text, String query) {
    	String senderStr = text.toString();
    	int pos = senderStr.indexOf(query);
        int numbericQueryLength = query.length();
        
        // The word-prefix fallback ignores case. For "Mary Ann" and query "an", indexOf misses,
        // indexOfWordPrefix with "AN" returns 5, and query.length() characters, "An", are colored.
        if (pos == -1) {
	        char[] prefix = query.toUpperCase().toCharArray();
	        pos = FormatUtils.indexOfWordPrefix(text, prefix);
        }
    	if (pos != -1) {
    		return setSpannableString(senderStr, pos, numbericQueryLength);
    	} else {
    		return text;
    	}
    }

    /**
     * Sets the text into the view, with prefixes highlighted.
     *
     * @param view Target text view.
     * @param text The text to set.
     * @param nameLookupKey The nameLookupKey using chinese to pinyin.
     * @param query The query containing prefixes.
     */
    public void setText(TextView view, String text, String nameLookupKey, String query) {
        view.setText(findMatchStr(text, nameLookupKey, query));
    }

    /**
     * Adds highlight prefixes to the given text based on the given query, and
     * returns the formatted text.
     *
     * @param text The text to add highlight prefixes.
     * @param nameLookupKey The nameLookupKey using chinese to pinyin.
     * @param query The query containing prefixes.
     */
    public CharSequence findMatchStr(CharSequence text, String nameLookupKey, String query) {
        // Both sides are upper-cased so the direct search ignores case; a hit colors
        // query.length() characters.
        String senderStr = text.toString().toUpperCase();
        String queryStr = query.toUpperCase();
        int pos = senderStr.indexOf(queryStr);
        String numbericQuery = query;
        
        // Falls back to the lookup key: getMatchStr turns the query into the display characters it
        // stands for. For example, "zs" with key "ZHANG 张 SAN 三" yields "张三", which is then found
        // in the name and colored over its own length.
        if (pos == -1 && !TextUtils.isEmpty(nameLookupKey)) {
            numbericQuery = getMatchStr(nameLookupKey, query);
            if (!TextUtils.isEmpty(numbericQuery)) {
                pos = senderStr.indexOf(numbericQuery);
            }
        }
        if (pos != -1) {
            return setSpannableString(text.toString(), pos, numbericQuery.length());
        } else {
            return text;
        }
    }

    /**
     * Get the first match string.
     *
     * @param text The name lookup key, words separated by spaces.
     * @param query The query containing prefixes.
     * @return Returns the first match string,or empty string if not found.
     */
    public String getMatchStr(String text, String query) {
        String searchKey = query.toUpperCase();
        String[] nameLookupArray = text.toUpperCase().split(" ");
        int length = nameLookupArray.length;
        StringBuilder firstLetters = new StringBuilder();
        String[] displayNames = new String[nameLookupArray.length];
        String[] pinyinNames = new String[nameLookupArray.length];
        int nameCount = 0;
        int pinyinCount = 0;
        // Each non-CJK token gives its first letter to firstLetters and its spelling to
        // pinyinNames. It also goes to displayNames only when the next token is non-empty and
        // non-CJK, while a CJK token always does. With "ZHANG 张 SAN 三" this gives firstLetters
        // "ZS", pinyinNames [ZHANG, SAN] and displayNames [张, 三], aligned by index.
        for (int i = 0; i < length; i++) {
            if (nameLookupArray[i].length() > 0) {
                char letter = nameLookupArray[i].charAt(0);
                // A first letter in the CJK block 0x4E00..0x9FA5 counts as Chinese.
                if (!(letter >= 0x4E00 && letter <= 0x9FA5)) {
                    firstLetters.append(letter);
                    // if the letter is not chinesee, then split it.
                    if ((i+1) < length && nameLookupArray[i+1].length() > 0) {
                        letter = nameLookupArray[i+1].charAt(0);
                        if (letter < 0x4E00 || letter > 0x9FA5) {
                            displayNames[nameCount] = nameLookupArray[i];
                            nameCount++;
                        }
                    }
                    pinyinNames[pinyinCount] = nameLookupArray[i];
                    pinyinCount++;
                } else {
                    displayNames[nameCount] = nameLookupArray[i];
                    nameCount++;
                }
            }
        }
        // Initials path: if the query occurs in the first letters, take the display entries at the
        // same positions, one per query letter.
        int first = firstLetters.toString().indexOf(searchKey.toUpperCase());
        StringBuilder matchStr;
        if (first != -1) {
            matchStr = new StringBuilder();
            int last = first + searchKey.length();
            for (int i = first; i < last; i++) {
                matchStr.append(displayNames[i]);
            }
        } else {
            matchStr = new StringBuilder();
            length = pinyinNames.length;
            int searchLen = searchKey.length();
            pinyinCount = 0;
            // Full-spelling path, where pinyinCount counts query characters consumed. For
            // "ZHANGS", ZHANG is found in "ZHANGS" (count 5), then the remaining "S" is found in
            // SAN (count 8, not below 6, so the loop stops), giving "张三".
            for (int i = 0; i < length; i++) {
                if (pinyinCount >= searchLen) {
                    break;
                }
            	// pinyinNames was sized for every token, so a null entry marks the end of its
            	// filled part.
            	if (pinyinNames[i] == null || pinyinNames[i].length() == 0) {
                    break;
                }
                
                int searchResult = -1;
                // A first syllable must begin with the query's first letter; a syllable no longer
                // than the query must occur in it, a longer one must contain the whole query.
                if (pinyinCount == 0) {
                    if (pinyinNames[i].charAt(0) != searchKey.charAt(pinyinCount)) {
                        continue;
                    } else if (pinyinNames[i].length() <= searchKey.length()) {
                        searchResult = searchKey.indexOf(pinyinNames[i]);
                    } else {
                        searchResult = pinyinNames[i].indexOf(searchKey);
                    }
                } else {
                    // Later syllables are compared with the unconsumed rest of the query in the
                    // same two directions, chosen by which is shorter.
                    if (pinyinNames[i].length() <= searchLen - pinyinCount) {
                        searchResult = searchKey.substring(pinyinCount).indexOf(pinyinNames[i]);
                    } else {
                        searchResult = pinyinNames[i].indexOf(searchKey.substring(pinyinCount));
                    }
                }
                if (searchResult != -1) {
                    matchStr.append(displayNames[i]);
                    pinyinCount += pinyinNames[i].length();
                } else {
                    // A miss after progress clears the partial result and steps i back so the same
                    // syllable is retried as a fresh start; a miss at the start just moves on.
                    if (pinyinCount > 0) {
                        matchStr.delete(0, matchStr.length());
                        i--;
                    }
                    pinyinCount = 0;
                }
            }
        }

        // Empty when neither path matched.
        return matchStr.toString();
    }

    /**
     * Colors numbericQueryLength characters from pos; the range must lie inside text, otherwise
     * setSpan throws.
     */
    private SpannableString setSpannableString(CharSequence text, int pos,
            int numbericQueryLength) {
        if (mPrefixColorSpan == null) {
            mPrefixColorSpan = new ForegroundColorSpan(mPrefixHighlightColor);
        }

        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(mPrefixColorSpan, pos,
                pos + numbericQueryLength, 0);
        return spanText;
    }
    
    /**
     * Uses the match already stored on contact: index counts leading characters left plain,
     * matchLength the characters to color. A contact without a match shows the name as is.
     */
    public void setTextDialSearch(TextView view, Contact contact) {
    	String senderStr = contact.getName();
        if (contact.matchLength > 0 && contact.index > -1) {
        	// 有匹配的
			if (!TextUtils.isEmpty(senderStr)) {
				// With isRule set, characters for which ConverChineseCharToEn.isHasNotRule is true
				// are copied plain and not counted toward index or matchLength, so the highlight
				// skips them.
				if (contact.isRule != null) {
		            int nameLength = senderStr.length();
		            int lastLength = 0;
		            int pos = -1;
		            SpannableStringBuilder spanText = new SpannableStringBuilder("");
		            int index = 0;
		            for (int i = 0; i < nameLength; i++) {
		                if (ConverChineseCharToEn.isHasNotRule(senderStr.charAt(i))) {
		                    // Such a character ends any open colored piece. The field is cleared
		                    // so the next piece gets its own span object, because setting one span
		                    // twice in the same builder moves it instead of adding a second
		                    // highlight.
		                    if (pos > -1) {
		                        spanText.append(setSpannableString(senderStr.substring(pos, i), 0,
		                                i - pos));
		                        mPrefixColorSpan = null;
		                    }
		                    spanText.append(senderStr.charAt(i));
		                    pos = -1;
		                } else if (index < contact.index) {
		            		spanText.append(senderStr.charAt(i));
		            		index++;
		            	} else {
		            		// pos marks where the current colored piece begins; after a skipped
		            		// character it restarts at the next counted one.
		            		if (index == contact.index && pos == -1) {
		            			pos = i;
		            		}
		                    lastLength++;
		                    // Once matchLength counted characters are colored, the rest is
		                    // appended plain. With no skipped characters, "ABCD" with index 1 and
		                    // matchLength 2 gives A, colored BC, then D.
		                    if (lastLength >= contact.matchLength) {
		                        if (pos > -1) {
		                            spanText.append(setSpannableString(senderStr.substring(pos, i + 1), 0, i - pos
		                                    + 1));
		                        }
		                        spanText.append(senderStr.substring(i + 1));
		                        break;
		                    }
		                }
		            }
		            // If the name ended before matchLength was reached, the open piece was never
		            // appended, so the builder is shorter and the plain name is shown.
		            if (spanText.length() < senderStr.length()) {
		            	view.setText(senderStr);
		                return;
		            }
		            view.setText(spanText);
		        } else {
		            // Without isRule, index and matchLength address the name directly; a range
		            // past its end shows the plain name.
		            int inputNumericQueryLength = contact.matchLength;
		            int index = contact.index;
		            if (senderStr.length() >= index + inputNumericQueryLength) {
		            	view.setText(setSpannableString(senderStr, index, inputNumericQueryLength));
		            } else {
		            	view.setText(senderStr);
		            }
		        }
			} else {
				// Reached when a match is recorded but the name is null or empty.
				view.setText("");
			}
        } else {
        	view.setText(senderStr);
        }
    }

}
