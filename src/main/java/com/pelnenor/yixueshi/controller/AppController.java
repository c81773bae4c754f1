/*
 * Static helpers for screen navigation, share dialogs and in-process broadcasts. Most launchers
 * build an explicit Intent for one screen and attach arguments under a small set of shared keys
 * such as "id", "type", "txt", "txt_1", "txt_2" and "clazz". They then start the screen either
 * plainly or for a result, which comes back to the Activity or Fragment that was passed in. Some
 * launchers first check the account manager's login state and open the login screen instead.
 * Several share helpers set up a dialog and, once a share reports completion, call a controller's
 * forward method; the broadcast helpers notify receivers registered with LocalBroadcastManager
 * under fixed action strings.
 */
package com.pelnenor.yixueshi.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.utils.ContextUtils;
import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Comment;
import com.pelnenor.yixueshi.model.Course;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.model.Feature;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.MainActivity;
import com.pelnenor.yixueshi.ui.account.LoginActivity;
import com.pelnenor.yixueshi.ui.account.MyProfileModifyActivity;
import com.pelnenor.yixueshi.ui.account.consultation.MyConsultationDetailActivity;
import com.pelnenor.yixueshi.ui.account.expert.ExpertDetailIntroduceActivity;
import com.pelnenor.yixueshi.ui.account.expert.ExpertListActivity;
import com.pelnenor.yixueshi.ui.account.expert.ExpertListStarActivity;
import com.pelnenor.yixueshi.ui.account.expert.enter.ExpertConsultTypeActivity;
import com.pelnenor.yixueshi.ui.account.invitation.InvitationActivity;
import com.pelnenor.yixueshi.ui.account.visitor.VisitorDetailActivity;
import com.pelnenor.yixueshi.ui.blog.BlogDetailActivity;
import com.pelnenor.yixueshi.ui.blog.BlogLikedActivity;
import com.pelnenor.yixueshi.ui.blog.BlogPublishImgActivity;
import com.pelnenor.yixueshi.ui.blog.BlogPublishVideoActivity;
import com.pelnenor.yixueshi.ui.comment.CommentReplyListActivity;
import com.pelnenor.yixueshi.ui.common.CategoryActivity;
import com.pelnenor.yixueshi.ui.common.CategoryHotActivity;
import com.pelnenor.yixueshi.ui.common.CategoryLevelActivity;
import com.pelnenor.yixueshi.ui.common.CityCountyActivity;
import com.pelnenor.yixueshi.ui.common.ComplainActivity;
import com.pelnenor.yixueshi.ui.common.EditRichTextActivity;
import com.pelnenor.yixueshi.ui.common.EditTextActivity;
import com.pelnenor.yixueshi.ui.common.FansActivity;
import com.pelnenor.yixueshi.ui.common.FollowActivity;
import com.pelnenor.yixueshi.ui.common.FriendActivity;
import com.pelnenor.yixueshi.ui.common.ImageBrowseActivity;
import com.pelnenor.yixueshi.ui.common.SearchActivity;
import com.pelnenor.yixueshi.ui.common.StageActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationDetailActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationEditActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationExpertEditActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationFollowUserActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationInvitationUserActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationInvitationUserManyActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationPublishActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationQAAllAActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationQADetailActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationQFollowUserActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationTypeActivity;
import com.pelnenor.yixueshi.ui.coupon.CouponGetActivity;
import com.pelnenor.yixueshi.ui.coupon.CouponUseActivity;
import com.pelnenor.yixueshi.ui.coupon.DiscountDetailActivity;
import com.pelnenor.yixueshi.ui.course.CourseBuyActivity;
import com.pelnenor.yixueshi.ui.course.CourseDetailActivity;
import com.pelnenor.yixueshi.ui.course.CourseFeatureActivity;
import com.pelnenor.yixueshi.ui.course.CourseInstallmentActivity;
import com.pelnenor.yixueshi.ui.course.CourseInstallmentSelectActivity;
import com.pelnenor.yixueshi.ui.dialog.ShareDialog;
import com.pelnenor.yixueshi.ui.guide.GuideActivity;
import com.pelnenor.yixueshi.ui.order.OrderDetailActivity;
import com.pelnenor.yixueshi.ui.order.OrderListActivity;
import com.pelnenor.yixueshi.ui.organization.MapMarkerActivity;
import com.pelnenor.yixueshi.ui.organization.OrganizationAreaActivity;
import com.pelnenor.yixueshi.ui.organization.OrganizationDetailActivity;
import com.pelnenor.yixueshi.ui.organization.OrganizationFilterActivity;
import com.pelnenor.yixueshi.ui.organization.OrganizationHomeActivity;
import com.pelnenor.yixueshi.ui.organization.OrganizationListActivity;
import com.pelnenor.yixueshi.ui.organization.OrganizationRankingActivity;
import com.pelnenor.yixueshi.ui.organization.OrganizationTeacherActivity;
import com.pelnenor.yixueshi.ui.webview.WebViewActivity;
import com.pelnenor.yixueshi.util.ShareSDKUtils;
import com.pelnenor.yixueshi.widget.richeditor.RichEditorContent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every method is static and the class keeps no state beyond TAG, so callers use the methods
 * directly and call order never matters.
 */
