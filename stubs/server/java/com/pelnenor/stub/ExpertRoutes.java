// Part of the stand-in for the app's backend (StubServer).
package com.pelnenor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer.ApiError;
import com.pelnenor.stub.StubServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Experts and wallet: star experts, an expert's introduction, the expert application
 * with its deposit (never paid here: only a payment notice would pay it, and none comes), the
 * expert's own profile, closing it, and the wallet: balance, records, binding Alipay with an SMS
 * code, withdrawing. Tables: experts, expertApplications, wallets, walletRecords.
 */
final class ExpertRoutes {

    /** The deposit an application asks for, in fen (as ExpertEnterBean.depositAmount). */
    private static final long DEPOSIT = 10000;
    private static final String[] TEXTS = {"introduce", "honors", "socialContrib", "otherIntro",
            "educational", "credentials", "jobTitle"};

    private ExpertRoutes() {
    }

    static void register(StubServer server) {
        registerExperts(server);
        registerApplication(server);
        registerProfile(server);
        registerWallet(server);
    }

    // ---------------------------------------------------------------- lists and introduction

    private static void registerExperts(StubServer server) {
        server.route("user/ateacher/celebrity/list", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.table("experts")) {
                JSONObject expert = (JSONObject) o;
                if (expert.getBooleanValue("celebrity") && !expert.getBooleanValue("isClosed")) {
                    rows.add(expert);
                }
            }
            return server.page(rows, request);
        });
        // The total of consultations the experts have answered, as the list's header shows it.
        server.route("content/consultation/solutionCumulative", request -> {
            int answered = 0;
            for (Object o : server.table("consultations")) {
                answered += "ANSWERED".equals(((JSONObject) o).getString("consultationState")) ? 1 : 0;
            }
            return "已累计解决" + answered + "个问题";
        });
        // A user's page, which leads to an expert's introduction; kept if another area has it.
        if (server.routeOf("user/userinfo/profile") == null) {
            server.route("user/userinfo/profile", request -> {
                JSONObject user = server.find("users", "userNo", request.require("userNo"));
                if (user == null) {
                    throw new ApiError(404, "用户不存在");
                }
                JSONObject account = AccountRoutes.account(server, user);
                JSONObject expert = server.find("experts", "userNo", user.getString("userNo"));
                if (expert != null && !expert.getBooleanValue("isClosed")) {
                    account.put("ateacherInfo", expert);
                }
                String me = request.token == null ? null : userNo(request.user());
                boolean follow = false;
                for (JSONObject row : server.filter("follows", "userNo", me)) {
                    follow |= me != null && user.getString("userNo").equals(row.getString("followUserNo"));
                }
                account.put("follow", follow);
                return account;
            });
        }
        server.route("user/ateacher/details", request ->
                introduce(expert(server, request.require("userNo"))));
    }

    private static JSONObject introduce(JSONObject expert) {
        JSONObject view = new JSONObject(true);
        for (String key : new String[]{"userNo", "name", "introduce", "honors", "socialContrib", "otherIntro"}) {
            view.put(key, expert.get(key));
        }
        return view;
    }

    // ---------------------------------------------------------------- application and deposit

    private static void registerApplication(StubServer server) {
        server.route("user/ateacher/enter/info", request -> {
            JSONObject application = server.find("expertApplications", "userNo", userNo(request.user()));
            if (application != null) {
                return application;
            }
            JSONObject empty = new JSONObject();
            empty.put("depositAmount", DEPOSIT);
            return empty;
        });
        server.route("user/ateacher/enter", request -> enter(server, request, false));
        server.route("user/ateacher/reEnter", request -> enter(server, request, true));
        server.route("user/ateacher/enter/deposit", request -> {
            JSONObject application = server.find("expertApplications", "orderNumber", request.require("orderNumber"));
            if (application == null || !userNo(request.user()).equals(application.getString("userNo"))) {
                throw new ApiError(404, "订单不存在");
            }
            if (application.getBooleanValue("isDeposited")) {
                throw new ApiError(400, "押金已支付");
            }
            String channel = request.require("channelType");
            if (!"ALIPAY".equals(channel) && !"WECHAT".equals(channel)) {
                throw new ApiError(400, "不支持的支付方式");
            }
            // The signed order handed to the payment SDK; the application stays unpaid.
            JSONObject answer = new JSONObject();
            answer.put("data", "out_trade_no=" + application.getString("orderNumber") + "&total_amount="
                    + DEPOSIT + "&channel=" + channel);
            return answer;
        });
    }

    private static Object enter(StubServer server, Request request, boolean again) throws ApiError {
        JSONObject user = request.user();
        if (server.find("experts", "userNo", userNo(user)) != null && !again) {
            throw new ApiError(400, "您已经是专家");
        }
        for (String key : new String[]{"name", "idCardNo", "categoryId", "introduce", "honors", "socialContrib",
                "cerFrontUrl", "cerReverseUrl", "credentialUrl"}) {
            request.require(key);
        }
        JSONObject category = server.find("categories", "id", request.param("categoryId"));
        if (category == null) {
            throw new ApiError(400, "请选择专业");
        }
        JSONObject application = server.find("expertApplications", "userNo", userNo(user));
        if (application == null) {
            application = new JSONObject(true);
            application.put("userNo", userNo(user));
            server.table("expertApplications").add(application);
        }
        for (String key : new String[]{"name", "idCardNo", "educational", "credentials", "jobTitle", "categoryId",
                "mainCategoryId", "introduce", "honors", "socialContrib", "otherIntro", "cerFrontUrl",
                "cerReverseUrl", "credentialUrl", "aqTypeIds", "atoip"}) {
            application.put(key, request.params.get(key));
        }
        application.put("categoryName", category.getString("name"));
        application.put("mainCategoryId", category.getString("pid"));
        application.put("mainCategoryName", category.getString("pname"));
        application.put("aqTypes", aqTypes(server, request.params.getJSONArray("aqTypeIds")));
        application.put("depositAmount", DEPOSIT);
        application.put("auditState", "NOT_AUDIT");
        application.put("isDeposited", false);
        application.put("orderNumber", "D" + server.newId());
        application.put("createStamp", now());
        JSONObject order = new JSONObject(true);
        order.put("state", true);
        order.put("orderNumber", application.getString("orderNumber"));
        order.put("orderMoney", String.valueOf(DEPOSIT));
        order.put("payMoney", String.valueOf(DEPOSIT));
        return order;
    }

    // ---------------------------------------------------------------- my expert profile

    private static void registerProfile(StubServer server) {
        server.route("user/ateacher/introduces", request -> introduce(mine(server, request)));
        server.route("user/ateacher/profile", request -> {
            JSONObject expert = mine(server, request);
            JSONObject view = new JSONObject(true);
            for (String key : new String[]{"name", "idCardNo", "educational", "credentials", "jobTitle",
                    "introduce", "honors", "socialContrib", "otherIntro", "videoUrl"}) {
                view.put(key, expert.get(key));
            }
            JSONObject info = expert.getJSONObject("categoryInfo");
            if (info != null) {
                view.put("categoryId", info.getString("id"));
                view.put("categoryName", info.getString("name"));
                view.put("mainCategoryId", info.getString("pid"));
                view.put("mainCategoryName", info.getString("pname"));
            }
            view.put("aqTypes", aqTypes(server, expert.getJSONArray("aqTypes")));
            return view;
        });
        server.route("user/ateacher/credential", request -> {
            JSONObject expert = mine(server, request);
            JSONArray images = new JSONArray();
            for (String key : new String[]{"cerFrontUrl", "cerReverseUrl", "credentialUrl"}) {
                if (expert.getString(key) != null) {
                    images.add(expert.getString(key));
                }
            }
            if (expert.getJSONArray("atoip") != null) {
                images.addAll(expert.getJSONArray("atoip"));
            }
            JSONObject view = new JSONObject();
            view.put("imageUrl", images);
            return view;
        });
        for (String key : TEXTS) {
            server.route("user/ateacher/set/" + key, request -> {
                mine(server, request).put(key, request.require(key));
                return "ok";
            });
        }
        server.route("user/ateacher/set/category", request -> {
            JSONObject category = server.find("categories", "id", request.require("categoryId"));
            if (category == null || category.getString("pid").isEmpty()) {
                throw new ApiError(400, "请选择专业");
            }
            JSONObject info = new JSONObject(true);
            for (String key : new String[]{"id", "name", "pid", "pname"}) {
                info.put(key, category.getString(key));
            }
            mine(server, request).put("categoryInfo", info);
            return "ok";
        });
        server.route("user/ateacher/set/aqType", request -> {
            JSONArray ids = request.params.getJSONArray("data");
            if (ids == null || ids.isEmpty()) {
                throw new ApiError(400, "请选择擅长类型");
            }
            aqTypes(server, ids);
            mine(server, request).put("aqTypes", ids);
            return "ok";
        });
        server.route("user/ateacher/set/videoUrl", request -> {
            JSONObject expert = mine(server, request);
            expert.put("videoId", request.require("videoId"));
            expert.put("videoUrl", request.param("videoUrl"));
            expert.put("videoPicUrl", request.param("videoPicUrl"));
            return "ok";
        });
        server.route("user/ateacher/close", request -> {
            JSONObject expert = mine(server, request);
            if (expert.getBooleanValue("isClosed")) {
                throw new ApiError(400, "已关闭使用");
            }
            expert.put("isClosed", true);
            expert.put("closeType", request.require("closeType"));
            expert.put("closeCause", request.param("closeCause"));
            // The deposit goes back to the wallet (deposit is in fen).
            long deposit = expert.getLongValue("deposit");
            if (deposit > 0) {
                change(server, userNo(request.user()), "押金退还", deposit, null);
            }
            return "ok";
        });
    }

    // ---------------------------------------------------------------- wallet

    private static void registerWallet(StubServer server) {
        server.route("account/main/getLoginAccount", request -> wallet(server, userNo(request.user())));
        server.route("account/amount/change/records/queryPageList", request ->
                server.page(server.filter("walletRecords", "userNo", userNo(request.user())), request));
        server.route("account/main/bind/alipay", request -> {
            JSONObject user = request.user();
            String account = request.require("alipayAccount");
            request.require("alipayName");
            JSONObject sms = server.find("smsRequests", "reqFlag", request.param("smsToken"));
            if (sms == null || !sms.getString("phone").equals(user.getString("username"))) {
                throw new ApiError(1002, "请先获取验证码");
            }
            if (!server.checkSms(sms.getString("phone"), request.param("smsCode"))) {
                throw new ApiError(1002, "验证码错误");
            }
            JSONArray accounts = wallet(server, userNo(user)).getJSONArray("thirdAccounts");
            accounts.removeIf(o -> "ALIPAY".equals(((JSONObject) o).getJSONObject("thirdAccountType").getString("code")));
            JSONObject type = new JSONObject(true);
            type.put("code", "ALIPAY");
            type.put("name", "支付宝");
            JSONObject alipay = new JSONObject(true);
            alipay.put("thirdAccount", account);
            alipay.put("thirdAccountName", request.param("alipayName"));
            alipay.put("thirdAccountType", type);
            accounts.add(alipay);
            return "ok";
        });
        // The app posts withdrawals (amount in fen) to the activity list path; other requests
        // there go to the route that was registered for it before, if any.
        StubServer.Route activities = server.routeOf("pss/activity/findAllActivity");
        server.route("pss/activity/findAllActivity", request -> {
            if (request.param("amount") == null) {
                return activities != null ? activities.handle(request) : server.page(new ArrayList<>(), request);
            }
            String me = userNo(request.user());
            JSONObject wallet = wallet(server, me);
            JSONObject alipay = null;
            for (Object o : wallet.getJSONArray("thirdAccounts")) {
                if ("ALIPAY".equals(((JSONObject) o).getJSONObject("thirdAccountType").getString("code"))) {
                    alipay = (JSONObject) o;
                }
            }
            if (alipay == null) {
                throw new ApiError(400, "请先绑定支付宝提现账户");
            }
            long amount;
            try {
                amount = Long.parseLong(request.param("amount"));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "提现金额不正确");
            }
            if (amount <= 0) {
                throw new ApiError(400, "提现金额不正确");
            }
            if (amount > wallet.getLongValue("amount")) {
                throw new ApiError(400, "提现金额不能大于可提现金额");
            }
            change(server, me, "提现到支付宝 " + alipay.getString("thirdAccount"), -amount, "支付宝");
            return "ok";
        });
    }

    /** The user's wallet (amount in fen), made empty on first use. */
    private static JSONObject wallet(StubServer server, String userNo) {
        JSONObject wallet = server.find("wallets", "userNo", userNo);
        if (wallet == null) {
            wallet = new JSONObject(true);
            wallet.put("userNo", userNo);
            wallet.put("amount", 0);
            wallet.put("thirdAccounts", new JSONArray());
            server.table("wallets").add(wallet);
        }
        return wallet;
    }

    /** Changes the balance by value (fen) and keeps the record. */
    private static void change(StubServer server, String userNo, String title, long value, String channel) {
        JSONObject wallet = wallet(server, userNo);
        wallet.put("amount", wallet.getLongValue("amount") + value);
        JSONObject record = new JSONObject(true);
        record.put("userNo", userNo);
        record.put("title", title);
        record.put("createStamp", now());
        record.put("thirdAccountTypeName", channel);
        record.put("changeType", value < 0 ? "REDUCE" : "ADD");
        record.put("changeValue", Math.abs(value));
        server.table("walletRecords").add(0, record);
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject expert(StubServer server, String userNo) throws ApiError {
        JSONObject expert = server.find("experts", "userNo", userNo);
        if (expert == null) {
            throw new ApiError(404, "专家不存在");
        }
        return expert;
    }

    /** The signed-in user's own expert row, while it is in use. */
    private static JSONObject mine(StubServer server, Request request) throws ApiError {
        JSONObject expert = server.find("experts", "userNo", userNo(request.user()));
        if (expert == null || expert.getBooleanValue("isClosed")) {
            throw new ApiError(404, "您还不是专家");
        }
        return expert;
    }

    private static JSONArray aqTypes(StubServer server, JSONArray ids) throws ApiError {
        JSONArray types = new JSONArray();
        if (ids != null) {
            for (Object id : ids) {
                JSONObject type = server.find("aqtypes", "id", id);
                if (type == null) {
                    throw new ApiError(400, "擅长类型不存在");
                }
                types.add(type);
            }
        }
        return types;
    }

    /** The names of the consultation types of the ids, as the expert lists show them. */
    static JSONArray typeNames(StubServer server, JSONArray ids) throws ApiError {
        JSONArray names = new JSONArray();
        for (Object type : aqTypes(server, ids)) {
            names.add(((JSONObject) type).getString("name"));
        }
        return names;
    }

    private static String userNo(JSONObject user) {
        return user.getString("userNo");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
