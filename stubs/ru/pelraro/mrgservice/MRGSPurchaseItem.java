// Stand-in for MRGS store product / purchase record.
package ru.pelraro.mrgservice;

public class MRGSPurchaseItem {
    public String sku;
    public String price;
    public String title;
    public String type;
    public String description;
    public MRGSMap dictionary;
    public String transactionId;
    public int resultCode;
}
