/*
 * Holds the fixed string and int codes shared across the app: keys for stored settings, broadcast
 * action names, intent extra names, enum-like codes grouped in nested interfaces, and Chinese tab
 * labels for paged screens. The only behaviour is the static block at the end, which fills a list
 * of sample image addresses when the class is first initialised. Several groups reuse the same
 * string (for example "OTHER", "BLOG", "ANSWER", "CONSUL"), so a bare value does not say which
 * group it came from. Callers must pass the constant itself, not a value from a similar-looking
 * group.
 */
package com.pelnenor.yixueshi;

import java.util.ArrayList;
import java.util.List;

public class PelnenorConstants {

    /**
     * Keys are matched by string content. Renaming a constant is harmless, but changing its value
     * means lookups no longer find anything written under the old string. APP_UNIQUE and
     * APP_UNIQUEID are separate keys with different values.
     */
    public static final String PREFERENCE_KEY_APP_VERSION_CODE = "preference_app_version_code";
    public static final String PREFERENCE_KEY_APP_UNIQUE = "preference_key_app_unique";
    public static final String PREFERENCE_KEY_APP_UNIQUEID = "preference_app_uniqueid";
    public static final String PREFERENCE_KEY_INITIALIZED = "preference_initialized";
    public static final String PREFERENCE_KEY_AUTO_REFRESH = "preference_auto_refresh";
    public static final String PREFERENCE_KEY_THEME = "preference_theme";
    public static final String PREFERENCE_KEY_DISPLAY_URL = "preference_display_url";

    public static final String PREFERENCE_KEY_RINGTONE = "preference_ringtone";
    public static final String PREFERENCE_KEY_NOTIFICATION_TYPE = "preference_notification_type";
    public static final String PREFERENCE_KEY_NOTIFICATION_TIME = "preference_notification_time";
    public static final String PREFERENCE_KEY_NOTIFICATION_VIBRATION = "preference_notification_vibration";

    /**
     * The value is "storage_module", not the constant's name, so anything written under it is
     * found by that string.
     */
    public static final String CACHE_MODULE = "storage_module";

    /**
     * Action strings are matched exactly, so sender and receiver must use the same constant. Some
     * values run words together, such as "com.pelnenor.stageuser.info_change", so copy them rather
     * than retype them.
     */
    public static final String INTENT_FILTER_CONSULTATION = "com.pelnenor.stage_consultation";
    public static final String INTENT_FILTER_CONSULTATION_Q = "com.pelnenor.stage_consultation_Q";
    public static final String INTENT_FILTER_CONSULTATION_A = "com.pelnenor.stage_consultation_A";
    public static final String INTENT_FILTER_BLOG = "com.pelnenor.stage_blog";
    public static final String INTENT_FILTER_COMMENT = "com.pelnenor.stage_comment";
    public static final String INTENT_FILTER_ORDER = "com.pelnenor.stage_order";
    public static final String INTENT_FILTER_MESSAGE = "com.pelnenor.stage_message";
    public static final String INTENT_FILTER_ACCOUNT_FOLLOW = "com.pelnenor.stage_account";
    public static final String INTENT_FILTER_USER_INFO_CHANGED = "com.pelnenor.stageuser.info_change";
    public static final String INTENT_FILTER_USER_LOGIN_STATE_CHANGED = "com.pelnenor.stageuser.state_changed";
    public static final String INTENT_FILTER_LOCATION_SUCCESS = "com.pelnenor.stagelocation_succ";
    public static final String INTENT_FILTER_LOCATION_FAIL = "com.pelnenor.stagelocation_fail";

    /**
     * Extra names are case-sensitive. INTENT_EXTRA_BOOLEAN is upper case while the rest are lower
     * case, and a reader finds a value only under the exact name the sender used.
     */
    public static final String INTENT_EXTRA_TYPE = "type";
    public static final String INTENT_EXTRA_BOOLEAN = "BOOLEAN";
    public static final String INTENT_EXTRA_ID = "id";
    public static final String INTENT_EXTRA_TXT = "txt";
    public static final String INTENT_EXTRA_TXT_1 = "txt_1";
    public static final String INTENT_EXTRA_TXT_2 = "txt_2";
    public static final String INTENT_EXTRA_LOGIN = "login";
    public static final String INTENT_EXTRA_TOKEN = "token";
    public static final String INTENT_EXTRA_CLAZZ = "clazz";
    public static final String INTENT_EXTRA_ORDER = "order";
    public static final String INTENT_EXTRA_COURSE = "course";
    public static final String INTENT_EXTRA_ORG = "org";
    public static final String INTENT_EXTRA_BILL = "bill";
    public static final String INTENT_EXTRA_PHONE = "phone";
    public static final String INTENT_EXTRA_ADDRESS = "address";
    public static final String INTENT_EXTRA_LIST = "list";
    public static final String INTENT_EXTRA_DISCOUNT = "discount";
    public static final String INTENT_EXTRA_CATEGORY = "category";

