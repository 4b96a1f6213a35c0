// Backend replacement for the app's tests and start, not the real backend: goods sources and
// waybills, drivers, appraisals, complaints, and the contract page. The e-signature service is a
// stand-in: checkFddAuth answers with a plain page on this server where the contract is signed.
package server;

import static server.Store.arr;
import static server.Store.copy;
import static server.Store.d;
import static server.Store.find;
import static server.Store.inRange;
import static server.Store.list;
import static server.Store.listMsg;
import static server.Store.node;
import static server.Store.now;
import static server.Store.page;
import static server.Store.obj;
import static server.Store.placeMatches;
import static server.Store.refuse;
import static server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GoodsApi {
    private static final List<String> FIXED = Arrays.asList(
            "goodsSourceNum", "waybillNum", "consignorNum", "liststatus", "creationDate", "contractId");
    private final Store st;

    GoodsApi(Store st) {
        this.st = st;
    }

    private JsonObject owned(JsonObject req) {
        JsonObject g = st.goodsSource(s(req, "goodsSourceNum"));
        if (!s(g, "consignorNum").equals(s(req, "consignorNum"))) {
            throw refuse("货源不存在");
        }
        return g;
    }

    private static JsonObject sent(JsonObject req) {
        JsonElement e = req.get("goodsSource");
        if (e != null && e.isJsonPrimitive()) {
            e = JsonParser.parseString(e.getAsString());
        }
        if (e == null || !e.isJsonObject()) {
            throw refuse("货源信息有误");
        }
        return copy(e.getAsJsonObject());
    }

    private String contractUrl(JsonObject g) {
        return "/files/fdd?gs=" + s(g, "goodsSourceNum");
    }

    private String contractFile(JsonObject g, String signedKey) {
        return s(g, signedKey).isEmpty() ? contractUrl(g) : "/files/" + s(g, "contractId") + ".pdf";
    }

    void addGoodsSource(JsonObject req, JsonObject out) {
        JsonObject g = sent(req);
        st.consignor(g);
        if (d(g, "hopeWaybillFee") <= 0) {
            throw refuse("请填写运费信息");
        }
        String num = st.next("GS");
        g.addProperty("goodsSourceNum", num);
        g.addProperty("waybillNum", "YD" + num.substring(2));
        g.addProperty("contractId", "HT" + num.substring(2));
        g.addProperty("creationDate", now());
        g.addProperty("liststatus", "no_sign");
        g.addProperty("wayBillFeeStatus", "wait");
        g.addProperty("isclosing", "no");
        if ("tax".equals(s(g, "goodsBusinessType"))) {
            g.addProperty("pgsiStatus", "consignor_sign");
        }
        if ("snatching".equals(s(g, "publishType"))) {
            for (String k : new String[]{"carrierNum", "driverNum", "driverName", "carNum"}) {
                g.remove(k);
            }
        }
        st.places(g);
        node(g, "_nodes", "货主发布货源");
        st.goods.put(num, g);
        out.addProperty("response", num);
    }

    void updateGoodsInfo(JsonObject req, JsonObject out) {
        JsonObject in = sent(req);
        in.addProperty("consignorNum", s(req, "consignorNum"));
        JsonObject g = owned(in);
        if (!"no_sign".equals(s(g, "liststatus"))) {
            throw refuse("订单已确认，不能修改");
        }
        in.entrySet().stream().filter(e -> !FIXED.contains(e.getKey())).forEach(e -> g.add(e.getKey(), e.getValue()));
        st.places(g);
        node(g, "_nodes", "货主修改货源");
    }

    void cancel(JsonObject req, JsonObject out) {
        JsonObject g = owned(req);
        if (!"no_sign".equals(s(g, "liststatus"))) {
            throw refuse("订单已确认，不能取消");
        }
        if (s(req, "cause").trim().isEmpty()) {
            throw refuse("请选择取消原因");
        }
        g.addProperty("liststatus", "cancel");
        g.addProperty("status", "consignor_cancel");
        g.addProperty("goodsSourceCancelCause", s(req, "cause"));
        if ("tax".equals(s(g, "goodsBusinessType"))) {
            g.addProperty("pgsiStatus", "consignor_cancel");
            g.addProperty("quxiaoshijian", now());
            g.addProperty("quxiaostatus", "货主取消");
        }
        node(g, "_nodes", "货主取消订单：" + s(req, "cause"));
    }

    void updateDriver(JsonObject req, JsonObject out) {
        JsonObject g = owned(req);
        JsonObject driver = st.drivers.get(s(req, "carrierNum"));
        if (driver == null) {
            throw refuse("请选择司机");
        }
        if (!"no_sign".equals(s(g, "liststatus"))) {
            throw refuse("订单已确认，不能指派");
        }
        g.addProperty("carrierNum", s(driver, "carrierNum"));
        g.addProperty("driverNum", s(driver, "driverNum"));
        g.addProperty("publishType", "appoint");
        g.addProperty("status", "consignor_publish");
        node(g, "_nodes", "货主指派司机" + s(driver, "driverName"));
        out.addProperty("response", s(g, "goodsSourceNum"));
    }

    void judgePlanDate(JsonObject req, JsonObject out) {
        String start = s(req, "planStartDate");
        String end = s(req, "planEndDate").isEmpty() ? start : s(req, "planEndDate");
        String msg = "成功";
        for (JsonObject g : st.goods.values()) {
            String gEnd = s(g, "planEndDate").isEmpty() ? s(g, "planStartDate") : s(g, "planEndDate");
            boolean open = "no_sign".equals(s(g, "liststatus")) || "inTransit".equals(s(g, "liststatus"));
            if (open && !start.isEmpty() && s(g, "carrierNum").equals(s(req, "carrierNum"))
                    && !s(g, "goodsSourceNum").equals(s(req, "goodsSourceNum"))
                    && start.compareTo(gEnd) <= 0 && s(g, "planStartDate").compareTo(end) <= 0) {
                msg = "inTransit".equals(s(g, "liststatus")) || "不让抢单".equals(msg) ? "不让抢单" : "时间冲突";
            }
        }
        out.addProperty("msg", msg);
    }

    void allList(JsonObject req, JsonObject out) {
        List<JsonObject> rows = new ArrayList<>();
        String status = s(req, "liststatus"), deposit = s(req, "goodsDeposit"), closing = s(req, "isclosing");
        for (JsonObject g : st.goodsOf(st.consignor(req), false)) {
            JsonObject r = st.row(g, true);
            boolean hasDeposit = d(g, "goodsDeposit") > 0;
            boolean signFilter = !s(req, "signDateStart").isEmpty() || !s(req, "signDateEnd").isEmpty();
            if ((status.isEmpty() || status.equals(s(g, "liststatus")))
                    && !("hasDeposit".equals(deposit) && !hasDeposit) && !("noDeposit".equals(deposit) && hasDeposit)
                    && s(r, "driverName").contains(s(req, "driverName")) && s(r, "carNum").contains(s(req, "carNum"))
                    && placeMatches(s(req, "startProvinceCity"), g, "start") && placeMatches(s(req, "endProvinceCity"), g, "end")
                    && inRange(s(g, "creationDate"), s(req, "creationDateStart"), s(req, "creationDateEnd"))
                    && (!signFilter || !s(g, "signDate").isEmpty() && inRange(s(g, "signDate"), s(req, "signDateStart"), s(req, "signDateEnd")))
                    && (closing.isEmpty() || closing.equals(s(g, "isclosing")))) {
                rows.add(r);
            }
        }
        JsonObject r = new JsonObject();
        r.add("goodsSourceInfoList", page(rows, req));
        out.add("response", r);
    }

    void noAppraiseList(JsonObject req, JsonObject out) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : st.goodsOf(st.consignor(req), false)) {
            if (("nopay".equals(s(g, "liststatus")) || "finish".equals(s(g, "liststatus")))
                    && !s(g, "carrierNum").isEmpty() && !g.has("_appraise")) {
                rows.add(st.row(g, true));
            }
        }
        JsonObject r = new JsonObject();
        r.add("goodsSourceInfoList", page(rows, req));
        out.add("response", r);
    }

    private List<JsonObject> appraisals(String carrierNum) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : st.goods.values()) {
            if (g.has("_appraise") && s(g, "carrierNum").equals(carrierNum)) {
                JsonObject a = g.getAsJsonObject("_appraise").deepCopy();
                a.addProperty("startProvinceCity", s(g, "startProvinceCity"));
                a.addProperty("endProvinceCity", s(g, "endProvinceCity"));
                l.add(a);
            }
        }
        return l;
    }

    private int goodRatio(String carrierNum) {
        List<JsonObject> a = appraisals(carrierNum);
        return a.isEmpty() ? 100 : (int) (100 * a.stream().filter(x -> "1".equals(s(x, "sysLevel"))).count() / a.size());
    }

    private JsonObject location(JsonObject driver) {
        JsonArray track = arr(driver, "_track");
        if (track.size() == 0) {
            return null;
        }
        JsonArray p = track.get(track.size() - 1).getAsJsonArray();
        return obj("lat", p.get(0).getAsString(), "lon", p.get(1).getAsString(), "locationDate", p.get(2).getAsString(),
                "city", p.get(3).getAsString(), "country", p.get(4).getAsString(), "address", p.get(5).getAsString());
    }

    void detail(JsonObject req, JsonObject out) {
        JsonObject g = owned(req);
        JsonObject r = new JsonObject();
        r.add("goodsInfo", st.row(g, false));
        r.add("goodsluInfoList", g.get("goodsLuInfos"));
        JsonArray imgs = new JsonArray();
        list(arr(g, "goodsLuInfos")).stream().filter(lu -> !s(lu, "image").isEmpty()).forEach(lu -> imgs.add(s(lu, "image")));
        if (g.has("_receipt")) {
            imgs.add(s(g, "_receipt"));
        }
        r.add("imgs", imgs);
        JsonObject driver = st.drivers.get(s(g, "carrierNum"));
        if (driver != null) {
            r.add("location", location(driver));
        }
        JsonArray grabs = new JsonArray();
        for (JsonObject grab : list(arr(g, "_grabs"))) {
            JsonObject d = st.drivers.get(s(grab, "carrierNum"));
            JsonObject c = obj("carrierNum", s(d, "carrierNum"), "creationDate", s(grab, "creationDate"), "driverPhone", s(d, "phone"),
                    "imgPath", s(d, "driverImg"));
            for (String k : new String[]{"driverNum", "driverName", "carNum", "carLength", "carAppearance"}) {
                c.addProperty(k, s(d, k));
            }
            c.addProperty("apprSum", appraisals(s(d, "carrierNum")).size());
            c.addProperty("goodRatio", goodRatio(s(d, "carrierNum")));
            grabs.add(c);
        }
        r.add("goodsSnatchingCarrier", grabs);
        if (g.has("_appraise")) {
            r.add("appraise", g.get("_appraise"));
        }
        out.add("response", r);
    }

    void nodes(JsonObject req, JsonObject out, String key) {
        JsonArray a = new JsonArray();
        for (JsonElement n : arr(owned(req), key)) {
            a.add(obj("STATUS", n.getAsJsonArray().get(0).getAsString(), "UPDATE_DATE", n.getAsJsonArray().get(1).getAsString()));
        }
        out.add("response", a);
    }

    void images(JsonObject req, JsonObject out) {
        JsonObject g = owned(req);
        JsonObject r = new JsonObject();
        JsonArray loading = new JsonArray(), unloading = new JsonArray();
        for (JsonObject lu : list(arr(g, "goodsLuInfos"))) {
            if (!s(lu, "image").isEmpty()) {
                JsonObject img = obj("image", s(lu, "image"), "addressInfo", s(lu, "provinceCityName") + s(lu, "address"));
                (s(lu, "positionType").endsWith("unloading") ? unloading : loading).add(img);
                if (g.has("_receipt") && "end_unloading".equals(s(lu, "positionType"))) {
                    r.add("receipt", obj("image", s(g, "_receipt"), "addressInfo", s(img, "addressInfo")));
                }
            }
        }
        r.add("loading", loading);
        r.add("unloading", unloading);
        out.add("response", r);
    }

    void locus(JsonObject req, JsonObject out) {
        JsonObject g = owned(req);
        JsonObject driver = st.drivers.get(s(g, "carrierNum"));
        JsonArray points = new JsonArray(), places = new JsonArray();
        for (JsonElement e : driver == null ? new JsonArray() : arr(driver, "_track")) {
            JsonArray p = e.getAsJsonArray();
            points.add(obj("lat", p.get(0).getAsString(), "lon", p.get(1).getAsString(), "gtm", p.get(2).getAsString(),
                    "carNum", s(driver, "carNum")));
            places.add(obj("creationDate", p.get(2).getAsString(), "address", p.get(3).getAsString() + p.get(4).getAsString() + p.get(5).getAsString()));
        }
        JsonObject r = new JsonObject();
        r.add("pointList", points);
        r.add("placeLogList", places);
        out.add("response", r);
    }

    void agreementUrl(JsonObject req, JsonObject out) {
        JsonObject g = find(st.goodsOf(st.consignor(req), false), "contractId", s(req, "contractId"), "合同不存在");
        out.addProperty("response", contractFile(g, "signDate"));
    }

    void checkFddAuth(JsonObject req, JsonObject out) {
        out.addProperty("response", contractUrl(owned(req)));
    }

    /** The plain page that stands in for the e-signature service; "sign=1" signs the contract. */
    String contractPage(String query) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String p : (query == null ? "" : query).split("&")) {
            q.put(p.split("=")[0], p.contains("=") ? p.substring(p.indexOf('=') + 1) : "");
        }
        JsonObject g = st.goods.get(q.get("gs"));
        if (g == null) {
            return "<html><body>合同不存在</body></html>";
        }
        if ("1".equals(q.get("sign")) && "true".equals(s(g, "isSignBtn"))) {
            g.addProperty("isSignBtn", "false");
            node(g, "_nodes", "货主已签署合同");
        }
        boolean signed = !"true".equals(s(g, "isSignBtn"));
        return "<html><head><meta charset=\"utf-8\"><title>货物运输协议</title></head><body><h3>货物运输协议</h3>"
                + "<p>合同编号：" + s(g, "contractId") + "</p><p>" + s(g, "startProvinceCity") + " → " + s(g, "endProvinceCity")
                + "，" + s(g, "goodsName") + "，运费" + s(g, "hopeWaybillFee") + "元</p>"
                + (signed ? "<p>已签署</p><button onclick=\"window.Android&&Android.backToApp()\">返回</button>"
                : "<a href=\"fdd?gs=" + s(g, "goodsSourceNum") + "&sign=1\">签署合同</a>") + "</body></html>";
    }

    void resendList(JsonObject req, JsonObject out) {
        JsonArray a = new JsonArray();
        for (JsonObject g : st.goodsOf(st.consignor(req), false)) {
            if (placeMatches(s(req, "startProvinceCity"), g, "start") && placeMatches(s(req, "endProvinceCity"), g, "end")
                    && s(g, "creationDate").startsWith(s(req, "creationDate"))) {
                a.add(copy(g));
            }
        }
        out.add("response", a);
    }

    void orders(JsonObject req, JsonObject out) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : st.goodsOf(st.consignor(req), true)) {
            String pgsi = s(g, "pgsiStatus"), waybill = s(g, "consignorWaybillStatus");
            switch (s(req, "searchType")) {
                case "待确认":
                    if (!pgsi.equals("consignor_sign") || !waybill.isEmpty()) continue;
                    break;
                case "待审核":
                    if (!pgsi.equals("carrier_sign") || !waybill.isEmpty()) continue;
                    break;
                case "待结算":
                    if (!waybill.equals("wait")) continue;
                    break;
            }
            rows.add(st.row(g, true));
        }
        out.add("response", page(rows, req));
    }

    void orderDetail(JsonObject req, JsonObject out) {
        JsonObject g = owned(req);
        JsonObject r = st.row(g, true);
        if (!s(g, "qianyueshijian").isEmpty()) {
            r.addProperty("agreementFile", contractFile(g, "shenheshijian"));
        }
        out.add("response", r);
    }

    void drivers(JsonObject req, JsonObject out) {
        JsonArray favourites = arr(st.consignor(req), "_favourites");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : st.drivers.values()) {
            if (s(d, "driverName").contains(s(req, "driverName"))) {
                JsonObject r = copy(d);
                r.addProperty("carrierName", s(d, "driverName"));
                r.addProperty("carrierTx", s(d, "driverImg"));
                r.addProperty("isCy", favourites.contains(d.get("carrierNum")) ? "常用" : "不常用");
                r.addProperty("ljjd", st.goods.values().stream().filter(g -> s(g, "carrierNum").equals(s(d, "carrierNum"))
                        && !"cancel".equals(s(g, "liststatus"))).count());
                r.addProperty("hpl", goodRatio(s(d, "carrierNum")));
                rows.add(r);
            }
        }
        rows.sort(Comparator.comparing(r -> !"常用".equals(s(r, "isCy"))));
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        out.add("response", a);
    }

    void favourite(JsonObject req, JsonObject out) {
        JsonArray favourites = arr(st.consignor(req), "_favourites");
        JsonElement carrier = req.get("carrierNum");
        if (!st.drivers.containsKey(s(req, "carrierNum"))) {
            throw refuse("司机不存在");
        }
        favourites.remove(carrier);
        if ("add".equals(s(req, "type"))) {
            favourites.add(carrier);
        }
    }

    void driverInfo(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        JsonObject driver = find(st.drivers.values(), "driverNum", s(req, "driverNum"), "司机不存在");
        String carrierNum = s(driver, "carrierNum");
        JsonObject r = new JsonObject();
        JsonArray bills = new JsonArray();
        st.goodsOf(c, false).stream().filter(g -> s(g, "carrierNum").equals(carrierNum) && !"cancel".equals(s(g, "liststatus")))
                .forEach(g -> bills.add(copy(g)));
        List<JsonObject> appraisals = appraisals(carrierNum);
        r.add("driverInfo", copy(driver));
        r.addProperty("billTotal", bills.size());
        r.addProperty("appraiseTotal", appraisals.size());
        if ("bill".equals(s(req, "type"))) {
            r.add("list", bills);
        }
        if ("appraise".equals(s(req, "type"))) {
            JsonArray rows = new JsonArray();
            JsonObject tags = new JsonObject();
            int[] levels = new int[4];
            for (JsonObject a : appraisals) {
                JsonArray split = new JsonArray();
                for (String t : s(a, "type").split(",")) {
                    if (!t.isEmpty()) {
                        split.add(t);
                        tags.addProperty(t, (tags.has(t) ? tags.get(t).getAsInt() : 0) + 1);
                    }
                }
                a.add("typeSplit", split);
                a.add("aprrImgList", a.get("paths"));
                a.addProperty("headImege", "");
                levels[Integer.parseInt(s(a, "sysLevel"))]++;
                rows.add(a);
            }
            JsonArray taglist = new JsonArray();
            taglist.add(tags);
            JsonObject types = new JsonObject();
            types.addProperty("all", appraisals.size());
            types.addProperty("good", levels[1]);
            types.addProperty("min", levels[2]);
            types.addProperty("low", levels[3]);
            r.add("apprList", rows);
            r.add("taglist", taglist);
            r.add("typeList", types);
        }
        out.add("response", r);
    }

    void appraise(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        JsonObject g = st.byWaybill(s(req, "waybillNum"));
        if (!s(g, "consignorNum").equals(s(c, "consignorNum")) || s(g, "carrierNum").isEmpty()
                || "no_sign".equals(s(g, "liststatus")) || "cancel".equals(s(g, "liststatus"))) {
            throw refuse("该运单不能评价");
        }
        if (g.has("_appraise")) {
            throw refuse("该运单已评价");
        }
        if (!s(req, "level").matches("[123]")) {
            throw refuse("请选择评价等级");
        }
        JsonObject a = obj("sysLevel", s(req, "level"), "describe", s(req, "describe"), "type", s(req, "levelInfo").replace(", ", ","),
                "creationDate", now(), "name", "company".equals(s(c, "userType")) ? s(c, "companyName") : s(c, "userName"),
                "waybillNum", s(g, "waybillNum"));
        a.add("paths", st.images(s(req, "imgStr")));
        g.add("_appraise", a);
        node(g, "_nodes", "货主已评价");
    }

    void addComplain(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        JsonObject g = owned(req);
        String type = list(st.seed.getAsJsonObject("dicts").getAsJsonArray("consignor_complain_type")).stream()
                .filter(t -> s(t, "key").equals(s(req, "complainType"))).map(t -> s(t, "value")).findFirst()
                .orElseThrow(() -> refuse("请选择投诉类型"));
        JsonObject complaint = obj("complainNum", st.next("TS"), "complainType", type, "waybillNum", s(g, "waybillNum"),
                "goodsSourceNum", s(g, "goodsSourceNum"), "complainDescribe", s(req, "complainDescribe"), "status", "underway",
                "statusMsg", "处理中", "processingTime", "预计3个工作日", "creationDate", now());
        complaint.addProperty("id", arr(c, "_complaints").size() + 1);
        complaint.add("_imgs", st.images(s(req, "imgStr")));
        arr(c, "_complaints").add(complaint);
    }

    void complainList(JsonObject req, JsonObject out) {
        JsonArray a = new JsonArray();
        List<JsonObject> complaints = list(arr(st.consignor(req), "_complaints"));
        for (int i = complaints.size() - 1; i >= 0; i--) {
            a.add(copy(complaints.get(i)));
        }
        JsonObject r = new JsonObject();
        r.add("complainList", a);
        out.add("response", r);
    }

    void complainDetail(JsonObject req, JsonObject out) {
        JsonObject complaint = find(list(arr(st.consignor(req), "_complaints")), "complainNum", s(req, "complainNum"), "投诉不存在");
        JsonObject g = st.goodsSource(s(complaint, "goodsSourceNum"));
        JsonObject waybill = obj("statusMsg", listMsg(g), "date", s(g, "creationDate"), "startCity", s(g, "startProvinceCity"),
                "endCity", s(g, "endProvinceCity"), "goodsPackingType", s(g, "goodsPackingTypeName"),
                "driverName", s(st.drivers.get(s(g, "carrierNum")), "driverName"));
        for (String k : new String[]{"goodsSourceNum", "waybillNum", "goodsName", "goodsWeight", "goodsNumber", "goodsCube"}) {
            waybill.addProperty(k, s(g, k));
        }
        JsonArray imgs = new JsonArray();
        arr(complaint, "_imgs").forEach(p -> imgs.add(obj("path", p.getAsString())));
        JsonObject r = new JsonObject();
        r.add("assistComplainInfo", copy(complaint));
        r.add("assistComplainSchemes", arr(complaint, "_schemes"));
        r.add("imgList", imgs);
        r.add("waybillInfo", waybill);
        out.add("response", r);
    }
}
