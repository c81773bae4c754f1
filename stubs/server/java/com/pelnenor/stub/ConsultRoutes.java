// Part of the stand-in for the app's backend (StubServer).
package com.pelnenor.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Consultations and Q&A: questions ("questions"), answers ("answers"), paid consultations
 * ("consultations"), experts ("experts") and consultation types ("aqtypes").
 * Rich text travels as a list of blocks {type TEXT|PICTURE|VIDEO, content, imageUrl, ...} and is
 * kept as its JSON text.
 */
final class ConsultRoutes {

    /** A consultation may be continued this many times; replyNumber counts down the ones left. */
    static final int MAX_REPLIES = 5;

    private ConsultRoutes() {
    }

    static void register(StubServer server) {
        registerQuestions(server);
        registerAnswers(server);
        registerConsultations(server);
        registerExpertSide(server);
    }

    // ---------------------------------------------------------------- questions

    private static void registerQuestions(StubServer server) {
        server.route("content/problem/carryProblem", request -> {
            JSONObject user = request.user();
            String title = request.require("title");
            String mainId = request.param("categoryMainId");
            if (empty(mainId)) {
                throw new StubServer.ApiError(400, "请选择咨询类型");
            }
            JSONObject question = new JSONObject(true);
            question.put("problemId", server.newId());
            question.put("title", title);
            question.put("content", blocks(request, "dto").toJSONString());
            putAuthor(question, user);
            question.put("categoryId", request.param("categoryId"));
            question.put("categoryMainId", mainId);
            question.put("categoryName", empty(request.param("categoryName"))
                    ? request.param("categoryMainName") : request.param("categoryName"));
            question.put("time", now());
            question.put("created", System.currentTimeMillis());
            question.put("viewNum", 0);
            question.put("forwardNum", 0);
            question.put("followers", new JSONArray());
            JSONArray invited = new JSONArray();
            JSONArray users = request.params.getJSONArray("invitationUserNo");
            if (users != null) {
                invited.addAll(users);
            }
            question.put("invited", invited);
            server.table("questions").add(0, question);
            return question;
        });
        server.route("content/problem/checkOutAllAnswers", request -> {
            JSONObject question = question(server, request.require("problemId"));
            question.put("viewNum", question.getIntValue("viewNum") + 1);
            JSONObject user = optUser(request);
            JSONObject view = (JSONObject) question.clone();
            view.remove("followers");
            view.remove("invited");
            JSONArray followers = question.getJSONArray("followers");
            view.put("followState", user != null && followers.contains(userNo(user)));
            view.put("attentionNum", followers.size());
            view.put("followPortrait", portraits(server, followers));
            view.put("answerNumber", answersOf(server, question.getString("problemId")).size());
            return view;
        });
        server.route("content/problem/followProblem", request -> {
            JSONObject user = request.user();
            JSONObject question = question(server, request.require("problemId"));
            JSONArray followers = question.getJSONArray("followers");
            String me = userNo(user);
            switch (request.require("countType")) {
                case "ATTENTION_QUESTION":
                    if (followers.contains(me)) {
                        throw new StubServer.ApiError(400, "已关注该问题");
                    }
                    followers.add(me);
                    break;
                case "UN_ATTENTION_QUESTION":
                    if (!followers.remove(me)) {
                        throw new StubServer.ApiError(400, "未关注该问题");
                    }
                    break;
                case "FORWARD_QUESTION":
                    question.put("forwardNum", question.getIntValue("forwardNum") + 1);
                    break;
                case "DELETE_QUESTION":
                    if (!me.equals(question.getString("userNo"))) {
                        throw new StubServer.ApiError(403, "只能删除自己的问题");
                    }
                    server.table("questions").remove(question);
                    server.table("answers").removeIf(o -> question.getString("problemId")
                            .equals(((JSONObject) o).getString("problemId")));
                    break;
                default:
                    throw new StubServer.ApiError(400, "操作类型不正确");
            }
            return "ok";
        });
        server.route("content/problem/followProblemUserList", request -> {
            JSONObject question = question(server, request.require("problemId"));
            List<JSONObject> rows = new ArrayList<>();
            for (Object no : question.getJSONArray("followers")) {
                rows.add(account(server, (String) no, null));
            }
            return server.page(rows, request);
        });
        server.route("user/userinfo/inviteQuestionsList", request -> {
            JSONObject me = optUser(request);
            String categoryId = request.param("categoryId");
            String mainId = request.param("categoryMainId");
            JSONObject question = empty(request.param("questionId"))
                    ? null : question(server, request.param("questionId"));
            // Experts of the same main category, those of the very category first.
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> others = new ArrayList<>();
            for (Object o : server.table("experts")) {
                JSONObject expert = (JSONObject) o;
                JSONObject info = expert.getJSONObject("categoryInfo");
                if (info == null || (me != null && userNo(me).equals(expert.getString("userNo")))) {
                    continue;
                }
                boolean exact = !empty(categoryId) && categoryId.equals(info.getString("id"));
                boolean sameMain = empty(mainId) ? empty(categoryId) : mainId.equals(info.getString("pid")) || mainId.equals(info.getString("id"));
                if (exact || sameMain) {
                    (exact ? rows : others).add(account(server, expert.getString("userNo"), question));
                }
            }
            rows.addAll(others);
            return server.page(rows, request);
        });
        server.route("content/answer/answerInvitation", request -> {
            request.user();
            JSONObject question = question(server, request.require("problemId"));
            String userNo = request.require("userNo");
            JSONArray invited = question.getJSONArray("invited");
            if (invited.contains(userNo)) {
                throw new StubServer.ApiError(400, "已邀请该用户");
            }
            invited.add(userNo);
            return "ok";
        });
    }

