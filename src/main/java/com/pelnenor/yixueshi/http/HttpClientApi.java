/*
 * Supplies the endpoint addresses the app uses as public static final strings, with no methods and
 * no mutable state. The values come from three sources: fixed agreement-page addresses, paths
 * appended to BASE_URL, and share-page routes appended to PelnenorConfig.BASE_URL_SHARE. The
 * BASE_URL paths are grouped by their first segment, such as common, ac, spc, user, account, om,
 * top, ims, pss, order, notice and content. The field-name prefix follows the section heading
 * rather than always the path's module; for example, URL_ORG_top resolves to
 * top/c/findByCondition. Nothing here encodes, validates or checks any address.
 */
package com.pelnenor.yixueshi.http;

import com.pelnenor.yixueshi.PelnenorConfig;

/**
 * Holds every server address the app calls, as string constants only; nothing here sends a
 * request. API paths are built by plain concatenation with BASE_URL, which adds no separator, so
 * BASE_URL must end with a slash. For example, a base ending in "api/" plus "common/refreshToken"
 * gives "...api/common/refreshToken". Paths are written without a leading slash for the same
 * reason; a new one written as "/x" would produce a double slash. Static fields initialise in
 * textual order, and a field cannot be read by its simple name before its declaration, so BASE_URL
 * must stay above every constant that uses it. If PelnenorConfig.BASE_URL is a compile-time constant,
 * these values are inlined into the classes that read them, so changing it means recompiling those
 * classes too.
 */
public class HttpClientApi {

