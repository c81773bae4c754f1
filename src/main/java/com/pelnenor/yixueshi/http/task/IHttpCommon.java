/*
 * Collects shared requests: categories, banners, SMS codes, reports, age groups, regions, upload
 * credentials, invitations, feedback and update checks. Each task sets its fields in the
 * constructor, names its address in onCreateUrl and converts the reply in parseResponse in one of
 * four ways: parseObject for one model, parseArray for a bare list, a count/data JSON object for
 * the paged invitation records, or the raw reply string returned unchanged. Tasks without a
 * constructor put no fields of their own.
 */
package com.pelnenor.yixueshi.http.task;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Banner;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.County;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.model.UpdateConfig;
import com.pelnenor.yixueshi.model.responsebean.CategoryResponse;
import com.pelnenor.yixueshi.model.responsebean.InvitationActivityBean;
import com.pelnenor.yixueshi.model.responsebean.InvitationRecordBean;
import com.pelnenor.yixueshi.model.responsebean.UploadFileTokenResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** * 公共API接口 */
public interface IHttpCommon {

    /**
     * 获取分类信息
     */
    class GetCategoryTask extends BaseTask<CategoryResponse> {

        /**
         * This task puts no request fields of its own.
         */
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_CATEGORY;
        }

        @Override
        public CategoryResponse parseResponse(String responseString) {
            // The reply is mapped as one CategoryResponse object, unlike GetCategory2LevelTask and
            // GetHomeCategoryTask, which parse a bare JSON array of Category.
            return JsonParseUtils.parseObject(responseString, CategoryResponse.class);
        }
    }

    /**
     * 获取二级分类信息
     */
    class GetCategory2LevelTask extends BaseTask<List<Category>> {

        /**
         * level1Id is the only field sent; the reply is read directly as an array, with no
         * count/data wrapper.
         */
        public GetCategory2LevelTask(String level1Id) {
            mRequestParams.put("level1Id", level1Id);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_CATEGORY_2level;
        }

        @Override
        public List<Category> parseResponse(String responseString) {
            return JsonParseUtils.parseArray(responseString, Category.class);
        }
    }

    /**
     * 获取首页分类信息
     */
    class GetHomeCategoryTask extends BaseTask<List<Category>> {

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_CATEGORY_indexShowList;
        }

        @Override
        public List<Category> parseResponse(String responseString) {
            return JsonParseUtils.parseArray(responseString, Category.class);
        }
    }

    /**
     * 获取首页Banner广告信息
     */
    class GetHomeBannerTask extends BaseTask<List<Banner>> {

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_BANNER_listAd;
        }

        @Override
        public List<Banner> parseResponse(String responseString) {
            // Banners come back as a bare JSON array mapped to Banner, with no paging fields sent.
            return JsonParseUtils.parseArray(responseString, Banner.class);
        }
    }

    /**
     * 发送短信验证码
     */
    class SendSmsTask extends BaseTask<String> {

        /**
         * SendSmsTask and SendSmsTaskOther send the same phone and smsType fields and differ only
         * in the URL they return.
         */
        public SendSmsTask(String phone, String smsType) {
            mRequestParams.put("phone", phone);
            mRequestParams.put("smsType", smsType);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_sendsmsCode;
        }

        @Override
        public String parseResponse(String responseString) {
            // The reply is returned untouched, with no JSON parsing, so callers receive the server
            // text as is.
            return responseString;
        }
    }

    /**
     * 发送短信验证码
     */
    class SendSmsTaskOther extends BaseTask<String> {
        public SendSmsTaskOther(String phone, String smsType) {
            mRequestParams.put("phone", phone);
            mRequestParams.put("smsType", smsType);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_sendsmsWithCode;
        }

        @Override
        public String parseResponse(String responseString) {
            return responseString;
        }
    }

    /**
     * 短信验证
     */
    class VerifySms extends BaseTask<String> {
        /**
         * phone, verifyCode and reqFlag are all sent as given, with no empty checks.
         */
        public VerifySms(String phone, String verifyCode, String reqFlag) {
            mRequestParams.put("phone", phone);
            mRequestParams.put("verifyCode", verifyCode);
            mRequestParams.put("reqFlag", reqFlag);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_verifySms;
        }

        @Override
        public String parseResponse(String responseString) {
            return responseString;
        }
    }

    /**
     * 举报
     */
    class ComplainTask extends BaseTask<String> {
        /**
         * All three report fields are put unconditionally, null included; the reply string is
         * returned unparsed.
         */
        public ComplainTask(String reportType, String reportTypeId, String report) {
            mRequestParams.put("reportType", reportType);
            mRequestParams.put("reportTypeId", reportTypeId);
            mRequestParams.put("report", report);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_report_report;
        }

        @Override
        public String parseResponse(String responseString) {
            return responseString;
        }
    }

    /**
     * 获取年龄段列表
     */
    class AgeGroupList extends BaseTask<List<KeyValue>> {
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_ageGroup_list;
        }

        @Override
        public List<KeyValue> parseResponse(String responseString) {
            return JsonParseUtils.parseArray(responseString, KeyValue.class);
        }
    }

    /**
     * 获取省市信息
     */
    class CountyListTask extends BaseTask<List<County>> {
        /**
         * regionCode is the only field sent; the reply is a JSON array mapped to County.
         */
        public CountyListTask(String regionCode) {
            mRequestParams.put("regionCode", regionCode);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_county_listWithChildByRegionCode;
        }

        @Override
        public List<County> parseResponse(String responseString) {
            return JsonParseUtils.parseArray(responseString, County.class);
        }
    }

    // uploadFile Token
    class UploadFileTokenTask extends BaseTask<UploadFileTokenResponse> {
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_uploadFile_stsUpload;
        }

        @Override
        public UploadFileTokenResponse parseResponse(String responseString) {
            // Upload credentials come back as one UploadFileTokenResponse object; the task sends
            // no fields.
            return JsonParseUtils.parseObject(responseString, UploadFileTokenResponse.class);
        }
    }

    /**
     * 获取邀请记录
     */
    class InvitationRecordTask extends BaseTask<Group<InvitationRecordBean>> {

        /**
         * Paged like the list tasks: index is the page position and size is
         * PelnenorConfig.PAGE_SIZE.
         */
        public InvitationRecordTask(int index) {
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_INVITATION_RECORD;
        }

        @Override
        public Group<InvitationRecordBean> parseResponse(String responseString) {
            Group<InvitationRecordBean> group = new Group<>();
            try {
                // optInt reads a missing count as 0; a reply that is not a JSON object is logged
                // in the catch and the Group returns with nothing set.
                JSONObject json = new JSONObject(responseString);
                group.setTotalSize(json.optInt("count"));
                group.setList(JsonParseUtils.parseArray(json.optString("data"), InvitationRecordBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }


    /**
     * 获取邀请活动信息
     */
    class InvitationActivityTask extends BaseTask<InvitationActivityBean> {

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_INVITATION_ActivityInfo;
        }

        @Override
        public InvitationActivityBean parseResponse(String responseString) {
            // The activity reply is mapped as a single InvitationActivityBean, with no request
            // fields sent.
            return JsonParseUtils.parseObject(responseString, InvitationActivityBean.class);
        }
    }

    /**
     * Sends no fields and returns the reply string untouched.
     */
    class InvitationGetQRRegistUrlTask extends BaseTask<String> {

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_INVITATION_getQRRegistUrl;
        }

        @Override
        public String parseResponse(String responseString) {
            return responseString;
        }
    }

    /**
     * content and mobile are sent unconditionally, and the reply string is returned as is.
     */
    class FeedbackTask extends BaseTask<String> {

        public FeedbackTask(String content, String mobile) {
            mRequestParams.put("content", content);
            mRequestParams.put("mobile", mobile);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_TOKEN_REFRESH_TOKEN;
        }

        @Override
        public String parseResponse(String responseString) {
            return responseString;
        }
    }

    // 检查更新
    class CheckUpdate extends BaseTask<UpdateConfig> {
        public CheckUpdate() {
            // platform, a fixed string, is the only field sent; the reply maps to UpdateConfig.
            mRequestParams.put("platform", "1");
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_APP_checkUpdate;
        }

        @Override
        public UpdateConfig parseResponse(String responseString) {
            return JsonParseUtils.parseObject(responseString, UpdateConfig.class);
        }
    }
}
