/*
 * Collects a fleet captain's name, bank, card number and four card photos, for either a new
 * captain or an existing one, and sends them to the server. initView wires the widgets and starts
 * the bank-list load. When the launching intent carries a teamNum, it also fetches the existing
 * record, and initInfo fills the form from it. Picked photos arrive in onActivityResult, where
 * they are compressed, Base64-encoded and stored in the shared params map under a key chosen by
 * selectView. On submit the text fields join params, and submit calls the update endpoint when
 * teamInfo was loaded and the add endpoint otherwise; a "0000" code closes the screen.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.Logger;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BankListBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.TeamInfoDetailsBean;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加车队长
 */
public class EditCarCaptainActivity extends BaseActivity {

    private EditText etCaptainName;
    private LinearLayout llSelectBank;
    private TextView tvBankName;
    private EditText etBankCard;
    private SimpleDraweeView ivIdCard01;
    private SimpleDraweeView ivIdCard02;
    private SimpleDraweeView ivBankCard01;
    private SimpleDraweeView ivBankCard02;
    private ImageView ivIdCard01Icon;
    private ImageView ivIdCard02Icon;
    private ImageView ivBankCard01Icon;
    private ImageView ivBankCard02Icon;
    private TextView tvSubmit;
    /**
     * Request body built over the screen's life: photo entries are added as each image is picked,
     * and the text fields and ids only at submit, so a re-picked photo overwrites its earlier key.
     */
    private HashMap<String, String> params;
    private UiListSheetView uiBankView;
    /**
     * Bank names shown in the picker. getBankListData fills it asynchronously, and it stays empty
     * if that request fails or returns a non-"0000" code.
     */
    private List<String> bankList;
    /**
     * Non-null only after a successful detail load; its presence is what makes submit update
     * rather than add.
     */
    private TeamInfoDetailsBean.Response.TeamInfo teamInfo;
    /**
     * The photo click handlers set this before the picker opens, so onActivityResult knows which
     * slot the returned image belongs to; at -1 a result matches no slot and nothing is stored.
     */
    private int selectView = -1; //1:身份证正面 2:身份证反面 3:银行卡正面 4:银行卡反面

    /**
     * The add title set here is replaced with the edit title later in initView's path when a
     * teamNum is present.
     */
    @Override
    public View setContentView() {
        setTitle("添加车队长");
        View inflate = View.inflate(this, R.layout.activity_edit_car_captain, null);
        initView(inflate);
        return inflate;
    }

