package com.zenvedex.mobileapp.pages.pickups;

import android.app.Activity;
import android.os.Bundle;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.ApiError;
import com.zenvedex.mobileapp.utils.LocaleUtils;
import com.zenvedex.mobileapp.views.BasicDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class that shows pickup error dialogs
 */
public class PickupsErrorHandler{

    /**
     * Show a dialog with a list of errors or a generic error if there is no error list
     * @param activity  parent activity
     * @param errorList list of errors
     */
    public static void showError(Activity activity, ArrayList<ApiError> errorList){

        //Guard statement
        if (null == errorList || null == activity){
            if (null == activity){
                return;
            }

            //Build generic error message
            String message = "";
            if (LocaleUtils.isFrench(activity)){
                message = "Une erreur s'est produite.\u00A0 " +
                        "Veuillez réessayer.\u00A0 " +
                        "Si le problème persiste, veuillez contacter l'équipe de soutien de Example Courier, au 1 800 555-0199.";
            }
            else {
                message = "An error has occurred.\u00A0 " +
                        "Please try again.\u00A0 " +
                        "If the problem persists, please contact Example Courier Support at 1 800 555-0199";
            }

            //Dialog bundle
            Bundle errorBundle = new Bundle();
            errorBundle.putString("title", activity.getResources().getString(R.string.pickups_failed));
            errorBundle.putString("message", message);

            //Show the dialog
            BasicDialog.show(activity, errorBundle);
            return;
        }

        //...otherwise build the list of distinct errors
        //Dialog bundle
        Bundle errorBundle = new Bundle();

        String errorStringBuilder = "";

        // Always true here, since the guard above already returned on a null list.
        if (errorList != null){

            if (errorList.size() > 0){
                //Get the first error (should always be available)
                if (null != errorList.get(0)){
                    // Assumes findByName returns non-null for every code; the enString/frString
                    // read follows directly.
                    PickupCodes.ErrorCode errorCode1 = PickupCodes.ErrorCode.findByName(errorList.get(0).code);
                    errorStringBuilder = LocaleUtils.isFrench(activity) ? errorCode1.frString:errorCode1.enString;

                    //Append the other distinct errors if they exist
                    if (errorList.size() > 1){
                        // Only the first occurrence of each code is shown; for codes A, B, A the
                        // message is "A, B".
                        List<String> distinctCodes = new ArrayList<>();
                        distinctCodes.add(errorList.get(0).code);

                        //Build the error list
                        for (int i = 1; i < errorList.size(); i++){
                            // Only the first element is null-checked; a null later element throws
                            // here.
                            String codeName   = errorList.get(i).code;
                            PickupCodes.ErrorCode code = PickupCodes.ErrorCode.findByName(codeName);
                            if (!distinctCodes.contains(codeName)){
                                errorStringBuilder += ", " + (LocaleUtils.isFrench(activity) ? code.frString:code.enString);
                                distinctCodes.add(codeName);
                            }
                        }

                    }
                } else {
                    // A null first element leaves the message empty, and an empty list does too.
                    errorStringBuilder = "";
                }
            }

        }

        errorBundle.putString("title", activity.getResources().getString(R.string.pickups_failed));
        errorBundle.putString("message", errorStringBuilder);

        //Show the dialog
        BasicDialog.show(activity, errorBundle);




    }
}
