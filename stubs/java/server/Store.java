// Backend replacement for the app's tests and start, not the real backend: the in-memory data of
// ShipperServer, loaded from seed.json, and the helpers its handlers share.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
    final JsonObject seed;
    final Map<String, JsonObject> consignors = new LinkedHashMap<>();
    final Map<String, JsonObject> goods = new LinkedHashMap<>();
    final Map<String, JsonObject> drivers = new LinkedHashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    private int seq = 1000;

    Store() {
        seed = JsonParser.parseReader(new InputStreamReader(
                ShipperServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet()) {
            images.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("drivers")) {
            drivers.put(s(e.getAsJsonObject(), "carrierNum"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("consignors")) {
            consignors.put(s(e.getAsJsonObject(), "consignorNum"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = seed.getAsJsonObject("goodsDefaults").deepCopy();
            e.getAsJsonObject().entrySet().forEach(f -> g.add(f.getKey(), f.getValue()));
            JsonArray lu = arr(g, "goodsLuInfos");
            JsonArray affirmed = arr(g, "_affirmed");
            for (int i = 0; i < affirmed.size(); i++) {
                JsonObject stop = lu.get(i).getAsJsonObject();
                stop.addProperty("addressStatus", "yes");
                stop.addProperty("affirmDate", affirmed.get(i).getAsString());
                stop.addProperty("image", "/files/img/photo");
            }
            places(g);
            goods.put(s(g, "goodsSourceNum"), g);
        }
    }

    static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    static Refused refuse(String msg) {
        return new Refused(msg);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw refuse("金额有误");
        }
    }

    static double d(JsonObject o, String key) {
        return s(o, key).isEmpty() ? 0 : num(s(o, key));
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean inRange(String date, String start, String end) {
        String day = date.length() > 10 ? date.substring(0, 10) : date;
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        o.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> c.add(e.getKey(), e.getValue().deepCopy()));
        return c;
    }

    static JsonArray page(List<JsonObject> rows, JsonObject req) {
        int size = s(req, "pageSize").isEmpty() ? rows.size() : Integer.parseInt(s(req, "pageSize"));
        int from = s(req, "pageNum").isEmpty() ? 0 : (Integer.parseInt(s(req, "pageNum")) - 1) * size;
        JsonArray a = new JsonArray();
        rows.stream().skip(from).limit(size).forEach(r -> a.add(r));
        return a;
    }

    static JsonObject obj(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static void node(JsonObject g, String key, String text) {
        JsonArray n = new JsonArray();
        n.add(text);
        n.add(now());
        arr(g, key).add(n);
    }

    int seq() {
        return ++seq;
    }

    String next(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + seq();
    }

    String image(String base64) {
        if (base64.isEmpty() || base64.startsWith("/files/") || base64.startsWith("http")) {
            return base64;
        }
        String id = "u" + seq();
        images.put(id, Base64.getMimeDecoder().decode(base64.trim()));
        return "/files/img/" + id;
    }

    JsonArray images(String list) {
        JsonArray a = new JsonArray();
        for (String img : list.replace("[", "").replace("]", "").split(",")) {
            if (!img.trim().isEmpty()) {
                a.add(image(img.trim()));
            }
        }
        return a;
    }

    JsonObject consignor(JsonObject req) {
        JsonObject c = consignors.get(s(req, "consignorNum"));
        if (c == null) {
            throw refuse("用户不存在");
        }
        return c;
    }

    JsonObject goodsSource(String num) {
        JsonObject g = goods.get(num);
        if (g == null) {
            throw refuse("货源不存在");
        }
        return g;
    }

    JsonObject byWaybill(String waybillNum) {
        return find(goods.values(), "waybillNum", waybillNum, "运单不存在");
    }

    static JsonObject find(Collection<JsonObject> l, String key, String value, String missing) {
        return l.stream().filter(x -> s(x, key).equals(value)).findFirst().orElseThrow(() -> refuse(missing));
    }

    static boolean invoiceable(JsonObject g) {
        return "finish".equals(s(g, "wayBillFeeStatus")) && !g.has("_invoiced");
    }

    List<JsonObject> goodsOf(JsonObject c, boolean personal) {
        List<JsonObject> l = new ArrayList<>();
        goods.values().stream().filter(g -> s(g, "consignorNum").equals(s(c, "consignorNum"))
                && "tax".equals(s(g, "goodsBusinessType")) == personal).forEach(l::add);
        l.sort((a, b) -> s(b, "creationDate").compareTo(s(a, "creationDate")));
        return l;
    }

    void pay(JsonObject c, double amount, String type, String state, String payStatus) {
        if (amount <= 0) {
            throw refuse("金额有误");
        }
        if (!"recharge".equals(type)) {
            if (amount > d(c, "balance") + 0.001) {
                throw refuse("账户余额不足");
            }
            c.addProperty("balance", Math.round((d(c, "balance") - amount) * 100) / 100.0);
        }
        JsonObject o = obj("sysBusinessType", type, "payStatus", payStatus, "creationDate", now(), "_state", state);
        o.addProperty("amount", amount);
        arr(c, "_orders").add(o);
    }

    void places(JsonObject g) {
        for (JsonObject lu : list(arr(g, "goodsLuInfos"))) {
            String type = s(lu, "positionType");
            String end = "start_loading".equals(type) ? "start" : "end_unloading".equals(type) ? "end" : null;
            String[] n = (s(lu, "provinceCityName") + "  ").split(" ", -1);
            if (end != null) {
                g.addProperty(end + "ProvinceCity", n[0] + " " + n[1]);
                g.addProperty("_" + end, regionCode(n[0], n[1]));
            }
        }
    }

    /** Walks the seed regions down, matching each part by one key ("name" or "code") and answering the other; null where one is unknown. */
    private List<String> region(String[] parts, String by, String answer) {
        List<JsonObject> level = list(seed.getAsJsonArray("regions"));
        List<String> found = new ArrayList<>();
        for (String part : parts) {
            JsonObject r = level.stream().filter(x -> s(x, by).equals(part)).findFirst().orElse(null);
            if (r == null) {
                return null;
            }
            found.add(s(r, answer));
            level = list(arr(r, found.size() == 1 ? "cities" : "areas"));
        }
        return found;
    }

    /** The codes of the named province, city and area, joined by "-"; "" where a name is unknown. */
    String regionCode(String... names) {
        List<String> codes = region(names, "name", "code");
        return codes == null ? "" : String.join("-", codes);
    }

    /** The names of the regions that codes joined by "-" give, joined by " "; the value itself where it holds no codes. */
    String regionName(String codes) {
        List<String> names = region(codes.split("-"), "code", "name");
        return names == null ? codes : String.join(" ", names);
    }

    static boolean placeMatches(String filter, JsonObject g, String end) {
        filter = filter.replace("null", "").trim();
        if (filter.contains("-")) {
            return s(g, "_" + end).startsWith(filter);
        }
        for (String part : filter.split(" +")) {
            if (!s(g, end + "ProvinceCity").contains(part)) {
                return false;
            }
        }
        return true;
    }

    static String listMsg(JsonObject g) {
        switch (s(g, "liststatus")) {
            case "no_sign":
                return "待确认";
            case "inTransit":
                return "运输中";
            case "nopay":
                return "待支付";
            case "finish":
                return "已完成";
            default:
                return "已取消";
        }
    }

    JsonObject row(JsonObject g, boolean listRow) {
        JsonObject r = copy(g);
        JsonObject driver = drivers.get(s(g, "carrierNum"));
        r.addProperty("imageHead", s(driver, "driverImg"));
        if (driver != null) {
            for (String k : new String[]{"driverNum", "driverName", "carNum"}) {
                r.addProperty(k, s(driver, k));
            }
            r.addProperty("driverPhone", s(driver, "phone"));
            r.addProperty("driverHeadImg", s(driver, "driverImg"));
            if (listRow) {
                r.addProperty("carLength", s(driver, "carLength"));
                r.addProperty("carAppearance", s(driver, "carAppearance"));
            }
        }
        if (listRow) {
            r.addProperty("goodsType", s(g, "goodsTypeName"));
            r.addProperty("goodsPackingType", s(g, "goodsPackingTypeName"));
        }
        r.add("goodsLuinfoList", g.get("goodsLuInfos"));
        for (String k : new String[]{"teamAmount", "feeAmount"}) {
            r.addProperty(k, s(g, k).isEmpty() ? "0.00" : s(g, k));
        }
        r.addProperty("goosWeight", s(g, "goodsWeight"));
        r.addProperty("fabushijian", s(g, "creationDate"));
        r.addProperty("statusMsg", listMsg(g));
        r.addProperty("total", arr(g, "_grabs").size());
        r.addProperty("appraisesum", g.has("_appraise") ? 1 : 0);
        JsonObject c = consignors.get(s(g, "consignorNum"));
        for (JsonObject t : list(arr(c, "_teams"))) {
            if (s(t, "teamNum").equals(s(g, "teamNum"))) {
                r.addProperty("teamName", s(t, "teamName"));
            }
        }
        return r;
    }
}
