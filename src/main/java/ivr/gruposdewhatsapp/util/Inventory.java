/*
 * Part of the billing stand-in (see IabHelper): what the user owns, which is nothing.
 */
package ivr.gruposdewhatsapp.util;

public class Inventory {

    /**
     * null for every sku, so callers see nothing as owned.
     */
    public Purchase getPurchase(String sku) {
        return null;
    }
}
