/*
 * An InputFilter that removes characters in three ranges from what is typed or pasted and lets
 * everything else through.
 */
package com.zaltabex.wordlib.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 去掉输入里的表情符号，其余文字照常输入
 */
public class EmojiFilter implements InputFilter {
    /**
     * The first two alternatives are one fixed high surrogate followed by a range of low
     * surrogates, matching a single supplementary character; the third is one range of ordinary
     * characters.
     */
    private final Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the new text is checked; the existing content in dest is never changed.
        Matcher matcher = emoji.matcher(source.subSequence(start, end));
        if (matcher.find()) {
            // Returns a plain String, so any spans on the pasted source are not kept.
            return matcher.replaceAll("");
        }
        // null tells the framework to accept the input unchanged.
        return null;
    }
}