    ///////////////// web url ///////////////////
    public static final String URL_WEB_agreement = "http://oss.app-host.example/http/html/agreement/1.html";
    /**
     * The agreement pages are full addresses on their own host and do not use BASE_URL, so
     * switching PelnenorConfig leaves them unchanged. The ORG_ENTER suffixes run one behind the page
     * numbers: ORG_ENTER_1 is page 2 and ORG_ENTER_4 is page 5.
     */
    public static final String URL_WEB_ORG_ENTER_1 = "http://oss.app-host.example/http/html/agreement/2.html";
    /**
     * Each ORG_ENTER address repeats the same host and directory in full, and only the trailing
     * page number changes. None of them is built from a shared prefix, so moving the agreement
     * pages to another host means editing every one of these literals.
     */
    public static final String URL_WEB_ORG_ENTER_2 = "http://oss.app-host.example/http/html/agreement/3.html";
    public static final String URL_WEB_ORG_ENTER_3 = "http://oss.app-host.example/http/html/agreement/4.html";
    public static final String URL_WEB_ORG_ENTER_4 = "http://oss.app-host.example/http/html/agreement/5.html";
    /**
     * From here on, the names describe each page instead of numbering it. The page numbers keep
     * rising by one from where the ORG_ENTER series stopped, giving 6.html for INVITATION through
     * 9.html for ORG_SUPPORT.
     */
    public static final String URL_WEB_INVITATION = "http://oss.app-host.example/http/html/agreement/6.html";
    public static final String URL_WEB_CONSULTATION_INTRO = "http://oss.app-host.example/http/html/agreement/7.html";
    public static final String URL_WEB_WALLET = "http://oss.app-host.example/http/html/agreement/8.html";
    public static final String URL_WEB_ORG_SUPPORT = "http://oss.app-host.example/http/html/agreement/9.html";
    /////// base url /////////////////////
    public static final String BASE_URL = PelnenorConfig.BASE_URL;
    /////// token /////////////////////
    public static final String URL_TOKEN_REFRESH_TOKEN = BASE_URL + "common/refreshToken";
    // 用户登录
    public static final String URL_USER_LOGIN = BASE_URL + "ac/oauth/token";
    // 发送短信验证码
    public static final String URL_sendsmsCode = BASE_URL + "spc/user/sendsmsCode";
    // 用户注册
    public static final String URL_USER_REGISTER = BASE_URL + "spc/user/client/registUser";
    // 重置登录密码
    public static final String URL_USER_update_pwd = BASE_URL + "spc/user/client/resetPswdByCode";
    // 完善个人资料
    public static final String URL_USER_setpersonalData = BASE_URL + "spc/user/client/setpersonalData";
    // 关注
    public static final String URL_USER_follow = BASE_URL + "user/userinfo/follow";
    // 取消关注
    public static final String URL_USER_unFollow = BASE_URL + "user/userinfo/unFollow";
    // 获取用户信息
    public static final String URL_USER_center_userinfo = BASE_URL + "user/userinfo/center";
    // 查看用户简介详情（访问主页）
    public static final String URL_USER_profile = BASE_URL + "user/userinfo/profile";
    // 查看用户的关注/粉丝列表详情
    public static final String URL_USER_relationList = BASE_URL + "user/userinfo/relationList";
    // 设置个性签名
    public static final String URL_USER_set_motto = BASE_URL + "user/userinfo/set/motto";
    // 查看邀请我回答的问题列表
    public static final String URL_USER_inviteQuestionsList = BASE_URL + "user/userinfo/inviteQuestionsList";
    // 获取专家统计数量
    public static final String URL_USER_expert_stat_count = BASE_URL + "user/ateacher/celebrity/count";
    // 获取名人堂专家统计列表
    public static final String URL_USER_expert_star_list = BASE_URL + "user/ateacher/celebrity/list";
    // 获取专家入驻信息
    public static final String URL_USER_expert_center = BASE_URL + "user/ateacher/center";
    // 申请入驻
    public static final String URL_USER_expert_enter = BASE_URL + "user/ateacher/enter";
    // 重新申请入驻
    public static final String URL_USER_expert_reEnter = BASE_URL + "user/ateacher/reEnter";
    // 申请提交保证金
    public static final String URL_USER_expert_enter_deposit = BASE_URL + "user/ateacher/enter/deposit";
    // 查询律师问题所属擅长领域列表
    public static final String URL_USER_expert_aqtype = BASE_URL + "user/aqtype/allList";
    /////////////搜索律师列表/////////////////////
    public static final String URL_USER_ateacher = BASE_URL + "user/ateacher/findList";
    /**
     * details, enter/info, close, introduces, profile and credential sit directly under
     * user/ateacher/. The ten constants whose names contain set_ add a set/ segment followed by
     * one field name each, from introduce through videoUrl.
     */
    public static final String URL_USER_ateacher_details = BASE_URL + "user/ateacher/details";
    /**
     * enter/info shares the enter segment with URL_USER_expert_enter and
     * URL_USER_expert_enter_deposit. Those two constants carry the expert_ name prefix rather than
     * ateacher_, so searching by field-name prefix alone does not find all three enter paths.
     */
    public static final String URL_USER_ateacher_enter_info = BASE_URL + "user/ateacher/enter/info";
    public static final String URL_USER_ateacher_close = BASE_URL + "user/ateacher/close";
    public static final String URL_USER_ateacher_introduces = BASE_URL + "user/ateacher/introduces";
    /**
     * This resolves to user/ateacher/profile and is a different path from URL_USER_profile, which
     * is user/userinfo/profile. The two field names differ only by the ateacher_ segment.
     */
    public static final String URL_USER_ateacher_profile = BASE_URL + "user/ateacher/profile";
    public static final String URL_USER_ateacher_set_introduce = BASE_URL + "user/ateacher/set/introduce";
    public static final String URL_USER_ateacher_set_honors = BASE_URL + "user/ateacher/set/honors";
    public static final String URL_USER_ateacher_set_socialContrib = BASE_URL + "user/ateacher/set/socialContrib";
    public static final String URL_USER_ateacher_set_otherIntro = BASE_URL + "user/ateacher/set/otherIntro";
    public static final String URL_USER_ateacher_set_educational = BASE_URL + "user/ateacher/set/educational";
    /**
     * set/credentials is plural and sits under set/. URL_USER_ateacher_credential below uses the
     * singular credential directly under user/ateacher/, so the two are separate paths despite
     * their near-identical names.
     */
    public static final String URL_USER_ateacher_set_credentials = BASE_URL + "user/ateacher/set/credentials";
    public static final String URL_USER_ateacher_set_jobTitle = BASE_URL + "user/ateacher/set/jobTitle";
    public static final String URL_USER_ateacher_set_category = BASE_URL + "user/ateacher/set/category";
    /**
     * aqType here is written with a capital T, while URL_USER_expert_aqtype resolves to
     * user/aqtype/allList in lower case. Each path keeps its own casing exactly as written.
     */
    public static final String URL_USER_ateacher_set_aqType = BASE_URL + "user/ateacher/set/aqType";
    public static final String URL_USER_ateacher_set_videoUrl = BASE_URL + "user/ateacher/set/videoUrl";
    public static final String URL_USER_ateacher_credential = BASE_URL + "user/ateacher/credential";

