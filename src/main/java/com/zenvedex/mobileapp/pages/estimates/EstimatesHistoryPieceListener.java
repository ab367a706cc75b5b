/*
 * Callback for an estimate history entry, passed as its argument.
 */
package com.zenvedex.mobileapp.pages.estimates;

import com.zenvedex.mobileapp.api.models.estimates.EstimatesHistory;

public interface EstimatesHistoryPieceListener {

	void onPieceSelected(EstimatesHistory piece);

}
