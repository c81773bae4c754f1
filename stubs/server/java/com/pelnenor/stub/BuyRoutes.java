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
 * Buying and paying: orders (generate, list, detail, pay, close, verification code, after-sale),
 * coupons (mine by kind, claim, at purchase, used and expired), support of organisations (tasks,
 * claiming points, spending them, records, campaign info). A payment is never completed here:
 * paymentOrder only signs the request for the payment SDK, and the order stays WAITING_PAY.
 */
final class BuyRoutes {

    private BuyRoutes() {
    }

    static void register(StubServer server) {
        // ------------------------------------------------------------ orders
        server.route("order/orderManager/generateOrder", request -> {
            JSONObject user = request.user();
            JSONObject course = server.find("courses", "id", request.require("courseId"));
            if (course == null) {
                throw new ApiError(404, "课程不存在");
            }
            String payType = request.require("paymentType");
            if (!"WHOLE".equals(payType) && !"STAGE".equals(payType)) {
                throw new ApiError(400, "付款方式不正确");
            }
            if (!request.require("idCardNO").matches("\\d{17}[\\dXx]|\\d{15}")) {
                throw new ApiError(400, "身份证号不正确");
            }
            if (!request.require("phone").matches("1\\d{10}")) {
                throw new ApiError(400, "手机号码格式不正确");
            }
            long price = course.getLongValue("price");
            long pay = price;
            String activityId = request.param("activityId");
            if (activityId != null && !activityId.isEmpty()) {
                JSONObject coupon = heldCoupon(server, user, activityId);
                JSONObject discount = server.find("discounts", "discountId", coupon.getString("discountId"));
                if (!course.getString("orgId").equals(discount.getString("orgId"))) {
                    throw new ApiError(400, "该优惠不适用于此课程");
                }
                pay = Math.max(0, price - off(discount, price));
                coupon.put("state", "USED");
                coupon.put("useTime", now());
            }
            JSONObject order = new JSONObject(true);
            order.put("orderNumber", "N" + System.currentTimeMillis() % 100000000 + server.table("orders").size());
            order.put("userNo", user.getString("userNo"));
            order.put("courseId", course.getString("id"));
            order.put("orderState", "WAITING_PAY");
            order.put("useState", "NONE");
            order.put("paymentType", payType);
            order.put("orderMoney", String.valueOf(pay));
            order.put("tuition", String.valueOf(price));
            order.put("realName", request.require("realname"));
            order.put("phone", request.param("phone"));
            order.put("orderTime", now());
            server.table("orders").add(0, order);

            JSONObject answer = new JSONObject(true);
            answer.put("state", true);
            answer.put("orderNumber", order.getString("orderNumber"));
            answer.put("orderMoney", order.getString("tuition"));
            answer.put("payMoney", order.getString("orderMoney"));
            answer.put("courseId", course.getString("id"));
            return answer;
        });
        server.route("order/orderManager/findOrderHomepage", request -> {
            String userNo = request.user().getString("userNo");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : server.filter("orders", "userNo", userNo)) {
                rows.add(view(server, order));
            }
            return server.page(rows, request);
        });
        server.route("order/orderManager/findByOrderNumber", request -> view(server, order(server, request)));
        server.route("order/orderManager/paymentOrder", request -> {
            JSONObject order = order(server, request);
            if (!"WAITING_PAY".equals(order.getString("orderState"))) {
                throw new ApiError(400, "订单不是待支付状态");
            }
            String number = order.getString("orderNumber");
            String nonce = server.newId();
            String signed;
            String channel = request.require("channelType");
            switch (channel) {
                case "ALIPAY":
                    // The Alipay order string is built here with app_id and sign both set to the
                    // fixed text "stub". An order string meant for the Alipay SDK carries the
                    // merchant's app id and an RSA signature over its parameters, and the SDK
                    // checks that signature.
                    signed = "app_id=stub&out_trade_no=" + number + "&total_amount=" + order.getString("orderMoney")
                            + "&nonce=" + nonce + "&sign=stub";
                    break;
                case "WECHAT":
                    JSONObject prepay = new JSONObject(true);
                    prepay.put("appId", "stub");
                    prepay.put("partnerId", "stub");
                    // The prepayId is made up here from a new local id, and sign is the fixed text
                    // "stub". With WeChat Pay, the prepayId comes from WeChat's order API, and the
                    // sign is computed over these fields with the merchant key.
                    prepay.put("prepayId", "wx" + nonce);
                    prepay.put("nonceStr", nonce);
                    prepay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                    prepay.put("packageValue", "Sign=WXPay");
                    prepay.put("sign", "stub");
                    signed = prepay.toJSONString();
                    break;
                case "HUABEI":
                case "BANK":
                    // installments: one of the course's plans, by channel and period count
                    String periods = request.param("number");
                    boolean offered = false;
                    for (Object o : server.find("courses", "id", order.getString("courseId")).getJSONArray("installmentPlans")) {
                        offered |= channel.equals(((JSONObject) o).getString("value"))
                                && ((JSONObject) o).getJSONObject("rates").containsKey(periods);
                    }
                    if (!offered) {
                        throw new ApiError(400, "该课程没有这个分期方案");
                    }
                    signed = "app_id=stub&out_trade_no=" + number + "&total_amount=" + order.getString("orderMoney")
                            + "&channel=" + channel + "&periods=" + periods + "&nonce=" + nonce + "&sign=stub";
                    break;
                default:
                    throw new ApiError(400, "不支持的支付方式");
            }
            // The SDK's own answer decides what the app shows; the order is paid only on a payment
            // notice, which no stand-in sends.
            JSONObject answer = new JSONObject();
            answer.put("data", signed);
            return answer;
        });
        server.route("order/orderManager/closedOrder", request -> {
            JSONObject order = order(server, request);
            if (!"WAITING_PAY".equals(order.getString("orderState"))) {
                throw new ApiError(400, "只能取消待支付的订单");
            }
            order.put("orderState", "CLOSED");
            return "true";
        });
        server.route("order/orderManager/verificationCode", request -> {
            JSONObject order = order(server, request);
            if (!"PAY_SUCCESS".equals(order.getString("orderState")) || "ALREADY_USE".equals(order.getString("useState"))) {
                throw new ApiError(400, "订单不可到店使用");
            }
            if (order.getString("verifyCode") == null) {
                order.put("verifyCode", String.format("%08d", (long) (Math.random() * 1e8)));
                order.put("useState", "WAITING_USE");
            }
            return order.getString("verifyCode");
        });
        server.route("pss/aftersale/addAfterSale", request -> {
            JSONObject order = order(server, request);
            if (!"ALREADY_USE".equals(order.getString("useState"))) {
                throw new ApiError(400, "订单使用后才能申请售后");
            }
            String type = request.require("afterSaleType");
            String phone = request.require("phone");
            JSONObject sms = server.find("smsRequests", "reqFlag", request.param("reqFlag"));
            if (sms == null || !phone.equals(sms.getString("phone"))) {
                throw new ApiError(1002, "请先获取验证码");
            }
            if (!server.checkSms(phone, request.param("verifyCode"))) {
                throw new ApiError(1002, "验证码错误");
            }
            server.table("smsRequests").remove(sms);
            JSONObject row = new JSONObject(true);
            row.put("orderNumber", order.getString("orderNumber"));
            row.put("afterSaleType", type);
            row.put("name", request.require("name"));
            row.put("phone", phone);
            row.put("reason", request.param("reason"));
            row.put("createStamp", now());
            server.table("afterSales").add(row);
            return "ok";
        });