    /**
     * Only 1 and 2 are defined, so 0, the default of an unset int field, matches neither mode.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;

    /**
     * Gender
     */
    public static final String GENDER_M = "M";  //男
    public static final String GENDER_F = "F";  //女
    public static final String GENDER_O = "O";  //其它

    /**
     * 全部课程查询结果展示类型
     */
    public static final int SELECT_CATEGORY_ALL = 0;    //显示全部分类及其下级分类
    /**
     * The three codes are 0, 1 and 2. SELECT_CATEGORY_ALL is 0, which is also the value of an int
     * field that was never assigned.
     */
    public static final int SELECT_CATEGORY_SUB_ALL = 1;    //只显示下级分类
    public static final int SELECT_CATEGORY_SINGLE = 2;     //显示本身

    /**
     * 短信验证码实际类型
     */
    public static final String SMS_REGISTER = "REGISTER";   //注册
    /**
     * SMS_OTHER has the same value "OTHER" as AFTER_SALE_OTHER, so equals cannot tell the SMS type
     * from the after-sale type.
     */
    public static final String SMS_LOGIN = "LOGIN";         //登录
    public static final String SMS_ENTER = "ENTER";         //免密登录
    public static final String SMS_FORGET_PWD = "FORGET_PWD";     //忘记密码
    public static final String SMS_CHANGE_PASSWORD = "CHANGE_PASSWORD";  //"修改密码"
    public static final String SMS_AFTER_SALE = "AFTER_SALE";     //"售后"
    public static final String SMS_OTHER = "OTHER";             //"其他"

    /**
     * 售后类型
     */
    public static final String AFTER_SALE_REPLACEMENT_COURSE = "REPLACEMENT_COURSE";     //"换课"
    public static final String AFTER_SALE_ORG_DISSATISFIED = "ORG_DISSATISFIED";         //"机构不满意"
    public static final String AFTER_SALE_OTHER = "OTHER";                               //"其他"

    /**
     * 动态处理动作类型
     */
    public interface HandleAction {
        /**
         * Interface fields are implicitly public static final. The nine codes run from 1 to 9
         * without repeats and none is 0, so an unset int never matches an action.
         */
        int ADD = 1;
        int DELETE = 2;
        int MODIFY = 3;
        int FIND = 4;
        int FOLLOW = 5;
        int SUPPORT = 6;
        int COMMENT = 7;
        int LIKED = 8;      //点赞
        int FORWARD = 9;    //转发
    }

    /**
     * 资源类型
     */
    public interface FileResourceType {
        String PICTURE = "PICTURE"; //图片
        String VIDEO = "VIDEO";     //视频
    }

    /**
     * 消息类型
     */
    public interface MessageType {
        /**
         * MessageType and MessageGroup both contain "CONSUL", "COURSE" and "SYS" (here under
         * TYPE_ORDER), so a raw value alone does not show which set it belongs to.
         */
        String TYPE_CONSUL = "CONSUL";     //"咨询"
        String TYPE_ANSWER = "ANSWER";     //"回答"
        String TYPE_COMMENT = "COMMENT";   //"评论"
        String TYPE_INVITATION = "INVITATION";  //"回答邀请"
        String TYPE_ATEACHER = "ATEACHER"; //"@老师"
        String TYPE_ACTIVITY = "ACTIVITY"; //"活动"
        String TYPE_FOLLOW = "FOLLOW";     //我关注的人动态
        String TYPE_BILL = "BILL";         //"账单"
        String TYPE_COURSE = "COURSE";     //"课程"
        String TYPE_ORDER = "SYS";         //"系统"
    }

