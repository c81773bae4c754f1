/*
 * Sends one amount and hands back the server reply text unparsed.
 */
package com.pelnenor.yixueshi.http.task;

import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;

public interface IHttpCoupon {

	/** * 支付宝提现 */
	class AlipayTransfer extends BaseTask<String> {

		/**
		 * @param amount 提款金额
		 * */
		public AlipayTransfer(String amount) {
			// amount stays a String and is put as given, with no number parsing or range check
			// here.
			mRequestParams.put("amount", amount);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_activity_list;
		}

		@Override
		public String parseResponse(String responseString) {
			return responseString;
		}
	}
}
