/*
 * Shows one invoice record passed in the intent, in one of two modes chosen by isSuccess. In
 * success mode the text detail block is hidden and the image section is shown, with invoice and
 * courier images fetched from the server into two two-column grids. Otherwise the same fields are
 * shown read-only, and the refusal card appears when isRefuse is set. setContentView reads the
 * extras before building the views, because initView branches on them and initData reads
 * invoiceInfo. Both order cards open UnconfirmedOrderActivity for the record's goods source
 * number.
 */
package com.jalvadex.shipper.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.ReceiptDataBean;
import com.jalvadex.shipper.http.bean.ReceiptDataImgBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyInvoiceResultActivity extends BaseActivity {

    private MaterialCardView cvDetail, cvOrder, cvRefuse,cvImgOrder;
    private TextView tvInvoiceSum, tvOrderNum, tvBankCard, tvBankName, tvCompanyAddress, tvCompanyId;
    private TextView tvCompanyName, tvCompanyPhone, tvInvoiceType, tvReceiveAddress, tvReceiveName, tvRefuseInfo, tvReceivePhone, tvReceiveEdit, tvInvoiceEdit, tvSubmit,tvImgOrderNum;
    private LinearLayout llInvoiceType, llInvoiceDetail, llImgDetail;
    private ImageView ivInvoiceType, ivInvoiceDetail;
    private EditText etContent;
    /**
     * isSuccess selects the image-detail mode; isRefuse is only read in the other mode, where it
     * decides whether the refusal card shows. Both default to false when the extra is missing.
     */
    private boolean isSuccess, isRefuse;


    private RecyclerView rvInvoiceImg, rvFastImg;
    /**
     * Record passed under the "invoiceInfo" extra; initData fills no fields when it is null.
     */
    private ReceiptDataBean.Response.ReceiptDataList invoiceInfo;

    @Override
    public View setContentView() {

        // These extras must be read here, before initView, since initView's branches and initData
        // depend on them.
        invoiceInfo = (ReceiptDataBean.Response.ReceiptDataList) getIntent().getSerializableExtra("invoiceInfo");
        isSuccess = getIntent().getBooleanExtra("isSuccess", false);
        isRefuse = getIntent().getBooleanExtra("isRefuse", false);


        // The title depends only on isSuccess; a refused record gets the same title as any other
        // non-success record.
        if (isSuccess) {
            setTitle("开票详情");
        } else {
            setTitle("申请开票信息");
        }

        View view = View.inflate(this, R.layout.activity_apply_invoice_confirm, null);
        initView(view);
        return view;
    }

    private void initView(View view) {

        cvDetail = view.findViewById(R.id.cv_detail);
        tvInvoiceSum = view.findViewById(R.id.tv_invoice_sum);
        llInvoiceType = view.findViewById(R.id.ll_invoice_type);
        tvInvoiceType = view.findViewById(R.id.tv_invoice_type);
        ivInvoiceType = view.findViewById(R.id.iv_invoice_type);
        ivInvoiceDetail = view.findViewById(R.id.iv_invoice_detail);
        etContent = view.findViewById(R.id.et_content);
        tvInvoiceEdit = view.findViewById(R.id.tv_invoice_edit);
        tvCompanyName = view.findViewById(R.id.tv_company_name);
        tvCompanyId = view.findViewById(R.id.tv_company_id);
        tvCompanyAddress = view.findViewById(R.id.tv_company_address);
        tvCompanyPhone = view.findViewById(R.id.tv_company_phone);
        tvBankName = view.findViewById(R.id.tvv_bank_name);
        tvBankCard = view.findViewById(R.id.tv_bank_card);
        tvReceiveEdit = view.findViewById(R.id.tv_receive_edit);
        tvReceiveName = view.findViewById(R.id.tv_receive_name);
        tvReceivePhone = view.findViewById(R.id.tv_receive_phone);
        tvReceiveAddress = view.findViewById(R.id.tv_receive_address);
        cvOrder = view.findViewById(R.id.cv_order);
        tvOrderNum = view.findViewById(R.id.tv_order_num);
        cvRefuse = view.findViewById(R.id.cv_refuse);
        tvRefuseInfo = view.findViewById(R.id.tv_refuse_info);
        tvSubmit = view.findViewById(R.id.tv_submit);
        llInvoiceDetail=view.findViewById(R.id.ll_invoice_detail);
        llImgDetail=view.findViewById(R.id.ll_img_detail);
        cvImgOrder=view.findViewById(R.id.cv_img_order);
        tvImgOrderNum =view.findViewById(R.id.tv_img_order_num);

        // The detail arrow is hidden and the order card shown in both modes.
        ivInvoiceDetail.setVisibility(View.GONE);
        cvOrder.setVisibility(View.VISIBLE);
        if (isSuccess) {
            llInvoiceDetail.setVisibility(View.GONE);
            llImgDetail.setVisibility(View.VISIBLE);
            // The two grids are looked up only in success mode, so they stay null otherwise;
            // getInvoiceImgData, whose callback fills them, is only started from this branch.
            rvInvoiceImg=view.findViewById(R.id.rv_invoice_img);
            rvFastImg=view.findViewById(R.id.rv_fast_img);
            rvInvoiceImg.setLayoutManager(new GridLayoutManager(activity,2));
            rvFastImg.setLayoutManager(new GridLayoutManager(activity,2));
            // The image request is asynchronous, so initData fills the text fields straight away
            // and the grids fill in later.
            getInvoiceImgData();
            initData();
        } else {
            //申请开票完成后的一些处理
            ivInvoiceType.setVisibility(View.GONE);
            // Edit links and the submit button are hidden and the content field disabled, so the
            // record can only be viewed.
            tvInvoiceEdit.setVisibility(View.GONE);
            tvReceiveEdit.setVisibility(View.GONE);
            tvSubmit.setVisibility(View.GONE);
            etContent.setEnabled(false);
            if (isRefuse) {
                cvRefuse.setVisibility(View.VISIBLE);
            } else {
                cvRefuse.setVisibility(View.GONE);
            }

            initData();
        }
        //查看订单详情
        cvOrder.setOnClickListener(v -> {
            Intent intent = new Intent(activity, UnconfirmedOrderActivity.class);
            intent.putExtra("goodsSourceNum", invoiceInfo.getGoodsSourceNum());
            // Both cards start the same screen with identical extras; the value 12 is passed
            // through as is.
            intent.putExtra("type", 12);
            startActivity(intent);
        });
        // Same launch as the cvOrder card, for the order card inside the image section.
        cvImgOrder.setOnClickListener(v -> {
            Intent intent = new Intent(activity, UnconfirmedOrderActivity.class);
            intent.putExtra("goodsSourceNum", invoiceInfo.getGoodsSourceNum());
            intent.putExtra("type", 12);
            startActivity(intent);
        });

    }


    /**
     * Copies invoiceInfo fields into their views one to one; the refusal text is set even when the
     * refusal card is hidden.
     */
    private void initData() {
        if (invoiceInfo != null) {
            tvInvoiceSum.setText(invoiceInfo.getReceiptAmount());
            tvInvoiceType.setText(invoiceInfo.getReceiptTypeText());
            etContent.setText(invoiceInfo.getTaxRateContent());
            tvCompanyName.setText(invoiceInfo.getConsignorName());
            tvCompanyId.setText(invoiceInfo.getTaxCertId());
            tvCompanyAddress.setText(invoiceInfo.getRegistAddress());
            tvCompanyPhone.setText(invoiceInfo.getLinkPhone());
            tvBankName.setText(invoiceInfo.getBankname());
            tvBankCard.setText(invoiceInfo.getSettleCard());
            tvReceiveName.setText(invoiceInfo.getTakePerson());
            tvReceivePhone.setText(invoiceInfo.getTakePersonPhone());
            tvReceiveAddress.setText(invoiceInfo.getTakeAddress());
            tvRefuseInfo.setText(invoiceInfo.getVerifyDescribe());

        }
    }


    /**
     * Holder for one grid cell of item_img, caching its Fresco image view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView ivImg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Used for both grids; each instance holds one image list plus a parallel list of its paths
     * for the picture browser.
     */
    class ImgAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<ReceiptDataImgBean.Response.Img> imgList;
        private ArrayList<String> picsUrl;

        public ImgAdapter(List<ReceiptDataImgBean.Response.Img> imgList) {
            this.imgList = imgList;
            // picsUrl is built only for a non-null list; with a null list getItemCount returns 0,
            // so no cell is bound. With three images, picsUrl holds three paths in the same order,
            // so one position indexes both lists.
            if(imgList!=null){
                picsUrl=new ArrayList<>();
                for (ReceiptDataImgBean.Response.Img img : imgList) {
                    picsUrl.add(img.getPath());
                }
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity).inflate(R.layout.item_img, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // The server path is parsed as a Uri and loaded by the drawee view.
            String path = imgList.get(position).getPath();
            holder.ivImg.setImageURI(Uri.parse(path));
            holder.ivImg.setOnClickListener(v -> {
                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                // The browser receives the tapped position and only this grid's paths, so swiping
                // stays within either the invoice images or the courier images.
                intent.putExtra("currentItem",position);
                intent.putExtra("picsUrl",picsUrl);
                // On API 21 and later the cell image is the shared element named
                // "shareTransition"; older versions start the browser without the animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation(
                                    activity, holder.ivImg, "shareTransition").toBundle());
                } else {
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return imgList == null ? 0 : imgList.size();
        }
    }

    /**
     * Asks for this receipt's images for the stored consignor; the response carries FpImg and
     * KdImg lists, one for each grid.
     */
    private void getInvoiceImgData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("receiptNum", invoiceInfo.getReceiptNum());
        Https.getReceiptDataImgResult(activity, params, new HttpResponse<ReceiptDataImgBean>() {
            @Override
            public void onSuccess(ReceiptDataImgBean bean) {
                // Only code "0000" with a non-null response sets the adapters; other codes and
                // onFailed leave both grids empty with no message.
                if ("0000".equals(bean.getCode())) {
                    if (bean.getResponse() != null) {
                        rvInvoiceImg.setAdapter(new ImgAdapter(bean.getResponse().getFpImg()));
                        rvFastImg.setAdapter(new ImgAdapter(bean.getResponse().getKdImg()));
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

}
