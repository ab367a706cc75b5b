/*
 * Negative cases for tracking, run in Robolectric against the local server from the Home state
 * that TrackingSteps prepares. The cases covered are a PIN the server does not know, a refine with
 * no criteria, a wrong destination postal code and card swipes. Each test checks that the app
 * shows the expected refusal and that nothing is stored or deleted as a side effect. Dialogs are
 * found by tag through the shared dialog helper.
 */
package com.zenvedex.mobileapp.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvedex.host.Host;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.pages.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** What the tracking search and detail refuse, and what they keep, against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class TrackingRulesTest extends TrackingSteps {

    /**
     * Waits for the detail's loading layout to stop showing, because the link that asks for the
     * code is only tapped once the server has answered. It then submits postalCode and returns the
     * dialog that was submitted, so callers can tell it apart from one shown later.
     */
    private static DialogFragment askProof(Activity detail, String postalCode) {
        Host.until(detail, "the server's answer", () -> !detail.findViewById(R.id.layout_loading).isShown());
        detail.findViewById(R.id.layout_view_detailed_trackinginfo).performClick();
        DialogFragment auth = dialog(detail, "Auth");
        ((EditText) auth.getView().findViewById(R.id.et_auth_postalcode)).setText(postalCode);
        auth.getView().findViewById(R.id.btn_auth_submit).performClick();
        return auth;
    }

    @Test
    public void aPinTheServerDoesNotKnowShowsTheSearchErrorAndIsNotKept() {
        search("520000000999");

        DialogFragment error = dialog(home.get(), "BasicDialog");
        // The error dialog's title is read from its arguments, not from its views.
        assertEquals("Shipment not found", error.getArguments().getString("title"));
        // No screen is started and no package is stored for an unknown PIN.
        assertNull(Host.startedBy(home.get()));
        assertTrue(ZenvedexPackage.loadAll().isEmpty());
    }

    @Test
    public void aRefineWithNothingToSearchWithIsRefused() {
        search("ORDER-77");
        dialog(home.get(), "Prerefine").getView().findViewById(R.id.btn_prerefine_refine).performClick();
        DialogFragment refine = dialog(home.get(), "RefineSearch");

        refine.getView().findViewById(R.id.btn_refine_search_submit).performClick();

        DialogFragment error = dialog(home.get(), "BasicDialog");
        assertEquals("Nothing to search with", error.getArguments().getString("title"));
        // The refusal appears over the refine dialog, which stays added so the user can fill it
        // in.
        assertTrue(refine.isAdded());
    }

    @Test
    public void aPostalCodeThatIsNotTheDestinationsIsRefusedAndAskedAgain() {
        Activity detail = track("520000000011");
        DialogFragment first = askProof(detail, "M5H 1T1");

        // The refusal is a toast, and Host.until is given the condition that a toast has appeared.
        Host.until(detail, "the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(detail.getString(R.string.authentication_error_validation_general), ShadowToast.getTextOfLatestToast());
        DialogFragment again = dialog(detail, "Auth");
        // The Auth dialog is asked again as a new fragment, not the one submitted before.
        assertTrue(again != first && again.isAdded());
        assertFalse(detail.findViewById(R.id.img_signature).isShown());
        assertNull(ZenvedexPackage.load("520000000011").authDestinationPostalCode);
    }

    @Test
    public void onlyShipmentCardsSwipeAndOnlyAConfirmedSwipeDeletes() {
        track("520000000022").finish();
        HomeActivity shown = backHome();
        RecyclerView cards = shown.findViewById(R.id.rv_shipments);
        // Cards are only counted once the swipe-to-refresh has finished, so the count stays
        // stable.
        Host.until(shown, "the refreshed cards", () -> !((SwipeRefreshLayout) shown.findViewById(R.id.layout_swipe)).isRefreshing());
        int count = cards.getAdapter().getItemCount();

        swipeLeft(shown, cards.getChildAt(0));
        // Swiping child 0 must raise no delete prompt.
        assertNull(shown.getFragmentManager().findFragmentByTag("delete"));
        swipeLeft(shown, cards.getChildAt(count - 1));
        // Cancelling the prompt keeps the shipment. The card must be restored visible, with the
        // item count unchanged.
        dialog(shown, "delete").getView().findViewById(R.id.btn_prompt_cancel).performClick();
        Host.frames(shown);

        assertNotNull(ZenvedexPackage.load("520000000022"));
        assertEquals(count, cards.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cards.getChildAt(count - 1).getVisibility());
    }
}