    ////////////////////////// 代金券 //////////////////////////////
    // 获取点点券帐户信息
    public static final String URL_account_main_getLoginAccount = BASE_URL + "account/main/getLoginAccount";
    // 查询点点券收入记录与明细
    public static final String URL_account_records_queryPageList = BASE_URL + "account/amount/change/records/queryPageList";
    // 点点券提现绑定支付宝
    public static final String URL_account_bind_alipay = BASE_URL + "account/main/bind/alipay";

    /////////////  机构 /////////////////
    public static final String URL_ORG_pageOrgBasic = BASE_URL + "om/org/c/pageOrgBasic";
    /**
     * The om/org constants do not all share one prefix. pageOrgBasic, findOrgById, recommend and
     * shared include a c segment (om/org/c/...), while search, highQuality, the recent-view paths
     * and both location lookups go straight to om/org/..., so a new org path cannot be assumed to
     * follow its neighbour's prefix.
     */
    public static final String URL_ORG_findOrgById = BASE_URL + "om/org/c/findOrgById";
    ///////////////// 机构分类 //////////////////////////
    public static final String URL_CATEGORY = BASE_URL + "om/category/c/list";
    /**
     * indexShowList shares the om/category/c/ prefix with URL_CATEGORY. URL_CATEGORY_2level below
     * drops the c segment and resolves to om/category/level2ByLevel1Id, so the three category
     * paths do not all start the same way.
     */
    public static final String URL_CATEGORY_indexShowList = BASE_URL + "om/category/c/indexShowList";
    public static final String URL_CATEGORY_2level = BASE_URL + "om/category/level2ByLevel1Id";
    ///////////////// 年级 //////////////////////////
    public static final String URL_STAGE_LIST = BASE_URL + "om/stage/list";
    ///////////////// 首页 轮播图 推荐列表 ///////////////////
    public static final String URL_ORG_recommend = BASE_URL + "om/org/c/recommend";
    // 机构老师列表
    public static final String URL_ORG_TEACHER_LIST = BASE_URL + "om/orgTeacher/c/findOrgTeacherByOrgId";
    // 搜索机构列表
    public static final String URL_ORG_SEARCH = BASE_URL + "om/org/search";
    //  最近浏览 机构列表
    public static final String URL_ORG_BROWSE = BASE_URL + "om/org/pageOrgBasicOfRecentView";
    // 删除最近浏览 机构
    public static final String URL_ORG_browse_delete = BASE_URL + "om/org/deleteRecentView";
    //精品机构列表
    public static final String URL_ORG_highQuality = BASE_URL + "om/org/highQuality";
    //机构类型、机构标签
    public static final String URL_ORG_top = BASE_URL + "top/c/findByCondition";
    // 申请入驻
    public static final String URL_ORG_enter = BASE_URL + "om/orgEnter/enter";
    // 通过经纬度获取当前机构
    public static final String URL_ORG_findOrgByLocation = BASE_URL + "om/org/findOrgByLocation";
    // 通过经纬度获取当前机构
    public static final String URL_ORG_findOrgBasicByLocation = BASE_URL + "om/org/findOrgBasicByLocation";
    // 发送短信
    public static final String URL_ORG_sendsmsWithCode = BASE_URL + "om/orgEnter/sendsmsWithCode";
    // 通知分享信息
    public static final String URL_ORG_shared = BASE_URL + "om/org/c/shared";

