/*
 * Lets a shipper rate the driver of a waybill. The screen shows the waybill header, three rating
 * levels, server-supplied tags for the chosen level, a comment box and up to three photos, then
 * posts the rating. The goods info arrives as JSON in the intent and is shown at once, then
 * replaced by a copy fetched from the server. When the tag list returns, initType redraws the
 * level row and tag grid from it. Tag picks and photos live in two lists that the adapters and
 * submit all read.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.LevelInfoListBean;
import com.jalvadex.shipper.http.bean.WaybillDetailBean;
import com.jalvadex.shipper.util.AndroidBug5497Workaround;
import com.jalvadex.shipper.util.FilesHelper;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 司机评价
 */

public class GradeDriverActivity extends BaseActivity {

    private RecyclerView rvType;
    private EditText etGradeContent;
    private TextView tvContentCount;
    private RecyclerView rvGradeImg;
    private TextView tvSubmit;
    /**
     * Sent as the level parameter; it holds 1, 2 or 3, as set by initType.
     */
    private int level = 1; // 默认是好评
    /**
     * Parsed from the intent, then overwritten by the server copy in getGoodBillInfo; it supplies
     * the header text and the waybill and carrier numbers that submit sends.
     */
    private WaybillDetailBean.Response.GoodsInfo goodsSourceInfo;
    private MaterialCardView cvWaybill;
    private SimpleDraweeView ivDriverHeader;
    private TextView tvStartAddres;
    private TextView tvEndAddress;
    private TextView tvInfo;
    private ImageView ivHigh;
    private ImageView ivMiddle;
    private ImageView ivLow;
    private TextView tvGradeInfo;
    /**
     * Tags the user has ticked for the current level. initType empties it when the level changes,
     * TypeAdapter toggles entries in it, and submit refuses to send while it is empty.
     */
    private List<String> selectLevelInfo;
    private ImgAdapter adapter;
    /**
     * Base64 strings of the picked photos, in pick order. The add cell lets at most 3 in, and
     * ImgAdapter shows one cell per entry plus the add cell.
     */
    private List<String> imgList;
    /**
     * Tag groups from the server, one entry per level; null until getGradeTypeList succeeds, and
     * until then initType changes nothing on screen.
     */
    private List<LevelInfoListBean.Response> gradeTypes;
    private TextView tvHigh;
    private TextView tvMiddle;
    private TextView tvLow;
    private ImageView ivHighTag;
    private ImageView ivMiddleTag;
    private ImageView ivLowTag;

    @Override
    public View setContentView() {
        AndroidBug5497Workaround.assistActivity(this);
        String goodsSourceInfoStr = getIntent().getStringExtra("goodsSourceInfo");
        Logger.d(goodsSourceInfoStr);
        // The caller must pass goodsSourceInfo: Gson returns null for a null string, and the
        // getters below would then throw.
        goodsSourceInfo = new Gson().fromJson(goodsSourceInfoStr, WaybillDetailBean.Response.GoodsInfo.class);
        if (goodsSourceInfo.getCarrierNum() != null) {
            goodsSourceInfo.getStartProvinceCity();
        }
        // Sent before the views exist; its success handler repaints through initData, which also
        // runs at the end of initView with the intent copy.
        getGoodBillInfo();

        setTitle("评价司机");
        View view = View.inflate(this, R.layout.activity_grade_driver, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        cvWaybill = (MaterialCardView) view.findViewById(R.id.cv_waybill);
        ivDriverHeader = (SimpleDraweeView) view.findViewById(R.id.iv_driver_header);
        tvStartAddres = (TextView) view.findViewById(R.id.tv_start_addres);
        tvEndAddress = (TextView) view.findViewById(R.id.tv_end_address);
        tvInfo = (TextView) view.findViewById(R.id.tv_info);
        ivHigh = (ImageView) view.findViewById(R.id.iv_high);
        tvHigh = (TextView) view.findViewById(R.id.tv_high);
        ivHighTag = (ImageView) view.findViewById(R.id.iv_high_tag);
        ivMiddle = (ImageView) view.findViewById(R.id.iv_middle);
        tvMiddle = (TextView) view.findViewById(R.id.tv_middle);
        ivMiddleTag = (ImageView) view.findViewById(R.id.iv_middle_tag);
        ivLow = (ImageView) view.findViewById(R.id.iv_low);
        tvLow = (TextView) view.findViewById(R.id.tv_low);
        ivLowTag = (ImageView) view.findViewById(R.id.iv_low_tag);
        tvGradeInfo = (TextView) view.findViewById(R.id.tv_grade_info);
        rvType = (RecyclerView) view.findViewById(R.id.rv_type);
        etGradeContent = (EditText) view.findViewById(R.id.et_grade_content);
        tvContentCount = (TextView) view.findViewById(R.id.tv_content_count);
        rvGradeImg = (RecyclerView) view.findViewById(R.id.rv_grade_img);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);

        etGradeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 50, e.g. 12 typed characters read 12/50.
                tvContentCount.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        selectLevelInfo = new ArrayList<>();
        imgList = new ArrayList<>();
        // Tags show two per row and photos four per row; the 4 matches the divisor used for photo
        // cell height in ImgAdapter.
        rvType.setLayoutManager(new GridLayoutManager(this, 2));
        rvGradeImg.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ImgAdapter();
        rvGradeImg.setAdapter(adapter);

        // Each face calls initType with its level, which also clears any picked tags.
        ivHigh.setOnClickListener(v -> initType(1));
        ivMiddle.setOnClickListener(v -> initType(2));
        ivLow.setOnClickListener(v -> initType(3));

        // initType can only fill the tag grid once this list has loaded; the success handler calls
        // initType with the current level, so level 1 shows by default.
        getGradeTypeList();

        tvSubmit.setOnClickListener(v -> submit());

        initData();
    }

