/*
 * Callbacks for piece cards: select, remove or add a piece, or report edited details by index.
 */
package com.zenvedex.mobileapp.pages.estimates;

import com.zenvedex.mobileapp.api.models.estimates.PackageDetails;

public interface PieceCardActionListener {
    void onPieceSelected(int position);

    void onPieceRemoved(int position);

    void onAddPiece();

    void onPieceChanged(int index, PackageDetails packageDetails);
}
