// Stand-in for MRGS Samsung store prices: only remembers them.
package ru.pelraro.mrgservice;

import android.util.Log;

import java.util.HashMap;

public class MRGSSamsungPrice {
    private static final MRGSSamsungPrice sInstance = new MRGSSamsungPrice();
    private final HashMap<String, Double> mPrices = new HashMap<String, Double>();

    public static MRGSSamsungPrice instance() { return sInstance; }

    public synchronized void addProductPrice(String id, String priceString, double price) {
        Log.i("MRGSSamsungPrice", "addProductPrice(" + id + ", " + priceString + ", " + price + ")");
        mPrices.put(id, price);
    }
}
