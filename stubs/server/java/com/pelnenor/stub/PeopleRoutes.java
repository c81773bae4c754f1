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
 * People, follows and messages: a user's page and its lists, following, fans /
 * follows / friends, my followed questions, answers and consultations, and the message centre.
 * Tables: follows {userNo, followUserNo, createTime}, messages {id, userNo, group, source, title,
 * introduce, content, contentDes1/2, fromUserNo (the sender, shown as usereInfo), createTime, readState}.
 */
final class PeopleRoutes {

    private PeopleRoutes() {
    }

    static void register(StubServer server) {
        // ------------------------------------------------------------ a user's page
        server.route("user/userinfo/profile", request -> {
            String userNo = request.require("userNo");
            JSONObject user = server.find("users", "userNo", userNo);
            if (user == null) {
                throw new ApiError(404, "用户不存在");
            }
            String me = me(server, request);
            JSONObject account = AccountRoutes.account(server, user);
            if (!userNo.equals(me)) {
                account.remove("mobile");
                account.remove("discountNum");
                account.remove("noticeUnreadNum");
            }
            account.put("follow", follows(server, me, userNo));
            JSONObject expert = server.find("experts", "userNo", userNo);
            if (expert != null && !expert.getBooleanValue("isClosed")) {
                JSONObject info = (JSONObject) expert.clone();
                JSONObject category = (JSONObject) info.getJSONObject("categoryInfo").clone();
                category.putIfAbsent("category", category.getString("name"));
                info.put("categoryInfo", category);
                info.put("aqTypes", ExpertRoutes.typeNames(server, expert.getJSONArray("aqTypes")));
                info.put("follow", account.getBooleanValue("follow"));
                account.put("ateacherInfo", info);
            }
            return account;
        });
        server.route("content/answer/answerList", request -> server.page(ConsultRoutes.counted(server,
                server.filter("answers", "userNo", request.require("userNo"))), request));
        server.route("content/problem/problemList", request -> server.page(
                questions(server, "userNo", request.require("userNo"), me(server, request)), request));
        server.route("content/consultation/consultationList", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : server.filter("consultations", "userNo", request.require("userNo"))) {
                if (row.getBooleanValue("paid")) {
                    rows.add(consultation(row, me(server, request)));
                }
            }
            return server.page(rows, request);
        });
        server.route("content/consultation/consultationPage", request -> {
            String state = request.param("consultationState");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : server.filter("consultations", "expertUserNo", request.require("expertUserNo"))) {
                if (row.getBooleanValue("paid") && (state == null || state.isEmpty()
                        || state.equals(row.getString("consultationState")))) {
                    rows.add(consultation(row, me(server, request)));
                }
            }
            return server.page(rows, request);
        });

        // ------------------------------------------------------------ follows
        server.route("user/userinfo/follow", request -> {
            String me = request.user().getString("userNo");
            String userNo = request.require("userNo");
            if (userNo.equals(me)) {
                throw new ApiError(400, "不能关注自己");
            }
            if (server.find("users", "userNo", userNo) == null) {
                throw new ApiError(404, "用户不存在");
            }
            if (follows(server, me, userNo)) {
                throw new ApiError(400, "已关注该用户");
            }
            JSONObject row = new JSONObject(true);
            row.put("userNo", me);
            row.put("followUserNo", userNo);
            row.put("createTime", now());
            server.table("follows").add(row);
            return "ok";
        });
        server.route("user/userinfo/unFollow", request -> {
            String me = request.user().getString("userNo");
            String userNo = request.require("userNo");
            if (!server.table("follows").removeIf(o -> me.equals(((JSONObject) o).getString("userNo"))
                    && userNo.equals(((JSONObject) o).getString("followUserNo")))) {
                throw new ApiError(400, "未关注该用户");
            }
            return "ok";
        });
        server.route("user/userinfo/relationList", request -> {
            String userNo = request.require("userNo");
            String type = request.require("type");
            String me = me(server, request);
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.table("users")) {
                String other = ((JSONObject) o).getString("userNo");
                boolean fan = follows(server, other, userNo);
                boolean followed = follows(server, userNo, other);
                if ("FANS".equals(type) ? fan : "FOLLOW".equals(type) ? followed : "FRIEND".equals(type) && fan && followed) {
                    rows.add(person((JSONObject) o, follows(server, me, other)));
                }
            }
            return server.page(rows, request);
        });

        // ------------------------------------------------------------ my follows
        server.route("content/problem/followProblemPage", request -> server.page(
                questions(server, "followers", null, request.user().getString("userNo")), request));
        StubServer.Route browsedAnswers = server.routeOf("content/problem/browseProblemPage");
        server.route("content/problem/browseProblemPage", request -> {
            if (!"FOLLOW".equals(request.param("queryState"))) {
                return browsedAnswers.handle(request);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject question : questions(server, "followers", null, request.user().getString("userNo"))) {
                rows.addAll(server.filter("answers", "problemId", question.getString("problemId")));
            }
            return server.page(ConsultRoutes.counted(server, rows), request);
        });
        StubServer.Route browsedConsultations = server.routeOf("content/consultation/consultationFollowBrowsePage");
        server.route("content/consultation/consultationFollowBrowsePage", request -> {
            if (!"ATTENTION_CONSULTATION".equals(request.param("countType"))) {
                return browsedConsultations.handle(request);
            }
            String me = request.user().getString("userNo");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.table("consultations")) {
                JSONArray followers = ((JSONObject) o).getJSONArray("followers");
                if (followers != null && followers.contains(me)) {
                    rows.add(consultation((JSONObject) o, me));
                }
            }
            return server.page(rows, request);
        });

        // ------------------------------------------------------------ messages
        server.route("notice/complex/client/page", request -> {
            String group = request.param("group");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : server.filter("messages", "userNo", request.user().getString("userNo"))) {
                if (group == null || "ALL".equals(group) || group.equals(row.getString("group"))) {
                    JSONObject view = (JSONObject) row.clone();
                    JSONObject from = server.find("users", "userNo", row.getString("fromUserNo"));
                    if (from != null) {
                        view.put("usereInfo", person(from, follows(server, row.getString("userNo"), from.getString("userNo"))));
                    }
                    rows.add(view);
                }
            }
            rows.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            return server.page(rows, request);
        });
        server.route("notice/complex/client/changeReadState", request -> {
            JSONObject row = server.find("messages", "id", request.require("id"));
            if (row == null || !row.getString("userNo").equals(request.user().getString("userNo"))) {
                throw new ApiError(404, "消息不存在");
            }
            row.put("readState", true);
            return "ok";
        });
        server.route("notice/complex/client/changeReadAll", request -> {
            for (JSONObject row : server.filter("messages", "userNo", request.user().getString("userNo"))) {
                row.put("readState", true);
            }
            return "ok";
        });
    }

    /** The signed-in user's number, or null for a visitor. */
    private static String me(StubServer server, Request request) {
        JSONObject user = request.token == null ? null : server.find("users", "token", request.token);
        return user == null ? null : user.getString("userNo");
    }

    static boolean follows(StubServer server, String userNo, String followUserNo) {
        for (JSONObject row : server.filter("follows", "userNo", userNo)) {
            if (userNo != null && row.getString("followUserNo").equals(followUserNo)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject person(JSONObject user, boolean follow) {
        JSONObject account = new JSONObject(true);
        String name = user.getString("nickname");
        String phone = user.getString("mobile");
        account.put("userNo", user.getString("userNo"));
        account.put("name", name == null || name.isEmpty() ? phone.substring(0, 3) + "****" + phone.substring(7) : name);
        account.put("headImg", user.getString("headImg"));
        account.put("motto", user.getString("motto"));
        account.put("des", user.getString("motto"));
        account.put("follow", follow);
        return account;
    }

    /** Questions whose key holds the value (or, for "followers", the user), with counts and follow flag. */
    private static List<JSONObject> questions(StubServer server, String key, String value, String me) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.table("questions")) {
            JSONObject row = (JSONObject) o;
            JSONArray followers = row.getJSONArray("followers");
            boolean follow = me != null && followers != null && followers.contains(me);
            if ("followers".equals(key) ? follow : value.equals(row.getString(key))) {
                JSONObject view = (JSONObject) row.clone();
                view.remove("followers");
                view.remove("invited");
                view.put("follow", follow);
                view.put("answerNumber", server.filter("answers", "problemId", row.getString("problemId")).size());
                rows.add(view);
            }
        }
        return rows;
    }

    private static JSONObject consultation(JSONObject row, String me) {
        JSONObject view = (JSONObject) row.clone();
        JSONArray followers = row.getJSONArray("followers");
        view.remove("followers");
        view.put("follow", me != null && followers != null && followers.contains(me));
        view.put("followNumber", followers == null ? 0 : followers.size());
        return view;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