    /////////////////////// 众筹任务\众筹参与记录 ////////////////////////////////
    public static final String URL_support_taskinfo = BASE_URL + "ims/support/taskinfo";

    /**
     * record and getRecord below are different paths that differ only by the get prefix, so the
     * exact final segment decides which server path a caller reaches.
     */
    public static final String URL_support_record = BASE_URL + "ims/support/record";
    /**
     * ims/support/get ends the same way as ims/discount/get, and only the module segment tells
     * them apart. The field-name prefixes support_ and discount_ mirror that segment.
     */
    public static final String URL_support_get = BASE_URL + "ims/support/get";
    public static final String URL_support_getRecord = BASE_URL + "ims/support/getRecord";
    public static final String URL_support_getUserSupportNum = BASE_URL + "ims/support/getUserSupportNum";
    /**
     * This activityInfo is under ims/support/. It is a separate path from
     * URL_activity_ateacher_activityInfo under ims/activity/ateacher/ and from
     * URL_INVITATION_ActivityInfo, which ends in invitUserActivityInfo.
     */
    public static final String URL_support_activityInfo = BASE_URL + "ims/support/activityInfo";
    /////////////////////// 优惠券 ////////////////////////////////
    public static final String URL_discount_discountListAtBuy = BASE_URL + "ims/discount/discountListAtBuy";
    /**
     * Every discount constant shares ims/discount/, and each field name copies its final segment
     * verbatim. For example, URL_discount_orgDiscount resolves to BASE_URL +
     * "ims/discount/orgDiscount".
     */
    public static final String URL_discount_orgDiscount = BASE_URL + "ims/discount/orgDiscount";
    public static final String URL_discount_get = BASE_URL + "ims/discount/get";
    public static final String URL_discount_userDiscountList = BASE_URL + "ims/discount/userDiscountList";
    public static final String URL_discount_disabledList = BASE_URL + "ims/discount/disabledList";
    public static final String URL_discount_advDiscount = BASE_URL + "ims/discount/advDiscount";

    /////////////////////// 活动列表//////////////////////////
    public static final String URL_activity_list = BASE_URL + "pss/activity/findAllActivity";
    /**
     * The two activity constants live in different modules: URL_activity_list is under
     * pss/activity/, while this one is under ims/activity/ateacher/.
     */
    public static final String URL_activity_ateacher_activityInfo = BASE_URL + "ims/activity/ateacher/activityInfo";
    /////////////////////// 阶段//////////////////////////
    public static final String URL_ageGroup_list = BASE_URL + "om/ageGroup/list";
    // 课程
    public static final String URL_COURSE_LIST = BASE_URL + "om/course/c/basic";
    public static final String URL_COURSE_DETAIL = BASE_URL + "om/course/c/findById";
    /**
     * COURSE_STAGE resolves to om/course/c/listInstallmentPlan, so the word stage does not appear
     * in its path. It is unrelated to URL_STAGE_LIST, which resolves to om/stage/list.
     */
    public static final String URL_COURSE_STAGE = BASE_URL + "om/course/c/listInstallmentPlan";

    //////////////////////订单中心///////////////////////////////////////
    //我的信息首界面
    public static final String URL_order_findOrderHomepage = BASE_URL + "order/orderManager/findOrderHomepage";
    //订单明细界面
    public static final String URL_order_findByOrderNumber = BASE_URL + "order/orderManager/findByOrderNumber";
    //生成订单
    public static final String URL_order_generateOrder = BASE_URL + "order/orderManager/generateOrder";
    //支付订单
    public static final String URL_order_paymentOrder = BASE_URL + "order/orderManager/paymentOrder";
    //使用课程券
    public static final String URL_order_verificationCode = BASE_URL + "order/orderManager/verificationCode";
    //输入活动码
    public static final String URL_order_activity = BASE_URL + "order/orderManager/activity";
    //取消订单
    public static final String URL_order_closedOrder = BASE_URL + "order/orderManager/closedOrder";