        // ------------------------------------------------------------ coupons
        server.route("ims/discount/userDiscountList", request -> {
            String code = request.param("code");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject coupon : coupons(server, request.user(), true)) {
                JSONObject discount = server.find("discounts", "discountId", coupon.getString("discountId"));
                boolean org = discount.getString("orgId") != null;
                if ("org".equals(code) && !org || "adv".equals(code) && org) {
                    continue;
                }
                rows.add(discount);
            }
            return server.page(rows, request);
        });
        server.route("ims/discount/disabledList", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject coupon : coupons(server, request.user(), false)) {
                rows.add(server.find("discounts", "discountId", coupon.getString("discountId")));
            }
            return server.page(rows, request);
        });
        server.route("ims/discount/get", request -> {
            JSONObject user = request.user();
            JSONObject discount = server.find("discounts", "discountId", request.require("discountId"));
            if (discount == null) {
                throw new ApiError(404, "优惠不存在");
            }
            for (JSONObject coupon : server.filter("coupons", "userNo", user.getString("userNo"))) {
                if (discount.getString("discountId").equals(coupon.getString("discountId"))) {
                    throw new ApiError(400, "您已领取过该优惠");
                }
            }
            JSONObject coupon = new JSONObject(true);
            coupon.put("discountId", discount.getString("discountId"));
            coupon.put("userNo", user.getString("userNo"));
            coupon.put("state", "UNUSED");
            coupon.put("getTime", now());
            server.table("coupons").add(coupon);
            return "ok";
        });
        server.route("ims/discount/discountListAtBuy", request -> {
            String orgId = request.require("orgId");
            JSONObject course = server.find("courses", "id", request.require("courseId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject coupon : coupons(server, request.user(), true)) {
                JSONObject discount = server.find("discounts", "discountId", coupon.getString("discountId"));
                if (orgId.equals(discount.getString("orgId")) && course != null && orgId.equals(course.getString("orgId"))) {
                    rows.add(discount);
                }
            }
            return rows;
        });
        server.route("ims/discount/advDiscount", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject coupon : coupons(server, request.user(), true)) {
                JSONObject discount = server.find("discounts", "discountId", coupon.getString("discountId"));
                if (discount.getString("orgId") == null) {
                    rows.add(discount);
                }
            }
            return rows;
        });

        // ------------------------------------------------------------ support of organisations
        server.route("ims/support/taskinfo", request -> {
            JSONObject support = support(server, request.user());
            JSONObject answer = new JSONObject(true);
            answer.put("supportNum", support.getIntValue("supportNum"));
            answer.put("tasks", support.getJSONArray("tasks"));
            return answer;
        });
        server.route("ims/support/get", request -> {
            JSONObject support = support(server, request.user());
            JSONObject task = null;
            for (Object o : support.getJSONArray("tasks")) {
                if (((JSONObject) o).getString("taskeId").equals(request.require("taskeId"))) {
                    task = (JSONObject) o;
                }
            }
            int num = request.params.getIntValue("num");
            if (task == null || num <= 0 || num > task.getIntValue("availabilityNum")) {
                throw new ApiError(400, "没有可领取的人气");
            }
            task.put("availabilityNum", task.getIntValue("availabilityNum") - num);
            record(server, support, "领取：" + task.getString("name"), num);
            return String.valueOf(support.getIntValue("supportNum"));
        });
        server.route("ims/support/getUserSupportNum",
                request -> String.valueOf(support(server, request.user()).getIntValue("supportNum")));
        server.route("ims/support/record", request -> {
            JSONObject support = support(server, request.user());
            JSONObject org = server.find("organizations", "id", request.require("orgId"));
            if (org == null) {
                throw new ApiError(404, "机构不存在");
            }
            int num = request.params.getIntValue("num");
            if (num <= 0 || num > support.getIntValue("supportNum")) {
                throw new ApiError(400, "支持人气不能大于可使用人气");
            }
            org.put("supportNum", org.getIntValue("supportNum") + num);
            record(server, support, "支持" + org.getString("name"), -num);
            // Supporting an organisation is the "org" task: progress, and its reward to claim.
            for (Object o : support.getJSONArray("tasks")) {
                JSONObject task = (JSONObject) o;
                if ("org".equals(task.getString("bizCode")) && task.getIntValue("synergiedNum") < task.getIntValue("synergyNum")) {
                    task.put("synergiedNum", task.getIntValue("synergiedNum") + 1);
                    task.put("availabilityNum", task.getIntValue("availabilityNum") + task.getIntValue("num"));
                }
            }
            return String.valueOf(support.getIntValue("supportNum"));
        });
        server.route("ims/support/getRecord", request -> {
            JSONObject support = support(server, request.user());
            List<Object> rows = new ArrayList<>(support.getJSONArray("records"));
            return server.page(rows, request);
        });
        server.route("ims/support/activityInfo", request -> server.table("supportActivity").getJSONObject(0));
    }

    /** The request's order ("orderNumber"), which must be the signed-in user's. */
    private static JSONObject order(StubServer server, Request request) throws ApiError {
        String userNo = request.user().getString("userNo");
        JSONObject order = server.find("orders", "orderNumber", request.require("orderNumber"));
        if (order == null || !userNo.equals(order.getString("userNo"))) {
            throw new ApiError(404, "订单不存在");
        }
        return order;
    }

    /** An Order as the app reads it: the stored row with its course and organisation. */
    private static JSONObject view(StubServer server, JSONObject order) {
        JSONObject view = (JSONObject) order.clone();
        view.remove("userNo");
        view.remove("verifyCode");
        JSONObject course = server.find("courses", "id", order.getString("courseId"));
        JSONObject org = server.find("organizations", "id", course.getString("orgId"));
        view.put("courseName", course.getString("name"));
        view.put("cover", org.getString("cover"));
        view.put("orgName", org.getString("name"));
        view.put("orgAddress", org.getString("address"));
        view.put("latitude", org.getDoubleValue("latitude"));
        view.put("longitude", org.getDoubleValue("longitude"));
        JSONArray addresses = org.getJSONArray("addressList");
        if (addresses != null && !addresses.isEmpty()) {
            view.put("orgPhone", addresses.getJSONObject(0).getString("contactPhone"));
        }
        return view;
    }

    /** The amount a discount takes off a price (cents): "DISCOUNT" is in tenths, others fixed. */
    static long off(JSONObject discount, long price) {
        if ("DISCOUNT".equals(discount.getString("activityDiscountType"))) {
            return Math.round(price * (10 - discount.getDoubleValue("discount")) / 10);
        }
        return discount.getLongValue("discount");
    }

    /** The user's unused coupon of the discount activity, or 400. */
    private static JSONObject heldCoupon(StubServer server, JSONObject user, String activityId) throws ApiError {
        for (JSONObject coupon : coupons(server, user, true)) {
            JSONObject discount = server.find("discounts", "discountId", coupon.getString("discountId"));
            if (activityId.equals(discount.getString("activityId"))) {
                return coupon;
            }
        }
        throw new ApiError(400, "优惠不可用");
    }

    /** The user's coupons that can still be used (unused, in date), or the others. */
    private static List<JSONObject> coupons(StubServer server, JSONObject user, boolean usable) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject coupon : server.filter("coupons", "userNo", user.getString("userNo"))) {
            JSONObject discount = server.find("discounts", "discountId", coupon.getString("discountId"));
            boolean ok = discount != null && !"USED".equals(coupon.getString("state"))
                    && today.compareTo(discount.getString("validity")) <= 0;
            if (discount != null && ok == usable) {
                rows.add(coupon);
            }
        }
        return rows;
    }

    /** The user's support state: points, tasks (from the supportTasks table) and records. */
    private static JSONObject support(StubServer server, JSONObject user) {
        String userNo = user.getString("userNo");
        JSONObject support = server.find("supports", "userNo", userNo);
        if (support == null) {
            support = new JSONObject(true);
            support.put("userNo", userNo);
            support.put("supportNum", 0);
            JSONArray tasks = new JSONArray();
            for (Object o : server.table("supportTasks")) {
                tasks.add(((JSONObject) o).clone());
            }
            support.put("tasks", tasks);
            support.put("records", new JSONArray());
            server.table("supports").add(support);
        }
        return support;
    }

    private static void record(StubServer server, JSONObject support, String title, int num) {
        support.put("supportNum", support.getIntValue("supportNum") + num);
        JSONObject row = new JSONObject(true);
        row.put("title", title);
        row.put("createStamp", now());
        row.put("num", num);
        support.getJSONArray("records").add(0, row);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
