/*
 * Shows a complaint form for one waybill and posts it to the server. setContentView reads the
 * waybill detail and a status code from the launching intent. initView then wires the widgets,
 * starts the async complaint-type dictionary request and fills the waybill summary. The type is
 * chosen from a list sheet built from typeList. Gallery picks come back in onActivityResult as
 * Base64 strings held in imgList, and ImgAdapter draws that list plus a trailing add tile. submit
 * sends the chosen type key, the text and the images together with the waybill numbers and the
 * stored consignor number.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.DictBean;
import com.jalvadex.shipper.http.bean.WaybillDetailBean;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddComplainActivity extends BaseActivity {
    private TextView tvOrderNum, tvOrderStatus, tvSendDate, tvAddressInfo, tvGoodsInfo, tvDriverInfo, tvType;
    private LinearLayout llType;
    private EditText etContent;
    private TextView tvContentCount;
    private RecyclerView rvImg;
    private TextView tvSubmit;
    private ImgAdapter adapter;
    /**
     * Base64 strings of the compressed images, in pick order; submit sends exactly these strings,
     * and the add tile refuses new picks once three are held.
     */
    private List<String> imgList;
    /**
     * Read from the intent extra "waybillDetail"; initData fills nothing when it is null.
     */
    private WaybillDetailBean.Response waybillDetail;
    /**
     * Stays null until getTypes gets code "0000"; until then a tap on the type row only shows a
     * retry toast.
     */
    private List<DictBean.Response> typeList;
    /**
     * Required before submit can send anything; its key is sent as complainType.
     */
    private DictBean.Response selectType;
    /**
     * Built on the first tap and reused afterwards, so it keeps the list it was given at that
     * moment.
     */
    private UiListSheetView typeView;
    /**
     * Status code from the intent extra "type", -1 when absent; initData maps it to a status
     * label.
     */
    private int type;

    @Override
    public View setContentView() {
        // The extras are read before inflating because initView ends by calling initData, which
        // uses both of them.
        waybillDetail = (WaybillDetailBean.Response) getIntent().getSerializableExtra("waybillDetail");
        type = getIntent().getIntExtra("type",-1);
        setTitle("订单投诉");

        View view = View.inflate(this, R.layout.activity_add_complain, null);
        initView(view);
        return view;
    }

    private void initView(View view){
        tvOrderNum = view.findViewById(R.id.tv_order_num);
        tvOrderStatus = view.findViewById(R.id.tv_order_status);
        tvSendDate = view.findViewById(R.id.tv_send_date);
        tvAddressInfo = view.findViewById(R.id.tv_address_info);
        tvGoodsInfo = view.findViewById(R.id.tv_goods_info);
        tvDriverInfo = view.findViewById(R.id.tv_driver_info);
        llType = view.findViewById(R.id.ll_type);
        tvType = view.findViewById(R.id.tv_type);
        etContent = view.findViewById(R.id.et_content);
        tvContentCount = view.findViewById(R.id.tv_content_count);
        rvImg = view.findViewById(R.id.rv_img);
        tvSubmit = view.findViewById(R.id.tv_submit);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 50, e.g. 12 characters give "12/50"; this line
                // only displays the count.
                tvContentCount.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Created before the adapter is attached, since getItemCount reads its size.
        imgList = new ArrayList<>();
        // Four columns fit three images plus the add tile in one row.
        rvImg.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImgAdapter();
        rvImg.setAdapter(adapter);

        llType.setOnClickListener(v -> {//选择投诉类型
            // typeList is filled asynchronously by getTypes, so a tap before it arrives, or after
            // that request failed, only toasts.
            if (typeList ==null || typeList.size()==0) {
                showToast("请稍后重试");
                return;
            }
            if (typeView == null) {
                typeView = new UiListSheetView(activity, 1);
                typeView.setTitle("投诉类型");
                typeView.setDataList(typeList);
                // The sheet was given typeList itself, so the clicked position indexes it
                // directly.
                typeView.setOnItemClickListener((position, data) -> {
                    selectType = typeList.get(position);
                    tvType.setText(selectType.getValue());
                    typeView.dismiss();
                });
            }
            typeView.show();
        });

        tvSubmit.setOnClickListener(v->{
            submit();
        });

        // getTypes only starts the request; initData runs at once from the intent data and does
        // not wait for it.
        getTypes();
        initData();
    }

    private void submit(){//提交订单投诉
        if (selectType ==null){
            showToast("请选择投诉类型");
            return;
        }

        // Both numbers are sent; initData shows the goods-source number when the waybill number is
        // null or empty.
        WaybillDetailBean.Response.GoodsInfo goodsInfo = waybillDetail.getGoodsInfo();
        HashMap<String,Object> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(this).getConsignorNum());
        map.put("waybillNum",goodsInfo.getWaybillNum());
        map.put("goodsSourceNum",goodsInfo.getGoodsSourceNum());
        map.put("complainType",selectType.getKey());
        map.put("complainDescribe",etContent.getText().toString());
        // List.toString joins the images into one string, e.g. two images give "[a, b]" and no
        // images give "[]".
        map.put("imgStr",imgList.toString());
        Https.getAddComplainResult(activity, map, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // Only code "0000" closes the screen; any other code shows the server message and
                // keeps the form, and a network failure shows nothing.
                if ("0000".equals(response.getCode())){
                    showToast("提交投诉成功");
                    finish();
                }else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void initData() {
        if (waybillDetail!=null) {
            WaybillDetailBean.Response.GoodsInfo goodsInfo = waybillDetail.getGoodsInfo();
            // Falls back to the goods-source number when the waybill number is null or empty.
            if (goodsInfo.getWaybillNum()!=null && !goodsInfo.getWaybillNum().isEmpty()){
                tvOrderNum.setText(goodsInfo.getWaybillNum());
            }else {
                tvOrderNum.setText(goodsInfo.getGoodsSourceNum());
            }
            // Codes 0 through 6 share one label; 10, -1 or any other value leave the status text
            // as the layout set it.
            if (type >=0 && type <=6) {
                tvOrderStatus.setText("待确认");
            }else if (type ==7){
                tvOrderStatus.setText("运输中");
            }else if (type ==8){
                tvOrderStatus.setText("待支付");
            }else if (type ==9){
                tvOrderStatus.setText("待评价");
            }else if (type ==11){
                tvOrderStatus.setText("已取消");
            }else if (type ==12){
                tvOrderStatus.setText("已完成");
            }

            tvSendDate.setText(goodsInfo.getCreationDate());
            tvAddressInfo.setText(goodsInfo.getStartProvinceCity() + "——" + goodsInfo.getEndProvinceCity());
            // Each present part adds its unit, e.g. name "Steel", no packing, weight "5", count
            // "20", no cube gives "Steel 5吨/20件/".
            String goodsInfoStr = goodsInfo.getGoodsName()+" ";
            if (goodsInfo.getGoodsPackingTypeName()!=null && !goodsInfo.getGoodsPackingTypeName().isEmpty()) {
                goodsInfoStr += goodsInfo.getGoodsPackingTypeName()+" ";
            }
            if (goodsInfo.getGoodsWeight()!=null && !goodsInfo.getGoodsWeight().isEmpty()) {
                goodsInfoStr += goodsInfo.getGoodsWeight() + "吨/";
            }
            if (goodsInfo.getGoodsNumber()!=null && !goodsInfo.getGoodsNumber().isEmpty()) {
                goodsInfoStr += goodsInfo.getGoodsNumber() + "件/";
            }
            if (goodsInfo.getGoodsCube()!=null && !goodsInfo.getGoodsCube().isEmpty()) {
                goodsInfoStr += goodsInfo.getGoodsCube() + "方";
            }
            // Weight and count end with "/", so without a cube the last slash is dropped: "Steel
            // 5吨/20件/" becomes "Steel 5吨/20件".
            if (goodsInfoStr.endsWith("/")) {
                goodsInfoStr = goodsInfoStr.substring(0, goodsInfoStr.length() - 1);
            }
            tvGoodsInfo.setText(goodsInfoStr);

            tvDriverInfo.setText(goodsInfo.getDriverName() + " " + goodsInfo.getDriverPhone());
        }
    }

    private void getTypes(){//获取投诉类型
        HashMap<String,Object> map = new HashMap<>();
        // Dictionary key that selects consignor complaint types.
        map.put("type", "consignor_complain_type");
        Https.getDict(activity, map, new HttpResponse<DictBean>() {
            @Override
            public void onSuccess(DictBean response) {
                if ("0000".equals(response.getCode())){
                    typeList = response.getResponse();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 1 is the one the add tile passes to the picker; a null result intent is
            // ignored.
            if (requestCode == 1) {
                Uri uri = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    // The bitmap is compressed, turned into bytes and Base64-encoded with default
                    // flags, and that exact string is what imgList keeps.
                    Bitmap bm = UiUtils.compressBitmap(bitmap);
                    String imgStr = Base64.encodeToString(FilesHelper.getBitmapByte(bm), 0);
                    imgList.add(imgStr);
                    // A full refresh moves the add tile one position to the right.
                    adapter.notifyDataSetChanged();
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("图片读取失败，请重新选择");
                }
            }
        }
    }


    class ImgAdapter extends RecyclerView.Adapter<ImgHolder> {

        @NonNull
        @Override
        public ImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_grade_img, parent, false);
            return new ImgHolder(view);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(@NonNull ImgHolder holder, int position) {
            // getItemCount adds exactly one slot past the images, so only the last position is the
            // add tile.
            if (position >= imgList.size()) {
                holder.ivDel.setVisibility(View.GONE);
                holder.ivImg.setImageResource(R.mipmap.ic_grade_pic);
                holder.ivImg.setOnClickListener(v -> {
                    // The limit is checked at tap time; with three images the tile is still drawn
                    // but only toasts.
                    if (imgList.size() < 3) {
                        // Storage permission is requested on each pick, and only when it is
                        // granted does the gallery open with request code 1 for onActivityResult.
                        PermissionX.init(AddComplainActivity.this)
                                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request((allGranted, grantedList, deniedList) -> {
                                    if (allGranted) {
                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, 1);
                                    } else {
                                        Toast.makeText(AddComplainActivity.this, "您拒绝了存储权限，应用无法选择您的照片", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        showToast("最多选择3张图片");
                    }
                });
            } else {
                String imgString = imgList.get(position);
                Bitmap bitmap = FilesHelper.base64ToBitmap(imgString);
                holder.ivImg.setImageBitmap(bitmap);
                ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
                // Row height is a quarter of the width left after the margin, e.g. width 1080 and
                // dip2px returning 300 give (1080 - 300) / 4 = 195.
                layoutParams.height = (UiUtils.getWindowWidth(activity) - UiUtils.dip2px(activity, 100)) / 4;
                holder.ivImg.setLayoutParams(layoutParams);
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.ivDel.setOnClickListener(v -> {
                    // remove(Object) drops the first equal string, then a full refresh rebinds
                    // every position and the add tile.
                    imgList.remove(imgString);
                    this.notifyDataSetChanged();
                });
            }
        }

        @Override
        public int getItemCount() {
            // The extra slot is the add tile, so an empty list still shows one item.
            return imgList.size() + 1;
        }

    }

    class ImgHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg, ivDel;

        public ImgHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivDel = itemView.findViewById(R.id.iv_del);
        }
    }
}
