package com.zenvedex.mobileapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.barcode.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanUtils {

    /**
     * Max length of a waybill barcode.
     */
    private static final int MAX_WAYBILL_BARCODE_LENGTH = 12;

    /**
     * Min length of a waybill barcode.
     */
    private static final int MIN_WAYBILL_BARCODE_LENGTH = 10;

    /**
     * Fat Barcode length.
     */
    private static final int FAT_BARCODE_LENGTH = 34;

    /**
     * PDF_417 Hardcoded prefix
     */
    public static final String PDF_417_HARDCODED_PREFIX = "V01~A01";

    /**
     * Special characters that need to be stripped from the barcode data.
     */
    private static final String PIN_REGEX = "[-+.^:,]+";

    /**
     * Index 0 is "A", so numberToLetter maps "01" to "A" and "26" to "Z".
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};

    /**
     * Counts the letters in a string
     *
     * @param string is the string
     * @return the number of letters.
     */
    private static int countLetters(String string) {
        int count = 0;
        if (!TextUtils.isEmpty(string)) {
            for (char ch : string.toCharArray())
                if (Character.isLetter(ch))
                    count++;
        }
        return count;
    }

    /**
     * Converts a number to a letter. Will return an empty string if number does not have a matching letter.
     *
     * @param numberToConvert the string representing the number
     * @return converted string
     */
    private static String numberToLetter(String numberToConvert) {
        // Throws NumberFormatException for non-numeric input. For example, "03" gives index 2,
        // which is "C"; "00" and "27" give an empty string.
        int trueNumberToConvert = Integer.parseInt(numberToConvert) - 1;
        if (trueNumberToConvert < 0 || trueNumberToConvert >= LETTERS.length)
            return "";

        return LETTERS[trueNumberToConvert];
    }

    /**
     * Determines if a barcode is a waybill barcode
     * @param barcode the scanned code
     * @return true if the length and the letter count fit a waybill barcode
     */
    private static boolean isWaybillBarcode(String barcode) {
        // A code of 10 to 12 characters with at most one letter counts as a waybill.
        return barcode.length() >= MIN_WAYBILL_BARCODE_LENGTH
                && barcode.length() <= MAX_WAYBILL_BARCODE_LENGTH
                && countLetters(barcode) < 2;
    }

    /**
     * Launches the scanner with the PDF_417 parameters
     *
     * @param context the activity that receives the scan result
     */
    public static void launchScanner(Activity context, ArrayList<String> currentScannedCodes, boolean isMultipleScan) {
        // The result comes back to context's onActivityResult with request code 10000, so the
        // receiving side must check that same number.
        Intent openCameraIntent = new Intent(context, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PROMPT_MESSAGE", context.getString(R.string.scanner_prompt));
        bundle.putByte("ORIENTATION_MODE",
                context.getResources().getBoolean(R.bool.portrait_only) ?
                        (byte) 0 : (byte) 2);
        bundle.putString("KEY_HELPER_TEXT", context.getString(R.string.pickups_scan_code_helper_text));
        openCameraIntent.putExtra("SAVE_HISTORY", false);
        // CURRENT_CODES is only sent in multiple-scan mode.
        if (isMultipleScan) {
            bundle.putStringArrayList("CURRENT_CODES", currentScannedCodes);
            bundle.putString("SCAN_MODE", "MULTIPLE_SCAN");
        } else
            bundle.putString("SCAN_MODE", "SIMPLE_SCAN");
        openCameraIntent.putExtra("SETTING_BUNDLE", bundle);
        context.startActivityForResult(openCameraIntent, 10000);
    }

    /**
     * Strips the punctuation characters - + . ^ : , for parsing
     * @param pin the pin
     */
    public static String stripPunctuation(String pin) {
        // Removes every run of - + . ^ : , characters, so "12-34.56" becomes "123456".
        return pin.replaceAll(PIN_REGEX, "");
    }

    /**
     * Normalizes the data set from the PDF-417 barcode into a waybill number string.
     * @param pddf417Data the scanned barcode data
     * @return the waybill number, or the data unchanged if no format matches
     */
    public static String normalizeBarcode(String pddf417Data) {
        // Code to parse the pdf-417 barcode data to waybill format
        String pddf417DataParsed = "";
        // If FAT Barcode
        if (pddf417Data.length() == FAT_BARCODE_LENGTH) {
            // The characters at indexes 9 and 10 pick the layout; "94" means the numeric form,
            // which takes 12 characters from index 11. Otherwise three two-digit letter codes are
            // followed by 9 characters, so "010203" then "123456789" gives "ABC123456789".
            char part1 = pddf417Data.charAt(9);
            char part2 = pddf417Data.charAt(10);
            // If FAT 10 numerical barcode
            if (part1 == '9' && part2 == '4')
                pddf417DataParsed = substringAt(pddf417Data, 11, MAX_WAYBILL_BARCODE_LENGTH);
            else
                pddf417DataParsed = String.format("%s%s%s%s",
                        numberToLetter(substringAt(pddf417Data, 9, 2)), numberToLetter(substringAt(pddf417Data, 11, 2)),
                        numberToLetter(substringAt(pddf417Data, 13, 2)), substringAt(pddf417Data, 15, 9));
        } else if (pddf417Data.contains(PDF_417_HARDCODED_PREFIX)) {
            // Each '|' field keeps its text after the first '~'; a field with no '~' is kept whole
            // because indexOf returns -1. Index 10 is the eleventh field, and fewer fields throw
            // IndexOutOfBoundsException.
            String[] pdfParts = pddf417Data.split("\\|");
            List<String> unmodifiedAlphabeticalList =
                    new ArrayList<>(Arrays.asList(pdfParts));
            List<String> modifiedAlphabeticalList
                    = new ArrayList<>();

            for (int x = 0; x < unmodifiedAlphabeticalList.size(); x++) {
                modifiedAlphabeticalList.add(unmodifiedAlphabeticalList.get(x).substring(unmodifiedAlphabeticalList.get(x).indexOf("~") + 1));
            }

            pddf417DataParsed = modifiedAlphabeticalList.get(10);


        } else if (isWaybillBarcode(pddf417Data)) {
            // Remove a leading A
            if (pddf417Data.length() > 1 && pddf417Data.startsWith("A")) {
                pddf417DataParsed = pddf417Data.substring(1);
            }
            else
                pddf417DataParsed = pddf417Data;
        } else {
            // Data matching no known layout is returned unchanged.
            pddf417DataParsed = pddf417Data;
        }
        return pddf417DataParsed;
    }

    /**
     * Wrapper method for a substring so that we don't bother calculating the end index
     *
     * @param string       the string
     * @param startIndex   starting index
     * @param sizeOfString size of substring
     * @return substring
     */
    private static String substringAt(String string, int startIndex, int sizeOfString) {
        // The end index is start plus size, so (s, 9, 2) takes indexes 9 and 10. Throws if the
        // string is too short.
        return string.substring(startIndex, startIndex + sizeOfString);
    }
}
