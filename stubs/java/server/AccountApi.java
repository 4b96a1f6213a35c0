// Backend replacement for the app's tests and start, not the real backend: the consignor's
// account (balance, money orders, bank cards), payments, deposits, freight and commission
// records, invoices and fleet captains.
package server;

import static server.Store.arr;
import static server.Store.copy;
import static server.Store.d;
import static server.Store.find;
import static server.Store.inRange;
import static server.Store.list;
import static server.Store.money;
import static server.Store.node;
import static server.Store.now;
import static server.Store.num;
import static server.Store.page;
import static server.Store.obj;
import static server.Store.placeMatches;
import static server.Store.refuse;
import static server.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AccountApi {
    private static final String[][] TEAM_IMAGES = {
            {"idCard_z", "frsfz_z"}, {"idCard_f", "frsfz_f"}, {"bankCard_z", "jsyhk_z"}, {"bankCard_f", "jsyhk_f"}};
    private final Store st;

    AccountApi(Store st) {
        this.st = st;
    }

    void accountOrders(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : list(arr(c, "_orders"))) {
            if (s(o, "_state").equals(s(req, "type")) && inRange(s(o, "creationDate"), s(req, "startTime"), s(req, "endTime"))
                    && (s(req, "sysBusinessType").isEmpty() || s(req, "sysBusinessType").equals(s(o, "sysBusinessType")))) {
                rows.add(0, copy(o));
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("accountBlalnce", d(c, "balance"));
        r.add("bankList", arr(c, "_cards"));
        r.add("orderList", page(rows, req));
        out.add("response", r);
    }

    void operatorsCard(JsonObject req, JsonObject out) {
        JsonObject card = st.seed.getAsJsonObject("operators").getAsJsonObject(s(req, "operatorsNum"));
        if (card == null) {
            throw refuse("运营商不存在");
        }
        JsonObject r = new JsonObject();
        r.add("operatorsCard", card);
        out.add("response", r);
    }

    private JsonObject card(JsonObject c, String settleCard) {
        return list(arr(c, "_cards")).stream().filter(x -> s(x, "settleCard").equals(settleCard)).findFirst().orElse(null);
    }

    void withdraw(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        if (card(c, s(req, "settleCard")) == null) {
            throw refuse("请选择银行卡");
        }
        st.pay(c, num(s(req, "paymentAmount")), "payment", "continue", "处理中");
    }

    void recharge(JsonObject req, JsonObject out) {
        st.pay(st.consignor(req), num(s(req, "amount")), "recharge", "continue", "待审核");
    }

    void bankCards(JsonObject req, JsonObject out) {
        out.add("response", arr(st.consignor(req), "_cards"));
    }

    void banks(JsonObject req, JsonObject out) {
        JsonArray a = new JsonArray();
        st.seed.getAsJsonArray("banks").forEach(b -> a.add(obj("bankname", b.getAsString())));
        out.add("response", a);
    }

    void addBankCard(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        if (!s(req, "settleCard").matches("\\d{12,19}") || s(req, "headquartersbank").isEmpty()) {
            throw refuse("请输入正确的银行卡信息");
        }
        if (card(c, s(req, "settleCard")) != null) {
            throw refuse("该银行卡已添加");
        }
        arr(c, "_cards").add(obj("settleCard", s(req, "settleCard"), "headquartersbank", s(req, "headquartersbank"),
                "settlementname", s(req, "settlementname"), "isDefault", arr(c, "_cards").size() == 0 ? "yes" : "no"));
    }

    void deleteBankCards(JsonObject req, JsonObject out) {
        JsonArray cards = arr(st.consignor(req), "_cards");
        List<String> numbers = Arrays.asList(s(req, "settleCard").split("，"));
        cards.asList().removeIf(x -> numbers.contains(s(x.getAsJsonObject(), "settleCard")));
        if (cards.size() > 0 && list(cards).stream().noneMatch(x -> "yes".equals(s(x, "isDefault")))) {
            cards.get(0).getAsJsonObject().addProperty("isDefault", "yes");
        }
    }

    private boolean paid(JsonObject g) {
        return "finish".equals(s(g, "wayBillFeeStatus"));
    }

    void invoiceable(JsonObject req, JsonObject out) {
        JsonArray rows = new JsonArray();
        double sum = 0;
        for (JsonObject g : st.goodsOf(st.consignor(req), false)) {
            if (Store.invoiceable(g) && placeMatches(s(req, "startProvinceCity"), g, "start")
                    && inRange(s(g, "_payDate"), s(req, "startTime"), s(req, "endTime"))) {
                JsonObject w = obj("paymentDate", s(g, "_payDate"));
                for (String k : new String[]{"goodsNumber", "goodsName", "waybillNum", "goodsWeight", "startProvinceCity",
                        "endProvinceCity", "consignorNum", "goodsSourceNum", "goodsCube"}) {
                    w.addProperty(k, s(g, k));
                }
                w.addProperty("kkpAmount", d(g, "hopeWaybillFee"));
                rows.add(w);
                sum += d(g, "hopeWaybillFee");
            }
        }
        JsonObject r = new JsonObject();
        r.add("waybillInfoList", rows);
        r.addProperty("waybillInfoSum", money(sum));
        out.add("response", r);
    }

    void applyInvoice(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        List<JsonObject> bills = new ArrayList<>();
        double sum = 0;
        for (String waybillNum : s(req, "waybillNum").split("-")) {
            JsonObject g = st.byWaybill(waybillNum);
            if (!s(g, "consignorNum").equals(s(c, "consignorNum")) || !Store.invoiceable(g)) {
                throw refuse("运单" + waybillNum + "不可开票");
            }
            bills.add(g);
            sum += d(g, "hopeWaybillFee");
        }
        if (s(req, "taxRateContent").isEmpty()) {
            throw refuse("请填写开票内容");
        }
        JsonObject r = copy(req);
        r.addProperty("receiptNum", st.next("FP"));
        r.addProperty("status", "continue");
        r.addProperty("receiptAmount", money(sum));
        r.addProperty("receiptTypeText", "common".equals(s(req, "receiptType")) ? "普票" : "专票");
        r.addProperty("bankname", s(req, "bankName"));
        r.addProperty("creationDate", now());
        r.addProperty("goodsSourceNum", s(bills.get(0), "goodsSourceNum"));
        bills.forEach(g -> g.addProperty("_invoiced", s(r, "receiptNum")));
        arr(c, "_receipts").add(r);
    }

    void invoices(JsonObject req, JsonObject out) {
        List<JsonObject> rows = new ArrayList<>();
        double sum = 0;
        for (JsonObject r : list(arr(st.consignor(req), "_receipts"))) {
            if (s(r, "status").equals(s(req, "type"))) {
                rows.add(0, copy(r));
                sum += d(r, "receiptAmount");
            }
        }
        JsonObject r = new JsonObject();
        r.add("receiptDataList", page(rows, req));
        r.addProperty("receiptDataSum", money(sum));
        out.add("response", r);
    }

    void invoiceImages(JsonObject req, JsonObject out) {
        JsonObject receipt = find(list(arr(st.consignor(req), "_receipts")), "receiptNum", s(req, "receiptNum"), "发票申请不存在");
        JsonObject r = new JsonObject();
        for (String k : new String[]{"fpImg", "kdImg"}) {
            JsonArray a = new JsonArray();
            arr(receipt, "_" + k).forEach(p -> a.add(obj("path", p.getAsString())));
            r.add(k, a);
        }
        out.add("response", r);
    }

    void fees(JsonObject req, JsonObject out, boolean team) {
        List<JsonObject> rows = new ArrayList<>();
        double sum = 0;
        for (JsonObject g : st.goodsOf(st.consignor(req), false)) {
            JsonObject driver = st.drivers.get(s(g, "carrierNum"));
            if (!paid(g) || driver == null || team && s(g, "teamNum").isEmpty()) {
                continue;
            }
            JsonObject r = st.row(g, true);
            String status = team ? s(g, "_teamFee") : "00", paidOn = "00".equals(status) ? s(g, "_payDate") : "";
            JsonObject f = obj("imgHead", s(driver, "driverImg"), "payee", team ? s(r, "teamName") : s(driver, "driverName"),
                    "startCity", s(g, "startProvinceCity"), "endCity", s(g, "endProvinceCity"), "driverPayDate", s(g, "_payDate"),
                    "sysPayDate", paidOn, "paymentDate", paidOn, "channelStatus", status, "channelMsg", team ? s(g, "_teamMsg") : "",
                    "transNum", "ZF" + s(g, "waybillNum"));
            for (String k : new String[]{"waybillNum", "goodsSourceNum", "consignorNum", "carrierNum", "driverName",
                    "driverPhone", "carNum", "teamName"}) {
                f.addProperty(k, s(r, k));
            }
            f.addProperty("sysWaybillFee", d(g, team ? "teamAmount" : "sysWaybillFee"));
            if (s(f, "teamName").contains(s(req, "carTeamName")) && s(f, "driverName").contains(s(req, "driverName"))
                    && s(f, "driverPhone").contains(s(req, "driverPhone")) && s(f, "waybillNum").contains(s(req, "waybillNum"))
                    && inRange(s(g, "_payDate"), s(req, "startTime"), s(req, "endTime"))) {
                rows.add(f);
                sum += d(f, "sysWaybillFee");
            }
        }
        JsonObject r = new JsonObject();
        r.add(team ? "teamAmountList" : "waybillFeeList", page(rows, req));
        r.addProperty(team ? "teamSumFee" : "waybillSumFee", sum);
        r.addProperty(team ? "teamCount" : "waybillCount", rows.size());
        out.add("response", r);
    }

    private static String[] depositStatus(JsonObject g) {
        String status = s(g, "depositFeeStatus");
        if (!"return".equals(s(g, "goodsDepositType"))) {
            return "recharge_finish".equals(status) ? new String[]{"readyToShiper", "已转入您账户"}
                    : new String[]{"loadingToShiper", "待转入货主账户"};
        }
        return "return_finish".equals(status) ? new String[]{"readyReturnDriver", "已退还司机"}
                : "pay_finish".equals(status) ? new String[]{"loadingReturnDriver", "待退还司机"} : new String[]{"loadingReturn", "退还中"};
    }

    void deposits(JsonObject req, JsonObject out) {
        List<JsonObject> rows = new ArrayList<>();
        double sum = 0;
        for (JsonObject g : st.goodsOf(st.consignor(req), false)) {
            if (d(g, "goodsDeposit") <= 0 || !"true".equals(s(g, "isPay"))) {
                continue;
            }
            JsonObject r = st.row(g, true);
            String[] state = depositStatus(g);
            JsonObject f = obj("depositFee", s(g, "goodsDeposit"), "statusMsg", state[1], "payDate", s(g, "_depositPayDate"));
            for (String k : new String[]{"driverName", "imageHead", "waybillNum", "goodsSourceNum", "goodsDepositType",
                    "consignorNum", "carrierNum", "startProvinceCity", "endProvinceCity"}) {
                f.addProperty(k, s(r, k));
            }
            String type = s(req, "depositType"), status = s(req, "depositStatus");
            if (s(f, "driverName").contains(s(req, "driverName")) && s(f, "waybillNum").contains(s(req, "waybillNum"))
                    && (type.isEmpty() || type.equals(s(f, "goodsDepositType"))) && (status.isEmpty() || status.equals(state[0]))
                    && inRange(s(f, "payDate"), s(req, "startTime"), s(req, "endTime"))) {
                rows.add(f);
                sum += d(g, "goodsDeposit");
            }
        }
        JsonObject r = new JsonObject();
        r.add("depositFee", page(rows, req));
        r.addProperty("sumDepositFee", sum);
        r.addProperty("countDepositFee", rows.size());
        out.add("response", r);
    }

    void returnDeposit(JsonObject req, JsonObject out) {
        JsonObject g = st.goodsSource(s(req, "goodsSourceNum"));
        String status = s(g, "depositFeeStatus");
        if (!"return".equals(s(g, "goodsDepositType")) || !status.equals(s(req, "sysStatus"))
                || !"pay_finish".equals(status) && !"carrier_apply_return".equals(status)) {
            throw refuse("定金状态已变更，请刷新");
        }
        g.addProperty("depositFeeStatus", "return_finish");
        g.addProperty("depositBtn", "");
        node(g, "_depositNodes", "货主确认退还定金");
        node(g, "_nodes", "货主退还定金");
    }

    void payWaybillFee(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        JsonObject g = st.byWaybill(s(req, "waybillNum"));
        if (!s(g, "consignorNum").equals(s(c, "consignorNum")) || !"nopay".equals(s(g, "liststatus"))) {
            throw refuse("该运单无需支付");
        }
        st.pay(c, d(g, "hopeWaybillFee"), "sys_fee", "finish", "支付成功");
        g.addProperty("wayBillFeeStatus", "finish");
        g.addProperty("isclosing", "yes");
        g.addProperty("liststatus", "finish");
        g.addProperty("_payDate", now());
        if (!s(g, "teamNum").isEmpty()) {
            g.addProperty("_teamFee", "00");
        }
        if ("tax".equals(s(g, "goodsBusinessType"))) {
            g.addProperty("consignorWaybillStatus", "finish");
            g.addProperty("xjCreationDate", now());
        }
        node(g, "_nodes", "货主已支付运费");
    }

    void accountPay(JsonObject req, JsonObject out) {
        JsonObject g = st.byWaybill(s(req, "waybillNum"));
        if (!"wait".equals(s(g, "consignorWaybillStatus"))) {
            throw refuse("该运单无需支付");
        }
        st.pay(st.consignors.get(s(g, "consignorNum")), d(g, "hopeWaybillFee"), "sys_fee", "finish", "支付成功");
        g.addProperty("consignorWaybillStatus", "finish");
        g.addProperty("liststatus", "finish");
        g.addProperty("xjCreationDate", now());
        node(g, "_nodes", "货主已支付运费");
    }

    void payTeamFee(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        JsonObject g = st.byWaybill(s(req, "waybillNum"));
        if (!s(g, "consignorNum").equals(s(c, "consignorNum")) || s(g, "teamNum").isEmpty() || !paid(g)) {
            throw refuse("该运单无待付佣金");
        }
        if ("00".equals(s(g, "_teamFee"))) {
            throw refuse("佣金已支付");
        }
        st.pay(c, d(g, "teamAmount"), "sys_fee", "finish", "支付成功");
        g.addProperty("_teamFee", "00");
        g.addProperty("_teamMsg", "");
    }

    void teams(JsonObject req, JsonObject out) {
        JsonArray a = new JsonArray();
        list(arr(st.consignor(req), "_teams")).forEach(t -> a.add(copy(t)));
        JsonObject r = new JsonObject();
        r.add("teamInfoList", a);
        out.add("response", r);
    }

    private JsonObject team(JsonObject c, String teamNum) {
        return find(list(arr(c, "_teams")), "teamNum", teamNum, "车队长不存在");
    }

    void teamDetails(JsonObject req, JsonObject out) {
        JsonObject t = team(st.consignor(req), s(req, "teamNum"));
        JsonArray images = new JsonArray();
        t.getAsJsonObject("_imgs").entrySet().forEach(e -> images.add(obj("mercImgType", e.getKey(), "path", e.getValue().getAsString())));
        JsonObject r = new JsonObject();
        r.add("teamInfo", copy(t));
        r.add("imageList", images);
        out.add("response", r);
    }

    void saveTeam(JsonObject req, JsonObject out) {
        JsonObject c = st.consignor(req);
        if (s(req, "teamName").isEmpty() || s(req, "headquartersbank").isEmpty() || s(req, "settleCard").isEmpty()) {
            throw refuse("请完善车队长信息");
        }
        JsonObject t;
        if (s(req, "teamNum").isEmpty()) {
            t = obj("teamNum", st.next("CD"), "consignorNum", s(c, "consignorNum"), "creationDate", now(), "status", "true");
            t.addProperty("id", st.seq());
            t.add("_imgs", new JsonObject());
            arr(c, "_teams").add(t);
        } else {
            t = team(c, s(req, "teamNum"));
        }
        for (String k : new String[]{"teamName", "headquartersbank", "settleCard"}) {
            t.addProperty(k, s(req, k));
        }
        t.addProperty("bankname", s(req, "headquartersbank"));
        for (String[] k : TEAM_IMAGES) {
            if (!s(req, k[0]).isEmpty()) {
                t.getAsJsonObject("_imgs").addProperty(k[1], st.image(s(req, k[0])));
            }
        }
    }

    void deleteTeam(JsonObject req, JsonObject out) {
        if (!arr(st.consignor(req), "_teams").asList().removeIf(t -> s(t.getAsJsonObject(), "id").equals(s(req, "id")))) {
            throw refuse("车队长不存在");
        }
    }
}
