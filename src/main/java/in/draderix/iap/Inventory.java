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
	/**
	 * Both maps are keyed by SKU, so adding a second entry for the same SKU replaces the first.
	 */
	Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
	Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

	Inventory() { }

	/**
	 * Returns the listing details for a provided SKU.
	 * 
	 * @param sku
	 *            - the SKU to get details
	 * @return the {@link SkuDetails} object
	 */
	public SkuDetails getSkuDetails(String sku) {
		// Returns null for a SKU whose details were never added.
		return skuMap.get(sku);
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
		// Returns null when the SKU is not owned. Use hasPurchase to tell the two cases apart.
		return purchaseMap.get(sku);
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
	List<String> getOwnedSkus(String itemType) {
		// Keeps only purchases of the given item type. Order follows HashMap iteration, and the
		// list is empty when nothing matches.
		List<String> result = new ArrayList<String>();
		for (Iterator<Purchase> i = purchaseMap.values().iterator(); i.hasNext();) {
			Purchase p = i.next();
			if (p.getItemType().equals(itemType)) result.add(p.getSku());
		}
		return result;
	}
}
