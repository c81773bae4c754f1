/*
 * Groups the discount-voucher requests as nested BaseTask subclasses, one per endpoint. Each
 * constructor fills the inherited mRequestParams with the request fields, onCreateUrl returns a
 * fixed HttpClientApi address, and parseResponse turns the reply body into the task's result type.
 * The two voucher-list tasks unwrap a paged object, with a "count" total and a "data" array, into
 * a Group. The purchase-page tasks parse the whole body as a bare array, OrgDiscountList parses
 * one object, and GetDiscount hands back the raw text.
 */
package com.pelnenor.yixueshi.http.task;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Discount;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.responsebean.OrganizationDiscountResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface IHttpDiscount {

	/**
	 * 失效兑换券列表
	 */
	public class GetDiscountRecordList extends BaseTask<Group<Discount>> {

		/**
		 * The page size is fixed at 20 here and in GetDiscountList, rather than taken from
		 * PelnenorConfig.PAGE_SIZE as the message and order lists do.
		 */
		public GetDiscountRecordList(int start) {
			this.mRequestParams.put("index", start);
			this.mRequestParams.put("size", 20);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_discount_disabledList;
		}

		/**
		 * optInt gives 0 when "count" is absent or not numeric, and optString gives an empty
		 * string when "data" is absent. If the body is not a JSON object, the catch logs the
		 * exception and the Group is returned before any total or list is set, instead of the
		 * failure reaching the caller.
		 */
		@Override
		public Group<Discount> parseResponse(String arg) {
			Group<Discount> group = new Group<Discount>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				String data = responseObject.optString("data");
				group.setList(JsonParseUtils.parseArray(data, Discount.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/**
	 * 兑换券列表
	 */
	public class GetDiscountList extends BaseTask<Group<Discount>> {

		public GetDiscountList(String discountStatus, int page) {
			this.mRequestParams.put("code", discountStatus);
			this.mRequestParams.put("index", page);
			this.mRequestParams.put("size", 20);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_discount_userDiscountList;
		}

		/**
		 * Unwrapped exactly like GetDiscountRecordList, so the same absent-field and non-object
		 * cases apply.
		 */
		@Override
		public Group<Discount> parseResponse(String arg) {
			Group<Discount> group = new Group<Discount>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				String data = responseObject.optString("data");
				group.setList(JsonParseUtils.parseArray(data, Discount.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}
	
	/**
	 * 兑换券使用界面获取兑换券信息
	 */
	public class GetDiscount extends BaseTask<String> {

		public GetDiscount(String discountId) {
			this.mRequestParams.put("discountId", discountId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_discount_get;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}
	
	/**
	 * 咨询购买页面使用的优惠券
	 */
	public class ConsultationBuyDiscountList extends BaseTask<List<Discount>> {

		public ConsultationBuyDiscountList(String userNo) {
			this.mRequestParams.put("userNo", userNo);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_discount_advDiscount;
		}

		/**
		 * Unlike the voucher lists, the whole body must be a JSON array with no "count" wrapper,
		 * so this result carries no total.
		 */
		@Override
		public List<Discount> parseResponse(String arg) {
			return JsonParseUtils.parseArray(arg, Discount.class);
		}
	}
	
	/**
	 * 获取课程购买优惠券列表
	 */
	public class OrgCourseBuyDiscountList extends BaseTask<List<Discount>> {

		public OrgCourseBuyDiscountList(String orgId, String courseId) {
			// provinceName and cityName are always sent as empty strings, and no constructor
			// argument can set them; OrgDiscountList does the same.
			this.mRequestParams.put("provinceName", "");
			this.mRequestParams.put("cityName", "");
			this.mRequestParams.put("orgId", orgId);
			this.mRequestParams.put("courseId", courseId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_discount_discountListAtBuy;
		}

		@Override
		public List<Discount> parseResponse(String arg) {
			return JsonParseUtils.parseArray(arg, Discount.class);
		}
	}
	
	/**
	 * 获取机构优惠券
	 */
	public class OrgDiscountList extends BaseTask<OrganizationDiscountResponse> {

		public OrgDiscountList(String organizationId) {
			this.mRequestParams.put("provinceName", "");
			this.mRequestParams.put("cityName", "");
			this.mRequestParams.put("orgId", organizationId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_discount_orgDiscount;
		}

		@Override
		public OrganizationDiscountResponse parseResponse(String arg) {
			return JsonParseUtils.parseObject(arg, OrganizationDiscountResponse.class);
		}
	}
}
