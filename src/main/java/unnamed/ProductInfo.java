package unnamed;

public final class ProductInfo {
	private static ProductInfo instance;

	static {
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

	public static String getAccountId() {
		return AppData.getInstance().getUserInfo().getAcountId();
	}
}