    private void initData() {
        // The header image is set only for a non-empty URL; otherwise the view keeps what it
        // already showed.
        String headPortrait = goodsSourceInfo.getImageHead();
        if (headPortrait != null && !headPortrait.isEmpty()) {
            ivDriverHeader.setImageURI(Uri.parse(headPortrait));
        }
        tvStartAddres.setText(goodsSourceInfo.getStartProvinceCity());
        tvEndAddress.setText(goodsSourceInfo.getEndProvinceCity());
        String goodsTypeName = goodsSourceInfo.getGoodsTypeName();
        String goodsName = goodsSourceInfo.getGoodsName();
        String driverName = goodsSourceInfo.getDriverName();
        // String concatenation turns null fields into the text null; a driver D with type A and
        // name B reads D | A B.
        tvInfo.setText(driverName + " | " + goodsTypeName + " " + goodsName);
    }

    private void getGoodBillInfo() {
        HashMap params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("goodsSourceNum", goodsSourceInfo.getGoodsSourceNum());
        Https.getGoodBillInfo(activity, params, new HttpResponse<WaybillDetailBean>() {
            @Override
            public void onSuccess(WaybillDetailBean waybillDetailBean) {
                // 0000 is the success code; any other code shows the server message, and onFailed
                // does nothing, so the intent copy stays on screen in both cases.
                if ("0000".equals(waybillDetailBean.getCode())) {
                    goodsSourceInfo = waybillDetailBean.getResponse().getGoodsInfo();
                    initData();
                } else {
                    showToast(waybillDetailBean.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void submit() {
        // At least one tag is required; photos and text are optional.
        if (selectLevelInfo == null || selectLevelInfo.size() == 0) {
            showToast("请选择评价标签");
            return;
        }
        HashMap params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(this).getConsignorNum());
        params.put("waybillNum", goodsSourceInfo.getWaybillNum());
        params.put("carrierNum", goodsSourceInfo.getCarrierNum());
        // The level goes as a string, e.g. 2 becomes "2".
        params.put("level", level + "");
        params.put("describe", etGradeContent.getText().toString());
        // List.toString gives [A, B]; stripping the brackets sends A, B, so tags are joined by a
        // comma and a space.
        params.put("levelInfo", selectLevelInfo.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
        // Photos are joined the same way; with no photos the list prints [] and is sent as an
        // empty string.
        params.put("imgStr", imgList.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
        Https.getAddCarrierAppraiseResult(activity, params, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Only a 0000 reply closes the screen; otherwise the user stays with their input
                // intact.
                if ("0000".equals(baseBean.getCode())) {
                    showToast("评价成功");
                    finish();
                } else {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    // 1、好评 2、中评 3、差评
    private void initType(int postiton) {
        // level is set before the lookup, so a tap before the tag list arrives still changes what
        // submit sends, and getGradeTypeList later redraws for that level.
        level = postiton;
        // Tags belong to one level, so picks from the previous level are dropped.
        selectLevelInfo.clear();
        if (gradeTypes != null && gradeTypes.size() > 0) {
            // Each entry's level string is compared with postiton, and each case acts only on the
            // matching entry; if none matches, the icons and tag grid keep their previous state.
            for (LevelInfoListBean.Response response : gradeTypes) {
                switch (postiton) {
                    case 1:
                        if ("1".equals(response.getLevel())) {
                            tvGradeInfo.setText(response.getLeveldescribe());
                            ivHigh.setImageResource(R.mipmap.ic_grade_high_true);
                            ivMiddle.setImageResource(R.mipmap.ic_grade_middle_false);
                            ivLow.setImageResource(R.mipmap.ic_grade_low_false);
                            ivHighTag.setVisibility(View.VISIBLE);
                            ivMiddleTag.setVisibility(View.GONE);
                            ivLowTag.setVisibility(View.GONE);
                            tvHigh.setTextColor(getResources().getColor(R.color.colorText));
                            tvMiddle.setTextColor(getResources().getColor(R.color.colorHintText));
                            tvLow.setTextColor(getResources().getColor(R.color.colorHintText));
                            // A fresh TypeAdapter replaces the grid and shows no ticks, since
                            // selectLevelInfo was just cleared.
                            rvType.setAdapter(new TypeAdapter((ArrayList<String>) response.getLevelInfo()));
                        }
                        break;
                    case 2:
                        if ("2".equals(response.getLevel())) {
                            tvGradeInfo.setText(response.getLeveldescribe());
                            ivHigh.setImageResource(R.mipmap.ic_grade_high_false);
                            ivMiddle.setImageResource(R.mipmap.ic_grade_middle_true);
                            ivLow.setImageResource(R.mipmap.ic_grade_low_false);
                            ivHighTag.setVisibility(View.GONE);
                            ivMiddleTag.setVisibility(View.VISIBLE);
                            ivLowTag.setVisibility(View.GONE);
                            tvHigh.setTextColor(getResources().getColor(R.color.colorHintText));
                            tvMiddle.setTextColor(getResources().getColor(R.color.colorText));
                            tvLow.setTextColor(getResources().getColor(R.color.colorHintText));
                            rvType.setAdapter(new TypeAdapter((ArrayList<String>) response.getLevelInfo()));
                        }
                        break;
                    case 3:
                        if ("3".equals(response.getLevel())) {
                            tvGradeInfo.setText(response.getLeveldescribe());
                            ivHigh.setImageResource(R.mipmap.ic_grade_high_false);
                            ivMiddle.setImageResource(R.mipmap.ic_grade_middle_false);
                            ivLow.setImageResource(R.mipmap.ic_grade_low_true);
                            ivHighTag.setVisibility(View.GONE);
                            ivMiddleTag.setVisibility(View.GONE);
                            ivLowTag.setVisibility(View.VISIBLE);
                            tvHigh.setTextColor(getResources().getColor(R.color.colorHintText));
                            tvMiddle.setTextColor(getResources().getColor(R.color.colorHintText));
                            tvLow.setTextColor(getResources().getColor(R.color.colorText));
                            rvType.setAdapter(new TypeAdapter((ArrayList<String>) response.getLevelInfo()));
                        }
                        break;
                }
            }
        }
    }

    private void getGradeTypeList() {
        HashMap params = new HashMap<>();
        params.put("personType", "carrier");
        Https.getLevelInfoList(activity, params, new HttpResponse<LevelInfoListBean>() {
            @Override
            public void onSuccess(LevelInfoListBean levelInfoListBean) {
                // On a non-0000 code or a failure gradeTypes stays null and the tag grid stays
                // empty.
                if ("0000".equals(levelInfoListBean.getCode())) {
                    gradeTypes = levelInfoListBean.getResponse();
                    initType(level);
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
        // Request code 1 is the one ImgAdapter uses for the gallery pick; a null data intent, as
        // from a cancelled pick, is ignored.
        if (data != null && requestCode == 1) {
            Uri fileUri = data.getData();
            Bitmap bitmap;
            try {
                // The bitmap is compressed before encoding. The list holds Base64 strings, which
                // are both displayed and uploaded. On IOException the image is dropped and the
                // user is told.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                bitmap = UiUtils.compressBitmap(bitmap);
                byte[] byteImg = FilesHelper.getBitmapByte(bitmap);
                String base64Str = Base64.encodeToString(byteImg, Base64.DEFAULT);
                imgList.add(base64Str);
                // The whole grid is redrawn so the add cell moves after the new photo.
                adapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
                showToast("图片读取失败，请重新选择");
            }
        }
    }

    class TypeAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Tags of the selected level, in server order.
         */
        private ArrayList<String> types;

        public TypeAdapter(ArrayList<String> types) {
            this.types = types;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_label, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String text = types.get(position);
            holder.tvLabel.setText(text);
            // The ticked state is looked up by text in selectLevelInfo, so two equal tags share
            // one tick.
            if (selectLevelInfo.contains(text)) {
                holder.tvLabel.setTextColor(getResources().getColor(R.color.orange));
                holder.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_mark));
            } else {
                holder.tvLabel.setTextColor(getResources().getColor(R.color.colorHintText));
                holder.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_send_car_label));
            }

            holder.tvLabel.setOnClickListener(v -> {
                if (selectLevelInfo.contains(text)) {
                    selectLevelInfo.remove(text);
                } else {
                    selectLevelInfo.add(text);
                }
                // A full refresh redraws every tag's colours after the toggle.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return types.size();
        }
    }

    /**
     * Holder for one tag label in the tag grid.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLabel;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvLabel = (TextView) view.findViewById(R.id.tv_label);
        }
    }

    class ImgAdapter extends RecyclerView.Adapter<ImgHolder> {

        @NonNull
        @Override
        public ImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_grade_img, parent, false);
            return new ImgHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImgHolder holder, int position) {
            // The position one past the last photo is the add cell, because getItemCount returns
            // one extra.
            if (position >= imgList.size()) {
                holder.ivDel.setVisibility(View.GONE);
                holder.ivImg.setImageResource(R.mipmap.ic_grade_pic);
                holder.ivImg.setOnClickListener(v -> {
                    // The limit of 3 is checked on tap, so the add cell stays visible but refuses
                    // a fourth photo.
                    if (imgList.size() < 3) {
                        PermissionX.init(GradeDriverActivity.this)
                                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request((allGranted, grantedList, deniedList) -> {
                                    if (allGranted) {
                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setType("image/*");
                                        // The result comes back in onActivityResult with request
                                        // code 1.
                                        startActivityForResult(intent, 1);
                                    } else {
                                        Toast.makeText(GradeDriverActivity.this, "您拒绝了存储权限，应用无法选择您的照片", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    } else {
                        showToast("最多选择3张图片");
                    }
                });
            } else {
                String imgStr = imgList.get(position);
                holder.ivImg.setImageBitmap(FilesHelper.base64ToBitmap(imgStr));
                ViewGroup.LayoutParams layoutParams = holder.ivImg.getLayoutParams();
                // Cell height is a quarter of the window width less a margin: for a 1080-wide
                // window with dip2px returning 300, the height is (1080 - 300) / 4 = 195.
                layoutParams.height = (UiUtils.getWindowWidth(activity) - UiUtils.dip2px(activity, 100)) / 4;
                holder.ivImg.setLayoutParams(layoutParams);
                holder.ivDel.setVisibility(View.VISIBLE);
                holder.ivDel.setOnClickListener(v -> {
                    // remove(Object) drops the first equal string, so if the same image was added
                    // twice, the earlier copy goes.
                    imgList.remove(imgStr);
                    notifyDataSetChanged();
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the add cell, so an empty list still shows it.
            return imgList.size() + 1;
        }
    }

    /**
     * Holds the photo and its delete button; ivDel is hidden on the add cell.
     */
    class ImgHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private ImageView ivDel;

        public ImgHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }
}
