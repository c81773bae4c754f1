// Part of the stand-in for the app's backend (StubServer).
package com.pelnenor.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Organisations and courses: home content, categories, stages, ages, regions, organisation lists,
 * search, ranking, map, detail, courses and installment plans, recently browsed items (blogs: BlogRoutes).
 */
final class OrgRoutes {

    /** Kinds of recently browsed rows in the "browses" table. */
    static final String ORG = "ORG";
    static final String ANSWER = "ANSWER";
    static final String CONSULTATION = "CONSULTATION";

    private OrgRoutes() {
    }

    static void register(StubServer server) {
        // home (banners: HomeRoutes)
        server.route("user/ateacher/celebrity/count", request -> {
            int count = 0;
            for (Object o : server.table("experts")) {
                if (!Boolean.FALSE.equals(((JSONObject) o).get("celebrity"))) {
                    count++;
                }
            }
            return String.valueOf(count);
        });
        server.route("om/org/highQuality", request -> {
            String city = request.param("city");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject org : orgs(server)) {
                if (org.getBooleanValue("highQuality") && (empty(city) || inCity(org, city))) {
                    rows.add(org);
                }
            }
            return server.page(rows, request);
        });

        // categories, stages, ages, regions
        server.route("om/category/c/list", request -> {
            JSONObject result = new JSONObject();
            JSONArray hot = new JSONArray();
            JSONArray all = new JSONArray();
            for (Object o : server.table("categories")) {
                JSONObject category = (JSONObject) o;
                if (empty(category.getString("pid"))) {
                    JSONObject parent = (JSONObject) category.clone();
                    parent.put("detailList", server.filter("categories", "pid", category.getString("id")));
                    all.add(parent);
                } else if (category.getBooleanValue("hot")) {
                    hot.add(category);
                }
            }
            result.put("hotCategoryList", hot);
            result.put("allCategoryList", all);
            return result;
        });
        server.route("om/category/level2ByLevel1Id",
                request -> server.filter("categories", "pid", request.require("level1Id")));
        server.route("om/category/c/indexShowList", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.table("categories")) {
                if (((JSONObject) o).getBooleanValue("indexShow")) {
                    rows.add((JSONObject) o);
                }
            }
            return rows;
        });
        server.route("om/stage/list", request -> server.table("stages"));
        server.route("om/ageGroup/list", request -> server.table("ageGroups"));
        server.route("pss/region/listWithChildByRegionCode",
                request -> server.filter("regions", "parentCode", request.require("regionCode")));

        // organisation lists
        server.route("om/org/c/pageOrgBasic", request -> {
            List<JSONObject> rows = new ArrayList<>();
            double lat = request.params.getDoubleValue("latitude");
            double lng = request.params.getDoubleValue("longitude");
            int area = request.params.getIntValue("area");
            String main = request.param("mainCategoryId");
            String category = request.param("categoryId");
            String sex = request.param("sex");
            String stage = request.param("stageId");
            List<String> ages = list(request.param("ageGroupIdList"));
            String start = request.param("priceRangeStart");
            String end = request.param("priceRangeEnd");
            for (JSONObject org : orgs(server)) {
                double km = distance(org, lat, lng);
                if ((area > 0 && km > area)
                        || (!empty(main) && !main.equals(org.getString("mainCategoryId")))
                        || (!empty(category) && !hasCategory(org, category))
                        || (!empty(sex) && org.getString("sex") != null && !sex.equals(org.getString("sex")))
                        || (!empty(stage) && !org.getJSONArray("stageIds").contains(stage))
                        || (!ages.isEmpty() && !org.getJSONArray("ageGroupIds").containsAll(ages))
                        || (!empty(end) && (org.getDoubleValue("minPrice") / 100 < Double.parseDouble(start)
                        || org.getDoubleValue("minPrice") / 100 > Double.parseDouble(end)))) {
                    continue;
                }
                rows.add(withDistance(org, lat, lng));
            }
            rows.sort(Comparator.comparingDouble(org -> distance(org, lat, lng)));
            return server.page(rows, request);
        });
        server.route("om/org/search", request -> {
            String keywords = request.require("keywords");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject org : orgs(server)) {
                if (org.getString("name").contains(keywords) || org.getString("introduce").contains(keywords)
                        || org.getString("categoryList").contains(keywords)) {
                    rows.add(org);
                }
            }
            return server.page(rows, request);
        });
        server.route("om/org/c/recommend", request -> {
            // Organisations like the given one: same main category first, the others after.
            JSONObject self = server.find("organizations", "id", request.param("id"));
            String main = self == null ? null : self.getString("mainCategoryId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject org : orgs(server)) {
                if (org != self) {
                    rows.add(org);
                }
            }
            rows.sort(Comparator.comparing(org -> main != null && main.equals(org.getString("mainCategoryId")) ? 0 : 1));
            return server.page(rows, request);
        });
        server.route("top/c/findByCondition", request -> {
            String category = request.param("categoryId");
            String county = request.param("code");
            String key = "SALES".equals(request.param("type")) ? "salesNum" : "hotNum";
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject org : orgs(server)) {
                if ((empty(category) || hasCategory(org, category))
                        && (empty(county) || county.equals(org.getString("countyCode")))) {
                    rows.add((JSONObject) org.clone());
                }
            }
            rows.sort((a, b) -> b.getIntValue(key) - a.getIntValue(key));
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).put("top", String.valueOf(i + 1));
                rows.get(i).put("hotNum", rows.get(i).getIntValue(key));
                rows.get(i).put("orgId", rows.get(i).getString("id"));
            }
            return rows;
        });

        // map
        server.route("om/org/findOrgByLocation", request -> {
            double lat = request.params.getDoubleValue("latitude");
            double lng = request.params.getDoubleValue("longitude");
            int area = request.params.getIntValue("area");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject org : orgs(server)) {
                JSONArray addresses = org.getJSONArray("addressList");
                for (int i = 0; i < addresses.size(); i++) {
                    JSONObject address = addresses.getJSONObject(i);
                    double km = km(lat, lng, address.getDoubleValue("latitude"), address.getDoubleValue("longitude"));
                    if (area <= 0 || km <= area) {
                        JSONObject point = new JSONObject();
                        point.put("id", org.getString("id"));
                        point.put("addressId", org.getString("id") + "-" + i);
                        point.put("name", org.getString("name"));
                        point.put("latitude", address.getDoubleValue("latitude"));
                        point.put("longitude", address.getDoubleValue("longitude"));
                        rows.add(point);
                    }
                }
            }
            return rows;
        });
        server.route("om/org/findOrgBasicByLocation", request -> {
            JSONObject org = org(server, request.require("id"));
            String addressId = request.param("addressId");
            JSONObject result = withDistance(org, request.params.getDoubleValue("latitude"),
                    request.params.getDoubleValue("longitude"));
            if (addressId != null && addressId.startsWith(org.getString("id") + "-")) {
                int index = Integer.parseInt(addressId.substring(addressId.lastIndexOf('-') + 1));
                JSONObject address = org.getJSONArray("addressList").getJSONObject(index);
                result.put("address", address.getString("address"));
                result.put("distance", format(km(request.params.getDoubleValue("latitude"),
                        request.params.getDoubleValue("longitude"),
                        address.getDoubleValue("latitude"), address.getDoubleValue("longitude"))));
            }
            return result;
        });

        // detail
        server.route("om/org/c/findOrgById", request -> {
            JSONObject org = org(server, request.require("id"));
            org.put("preview", org.getIntValue("preview") + 1);
            JSONObject user = optUser(request);
            if (user != null) {
                browse(server, user, ORG, org.getString("id"));
            }
            return org;
        });
        server.route("om/org/c/shared", request -> {
            JSONObject org = org(server, request.require("id"));
            org.put("sharedNum", org.getIntValue("sharedNum") + 1);
            return String.valueOf(org.getIntValue("sharedNum"));
        });
        server.route("om/orgTeacher/c/findOrgTeacherByOrgId",
                request -> org(server, request.require("id")).getJSONArray("teacherList"));
        server.route("ims/discount/orgDiscount", request -> {
            org(server, request.require("orgId"));
            JSONObject user = optUser(request);
            JSONArray claim = new JSONArray();
            JSONArray claimed = new JSONArray();
            for (JSONObject discount : server.filter("discounts", "orgId", request.param("orgId"))) {
                boolean held = user != null && server.filter("coupons", "discountId", discount.getString("discountId")).stream()
                        .anyMatch(row -> userNo(user).equals(row.getString("userNo")));
                (held ? claimed : claim).add(discount);
            }
            JSONObject result = new JSONObject();
            result.put("claim", claim);
            result.put("claimed", claimed);
            return result;
        });

        // courses
        server.route("om/course/c/basic", request -> {
            org(server, request.require("id"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject course : server.filter("courses", "orgId", request.param("id"))) {
                rows.add(course(server, course));
            }
            return rows;
        });
        server.route("om/course/c/findById", request -> {
            JSONObject course = server.find("courses", "id", request.require("id"));
            if (course == null) {
                throw new StubServer.ApiError(404, "课程不存在");
            }
            return course(server, course);
        });
        server.route("om/course/c/listInstallmentPlan", request -> {
            JSONObject course = server.find("courses", "id", request.require("id"));
            if (course == null) {
                throw new StubServer.ApiError(404, "课程不存在");
            }
            double price = course.getDoubleValue("price");
            JSONArray channels = new JSONArray();
            for (Object o : course.getJSONArray("installmentPlans")) {
                JSONObject plan = (JSONObject) o;
                JSONArray detail = new JSONArray();
                for (String num : plan.getJSONObject("rates").keySet()) {
                    String rate = plan.getJSONObject("rates").getString(num);
                    JSONObject period = new JSONObject(true);
                    period.put("num", Integer.parseInt(num));
                    period.put("rate", rate);
                    // amounts in cents, rates in percent
                    period.put("prePrice", String.valueOf(Math.round(price * (1 + Double.parseDouble(rate) / 100) / Integer.parseInt(num))));
                    detail.add(period);
                }
                detail.sort(Comparator.comparingInt(p -> ((JSONObject) p).getIntValue("num")));
                JSONObject channel = new JSONObject(true);
                channel.put("value", plan.getString("value"));
                channel.put("labelValue", plan.getString("labelValue"));
                channel.put("detail", detail);
                channels.add(channel);
            }
            return channels;
        });

        // search of the other areas' content (blogs: BlogRoutes)
        server.route("content/consultation/findConsultationNameLike", request -> server.page(
                matching(server, "consultations", request.require("name"), "title", "content"), request));
        server.route("content/answer/findAnswerNameLike", request -> server.page(
                ConsultRoutes.counted(server, matching(server, "answers", request.require("name"), "title", "content")), request));

        // recently browsed
        server.route("om/org/pageOrgBasicOfRecentView", request -> {
            double lat = request.params.getDoubleValue("latitude");
            double lng = request.params.getDoubleValue("longitude");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject org : browsed(server, request.user(), ORG, "organizations", "id")) {
                rows.add(withDistance(org, lat, lng));
            }
            return server.page(rows, request);
        });
        server.route("content/problem/browseProblemPage",
                request -> server.page(ConsultRoutes.counted(server, browsed(server, request.user(), ANSWER, "answers", "answerId")), request));
        server.route("content/consultation/consultationFollowBrowsePage",
                request -> server.page(browsed(server, request.user(), CONSULTATION, "consultations", "orderNumber"), request));
        server.route("om/org/deleteRecentView", request -> unbrowse(server, request, ORG));
        server.route("content/answer/deleteAnswerBrowse", request -> unbrowse(server, request, ANSWER));
        server.route("content/consultation/deleteAnswerBrowse", request -> unbrowse(server, request, CONSULTATION));
    }

    /** Records that the user viewed an item (newest first); other areas' detail paths may call it too. */
    static void browse(StubServer server, JSONObject user, String kind, String id) {
        JSONArray table = server.table("browses");
        table.removeIf(o -> matches((JSONObject) o, user, kind, id));
        JSONObject row = new JSONObject(true);
        row.put("userNo", userNo(user));
        row.put("kind", kind);
        row.put("itemId", id);
        row.put("time", System.currentTimeMillis());
        table.add(0, row);
    }

    private static List<JSONObject> browsed(StubServer server, JSONObject user, String kind, String table, String key) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.table("browses")) {
            JSONObject row = (JSONObject) o;
            if (matches(row, user, kind, null)) {
                JSONObject item = server.find(table, key, row.getString("itemId"));
                if (item != null) {
                    rows.add(item);
                }
            }
        }
        return rows;
    }

    private static boolean unbrowse(StubServer server, StubServer.Request request, String kind) throws StubServer.ApiError {
        JSONObject user = request.user();
        List<String> ids = list(request.require("data"));
        int before = server.table("browses").size();
        for (String id : ids) {
            server.table("browses").removeIf(o -> matches((JSONObject) o, user, kind, id));
        }
        if (server.table("browses").size() == before) {
            throw new StubServer.ApiError(400, "没有可删除的浏览记录");
        }
        return true;
    }

    private static boolean matches(JSONObject row, JSONObject user, String kind, String id) {
        return userNo(user).equals(row.getString("userNo")) && kind.equals(row.getString("kind"))
                && (id == null || id.equals(row.getString("itemId")));
    }

    private static String userNo(JSONObject user) {
        String userNo = user.getString("userNo");
        return userNo != null ? userNo : user.getString("id");
    }

    private static JSONObject optUser(StubServer.Request request) {
        try {
            return request.user();
        } catch (StubServer.ApiError e) {
            return null;
        }
    }

    private static List<JSONObject> orgs(StubServer server) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.table("organizations")) {
            rows.add((JSONObject) o);
        }
        return rows;
    }

    private static JSONObject org(StubServer server, String id) throws StubServer.ApiError {
        JSONObject org = server.find("organizations", "id", id);
        if (org == null) {
            throw new StubServer.ApiError(404, "机构不存在");
        }
        return org;
    }

    private static JSONObject course(StubServer server, JSONObject course) {
        JSONObject result = (JSONObject) course.clone();
        result.remove("installmentPlans");
        JSONObject org = server.find("organizations", "id", course.getString("orgId"));
        result.put("addressList", org == null ? new JSONArray() : org.getJSONArray("addressList"));
        return result;
    }

    private static List<JSONObject> matching(StubServer server, String table, String keyword, String... keys) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.table(table)) {
            JSONObject row = (JSONObject) o;
            for (String key : keys) {
                String value = row.getString(key);
                if (value != null && value.contains(keyword)) {
                    rows.add(row);
                    break;
                }
            }
        }
        return rows;
    }

    private static boolean hasCategory(JSONObject org, String category) {
        if (category.equals(org.getString("mainCategoryId"))) {
            return true;
        }
        for (Object o : org.getJSONArray("categoryList")) {
            if (category.equals(((JSONObject) o).getString("id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean inCity(JSONObject org, String city) {
        if (city.equals(org.getString("cityCode"))) {
            return true;
        }
        for (Object o : org.getJSONArray("addressList")) {
            if (city.equals(((JSONObject) o).getString("city"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject withDistance(JSONObject org, double lat, double lng) {
        JSONObject result = (JSONObject) org.clone();
        if (lat != 0 || lng != 0) {
            result.put("distance", format(distance(org, lat, lng)));
        }
        return result;
    }

    private static double distance(JSONObject org, double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return 0;
        }
        return km(lat, lng, org.getDoubleValue("latitude"), org.getDoubleValue("longitude"));
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A distance as the app reads it: metres, as text. */
    private static String format(double km) {
        return String.valueOf(Math.round(km * 1000));
    }

    private static List<String> list(String text) {
        List<String> items = new ArrayList<>();
        if (text != null) {
            for (String item : Arrays.asList(text.replaceAll("[\\[\\]\"]", "").split(","))) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
