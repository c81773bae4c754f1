/*
 * Groups account, wallet, third-party binding, expert and user-relation HTTP requests as nested
 * task classes, each extending BaseTask with its own result type. Each task writes its request
 * fields into the inherited mRequestParams map in its constructor, names its endpoint in
 * onCreateUrl, and turns the raw response text into the typed result in parseResponse. Tasks typed
 * as String return the body unchanged. Paged list tasks read a JSON object whose "data" array
 * becomes the page items and whose "count" becomes the total. Two tasks keep a constructor choice
 * in a field so that onCreateUrl can pick one of several endpoints.
 */
package com.pelnenor.yixueshi.http.task;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.model.ExpertEnterBean;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.model.ThirdAccount;
import com.pelnenor.yixueshi.model.Wallet;
import com.pelnenor.yixueshi.model.WalletRecord;
import com.pelnenor.yixueshi.model.responsebean.ExpertAuthResponse;
import com.pelnenor.yixueshi.model.responsebean.ExpertIntroduceResponse;
import com.pelnenor.yixueshi.model.responsebean.ExpertProfileResponse;
import com.pelnenor.yixueshi.model.responsebean.OrderGenerateResponse;
import com.pelnenor.yixueshi.model.responsebean.OrderPayResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts only as a namespace: classes nested in an interface are implicitly static, so callers
 * create them directly, for example new IHttpAccount.FollowTask(userNo), with no enclosing
 * instance.
 */
public interface IHttpAccount {

    /**
     * 获取钱包信息
     */
    class WalletTask extends BaseTask<Wallet> {
        /**
         * No constructor adds parameters here, so the request carries nothing from mRequestParams
         * beyond what BaseTask itself may set, and the whole result is mapped onto Wallet.
         */
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_account_main_getLoginAccount;
        }

