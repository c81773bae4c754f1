/*
 * Organization requests as BaseTask subclasses. They cover category and age-stage lookups, several
 * organization lists (filtered, nearby, ranked, searched, recommended, high quality, browse
 * history), single-organization details, teacher lists, sign-up with SMS, sharing, and the support
 * activity with its task, values and records. Each constructor fills mRequestParams, onCreateUrl
 * returns a fixed HttpClientApi endpoint, and parseResponse converts the body. Paged lists share
 * one shape: a JSON object whose "count" is the total and whose "data" is the item array, gathered
 * into a Group. The other tasks parse a bare array or object with JsonParseUtils, or return the
 * raw text.
 */
package com.pelnenor.yixueshi.http.task;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.model.OrganizationSupportRecord;
import com.pelnenor.yixueshi.model.Stage;
import com.pelnenor.yixueshi.model.Teacher;
import com.pelnenor.yixueshi.model.responsebean.OrganizationMapResponse;
import com.pelnenor.yixueshi.model.responsebean.OrganizationSupportInfoResponse;
import com.pelnenor.yixueshi.model.responsebean.OrganizationSupportTaskResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface IHttpOrganization {

	/*
	 * 分类
	 */
	public class GetCategory extends BaseTask<List<Category>> {

		/**
		 * No parameters are put, so all the work happens in parseResponse.
		 */
		public GetCategory() {

		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_CATEGORY;
		}

		/**
		 * Builds a two-level list. The first entry is a synthetic Category named 热门分类 whose detail
		 * list holds hotCategoryList, followed by each top-level entry of allCategoryList. For
		 * example, hot [A,B] and all [X,Y,Z] give [热门分类{A,B}, X, Y, Z]. If the body is not a JSON
		 * object, the exception comes from the JSONObject constructor before anything is added, so
		 * an empty list is returned.
		 */
		@Override
		public List<Category> parseResponse(String arg) {
			List<Category> list = new ArrayList<Category>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				// 处理热门分类
				Category parent = new Category();
				parent.setName("热门分类");
				parent.setDetailList(JsonParseUtils.parseArray(responseObject.optString("hotCategoryList"), Category.class));
				list.add(parent);
				// 处理全部分类
				list.addAll(JsonParseUtils.parseArray(responseObject.optString("allCategoryList"), Category.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
	}

	/*
	 * 年龄阶段
	 */
	public class GetStage extends BaseTask<List<Stage>> {

		/**
		 * No parameters are sent, and the body is parsed as a bare array of Stage with no paging.
		 */
		public GetStage() {
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_STAGE_LIST;
		}

		@Override
		public List<Stage> parseResponse(String arg) {
			return JsonParseUtils.parseArray(arg, Stage.class);
		}
	}

	/**
	 * 机构列表
	 */
	public class GetOrganizationListTask extends BaseTask<Group<Organization>> {

		/**
		 * The unfiltered form sends only position and paging, with no category, area, sex, stage,
		 * age or price fields. Both constructors take longitude before latitude.
		 */
		public GetOrganizationListTask(double lng, double lat, int pageIndex) {
			this.mRequestParams.put("longitude", lng);
			this.mRequestParams.put("latitude", lat);
			this.mRequestParams.put("index", pageIndex);
			this.mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		/**
		 * The filtered form sends category, sex, stage and the age-group array unconditionally, as
		 * given. Area and price are sent only under the conditions below.
		 */
		public GetOrganizationListTask(double lng, double lat, String mainCategoryId, String categoryId, int area, String sex, String stageId, String[] ageGroup,
				int price, int priEnd, int pageIndex) {
			this.mRequestParams.put("longitude", lng);
			this.mRequestParams.put("latitude", lat);
			this.mRequestParams.put("mainCategoryId", mainCategoryId);
			this.mRequestParams.put("categoryId", categoryId);
			// An area of 0 or less leaves the field out entirely instead of sending 0.
			if(area>0){
				this.mRequestParams.put("area", area);
			}
			this.mRequestParams.put("sex", sex);
			this.mRequestParams.put("stageId", stageId);
			this.mRequestParams.put("ageGroupIdList", ageGroup);
			// The price range is sent only as a pair, and only when the upper bound is positive.
			// Price 0 with priEnd 500 sends both fields, while price 100 with priEnd 0 sends
			// neither.
			if(priEnd>0){
				this.mRequestParams.put("priceRangeStart", price);
				this.mRequestParams.put("priceRangeEnd", priEnd);
			}
			this.mRequestParams.put("index", pageIndex);
			this.mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_pageOrgBasic;
		}

		/**
		 * A missing "count" gives a total of 0. If the body is not a JSON object, the exception is
		 * logged and the Group is returned before any total or list is set.
		 */
		@Override
		public Group<Organization> parseResponse(String arg) {
			Group<Organization> group = new Group<Organization>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				group.setList(JsonParseUtils.parseArray(responseObject.optString("data"), Organization.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/**
	 * 按位置获取机构
	 */
	public class GetLocationOrganizationListTask extends BaseTask<List<OrganizationMapResponse>> {

		/**
		 * Here latitude comes before longitude. This is the reverse of GetOrganizationListTask's argument order.
		 */
		public GetLocationOrganizationListTask(int area, double lat, double lng) {
			// Unlike the filtered list, area is always sent here, even when it is 0 or negative.
			this.mRequestParams.put("area", area);
			this.mRequestParams.put("latitude", lat);
			this.mRequestParams.put("longitude", lng);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_findOrgByLocation;
		}

		@Override
		public List<OrganizationMapResponse> parseResponse(String arg) {
			// The reply is a bare array of map entries with no count wrapper, so this task does no
			// paging.
			return JsonParseUtils.parseArray(arg, OrganizationMapResponse.class);
		}
	}

	/**
	 * 机构排行
	 */
	public class GetTopOrganizationListTask extends BaseTask<List<Organization>> {

		public GetTopOrganizationListTask(String categoryId, String regionCode,
				String rankType) {
			// regionCode goes as "code", and rankType as "type".
			this.mRequestParams.put("categoryId", categoryId);
			this.mRequestParams.put("code", regionCode);
			this.mRequestParams.put("type", rankType);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_top;
		}

		@Override
		public List<Organization> parseResponse(String arg) {
			// Ranking replies are a bare array, and no paging parameters are sent.
			return JsonParseUtils.parseArray(arg, Organization.class);
		}
	}

	/**
	 * 获取机构的基本信息
	 */
	public class GetOrgDetailTask extends BaseTask<Organization> {

		/**
		 * Only the organization id is sent. GetOrgByLocationDetailTask calls a different endpoint
		 * that also takes an address id and a position.
		 */
		public GetOrgDetailTask(String orgId) {
			this.mRequestParams.put("id", orgId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_findOrgById;
		}

		@Override
		public Organization parseResponse(String arg) {
			return JsonParseUtils.parseObject(arg, Organization.class);
		}
	}

	/**
	 * 获取机构的基本信息
	 */
	public class GetOrgByLocationDetailTask extends BaseTask<Organization> {

		public GetOrgByLocationDetailTask(String orgId, String addressId, double latitude, double longitude) {
			// orgId is sent as "id".
			this.mRequestParams.put("id", orgId);
			// Here latitude precedes longitude in the arguments, the same order as in
			// GetLocationOrganizationListTask.
			this.mRequestParams.put("addressId", addressId);
			this.mRequestParams.put("latitude", latitude);
			this.mRequestParams.put("longitude", longitude);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_findOrgBasicByLocation;
		}

		@Override
		public Organization parseResponse(String arg) {
			return JsonParseUtils.parseObject(arg, Organization.class);
		}
	}

	/**
	 * 搜索机构
	 */
	public class GetSearchOrganizationTask extends BaseTask<Group<Organization>> {

		/**
		 * Keywords are sent as given, and paging uses the same index and PelnenorConfig.PAGE_SIZE
		 * pair as the other organization lists.
		 */
		public GetSearchOrganizationTask(String keywords, int pageIndex) {
			this.mRequestParams.put("keywords", keywords);
			this.mRequestParams.put("index", pageIndex);
			this.mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_SEARCH;
		}

		@Override
		public Group<Organization> parseResponse(String arg) {
			Group<Organization> group = new Group<Organization>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				group.setList(JsonParseUtils.parseArray(responseObject.optString("data"), Organization.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/**
	 * 推荐机构
	 */
	public class GetRecommendOrganizationListTask extends BaseTask<Group<Organization>> {

		/**
		 * The main category id is sent under the plain key "id".
		 */
		public GetRecommendOrganizationListTask(String mainCategoryId, int pageIndex) {
			this.mRequestParams.put("id", mainCategoryId);
			this.mRequestParams.put("index", pageIndex);
			this.mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_recommend;
		}

		@Override
		public Group<Organization> parseResponse(String arg) {
			Group<Organization> group = new Group<Organization>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				group.setList(JsonParseUtils.parseArray(responseObject.optString("data"), Organization.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}
	
	/**
	 * 精品推荐
	 */
	public class GetHighQualityOrganizationListTask extends BaseTask<Group<Organization>> {

		/**
		 * Only the city and paging are sent. No position is included, unlike the nearby and browse
		 * lists.
		 */
		public GetHighQualityOrganizationListTask(String city, int pageIndex) {
			this.mRequestParams.put("city", city);
			this.mRequestParams.put("index", pageIndex);
			this.mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_highQuality;
		}

		@Override
		public Group<Organization> parseResponse(String arg) {
			Group<Organization> group = new Group<Organization>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				group.setList(JsonParseUtils.parseArray(responseObject.optString("data"), Organization.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/**
	 * 机构浏览记录
	 */
	public class GetBrowseOrganizationListTask extends BaseTask<Group<Organization>> {

		/**
		 * As in GetLocationOrganizationListTask, lat comes first.
		 */
		public GetBrowseOrganizationListTask(double lat, double lng, int pageIndex) {
			this.mRequestParams.put("latitude", lat);
			this.mRequestParams.put("longitude", lng);
			this.mRequestParams.put("index", pageIndex);
			this.mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_BROWSE;
		}

		@Override
		public Group<Organization> parseResponse(String arg) {
			Group<Organization> group = new Group<Organization>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				group.setList(JsonParseUtils.parseArray(responseObject.optString("data"), Organization.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/**
	 * 删除浏览记录
	 */
	public class DeleteBrowseOrganizationTask extends BaseTask<String> {

		/**
		 * The whole list of record ids goes under the single key "data", and the reply is returned
		 * as raw text.
		 */
		public DeleteBrowseOrganizationTask(List<String> ids) {
			this.mRequestParams.put("data", ids);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_browse_delete;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}

	/**
	 * 获取名师列表
	 */
	public class OrgTeacherListTask extends BaseTask<List<Teacher>> {

		/**
		 * The organization id goes under "id", and the reply is parsed as a bare array of Teacher.
		 */
		public OrgTeacherListTask(String organizationlId) {
			this.mRequestParams.put("id", organizationlId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_TEACHER_LIST;
		}

		@Override
		public List<Teacher> parseResponse(String arg) {
			return JsonParseUtils.parseArray(arg, Teacher.class);
		}
	}

	/**
	 * 帮助好友入驻
	 * */
	public class OrgEnterTask extends BaseTask<String> {

		public OrgEnterTask(Address address, String realName, String mainCategoryId, List<String> categoryList, String responsiblePerson, String responsiblePersonPhone, String orgName,
				String orgAddress, String contactPhone) {
			// With a null address, the six province, city and zone fields are left out and only
			// the remaining fields are sent. The Address county values go under the "zone" and
			// "zoneCode" keys.
			if(address!=null){
				this.mRequestParams.put("province", address.getProvince());
				this.mRequestParams.put("provinceCode", address.getProvinceCode());
				this.mRequestParams.put("city", address.getCity());
				this.mRequestParams.put("cityCode", address.getCityCode());
				this.mRequestParams.put("zone", address.getCounty());
				this.mRequestParams.put("zoneCode", address.getCountyCode());
			}
			this.mRequestParams.put("name", realName);
			this.mRequestParams.put("phone", contactPhone);
			this.mRequestParams.put("mainCategoryId", mainCategoryId);
			// The chosen category ids are sent as one list value under "categoryIds", alongside
			// the single mainCategoryId.
			this.mRequestParams.put("categoryIds", categoryList);
			this.mRequestParams.put("contactName", responsiblePerson);
			this.mRequestParams.put("contactPhone", responsiblePersonPhone);
			this.mRequestParams.put("address", orgAddress);
			this.mRequestParams.put("reqFlag", orgName);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_enter;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}

	/**
	 * 发送短信验证码
	 * */
	public class SendSmsTask extends BaseTask<String> {

		/**
		 * Only the phone number is sent, and the reply text is returned unparsed.
		 */
		public SendSmsTask(String phone) {
			this.mRequestParams.put("phone", phone);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_sendsmsWithCode;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}

	/**
	 * 分享机构
	 * */
	public class SharedTask extends BaseTask<String> {

		/**
		 * The organization id goes under "id", and the reply is returned as raw text.
		 */
		public SharedTask(String orgId) {
			this.mRequestParams.put("id", orgId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_ORG_shared;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}
	
	/**
	 * 助力好友获取助力值
	 * */
	public class GetSupportNumTask extends BaseTask<String> {

		public GetSupportNumTask(String taskId, int num) {
			// taskId is sent under the key "taskeId", spelled as written.
			this.mRequestParams.put("taskeId", taskId);
			this.mRequestParams.put("num", num);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_support_get;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}
	
	/**
	 * 获取助力的用户信息
	 * */
	public class GetSupportTask extends BaseTask<OrganizationSupportTaskResponse> {

		/**
		 * No parameters are put, and the reply is one JSON object parsed into
		 * OrganizationSupportTaskResponse.
		 */
		public GetSupportTask() {
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_support_taskinfo;
		}

		@Override
		public OrganizationSupportTaskResponse parseResponse(String arg) {
			return JsonParseUtils.parseObject(arg, OrganizationSupportTaskResponse.class);
		}
	}
	
	/**
	 * 获取用户的助力值
	 * */
	public class GetUserSupportNumTask extends BaseTask<String> {

		/**
		 * No parameters are sent. The value comes back as the raw reply text and is not parsed
		 * into a number.
		 */
		public GetUserSupportNumTask() {
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_support_getUserSupportNum;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}

	/**
	 * 获取助力记录
	 * */
	public class GetSupportRecordTask extends BaseTask<Group<OrganizationSupportRecord>> {

		/**
		 * The page size is fixed at 20 here instead of PelnenorConfig.PAGE_SIZE.
		 */
		public GetSupportRecordTask(int index) {
			this.mRequestParams.put("index", index);
			this.mRequestParams.put("size", 20);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_support_getRecord;
		}

		/**
		 * Uses the same "count" and "data" unwrapping as the organization lists. If the body is
		 * not a JSON object, the exception is logged and the Group comes back before any total or
		 * list is set.
		 */
		@Override
		public Group<OrganizationSupportRecord> parseResponse(String arg) {
			Group<OrganizationSupportRecord> group = new Group<OrganizationSupportRecord>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				group.setList(JsonParseUtils.parseArray(responseObject.optString("data"), OrganizationSupportRecord.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}
	
	/**
	 * 助力分享
	 */
	public class SupportOrganizationTask extends BaseTask<String> {

		/**
		 * shareType is sent under the key "num", the same key GetSupportNumTask uses for its
		 * count.
		 */
		public SupportOrganizationTask(String orgId, int shareType) {
			this.mRequestParams.put("orgId", orgId);
			this.mRequestParams.put("num", shareType);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_support_record;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}
	
	/**
	 * 获取助力信息
	 * */
	public class GetSupportActivityInfoTask extends BaseTask<OrganizationSupportInfoResponse> {

		/**
		 * Takes no parameters and parses the whole reply as one OrganizationSupportInfoResponse
		 * object.
		 */
		public GetSupportActivityInfoTask() {
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_support_activityInfo;
		}

		@Override
		public OrganizationSupportInfoResponse parseResponse(String arg) {
			return JsonParseUtils.parseObject(arg, OrganizationSupportInfoResponse.class);
		}
	}
}
