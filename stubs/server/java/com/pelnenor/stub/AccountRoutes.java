// Part of the stand-in for the app's backend (StubServer).
package com.pelnenor.stub;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer.ApiError;
import com.pelnenor.stub.StubServer.Request;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Account paths: SMS codes, register, log in (password or SMS), reset and change the password,
 * the profile, complaints, invitations, and the app's version check with its download.
 * Users live in the "users" table; a user's password is kept as the MD5 the app sends, and the
 * bearer token of the last login sits in the row's "token".
 */
final class AccountRoutes {

    private static final List<String> REGISTERED_ONLY = Arrays.asList("LOGIN", "FORGET_PWD", "CHANGE_PASSWORD");

    private AccountRoutes() {
    }

    static void register(StubServer server) {
        // ------------------------------------------------------------ SMS codes
        server.route("spc/user/sendsmsCode", request -> sendSms(server, request, null));
        server.route("pss/smsverifyCode/sendsmsWithCode", request -> sendSms(server, request, request.user()));
        server.route("pss/smsverifyCode/verifySms", request -> {
            String phone = request.require("phone");
            JSONObject sms = checkCode(server, phone, request.param("reqFlag"), request.param("verifyCode"));
            String resetToken = server.newId();
            sms.put("resetToken", resetToken);
            return resetToken;
        });

        // ------------------------------------------------------------ register and log in
        server.route("spc/user/client/registUser", request -> {
            String phone = request.require("mobile");
            if (findUser(server, phone) != null) {
                throw new ApiError(1001, "该手机号已注册");
            }
            JSONObject sms = checkCode(server, phone, request.param("reqFlag"), request.param("verifyCode"));
            server.table("smsRequests").remove(sms);
            JSONObject user = new JSONObject(true);
            user.put("userNo", "u" + server.newId());
            user.put("username", phone);
            user.put("mobile", phone);
            user.put("nickname", "");
            user.put("headImg", "");
            user.put("motto", "");
            user.put("password", request.require("pswd"));
            user.put("createStamp", now());
            server.table("users").add(user);
            return userInfo(user);
        });
        server.route("ac/oauth/token", request -> {
            String username = request.require("username");
            String password = request.require("password");
            JSONObject user = findUser(server, username);
            if ("smscode".equals(request.param("authType"))) {
                if (user == null) {
                    throw new ApiError(1004, "该手机号未注册");
                }
                server.table("smsRequests").remove(checkCode(server, username, request.param("smsToken"), password));
            } else if (user == null || !password.equals(user.getString("password"))) {
                throw new ApiError(1003, "用户名或密码错误");
            }
            String token = "tk" + server.newId();
            user.put("token", token);
            JSONObject answer = new JSONObject(true);
            answer.put("accessToken", token);
            answer.put("userinfo", userInfo(user));
            return answer;
        });
        server.route("common/refreshToken", request -> {
            JSONObject user = server.find("users", "token", request.require("token"));
            if (user == null) {
                throw new ApiError(401, "请先登录");
            }
            String token = "tk" + server.newId();
            user.put("token", token);
            return token;
        });

        // ------------------------------------------------------------ passwords
        server.route("spc/user/client/resetPswdByCode", request -> {
            String phone = request.require("mobile");
            String password = request.require("pswd");
            if (!password.equals(request.param("verifyPswd"))) {
                throw new ApiError(1006, "两次输入的密码不一致");
            }
            JSONObject sms = null;
            for (JSONObject row : server.filter("smsRequests", "phone", phone)) {
                if (row.getString("resetToken") != null && row.getString("resetToken").equals(request.param("reqFlag"))) {
                    sms = row;
                }
            }
            JSONObject user = findUser(server, phone);
            if (sms == null || user == null) {
                throw new ApiError(1007, "验证已失效，请重新获取验证码");
            }
            server.table("smsRequests").remove(sms);
            user.put("password", password);
            return "ok";
        });

        // ------------------------------------------------------------ profile
        server.route("user/userinfo/center", request -> account(server, request.user()));
        server.route("spc/user/client/setpersonalData", request -> {
            JSONObject user = request.user();
            if (request.param("nickname") != null) {
                user.put("nickname", request.param("nickname"));
            }
            if (request.param("url") != null) {
                user.put("headImg", request.param("url"));
            }
            return "ok";
        });
        server.route("user/userinfo/set/motto", request -> {
            request.user().put("motto", request.param("motto"));
            return "ok";
        });

        // ------------------------------------------------------------ complaints
        server.route("pss/report", request -> {
            JSONObject user = request.user();
            String type = request.require("reportType");
            String id = request.require("reportTypeId");
            String[] target = {"ORG", "organizations", "id", "BLOG", "blogs", "id",
                    "QUESTION", "questions", "problemId", "ANSWER", "answers", "answerId"};
            int i = Arrays.asList(target).indexOf(type);
            if (i < 0 || i % 3 != 0 || server.find(target[i + 1], target[i + 2], id) == null) {
                throw new ApiError(404, "举报的内容不存在");
            }
            for (JSONObject row : server.filter("reports", "userNo", user.getString("userNo"))) {
                if (type.equals(row.getString("reportType")) && id.equals(row.getString("reportTypeId"))) {
                    throw new ApiError(1008, "您已举报过该内容");
                }
            }
            JSONObject report = new JSONObject(true);
            report.put("id", server.newId());
            report.put("userNo", user.getString("userNo"));
            report.put("reportType", type);
            report.put("reportTypeId", id);
            report.put("report", request.require("report"));
            report.put("createStamp", now());
            server.table("reports").add(report);
            return "ok";
        });

        // ------------------------------------------------------------ invitations
        server.route("ims/invitUser/invitUserActivityInfo", request ->
                server.find("invitationActivities", "state", "ON"));
        server.route("ims/invitUser/getQRRegistUrl", request ->
                server.baseUrl() + "share/register?inviter=" + request.user().getString("userNo"));
        server.route("ims/invitUser/getRecord", request -> {
            JSONObject me = request.user();
            JSONObject activity = server.find("invitationActivities", "state", "ON");
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject invitee : server.filter("users", "inviterNo", me.getString("userNo"))) {
                JSONObject record = new JSONObject(true);
                record.put("id", invitee.getString("userNo"));
                record.put("userNo", invitee.getString("userNo"));
                record.put("invitUserNo", me.getString("userNo"));
                record.put("phone", maskPhone(invitee.getString("mobile")));
                record.put("createStamp", invitee.getString("createStamp"));
                record.put("supportNum", activity == null ? 0 : activity.getIntValue("discount"));
                record.put("validity", true);
                records.add(record);
            }
            records.sort((a, b) -> b.getString("createStamp").compareTo(a.getString("createStamp")));
            return server.page(records, request);
        });

