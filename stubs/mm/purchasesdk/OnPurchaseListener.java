// Stand-in for the MM billing SDK's listener (the SDK is not on any package registry): the callbacks
// the project's IAPListener and MainActivity implement.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	public void onAfterApply();

	public void onAfterDownload();

	public void onBeforeApply();

	public void onBeforeDownload();

	public void onInitFinish(String code);

	public void onBillingFinish(String code, HashMap<String, Object> info);

	public void onQueryFinish(String code, HashMap<String, Object> info);

	public void onUnsubscribeFinish(String code);
}
