// Stand-in for MRGS server data: only its delegate interface is used.
package ru.pelraro.mrgservice;

public class MRGSServerData {
    public interface MRGSServerDataDelegate {
        void loadServerDataDidFinished(MRGSMap serverData);
        void loadPromoBannersDidFinished(MRGSMap promoBanners);
    }
}