    ////////////消息通知////////////////////////////////////
    public static final String URL_notice_getHomeInfo = BASE_URL + "notice/complex/client/getHomeInfo";
    /**
     * The list constant's path ends in page, not list. Like its three siblings, it sits under
     * notice/complex/client/.
     */
    public static final String URL_notice_list = BASE_URL + "notice/complex/client/page";
    public static final String URL_notice_changeReadState = BASE_URL + "notice/complex/client/changeReadState";
    public static final String URL_notice_changeReadAll = BASE_URL + "notice/complex/client/changeReadAll";

    ////////////////////////////  mobile ///////////////////////
    // 发送短信验证码
    public static final String URL_sendsmsWithCode = BASE_URL + "pss/smsverifyCode/sendsmsWithCode";
    // 验证短信验证码
    public static final String URL_verifySms = BASE_URL + "pss/smsverifyCode/verifySms";
    // 添加售后明细信息
    public static final String URL_addAfterSale = BASE_URL + "pss/aftersale/addAfterSale";
    // 上传文件
    public static final String URL_uploadFile = BASE_URL + "pss/commonUploadFileService/uploadFile";
    // 阿里云上传 临时证书
    public static final String URL_uploadFile_stsUpload = BASE_URL + "pss/commonUploadFileService/stsUpload";
    // APP版本升级信息
    public static final String URL_APP_checkUpdate = BASE_URL + "pss/appversion/checkUpdate";
    // 广告
    public static final String URL_BANNER_listAd = BASE_URL + "ims/banner/listAd";
    // 邀请记录 / 团队记录
    public static final String URL_INVITATION_RECORD = BASE_URL + "ims/invitUser/getRecord";
    // 查询邀请领取活动信息
    public static final String URL_INVITATION_ActivityInfo = BASE_URL + "ims/invitUser/invitUserActivityInfo";
    // 查询个人邀请码
    public static final String URL_INVITATION_getQRRegistUrl = BASE_URL + "ims/invitUser/getQRRegistUrl";
    // 提交举报信息
    public static final String URL_report_report = BASE_URL + "pss/report";
    ////////////// 数据字典 //////////////////////////////
    // 市级+区县二级联动显示
    public static final String URL_county_listWithChildByRegionCode = BASE_URL + "pss/region/listWithChildByRegionCode";

    ///////////////// 评论相关接口 //////////////////////////////
    public static final String URL_comment_pageComment = BASE_URL + "content/comment/pageComment";

    /**
     * pageReplyComment and replyComment below are separate paths under content/comment/. The page
     * prefix is part of the server path here, as it is in pageComment above.
     */
    public static final String URL_comment_pageReplyComment = BASE_URL + "content/comment/pageReplyComment";

    /**
     * This resolves to content/comment/like. It has the same final segment as URL_blog_like
     * (content/blog/like), and only the module segment separates the two.
     */
    public static final String URL_comment_like = BASE_URL + "content/comment/like";

    public static final String URL_comment_postComment = BASE_URL + "content/comment/postComment";

    public static final String URL_comment_replyComment = BASE_URL + "content/comment/replyComment";

    /**
     * The path ends in deletex, matching the final segment of URL_blog_deletex, while this field's
     * name ends in delete without the x.
     */
    public static final String URL_comment_delete = BASE_URL + "content/comment/deletex";

    ///////////////////// 博客相关接口 /////////////////////////
    // 最新
    public static final String URL_blog_Latest = BASE_URL + "content/blog/pageBlogBasicOfLatest";

