/*
 * Opens the send screen prefilled for editing an existing goods source. The goods source number
 * from the launching intent and the stored consignor number are sent to fetch the waybill detail.
 * On success the goods info and loading list are merged into one GoodsSourceBean. That bean is
 * serialized to JSON and handed to a SendFragment added under fl_root. Activity results are passed
 * on to that fragment.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.http.bean.WaybillDetailBean;
import com.jalvadex.shipper.ui.fragment.SendFragment;
import com.jalvadex.shipper.util.SPManager;

import java.util.HashMap;

/**
 * 修改发货
 */
public class EditSendActivity extends BaseActivity {
    private SendFragment sendFragment;
    /**
     * Read once from the launch intent and sent as is, so a missing extra puts null into the
     * request map.
     */
    private String goodsSourceNum;

    @Override
    public View setContentView() {
        setTitle("发货");
        View view = View.inflate(this, R.layout.activity_send, null);

        goodsSourceNum = getIntent().getStringExtra("goodsSourceNum");
        getGoodBillInfo();
        return view;
    }

    /**
     * 获取运单详细信息
     */
    private void getGoodBillInfo(){
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        map.put("goodsSourceNum", goodsSourceNum);
        Https.getGoodBillInfo(activity, map, new HttpResponse<WaybillDetailBean>() {
            @Override
            public void onSuccess(WaybillDetailBean response) {
                // Comparing from the literal side keeps a null code from throwing and sends it to
                // the else branch.
                if ("0000".equals(response.getCode())) {
                    // The progress indicator is hidden on every reply, including onFailed.
                    hideProgress();
                    // Goods info is copied into a GoodsSourceBean by writing it to JSON and
                    // reading it back, so only fields whose JSON names match carry over. The
                    // loading and unloading list is then set on the copy.
                    WaybillDetailBean.Response waybillInfo = response.getResponse();
                    //外层Bean
                    GoodsSourceBean sourceBean = new Gson().fromJson(
                            new Gson().toJson(waybillInfo.getGoodsInfo()), GoodsSourceBean.class);
                    //装卸信息
                    sourceBean.setGoodsLuInfos(waybillInfo.getGoodsluInfoList());
                    // The fragment is created only here, so sendFragment stays null until a load
                    // succeeds, and after any failure.
                    initView(new Gson().toJson(sourceBean));
                } else {
                    hideProgress();
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailed() {
                hideProgress();
                showToast("获取运单信息失败");
            }
        });
    }

    /**
     * 加载发货页面
     */
    private void initView(String json) {
        // The fragment receives the whole goods source as a JSON string rather than as an object.
        sendFragment = SendFragment.newInstance(false, true, json);
        getSupportFragmentManager().beginTransaction().
                add(R.id.fl_root, sendFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive before the detail has loaded are ignored instead of throwing.
        if (sendFragment != null) {
            sendFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
