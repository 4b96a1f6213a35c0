/*
 * Shows a goods source's loading, unloading and receipt photos in three grids of four columns, all
 * fetched by one request keyed by the stored consignor number and the goodsSourceNum extra.
 * setContentView reads the extra and then inflates the layout, and initView sets up the grids
 * before starting the request. Each grid gets its own ImgAdapter, whose type picks which
 * selected-position field and which address text view it drives. Tapping a photo opens
 * PictureBrowserActivity on that grid's whole list, and tapping a photo's address row toggles that
 * photo's address under the grid.
 */
package com.jalvadex.shipper.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.ImageBean;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WaybillImageActivity extends BaseActivity {

    private String goodsSourceNum;

    private RecyclerView rvLoad, rvUnload, rvReceipt;

    private TextView tvLoadAddress, tvUnloadAddress, tvReceiptAddress;

    /**
     * Position of the loading photo whose address is shown in tvLoadAddress; -1 means nothing is
     * selected and the text is hidden.
     */
    private int clickPositionLoad = -1;

    /**
     * Same selection state as clickPositionLoad, for the unloading grid and tvUnloadAddress.
     */
    private int clickPositionUnload = -1;

    /**
     * Same selection state, for the receipt grid and tvReceiptAddress.
     */
    private int clickPositionReceipt = -1;

    @Override
    public View setContentView() {
        // Read before initView, because initView ends by calling getImage, which sends this value.
        goodsSourceNum = getIntent().getStringExtra("goodsSourceNum");
        setTitle("图片");
        final View view = View.inflate(this, R.layout.activity_waybill_image, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvLoad = view.findViewById(R.id.rv_load);
        rvUnload = view.findViewById(R.id.rv_unload);
        rvReceipt = view.findViewById(R.id.rv_receipt);
        tvLoadAddress = view.findViewById(R.id.tv_load_address);
        tvUnloadAddress = view.findViewById(R.id.tv_unload_address);
        tvReceiptAddress = view.findViewById(R.id.tv_receipt_address);
        // Four columns, which matches the cell height worked out in onBindViewHolder as a quarter
        // of the usable width.
        rvLoad.setLayoutManager(new GridLayoutManager(this, 4));
        rvUnload.setLayoutManager(new GridLayoutManager(this, 4));
        rvReceipt.setLayoutManager(new GridLayoutManager(this, 4));
        getImage();
    }

    private void getImage() {
        HashMap<String, String> p = new HashMap<>();
        p.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        p.put("goodsSourceNum", goodsSourceNum);
        Https.getImage(activity, p, new HttpResponse<ImageBean>() {
            @Override
            public void onSuccess(ImageBean bean) {
                // Only code "0000" fills the grids; any other code, like onFailed, leaves the
                // grids with no adapter, so they show nothing.
                if ("0000".equals(bean.getCode())) {
                    // The lists are cast to ArrayList; types 1 and 2 tie each adapter to the
                    // loading and unloading selection fields.
                    rvLoad.setAdapter(new ImgAdapter((ArrayList<ImageBean.Response.Image>) bean.getResponse().getLoading(), 1));
                    rvUnload.setAdapter(new ImgAdapter((ArrayList<ImageBean.Response.Image>) bean.getResponse().getUnloading(), 2));
                    // The receipt is a single image, so it is wrapped in a one-element list to
                    // reuse the same adapter; if there is no receipt, that grid gets no adapter.
                    if (bean.getResponse().getReceipt() != null) {
                        final ArrayList<ImageBean.Response.Image> images = new ArrayList<>();
                        images.add(bean.getResponse().getReceipt());
                        rvReceipt.setAdapter(new ImgAdapter(images, 3));
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    class ImgAdapter extends RecyclerView.Adapter<ImgHolder> {

        private ArrayList<ImageBean.Response.Image> images;

        private int type;  //1 装货上传  2 卸载上传  3、回单上传

        public ImgAdapter(ArrayList<ImageBean.Response.Image> images, int type) {
            this.images = images;
            this.type = type;
        }

        @NonNull
        @Override
        public ImgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_waybill_img, parent,false);
            return new ImgHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ImgHolder holder, int position) {
            final ImageBean.Response.Image i = images.get(position);
            // A null entry binds nothing, so the cell keeps whatever a recycled holder last
            // showed.
            if (i == null) {
                return;
            }
            String url = i.getImage();
            holder.ivImg.setImageURI(Uri.parse(url));
            ViewGroup.LayoutParams ll = holder.ivImg.getLayoutParams();
            // Height is a quarter of the window width minus 100 dp; for example, a 1080 px window
            // with dip2px giving 300 yields (1080 - 300) / 4 = 195 px.
            ll.height = (UiUtils.getWindowWidth(activity) - UiUtils.dip2px(activity, 100)) / 4;
            holder.ivImg.setLayoutParams(ll);
            // The URL list is rebuilt from the adapter's full list on each tap, and currentItem
            // makes the browser open on the tapped photo.
            holder.ivImg.setOnClickListener(v -> {
                final ArrayList<String> urls = new ArrayList<>();
                for (ImageBean.Response.Image img : images) {
                    urls.add(img.getImage());
                }
                Intent intent = new Intent(activity, PictureBrowserActivity.class);
                intent.putExtra("currentItem", position);
                intent.putExtra("picsUrl", urls);
                // Scene transitions need Lollipop; on older devices the browser opens without the
                // shared-image animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, holder.ivImg, "shareTransition").toBundle());
                } else {
                    startActivity(intent);
                }
            });
            switch (type) {
                case 1:
                    // The position is captured at bind time. Tapping the selected row clears the
                    // selection and tapping another row moves it, then notifyDataSetChanged
                    // rebinds every cell so only the selected one shows ivIcon.
                    holder.llAddress.setOnClickListener(v -> {
                        if (clickPositionLoad == position) {
                            clickPositionLoad = -1;
                        } else {
                            clickPositionLoad = position;
                        }
                        notifyDataSetChanged();
                    });
                    // The address text is written only while binding the selected cell, but every
                    // bind sets its visibility. For example, tapping position 2 twice returns the
                    // field to -1, so all icons are hidden and the text is gone.
                    if (clickPositionLoad == position) {
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        tvLoadAddress.setText(i.getAddressInfo());
                    } else {
                        holder.ivIcon.setVisibility(View.INVISIBLE);
                    }
                    if (clickPositionLoad == -1) {
                        tvLoadAddress.setVisibility(View.GONE);
                    } else {
                        tvLoadAddress.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    holder.llAddress.setOnClickListener(v -> {
                        if (clickPositionUnload == position) {
                            clickPositionUnload = -1;
                        } else {
                            clickPositionUnload = position;
                        }
                        notifyDataSetChanged();
                    });
                    if (clickPositionUnload == position) {
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        tvUnloadAddress.setText(i.getAddressInfo());
                    } else {
                        holder.ivIcon.setVisibility(View.INVISIBLE);
                    }
                    if (clickPositionUnload == -1) {
                        tvUnloadAddress.setVisibility(View.GONE);
                    } else {
                        tvUnloadAddress.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    // The receipt address row is hidden, so its listener cannot be tapped;
                    // clickPositionReceipt stays -1 and tvReceiptAddress stays hidden.
                    holder.llAddress.setVisibility(View.GONE);
                    holder.llAddress.setOnClickListener(v -> {
                        if (clickPositionReceipt == position) {
                            clickPositionReceipt = -1;
                        } else {
                            clickPositionReceipt = position;
                        }
                        notifyDataSetChanged();
                    });
                    if (clickPositionReceipt == position) {
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        tvReceiptAddress.setText(i.getAddressInfo());
                    } else {
                        holder.ivIcon.setVisibility(View.INVISIBLE);
                    }
                    if (clickPositionReceipt == -1) {
                        tvReceiptAddress.setVisibility(View.GONE);
                    } else {
                        tvReceiptAddress.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * Caches the photo view, the address row and the selection icon found in item_waybill_img.
     */
    class ImgHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView ivImg;

        private LinearLayout llAddress;

        private ImageView ivIcon;

        public ImgHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            llAddress = itemView.findViewById(R.id.ll_address);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }

}
