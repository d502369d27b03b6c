/*
 * Receives the purchase SDK's callbacks for the game activity. When billing finishes, a non-blank
 * Paycode and TradeID count as success and trigger GameImpl.buy.buyCallBack(). The progress dialog
 * is always dismissed. The initialisation result is posted to the handler as message 10000. The
 * other callbacks do nothing.
 */
package mm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.evdevel.libgdx.android.Activitys.GameActivity;
import com.evdevel.zekb.GameImpl;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private GameActivity context;
	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The context must be a GameActivity, or this cast throws ClassCastException.
		this.context = (GameActivity) context;
		this.iapHandler = iapHandler;
	}

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(String code, HashMap<String, Object> infoMap) {
		Log.d(TAG, "billing finish, status code = " + code);
		System.out.println("order_ok");
		// The status code is only logged; success is decided only from the info map's two entries.
		if (null != infoMap) {
			String payCode = (String) infoMap.get("Paycode");
			String tradeID = (String) infoMap.get("TradeID");
			if (payCode != null
					&& payCode.trim().length() != 0
					&& tradeID != null
					&& tradeID.trim().length() != 0) {
				// 支付成功
				GameImpl.buy.buyCallBack();
			}

		}
		context.dismissProgressDialog();
	}

	@Override
	public void onInitFinish(String code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：" + Purchase.getReason(code);
		Message msg = iapHandler.obtainMessage(10000);
		msg.obj = result;
		iapHandler.sendMessage(msg);
	}

	@Override
	public void onQueryFinish(String code, HashMap<String, Object> infoMap) {
	}

	@Override
	public void onUnsubscribeFinish(String code) {
	}

}
