package com.dorvolia.src.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the comment rows.
 */
public class StringUtils {
    /**
     * A match runs up to the next whitespace and takes in any punctuation before it.
     */
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[^\\s]+", Pattern.CASE_INSENSITIVE);

    /**
     * Where to cut text so that it keeps at most limit characters and ends on a whole word: the
     * last space at or before limit, or limit when the first word is longer; the text's length
     * when it is no longer than limit.
     */
    public static int findWordEndAt(String text, int limit) {
        if (text == null) {
            return 0;
        }
        // Text that already fits is kept whole.
        if (text.length() <= limit) {
            return text.length();
        }
        int space = text.lastIndexOf(' ', limit);
        // A space at index 0 would give an empty cut, so limit is used then. For example, "hello
        // world" with limit 8 gives 5.
        return space > 0 ? space : limit;
    }

    /** [start, end) of each web address in the text. */
    public static List<List<Integer>> getUrls(String text) {
        List<List<Integer>> ranges = new ArrayList<>();
        // text must not be null, because Pattern.matcher throws on null.
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            List<Integer> range = new ArrayList<>();
            range.add(matcher.start());
            range.add(matcher.end());
            ranges.add(range);
        }
        return ranges;
    }
}