    /**
     * 消息组
     */
    public interface MessageGroup {
        String TYPE_CONSUL = "CONSUL";     //"咨询"单聊
        String TYPE_COURSE = "COURSE";     //"课程"群聊
        String TYPE_AQ = "AQ";             //"问答"
        String TYPE_BLOG = "BLOG";         //"动态"
        String TYPE_SYS = "SYS";           //"系统"
        String TYPE_ALL = "ALL";           //"全部"
    }

    /**
     * 咨询状态
     */
    public interface ConsultationState {
        String CONSULTATION = "CONSULTATION";       //"所有咨询"
        String UNANSWERED = "UNANSWERED";           //"未回答"
        String IN_CONSULTATION = "IN_CONSULTATION"; //"咨询中"
        String ANSWERED = "ANSWERED";               //"已回答"

        String RESCINDED = "RESCINDED";             //"已撤销"
        String UNABLE_TO_CONSULT = "UNABLE_TO_CONSULT"; //"无法咨询"
        String INVALID = "INVALID";                 //"已失效"
        String HIGH_QUALITY = "HIGH_QUALITY";       //"优质"
    }

    /**
     * 专家审核状态
     */
    public interface ExpertAuditState {
        String SUCCESS = "SUCCESS";     //审核成功
        String PASS = "PASS";           //审核通过
        String NOT_AUDIT = "NOT_AUDIT"; //待审核
    }

    /**
     * 支付方式
     */
    public interface PayChannel {
        String PAY_WECHAT = "WECHAT";   //"微信"
        String PAY_ALIPAY = "ALIPAY";   //"支付宝"
        String PAY_ICBC = "ICBC";       //"工商银行"
        String PAY_CCB = "CCB";         //"建设银行"
        String PAY_CMB = "CMB";         //"招商银行"
    }

    /**
     * 优惠券|Discount分类
     */
    public interface DiscountType {
        String TYPE_TICKET = "TICKET";
        String TYPE_DISCOUNT = "DISCOUNT";
    }

    /**
     * 优惠券或满减适用范围
     */
    public interface DiscountBy {
        /**
         * Unlike the other groups, these values are lower case. String.equals is case-sensitive,
         * so "ALL" does not match TYPE_ALL.
         */
        String TYPE_ALL = "all";    //"全平台"
        String TYPE_ADV = "adv";    //"课程分类"
        String TYPE_ORG = "org";    //"机构"
    }

    /**
     * 老师的类型
     */
    public interface TeacherType {
        String TYPE_EXPERTS = "EXPERTS";    //"专家"
        String TYPE_TUTOR = "TUTOR";        //"导师"
    }

    /**
     * 评论类型
     */
    public interface CommentType {
        /**
         * CommentType and ComplainType both use "BLOG" and "ANSWER", so these values overlap
         * between the two sets.
         */
        String TYPE_BLOG = "BLOG";          //"文章评论"
        String TYPE_ANSWER = "ANSWER";      //"回答评论"
        String TYPE_COMMENT = "COMMENT";    //"评论的评论"
    }

    /**
     * 用户关系类型
     */
    public interface UserRelationType {
        String TYPE_FANS = "FANS";          //"粉丝"
        String TYPE_FOLLOW = "FOLLOW";      //"关注"
        String TYPE_FRIEND = "FRIEND";      //"朋友"
    }

    /**
     * 用户及机构举报类型
     */
    public interface ComplainType {
        String TYPE_ORG = "ORG";            //"机构"
        String TYPE_QUESTION = "QUESTION";  //"问题"
        String TYPE_ANSWER = "ANSWER";      //"回答"
        String TYPE_BLOG = "BLOG";          //"文章"
    }

    /**
     * 搜索类型
     */
    public interface SearchType {
        /**
         * TAB_SEARCH below holds four labels for these five codes, so TYPE_ALL (0) has no label
         * there and a tab position is not the same number as a code.
         */
        int TYPE_ALL = 0;               //"全部"
        int TYPE_CONSULTATION_QA = 1;   //"问答"
        int TYPE_CONSULTATION = 2;      //"咨询"
        int TYPE_ORGANIZATION = 3;      //"机构"
        int TYPE_BLOG = 4;              //"动态"
    }

