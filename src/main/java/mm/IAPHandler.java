/*
 * Handles messages from the billing SDK on the looper it was built on. For INIT_FINISH it toasts
 * msg.obj, which must be a String, and closes the activity's progress dialog, ignoring every other
 * code. The Context must be a GameActivity, or the constructor's cast throws.
 */
package mm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evdevel.libgdx.android.Activitys.GameActivity;

/**
 * 在主线程处理计费SDK的回调消息
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;
	private GameActivity context;

	public IAPHandler(Context context) {
		this.context = (GameActivity) context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case INIT_FINISH:
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
			context.dismissProgressDialog();
			break;
		}
	}
}