public class AppController {

    /**
     * Log tag passed to Logger by the dial helper and by the share callbacks.
     */
    private final static String TAG = "AppController";

    public static void startGuideAndMainActivity(Activity activity) {
        // The system stacks these in array order, so GuideActivity ends up on top with
        // MainActivity beneath it, and leaving the guide returns to the main screen without
        // starting it again.
        Intent[] intent = {new Intent(activity,MainActivity.class), new Intent(activity, GuideActivity.class)};
        activity.startActivities(intent);
    }

    public static void startMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With SINGLE_TOP, if MainActivity is already at the top of the task the intent goes to
        // that instance's onNewIntent instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void startSearchActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // The search mode travels as an int under "type", so the receiver must read it with
        // getIntExtra.
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void startCategoryHotActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CategoryHotActivity.class);
        // No extras are sent, and the selection comes back through onActivityResult of this
        // activity under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * "type" carries the int select mode here, but a String in startCityCountyActivity,
     * startComplainActivity and startCommentReplyListActivity. The receiver must read it with the
     * matching getter, because a wrong-typed getIntExtra just returns its default.
     */
    public static void startCategoryActivity(Activity activity, int selectMode, int requestCode) {
        Intent intent = new Intent(activity, CategoryActivity.class);
        intent.putExtra("type", selectMode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Because the fragment starts the activity, the result goes to the fragment's onActivityResult
     * instead of the host activity's. The fragment must be attached, since its context supplies
     * the package for the explicit intent.
     */
    public static void startCategoryActivity(Fragment fragment,int selectMode,int requestCode){
        Intent intent = new Intent(fragment.getContext(),CategoryActivity.class);
        intent.putExtra("type",selectMode);
        fragment.startActivityForResult(intent,requestCode);
    }

    public static void startCategoryLevelActivity(Activity activity, Category category, int level, int requestCode) {
        // Sends the parent category under "category" and the level as an int under "type", so both
        // must be read back with those keys.
        Intent intent = new Intent(activity, CategoryLevelActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("type", level);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCityCountyActivity(Activity activity, String category, int requestCode) {
        Intent intent = new Intent(activity, CityCountyActivity.class);
        // Despite the parameter name, this string is the only argument and travels under "type".
        intent.putExtra("type", category);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 学段
     */
    public static void startStageActivity(Activity activity, int stage, int requestCode) {
        Intent intent = new Intent(activity, StageActivity.class);
        // The stage value goes out as an int under "type", and the chosen stage comes back under
        // requestCode.
        intent.putExtra("type", stage);
        activity.startActivityForResult(intent, requestCode);
    }



    /**
     * 我要咨询类型选择
     */
    public static void startConsultationTypeActivity(Activity activity,int requestCode){
        // Starts the screen with no extras, and the chosen type comes back through
        // onActivityResult with requestCode.
        Intent intent = new Intent(activity, ConsultationTypeActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }
    /**
     * 专家问题选择
     */
    public static void startExpertQTypeActivity(Activity activity,int requestCode){
        Intent intent = new Intent(activity, ExpertConsultTypeActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 富文本编辑器
     */
    public static void startEditRichTextActivity(Activity activity,int requestCode){
        // This overload sends no "clazz" extra, so the editor has to treat a missing extra as
        // starting from empty content.
        Intent intent = new Intent(activity,EditRichTextActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void startEditRichTextActivity(Activity activity, RichEditorContent richEditorContent, int requestCode) {
        Intent intent = new Intent(activity, EditRichTextActivity.class);
        // Existing content travels under "clazz" so the editor can open pre-filled;
        // RichEditorContent must be a Parcelable or Serializable type for this putExtra overload
        // to compile.
        intent.putExtra("clazz", richEditorContent);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 文本编辑器
     */
    public static void startEditTextActivity(Activity activity,String id,String name,String type, int requestCode) {
        // The extra keys do not follow the parameter names: id goes under "txt", name under
        // "txt_1" and type under "txt_2", and the receiver must use these exact keys.
        Intent intent = new Intent(activity, EditTextActivity.class);
        intent.putExtra("txt", id);
        intent.putExtra("txt_1", name);
        intent.putExtra("txt_2", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startBlogPublishImgActivity(Activity activity) {
        Intent intent = new Intent(activity, BlogPublishImgActivity.class);
        activity.startActivity(intent);
    }

    public static void startBlogPublishVideoActivity(Activity activity) {
        Intent intent = new Intent(activity, BlogPublishVideoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 登录
     */
    public static void startLoginActivity(Context activity) {
        // No FLAG_ACTIVITY_NEW_TASK is added here or in the other Context-taking launchers, so
        // callers pass an Activity context; the platform expects that flag when an activity is
        // started from a non-Activity context.
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 机构筛选
     */
    public static void startOrganizationFilterActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, OrganizationFilterActivity.class);
        // Filter choices return through onActivityResult of the calling activity under
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 地域选择
     */
    public static void startOrganizationAreaActivity(Activity activity, int requestCode) {
        // Starts the area picker with no extras, and the chosen area comes back through
        // onActivityResult under requestCode.
        Intent intent = new Intent(activity, OrganizationAreaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 机构主页
     */
    public static void startOrganizationHomeActivity(Context activity) {
        Intent intent = new Intent(activity, OrganizationHomeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 邀请
     */
    public static void startInvitationActivity(Context activity) {
        Intent intent = new Intent(activity, InvitationActivity.class);
        activity.startActivity(intent);
    }
    /**
     * 机构列表
     *
     * @param category
     */
    public static void startOrganizationListActivity(Context activity, Category category) {
        Intent intent = new Intent(activity, OrganizationListActivity.class);
        // The category is passed whole under "category" rather than as an id, so the list screen
        // reads the object back with the matching getter.
        intent.putExtra("category", category);
        activity.startActivity(intent);
    }

    /**
     * 机构详情
     *
     * @param organizationId
     */
    public static void startOrganizationDetailActivity(Context activity, String organizationId) {
        Intent intent = new Intent(activity, OrganizationDetailActivity.class);
        // "id" is shared by many launchers for different kinds of identifiers, so it only means
        // something together with the target screen.
        intent.putExtra("id", organizationId);
        activity.startActivity(intent);
    }

    /**
     * 机构排行
     */
    public static void startOrganizationRankingActivity(Context ctx) {
        Intent intent = new Intent(ctx, OrganizationRankingActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * 课程详情
     */
    public static void startCourseDetailActivity(Context ctx, String cId) {
        Intent intent = new Intent(ctx, CourseDetailActivity.class);
        // The course id travels as a String under "id".
        intent.putExtra("id", cId);
        ctx.startActivity(intent);
    }

    /**
     * 优惠详情
     */
    public static void startDiscountDetailActivity(Context ctx, String disId) {
        Intent intent = new Intent(ctx, DiscountDetailActivity.class);
        intent.putExtra("id", disId);
        ctx.startActivity(intent);
    }

    /**
     * 优惠券领取页面
     */
    public static void startCouponGetActivity(Context ctx,String disId){
        Intent intent = new Intent(ctx, CouponGetActivity.class);
        // Uses the same "id" key as the discount detail launcher, so the same discount id can be
        // passed to either screen.
        intent.putExtra("id", disId);
        ctx.startActivity(intent);
    }


    /**
     * 师资力量
     */
    public static void startTeacherListActivity(Context ctx, String organId) {
        Intent intent = new Intent(ctx, OrganizationTeacherActivity.class);
        intent.putExtra("id", organId);
        ctx.startActivity(intent);
    }

    /**
     * 分期课程
     */
    public static void startCourseStageActivity(Context ctx, Course course) {
        // A null course returns quietly and opens nothing; unlike the buy launcher, no toast is
        // shown.
        if (course == null) {
            return;
        }
        Intent intent = new Intent(ctx, CourseInstallmentActivity.class);
        Bundle bundle = new Bundle();
        // The course goes in a Bundle that is copied onto the intent with putExtras, so the
        // receiver reads "course" from getIntent().getExtras() or with getParcelableExtra.
        bundle.putParcelable("course", course);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * 特色详情
     */
    public static void startCourseFeatureActivity(Context ctx, Course course, ArrayList<Feature> featureList) {
        Intent intent = new Intent(ctx, CourseFeatureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("course", course);
        // putParcelableArrayList needs an ArrayList of Parcelable, which is why the parameter is
        // an ArrayList rather than a List.
        bundle.putParcelableArrayList("list", featureList);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * 地图标注
     */
    public static void startMapMarkerActivity(Context activity, Address address) {
        Intent intent = new Intent(activity, MapMarkerActivity.class);
        Bundle bundle = new Bundle();
        // The address is parcelled under "address", and this launcher does not check it for null
        // before starting the map screen.
        bundle.putParcelable("address", address);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 购买课程
     */
    public static void startCourseBuyActivity(Context ctx, Organization organization, Course course) {
        // The login check comes before the null-course check. A logged-out user is sent to login
        // even when course is null, and the buy screen does not reopen after login, so the caller
        // has to call this method again.
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            startLoginActivity(ctx);
            return;
        }
        // Example: a logged-in user with a null course only sees the toast and no activity starts.
        if (course == null) {
            ToastUtils.show(ctx, "没有可购买的课程");
            return;
        }
        Intent intent = new Intent(ctx, CourseBuyActivity.class);
        Bundle bundle = new Bundle();
        // Both objects go in one Bundle under "org" and "course"; only the course is checked for
        // null, so "org" can arrive as null.
        bundle.putParcelable("org", organization);
        bundle.putParcelable("course", course);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * 课程-分期课程选择
     */
    public static void startCourseStageSelectActivity(Context context, String stageId, String classIds, boolean isRadio) {
        Intent intent = new Intent(context, CourseInstallmentSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", stageId);
        // The class ids go out as a single String under "txt", and the buy screen must split them
        // itself if it expects several.
        bundle.putString("txt", classIds);
        // Radio mode goes under "BOOLEAN"; a receiver calling getBoolean without a default gets
        // false when the key is absent.
        bundle.putBoolean("BOOLEAN", isRadio);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 定单列表
     */
    public static void startOrderListActivity(Context context) {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 我的资料修改
     */
    public static void startMyProfileModifyActivity(Context context, int modifyUserInfoType) {
        Intent intent = new Intent(context, MyProfileModifyActivity.class);
        // The field being edited is chosen by an int under "type", read with getIntExtra.
        intent.putExtra("type", modifyUserInfoType);
        context.startActivity(intent);
    }

    /**
     * 订单详情
     */
    public static void startOrderDetailActivity(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("id", orderId);
        context.startActivity(intent);
    }

    public static void startContactService(Context context) {
        try {
            // Any exception from the dial helper is caught and only logged, so the caller never
            // learns whether the dialer opened.
            ContextUtils.callSystemActionDial(context, "400-000-0000");
        } catch (Exception e) {
            Logger.e(TAG, "拨打电话失败");
        }
    }

    /**
     * 服务协议
     */
    public static void startSafetyAgreement(Context context) {
        // The title argument is the app name string resource, which startWebActivity resolves to
        // text.
        startWebActivity(context, R.string.app_name, "http://oss.app.example/http/html/agreement/1.html");
    }

    /**
     * 浏览页面
     */
    public static void startWebActivity(Context context, int titleId, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The title is resolved to text here before launch, so the web screen receives a String
        // under "web_title" and never a resource id; an unknown id throws
        // Resources.NotFoundException at this call.
        intent.putExtra("web_title", context.getString(titleId));
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    public static void startVisitorDetailActivity(Context context, String userId) {
        // The user id goes under "id", the same key the expert and social-list launchers use for
        // user ids.
        Intent intent = new Intent(context, VisitorDetailActivity.class);
        intent.putExtra("id", userId);
        context.startActivity(intent);
    }

    public static void startExpertListActivity(Context context) {
        Intent intent = new Intent(context, ExpertListActivity.class);
        context.startActivity(intent);

    }

    public static void startExpertListStarActivity(Context context) {
        // Opens the starred expert list with no extras.
        Intent intent = new Intent(context, ExpertListStarActivity.class);
        context.startActivity(intent);
    }

    public static void startExpertDetailIntroduceActivity(Context context, String userId) {
        Intent intent = new Intent(context, ExpertDetailIntroduceActivity.class);
        // The expert's user id goes out under "id", read back as a String.
        intent.putExtra("id", userId);
        context.startActivity(intent);
    }

    public static void startBlogDetailActivity(Context context, String blogId) {
        Intent intent = new Intent(context, BlogDetailActivity.class);
        // The blog id goes under "id", the same key the blog-liked launcher uses.
        intent.putExtra("id", blogId);
        context.startActivity(intent);
    }

    public static void startConsultationDetailActivity(Context context, String consultationId) {
        Intent intent = new Intent(context, ConsultationDetailActivity.class);
        intent.putExtra("id", consultationId);
        context.startActivity(intent);
    }

    public static void startMyConsultationDetailActivity(Context context, String consultationId) {
        // Same single "id" argument as the general consultation detail launcher; only the target
        // screen differs.
        Intent intent = new Intent(context, MyConsultationDetailActivity.class);
        intent.putExtra("id", consultationId);
        context.startActivity(intent);
    }

    public static void startConsultationQADetailActivity(Context context, String questionId,String answerId) {
        Intent intent = new Intent(context, ConsultationQADetailActivity.class);
        // Unlike the other detail launchers, the ids go under numbered keys: the question under
        // "txt_1" and the answer under "txt_2".
        intent.putExtra("txt_1", questionId);
        intent.putExtra("txt_2", answerId);

        context.startActivity(intent);
    }

    public static void startConsultationQAAllAActivity(Context context, String questionId) {
        Intent intent = new Intent(context, ConsultationQAAllAActivity.class);
        // This screen takes the question id under "id", not "txt_1" as the QA detail launcher
        // does.
        intent.putExtra("id", questionId);

        context.startActivity(intent);
    }

    /**
     * 问题回答
     */
    public static void startConsultationPublishActivity(Context context, int type,String questionId) {
        // Logged-out users are sent to login and the publish screen is not opened; the type and
        // question id are dropped.
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            startLoginActivity(context);
            return;
        }
        Intent intent = new Intent(context, ConsultationPublishActivity.class);
        // The mode travels as an int under "type" and the question id under "id".
        intent.putExtra("type", type);
        intent.putExtra("id", questionId);

        context.startActivity(intent);
    }

    /**
     * 使用优惠券
     */
    public static void startConsultCouponUseActivity(Activity activity, String expertId, String consultCouponTotalNum, int requestCode) {
        Intent intent = new Intent(activity, CouponUseActivity.class);
        // Mode 1 marks the expert-consultation case. This branch sends the expert id under "txt"
        // and no "org" or "id", so CouponUseActivity must pick keys according to "type".
        intent.putExtra("type",1);
        intent.putExtra("txt", expertId);
        intent.putExtra("txt_2", consultCouponTotalNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 使用优惠券
     */
    public static void startOrgCouponUseActivity(Activity activity,String orgId,String courseId, String couponTotalNum, int requestCode) {
        Intent intent = new Intent(activity, CouponUseActivity.class);
        // Mode 0 marks the organization-course case, with the organization under "org" and the
        // course under "id". Both coupon launchers put the total count under "txt_2" as a String.
        intent.putExtra("type",0);
        intent.putExtra("org", orgId);
        intent.putExtra("id", courseId);
        intent.putExtra("txt_2", couponTotalNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 邀请专家
     */
    public static void startConsultationInvitationUserActivity(Context context, String questionId, String adoptUserId, String adoptionCouponId) {
        // Same login check as the other gated launchers: without a login, the three ids are
        // dropped and the login screen opens.
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            startLoginActivity(context);
            return;
        }
        Intent intent = new Intent(context, ConsultationInvitationUserActivity.class);
        // The question id goes under "id", the adopt user under "txt_1" and the adoption coupon
        // under "txt_2".
        intent.putExtra("id", questionId);
        intent.putExtra("txt_1", adoptUserId);
        intent.putExtra("txt_2", adoptionCouponId);
        context.startActivity(intent);
    }

    /**
     * 邀请专家
     */
    public static void ConsultationInvitationUserManyActivity(Activity activity, String checkedUsersId, String copyAdoptUserId, int requestCode) {
        // Both values are passed as plain Strings under "txt_1" and "txt_2", and the selection
        // comes back through onActivityResult under requestCode.
        Intent intent = new Intent(activity, ConsultationInvitationUserManyActivity.class);
        intent.putExtra("txt_1", checkedUsersId);
        intent.putExtra("txt_2", copyAdoptUserId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 编辑咨询
     */
    public static void startConsultationEditActivity(Context context){
        // Opens the editor with no extras once the user is logged in; otherwise only the login
        // screen opens.
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            startLoginActivity(context);
            return;
        }
        Intent intent = new Intent(context, ConsultationEditActivity.class);
        context.startActivity(intent);
    }

    /**
     * 编辑专家咨询
     */
    public static void startConsultationExpertEditActivity(Context context){
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            startLoginActivity(context);
            return;
        }
        // Logged-in users get the expert editor with no "clazz" extra, so the editor must handle a
        // missing expert.
        Intent intent = new Intent(context, ConsultationExpertEditActivity.class);
        context.startActivity(intent);
    }


    /**
     * 邀请填写
     */
    public static void startConsultationExpertEditActivity(Context context,Expert expert) {
        // Unlike the no-argument overload, this one opens the editor directly whatever the login
        // state, with the expert passed under "clazz".
        Intent intent = new Intent(context, ConsultationExpertEditActivity.class);
        intent.putExtra("clazz", expert);
        context.startActivity(intent);
    }

    /**
     * 问题邀请
     */
    public static void startConsultationQFollowUserActivity(Context context, String questionId) {
        Intent intent = new Intent(context, ConsultationQFollowUserActivity.class);
        // The question id goes under "id"; unlike the QA detail launcher, no numbered keys are
        // used.
        intent.putExtra("id", questionId);
        context.startActivity(intent);
    }

    /**
     * 举报
     */
    public static void startComplainActivity(Context ctx, String type, String id) {
        Intent intent = new Intent(ctx, ComplainActivity.class);
        // Here "type" is a String naming the kind of reported content, and "id" identifies that
        // content.
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    /**
     * 粉丝
     */
    public static void startFansActivity(Context ctx, String userId) {
        Intent intent = new Intent(ctx, FansActivity.class);
        // The fans, follow and friend launchers all pass the user id under "id", so their screens
        // can share the same reading code.
        intent.putExtra("id", userId);
        ctx.startActivity(intent);
    }

    /**
     * 关注
     */
    public static void startFollowActivity(Context ctx, String userId) {
        Intent intent = new Intent(ctx, FollowActivity.class);
        intent.putExtra("id", userId);
        ctx.startActivity(intent);
    }

    /**
     * 朋友
     */
    public static void startFriendActivity(Context ctx, String userId) {
        Intent intent = new Intent(ctx, FriendActivity.class);
        intent.putExtra("id", userId);
        ctx.startActivity(intent);
    }

    /**
     * 动态点赞记录
     */
    public static void startBlogLikedActivity(Context ctx, String blogId) {
        Intent intent = new Intent(ctx, BlogLikedActivity.class);
        // The liked-list screen reads the blog id from "id".
        intent.putExtra("id", blogId);
        ctx.startActivity(intent);
    }

    /**
     * 问题关注记录
     */
    public static void startConsultationFollowUserActivity(Context ctx, String questionId) {
        Intent intent = new Intent(ctx, ConsultationFollowUserActivity.class);
        // The question id goes under "id" for the follower list.
        intent.putExtra("id", questionId);
        ctx.startActivity(intent);
    }

    /**
     * 图片浏览
     */
    public static void startImageBrowseActivity(Context ctx, ArrayList<String> urlList, int selectIndex) {
        Intent intent = new Intent(ctx, ImageBrowseActivity.class);
        // The index and the list use dedicated keys; the receiver reads the list with
        // getStringArrayListExtra and should keep the index within the list's size.
        intent.putExtra("image_selected_index", selectIndex);
        intent.putStringArrayListExtra("image_urls", urlList);
        ctx.startActivity(intent);
    }

    /**
     * 评论回复列表
     */
    public static void startCommentReplyListActivity(Context ctx, Comment comment, String type,String relateId) {
        Intent intent = new Intent(ctx, CommentReplyListActivity.class);
        // The comment object goes under "clazz", its content kind as a String under "type" and the
        // related content id under "id".
        intent.putExtra("clazz", comment);
        intent.putExtra("type", type);
        intent.putExtra("id", relateId);
        ctx.startActivity(intent);
    }

    /**
     * 跳转第三方Web，显示html网页内容
     */
    public static void startExternalWebActivity(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        // An implicit VIEW intent lets the system pick an app for the URI. If no installed app
        // handles it, startActivity throws ActivityNotFoundException, which this method does not
        // catch.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ctx.startActivity(intent);
    }

    /**
     * 分享
     */
    public static void share(final Activity activity) {
        // This share sets no platform listener, so nothing in this class reacts when the share
        // finishes, fails or is cancelled.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setTitle("艺学士");
        shareDialog.setContent("下载艺学士app，查看更多精彩内容。点击下载!http://oss.app.example/apk/app.apk");
        shareDialog.setUrl("http://oss.app.example/apk/app.apk");
        shareDialog.show();
    }


    /**
     * 问题分享
     */
    public static void shareConsultation(final Activity activity,final String consultationId) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setTitle("艺学士");
        shareDialog.setContent("下载艺学士，更多精彩等您！http://oss.app.example/apk/app.apk");

        // Only a completed share reaches the controller. A fresh ConsultationController is built
        // for each completion and given the activity through init before forward is called with
        // the captured id; errors and cancels are only logged.
        shareDialog.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ConsultationController consultationController = ConsultationController.newInstance();
                consultationController.init(activity);
                consultationController.forward(consultationId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.d(TAG, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.d(TAG, "分享取消");
            }
        });
        shareDialog.setUrl("http://oss.app.example/apk/app.apk");
        shareDialog.show();
    }

    /**
     * 动态分享
     */
    public static void shareBlog(final Activity activity,final Blog blog) {
        // Blog must be non-null because its id is read first. Example: id "42" gives
        // URL_SHARE_BLOG + "?selectkey=42", with the id appended as-is and not URL-encoded.
        String shareUrl = HttpClientApi.URL_SHARE_BLOG+ "?selectkey=" + blog.getId();

        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Logger.d(TAG, "分享成功");
                // Each completed share builds a new BlogController, inits it with the activity and
                // forwards the whole blog object rather than just its id.
                BlogController blogController = BlogController.newInstance();
                blogController.init(activity);
                blogController.forward(blog);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.d(TAG, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.d(TAG, "分享取消");
            }
        });
        // Text content wins when present. Without text, a non-empty video cover selects the video
        // wording, and otherwise the image wording is used; every branch appends ":" and the share
        // URL. Example: empty content with a cover set gives the video message.
        if (!TextUtils.isEmpty(blog.getContent())) {
            shareDialog.setContent(blog.getContent() + ":" +shareUrl );
        } else if (!TextUtils.isEmpty(blog.getVideoCover())) {
            shareDialog.setContent("您的好友分享给您视频动态！:" + shareUrl );
        } else {
            shareDialog.setContent("您的好友分享给您图片动态！:" + shareUrl );
        }
        shareDialog.setUrl(shareUrl);
        shareDialog.show();
    }

    /**
     * 问题回答分享
     */
    public static void shareAnswer(final Activity activity,final String questionId,final String answerId,final String userName) {
        // Example: question "7" and answer "9" give URL_SHARE_ANSWER + "?problemId=7&answerId=9";
        // both ids are concatenated without encoding.
        String shareUrl = HttpClientApi.URL_SHARE_ANSWER+ "?problemId=" +
                questionId + "&answerId=" + answerId;

        ShareDialog shareDialog = new ShareDialog(activity);
        // The dialog title is the given user name rather than the fixed app title the other share
        // helpers use.
        shareDialog.setTitle(userName);
        shareDialog.setContent("您的好友已回答此问题！");

        shareDialog.setUrl(shareUrl);
        shareDialog.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // On completion the answer id, not the question id, is forwarded through a newly
                // created and initialised ConsultationQAController.
                ConsultationQAController controller = ConsultationQAController.newInstance();
                controller.init(activity);
                controller.forwardAnswer(answerId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.d(TAG,"分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.d(TAG,"分享取消");
            }
        });
        shareDialog.show();
    }

    /**
     * 问题分享
     */
    public static void shareQuestion(final Activity activity,final String questionId,final String userName) {
        // The question id goes under "selectkey", the same parameter name the blog share uses for
        // its id.
        String shareUrl = HttpClientApi.URL_SHARE_QUESTION+ "?selectkey=" +
                questionId;

        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.setTitle(userName);
        shareDialog.setContent("您的好友邀请你此回答问题！");

        shareDialog.setUrl(shareUrl);
        shareDialog.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Mirrors the answer share, but calls forwardQuestion with the captured question
                // id.
                ConsultationQAController controller = ConsultationQAController.newInstance();
                controller.init(activity);
                controller.forwardQuestion(questionId);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Logger.d(TAG,"分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Logger.d(TAG,"分享取消");
            }
        });
        shareDialog.show();
    }

    /**
     * 邀请
     */
    public static void shareInvitation(final Activity activity,final String imageUrl,final String  url) {
        // The invitation URL is used twice, appended to the message text and passed as a separate
        // argument, while the image URL comes first.
        ShareSDKUtils.share(activity,imageUrl,false,"艺学士","您的好友邀请您使用9.5折机构优惠券。点击领取!"+url,url,null,null);
    }

    public static void finishActivity(Activity activity) {
        // Finishes the given activity itself, which then sends any result it has set back to the
        // activity that started it.
        activity.finish();
    }

    public static void finishActivity(Activity activity,int requestCode) {
        // Finishes a child that the given activity started earlier with startActivityForResult
        // under this requestCode; the given activity itself stays open.
        activity.finishActivity(requestCode);
    }

    public static void backHome(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task, so the
        // main screen comes back to the top instead of being stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 用户信息变化广播
     */
    public static void sendInfoChangedBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.pelnenor.stageuser.info_change");
        // LocalBroadcastManager delivers only inside this process to receivers registered with it
        // for the same action. Delivery is queued onto the main thread, not run during this call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 用户关注广播通知
    public static void sendFollowUserBroadcast(Context context, String followUserId, boolean isFollow) {
        Logger.d(TAG,"sendFollowUserBroadcast");
        Intent intent = new Intent();
        intent.setAction("com.pelnenor.stage_account");
        // LocalBroadcastManager checks this flag and, when it is set, logs how it matches the
        // intent against its receivers.
        intent.setFlags(Intent.FLAG_DEBUG_LOG_RESOLUTION);
        intent.putExtra("id", followUserId);
        // Here "txt" carries a boolean, while the comment broadcast puts a String under "txt", so
        // receivers for each action must use the matching getter.
        intent.putExtra("txt", isFollow);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // blog广播通知
    public static void sendBlogBroadcast(Context context, Blog blog) {
        Intent intent = new Intent();
        intent.setAction("com.pelnenor.stage_blog");
        // Blog receivers get the whole object under "clazz", so no lookup by id is needed.
        intent.putExtra("clazz", blog);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 评论广播通知
    public static void sendCommentBroadcast(Context context, Comment comment) {
        // 刷新动态
        Intent intent = new Intent();
        intent.setAction("com.pelnenor.stage_comment");
        // This overload sends only "clazz". Receivers of the same action must allow "type", "txt"
        // and "id" to be absent, and getIntExtra then returns its default.
        intent.putExtra("clazz", comment);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 评论广播通知
    public static void sendCommentBroadcast(Context context, Comment comment,int type, String contentType,String contentId) {
        // 刷新动态
        Intent intent = new Intent();
        intent.setAction("com.pelnenor.stage_comment");
        intent.putExtra("clazz", comment);
        // In this overload, contentId goes out under "id" rather than "txt_1".
        intent.putExtra("type", type);
        intent.putExtra("txt", contentType);
        intent.putExtra("id", contentId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 咨询广播通知
    public static void sendConsultationBroadcast(Context context) {
        // 刷新问题
        Intent intent = new Intent();
        intent.setAction("com.pelnenor.stage_consultation");
        // The action carries no extras, so receivers can only reload and cannot tell which
        // consultation changed.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 咨询回答广播通知
    public static void sendConsultationAnswerBroadcast(Context context, Answer answer, int type) {
        // 刷新回答
        Intent intent = new Intent();
        // Answers and questions use separate action strings, so a receiver registered for one
        // never sees the other.
        intent.setAction("com.pelnenor.stage_consultation_A");
        intent.putExtra("clazz", answer);
        // The int under "type" tells receivers how the answer changed, which the "clazz" object
        // alone does not show.
        intent.putExtra("type", type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 咨询广播通知
    public static void sendConsultationQuestionBroadcast(Context context, Question question, int type) {
        // 刷新问题
        Intent intent = new Intent();
        intent.setAction("com.pelnenor.stage_consultation_Q");
        // Like the answer broadcast, the question goes under "clazz" and an int kind under "type".
        intent.putExtra("clazz", question);
        intent.putExtra("type", type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 订单广播通知
    public static void sendOrderBroadcast(Context context) {
        // 刷新订单
        Intent intent = new Intent();
        // The order broadcast carries no payload, so receivers have to reload order data
        // themselves.
        intent.setAction("com.pelnenor.stage_order");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 消息广播通知
    public static void sendMsgBroadcast(Context context) {
        // 刷新消息
        Intent intent = new Intent();
        // The message broadcast carries no extras either, so listeners can only refresh their
        // whole message state.
        intent.setAction("com.pelnenor.stage_message");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
