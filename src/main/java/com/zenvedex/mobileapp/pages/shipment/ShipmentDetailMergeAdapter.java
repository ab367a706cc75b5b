/*
 * Builds the shipment detail screen as a single list by adding card views, and in the full layout
 * a nested adapter of related-piece rows, to a MergeAdapter in the order they are added. Each
 * added view that implements OnUpdateCard is kept, so setting the current package or shipment
 * pushes the new value to those cards before the list is refreshed. The shipment also fixes how
 * many related-piece rows exist, and each row reads the package and shipment held here when it is
 * drawn.
 */
package com.zenvedex.mobileapp.pages.shipment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.commonsware.cwac.merge.MergeAdapter;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.api.models.shipments.Shipment;
import com.zenvedex.mobileapp.views.cards.NotesCard;
import com.zenvedex.mobileapp.views.cards.PictureCard;
import com.zenvedex.mobileapp.views.cards.RelatedPiecesCard;
import com.zenvedex.mobileapp.views.cards.RelatedPiecesItem;
import com.zenvedex.mobileapp.views.cards.ScanHistoryCard;
import com.zenvedex.mobileapp.views.cards.ShipmentDetailsCard;
import com.zenvedex.mobileapp.views.cards.TrackingCard;

import java.util.ArrayList;
import java.util.List;

public class ShipmentDetailMergeAdapter extends MergeAdapter {

    private Context context;
    private PictureCard pictureCard;
    private final AuthenticationDialog.OnAuthenticationProvidedListener listener;
    /**
     * Row count reported by the nested related-piece adapter; stays 0 until a shipment is set.
     */
    int relatedPieceCount = 0;

    private ZenvedexPackage currentPackage;

    private Shipment currentShipment;

    private List<OnUpdateCard> updateCardList = new ArrayList<>();

    /**
     * Full layout: the cards are listed in the order added, followed by the related-piece rows,
     * whose count starts at zero.
     */
    public ShipmentDetailMergeAdapter(Context context, AuthenticationDialog.OnAuthenticationProvidedListener listener,
                                      String paymentMethod, PictureCard pictureCard) {
        super();
        this.context = context;
        this.listener = listener;
        TrackingCard trackingCard = new TrackingCard(context);
        trackingCard.setListener(listener);
        this.pictureCard = pictureCard;
        addView(trackingCard);
        addView(new ScanHistoryCard(context));
        addView(new ShipmentDetailsCard(context, paymentMethod));
        addView(new NotesCard(context));
        addView(pictureCard);
        addView(new RelatedPiecesCard(context));
        addAdapter(new RelatedPiecesAdapter());
    }

    /**
     * Reduced layout with only the tracking, notes and picture cards, no related-piece rows, and
     * no authentication listener on the tracking card.
     */
    public ShipmentDetailMergeAdapter(Context context, String paymentMethod, PictureCard pictureCard) {
        super();
        this.context = context;
        this.listener = null;
        this.pictureCard = pictureCard;
        TrackingCard trackingCard = new TrackingCard(context);
        trackingCard.setListener(null);
        addView(trackingCard);
        addView(new NotesCard(context));
        addView(pictureCard);
    }

    @Override
    public void addView(View view) {
        // Besides placing the view in the merged list, any view implementing OnUpdateCard is
        // registered for updates, the picture card included if it does.
        super.addView(view);
        if (view instanceof OnUpdateCard) {
            updateCardList.add((OnUpdateCard) view);
        }
    }

    public void setCurrentPackage(ZenvedexPackage zenvedexPackage) {
        this.currentPackage = zenvedexPackage;
        for (OnUpdateCard onUpdateCard : updateCardList) {
            onUpdateCard.onPackageChanged(zenvedexPackage);
        }
        notifyDataSetChanged();
    }

    public void setCurrentShipment(Shipment shipment) {
        this.currentShipment = shipment;
        for (OnUpdateCard onUpdateCard : updateCardList) {
            onUpdateCard.onShipmentChanged(shipment);
        }
        // Example: three packages give two related-piece rows; a null or empty list gives zero.
        // The shipment itself must not be null, as its packages field is read.
        List<ZenvedexPackage> packages = shipment.packages;
        // one related-piece row for every package beyond the first
        this.relatedPieceCount = packages != null && packages.size() > 0 ? packages.size() - 1 : 0;
        notifyDataSetChanged();
    }

    private class RelatedPiecesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return relatedPieceCount;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RelatedPiecesItem relatedPiecesItem;
            // A recycled view is reused only if it is a RelatedPiecesItem; otherwise a new one is
            // made.
            if (view instanceof RelatedPiecesItem) {
                relatedPiecesItem = (RelatedPiecesItem) view;
            } else {
                relatedPiecesItem = new RelatedPiecesItem(context);
            }
            relatedPiecesItem.onPackageChanged(currentPackage);
            relatedPiecesItem.bindPackage(currentShipment, i);
            return relatedPiecesItem;
        }
    }
}
