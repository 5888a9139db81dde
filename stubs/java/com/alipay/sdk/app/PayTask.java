/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no registry here serves it, and billing is not rebuilt.
 * It opens no payment screen and contacts nobody: payV2 answers at once as if the user had cancelled
 * (resultStatus "6001", result "", memo), which the app treats as an unpaid order.
 * Only a test may make it answer otherwise, through the package-visible setResultForTest(...); no app code calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	/** The answer a test has set for the next payV2 calls; null means the stand-in's own "6001" answer. */
	private static Map<String, String> sTestResult;

	/** The activity would host the payment screen; the stand-in opens none. */
	public PayTask(Activity activity) {
	}

	/**
	 * Pays the signed order string. Nothing is sent anywhere: the answer is "6001" (cancelled by the user) unless a
	 * test has set another one. Never null.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<>();
		synchronized (PayTask.class) {
			if (sTestResult != null) {
				result.putAll(sTestResult);
				return result;
			}
		}
		result.put("resultStatus", "6001");
		result.put("result", "");
		result.put("memo", "用户取消（支付宝 SDK 未接入，未发起支付）");
		return result;
	}

	/** For tests only: the map the following payV2 calls answer with (a copy), or null for the "6001" answer. */
	static void setResultForTest(Map<String, String> result) {
		synchronized (PayTask.class) {
			sTestResult = result == null ? null : new HashMap<>(result);
		}
	}
}
