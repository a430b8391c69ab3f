// Stand-in for the MRGS JSON helper, built on org.json.
package ru.pelraro.mrgservice;

import org.json.JSONObject;

public class MRGSJson {
    public static String stringWithMap(MRGSMap map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