    // ---------------------------------------------------------------- answers

    private static void registerAnswers(StubServer server) {
        server.route("content/answer/answerRecommendPage", request -> server.page(answers(server, request,
                Comparator.comparingInt((JSONObject a) -> -(a.getIntValue("supportNum") + a.getIntValue("commentNum")
                        + a.getIntValue("forwardNum")))), request));
        server.route("content/answer/answerSupportPage", request -> server.page(answers(server, request,
                Comparator.comparingInt((JSONObject a) -> -a.getIntValue("supportNum"))), request));
        server.route("content/answer/answerNewestPage", request -> server.page(answers(server, request,
                Comparator.comparingLong((JSONObject a) -> -a.getLongValue("created"))), request));
        server.route("content/answer/answerFollowPage", request -> {
            String me = userNo(request.user());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject answer : answers(server, request,
                    Comparator.comparingLong((JSONObject a) -> -a.getLongValue("created")))) {
                JSONObject question = server.find("questions", "problemId", answer.getString("problemId"));
                if (question != null && question.getJSONArray("followers").contains(me)) {
                    rows.add(answer);
                }
            }
            return server.page(rows, request);
        });
        server.route("content/answer/findByAnswerDetails", request ->
                answerDetail(server, request, answer(server, request.require("answerId"))));
        server.route("content/answer/findByNextAnswerDetails", request -> {
            JSONObject current = answer(server, request.require("answerId"));
            List<JSONObject> all = answersOf(server, current.getString("problemId"));
            int at = all.indexOf(current);
            if (at < 0 || at + 1 >= all.size()) {
                throw new StubServer.ApiError(400, "没有更多回答了");
            }
            return answerDetail(server, request, all.get(at + 1));
        });
        server.route("content/answer/releaseAnswer", request -> {
            JSONObject user = request.user();
            JSONObject question = question(server, request.require("id"));
            JSONArray blocks = blocks(request, "dtos");
            if (blocks.isEmpty()) {
                throw new StubServer.ApiError(400, "请输入内容");
            }
            JSONObject answer = new JSONObject(true);
            answer.put("answerId", server.newId());
            answer.put("problemId", question.getString("problemId"));
            answer.put("title", question.getString("title"));
            putAuthor(answer, user);
            answer.put("categoryId", question.getString("categoryId"));
            answer.put("categoryMainId", question.getString("categoryMainId"));
            answer.put("categoryName", question.getString("categoryName"));
            answer.put("answerContent", blocks.toJSONString());
            summarize(answer, blocks);
            answer.put("time", now());
            answer.put("created", System.currentTimeMillis());
            for (String key : new String[]{"supportNum", "opposeNum", "commentNum", "viewNum", "forwardNum"}) {
                answer.put(key, 0);
            }
            answer.put("supporters", new JSONArray());
            answer.put("opposers", new JSONArray());
            server.table("answers").add(0, answer);
            return answer;
        });
        server.route("content/answer/operationAnswer", request -> {
            String me = userNo(request.user());
            JSONObject answer = answer(server, request.require("answerId"));
            JSONArray supporters = answer.getJSONArray("supporters");
            JSONArray opposers = answer.getJSONArray("opposers");
            switch (request.require("answerCountType")) {
                case "SUPPORT_ANSWER":
                    if (supporters.contains(me)) {
                        throw new StubServer.ApiError(400, "已支持该回答");
                    }
                    opposers.remove(me);
                    supporters.add(me);
                    break;
                case "UN_SUPPORT_ANSWER":
                    if (!supporters.remove(me)) {
                        throw new StubServer.ApiError(400, "未支持该回答");
                    }
                    break;
                case "OPPOSE_ANSWER":
                    if (opposers.contains(me)) {
                        throw new StubServer.ApiError(400, "已反对该回答");
                    }
                    supporters.remove(me);
                    opposers.add(me);
                    break;
                case "UN_OPPOSE_ANSWER":
                    if (!opposers.remove(me)) {
                        throw new StubServer.ApiError(400, "未反对该回答");
                    }
                    break;
                case "FORWARD_ANSWER":
                    answer.put("forwardNum", answer.getIntValue("forwardNum") + 1);
                    break;
                case "DELETE_ANSWER":
                    if (!me.equals(answer.getString("userNo"))) {
                        throw new StubServer.ApiError(403, "只能删除自己的回答");
                    }
                    server.table("answers").remove(answer);
                    return "ok";
                default:
                    throw new StubServer.ApiError(400, "操作类型不正确");
            }
            answer.put("supportNum", supporters.size());
            answer.put("opposeNum", opposers.size());
            return "ok";
        });
    }

    /** The answer list of the request's filters (problem, category), in the given order. */
    private static List<JSONObject> answers(StubServer server, StubServer.Request request, Comparator<JSONObject> order) {
        String problemId = request.param("problemId");
        String category = request.param("categorySonId");
        JSONObject user = optUser(request);
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.table("answers")) {
            JSONObject answer = (JSONObject) o;
            if ((empty(problemId) || problemId.equals(answer.getString("problemId")))
                    && (empty(category) || category.equals(answer.getString("categoryId"))
                    || category.equals(answer.getString("categoryMainId")))) {
                rows.add(answer);
            }
        }
        rows.sort(order);
        List<JSONObject> views = counted(server, rows);
        for (JSONObject view : views) {
            view.put("supportOrOpposition", vote(view, user));
            view.put("commentNum", comments(server, view));
        }
        return views;
    }

    /** Answer rows as the Q&A lists read them: each with its question's answer count. */
    static List<JSONObject> counted(StubServer server, List<JSONObject> answers) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject answer : answers) {
            JSONObject view = (JSONObject) answer.clone();
            view.put("answerNumber", answersOf(server, answer.getString("problemId")).size());
            views.add(view);
        }
        return views;
    }

    private static JSONObject answerDetail(StubServer server, StubServer.Request request, JSONObject answer) throws StubServer.ApiError {
        JSONObject question = question(server, answer.getString("problemId"));
        answer.put("viewNum", answer.getIntValue("viewNum") + 1);
        JSONObject user = optUser(request);
        if (user != null) {
            OrgRoutes.browse(server, user, OrgRoutes.ANSWER, answer.getString("answerId"));
        }
        JSONObject view = new JSONObject(true);
        view.put("problemId", question.getString("problemId"));
        view.put("answerId", answer.getString("answerId"));
        view.put("title", question.getString("title"));
        view.put("problemContent", question.getString("content"));
        view.put("answerContent", answer.getString("answerContent"));
        for (String key : new String[]{"userNo", "name", "portrait", "time", "categoryId", "categoryMainId",
                "supportNum", "opposeNum", "commentNum", "viewNum", "forwardNum"}) {
            view.put(key, answer.get(key));
        }
        view.put("follow", user != null && question.getJSONArray("followers").contains(userNo(user)));
        view.put("followUser", false);
        view.put("answerNum", answersOf(server, question.getString("problemId")).size());
        view.put("supportOrOpposition", vote(answer, user));
        view.put("commentNum", comments(server, answer));
        return view;
    }

    /** Comments on the answer, kept by the comment routes in the "comments" table. */
    private static int comments(StubServer server, JSONObject answer) {
        int count = 0;
        for (JSONObject comment : server.filter("comments", "contentId", answer.getString("answerId"))) {
            if ("ANSWER".equals(comment.getString("commentType"))) {
                count++;
            }
        }
        return count;
    }

    private static int vote(JSONObject answer, JSONObject user) {
        if (user == null) {
            return 0;
        }
        String me = userNo(user);
        return answer.getJSONArray("supporters").contains(me) ? 1 : answer.getJSONArray("opposers").contains(me) ? 2 : 0;
    }

    // ---------------------------------------------------------------- consultations (asker)

    private static void registerConsultations(StubServer server) {
        server.route("user/aqtype/allList", request -> server.table("aqtypes"));
        server.route("ims/activity/ateacher/activityInfo", request -> {
            JSONArray rows = server.table("consultActivities");
            if (rows.isEmpty()) {
                throw new StubServer.ApiError(404, "暂无活动");
            }
            return rows.get(0);
        });
        server.route("user/ateacher/findList", request -> {
            JSONObject me = optUser(request);
            boolean notSelf = request.params.getBooleanValue("isFiltereSlef");
            String type = request.param("aTeacherType");
            String mainId = request.param("mainCategoryId");
            String categoryId = request.param("categoryId");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.table("experts")) {
                JSONObject expert = (JSONObject) o;
                JSONObject info = expert.getJSONObject("categoryInfo");
                String id = info == null ? null : info.getString("id");
                String pid = info == null ? null : info.getString("pid");
                if ((empty(type) || type.equals(expert.getString("ateacherType")))
                        && (empty(mainId) || mainId.equals(pid) || mainId.equals(id))
                        && (empty(categoryId) || categoryId.equals(id))
                        && !(notSelf && me != null && userNo(me).equals(expert.getString("userNo")))) {
                    rows.add(expertView(server, expert));
                }
            }
            return server.page(rows, request);
        });
        server.route("content/consultation/consultationPlaceAnOrder", request -> {
            JSONObject user = request.user();
            String title = request.require("title");
            JSONObject expert = server.find("experts", "userNo", request.require("expertUserNo"));
            if (expert == null) {
                throw new StubServer.ApiError(404, "专家不存在");
            }
            if (userNo(user).equals(expert.getString("userNo"))) {
                throw new StubServer.ApiError(400, "不能向自己咨询");
            }
            JSONObject type = server.find("aqtypes", "id", request.require("consultationTypeId"));
            if (type == null) {
                throw new StubServer.ApiError(400, "请选择咨询类型");
            }
            JSONArray blocks = blocks(request, "dto");
            long money = expert.getLongValue("answerPrice");
            long discount = 0;
            String activityId = request.param("activityId");
            if (!empty(activityId)) {
                JSONObject coupon = server.find("discounts", "activityId", activityId);
                if (coupon == null) {
                    throw new StubServer.ApiError(400, "优惠券不可用");
                }
                discount = BuyRoutes.off(coupon, money);
            }
            long pay = Math.max(0, money - discount);
            JSONObject row = new JSONObject(true);
            row.put("orderNumber", "C" + server.newId());
            row.put("title", title);
            row.put("content", summary(blocks));
            row.put("contentDetails", blocks.toJSONString());
            row.put("consultationType", type.getString("name"));
            row.put("categoryId", request.param("categoryId"));
            row.put("categoryName", request.param("categoryName"));
            row.put("consultationState", pay > 0 ? "UNPAID" : "UNANSWERED");
            row.put("paid", pay <= 0);
            row.put("consultationTime", now());
            row.put("orderTime", now());
            putAuthor(row, user);
            row.put("expertUserNo", expert.getString("userNo"));
            row.put("expertName", expert.getString("name"));
            row.put("expertPortrait", expert.getString("headImg"));
            row.put("ateacherType", expert.getString("ateacherType"));
            row.put("orderMoney", money);
            row.put("discountMoney", money - pay);
            row.put("payMoney", pay);
            row.put("browseNumber", 0);
            row.put("forwardNumber", 0);
            row.put("followers", new JSONArray());
            row.put("highQuality", false);
            row.put("communications", new JSONArray());
            row.put("replyNumber", MAX_REPLIES);
            server.table("consultations").add(0, row);
            JSONObject order = new JSONObject(true);
            order.put("state", pay > 0);
            order.put("orderNumber", row.getString("orderNumber"));
            order.put("orderMoney", String.valueOf(pay));
            order.put("payMoney", String.valueOf(pay));
            return order;
        });
        server.route("content/consultation/consultationPayment", request -> {
            JSONObject row = mine(server, request, "userNo");
            if (row.getBooleanValue("paid")) {
                throw new StubServer.ApiError(400, "订单已支付");
            }
            // The signed order handed to the payment SDK; paying is the SDK's business, not ours.
            JSONObject result = new JSONObject();
            result.put("data", "out_trade_no=" + row.getString("orderNumber") + "&total_amount="
                    + row.getLongValue("payMoney") + "&channel=" + request.param("channelType"));
            return result;
        });
        server.route("content/consultation/findByUserconsultation", request -> {
            String me = userNo(request.user());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : server.filter("consultations", "userNo", me)) {
                // an order not paid yet is no consultation
                if (row.getBooleanValue("paid")) {
                    rows.add(consultationView(server, row, me));
                }
            }
            return server.page(rows, request);
        });
        server.route("content/consultation/findByOrderNumber", request -> consultationDetail(server, request));
        server.route("content/consultation/findByOrderNumberDetails", request -> consultationDetail(server, request));
        server.route("content/consultation/followConsultation", request -> {
            String me = userNo(request.user());
            JSONObject row = consultation(server, request.require("orderNumber"));
            JSONArray followers = row.getJSONArray("followers");
            switch (request.require("countType")) {
                case "ATTENTION_CONSULTATION":
                    if (followers.contains(me)) {
                        throw new StubServer.ApiError(400, "已关注");
                    }
                    followers.add(me);
                    break;
                case "UN_ATTENTION_CONSULTATION":
                    if (!followers.remove(me)) {
                        throw new StubServer.ApiError(400, "未关注");
                    }
                    break;
                case "FORWARD_CONSULTATION":
                    row.put("forwardNumber", row.getIntValue("forwardNumber") + 1);
                    break;
                default:
                    throw new StubServer.ApiError(400, "操作类型不正确");
            }
            return "ok";
        });
        server.route("content/consultation/followConsultationUserList", request -> {
            JSONObject row = consultation(server, request.require("orderNumber"));
            List<JSONObject> rows = new ArrayList<>();
            for (Object no : row.getJSONArray("followers")) {
                rows.add(account(server, (String) no, null));
            }
            return server.page(rows, request);
        });
        server.route("content/consultation/consultationContinue", request -> {
            JSONObject row = mine(server, request, "userNo");
            if (!"CONSULTATION".equals(row.getString("consultationState"))) {
                throw new StubServer.ApiError(400, "当前状态不能继续咨询");
            }
            if (row.getIntValue("replyNumber") <= 0) {
                throw new StubServer.ApiError(400, "追问次数已用完");
            }
            communicate(row, request.user(), blocks(request, "dto"));
            row.put("replyNumber", row.getIntValue("replyNumber") - 1);
            return true;
        });
        server.route("content/consultation/consultationRevoke", request -> {
            JSONObject row = mine(server, request, "userNo");
            if (!"UNANSWERED".equals(row.getString("consultationState"))) {
                throw new StubServer.ApiError(400, "专家已回答，不能撤销");
            }
            row.put("consultationState", "RESCINDED");
            row.put("revokeConsultation", request.require("revokeConsultation"));
            row.put("revokeTime", now());
            row.put("refundTime", now());
            return "ok";
        });
    }

    // ---------------------------------------------------------------- consultations (expert)

    private static void registerExpertSide(StubServer server) {
        server.route("user/ateacher/center", request -> {
            JSONObject expert = server.find("experts", "userNo", userNo(request.user()));
            if (expert == null) {
                throw new StubServer.ApiError(404, "您还不是专家");
            }
            return expertView(server, expert);
        });
        server.route("content/consultation/consultationExpertPage", request -> {
            String me = userNo(request.user());
            String state = request.param("state");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : server.filter("consultations", "expertUserNo", me)) {
                String current = row.getString("consultationState");
                boolean match = empty(state)
                        || ("IN_CONSULTATION".equals(state) && "CONSULTATION".equals(current))
                        || ("HIGH_QUALITY".equals(state) && row.getBooleanValue("highQuality"))
                        || state.equals(current);
                if (row.getBooleanValue("paid") && match) {
                    rows.add(consultationView(server, row, me));
                }
            }
            return server.page(rows, request);
        });
        server.route("content/consultation/consultationExpertAnswer", request -> {
            JSONObject row = mine(server, request, "expertUserNo");
            String state = row.getString("consultationState");
            if (!"UNANSWERED".equals(state) && !"CONSULTATION".equals(state)) {
                throw new StubServer.ApiError(400, "当前状态不能回答");
            }
            JSONArray blocks = blocks(request, "dtos");
            if (blocks.isEmpty()) {
                throw new StubServer.ApiError(400, "请输入内容");
            }
            communicate(row, request.user(), blocks);
            row.put("consultationState", "CONSULTATION");
            return true;
        });
        server.route("content/consultation/expertEndConsultation", request -> {
            JSONObject row = mine(server, request, "expertUserNo");
            if (!"CONSULTATION".equals(row.getString("consultationState"))) {
                throw new StubServer.ApiError(400, "当前状态不能结束");
            }
            row.put("consultationState", "ANSWERED");
            row.put("endQuestions", request.require("endQuestions"));
            row.put("useTime", waited(row));
            return true;
        });
        server.route("content/consultation/expertRevokeConsultation", request -> {
            JSONObject row = mine(server, request, "expertUserNo");
            if (!"UNANSWERED".equals(row.getString("consultationState"))) {
                throw new StubServer.ApiError(400, "已回答的咨询不能拒绝");
            }
            row.put("consultationState", "UNABLE_TO_CONSULT");
            row.put("revokeConsultation", request.require("expertRevokeConsultation"));
            row.put("revokeTime", now());
            return true;
        });
    }

    private static JSONObject consultationDetail(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        JSONObject row = consultation(server, request.require("orderNumber"));
        row.put("browseNumber", row.getIntValue("browseNumber") + 1);
        JSONObject user = optUser(request);
        if (user != null) {
            OrgRoutes.browse(server, user, OrgRoutes.CONSULTATION, row.getString("orderNumber"));
        }
        return consultationView(server, row, user == null ? null : userNo(user));
    }

    private static JSONObject consultationView(StubServer server, JSONObject row, String me) {
        JSONObject view = (JSONObject) row.clone();
        JSONArray followers = row.getJSONArray("followers");
        view.remove("followers");
        view.put("follow", me != null && followers.contains(me));
        view.put("followNumber", followers.size());
        view.put("followPortrait", portraits(server, followers));
        view.put("number", row.getJSONArray("communications").size());
        // seconds waited so far, or, once answered, taken (as text, as the app counts them)
        view.put("useTime", String.valueOf(row.containsKey("useTime") ? row.getLongValue("useTime") : waited(row)));
        return view;
    }

    private static long waited(JSONObject row) {
        try {
            Date asked = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(row.getString("consultationTime"));
            return (System.currentTimeMillis() - asked.getTime()) / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static void communicate(JSONObject row, JSONObject user, JSONArray blocks) {
        JSONObject item = new JSONObject(true);
        item.put("name", name(user));
        item.put("portrait", user.getString("headImg"));
        item.put("time", now());
        item.put("contentDetails", blocks.toJSONString());
        row.getJSONArray("communications").add(item);
    }

    /** The consultation of the request's orderNumber, when the signed-in user is its owner by key. */
    private static JSONObject mine(StubServer server, StubServer.Request request, String ownerKey) throws StubServer.ApiError {
        String me = userNo(request.user());
        JSONObject row = consultation(server, request.require("orderNumber"));
        if (!me.equals(row.getString(ownerKey))) {
            throw new StubServer.ApiError(403, "无权操作该咨询");
        }
        return row;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject question(StubServer server, String id) throws StubServer.ApiError {
        JSONObject row = server.find("questions", "problemId", id);
        if (row == null) {
            throw new StubServer.ApiError(404, "问题不存在或已删除");
        }
        return row;
    }

    private static JSONObject answer(StubServer server, String id) throws StubServer.ApiError {
        JSONObject row = server.find("answers", "answerId", id);
        if (row == null) {
            throw new StubServer.ApiError(404, "回答不存在或已删除");
        }
        return row;
    }

    private static JSONObject consultation(StubServer server, String id) throws StubServer.ApiError {
        JSONObject row = server.find("consultations", "orderNumber", id);
        if (row == null) {
            throw new StubServer.ApiError(404, "咨询不存在");
        }
        return row;
    }

    /** A question's answers, oldest first. */
    private static List<JSONObject> answersOf(StubServer server, String problemId) {
        List<JSONObject> rows = server.filter("answers", "problemId", problemId);
        rows.sort(Comparator.comparingLong(a -> a.getLongValue("created")));
        return rows;
    }

    private static JSONArray blocks(StubServer.Request request, String key) {
        Object value = request.params.get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        return value == null ? new JSONArray() : JSON.parseArray(value.toString());
    }

    /** Fills the list fields of an answer from its blocks: text, first picture, first video. */
    private static void summarize(JSONObject answer, JSONArray blocks) {
        answer.put("content", summary(blocks));
        for (Object o : blocks) {
            JSONObject block = (JSONObject) o;
            if ("PICTURE".equals(block.getString("type")) && answer.get("imageUrl") == null) {
                answer.put("imageUrl", block.getString("imageUrl"));
            } else if ("VIDEO".equals(block.getString("type")) && answer.get("videoUrl") == null) {
                answer.put("videoUrl", block.getString("videoUrl"));
                answer.put("coverMap", block.getString("coverMap"));
            }
        }
    }

    private static String summary(JSONArray blocks) {
        StringBuilder text = new StringBuilder();
        for (Object o : blocks) {
            JSONObject block = (JSONObject) o;
            if ("TEXT".equals(block.getString("type")) && block.getString("content") != null) {
                text.append(block.getString("content"));
            }
        }
        return text.toString();
    }

    private static void putAuthor(JSONObject row, JSONObject user) {
        row.put("userNo", userNo(user));
        row.put("name", name(user));
        row.put("portrait", user.getString("headImg"));
    }

    /** An Account row for a user number: from the users table, else from the experts table. */
    private static JSONObject account(StubServer server, String userNo, JSONObject question) {
        JSONObject account = new JSONObject(true);
        JSONObject user = server.find("users", "userNo", userNo);
        JSONObject expert = server.find("experts", "userNo", userNo);
        account.put("userNo", userNo);
        account.put("name", user != null ? name(user) : expert != null ? expert.getString("name") : userNo);
        account.put("headImg", user != null ? user.getString("headImg") : expert != null ? expert.getString("headImg") : null);
        account.put("motto", expert != null ? expert.getString("jobTitle") : user != null ? user.getString("motto") : null);
        account.put("des", account.getString("motto"));
        account.put("invitation", question != null && question.getJSONArray("invited").contains(userNo));
        return account;
    }

    private static JSONObject expertView(StubServer server, JSONObject expert) throws StubServer.ApiError {
        JSONObject view = (JSONObject) expert.clone();
        view.put("aqTypes", ExpertRoutes.typeNames(server, expert.getJSONArray("aqTypes")));
        int[] counts = new int[6];
        for (JSONObject row : server.filter("consultations", "expertUserNo", expert.getString("userNo"))) {
            if (!row.getBooleanValue("paid")) {
                continue;
            }
            counts[0]++;
            switch (row.getString("consultationState")) {
                case "UNANSWERED":
                    counts[1]++;
                    break;
                case "CONSULTATION":
                    counts[2]++;
                    break;
                case "ANSWERED":
                    counts[3]++;
                    break;
                case "INVALID":
                    counts[4]++;
                    break;
                default:
                    break;
            }
            if (row.getBooleanValue("highQuality")) {
                counts[5]++;
            }
        }
        JSONObject count = new JSONObject(true);
        String[] keys = {"answerConsultNum", "waitAnswerNum", "ingAnswerNum", "finishAnswerNum",
                "disabledAnswerNum", "highAnswerNum"};
        for (int i = 0; i < keys.length; i++) {
            count.put(keys[i], counts[i]);
        }
        view.put("consultCount", count);
        return view;
    }

    private static JSONArray portraits(StubServer server, JSONArray userNos) {
        JSONArray portraits = new JSONArray();
        for (Object no : userNos) {
            if (portraits.size() == 3) {
                break;
            }
            portraits.add(account(server, (String) no, null).getString("headImg"));
        }
        return portraits;
    }

    private static String userNo(JSONObject user) {
        String userNo = user.getString("userNo");
        return userNo != null ? userNo : user.getString("id");
    }

    private static String name(JSONObject user) {
        for (String key : new String[]{"name", "nickname", "username", "mobile"}) {
            if (!empty(user.getString(key))) {
                return user.getString(key);
            }
        }
        return userNo(user);
    }

    private static JSONObject optUser(StubServer.Request request) {
        try {
            return request.user();
        } catch (StubServer.ApiError e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
