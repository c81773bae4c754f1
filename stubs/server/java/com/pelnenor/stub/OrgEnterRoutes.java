// Part of the stand-in for the app's backend (StubServer).
package com.pelnenor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer.ApiError;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Organisation sign-up: the SMS code for the applicant's phone (checked by the account
 * paths' pss/smsverifyCode/verifySms, which hands back a token), and the application itself,
 * kept in the "orgApplications" table for staff to review.
 */
final class OrgEnterRoutes {

    private OrgEnterRoutes() {
    }

    static void register(StubServer server) {
        server.route("om/orgEnter/sendsmsWithCode", request -> {
            String phone = request.require("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(1000, "手机号码格式不正确");
            }
            checkNoPending(server, phone);
            server.sendSms(phone);
            JSONObject sms = new JSONObject(true);
            sms.put("reqFlag", server.newId());
            sms.put("phone", phone);
            sms.put("smsType", "ORG_ENTER");
            server.table("smsRequests").add(sms);
            return sms.getString("reqFlag");
        });

        server.route("om/orgEnter/enter", request -> {
            String phone = request.require("phone");
            // the token that verifySms handed out for this phone, used once
            JSONObject sms = server.find("smsRequests", "resetToken", request.require("reqFlag"));
            if (sms == null || !phone.equals(sms.getString("phone")) || !"ORG_ENTER".equals(sms.getString("smsType"))) {
                throw new ApiError(1002, "请先验证手机号码");
            }
            checkNoPending(server, phone);
            String mainId = request.require("mainCategoryId");
            JSONObject main = server.find("categories", "id", mainId);
            if (main == null || !empty(main.getString("pid"))) {
                throw new ApiError(400, "请选择主要类型");
            }
            JSONArray ids = request.params.getJSONArray("categoryIds");
            if (ids == null || ids.isEmpty()) {
                throw new ApiError(400, "请选择专业");
            }
            for (Object id : ids) {
                JSONObject sub = server.find("categories", "id", id);
                if (sub == null || !mainId.equals(sub.getString("pid"))) {
                    throw new ApiError(400, "专业不属于所选类型");
                }
            }
            JSONObject application = new JSONObject(true);
            application.put("id", "oa" + server.newId());
            application.put("phone", phone);
            for (String key : new String[]{"name", "contactName", "contactPhone", "address"}) {
                application.put(key, request.require(key));
            }
            application.put("mainCategoryId", mainId);
            application.put("categoryIds", ids);
            for (String key : new String[]{"province", "provinceCode", "city", "cityCode", "zone", "zoneCode"}) {
                application.put(key, request.param(key));
            }
            application.put("auditState", "NOT_AUDIT");
            application.put("createStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.table("orgApplications").add(application);
            server.table("smsRequests").remove(sms);
            return application.getString("id");
        });
    }

    /** One application under review per phone. */
    private static void checkNoPending(StubServer server, String phone) throws ApiError {
        for (JSONObject row : server.filter("orgApplications", "phone", phone)) {
            if ("NOT_AUDIT".equals(row.getString("auditState"))) {
                throw new ApiError(1005, "该手机号的入驻申请正在审核中");
            }
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
