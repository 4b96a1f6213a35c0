// Backend replacement for the app's tests and start, not the real backend: what the send form
// reads and keeps: addresses, remarks, dictionaries, regions, vehicle lengths and appearances.
package server;

import static server.Store.arr;
import static server.Store.copy;
import static server.Store.list;
import static server.Store.obj;
import static server.Store.refuse;
import static server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class SendApi {
    private static final List<String> ADDRESS_TEXT = Arrays.asList(
            "province", "city", "area", "address", "homeInfo", "linkman", "phone", "remarks");
    private final Store st;

    SendApi(Store st) {
        this.st = st;
    }

    void addresses(JsonObject req, JsonObject out) {
        JsonArray a = new JsonArray();
        for (JsonObject ad : list(arr(st.consignor(req), "_addresses"))) {
            boolean typeOk = s(req, "type").isEmpty() || s(req, "type").equals(s(ad, "type"));
            if (typeOk && ADDRESS_TEXT.stream().anyMatch(k -> s(ad, k).contains(s(req, "queryStr")))) {
                a.add(ad);
            }
        }
        out.add("response", a);
    }

    private JsonObject address(JsonObject req) {
        if (s(req, "address").isEmpty() || "unloading".equals(s(req, "type")) && s(req, "linkman").isEmpty()) {
            throw refuse("请完善地址信息");
        }
        JsonObject ad = copy(req);
        ad.remove("consignorNum");
        ad.remove("save");
        // the app sends the region as names "province-city-area"; its readers take codes
        ad.addProperty("provinceCityArea", st.regionCode(s(req, "provinceCityArea").split("-")));
        return ad;
    }

    void addAddress(JsonObject req, JsonObject out) {
        JsonObject ad = address(req);
        ad.addProperty("addressNum", st.next("DZ"));
        arr(st.consignor(req), "_addresses").add(ad);
    }

    void updateAddress(JsonObject req, JsonObject out) {
        JsonArray addresses = arr(st.consignor(req), "_addresses");
        for (int i = 0; i < addresses.size(); i++) {
            if (s(addresses.get(i).getAsJsonObject(), "addressNum").equals(s(req, "addressNum"))) {
                addresses.set(i, address(req));
                return;
            }
        }
        throw refuse("地址不存在");
    }

    void remarks(JsonObject req, JsonObject out) {
        out.add("response", arr(st.consignor(req), "_remarks"));
    }

    void addRemark(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        if (s(req, "remarks").trim().isEmpty()) {
            throw refuse("请填写备注");
        }
        arr(c, "_remarks").add(obj("id", st.next("BZ"), "remarks", s(req, "remarks")));
    }

    void deleteRemarks(JsonObject req, JsonObject out) {
        List<String> ids = Arrays.asList(s(req, "ids").split(","));
        arr(st.consignor(req), "_remarks").asList().removeIf(r -> ids.contains(s(r.getAsJsonObject(), "id")));
    }

    void dict(JsonObject req, JsonObject out) {
        JsonObject dicts = st.seed.getAsJsonObject("dicts");
        out.add("response", dicts.has(s(req, "type")) ? dicts.get(s(req, "type")) : new JsonArray());
    }

    private static JsonArray rows(JsonArray regions, String name) {
        JsonArray a = new JsonArray();
        for (JsonObject r : list(regions)) {
            a.add(obj(name, s(r, "name"), name + "CodeF", s(r, "code")));
        }
        return a;
    }

    void provinces(JsonObject req, JsonObject out) {
        out.add("response", rows(st.seed.getAsJsonArray("regions"), "province"));
    }

    void cities(JsonObject req, JsonObject out) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list(st.seed.getAsJsonArray("regions"))) {
            if (s(p, "code").equals(s(req, "provinceCode"))) {
                a.addAll(rows(arr(p, "cities"), "city"));
            }
        }
        out.add("response", a);
    }

    void areas(JsonObject req, JsonObject out) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list(st.seed.getAsJsonArray("regions"))) {
            for (JsonObject c : list(arr(p, "cities"))) {
                if (s(c, "code").equals(s(req, "cityCode"))) {
                    a.addAll(rows(arr(c, "areas"), "area"));
                }
            }
        }
        out.add("response", a);
    }

    void carLengths(JsonObject req, JsonObject out) {
        JsonObject r = new JsonObject();
        r.add("carLength", st.seed.get("carLengths"));
        r.add("carAppearance", st.seed.get("carAppearances"));
        out.add("response", r);
    }
}
