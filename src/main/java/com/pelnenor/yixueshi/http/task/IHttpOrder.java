/*
 * Order requests as BaseTask subclasses: generating, looking up, listing, paying for and closing
 * orders; requesting a verification code; filing an after-sale request; and checking whether
 * activity orders are enabled. Each constructor fills mRequestParams and onCreateUrl returns the
 * HttpClientApi endpoint. parseResponse converts the reply in one of four ways: object replies go
 * through JsonParseUtils.parseObject, the paged list becomes a Group built from "count" and
 * "data", yes/no replies go through Boolean.parseBoolean, and the rest come back as raw text.
 */
package com.pelnenor.yixueshi.http.task;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Order;
import com.pelnenor.yixueshi.model.responsebean.OrderGenerateResponse;
import com.pelnenor.yixueshi.model.responsebean.OrderPayResponse;

import org.json.JSONException;
import org.json.JSONObject;

public interface IHttpOrder {

	/**
	 * 关闭订单
	 */
	public class OrderClose extends BaseTask<Boolean> {

		public OrderClose(String orderNumber) {
			this.mRequestParams.put("orderNumber", orderNumber);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_order_closedOrder;
		}

		/**
		 * Boolean.parseBoolean is true only for the text "true" in any letter case. So "TRUE"
		 * gives true, while "1", an empty body or a wrapped value such as {"result":true} all give
		 * false.
		 */
		@Override
		public Boolean parseResponse(String arg) {
			return Boolean.parseBoolean(arg);
		}
	}

	/**
	 * 订单生成(无优惠与优惠)
	 * */
	public class GetOrderGenerate extends BaseTask<OrderGenerateResponse> {

		public GetOrderGenerate(String courseId, String paymentType, String idCardNo, String phoneNumber,
				String realname, String activityId) {
			// The ID card number goes under the key "idCardNO", with a capital O, and phoneNumber
			// goes under "phone".
			this.mRequestParams.put("courseId", courseId);
			this.mRequestParams.put("activityId", activityId);
			this.mRequestParams.put("idCardNO", idCardNo);
			this.mRequestParams.put("paymentType", paymentType);
			this.mRequestParams.put("phone", phoneNumber);
			this.mRequestParams.put("realname", realname);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_order_generateOrder;
		}

		@Override
		public OrderGenerateResponse parseResponse(String arg) {
			return JsonParseUtils.parseObject(arg, OrderGenerateResponse.class);
		}
	}

	/**
	 * 订单信息
	 * */
	public class GetOrderDetail extends BaseTask<Order> {

		public GetOrderDetail(String orderNumber) {
			this.mRequestParams.put("orderNumber", orderNumber);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_order_findByOrderNumber;
		}

		@Override
		public Order parseResponse(String arg) {
			return JsonParseUtils.parseObject(arg, Order.class);
		}
	}

	/**
	 * 支付
	 */
	public class PaymentOrder extends BaseTask<OrderPayResponse> {

		/**
		 * Without a count, "number" is sent as the string "0". The other constructor sends the
		 * count in decimal, so 3 becomes "3". These constructors and the ones below use add rather
		 * than put on mRequestParams.
		 */
		public PaymentOrder(String orderNumber, String channelType) {
			this.mRequestParams.add("orderNumber", orderNumber);
			this.mRequestParams.add("channelType", channelType);
			this.mRequestParams.add("number", "0");
		}

		public PaymentOrder(String orderNumber, String channelType, int consultationCount) {
			this.mRequestParams.add("orderNumber", orderNumber);
			this.mRequestParams.add("channelType", channelType);
			this.mRequestParams.add("number", String.valueOf(consultationCount));
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_order_paymentOrder;
		}

		@Override
		public OrderPayResponse parseResponse(String arg) {
			return JsonParseUtils.parseObject(arg, OrderPayResponse.class);
		}
	}

	/**
	 * 获取确认验证码
	 */
	public class VerificationCode extends BaseTask<String> {

		public VerificationCode(String orderNumber) {
			this.mRequestParams.add("orderNumber", orderNumber);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_order_verificationCode;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}

	/**
	 * 申请退货退款
	 */
	public class AddAfterSale extends BaseTask<String> {

		/**
		 * Each argument is added under the key of the same name, and the reply body is returned
		 * unparsed for the caller to read.
		 */
		public AddAfterSale(String afterSaleType, String orderNumber, String name, String phone, String reason,
				String reqFlag, String verifyCode) {
			this.mRequestParams.add("afterSaleType", afterSaleType);
			this.mRequestParams.add("orderNumber", orderNumber);
			this.mRequestParams.add("name", name);
			this.mRequestParams.add("phone", phone);
			this.mRequestParams.add("reason", reason);
			this.mRequestParams.add("reqFlag", reqFlag);
			this.mRequestParams.add("verifyCode", verifyCode);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_addAfterSale;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}

	/**
	 * 订单列表
	 */
	public class GetOrderList extends BaseTask<Group<Order>> {
		public GetOrderList(int page) {
			this.mRequestParams.put("index", page);
			this.mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_order_findOrderHomepage;
		}

		/**
		 * Uses the same paging shape as the other list tasks: "count" gives the total (0 if
		 * absent) and "data" gives the order array. If the body is not a JSON object, the
		 * exception is logged and the Group is returned before any field is set.
		 */
		@Override
		public Group<Order> parseResponse(String arg) {
			Group<Order> group = new Group<Order>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				String data = responseObject.optString("data");
				group.setList(JsonParseUtils.parseArray(data, Order.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}
	
	/**
	 * 活动订单功能是否打开
	 */
	public class OrderActivity extends BaseTask<Boolean> {

		/**
		 * No parameters are put, and the reply is read as a flag the same way as in OrderClose.
		 */
		public OrderActivity() {
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_order_activity;
		}

		@Override
		public Boolean parseResponse(String arg) {
			return Boolean.parseBoolean(arg);
		}
	}
}
