/*
 * Supplies English and French messages for pickup error codes, and looks up street types read from
 * two asset JSON files. ErrorCode ties each code name to a pair of messages, with Hyper_Generic as
 * the fallback. getStreetType and isValidStreetType load both street-type tables on first use into
 * static maps that all callers share. They then answer from the French or the English map,
 * depending on LocaleUtils.isFrench. readStreetTypesJson reads one asset into a string for
 * loadStreetTypes.
 */
package com.zenvedex.mobileapp.pages.pickups;

import android.content.Context;

import com.zenvedex.mobileapp.utils.LocaleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickupCodes {

    /**
     * Each constant carries one English and one French message, and callers pick the field for the
     * current language. Many codes share the same generic scheduling message.
     */
    public enum ErrorCode {
        Hyper_Generic("An error has occurred.\u00A0 Please try again.\u00A0 If the problem persists, please contact Northwind Courier Support at 1 800 555-0100", "Une erreur s'est produite.\u00A0 Veuillez r\u00E9essayer.\u00A0 Si le probl\u00E8me persiste, veuillez contacter l'\u00E9quipe de soutien de Northwind Courier, au 1 800 555-0100."),
        Generic("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C9000("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C9001("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C4001161("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C4001162("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C4001163("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C4001164("Invalid date format, use YYYY-MM-DD", "Format de date invalide, veuillez utiliser le format YYYY-MM-DD"),
        C4001165("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C4001166("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C4001167("Invalid date format, use YYYY-MM-DD", "Format de date invalide, veuillez utiliser le format YYYY-MM-DD"),
        C4001168("Unit of Measure must be the same for all pieces", "L'unit\u00E9 de mesure doit \u00EAtre la m\u00EAme pour toutes les pi\u00E8ces"),
        C4100498("Please call 1 888 555-0123 or 1-888-555-0123 to arrange a pickup.", "Veuillez composer le 1 888 555-0123 ou le 1 888 555-0123 pour planifier une cueillette."),
        C4100698("Pickup date requested is too far into the future.", "La date de cueillette demand\u00E9e est trop \u00E9loign\u00E9e."),
        C4100699("You have tried to schedule a pickup after our pickup time has closed. Please adjust your pickup time or schedule your pickup for another date.", "Vous avez essay\u00E9 de planifier une cueillette apr\u00E8s notre heure limite. Veuillez modifier votre heure de cueillette ou la pr\u00E9voir \u00E0 une autre date."),
        C4100700("The time window provided for this Pickup is too short. Please adjust From or To times to allow for a longer window.  Or, please schedule for the next available date.", "La p\u00E9riode de cueillette est trop courte. Veuillez changer les heures de d\u00E9but ou de fin pour cr\u00E9er une p\u00E9riode plus longue.  Ou veuillez pr\u00E9voir la cueillette \u00E0 la prochaine date disponible."),
        C4100701("The Pickup you requested might have changed since last retrieval, please try again.", "La cueillette que vous avez demand\u00E9e pourrait avoir chang\u00E9 depuis la derni\u00E8re r\u00E9cup\u00E9ration de donn\u00E9es, veuillez essayer \u00E0 nouveau."),
        C4100702("Pickup is not available at the requested location. Please select another location.", "Le service de cueillette n'est pas disponible \u00E0 l'endroit demand\u00E9. Veuillez s\u00E9lectionner un autre endroit."),
        C4100704("Address contains either a P.O. Box, Rural Route, Suburban Service or General Delivery. Please enter more information into the Address 2 field.", "L'adresse est une case postale, une route rurale, un service de banlieue ou un service de poste restante. Veuillez saisir plus de renseignements dans la ligne 2 de l'adresse."),
        C4100738("Weight cannot exceed 999lb or 454kg", "Le poids ne peut pas d\u00E9passer 999lb ou 454kg."),
        C4100739("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C4100740("Sorry, your pickup could not be scheduled. Please check that the information you entered is correct.", "Nous sommes d\u00E9sol\u00E9s, il est impossible de planifier votre cueillette. Veuillez vous assurer que l'information saisie est exacte."),
        C4100741("Pickup confirmation number not found. Please try again.", "Impossible de trouver le num\u00E9ro de confirmation de la cueillette. Veuillez r\u00E9essayer."),
        C4100742("Only Scheduled or Dispatched pickup can be modified or voided.", "Seules les cueillettes planifi\u00E9es ou r\u00E9parties peuvent \u00EAtre modifi\u00E9es ou annul\u00E9es."),
        C0120800011("We are sorry, the requested time and date cannot be scheduled. Please try to schedule the pickup for another time.", "Nous sommes d\u00E9sol\u00E9s, la date et l'heure demand\u00E9es ne peuvent \u00EAtre utilis\u00E9es. Veuillez essayer de planifier la cueillette \u00E0 un autre moment.");

        public String enString;
        public String frString;

        /**
         * The messages are fixed when each constant is created; the first argument becomes
         * enString and the second frString.
         */
        ErrorCode(String enText, String frText) {
            enString = enText;
            frString = frText;
        }

        /**
         * Returns the first constant, in declaration order, whose name contains name; an exact
         * match is not required. "4100700" gives C4100700, and "9000" gives C9000 because no
         * earlier name contains it. An empty string matches Hyper_Generic, the first constant. A
         * name that matches nothing also falls back to Hyper_Generic, and a null name throws
         * NullPointerException from contains.
         */
        public static ErrorCode findByName(String name) {
            for (ErrorCode code : ErrorCode.values()) {
                if (code.name().contains(name)) {
                    return code;
                }
            }

            return ErrorCode.Hyper_Generic;
        }
    }

    /**
     * Each map is keyed by an entry's JSON "value" and holds its JSON "key"; both maps stay null
     * until the first lookup.
     */
    private static HashMap<String, String> streetTypesEn;
    private static HashMap<String, String> streetTypesFr;

    public static String getStreetType(Context context, String type) {
        // Both maps are checked, so if either one is missing both are loaded again.
        if (streetTypesEn == null || streetTypesFr == null) {
            loadStreetTypes(context);
        }

        if (LocaleUtils.isFrench(context)) {
            // type is matched against the JSON "value" strings and the matching "key" is returned;
            // an unknown type gives null.
            return streetTypesFr.get(type);
        }

        return streetTypesEn.get(type);
    }

    private static void loadStreetTypes(Context context) {
        // The maps are created before parsing starts. If a JSONException stops parsing partway,
        // they stay non-null and hold only the entries read so far, and later calls do not reload
        // them.
        streetTypesEn = new HashMap<>();
        streetTypesFr = new HashMap<>();

        try {
            // false selects the English asset; the file must have a top-level "streetTypes" array
            // whose objects each have "key" and "value" strings.
            JSONObject englishObject = new JSONObject(readStreetTypesJson(context, false));
            JSONArray englishStreetTypes = englishObject.getJSONArray("streetTypes");
            for (int i = 0; i < englishStreetTypes.length(); i++) {
                JSONObject s = englishStreetTypes.getJSONObject(i);
                String key = s.getString("key");
                String value = s.getString("value");
                // The pair is stored reversed, value to key; if a value repeats, the key read last
                // is kept.
                streetTypesEn.put(value, key);
            }

            JSONObject frenchObject = new JSONObject(readStreetTypesJson(context, true));
            JSONArray frenchStreetTypes = frenchObject.getJSONArray("streetTypes");
            for (int i = 0; i < frenchStreetTypes.length(); i++) {
                JSONObject s = frenchStreetTypes.getJSONObject(i);
                String key = s.getString("key");
                String value = s.getString("value");
                streetTypesFr.put(value, key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidStreetType(Context context, String street) {
        if (streetTypesEn == null || streetTypesFr == null) {
            loadStreetTypes(context);
        }

        if (LocaleUtils.isFrench(context)) {
            // containsValue tests street against the JSON "key" strings, not the "value" strings
            // that getStreetType looks up, and scans the whole map.
            return streetTypesFr.containsValue(street);
        }

        return streetTypesEn.containsValue(street);
    }

    /**
     * Opens street_types_fr.json or street_types_eng.json from the app assets and decodes the
     * bytes as UTF-8. On IOException it prints the stack trace and returns null.
     */
    public static String readStreetTypesJson(Context context, boolean isFrench) {
        InputStream input = null;

        try {
            if (isFrench) {
                input = context.getAssets().open("street_types_fr.json");
            } else {
                input = context.getAssets().open("street_types_eng.json");
            }

            // The buffer is sized from available() and filled by one read call, so the string
            // holds exactly what that read returned.
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();

            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
