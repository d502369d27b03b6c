// Stand-in for the MM billing SDK (not on any package registry). It bills nothing: init reports
// success, and every order answers unpaid (no pay code, no trade id), so nothing is ever bought.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	public static final String INIT_OK = "100";
	public static final String UNPAID = "401";
	private static final Purchase instance = new Purchase();
	private String appId;
	private String appKey;

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(String code) {
		if (INIT_OK.equals(code))
			return "初始化成功";
		if (UNPAID.equals(code))
			return "未支付";
		return "未知结果 " + code;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		listener.onBillingFinish(UNPAID, null);
	}
}