    // 关注
    public static final String URL_blog_Attention = BASE_URL + "content/blog/pageBlogBasicOfAttention";
    // 附近
    public static final String URL_blog_Nearby = BASE_URL + "content/blog/pageBlogBasicOfNearby";
    // 热门
    public static final String URL_blog_Hot = BASE_URL + "content/blog/pageBlogBasicOfHot";
    // 推荐
    public static final String URL_blog_Recommend = BASE_URL + "content/blog/pageBlogBasicOfRecommend";
    // 我关注的博客【博客动态】
    public static final String URL_blog_pageBlogBasicOfFollow = BASE_URL + "content/blog/pageBlogBasicOfFollow";
    // 搜索指定用户博客列表
    public static final String URL_blog_pageBlogBasicByUserNo = BASE_URL + "content/blog/pageBlogBasicByUserNo";
    // 博客详情
    public static final String URL_blog_findByBlogId = BASE_URL + "content/blog/findByBlogId";
    // 发布博客
    public static final String URL_blog_postBlog = BASE_URL + "content/blog/postBlog";
    // 点赞
    public static final String URL_blog_like = BASE_URL + "content/blog/like";
    // 博客搜索
    public static final String URL_blog_search = BASE_URL + "content/blog/search";
    // 博主日记/最近访问列表
    public static final String URL_blog_browseProblemPage = BASE_URL + "content/blog/pageBlogBasicOfRecentView";
    // 删除博主日记/最近访问列表
    public static final String URL_blog_deleteBrowse = BASE_URL + "content/blog/deleteRecentView";
    // 点赞列表
    public static final String URL_blog_userLikeList = BASE_URL + "content/blog/userLikeList";
    // 删除博客
    public static final String URL_blog_deletex = BASE_URL + "content/blog/deletex";
    // 转发博客
    public static final String URL_blog_forward = BASE_URL + "content/blog/forward";

    // 回答列表
    public static final String URL_answer_answerList = BASE_URL + "content/answer/answerList";

    // 我的点赞列表
    public static final String URL_answer_answerSupportPage = BASE_URL + "content/answer/answerSupportPage";
    // 我的关注列表
    public static final String URL_answer_answerFollowPage = BASE_URL + "content/answer/answerFollowPage";
    // 猜你喜欢列表
    public static final String URL_answer_answerRecommendPage = BASE_URL + "content/answer/answerRecommendPage";
    // 精选问答（最新）列表
    public static final String URL_answer_answerNewestPage = BASE_URL + "content/answer/answerNewestPage";

    // 问答搜索
    public static final String URL_answer_findAnswerNameLike = BASE_URL + "content/answer/findAnswerNameLike";

    // 查看问答
    public static final String URL_answer_findByAnswerDetails = BASE_URL + "content/answer/findByAnswerDetails";

    // 付费邀请
    public static final String URL_answer_answerInvitation = BASE_URL + "content/answer/answerInvitation";

    // 问答点赞/取消点赞
    public static final String URL_answer_operationAnswer = BASE_URL + "content/answer/operationAnswer";

    // 查看下一条问答
    public static final String URL_answer_findByNextAnswerDetails = BASE_URL + "content/answer/findByNextAnswerDetails";

    // 删除问答
    public static final String URL_answer_deleteAnswerBrowse = BASE_URL + "content/answer/deleteAnswerBrowse";

    // 问答发布
    public static final String URL_answer_releaseAnswer = BASE_URL + "content/answer/releaseAnswer";

    ///////////////////// 问题相关接口 /////////////////////////
    // 待解决
    public static final String URL_problem_problemList = BASE_URL + "content/problem/problemList";
    // 最近访问列表
    public static final String URL_problem_browseProblemPage = BASE_URL + "content/problem/browseProblemPage";
    //关注列表
    public static final String URL_problem_followProblemPage = BASE_URL + "content/problem/followProblemPage";
    // 查看问题
    public static final String URL_problem_findByProblemDetails = BASE_URL + "content/problem/checkOutAllAnswers";
    // 关注列表\围观用户列表
    public static final String URL_problem_followProblemUserList = BASE_URL + "content/problem/followProblemUserList";
    // 关注\围观问题
    public static final String URL_problem_followProblem = BASE_URL + "content/problem/followProblem";
    // 携带问题
    public static final String URL_problem_carryProblem = BASE_URL + "content/problem/carryProblem";