    /***
     * 初始化控件
     */
    private void initView(View inflate) {
        params = new HashMap<>();
        etCaptainName = inflate.findViewById(R.id.et_captain_name);
        llSelectBank = inflate.findViewById(R.id.ll_select_bank);
        tvBankName = inflate.findViewById(R.id.tv_bank_name);
        etBankCard = inflate.findViewById(R.id.et_bank_card);
        ivIdCard01 = inflate.findViewById(R.id.iv_id_card_01);
        ivIdCard02 = inflate.findViewById(R.id.iv_id_card_02);
        ivBankCard01 = inflate.findViewById(R.id.iv_bank_card_01);
        ivBankCard02 = inflate.findViewById(R.id.iv_bank_card_02);

        ivIdCard01Icon = inflate.findViewById(R.id.iv_id_card_01_icon);
        ivIdCard02Icon = inflate.findViewById(R.id.iv_id_card_02_icon);
        ivBankCard01Icon = inflate.findViewById(R.id.iv_bank_card_01_icon);
        ivBankCard02Icon = inflate.findViewById(R.id.iv_bank_card_02_icon);
        tvSubmit = inflate.findViewById(R.id.tv_submit);

        // Each slot records its number first, because the result comes back later through
        // onActivityResult and is routed only by selectView. The argument to showCameraPicture
        // differs per slot: 1 and 2 for the ID sides, 0 for both bank-card sides.
        ivIdCard01.setOnClickListener(v -> {
            selectView = 1;
            showCameraPicture(1);

        });
        ivIdCard02.setOnClickListener(v -> {
            selectView = 2;
            showCameraPicture(2);
        });
        ivBankCard01.setOnClickListener(v -> {
            selectView = 3;
            showCameraPicture(0);
        });
        ivBankCard02.setOnClickListener(v -> {
            selectView = 4;
            showCameraPicture(0);
        });

        // The sheet is created on the first tap and reused afterwards, so later taps show the same
        // instance with its earlier setup.
        llSelectBank.setOnClickListener(v -> {
            if (uiBankView == null) {
                uiBankView = new UiListSheetView(activity, 1);
                uiBankView.setTitle("银行名称");
                uiBankView.setDataList(bankList);
                uiBankView.setSearchShow(true);
                // The chosen position indexes bankList directly, so the label shows the name at
                // that position.
                uiBankView.setOnItemClickListener((position, item) -> {
                    tvBankName.setText(bankList.get(position));
                    uiBankView.dismiss();
                });
            }
            uiBankView.show();
        });

        tvSubmit.setOnClickListener(v -> {
            String captainName = etCaptainName.getText().toString();
            String bankName = tvBankName.getText().toString();
            String bankCard = etBankCard.getText().toString();
            // If hasNull flags any of the three values, the request is not sent. Photos are not
            // checked here, so a submit can go out without any image keys.
            if (hasNull(captainName, bankName, bankCard)) {
                showToast("请补全车队长信息");
            } else {
                params.put("teamName", captainName);//车队长名称
                params.put("headquartersbank", bankName);//开户银行
                params.put("settleCard", bankCard);//银行账号
                submit();
            }
        });

        // Both requests start together, and their callbacks can finish in either order.
        getBankListData();
        getCaptainInfo();
    }