        @Override
        public Wallet parseResponse(String response) {
            return JsonParseUtils.parseObject(response, Wallet.class);
        }
    }

    /**
     * 绑定支付宝账号
     */
    class BindAlipay extends BaseTask<String> {
        /**
         * Each argument goes under its own key without checks or trimming, so an empty or null
         * alipay, name or SMS value is sent as given.
         */
        public BindAlipay(String alipay, String name, String smsToken, String smsCode) {
            super();
            mRequestParams.put("alipayAccount", alipay);
            mRequestParams.put("alipayName", name);
            mRequestParams.put("smsToken", smsToken);
            mRequestParams.put("smsCode", smsCode);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_account_bind_alipay;
        }

        /**
         * Returns the body untouched, so the caller that receives the String must judge success or
         * failure.
         */
        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 明细账户流水
     */
    class WalletDetailedTask extends BaseTask<Group<WalletRecord>> {

        //发起者交易流水
        public WalletDetailedTask(String shareAccount, String tradeType, int index) {
            // The type key is fixed to bounty in this form, tradeType goes under mode and
            // shareAccount under source, and index with PelnenorConfig.PAGE_SIZE selects the page.
            super();
            mRequestParams.put("type", "bounty");
            mRequestParams.put("mode", tradeType);
            mRequestParams.put("source", shareAccount);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        //我的账户交易流水
        public WalletDetailedTask(int index) {
            // Sends only index and size and leaves type, mode and source out of the request
            // entirely, which is the only difference from the other constructor.
            super();
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_account_records_queryPageList;
        }

        /**
         * Expects a JSON object: for {"data":[r1,r2],"count":25} the two entries become
         * WalletRecord items and 25 becomes the total size, so a pager can compare rows loaded so
         * far with the total; optInt yields 0 when count is missing or not numeric.
         */
        @Override
        public Group<WalletRecord> parseResponse(String response) {
            Group<WalletRecord> records = new Group<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                List<WalletRecord> list = JsonParseUtils.parseArray(jsonObject.optString("data"), WalletRecord.class);
                records.setList(list);
                records.setTotalSize(jsonObject.optInt("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return records;
        }
    }

    /**
     * 账户资金统计
     */
    class Balance extends BaseTask<String> {
        /**
         * Takes no parameters and returns the raw body; ReportShare and ReportTotal below follow
         * the same pattern.
         */
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_list;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 分享资金统计
     */
    class ReportShare extends BaseTask<String> {
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_list;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 领取奖金统计
     */
    class ReportTotal extends BaseTask<String> {
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_list;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 领取奖金
     */
    class ReportBounty extends BaseTask<String> {
        /**
         * The order number is sent under the key source, the same key WalletDetailedTask uses for
         * the share account.
         */
        public ReportBounty(String orderNo) {
            super();
            mRequestParams.put("source", orderNo);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_list;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 分享用户账户流水
     */
    class ShareUser extends BaseTask<Group<WalletRecord>> {
        /**
         * Uses pageNo and pageSize keys with a fixed size of 10, unlike the other paged tasks,
         * which send index and size with PelnenorConfig.PAGE_SIZE.
         */
        public ShareUser(int index) {
            super();
            mRequestParams.put("pageNo", index);
            mRequestParams.put("pageSize", 10);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_list;
        }

        /**
         * Parses exactly like WalletDetailedTask: data becomes the WalletRecord list, count the
         * total (0 when absent), and a JSONException leaves the Group unset.
         */
        @Override
        public Group<WalletRecord> parseResponse(String response) {
            Group<WalletRecord> records = new Group<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                List<WalletRecord> list = JsonParseUtils.parseArray(jsonObject.optString("data"), WalletRecord.class);
                records.setList(list);
                records.setTotalSize(jsonObject.optInt("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return records;
        }
    }

    /**
     * 绑定第三方登录账号列表
     */
    class ListThirdAccountByUserNo extends BaseTask<List<ThirdAccount>> {

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_list;
        }

        /**
         * Treats the whole body as a JSON array of ThirdAccount, not as an object with a data
         * field, so there is no page count here.
         */
        @Override
        public List<ThirdAccount> parseResponse(String response) {
            return JsonParseUtils.parseArray(response, ThirdAccount.class);
        }
    }

    /**
     * 解绑第三方登录账号
     */
    class ThirdUnlink extends BaseTask<String> {
        /**
         * The id is sent as given under the key id to choose which binding the request refers to.
         */
        public ThirdUnlink(String id) {
            super();
            mRequestParams.put("id", id);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_list;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * Sends the user number, the Alipay open id and the authorization code under snake_case keys
     * user_id, alipay_open_id and auth_code, unlike the camelCase keys in the other tasks, and
     * returns the raw body.
     */
    class AlipayAuthorize extends BaseTask<String> {
        public AlipayAuthorize(String userNo, String alipayOpenId, String auth_code) {
            super();
            mRequestParams.put("user_id", userNo);
            mRequestParams.put("alipay_open_id", alipayOpenId);
            mRequestParams.put("auth_code", auth_code);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_list;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    class AlipayTransfer extends BaseTask<String> {
        /**
         * The amount is a String, so its formatting (decimal places, currency) is entirely up to
         * the caller and is sent unchanged.
         */
        public AlipayTransfer(String amount) {
            super();
            mRequestParams.put("amount", amount);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_list;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }


    /*---------------------------------------专家入驻(获取资质验证信息)-----------------------------------------*/
    class ExpertAqtypeTask extends BaseTask<List<KeyValue>> {
        /**
         * Takes no parameters and parses the whole body as a KeyValue array, the form the
         * aqTypeIds later sent by ExpertEnterTask can be chosen from.
         */
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_expert_aqtype;
        }

        @Override
        public List<KeyValue> parseResponse(String response) {
            return JsonParseUtils.parseArray(response, KeyValue.class);
        }
    }

    /**
     * Sends orderId under orderNumber and payChannel under channelType, then maps the reply onto
     * OrderPayResponse.
     */
    class ExpertEnterDepositTask extends BaseTask<OrderPayResponse> {

        public ExpertEnterDepositTask(String orderId, String payChannel) {
            super();
            mRequestParams.put("orderNumber", orderId);
            mRequestParams.put("channelType", payChannel);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_expert_enter_deposit;
        }

        @Override
        public OrderPayResponse parseResponse(String response) {
            return JsonParseUtils.parseObject(response, OrderPayResponse.class);
        }
    }

    /**
     * Copies every field of an ExpertEnterBean into the request and returns the reply as an
     * OrderGenerateResponse; a boolean chosen at construction decides which of two endpoints
     * receives it.
     */
    class ExpertEnterTask extends BaseTask<OrderGenerateResponse> {

        /**
         * Read only by onCreateUrl; both constructors overwrite the false default, so its value
         * always comes from the caller or the bean.
         */
        private boolean reEnter = false;

        /**
         * Takes the endpoint choice from the bean itself; enterBean must be non-null, because
         * isReEnter is called on it before anything else runs.
         */
        public ExpertEnterTask(ExpertEnterBean enterBean) {
            this(enterBean, enterBean.isReEnter());
        }

        /**
         * Lets the caller override the bean's own flag; getter results are put into mRequestParams
         * without checks, in whatever form the bean holds them.
         */
        public ExpertEnterTask(ExpertEnterBean enterBean, boolean reEnter) {
            super();
            this.reEnter = reEnter;
            mRequestParams.put("aqTypeIds", enterBean.getAqTypeIds());
            mRequestParams.put("atoip", enterBean.getAtoip());
            mRequestParams.put("mainCategoryId", enterBean.getMainCategoryId());
            mRequestParams.put("categoryId", enterBean.getCategoryId());
            mRequestParams.put("cerFrontUrl", enterBean.getCerFrontUrl());
            mRequestParams.put("cerReverseUrl", enterBean.getCerReverseUrl());
            mRequestParams.put("credentialUrl", enterBean.getCredentialUrl());
            mRequestParams.put("credentials", enterBean.getCredentials());
            mRequestParams.put("educational", enterBean.getEducational());
            mRequestParams.put("honors", enterBean.getHonors());
            mRequestParams.put("idCardNo", enterBean.getIdCardNo());
            mRequestParams.put("introduce", enterBean.getIntroduce());
            mRequestParams.put("jobTitle", enterBean.getJobTitle());
            mRequestParams.put("name", enterBean.getName());
            mRequestParams.put("otherIntro", enterBean.getOtherIntro());
            mRequestParams.put("socialContrib", enterBean.getSocialContrib());
        }

        @Override
        public String onCreateUrl() {
            // A bean whose isReEnter is true, passed to the one-argument constructor, goes to
            // URL_USER_expert_reEnter; with false it goes to URL_USER_expert_enter.
            if(reEnter){
                return HttpClientApi.URL_USER_expert_reEnter;
            }else{
                return HttpClientApi.URL_USER_expert_enter;
            }
        }

        @Override
        public OrderGenerateResponse parseResponse(String response) {
            return JsonParseUtils.parseObject(response, OrderGenerateResponse.class);
        }

    }

    /**
     * Returns an ExpertEnterBean, the same type ExpertEnterTask reads from, so a fetched bean can
     * be handed straight back to ExpertEnterTask.
     */
    class ExpertEnterInfoTask extends BaseTask<ExpertEnterBean> {
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_ateacher_enter_info;
        }

        @Override
        public ExpertEnterBean parseResponse(String response) {
            return JsonParseUtils.parseObject(response, ExpertEnterBean.class);
        }
    }

    /*---------------------------------------专家注销-----------------------------------------*/
    class ExpertCloseUseTask extends BaseTask<String> {

        /**
         * closeType and closeCause are sent as given, with no check on which close types are
         * allowed.
         */
        public ExpertCloseUseTask(String closeType, String closeCause) {
            super();
            mRequestParams.put("closeType", closeType);
            mRequestParams.put("closeCause", closeCause);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_ateacher_close;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /*---------------------------------------专家主页(查询相关)-----------------------------------------*/
    class ExpertProfileTask extends BaseTask<ExpertProfileResponse> {
        /**
         * Needs no parameters and maps the reply onto ExpertProfileResponse; ExpertAuthProfileTask
         * and ExpertProfileIntroduceTask below follow the same pattern with their own endpoints
         * and response types.
         */
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_ateacher_profile;
        }

        @Override
        public ExpertProfileResponse parseResponse(String response) {
            return JsonParseUtils.parseObject(response, ExpertProfileResponse.class);
        }
    }

    class ExpertAuthProfileTask extends BaseTask<ExpertAuthResponse> {
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_ateacher_credential;
        }

        @Override
        public ExpertAuthResponse parseResponse(String response) {
            return JsonParseUtils.parseObject(response, ExpertAuthResponse.class);
        }
    }

    /**
     * Sends no userNo, while ExpertDetailIntroduceTask sends one and maps onto the same
     * ExpertIntroduceResponse type from another endpoint.
     */
    class ExpertProfileIntroduceTask extends BaseTask<ExpertIntroduceResponse> {
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_ateacher_introduces;
        }

        @Override
        public ExpertIntroduceResponse parseResponse(String response) {
            return JsonParseUtils.parseObject(response, ExpertIntroduceResponse.class);
        }
    }

    /**
     * One task type for several profile-editing endpoints: each constructor sets url and the
     * request fields that belong to that endpoint, and the reply is returned raw.
     */
    class ExpertSetProfileOrIntroduceTask extends BaseTask<String> {
        /**
         * Set only in the constructors and returned as is by onCreateUrl, so it fixes the endpoint
         * for the lifetime of the task.
         */
        private String url;

        //设置主页信息(设置文本)
        public ExpertSetProfileOrIntroduceTask(int type, String content) {
            // Type selects both the key and the endpoint: type 2 with content "x" puts
            // socialContrib = "x" and uses URL_USER_ateacher_set_socialContrib; a type outside 0
            // to 6 matches no case, adds no parameter and leaves url null, so onCreateUrl returns
            // null.
            super();
            switch (type) {
                case 0:
                    mRequestParams.put("introduce", content);
                    url = HttpClientApi.URL_USER_ateacher_set_introduce;
                    break;
                case 1:
                    mRequestParams.put("honors", content);
                    url = HttpClientApi.URL_USER_ateacher_set_honors;
                    break;
                case 2:
                    mRequestParams.put("socialContrib", content);
                    url = HttpClientApi.URL_USER_ateacher_set_socialContrib;
                    break;
                case 3:
                    mRequestParams.put("otherIntro", content);
                    url = HttpClientApi.URL_USER_ateacher_set_otherIntro;
                    break;
                case 4:
                    mRequestParams.put("educational", content);
                    url = HttpClientApi.URL_USER_ateacher_set_educational;
                    break;
                case 5:
                    mRequestParams.put("credentials", content);
                    url = HttpClientApi.URL_USER_ateacher_set_credentials;
                    break;
                case 6:
                    mRequestParams.put("jobTitle", content);
                    url = HttpClientApi.URL_USER_ateacher_set_jobTitle;
                    break;
            }
        }

        //设置主页信息(设置问答类型)
        public ExpertSetProfileOrIntroduceTask(List<String> datas) {
            // The whole list goes under the single key data in the form it is given.
            super();
            url = HttpClientApi.URL_USER_ateacher_set_aqType;
            mRequestParams.put("data", datas);
        }

        //设置主页信息(设置开诊分类)
        public ExpertSetProfileOrIntroduceTask(String mainId, String categoryId) {
            // Two String arguments select this constructor rather than the (int, String) one,
            // because overload resolution matches on the declared parameter types.
            super();
            url = HttpClientApi.URL_USER_ateacher_set_category;
            mRequestParams.put("mainCategoryId", mainId);
            mRequestParams.put("categoryId", categoryId);
        }

        //设置主页信息(设置视频)
        public ExpertSetProfileOrIntroduceTask(String videoId, String file, String imgFile) {
            // Three String arguments select this constructor; file is sent as videoUrl and imgFile
            // as videoPicUrl.
            super();
            url = HttpClientApi.URL_USER_ateacher_set_videoUrl;
            mRequestParams.put("videoId", videoId);
            mRequestParams.put("videoUrl", file);
            mRequestParams.put("videoPicUrl", imgFile);
        }

        @Override
        public String onCreateUrl() {
            return url;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /*---------------------------------------专家详情(查询相关)-----------------------------------------*/
    class ExpertDetailIntroduceTask extends BaseTask<ExpertIntroduceResponse> {
        /**
         * The userNo decides which expert's introduction is fetched, unlike
         * ExpertProfileIntroduceTask, which sends none.
         */
        public ExpertDetailIntroduceTask(String userNo) {
            super();
            mRequestParams.put("userNo", userNo);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_ateacher_details;
        }

        @Override
        public ExpertIntroduceResponse parseResponse(String response) {
            return JsonParseUtils.parseObject(response, ExpertIntroduceResponse.class);
        }
    }

    /*---------------------------------------专家中心-----------------------------------------*/
    class ExpertCenterTask extends BaseTask<Expert> {
        /**
         * Takes no parameters and maps the reply onto Expert, the same type the expert list tasks
         * parse their items into.
         */
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_expert_center;
        }

        @Override
        public Expert parseResponse(String response) {
            return JsonParseUtils.parseObject(response, Expert.class);
        }
    }


    /*---------------------------------------关注专家-----------------------------------------*/

    /**
     * 获取关注的人数量
     */
    class StarExpertCountTask extends BaseTask<String> {

        /**
         * The count comes back as the raw body, so the caller has to parse it into a number.
         */
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_expert_stat_count;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 获取关注的人列表
     */
    class StarExpertListTask extends BaseTask<Group<Expert>> {
        /**
         * Pages with index and PelnenorConfig.PAGE_SIZE, like the other paged tasks in this
         * interface.
         */
        public StarExpertListTask(int index) {
            super();
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_expert_star_list;
        }

        /**
         * Same data and count handling as WalletDetailedTask, with Expert items; a missing count
         * gives a total of 0.
         */
        @Override
        public Group<Expert> parseResponse(String response) {
            Group<Expert> records = new Group<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                List<Expert> list = JsonParseUtils.parseArray(jsonObject.optString("data"), Expert.class);
                records.setList(list);
                records.setTotalSize(jsonObject.optInt("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return records;
        }
    }

    /*---------------------------------------专家列表-----------------------------------------*/
    class ExpertListTask extends BaseTask<Group<Expert>> {
        /**
         * Delegates with excludeSelf set to false, so this form always sends isFiltereSlef =
         * false.
         */
        public ExpertListTask(String atype, String mainId, String categoryId, int index) {
            this(atype, mainId, categoryId, false, index);
        }

        /**
         * The boolean goes under the key isFiltereSlef exactly as spelled there, next to the type,
         * the category ids and the paging pair.
         */
        public ExpertListTask(String atype, String mainId, String categoryId, boolean excludeSelf, int index) {
            super();
            mRequestParams.put("aTeacherType", atype);
            mRequestParams.put("mainCategoryId", mainId);
            mRequestParams.put("categoryId", categoryId);
            mRequestParams.put("isFiltereSlef", excludeSelf);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_ateacher;
        }

        /**
         * Same parsing as StarExpertListTask: data becomes the Expert list, count the total, and a
         * JSONException leaves the Group unset.
         */
        @Override
        public Group<Expert> parseResponse(String response) {
            Group<Expert> records = new Group<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                List<Expert> list = JsonParseUtils.parseArray(jsonObject.optString("data"), Expert.class);
                records.setList(list);
                records.setTotalSize(jsonObject.optInt("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return records;
        }
    }

    /*---------------------------------------用户资料-----------------------------------------*/
    class AccountProfileTask extends BaseTask<Account> {
        /**
         * Sends the target userNo; UserProfileTask below sends nothing and uses a different
         * endpoint, though both map the reply onto Account.
         */
        public AccountProfileTask(String userNo) {
            super();
            mRequestParams.put("userNo", userNo);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_profile;
        }

        @Override
        public Account parseResponse(String response) {
            return JsonParseUtils.parseObject(response, Account.class);
        }
    }

    class UserProfileTask extends BaseTask<Account> {

        public UserProfileTask() {
            super();
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_center_userinfo;
        }

        @Override
        public Account parseResponse(String response) {
            return JsonParseUtils.parseObject(response, Account.class);
        }
    }

    /*---------------------------------------用户关系-----------------------------------------*/

    /**
     * 用户关注
     */
    class FollowTask extends BaseTask<String> {
        /**
         * FollowTask and UnFollowTask send the same userNo key and differ only in endpoint, so
         * reversing a follow just means sending the other task with the same number.
         */
        public FollowTask(String userNo) {
            super();
            mRequestParams.put("userNo", userNo);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_follow;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 取消关注
     */
    class UnFollowTask extends BaseTask<String> {
        public UnFollowTask(String userNo) {
            super();
            mRequestParams.put("userNo", userNo);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_unFollow;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }


    /**
     * 关系列表
     */
    class UserRelationListTask extends BaseTask<Group<Account>> {
        /**
         * Type is passed through as given to choose the kind of relation, and index with
         * PelnenorConfig.PAGE_SIZE chooses the page.
         */
        public UserRelationListTask(String userNo, String type, int index) {
            super();
            mRequestParams.put("userNo", userNo);
            mRequestParams.put("type", type);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_relationList;
        }

        /**
         * Same data and count parsing with Account items; a total of 0 results when count is
         * absent.
         */
        @Override
        public Group<Account> parseResponse(String response) {
            Group<Account> records = new Group<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                List<Account> list = JsonParseUtils.parseArray(jsonObject.optString("data"), Account.class);
                records.setList(list);
                records.setTotalSize(jsonObject.optInt("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return records;
        }
    }

    /**
     * 获取邀请回答用户列表
     */
    class InviteQuestionsListTask extends BaseTask<Group<Account>> {
        /**
         * Passes null as questionId to the full constructor, which puts it under questionId like
         * any other value.
         */
        public InviteQuestionsListTask(String categoryId, String categoryMainId, int index) {
            this(null, categoryId, categoryMainId, index);
        }

        /**
         * Note the key categoryMainId here, against mainCategoryId in ExpertEnterTask and
         * ExpertListTask; the argument order is questionId, categoryId, then categoryMainId.
         */
        public InviteQuestionsListTask(String questionId, String categoryId, String categoryMainId, int index) {
            super();
            mRequestParams.put("questionId", questionId);
            mRequestParams.put("categoryId", categoryId);
            mRequestParams.put("categoryMainId", categoryMainId);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_inviteQuestionsList;
        }

        /**
         * Same data and count parsing as UserRelationListTask; a JSONException is printed and the
         * Group is returned unset.
         */
        @Override
        public Group<Account> parseResponse(String response) {
            Group<Account> records = new Group<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                List<Account> list = JsonParseUtils.parseArray(jsonObject.optString("data"), Account.class);
                records.setList(list);
                records.setTotalSize(jsonObject.optInt("count"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return records;
        }
    }

}