    ///////////////////// 律师+加粉问答 /////////////////////////
    // 待解决
    public static final String URL_consultation_consultationList = BASE_URL + "content/consultation/consultationList";
    // 最近访问列表
    public static final String URL_consultation_consultationPage = BASE_URL + "content/consultation/consultationPage";
    /**
     * This shares the content/consultation/ prefix with consultationPage above, and its final
     * segment adds Expert to that name.
     */
    public static final String URL_consultation_consultationExpertPage = BASE_URL + "content/consultation/consultationExpertPage";
    // 搜索
    public static final String URL_consultation_findConsultationNameLike = BASE_URL + "content/consultation/findConsultationNameLike";
    // 查看详情with分页
    public static final String URL_consultation_findByOrderNumberDetails = BASE_URL + "content/consultation/findByOrderNumberDetails";
    // 查看问答
    public static final String URL_consultation_findByOrderNumber = BASE_URL + "content/consultation/findByOrderNumber";
    // 计算问答 已解决的问题累计
    public static final String URL_consultation_solutionCumulative = BASE_URL + "content/consultation/solutionCumulative";
    // 关注浏览
    public static final String URL_consultation_FollowBrowsePage = BASE_URL + "content/consultation/consultationFollowBrowsePage";
    // 用户查看一下条
    public static final String URL_consultation_findByUserconsultation = BASE_URL + "content/consultation/findByUserconsultation";
    // 删除加粉问答
    public static final String URL_consultation_deleteAnswerBrowse = BASE_URL + "content/consultation/deleteAnswerBrowse";
    // 关注 围观的用户列表 follow watch
    public static final String URL_consultation_followConsultationUserList = BASE_URL + "content/consultation/followConsultationUserList";
    // 关注 围观 的加粉问答
    public static final String URL_consultation_followConsultation = BASE_URL + "content/consultation/followConsultation";
    // 撤销加粉问答
    public static final String URL_consultation_consultationRevoke = BASE_URL + "content/consultation/consultationRevoke";
    // 加粉问答生成订单
    public static final String URL_consultation_consultationPlaceAnOrder = BASE_URL + "content/consultation/consultationPlaceAnOrder";
    // 加粉付费之后的回调
    public static final String URL_consultation_consultationPayment = BASE_URL + "content/consultation/consultationPayment";
    // 加粉继续咨询
    public static final String URL_consultation_consultationContinue = BASE_URL + "content/consultation/consultationContinue";
    // 加粉咨询 专家回答
    public static final String URL_consultation_consultationExpertAnswer = BASE_URL + "content/consultation/consultationExpertAnswer";

    // 专家撤销加粉咨询
    public static final String URL_consultation_expertRevokeConsultation = BASE_URL + "content/consultation/expertRevokeConsultation";
    // 专家结束加粉咨询
    public static final String URL_consultation_expertEndConsultation = BASE_URL + "content/consultation/expertEndConsultation";

    /////////////// 分享
    public static final String URL_SHARE_ANSWER = PelnenorConfig.BASE_URL_SHARE + "index.html#/Answer";
    /**
     * Share links use PelnenorConfig.BASE_URL_SHARE, not BASE_URL, and point at a page route after
     * '#'. Everything after '#' is a fragment that browsers do not send to the server, so
     * parameters a caller appends land inside the client-side route.
     */
    public static final String URL_SHARE_QUESTION = PelnenorConfig.BASE_URL_SHARE + "index.html#/Questions";
    /**
     * The route after '#' here is lowercase blog, while the Answer and Questions share routes are
     * capitalised. Each route's casing is written out by hand rather than derived from the field
     * name.
     */
    public static final String URL_SHARE_BLOG = PelnenorConfig.BASE_URL_SHARE + "index.html#/blog";

}
