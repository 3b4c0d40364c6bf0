package in.draderix.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app purchase, read from the purchase data that the billing service sends.
 * 
 */
public class Purchase {
	String itemType;
	String sku;
	String token;

	public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
		this.itemType = itemType;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// productId is required and throws JSONException when absent. purchaseToken is optional
		// and becomes "" when absent, which consumeAsync rejects as a missing token.
		sku = o.getString("productId");
		token = o.optString("purchaseToken");
	}

	public String getItemType() {
		return itemType;
	}

	public String getSku() {
		return sku;
	}

	public String getToken() {
		return token;
	}
}
