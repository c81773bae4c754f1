// Part of the stand-in for the app's backend (StubServer).
package com.pelnenor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Blogs ("blogs"), their comments and replies ("comments"), recently viewed blogs ("blogViews"),
 * and file upload: an STS token, then the upload stand-in POSTs each file to "vod/upload" and the
 * files are served back under "files/". Likes are kept as the likers' user numbers ("likers").
 * Follows are read from "follows" rows {userNo, followUserNo}.
 */
final class BlogRoutes {

    /** Uploaded files by name, served under files/. */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private BlogRoutes() {
    }

    static void register(StubServer server) {
        registerBlogs(server);
        registerComments(server);
        registerUpload(server);
    }

    // ---------------------------------------------------------------- blogs

    private static void registerBlogs(StubServer server) {
        server.route("content/blog/pageBlogBasicOfRecommend", request -> list(server, request, blogs(server, request, false),
                Comparator.comparing((JSONObject b) -> -(b.getIntValue("viewNum") + 3 * likers(b).size()))));
        server.route("content/blog/pageBlogBasicOfHot", request -> list(server, request, blogs(server, request, false),
                Comparator.comparing((JSONObject b) -> -(likers(b).size()
                        + server.filter("comments", "contentId", b.getString("id")).size()))));
        server.route("content/blog/pageBlogBasicOfLatest", request -> list(server, request, blogs(server, request, false), null));
        server.route("content/blog/pageBlogBasicOfNearby", request -> {
            String city = request.param("city");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject blog : blogs(server, request, false)) {
                if (city != null && !city.isEmpty() && city.equals(blog.getString("cityName"))) {
                    rows.add(blog);
                }
            }
            return list(server, request, rows, null);
        });
        server.route("content/blog/pageBlogBasicOfAttention", request -> list(server, request, blogs(server, request, true), null));
        server.route("content/blog/pageBlogBasicOfFollow", request -> list(server, request, blogs(server, request, true), null));
        server.route("content/blog/pageBlogBasicByUserNo", request -> {
            String userNo = request.param("userNo");
            if (userNo == null || userNo.isEmpty()) {
                userNo = userNo(request.user());
            }
            return list(server, request, server.filter("blogs", "userNo", userNo), null);
        });
        server.route("content/blog/search", request -> {
            String keywords = request.require("keywords");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject blog : server.filter("blogs", "id", null)) {
                if (String.valueOf(blog.getString("content")).contains(keywords)
                        || keywords.equals(blog.getString("category")) || keywords.equals(blog.getString("categoryMain"))) {
                    rows.add(blog);
                }
            }
            return list(server, request, rows, null);
        });
        server.route("content/blog/findByBlogId", request -> {
            JSONObject blog = blog(server, request.require("id"));
            blog.put("viewNum", blog.getIntValue("viewNum") + 1);
            JSONObject user = optionalUser(request);
            if (user != null) {
                server.table("blogViews").removeIf(o -> same((JSONObject) o, user, blog));
                JSONObject view = new JSONObject(true);
                view.put("userNo", userNo(user));
                view.put("blogId", blog.getString("id"));
                view.put("time", System.currentTimeMillis());
                server.table("blogViews").add(0, view);
            }
            return view(server, blog, user);
        });
        server.route("content/blog/pageBlogBasicOfRecentView", request -> {
            String me = userNo(request.user());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject view : server.filter("blogViews", "userNo", me)) {
                JSONObject blog = server.find("blogs", "id", view.getString("blogId"));
                if (blog != null) {
                    rows.add(blog);
                }
            }
            return list(server, request, rows, null, false);
        });
        server.route("content/blog/deleteRecentView", request -> {
            String me = userNo(request.user());
            JSONArray ids = request.params.getJSONArray("data");
            int before = server.table("blogViews").size();
            server.table("blogViews").removeIf(o -> me.equals(((JSONObject) o).getString("userNo"))
                    && ids != null && ids.contains(((JSONObject) o).getString("blogId")));
            return String.valueOf(before - server.table("blogViews").size());
        });
        server.route("content/blog/postBlog", request -> {
            JSONObject user = request.user();
            String type = request.param("resourcesType");
            String content = request.param("content");
            JSONArray pictures = request.params.getJSONArray("pictureUrls");
            String videoId = request.param("videoId");
            if ("VIDEO".equals(type) ? videoId == null || videoId.isEmpty()
                    : (content == null || content.isEmpty()) && (pictures == null || pictures.isEmpty())) {
                throw new StubServer.ApiError(400, "VIDEO".equals(type) ? "请选择视频" : "请输入动态内容");
            }
            JSONObject blog = new JSONObject(true);
            blog.put("id", server.newId());
            putAuthor(blog, user);
            blog.put("createStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            blog.put("created", System.currentTimeMillis());
            for (String key : new String[]{"category", "categoryId", "categoryMain", "categoryMainId", "provinceName", "cityName"}) {
                blog.put(key, request.param(key));
            }
            blog.put("content", content);
            blog.put("resourcesType", type);
            blog.put("picResources", pictures == null ? new JSONArray() : pictures);
            if (videoId != null && !videoId.isEmpty()) {
                blog.put("videoResource", server.baseUrl() + "files/" + videoId);
                blog.put("videoCover", request.param("videoCover"));
            }
            blog.put("viewNum", 0);
            blog.put("commentNum", 0);
            blog.put("forwardNum", 0);
            blog.put("likers", new JSONArray());
            server.table("blogs").add(0, blog);
            return blog;
        });
        server.route("content/blog/like", request -> {
            JSONObject user = request.user();
            JSONObject blog = blog(server, request.require("id"));
            JSONArray likers = likers(blog);
            likers.remove(userNo(user));
            if (request.params.getBooleanValue("op")) {
                likers.add(userNo(user));
            }
            return String.valueOf(likers.size());
        });
        server.route("content/blog/forward", request -> {
            JSONObject blog = blog(server, request.require("id"));
            blog.put("forwardNum", blog.getIntValue("forwardNum") + 1);
            return String.valueOf(blog.getIntValue("forwardNum"));
        });
        server.route("content/blog/deletex", request -> {
            JSONObject user = request.user();
            JSONObject blog = blog(server, request.require("id"));
            if (!userNo(user).equals(blog.getString("userNo"))) {
                throw new StubServer.ApiError(403, "只能删除自己的动态");
            }
            server.table("comments").removeIf(o -> blog.getString("id").equals(((JSONObject) o).getString("contentId")));
            server.table("blogs").remove(blog);
            return true;
        });
        server.route("content/blog/userLikeList", request -> {
            JSONObject me = optionalUser(request);
            List<JSONObject> rows = new ArrayList<>();
            JSONArray likers = likers(blog(server, request.require("id")));
            for (int i = likers.size() - 1; i >= 0; i--) {
                rows.add(account(server, likers.getString(i), me));
            }
            return server.page(rows, request);
        });
    }

    /** The blogs, newest first; only those of followed users when followed is set (login needed). */
    private static List<JSONObject> blogs(StubServer server, StubServer.Request request, boolean followed)
            throws StubServer.ApiError {
        String me = followed ? userNo(request.user()) : null;
        String category = request.param("categoryId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject blog : server.filter("blogs", "id", null)) {
            if (category != null && !category.isEmpty() && !category.equals(blog.getString("categoryId"))
                    && !category.equals(blog.getString("categoryMainId"))) {
                continue;
            }
            if (followed && !follows(server, me, blog.getString("userNo"))) {
                continue;
            }
            rows.add(blog);
        }
        return rows;
    }

    private static JSONObject list(StubServer server, StubServer.Request request, List<JSONObject> rows,
                                   Comparator<JSONObject> order) {
        return list(server, request, rows, order, true);
    }

    private static JSONObject list(StubServer server, StubServer.Request request, List<JSONObject> rows,
                                   Comparator<JSONObject> order, boolean newestFirst) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        if (newestFirst) {
            sorted.sort(Comparator.comparing((JSONObject b) -> -b.getLongValue("created")));
        }
        if (order != null) {
            sorted.sort(order);
        }
        JSONObject user = optionalUser(request);
        JSONObject page = server.page(sorted, request);
        JSONArray views = new JSONArray();
        for (Object o : page.getJSONArray("data")) {
            views.add(view(server, (JSONObject) o, user));
        }
        page.put("data", views);
        return page;
    }

    /** A blog as the app reads it: counts, the viewer's like and follow, the first likers. */
    private static JSONObject view(StubServer server, JSONObject blog, JSONObject user) {
        JSONObject view = new JSONObject(true);
        view.putAll(blog);
        view.remove("likers");
        JSONArray likers = likers(blog);
        String me = user == null ? null : userNo(user);
        view.put("likeNum", likers.size());
        view.put("like", me != null && likers.contains(me));
        view.put("follow", me != null && follows(server, me, blog.getString("userNo")));
        view.put("commentNum", server.filter("comments", "contentId", blog.getString("id")).size());
        JSONArray likeUsers = new JSONArray();
        for (int i = likers.size() - 1; i >= 0 && likeUsers.size() < 8; i--) {
            JSONObject liker = new JSONObject(true);
            liker.put("userNo", likers.getString(i));
            liker.put("headImg", account(server, likers.getString(i), null).getString("headImg"));
            likeUsers.add(liker);
        }
        view.put("likeUserList", likeUsers);
        return view;
    }

    private static JSONObject blog(StubServer server, String id) throws StubServer.ApiError {
        JSONObject blog = server.find("blogs", "id", id);
        if (blog == null) {
            throw new StubServer.ApiError(404, "动态不存在或已删除");
        }
        return blog;
    }

    private static JSONArray likers(JSONObject row) {
        JSONArray likers = row.getJSONArray("likers");
        if (likers == null) {
            likers = new JSONArray();
            row.put("likers", likers);
        }
        return likers;
    }

    private static boolean same(JSONObject view, JSONObject user, JSONObject blog) {
        return userNo(user).equals(view.getString("userNo")) && blog.getString("id").equals(view.getString("blogId"));
    }

    // ---------------------------------------------------------------- comments

    private static void registerComments(StubServer server) {
        server.route("content/comment/pageComment", request -> {
            String contentId = request.require("contentId");
            String type = request.param("commentType");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject comment : server.filter("comments", "contentId", contentId)) {
                if (comment.getString("parentId") == null && (type == null || type.equals(comment.getString("commentType")))) {
                    rows.add(comment);
                }
            }
            return comments(server, request, rows, true);
        });
        server.route("content/comment/pageReplyComment", request -> {
            comment(server, request.require("commentId"));
            List<JSONObject> rows = server.filter("comments", "parentId", request.param("commentId"));
            return comments(server, request, rows, request.params.getBooleanValue("isLatest"));
        });
        server.route("content/comment/postComment", request -> {
            JSONObject user = request.user();
            String type = request.require("commentType");
            String contentId = request.require("contentId");
            String content = text(request);
            if ("BLOG".equals(type)) {
                blog(server, contentId);
            }
            JSONObject comment = newComment(server, user, content);
            comment.put("commentType", type);
            comment.put("contentId", contentId);
            server.table("comments").add(comment);
            return comment;
        });
        server.route("content/comment/replyComment", request -> {
            JSONObject user = request.user();
            JSONObject parent = comment(server, request.require("commentId"));
            String content = text(request);
            JSONObject comment = newComment(server, user, content);
            // A reply to a reply joins the thread of the top comment.
            String top = parent.getString("parentId") != null ? parent.getString("parentId") : parent.getString("commentId");
            comment.put("parentId", top);
            comment.put("contentId", parent.getString("contentId"));
            comment.put("commentType", parent.getString("commentType"));
            comment.put("replyUserName", name(account(server, request.param("userNo") != null
                    ? request.param("userNo") : parent.getString("userNo"), null)));
            server.table("comments").add(comment);
            return comment;
        });
        server.route("content/comment/like", request -> {
            JSONObject user = request.user();
            JSONArray likers = likers(comment(server, request.require("commentId")));
            likers.remove(userNo(user));
            if (request.params.getBooleanValue("op")) {
                likers.add(userNo(user));
            }
            return String.valueOf(likers.size());
        });
        server.route("content/comment/deletex", request -> {
            JSONObject user = request.user();
            JSONObject comment = comment(server, request.require("commentId"));
            if (!userNo(user).equals(comment.getString("userNo"))) {
                throw new StubServer.ApiError(403, "只能删除自己的评论");
            }
            String id = comment.getString("commentId");
            server.table("comments").removeIf(o -> id.equals(((JSONObject) o).getString("commentId"))
                    || id.equals(((JSONObject) o).getString("parentId")));
            return true;
        });
    }

    private static JSONObject comments(StubServer server, StubServer.Request request, List<JSONObject> rows, boolean latest) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(latest ? Comparator.comparing((JSONObject c) -> -c.getLongValue("created"))
                : Comparator.comparing((JSONObject c) -> -likers(c).size()));
        JSONObject user = optionalUser(request);
        String me = user == null ? null : userNo(user);
        JSONObject page = server.page(sorted, request);
        JSONArray views = new JSONArray();
        for (Object o : page.getJSONArray("data")) {
            JSONObject comment = (JSONObject) o;
            JSONObject view = new JSONObject(true);
            view.putAll(comment);
            view.remove("likers");
            view.put("likeNum", likers(comment).size());
            view.put("like", me != null && likers(comment).contains(me));
            view.put("replyNumber", server.filter("comments", "parentId", comment.getString("commentId")).size());
            views.add(view);
        }
        page.put("data", views);
        return page;
    }

    private static JSONObject comment(StubServer server, String id) throws StubServer.ApiError {
        JSONObject comment = server.find("comments", "commentId", id);
        if (comment == null) {
            throw new StubServer.ApiError(404, "评论不存在或已删除");
        }
        return comment;
    }

    private static String text(StubServer.Request request) throws StubServer.ApiError {
        String content = request.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StubServer.ApiError(400, "请输入评论内容");
        }
        return content.trim();
    }

    private static JSONObject newComment(StubServer server, JSONObject user, String content) {
        JSONObject comment = new JSONObject(true);
        comment.put("commentId", server.newId());
        comment.put("userNo", userNo(user));
        comment.put("userName", name(user));
        comment.put("headImg", user.getString("headImg"));
        comment.put("createStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.put("created", System.currentTimeMillis());
        comment.put("content", content);
        comment.put("likers", new JSONArray());
        return comment;
    }

    // ---------------------------------------------------------------- upload

    private static void registerUpload(StubServer server) {
        server.route("pss/commonUploadFileService/stsUpload", request -> {
            JSONObject user = request.user();
            JSONObject token = new JSONObject(true);
            token.put("accessKeyId", "stub-" + userNo(user));
            token.put("accessKeySecret", server.newId());
            token.put("tokenSecret", server.newId());
            token.put("expiration", String.valueOf(System.currentTimeMillis() + 3600_000L));
            token.put("requestId", server.newId());
            JSONObject row = new JSONObject(true);
            row.put("token", token.getString("tokenSecret"));
            row.put("userNo", userNo(user));
            server.table("uploadTokens").add(row);
            return token;
        });
        // The upload stand-in's POST: the file's bytes, with the token in X-Security-Token.
        server.rawRoute("vod/upload", exchange -> {
            byte[] body = read(exchange.getRequestBody());
            String token = exchange.getRequestHeaders().getFirst("X-Security-Token");
            String name = exchange.getRequestHeaders().getFirst("X-File-Name");
            name = name == null ? "file" : URLDecoder.decode(name, "UTF-8");
            JSONObject answer = new JSONObject(true);
            int status = 200;
            if (server.find("uploadTokens", "token", token) == null) {
                status = 403;
                answer.put("error", "bad token");
            } else {
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
                String stored = server.newId() + ext;
                FILES.put(stored, body);
                if (ext.matches("\\.(mp4|mov|3gp|avi|mkv|webm)")) {
                    answer.put("videoId", stored);
                } else {
                    answer.put("imageUrl", server.baseUrl() + "files/" + stored);
                }
            }
            StubServer.log("POST /vod/upload " + name + " (" + body.length + " bytes) -> " + status);
            send(exchange, status, answer.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json");
        });
        server.rawRoute("files/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] file = FILES.get(path.substring(path.lastIndexOf('/') + 1));
            if (file == null) {
                send(exchange, 404, new byte[0], "text/plain");
            } else {
                send(exchange, 200, file, "application/octet-stream");
            }
        });
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] bytes, String type)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- users

    private static JSONObject optionalUser(StubServer.Request request) {
        try {
            return request.token == null ? null : request.user();
        } catch (StubServer.ApiError e) {
            return null;
        }
    }

    private static boolean follows(StubServer server, String userNo, String followUserNo) {
        for (JSONObject row : server.filter("follows", "userNo", userNo)) {
            if (followUserNo != null && followUserNo.equals(row.getString("followUserNo"))) {
                return true;
            }
        }
        return false;
    }

    /** An Account row for a user number, with whether the viewer follows them. */
    private static JSONObject account(StubServer server, String userNo, JSONObject viewer) {
        JSONObject user = server.find("users", "userNo", userNo);
        if (user == null) {
            // Authors not among the users are known by their blogs.
            user = server.find("blogs", "userNo", userNo);
        }
        JSONObject account = new JSONObject(true);
        account.put("userNo", userNo);
        account.put("name", user != null ? name(user) : userNo);
        account.put("headImg", user != null ? user.getString("headImg") : null);
        account.put("motto", user != null ? user.getString("motto") : null);
        account.put("follow", viewer != null && follows(server, userNo(viewer), userNo));
        return account;
    }

    private static void putAuthor(JSONObject row, JSONObject user) {
        row.put("userNo", userNo(user));
        row.put("userName", name(user));
        row.put("headImg", user.getString("headImg"));
    }

    private static String userNo(JSONObject user) {
        String userNo = user.getString("userNo");
        return userNo != null ? userNo : user.getString("id");
    }

    private static String name(JSONObject user) {
        for (String key : new String[]{"name", "userName", "nickname", "username", "mobile"}) {
            String value = user.getString(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return userNo(user);
    }
}
