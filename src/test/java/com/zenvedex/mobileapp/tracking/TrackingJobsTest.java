/*
 * End-to-end tracking journeys run in Robolectric against the local server. Each test starts on
 * Home, with the terms already accepted by TrackingSteps, and types a PIN or reference. It then
 * opens the detail screen the search starts and acts on it: proof of delivery, notes, sharing,
 * pictures, related pieces and favourites. Screens started by the app are built from the captured
 * intent with Host.open. Results from editor screens are handed back by hand with receiveResult.
 * Native graphics mode and a fixed 411x731dp screen let layouts measure and draw, so screenshots,
 * bitmap encoding and decoding, and the visibility checks behind shownText all work.
 */
package com.zenvedex.mobileapp.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.zenvedex.host.Host;
import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.navigation.DrawerActivity;
import com.zenvedex.mobileapp.pages.chat.LiveChatActivity;
import com.zenvedex.mobileapp.pages.favourites.FavoritesActivity;
import com.zenvedex.mobileapp.pages.home.HomeActivity;
import com.zenvedex.mobileapp.pages.recentlyTracked.RecentlyTrackedActivity;
import com.zenvedex.mobileapp.pages.shipment.ShipmentDetailActivity;
import com.zenvedex.mobileapp.pages.tutorial.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/** Tracking a shipment from Home and what a user does with it afterwards, against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class TrackingJobsTest extends TrackingSteps {

    /**
     * The detail shows a loading layout until the server answers. Host.until is given the
     * condition that this layout is no longer shown.
     */
    private static void loaded(Activity detail) {
        Host.until(detail, "the server's answer", () -> !detail.findViewById(R.id.layout_loading).isShown());
    }

    @Test
    public void aPinTypedOnHomeOpensItsDetailWithTheServersHistory() throws IOException {
        // Typing the PIN on Home opens the detail screen that search starts.
        Activity detail = track("520000000011");
        loaded(detail);

        assertTrue(detail instanceof ShipmentDetailActivity);
        String shown = shownText(detail.findViewById(R.id.lv_shipmentdetails));
        // shownText ends each visible text with a newline. "Delivered\n" therefore matches a
        // TextView whose text ends in Delivered, and the location is checked as the line after its
        // event.
        assertTrue(shown, shown.contains("Delivered\n"));
        assertTrue(shown, shown.contains("Arrived at the Montreal terminal\nMontreal, QC"));
        // The PIN is stored in the recently tracked list, and it is the first entry there.
        assertEquals("520000000011", ZenvedexPackage.loadRecentlyTracked(detail).get(0).pin);
        Host.screenshot(detail, "tracking-1-detail");
    }

    @Test
    public void aSearchThatStartsHomeOpensTheShipment() {
        // This Home is built straight from a search intent, not through the splash and terms. The
        // query alone must be enough to start the shipment screen.
        HomeActivity started = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "520000000011")).setup().get();
        assertEquals("520000000011", next(started).getStringExtra("extra_pin"));
    }

    @Test
    public void aReferenceOpensItsShipmentAndOneSharedBySeveralIsRefined() throws IOException {
        // A reference that matches exactly one shipment goes straight to its detail, with the
        // shipment's PIN as extra_pin.
        assertEquals("520000000011", track("PO-1001").getIntent().getStringExtra("extra_pin"));

        search("ORDER-77");
        // A reference matching several shipments raises the Prerefine dialog instead of opening a
        // detail.
        DialogFragment several = dialog(home.get(), "Prerefine");
        screenshot(several, "tracking-2-several");
        several.getView().findViewById(R.id.btn_prerefine_refine).performClick();
        DialogFragment refine = dialog(home.get(), "RefineSearch");
        ((EditText) refine.getView().findViewById(R.id.et_refine_search_dest_postalcode)).setText("K1P 5G8");
        screenshot(refine, "tracking-2-refine");
        refine.getView().findViewById(R.id.btn_refine_search_submit).performClick();

        assertEquals("520000000034", next(home.get()).getStringExtra("extra_pin"));
    }

    @Test
    public void theProofOfDeliveryShowsOnceTheDestinationPostalCodeIsGivenAndOnLaterVisits() throws IOException {
        Activity detail = track("520000000011");
        loaded(detail);
        View signature = detail.findViewById(R.id.img_signature);
        // The signature stays hidden until the destination postal code has been given.
        assertFalse(signature.isShown());

        detail.findViewById(R.id.layout_view_detailed_trackinginfo).performClick();
        DialogFragment auth = dialog(detail, "Auth");
        ((EditText) auth.getView().findViewById(R.id.et_auth_postalcode)).setText("h2y 2a3");
        screenshot(auth, "tracking-3-postal-code");
        auth.getView().findViewById(R.id.btn_auth_submit).performClick();

        Host.until(detail, "the signature", signature::isShown);
        // The accepted code is stored normalised: "h2y 2a3" becomes "H2Y2A3", uppercased with the
        // space removed.
        assertEquals("H2Y2A3", ZenvedexPackage.load("520000000011").authDestinationPostalCode);
        Host.screenshot(detail, "tracking-3-proof-of-delivery");
        detail.finish();

        // On a later visit the stored code is used. The signature appears without asking, and the
        // link that opens the postal-code dialog is hidden.
        Activity again = track("520000000011");
        Host.until(again, "the signature unasked", () -> again.findViewById(R.id.img_signature).isShown());
        assertFalse(again.findViewById(R.id.layout_view_detailed_trackinginfo).isShown());
    }

    @Test
    public void aNoteWrittenOnTheDetailNamesTheShipment() throws IOException {
        Activity detail = track("520000000022");
        loaded(detail);

        detail.findViewById(R.id.layout_bottombar_writenote).performClick();
        // The editor is started by the detail and built from that intent, because Robolectric does
        // not start it on its own.
        Intent edit = Host.startedBy(detail);
        Activity editor = Host.open(edit);
        ((EditText) editor.findViewById(R.id.et_editdetails_nickname)).setText("Tent poles");
        ((EditText) editor.findViewById(R.id.et_editdetails_notes)).setText("Leave at the back door");
        Host.screenshot(editor, "tracking-4-note");
        editor.findViewById(R.id.btn_editdetails_save).performClick();
        ShadowActivity saved = Shadows.shadowOf(editor);
        // The editor's result code and intent are passed to the detail's onActivityResult by hand.
        // The title then changes to the nickname, with the PIN as subtitle.
        Shadows.shadowOf(detail).receiveResult(edit, saved.getResultCode(), saved.getResultIntent());
        Host.frames(detail);

        Toolbar bar = detail.findViewById(R.id.actionBar);
        assertEquals("Tent poles", bar.getTitle().toString());
        assertEquals("520000000022", bar.getSubtitle().toString());
        detail.finish();
        Activity again = track("520000000022");
        loaded(again);
        ListView cards = again.findViewById(R.id.lv_shipmentdetails);
        // A ListView has child views only for rows on screen. Row 3 is selected so that the note
        // card exists and shownText can read it.
        cards.setSelection(3);
        Host.frames(again);
        assertTrue(shownText(cards).contains("Leave at the back door"));
    }

    @Test
    public void theShareButtonOffersTheStatusToOtherApps() {
        Activity detail = track("520000000011");
        loaded(detail);

        detail.findViewById(R.id.layout_bottombar_share).performClick();

        // The share intent is wrapped in a chooser, so the actual share is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Shipment 520000000011: Delivered. Track it with PIN 520000000011.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPictureChosenFromTheGalleryIsSharedScaled() throws IOException {
        // what the device does at the app's start: Picasso's provider hands it the context
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity detail = track("520000000011");
        loaded(detail);
        pictureCard(detail, R.id.layout_card_picture_none).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_picture_storage).performClick();
        // Choosing the storage option in the picture dialog must start an ACTION_PICK.
        Intent pick = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery's answer: a photo of 2000 x 1500
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The encoded JPEG is registered with the shadow content resolver at the gallery URI, so
        // the detail can open it from the returned intent.
        Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Shadows.shadowOf(detail.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        Shadows.shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Host.frames(detail);
        View shareIcon = pictureCard(detail, R.id.layout_card_picture_share);
        Host.screenshot(detail, "tracking-11-picture");
        // Sharing is not immediate. The test waits until an activity has been started before
        // reading the chooser.
        shareIcon.performClick();

        Host.until(detail, "the chooser", () -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);
        Intent share = Shadows.shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Bitmap shared = BitmapFactory.decodeFile(new File(detail.getCacheDir(), "images/ZenvedexImage.png").getPath());
        // The shared PNG is half the photo's size on each side, 2000x1500 to 1000x750, keeping the
        // 4:3 shape.
        assertEquals(1000, shared.getWidth());
        assertEquals(750, shared.getHeight());
    }

    /** Scrolls the detail's cards to the picture card's view {@code id}. */
    private static View pictureCard(Activity detail, int id) {
        // Tries each position in turn and settles frames so the selected row is laid out.
        // findViewById on the ListView only sees rows currently attached. The first visible match
        // is returned; if no position shows the view, the test fails.
        ListView cards = detail.findViewById(R.id.lv_shipmentdetails);
        for (int i = 0; i < cards.getCount(); i++) {
            cards.setSelection(i);
            Host.frames(detail);
            View view = cards.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no picture card");
    }

    @Test
    public void aRelatedPieceOpensItsOwnDetail() {
        Activity detail = track("520000000022");
        loaded(detail);
        ListView cards = detail.findViewById(R.id.lv_shipmentdetails);
        // The related pieces are at the end of the list, so the last position is selected to bring
        // them on screen.
        cards.setSelection(cards.getCount() - 1);
        Host.frames(detail);

        View piece = cards.getChildAt(cards.getChildCount() - 1);
        assertTrue(shownText(piece).contains("520000000023"));
        ((android.view.ViewGroup) piece).getChildAt(0).performClick();
        assertEquals("520000000023", Host.startedBy(detail).getStringExtra("extra_pin"));
    }

    @Test
    public void favouritesListTheStarredShipmentsAndTheFilterNarrowsThem() throws IOException {
        for (String pin : new String[]{"520000000022", "520000000034"}) {
            Activity detail = track(pin);
            // Each tracked shipment is starred from its detail's bottom bar before that detail
            // closes.
            detail.findViewById(R.id.layout_bottombar_favourite).performClick();
            detail.finish();
        }
        Activity recent = fromDrawer(DrawerActivity.RECENTLY_TRACKED);
        Shadows.shadowOf(recent).clickMenuItem(R.id.menu_favourites);
        ActivityController<FavoritesActivity> screen = Robolectric.buildActivity(FavoritesActivity.class, Host.startedBy(recent)).setup();
        FavoritesActivity favourites = screen.get();
        Host.frames(favourites);
        String tabs = shownText(favourites.findViewById(R.id.sliding_tabs));
        // The tab label reads the count of starred shipments: "All (2)" for the two starred above.
        assertTrue(tabs, tabs.startsWith("All (2)"));

        Shadows.shadowOf(favourites).clickMenuItem(R.id.menu_filter);
        Intent edit = Host.startedBy(favourites);
        // Favourites is paused while the filter screen is open and resumed after its result is
        // delivered. This matches the lifecycle of leaving and returning.
        screen.pause();
        Activity filter = Host.open(edit);
        ((EditText) filter.findViewById(R.id.et_pin)).setText("520000000034");
        Host.screenshot(filter, "tracking-5-filter");
        Shadows.shadowOf(filter).clickMenuItem(R.id.action_save);
        ShadowActivity saved = Shadows.shadowOf(filter);
        Shadows.shadowOf(favourites).receiveResult(edit, saved.getResultCode(), saved.getResultIntent());
        screen.resume();
        // The list reloads after resume. The test waits until the pager shows a status before
        // reading the tab count.
        Host.until(favourites, "the favourites", () -> shownText(favourites.findViewById(R.id.pager)).contains("In transit"));

        tabs = shownText(favourites.findViewById(R.id.sliding_tabs));
        assertTrue(tabs, tabs.startsWith("All (1)"));
        String listed = shownText(favourites.findViewById(R.id.pager));
        // Filtering by one PIN leaves only that shipment: "All (1)", with 0034 listed and 0022
        // gone.
        assertTrue(listed, listed.contains("520000000034") && !listed.contains("520000000022"));
        Host.screenshot(favourites, "tracking-5-favourites");
    }

    @Test
    public void homeListsTrackedShipmentsRefreshedAndDeletesOneSwipedAway() throws IOException {
        track("520000000011").finish();
        ZenvedexPackage stale = ZenvedexPackage.load("520000000011");
        // The stored copy is given an outdated status. Home's refresh on return must replace it
        // with the server's "Delivered".
        stale.packageLifeCycleStatus = "INT";
        stale.save();

        // Pausing and resuming Home makes it refresh its cards.
        HomeActivity shown = backHome();
        RecyclerView cards = shown.findViewById(R.id.rv_shipments);
        Host.until(shown, "the refreshed card", () -> shownText(cards).contains("Delivered\n"));
        Host.screenshot(shown, "tracking-6-home");
        // The last adapter position is used as a child index, which assumes every card is attached
        // on screen.
        View card = cards.getChildAt(cards.getAdapter().getItemCount() - 1);
        swipeLeft(shown, card);
        DialogFragment prompt = dialog(shown, "delete");
        prompt.getView().findViewById(R.id.btn_prompt_confirm).performClick();
        Host.frames(shown);

        // A confirmed delete removes the shipment from storage, from the recently tracked list and
        // from Home's cards.
        assertNull(ZenvedexPackage.load("520000000011"));
        assertTrue(ZenvedexPackage.loadRecentlyTracked(shown).isEmpty());
        assertFalse(shownText(cards).contains("520000000011"));
    }

    @Test
    public void recentlyTrackedListsWhatWasTrackedAndOpensIt() throws IOException {
        track("520000000034").finish();

        Activity recent = fromDrawer(DrawerActivity.RECENTLY_TRACKED);
        assertTrue(recent instanceof RecentlyTrackedActivity);
        RecyclerView cards = recent.findViewById(R.id.rv_recently_tracked);
        Host.screenshot(recent, "tracking-7-recently-tracked");
        cards.getChildAt(0).findViewById(R.id.layout_card_shipment).performClick();

        assertEquals("520000000034", Host.startedBy(recent).getStringExtra("extra_pin"));
    }

    @Test
    public void aCardTitledByItsReferenceKeepsItsPinAfterTheCardAboveIsDeleted() {
        // One shipment is tracked by a reference and one by its PIN. The reference-titled card
        // must keep its own PIN after the other card's deletion.
        track("PO-1001").finish();
        track("520000000034").finish();
        Activity recent = fromDrawer(DrawerActivity.RECENTLY_TRACKED);
        RecyclerView cards = recent.findViewById(R.id.rv_recently_tracked);

        cards.getChildAt(0).findViewById(R.id.tv_card_close).performClick();
        DialogFragment prompt = dialog(recent, "delete");
        prompt.getView().findViewById(R.id.btn_prompt_confirm).performClick();
        Host.frames(recent);

        String shown = shownText(cards.getChildAt(0));
        // The card reads the reference title "PO1001" (without the hyphen typed in the search),
        // then the PIN it was resolved to.
        assertTrue(shown, shown.contains("PO1001\n520000000011\n"));
    }

    @Test
    public void contactMailsTheTeamOrOpensTheChat() throws IOException {
        Activity contact = fromDrawer(DrawerActivity.CONTACT_US);
        Host.screenshot(contact, "tracking-8-contact");

        contact.findViewById(R.id.item_contact_1).performClick();
        // The mail intent is wrapped in a chooser, and its EXTRA_EMAIL holds one address.
        Intent mail = Shadows.shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        contact.findViewById(R.id.item_contact_7).performClick();
        // Contact item 7 opens the in-app chat screen rather than an outside app.
        assertEquals(LiveChatActivity.class.getName(), Host.startedBy(contact).getComponent().getClassName());
    }

    @Test
    public void theTutorialTurnsItsPagesAndSkips() throws IOException {
        TutorialActivity tutorial = (TutorialActivity) fromDrawer(DrawerActivity.TUTORIAL);
        // shownText adds a newline after each text, hence the trailing newline on the title.
        assertEquals("Home\n", shownText(tutorial.findViewById(R.id.txt_tutorial_title)));

        tutorial.findViewById(R.id.img_caret_right).performClick();
        Host.frames(tutorial);
        assertEquals("Track your shipments\n", shownText(tutorial.findViewById(R.id.txt_tutorial_title)));
        Host.screenshot(tutorial, "tracking-9-tutorial");
        // Skip finishes the tutorial without turning the remaining pages.
        tutorial.findViewById(R.id.btn_skip).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void legalShowsTheTermsWithNothingLeftToAccept() throws IOException {
        Activity legal = fromDrawer(DrawerActivity.LEGAL);

        // Opened from the drawer, the terms are shown only for reading; the accept button is
        // hidden.
        assertFalse(legal.findViewById(R.id.btn_accept).isShown());
        assertTrue(shownText(legal.getWindow().getDecorView()).contains("terms of use"));
        Host.screenshot(legal, "tracking-10-legal");
    }

    @Test
    public void theChatOpensFromHomesMenuOnTheChatPage() {
        Shadows.shadowOf(home.get()).clickMenuItem(R.id.menu_chat);
        Activity chat = Host.open(Host.startedBy(home.get()));

        assertEquals("Let's chat", ((Toolbar) chat.findViewById(R.id.actionBar)).getTitle().toString());
        // The chat page loads in a WebView, and the last URL it loaded must contain "Chat-PROD".
        assertTrue(Shadows.shadowOf((android.webkit.WebView) chat.findViewById(R.id.support_webview)).getLastLoadedUrl().contains("Chat-PROD"));
    }
}
