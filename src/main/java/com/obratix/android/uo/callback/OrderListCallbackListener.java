/*
 * Callback for a purchase-history page query: the page's orders with paging state on success, or
 * an ObraTixError on failure.
 */
package com.obratix.android.uo.callback;

import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.model.HistoryOrderModel;

import java.util.List;

/**
 * One page of the purchase history.
 */
public interface OrderListCallbackListener {

    void onSuccess(List<HistoryOrderModel> orders, boolean hasNext, String pageToken);

    void onFailed(ObraTixError error);
}
