package com.alrevia.mk.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;

public class StringUtil {

    /**
     * The profile's date of birth format, e.g. "22.03.1990". DateUtil.removeTimeAndFormat gives
     * the same form, so a shown date parses back with this.
     */
    public static final SimpleDateFormat dateformat = new SimpleDateFormat(DateUtil.DISPLAY_DATE_FORMAT, Locale.US);

    private static final int CARD_GROUPS = 4;
    private static final int CARD_GROUP_LENGTH = 4;

    public static String formatDate(long millis) {
        return dateformat.format(new Date(millis));
    }

    public static boolean isEmailValid(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Whole numbers only, e.g. "1000" or "-5"; "10.5", "" and null are not.
     */
    public static boolean isInteger(String text) {
        if (text == null) {
            return false;
        }
        try {
            Integer.parseInt(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Always four groups of up to four characters: "4000123456789010" gives "4000", "1234",
     * "5678", "9010"; a shorter number leaves the last groups empty, and characters past the
     * sixteenth are dropped.
     */
    public static String[] splitCardNumber(String cardNumber) {
        String[] groups = new String[CARD_GROUPS];
        Arrays.fill(groups, "");
        if (cardNumber == null) {
            return groups;
        }
        for (int i = 0; i < CARD_GROUPS; i++) {
            int start = i * CARD_GROUP_LENGTH;
            if (start >= cardNumber.length()) {
                break;
            }
            groups[i] = cardNumber.substring(start, Math.min(start + CARD_GROUP_LENGTH, cardNumber.length()));
        }
        return groups;
    }

    /**
     * Appends the words of text (letters and digits of any script, lower-cased) to sb, each
     * followed by a space. Quotes, punctuation, "-" and "_" separate words, so "\"Spa-Centar\""
     * adds "spa centar ".
     */
    public static StringBuilder extractWordsAsBuilder(StringBuilder sb, String text) {
        if (text == null) {
            return sb;
        }
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                sb.append(word).append(' ');
            }
        }
        return sb;
    }

    /**
     * Keeps the first occurrence of each space-separated word, in order: "a b a c" gives "a b c".
     */
    public static String removeDuplicateWords(String text) {
        LinkedHashSet<String> words = new LinkedHashSet<>();
        for (String word : text.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return TextUtils.join(" ", words);
    }
}
