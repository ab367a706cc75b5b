package com.zenvedex.mobileapp.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.zenvedex.mobileapp.api.models.accounts.BusinessAccount;
import com.zenvedex.mobileapp.api.models.pickups.PickupShipments;
import com.zenvedex.mobileapp.api.models.pickups.PickupsHistory;
import com.zenvedex.mobileapp.api.models.pickups.PickupsPiece;
import com.zenvedex.mobileapp.api.models.pickups.ShipmentSummary;
import com.zenvedex.mobileapp.pages.favourites.FavouriteHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Models stored, found and deleted in SQLite through the ActiveAndroid stand-in, the way the app
 * does it; the application opens the database.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void businessAccountIsStoredEncryptedAndReadBackPlain() {
        BusinessAccount account = new BusinessAccount();
        account.accountNumber = "9999999";
        account.accountKey = "KEY-123";
        account.accountName = "Acme";
        Long id = account.saveEncrypted(context);

        assertNull("the number is stored encrypted", BusinessAccount.getAccount("9999999"));
        List<BusinessAccount> accounts = BusinessAccount.getBusinessAccounts(context);
        assertEquals(1, accounts.size());
        assertEquals("9999999", accounts.get(0).accountNumber);
        assertEquals("KEY-123", accounts.get(0).accountKey);
        assertEquals(accounts.get(0), BusinessAccount.load(BusinessAccount.class, id));

        accounts.get(0).deleteEncrypted(context);
        assertTrue(BusinessAccount.getBusinessAccounts(context).isEmpty());
    }

    @Test
    public void favouritesAreMergedByQueryInTheirOwnTable() {
        DataManager.saveByIdValue(new FavouriteHistory("329000000001"));
        DataManager.saveByIdValue(new FavouriteHistory("329000000001"));
        DataManager.saveByIdValue(new FavouriteHistory("329000000002"));

        assertEquals(2, FavouriteHistory.loadSince(0).size());
        assertTrue(TrackingSearchHistory.getHistory(0).isEmpty());

        FavouriteHistory.delete("329000000001");
        assertNull(FavouriteHistory.findByQuery("329000000001"));
        assertNotNull(FavouriteHistory.findByQuery("329000000002"));
    }

    @Test
    public void pieceLoadsItsPickupBackByReference() {
        PickupsHistory pickup = new PickupsHistory();
        pickup.confNumber = "1001";
        pickup.transportationModeDomestic = ShipmentSummary.Mode.Air;
        pickup.unitOfMeasureDomestic = PickupShipments.WeightUnit.KG;
        pickup.save();
        PickupsPiece piece = new PickupsPiece();
        piece.pin = "329000000003";
        piece.pickupsHistory = pickup;
        piece.save();

        List<PickupsPiece> pieces = PickupsPiece.getPieces(PickupsHistory.getPickupHistoryInformation("1001"));
        assertEquals(1, pieces.size());
        PickupsHistory loaded = pieces.get(0).pickupsHistory;
        assertEquals(pickup, loaded);
        assertEquals(ShipmentSummary.Mode.Air, loaded.transportationModeDomestic);
        assertEquals(PickupShipments.WeightUnit.KG, loaded.unitOfMeasureDomestic);

        PickupsPiece.delete(loaded);
        assertTrue(PickupsPiece.getPieces(loaded).isEmpty());
    }
}
