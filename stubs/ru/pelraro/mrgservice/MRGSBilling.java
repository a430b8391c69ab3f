// Stand-in for MRGS billing (no store): catalogue filled by a test; buying fails unless setPaying(true).
package ru.pelraro.mrgservice;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

public class MRGSBilling {
    private static final MRGSBilling sInstance = new MRGSBilling();
    private final ArrayList<MRGSPurchaseItem> mCatalogue = new ArrayList<MRGSPurchaseItem>();
    private final ArrayList<MRGSPurchaseItem> mUnclosed = new ArrayList<MRGSPurchaseItem>();
    private volatile MRGSBillingDelegate mDelegate;
    private boolean mPaying;

    public static MRGSBilling instance() { return sInstance; }
    public void setDelegate(MRGSBillingDelegate delegate) { mDelegate = delegate; }
    public synchronized void addProduct(MRGSPurchaseItem item) { mCatalogue.add(item); }
    public synchronized void setPaying(boolean paying) { mPaying = paying; }

    public synchronized void getProductsInfo(ArrayList<String> skus) {
        Log.i("MRGSBilling", "getProductsInfo(" + skus + ")");
        final ArrayList<MRGSPurchaseItem> items = new ArrayList<MRGSPurchaseItem>();
        for (MRGSPurchaseItem item : mCatalogue) {
            if (skus != null && skus.contains(item.sku)) {
                items.add(item);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.loadProductsDidFinished(MRGSBilling.this, items);
                }
            }
        });
    }

    /**
     * Any sku is accepted, even one not in the catalogue; a paid purchase gets a random
     * transaction id and stays unclosed, so restoreTransaction reports it again until
     * closePayment.
     */
    public synchronized void buyItem(String sku) {
        Log.i("MRGSBilling", "buyItem(" + sku + ")");
        MRGSPurchaseItem item = new MRGSPurchaseItem();
        item.sku = sku;
        if (mPaying) {
            item.transactionId = UUID.randomUUID().toString();
            mUnclosed.add(item);
        }
        report(item, mPaying);
    }

    public synchronized void restoreTransaction() {
        Log.i("MRGSBilling", "restoreTransaction()");
        for (MRGSPurchaseItem item : mUnclosed) {
            report(item, true);
        }
    }

    public synchronized void closePayment(MRGSPurchaseItem item) {
        Log.i("MRGSBilling", "closePayment(" + item.sku + ", " + item.transactionId + ")");
        for (int i = mUnclosed.size() - 1; i >= 0; i--) {
            if (mUnclosed.get(i).transactionId.equals(item.transactionId)) {
                mUnclosed.remove(i);
            }
        }
    }

    /**
     * The answer JSON holds only the transaction id or a fixed error, not a store receipt.
     */
    private void report(final MRGSPurchaseItem item, final boolean paid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null && paid) {
                    mDelegate.purchaseComplete(MRGSBilling.this, item, "{\"transactionId\":\"" + item.transactionId + "\"}");
                } else if (mDelegate != null) {
                    mDelegate.purchaseFail(MRGSBilling.this, item, "{\"error\":\"billing is not available\"}");
                }
            }
        });
    }
}
