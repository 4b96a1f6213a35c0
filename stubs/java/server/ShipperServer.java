// Backend replacement for the app's tests and start, not the real backend: a loopback HTTP server
// (com.sun.net.httpserver) answering every path Https calls in the app's own wire form, from the
// in-memory Store. Run: main(port), or start(port) in-process (0 picks a free port).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvadex.shipper.util.Des3Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ShipperServer {
    interface Handler {
        void handle(JsonObject req, JsonObject out);
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store st = new Store();
    private final GoodsApi goods = new GoodsApi(st);
    private String base;

    public static void main(String[] args) throws IOException {
        System.out.println("ShipperServer on http://127.0.0.1:" + start(Integer.parseInt(args[0])));
    }

    private static HttpServer running;

    /** Starts a server with a fresh store; one already running on that port here is stopped first. */
    public static int start(int port) throws IOException {
        if (running != null && running.getAddress().getPort() == port) {
            running.stop(0);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ShipperServer server = new ShipperServer();
        server.base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", server::serve);
        http.start();
        running = http;
        return http.getAddress().getPort();
    }

    private ShipperServer() {
        UserApi user = new UserApi(st);
        SendApi send = new SendApi(st);
        AccountApi account = new AccountApi(st);
        routes.put("/pmscommsmscaptcha/sendCaptcha", user::sendCaptcha);
        routes.put("/sysUserController/compareCaptcha", user::compareCaptcha);
        routes.put("/sysUserController/login", user::login);
        routes.put("/sysUserController/checkAgentNum", user::checkAgentNum);
        routes.put("/pmsimage/bdyOCR", user::ocr);
        routes.put("/pmsimage/authentication", user::authentication);
        routes.put("/pmsconsignorinfo/addconsignor", user::addConsignor);
        routes.put("/pmsconsignorinfo/updateLinkman", user::updateConsignor);
        routes.put("/pmsconsignorinfo/updateconsignor", user::updateConsignor);
        routes.put("/pmsconsignorinfo/updateCompany", user::updateCompany);
        routes.put("/pmsconsignorinfo/updatePhone", user::updatePhone);
        routes.put("/pmsconsignorinfo/getPersonalInfo", user::personalInfo);
        routes.put("/pmsconsignorinfo/personalData", user::personalData);
        routes.put("/pmsconsignorreceiptinfo/addReceiptInfo", user::addReceiptInfo);
        routes.put("/pmsconsignorreceiptmailing/addReceiptMailing", user::addReceiptMailing);
        routes.put("/pmsgrabsheet/selectNoticeInfos", user::notices);
        routes.put("/pmsgrabsheet/onOpenNoticeInfo", user::openNotice);
        routes.put("/assistsuggestioninfo/submitSuggestions", user::suggestion);

        routes.put("/pmsgrabsheet/addGoodsSource", goods::addGoodsSource);
        routes.put("/pmsgoodssourceinfo/updateGoodsInfo", goods::updateGoodsInfo);
        routes.put("/pmsgoodssourceinfo/deleteGoodsInfo", goods::cancel);
        routes.put("/pmsgoodssourceinfo/updateGoodsSourceDriver", goods::updateDriver);
        routes.put("/pmsgoodssourceinfo/appointDriverJudgePlanDate", goods::judgePlanDate);
        routes.put("/pmsgoodssourceinfo/getAllList", goods::allList);
        routes.put("/pmswaybillinfo/getWaybillAppraiseWaitByConsignor", goods::noAppraiseList);
        routes.put("/pmsgoodssourceinfo/getGoodBillInfo", goods::detail);
        routes.put("/pmsgoodssourceinfo/getGoodsNodeInfoList", (req, out) -> goods.nodes(req, out, "_nodes"));
        routes.put("/pmsgoodssourceinfo/getDepositNodeList", (req, out) -> goods.nodes(req, out, "_depositNodes"));
        routes.put("/pmsgoodssourceinfo/getImgage", goods::images);
        routes.put("/pmsgoodssourceinfo/getLocusInfoByCarNum", goods::locus);
        routes.put("/pmsgoodssourceinfo/getAgreementPdfUrl", goods::agreementUrl);
        routes.put("/pmsgrabsheet/checkFddAuth", goods::checkFddAuth);
        routes.put("/pmsgrabsheet/turboOutGoodsList", goods::resendList);
        routes.put("/pmsorder/getOrders", goods::orders);
        routes.put("/pmsorder/getOrderDetail", goods::orderDetail);
        routes.put("/pmsgrabsheet/selectAssignDrivers", goods::drivers);
        routes.put("/pmsgrabsheet/addReConsignorCarrier", goods::favourite);
        routes.put("/pmsgoodssourceinfo/getDriverInfo", goods::driverInfo);
        routes.put("/assistappraiseinfo/getlevelInfoList", (req, out) -> out.add("response", st.seed.get("levels")));
        routes.put("/assistappraiseinfo/addcarrierAppraise", goods::appraise);
        routes.put("/assistcomplaininfo/addComplainConsignorInfo", goods::addComplain);
        routes.put("/userInfo/getComplainList", goods::complainList);
        routes.put("/userInfo/complainDetails", goods::complainDetail);

        routes.put("/pmsgrabsheet/selectAddress", send::addresses);
        routes.put("/pmsgrabsheet/addAddress", send::addAddress);
        routes.put("/pmsgrabsheet/updateAddress", send::updateAddress);
        routes.put("/pmsgrabsheet/selectConsignorRemarks", send::remarks);
        routes.put("/pmsgrabsheet/addConsignorRemark", send::addRemark);
        routes.put("/pmsgrabsheet/updateConsignorRemarks", send::deleteRemarks);
        routes.put("/pmsdictionaryusers/getDict", send::dict);
        routes.put("/pmsprovincecityarea/getProvince", send::provinces);
        routes.put("/pmsprovincecityarea/getCity", send::cities);
        routes.put("/pmsprovincecityarea/getArea", send::areas);
        routes.put("/pmscarinfoController/getCarLengthAndAppearance", send::carLengths);
        routes.put("/pmsgrabsheet/getConsignorFeeRatio", (req, out) -> out.add("response", st.seed.get("feeRatio")));

        routes.put("/userInfo/getAccountOrder", account::accountOrders);
        routes.put("/userInfo/getOperatorsCard", account::operatorsCard);
        routes.put("/userInfo/paymentWithdraw", account::withdraw);
        routes.put("/userInfo/addRecharge", account::recharge);
        routes.put("/userInfo/getMyBankCardList", account::bankCards);
        routes.put("/pmsSupportBankInfo/getBandkList", account::banks);
        routes.put("/userInfo/addBankInfo", account::addBankCard);
        routes.put("/userInfo/delBankInfo", account::deleteBankCards);
        routes.put("/userInfo/getInitReceiptInfo", account::invoiceable);
        routes.put("/userInfo/addReceiptInfo", account::applyInvoice);
        routes.put("/userInfo/getReceiptData", account::invoices);
        routes.put("/userInfo/getReceiptDataImg", account::invoiceImages);
        routes.put("/userInfo/getWaybillFeeInfo", (req, out) -> account.fees(req, out, false));
        routes.put("/userInfo/getTeamInfoAmountList", (req, out) -> account.fees(req, out, true));
        routes.put("/userInfo/getDepositFee", account::deposits);
        routes.put("/PayDepositFee/returnDeposit", account::returnDeposit);
        routes.put("/pmswaybillinfo/payWaybillFee", account::payWaybillFee);
        routes.put("/pmsorder/accountPay", account::accountPay);
        routes.put("/pmswaybillinfo/payTeamFee", account::payTeamFee);
        routes.put("/userInfo/getTeamInfo", account::teams);
        routes.put("/userInfo/getTeamInfoDetails", account::teamDetails);
        routes.put("/userInfo/addTeamInfo", account::saveTeam);
        routes.put("/userInfo/updateTeamInfo", account::saveTeam);
        routes.put("/userInfo/delTeamInfo", account::deleteTeam);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json;charset=utf-8";
        byte[] body;
        Handler handler = routes.get(path.replace("/tax_consignor_app", "").replace(".action", ""));
        if (path.startsWith("/files/img/") && st.images.containsKey(path.substring(11))) {
            body = st.images.get(path.substring(11));
            type = body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
        } else if (path.startsWith("/files/HT") && path.endsWith(".pdf")) {
            body = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.UTF_8);
            type = "application/pdf";
        } else if (path.equals("/files/fdd")) {
            body = goods.contractPage(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=utf-8";
        } else if (handler != null) {
            String data = "";
            for (String field : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (field.startsWith("requestData=")) {
                    data = Des3Util.decode(URLDecoder.decode(field.substring(12), "UTF-8"));
                }
            }
            JsonElement parsed = data == null || data.isEmpty() ? null : JsonParser.parseString(data);
            JsonObject out = new JsonObject();
            out.addProperty("code", "0000");
            out.addProperty("msg", "成功");
            try {
                handler.handle(parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(), out);
            } catch (Store.Refused refused) {
                out.remove("response");
                out.addProperty("code", "0001");
                out.addProperty("msg", refused.getMessage());
            }
            String json = out.toString().replace("\"/files/", "\"" + base + "/files/").replace("=/files/", "=" + base + "/files/");
            JsonObject reply = new JsonObject();
            reply.addProperty("responseData", Des3Util.encode(json));
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
