/*
 * Validates and normalises registration form fields held in Editable text. Some methods only
 * inspect the text. isZipValid, formatNumber and the remove helpers edit the Editable in place, so
 * calling them from a text watcher changes what the user sees. formatNumber works in two steps
 * that must run in this order: it first trims characters left over from the previous formatting,
 * then strips all mask characters and rebuilds the phone mask from the bare digits.
 */
package com.renlevia.infiniti.connect.util;

import android.text.Editable;
import android.text.InputFilter;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Register Validation Utility
 */
public class RegisterValidationUtil {
    public static final int VALID_LENGTH_51 = 51;
    private static final int VALID_LENGTH_8 = 8;
    /**
     * 16 is the length of a fully formatted number. For example, the ten digits 1234567890 become
     * "(123) 456 - 7890".
     */
    private static final int VALID_LENGTH_Mobile_NUMBER = 16;
    private static final int VALID_LENGTH_ZIP = 5;

    /**
     * Accepts 1 to 51 characters, both ends inclusive. Empty text fails.
     */
    public static boolean isValidLength(Editable editableText) {
        return editableText.length() > 0 && editableText.length() <= VALID_LENGTH_51;
    }

    public static boolean isValidEmail(Editable email) {
        // The whole text must match Android's built-in email pattern, so a partial match fails.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // It should have at least 8 characters, at least three different kinds of group and no plus sign.
    public static boolean isPasswordAloneValid(Editable editableText) {
        // For example, "abcDEF12" has lowercase, uppercase and digit groups, so it passes.
        // "abcdefg1" has only two groups and fails, as does any text containing '+'.
        return editableText.length() >= VALID_LENGTH_8 && hasAtLeastThreeCharacterTypes(editableText) && !isPlusChar(editableText);
    }

    private static boolean isPlusChar(Editable editable) {
        return Pattern.compile("[+]", Pattern.CASE_INSENSITIVE).matcher(editable).find();
    }

    // Counts the lowercase, uppercase, digit and special character groups found in the text.
    private static boolean hasAtLeastThreeCharacterTypes(Editable editableText) {
        int x = 0;
        Pattern pattern1 = Pattern.compile("[a-z]");
        Pattern pattern2 = Pattern.compile("[A-Z]");
        Pattern pattern3 = Pattern.compile("[0-9]");
        // Because this pattern is case-insensitive, it matches any character that is not an ASCII
        // letter, a digit or a space. A space therefore does not count as a special character.
        Pattern pattern4 = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        if (pattern1.matcher(editableText).find()) {
            x++;
        }
        if (pattern2.matcher(editableText).find()) {
            x++;
        }
        if (pattern3.matcher(editableText).find()) {
            x++;
        }
        if (pattern4.matcher(editableText).find()) {
            x++; // one of the type is special character.
        }
        return x > 2; // at least Three.
    }

    public static boolean isZipValid(Editable editable) {
        // The index advances only when a character is kept, so adjacent removals are not skipped.
        // The field is changed in place: "12-34 5" becomes "12345" and is valid.
        for (int i = 0; i < editable.length(); ) {
            if (!Character.isLetterOrDigit(editable.charAt(i))) {
                editable.delete(i, i + 1);
            } else {
                i++;
            }
        }
        return editable.length() == VALID_LENGTH_ZIP;
    }

    public static boolean isMobileNumberValid(Editable editable) {
        // Expects the formatted text produced by formatNumber, not bare digits.
        return editable.length() == VALID_LENGTH_Mobile_NUMBER;
    }

    public static void formatNumber(Editable editable) {
        handleDeleteExtraCharacters(editable);
        removeAllAddedCharacters(editable);

        // At this point the length counts only the characters left after every bracket, hyphen and
        // space was stripped.
        int length = editable.length();
        if (length == 0) {
            return;
        }
        InputFilter[] filters = editable.getFilters();
        // Filters are removed during the inserts so that a length or character filter on the field
        // cannot reject the added brackets and spaces. They are restored afterwards.
        editable.setFilters(new InputFilter[]{});
        // Digits "12" become "(12)", "1234" becomes "(123) 4", and "1234567890" becomes "(123) 456
        // - 7890". The inserts at 4 and 9 rely on the earlier inserts having already shifted the
        // digits.
        if (length > 0 && length < 4) {
            editable.insert(0, "(");
            editable.insert(length + 1, ")");
        } else if (length <= 6) {
            editable.insert(0, "(");
            editable.insert(4, ") ");
        } else if (length > 6) {
            editable.insert(0, "(");
            editable.insert(4, ") ");
            editable.insert(9, " - ");
        }
        editable.setFilters(filters);
    }

    /*
        Before the phone number is formatted again, characters left over from the previous format
        are removed: the last character after an unclosed (, a trailing "- " together with the
        character before it, or a trailing space.
     */
    private static void handleDeleteExtraCharacters(Editable editable) {

        // Deleting ')' from "(12)" leaves "(12", which becomes "(1" here and "(1)" after
        // reformatting, while "(1" or a lone "(" is cleared. "(123) 456 - " is cut to "(123) 456",
        // and "(123) " is cut to "(123)".
        if (editable.toString().contains("(") && !editable.toString().contains(")")) {
            if (editable.length() > 2) {
                editable.replace(0, editable.length(), editable, 0, (editable.length() - 1));
            } else {
                editable.clear();
            }

        } else if (editable.toString().endsWith("- ")) {
            editable.replace(0, editable.length(), editable, 0, (editable.length() - 3));
        } else if (editable.toString().endsWith(" ")) {
            editable.replace(0, editable.length(), editable, 0, (editable.length() - 1));
        }
    }

    private static void removeAllAddedCharacters(Editable editable) {
        // Leaves everything that is not a hyphen, bracket or space, normally just the digits. It
        // uses the same in-place loop as isZipValid.
        for (int i = 0; i < editable.length(); ) {
            if (editable.charAt(i) == '-' || editable.charAt(i) == '(' || editable.charAt(i) == ')' || editable.charAt(i) == ' ') {
                editable.delete(i, i + 1);
            } else {
                i++;
            }
        }
    }

    public static String removeAllNonNumericalCharacters(String string) {
        // Returns a new string. For example, "(123) 456 - 7890" gives "1234567890".
        return string.replaceAll("[^\\d]", "");
    }

    public static void removeInvalidChar(Editable editable) {
        for (int i = 0; i < editable.length();) {
            // Keeps space characters, letters, digits, hyphens and apostrophes. isLetterOrDigit
            // also accepts non-ASCII letters such as 'é'.
            if ((!Character.isSpaceChar(editable.charAt(i))) &&
                    (!Character.isLetterOrDigit(editable.charAt(i))) &&
                    (('-') != editable.charAt(i)) &&
                    (('\'') != editable.charAt(i))) {
                editable.delete(i,i+1);
            } else {
                i++;
            }
        }
    }

    /**
     * Removes every character that is not a letter, a digit or one of !@#$%^&*.
     *
     * @param editableText the text to clean up
     * @return true if any character was removed
     */
    public static boolean verifyAndRemoveInvalidChar(Editable editableText) {
        // Only ASCII letters and digits pass here, so, unlike removeInvalidChar, an 'é' is
        // removed, and spaces are removed too. Each character is matched on its own, and the index
        // advances only when it is kept.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9!@#$%^&*]");
        boolean removedFlag = false;

        for (int i = 0; i < editableText.length(); ) {
            if (pattern.matcher(editableText.subSequence(i, i + 1)).matches()) {
                i++;
            } else {
                editableText.delete(i, i + 1);
                removedFlag = true;
            }
        }

        return removedFlag;
    }
}
