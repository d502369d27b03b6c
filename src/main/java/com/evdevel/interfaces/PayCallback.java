package com.evdevel.interfaces;

/**
 *     支付回调接口
 * @ClassName: PayCallback 
 */
public interface PayCallback {
	/**
	 * Called when the payment succeeds; onFail on failure.
	 */
	public  void onSucess();
	public  void onFail();
}