    /**
     * 获取车队长信息(编辑)
     */
    private void getCaptainInfo() {
        String teamNum = getIntent().getStringExtra("teamNum");
        // A missing or empty teamNum means add mode: the titles stay as set and teamInfo stays
        // null.
        if (teamNum == null || teamNum.isEmpty()) {
            return;
        }
        setTitle("编辑车队长");
        tvSubmit.setText("修改");

        HashMap<String, String> maps = new HashMap<>();
        maps.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        maps.put("teamNum", teamNum);
        Https.getTeamInfoDetails(activity, maps, new HttpResponse<TeamInfoDetailsBean>() {
            @Override
            public void onSuccess(TeamInfoDetailsBean response) {
                Logger.d(response);
                if (response == null) {
                    return;
                }
                // Any code other than "0000" is treated as an error and its message is shown.
                // initInfo is then skipped, which leaves the form empty and submit in add mode.
                if (!"0000".equals(response.getCode())) {
                    showToast(response.getMsg());
                    return;
                }
                // initInfo writes to views, so it is posted to the UI thread rather than run in
                // the callback.
                runOnUiThread(() -> initInfo(response));
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void initInfo(TeamInfoDetailsBean res) {
        if (res.getResponse() == null) {
            return;
        }
        // Assigning teamInfo here switches submit to update even if no image list follows.
        teamInfo = res.getResponse().getTeamInfo();
        if (teamInfo == null) {
            return;
        }
        etCaptainName.setText(teamInfo.getTeamName());
        tvBankName.setText(teamInfo.getHeadquartersbank());
        etBankCard.setText(teamInfo.getSettleCard());

        List<TeamInfoDetailsBean.Response.ImageList> imageList = res.getResponse().getImageList();
        if (imageList == null || imageList.size() == 0) {
            return;
        }
        for (TeamInfoDetailsBean.Response.ImageList list : imageList) {
            // Each server image type maps to one slot: the slot's placeholder icon is hidden and
            // the remote path is shown. Unknown types are ignored. These images are only
            // displayed, not put into params, so an edit sends only photos that are picked again.
            switch (list.getMercImgType()) {
                //身份证正面
                case "frsfz_z":
                    ivIdCard01Icon.setVisibility(View.GONE);
                    ivIdCard01.setImageURI(Uri.parse(list.getPath()));
                    break;
                //身份证反面
                case "frsfz_f":
                    ivIdCard02Icon.setVisibility(View.GONE);
                    ivIdCard02.setImageURI(Uri.parse(list.getPath()));
                    break;
                //银行卡正面
                case "jsyhk_z":
                    ivBankCard01Icon.setVisibility(View.GONE);
                    ivBankCard01.setImageURI(Uri.parse(list.getPath()));
                    break;
                //银行卡反面
                case "jsyhk_f":
                    ivBankCard02Icon.setVisibility(View.GONE);
                    ivBankCard02.setImageURI(Uri.parse(list.getPath()));
                    break;
            }
        }
    }

    private void getBankListData() {
        bankList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getBankList(activity, map, new HttpResponse<BankListBean>() {
            @Override
            public void onSuccess(BankListBean response) {
                // Names are appended in response order, and only a "0000" code adds any.
                if ("0000".equals(response.getCode())) {
                    for (BankListBean.Response rp : response.getResponse()) {
                        bankList.add(rp.getBankname());
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /***
     * 提交
     */
    private void submit() {
        //商家编号
        params.put("consignorNum", SPManager.instance(this).getConsignorNum());
        // Example: when opened with teamNum "T1" and the load succeeds, teamInfo is set, so params
        // gains teamNum and goes to the update endpoint. If the load failed, the same tap adds a
        // new captain instead.
        if (teamInfo != null) {
            //更新车队长信息
            params.put("teamNum", teamInfo.getTeamNum());
            Https.getUpdateTeamInfoResult(activity, params, new HttpResponse<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response) {
                    // Success closes the screen. Any other code keeps it open with the server
                    // message so the user can retry.
                    if ("0000".equals(response.getCode())) {
                        showToast("修改车队长成功");
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        } else {
            //添加车队长
            Https.getAddTeamInfoResult(activity, params, new HttpResponse<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response) {
                    if ("0000".equals(response.getCode())) {
                        showToast("添加车队长成功");
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data there is no image uri, so the slot and params stay unchanged.
        if (data == null) {
            return;
        }
        // Only results for request codes 152 and 151 are handled; all others are ignored.
        if (requestCode == 152 || requestCode == 151) {
            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // UiUtils compresses the bitmap and FilesHelper turns it into bytes, which are
                // then Base64-encoded with DEFAULT flags, so the string carries line breaks.
                String encode = Base64.encodeToString(FilesHelper.getBitmapByte(UiUtils.compressBitmap(bitmap)), Base64.DEFAULT);
                // The slot shows the local uri, and the encoded image goes under that slot's own
                // key. selectView is not reset, so it stays as last set.
                switch (selectView) {
                    case 1:
                        ivIdCard01Icon.setVisibility(View.GONE);
                        ivIdCard01.setImageURI(uri);
                        params.put("idCard_z", encode);
                        break;
                    case 2:
                        ivIdCard02Icon.setVisibility(View.GONE);
                        ivIdCard02.setImageURI(uri);
                        params.put("idCard_f", encode);
                        break;
                    case 3:
                        ivBankCard01Icon.setVisibility(View.GONE);
                        ivBankCard01.setImageURI(uri);
                        params.put("bankCard_z", encode);
                        break;
                    case 4:
                        ivBankCard02Icon.setVisibility(View.GONE);
                        ivBankCard02.setImageURI(uri);
                        params.put("bankCard_f", encode);
                        break;
                }
            } catch (IOException e) {
                // When reading the image fails, nothing is stored for the slot and the user is
                // asked to pick again.
                e.printStackTrace();
                showToast("图片读取失败，请重新选择");
            }
        }
    }

}
