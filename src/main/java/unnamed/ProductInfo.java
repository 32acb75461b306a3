/*
 * Supplies the product name and the current account id for request parameters.
 */
package unnamed;

import com.netease.movie.context.AppContext;

public final class ProductInfo {
	private static ProductInfo instance;

	static {
		// The single instance is created eagerly when the class loads. Both getters are static, so
		// it holds no state of its own.
		instance = new ProductInfo();
	}

	private ProductInfo() {
	}

	public static ProductInfo getInstance() {
		return instance;
	}

	public static String getProductName() {
		return "movie";
	}

	/**
	 * Reads the account id from the user held by AppContext at the time of the call.
	 */
	public static String getAccountId() {
		return AppContext.getInstance().getUserInfo().getAcountId();
	}
}
