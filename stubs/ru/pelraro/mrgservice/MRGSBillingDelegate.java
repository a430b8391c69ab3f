// Stand-in for MRGS billing callbacks.
package ru.pelraro.mrgservice;

import java.util.ArrayList;

public interface MRGSBillingDelegate {
    void loadProductsDidFinished(MRGSBilling billing, ArrayList<MRGSPurchaseItem> items);
    void purchaseComplete(MRGSBilling billing, MRGSPurchaseItem item, String answerJson);
    /**
     * MRGSBilling here never calls this.
     */
    void purchaseIsPending(MRGSBilling billing, MRGSPurchaseItem item);
    void purchaseFail(MRGSBilling billing, MRGSPurchaseItem item, String answerJson);
}