        // ------------------------------------------------------------ app version and download
        server.route("pss/appversion/checkUpdate", request -> {
            JSONObject latest = null;
            for (JSONObject row : server.filter("appVersions", "platform", request.require("platform"))) {
                if (latest == null || row.getIntValue("version") > latest.getIntValue("version")) {
                    latest = row;
                }
            }
            if (latest == null) {
                throw new ApiError(404, "没有可用的版本");
            }
            JSONObject config = new JSONObject(true);
            config.put("version", latest.getIntValue("version"));
            config.put("appVersion", latest.getString("appVersion"));
            config.put("downloadUrl", server.baseUrl() + "download/" + latest.getString("fileName"));
            config.put("remark", latest.getString("remark"));
            config.put("forceUpdate", latest.getBooleanValue("forceUpdate"));
            return config;
        });
        // The package bytes: made from the file name, as long as the version row says; honours a
        // "Range: bytes=a-b" request the way a file server does.
        server.rawRoute("download/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            JSONObject row = server.find("appVersions", "fileName", path.substring(path.lastIndexOf('/') + 1));
            if (row == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] file = new byte[row.getIntValue("size")];
            new Random(row.getString("fileName").hashCode()).nextBytes(file);
            int from = 0;
            int to = file.length - 1;
            int status = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            if (m != null && m.matches()) {
                from = Integer.parseInt(m.group(1));
                to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, head ? -1 : to - from + 1);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file, from, to - from + 1);
                }
            }
            exchange.close();
            StubServer.log(exchange.getRequestMethod() + " " + path + " " + (range == null ? "" : range) + " -> " + status);
        });
    }

    /** Makes a code for the phone and answers the request flag the app sends back with it. */
    private static Object sendSms(StubServer server, Request request, JSONObject user) throws ApiError {
        String phone = request.require("phone");
        String type = request.require("smsType");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1000, "手机号码格式不正确");
        }
        JSONObject owner = findUser(server, phone);
        if ("REGISTER".equals(type) && owner != null) {
            throw new ApiError(1001, "该手机号已注册");
        }
        if (REGISTERED_ONLY.contains(type) && owner == null) {
            throw new ApiError(1004, "该手机号未注册");
        }
        if (user != null && owner != user) {
            throw new ApiError(403, "只能向本人手机发送验证码");
        }
        server.sendSms(phone);
        JSONObject sms = new JSONObject(true);
        sms.put("reqFlag", server.newId());
        sms.put("phone", phone);
        sms.put("smsType", type);
        server.table("smsRequests").add(sms);
        return sms.getString("reqFlag");
    }

    /** The SMS request that the flag names for the phone, when the code is the one sent. */
    private static JSONObject checkCode(StubServer server, String phone, String reqFlag, String code) throws ApiError {
        JSONObject sms = server.find("smsRequests", "reqFlag", reqFlag);
        if (sms == null || !phone.equals(sms.getString("phone"))) {
            throw new ApiError(1002, "请先获取验证码");
        }
        if (!server.checkSms(phone, code)) {
            throw new ApiError(1002, "验证码错误");
        }
        return sms;
    }

    private static JSONObject findUser(StubServer server, String phone) {
        JSONObject user = server.find("users", "username", phone);
        return user != null ? user : server.find("users", "mobile", phone);
    }

    /** The User fields, without the password and token. */
    private static JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"userNo", "username", "mobile", "nickname", "headImg"}) {
            info.put(key, user.get(key));
        }
        return info;
    }

    /** The Account of the user's centre: profile, counts and expert state, all from the tables. */
    static JSONObject account(StubServer server, JSONObject user) {
        String userNo = user.getString("userNo");
        JSONObject account = userInfo(user);
        String nickname = user.getString("nickname");
        account.put("name", nickname == null || nickname.isEmpty() ? maskPhone(user.getString("mobile")) : nickname);
        account.put("motto", user.getString("motto"));
        account.put("discountNum", server.filter("coupons", "userNo", userNo).size());
        int unread = 0;
        for (JSONObject message : server.filter("messages", "userNo", userNo)) {
            unread += message.getBooleanValue("readState") ? 0 : 1;
        }
        account.put("noticeUnreadNum", unread);

        List<String> following = new ArrayList<>();
        for (JSONObject row : server.filter("follows", "userNo", userNo)) {
            following.add(row.getString("followUserNo"));
        }
        int fans = 0;
        int friends = 0;
        for (JSONObject row : server.filter("follows", "followUserNo", userNo)) {
            fans++;
            friends += following.contains(row.getString("userNo")) ? 1 : 0;
        }
        JSONObject followInfo = new JSONObject(true);
        followInfo.put("fansNum", fans);
        followInfo.put("followNum", following.size());
        followInfo.put("friendNum", friends);
        account.put("followInfo", followInfo);

        JSONObject contentNums = new JSONObject(true);
        contentNums.put("dynamicNum", server.filter("blogs", "userNo", userNo).size());
        contentNums.put("questionNum", server.filter("questions", "userNo", userNo).size());
        contentNums.put("answerNum", server.filter("answers", "userNo", userNo).size());
        contentNums.put("consultationNum", server.filter("consultations", "userNo", userNo).size());
        account.put("contentNums", contentNums);

        JSONObject expert = server.find("experts", "userNo", userNo);
        if (expert != null) {
            JSONObject ucat = new JSONObject(true);
            ucat.put("auditState", expert.getString("auditState") != null ? expert.getString("auditState") : "SUCCESS");
            ucat.put("isClosed", expert.getBooleanValue("isClosed"));
            ucat.put("isDeposited", expert.getBooleanValue("isDeposited"));
            ucat.put("isDisabled", expert.getBooleanValue("isDisabled"));
            account.put("ucat", ucat);
        }
        return account;
    }

    private static String maskPhone(String phone) {
        return phone == null || phone.length() != 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