    /**
     * 个人专家设置签约类型
     */
    public interface ExpertSetProfileType {
        /**
         * Codes run from 0 to 7 with no gaps, so they can index an array of exactly eight entries.
         */
        int TYPE_introduce = 0;     //个人简介
        int TYPE_honors = 1;        //个人荣誉
        int TYPE_socialContrib = 2; //社会贡献
        int TYPE_otherIntro = 3;    //其他介绍
        int TYPE_educational = 4;    //教育背景
        int TYPE_credentials = 5;     //执业资格
        int TYPE_jobTitle = 6;    //专业职位
        int TYPE_video = 7;    //专家视频
    }

    /**
     * Tab label arrays are public, and their elements can be reassigned from any class. Each
     * array's length is its tab count, for example five for TAB_BLOG and one for
     * TAB_ACCOUNT_DETAIL.
     */
    public static final String[] TAB_BLOG = {
            "推荐", "热门", "附近", "最新", "关注"};

    public static final String[] TAB_CONSULTATION_QA = {
            "推荐", "热门", "最新", "关注"};

    public static final String[] TAB_CONSULTATION_QA_ANSWER = {
            "推荐", "热门", "最新"};

    public static final String[] TAB_CONSULTATION_QA_COMMENT = {
            "热门", "最新"};

    public static final String[] TAB_ACCOUNT_DETAIL = {
            "详情"};

    public static final String[] TAB_EXPERT = {
            "全部", "专家", "导师"};

    public static final String[] TAB_EXPERT_DETAIL = {
            "专家简介", "咨询专家"};

    public static final String[] TAB_EXPERT_TUTOR_DETAIL = {
            "专家简介", "咨询导师"};

    public static final String[] TAB_EXPERT_CONSULT_STATUS = {
            "全部", "未回答", "咨询中", "已回答"};

    public static final String[] TAB_EXPERT_CONSULT_MANAGE_STATUS = {
            "全部", "待回答", "咨询中", "已回答", "已失效", "优质"};

    public static final String[] TAB_SEARCH = {
            "问答", "咨询", "机构", "动态"};

    public static final String[] TAB_MY_FOLLOW = {
            "回答", "咨询", "动态", "问题"};

    public static final String[] TAB_MY_PUBLISH = {
            "回答", "动态", "问题"};

    public static final String[] TAB_RANKING = {
            "人气榜", "销量榜"};

    public static final String[] TAB_COUPON = {
            "全部", "机构券", "咨询券"};

    public static final String[] TAB_ORGANIZATION_ENTER = {
            "平台介绍", "入驻流程", "入驻要求", "收费标准"
    };

    public static final String[] TAB_MESSAGE = {
            "全部", "系统", "咨询", "课程", "问答", "动态"
    };

    /**
     * One mutable list shared by every user of the class. It is empty until the static block runs
     * at class initialisation, after which it holds six addresses in the order they are added.
     */
    public static final List<String> TEST_Images = new ArrayList<String>();

    static {
        TEST_Images.add("https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1367508983,483554694&fm=173&app=49&f=JPEG?w=640&h=426&s=9108BA5642431B5150BB70370300504C");
        TEST_Images.add("https://vignette.wikia.nocookie.net/tos/images/e/ec/%E5%B0%81%E5%8D%B0%E5%8D%A1%E6%B4%BB%E5%8B%9520190304_1.png/revision/latest/scale-to-width-down/300?cb=20190303165400&path-prefix=zh");
        TEST_Images.add("https://vignette.wikia.nocookie.net/tos/images/6/6d/%E8%B7%A8%E8%B6%8A%E7%A5%9E%E5%A2%83%E7%9A%84%E5%85%83%E7%B4%A0%E7%A7%91%E5%AD%B8.jpg/revision/latest/scale-to-width-down/600?cb=20190208135502&path-prefix=zh");
        TEST_Images.add("https://ss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=816882772,2040280776&fm=173&app=49&f=JPEG?w=640&h=721&s=945339C0D102A34F2644341E0100D0C0");
        TEST_Images.add("https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=1130303291,805724149&fm=173&app=49&f=JPEG?w=640&h=427&s=6BB401C55660511BDC20547503005010");
        TEST_Images.add("https://ss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=4073677891,1076759643&fm=173&app=49&f=JPEG?w=640&h=506&s=9D90539746037759D2280DCD03008031");
    }
}
