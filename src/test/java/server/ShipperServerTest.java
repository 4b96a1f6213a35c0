package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalvadex.shipper.TestApp;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.BaseUrlBean;
import com.jalvadex.shipper.http.bean.CompareCaptchaBean;
import com.jalvadex.shipper.http.bean.GoodsLuInfo;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.PersonalInfoBean;
import com.jalvadex.shipper.http.bean.WaybillListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ShipperServerTest {

    interface Call {
        void send(Object o, Object bean, HttpResponse response);
    }

    private Activity activity;

    @Before
    public void setUp() throws IOException {
        TestApp.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T> T post(Call call, Object bean) throws Exception {
        Object[] result = new Object[1];
        call.send(activity, bean, new HttpResponse<Object>() {
            @Override
            public void onSuccess(Object body) {
                result[0] = body;
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        });
        TestApp.idle();
        assertNotNull("no answer", result[0]);
        assertNotEquals("failed", result[0]);
        return (T) result[0];
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void signInBySmsCode() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        BaseBean sent;
        try {
            sent = post(Https::getSendCaptchaResult, map("phone", "13000000000", "type", "登录"));
        } finally {
            System.setOut(out);
        }
        assertEquals("0000", sent.getCode());
        Matcher m = Pattern.compile("SMS to 13000000000: (\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(m.find());
        String code = m.group(1);
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);

        CompareCaptchaBean refused = post(Https::getCompareCaptchaResult, map("phone", "13000000000", "captcha", wrong));
        assertEquals("0001", refused.getCode());
        CompareCaptchaBean accepted = post(Https::getCompareCaptchaResult, map("phone", "13000000000", "captcha", code));
        assertEquals("0000", accepted.getCode());
        assertEquals("Pa0000381", accepted.getResponse().getConsignorNum());
        BaseBean login = post(Https::getLoginResult, map("userNum", "Pa0000381"));
        assertEquals("0000", login.getCode());
    }

    private WaybillListBean.Response.GoodsSourceInfo listed(String liststatus, String goodsSourceNum) throws Exception {
        WaybillListBean list = post(Https::getAllList, map("consignorNum", "Pa0000381", "liststatus", liststatus,
                "pageNum", "1", "pageSize", "50"));
        return list.getResponse().getGoodsSourceInfoList().stream()
                .filter(g -> g.getGoodsSourceNum().equals(goodsSourceNum)).findFirst().orElse(null);
    }

    @Test
    public void publishedGoodsSourceIsListedAndCancelled() throws Exception {
        GoodsLuInfo load = new GoodsLuInfo();
        load.setPositionType("start_loading");
        load.setProvinceCityName("广东省 广州市 天河区");
        load.setAddress("天河路1号");
        GoodsLuInfo unload = new GoodsLuInfo();
        unload.setPositionType("end_unloading");
        unload.setProvinceCityName("上海市 上海市 黄浦区");
        unload.setAddress("南京路1号");
        GoodsSourceBean goods = new GoodsSourceBean();
        goods.setConsignorNum("Pa0000381");
        goods.setGoodsName("纸巾");
        goods.setHopeWaybillFee("2000.00");
        goods.setPublishType("snatching");
        goods.setStatus("consignor_sign");
        goods.setGoodsBusinessType("tax1");
        goods.setPlanStartDate("2024-07-01");
        goods.setGoodsLuInfos(Arrays.asList(load, unload));

        BaseUrlBean added = post(Https::getAddGoodsSourceResult, map("goodsSource", goods));
        assertEquals("0000", added.getCode());
        String num = added.getResponse();
        WaybillListBean.Response.GoodsSourceInfo row = listed("no_sign", num);
        assertNotNull(row);
        assertEquals("广东省 广州市", row.getStartProvinceCity());

        BaseBean cancelled = post(Https::getDelGoodsInfoResult, map("consignorNum", "Pa0000381", "cause", "货物未备齐",
                "goodsSourceNum", num));
        assertEquals("0000", cancelled.getCode());
        assertEquals(null, listed("no_sign", num));
        assertEquals("cancel", listed("", num).getListstatus());
    }

    private String balance() throws Exception {
        PersonalInfoBean info = post(Https::getPersonalInfo, map("consignorNum", "Pa0000381"));
        return info.getResponse().getBalance();
    }

    private BaseBean pay(String waybillNum) throws Exception {
        return post(Https::getPayWaybillFeeResult, map("consignorNum", "Pa0000381", "accountNum", "Pa0000381",
                "waybillNum", waybillNum, "balance", "0"));
    }

    @Test
    public void payingTakesTheFreightFromTheBalanceButNeverMore() throws Exception {
        assertEquals("5000.00", balance());
        BaseBean refused = pay("YD202405280010");
        assertEquals("0001", refused.getCode());
        assertEquals("账户余额不足", refused.getMsg());
        assertEquals("5000.00", balance());

        BaseBean paid = pay("YD202405280009");
        assertEquals("0000", paid.getCode());
        assertEquals("1800.00", balance());
        assertEquals("finish", listed("", "GS202405280009").getListstatus());
    }
}
