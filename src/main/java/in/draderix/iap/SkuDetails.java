/*
 * Parses a product's listing JSON. A missing productId throws JSONException, while a missing price
 * leaves an empty string, as optString returns.
 */
package in.draderix.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 * 
 */
public class SkuDetails {
	String sku;
	String price;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		sku = o.getString("productId");
		price = o.optString("price");
	}

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}
