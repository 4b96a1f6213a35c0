// Backend replacement for the app's tests and start, not the real backend: sign-in, consignor
// accounts and their data, notices. SMS, OCR and face verification are stand-ins (see below).
package server;

import static server.Store.arr;
import static server.Store.copy;
import static server.Store.d;
import static server.Store.list;
import static server.Store.money;
import static server.Store.obj;
import static server.Store.refuse;
import static server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class UserApi {
    private static final List<String> IMAGE_KEYS = Arrays.asList(
            "frsfz_z", "frsfz_f", "linkmansfz_z", "linkmansfz_f", "yyzz", "faceImage");
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    UserApi(Store st) {
        this.st = st;
    }

    private JsonObject byPhone(String phone) {
        return st.consignors.values().stream().filter(c -> s(c, "phone").equals(phone)).findFirst().orElse(null);
    }

    /** Stand-in for the SMS service: the code is printed where the SMS would carry it. */
    void sendCaptcha(JsonObject req, JsonObject out) {
        String phone = s(req, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw refuse("手机号有误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        st.captchas.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
    }

    private void checkCaptcha(String phone, String captcha) {
        if (captcha.isEmpty() || !captcha.equals(st.captchas.get(phone))) {
            throw refuse("验证码错误");
        }
        st.captchas.remove(phone);
    }

    void compareCaptcha(JsonObject req, JsonObject out) {
        checkCaptcha(s(req, "phone"), s(req, "captcha"));
        JsonObject c = byPhone(s(req, "phone"));
        JsonObject r = new JsonObject();
        if (c != null) {
            r.addProperty("consignorNum", s(c, "consignorNum"));
        }
        out.add("response", r);
    }

    void login(JsonObject req, JsonObject out) {
        if (!st.consignors.containsKey(s(req, "userNum"))) {
            throw refuse("用户不存在");
        }
    }

    void checkAgentNum(JsonObject req, JsonObject out) {
        boolean known = st.seed.getAsJsonArray("agentNums").contains(req.get("agentNum"));
        if (!known) {
            out.addProperty("msg", "邀请码不存在");
        }
        out.add("response", obj("check", known ? "yes" : "no"));
    }

    /** Stand-in for the OCR service: it can't read the picture, so it answers what the store holds for the phone's owner ("" where none). */
    void ocr(JsonObject req, JsonObject out) {
        JsonObject c = byPhone(s(req, "phone"));
        out.add("response", obj("idCardNo", s(c, "idCardNo"), "idCardName", s(c, "userName"), "idCardAddress", s(c, "idCardAddress"),
                "idCardStartDate", s(c, "idCardStartDate").replace("-", ""), "idCardEndDate", s(c, "idCardEndDate").replace("-", ""),
                "companyName", s(c, "companyName"), "taxCertId", s(c, "taxCertId")));
    }

    /** Stand-in for the face verification service: it accepts. */
    void authentication(JsonObject req, JsonObject out) {
        out.add("response", obj("resCode", "0000"));
    }

    /** Review by staff is not part of this server: what is submitted counts as verified ("true"). */
    private void merge(JsonObject c, JsonObject req) {
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            String v = s(req, e.getKey());
            if (!e.getKey().equals("consignorNum") && !e.getKey().equals("phone") && !e.getKey().startsWith("_")) {
                c.addProperty(e.getKey(), IMAGE_KEYS.contains(e.getKey()) ? st.image(v) : v);
            }
        }
        c.addProperty("status", "true");
    }

    void addConsignor(JsonObject req, JsonObject out) {
        JsonObject c = st.consignors.get(s(req, "consignorNum"));
        if (c == null) {
            if (byPhone(s(req, "phone")) != null) {
                throw refuse("该手机号已注册");
            }
            c = obj("consignorNum", st.next("Pa"), "phone", s(req, "phone"), "authority", "no");
            c.addProperty("balance", 0);
            st.consignors.put(s(c, "consignorNum"), c);
        }
        merge(c, req);
        out.addProperty("response", s(c, "consignorNum"));
    }

    void updateConsignor(JsonObject req, JsonObject out) {
        merge(st.consignor(req), req);
    }

    /** Upgrading to a company: the verified account holder stays the contact person where the update names none. */
    void updateCompany(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        if (s(req, "linkman").isEmpty() && s(c, "linkman").isEmpty()) {
            String[][] holder = {{"linkman", "userName"}, {"linkmanIdCardNo", "idCardNo"}, {"linkmanIdCardStartDate", "idCardStartDate"},
                    {"linkmanIdCardEndDate", "idCardEndDate"}, {"linkmansfz_z", "frsfz_z"}, {"linkmansfz_f", "frsfz_f"}};
            for (String[] k : holder) {
                c.addProperty(k[0], s(c, k[1]));
            }
        }
        merge(c, req);
    }

    void updatePhone(JsonObject req, JsonObject out) {
        JsonObject c = byPhone(s(req, "phone"));
        if (c == null) {
            throw refuse("用户不存在");
        }
        if (byPhone(s(req, "newPhone")) != null) {
            throw refuse("该手机号已注册");
        }
        checkCaptcha(s(req, "newPhone"), s(req, "captcha"));
        c.addProperty("phone", s(req, "newPhone"));
    }

    void personalInfo(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        out.add("response", obj("consignorType", s(c, "userType"), "phone", s(c, "phone"),
                "consignorName", "company".equals(s(c, "userType")) ? s(c, "companyName") : s(c, "userName"),
                "balance", money(d(c, "balance")), "imgHead", "", "authority", s(c, "authority"),
                "kkpAmount", money(st.goodsOf(c, false).stream().filter(Store::invoiceable).mapToDouble(g -> d(g, "hopeWaybillFee")).sum())));
    }

    void personalData(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        JsonObject r = copy(c);
        r.addProperty("corporationName", s(c, "userName"));
        r.addProperty("yyzc", s(c, "yyzz"));
        r.addProperty("companyProvinceCity", st.regionName(s(c, "companyProvinceCity")));
        out.add("response", r);
    }

    void addReceiptInfo(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        JsonObject info = obj("status", "true", "bankname", s(req, "bankName"));
        for (String k : new String[]{"consignorNum", "consignorName", "taxCertId", "registAddress", "linkPhone", "settleCard"}) {
            info.addProperty(k, s(req, k));
        }
        c.add("receiptInfo", info);
    }

    void addReceiptMailing(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        JsonObject m = obj("status", "true", "takeCity", st.regionName(s(req, "takeCityCode")));
        for (String k : new String[]{"consignorNum", "takePerson", "takePersonPhone", "takeAddress", "takeCityCode"}) {
            m.addProperty(k, s(req, k));
        }
        JsonArray list = new JsonArray();
        list.add(m);
        c.add("receiptMailingList", list);
    }

    void notices(JsonObject req, JsonObject out) {
        out.add("response", arr(st.consignor(req), "_notices"));
    }

    void openNotice(JsonObject req, JsonObject out) {
        for (JsonObject c : st.consignors.values()) {
            for (JsonObject n : list(arr(c, "_notices"))) {
                if (s(n, "id").equals(s(req, "noticeId"))) {
                    n.addProperty("isSee", "yes");
                }
            }
        }
    }

    void suggestion(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        if (s(req, "suggestionDescribe").isEmpty()) {
            throw refuse("请填写问题描述");
        }
        arr(c, "_suggestions").add(obj("suggestionDescribe", s(req, "suggestionDescribe"), "phone", s(req, "phone"),
                "imagePath", st.image(s(req, "imagePath")), "creationDate", Store.now()));
    }
}
