/*
 * Part of the billing stand-in (see IabHelper): one purchase of a product. The stand-in never
 * makes one.
 */
package ivr.gruposdewhatsapp.util;

/**
 * Immutable; both values are fixed at construction.
 */
public class Purchase {

    private final String mSku;
    private final String mDeveloperPayload;

    public Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
