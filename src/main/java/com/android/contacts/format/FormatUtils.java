package com.android.contacts.format;

public class FormatUtils {

    /**
     * Returns the index of the word with the given prefix in the given string,
     * or -1 if not found.
     *
     * @param string The string to search.
     * @param prefixUpperCase The word prefix, all upper case.
     */
    public static int indexOfWordPrefix(CharSequence string, char[] prefixUpperCase) {
        if (prefixUpperCase == null || string == null) {
            return -1;
        }

        int length = string.length();
        int prefixLength = prefixUpperCase.length;

        // An empty prefix or a string shorter than the prefix can never match, so both return
        // early.
        if (prefixLength == 0 || (length < prefixLength)) {
            return -1;
        }

        for (int i = 0; i < length;) {
            // Skip non letters/digits
            while (i < length && !Character.isLetterOrDigit(string.charAt(i))) {
                i++;
            }

            // The next word starts too close to the end to hold the whole prefix, and later words
            // start even later.
            if (i + prefixLength > length) {
                return -1;
            }

            // Compare the prefixes
            int j = 0;
            while (j < prefixLength) {
                char c = string.charAt(i + j);
                char p = prefixUpperCase[j];

                // Only the text side is upper-cased, so a prefix array holding lower-case letters
                // never matches.
                if (Character.toUpperCase(c) != p) {
                    break;
                }
                j++;
            }

            // A match needs only the start of a word, so "Ann" matches the prefix "AN" at index 0.
            if (j == prefixLength) {
                return i;
            }

            // Skip the rest of the current word
            while (i < length && Character.isLetterOrDigit(string.charAt(i))) {
                i++;
            }
        }
        return -1;
    }
}
