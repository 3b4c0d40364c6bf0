package in.draderix.iap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details. Also provides methods for querying
 * the item details
 * 
 */
public class Inventory {
	Map skuMap = new HashMap();
	Map purchaseMap = new HashMap();

	Inventory() { }

	/**
	 * Returns the listing details for a provided SKU.
	 * 
	 * @param sku
	 *            - the SKU to get details
	 * @return the {@link SkuDetails} object
	 */
	public SkuDetails getSkuDetails(String sku) {
		return (SkuDetails) skuMap.get(sku);
	}

	/** Adds purchase data to Inventory. */
	void addPurchase(Purchase p) {
		purchaseMap.put(p.getSku(), p);
	}

	/** Adds SKU item details to Inventory. */
	void addSkuDetails(SkuDetails d) {
		skuMap.put(d.getSku(), d);
	}

	/**
	 * Returns purchase details for the requested SKU, if it is owned by the user.
	 * 
	 * @param sku
	 *            - the SKU
	 * @return the Purchase object describing the purchase
	 */
	public Purchase getPurchase(String sku) {
		return (Purchase) purchaseMap.get(sku);
	}

	/**
	 * Returns whether the provided SKU is owned by the user.
	 * 
	 * @param sku
	 *            - the SKU
	 * @return true if the SKU belongs to an owned item
	 */
	public boolean hasPurchase(String sku) {
		return purchaseMap.containsKey(sku);
	}

	/** Returns a list of all owned SKUs. */
	List getOwnedSkus(String itemType) {
		List result = new ArrayList();
		for (Iterator i = purchaseMap.values().iterator(); i.hasNext();) {
			Purchase p = (Purchase) i.next();
			if (p.getItemType().equals(itemType)) result.add(p.getSku());
		}
		return result;
	}
}
