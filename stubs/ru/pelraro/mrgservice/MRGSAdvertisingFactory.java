// Stand-in for MRGS advertising factory.
package ru.pelraro.mrgservice;

import ru.pelraro.mrgservice.advertising.MRGSAdvert;

public class MRGSAdvertisingFactory {
    public static MRGSAdvert createMRGSAdvertising(boolean rewarded) {
        return new MRGSAdvert(rewarded);
    }
}
