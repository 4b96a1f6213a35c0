/*
 * Lets the shipper cancel a goods source by choosing a reason from a server-supplied list, with a
 * free-text box for the last reason. getTypes fetches the reasons and installs a CancelAdapter;
 * tapping a row stores its text in selectCancel and rebinds all rows, and binding the selected
 * last row reveals the text box. The submit button checks the choice, replaces selectCancel with
 * the typed text when the box is showing, and submit posts it with the consignor and goods source
 * numbers, returning result code 100 on success.
 */
package com.jalvadex.shipper.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.DictBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CancelOrderActivity extends BaseActivity {
    private TextView tvLength;
    private TextView tvSubmit;
    /**
     * Text of the chosen reason, shared by the adapter, which sets it on tap and compares against
     * it when binding, and the submit handler, which may overwrite it with typed text; null until
     * a row is tapped.
     */
    private String selectCancel;
    private RecyclerView rvCancelList;
    private List<DictBean.Response> cancelList;
    private String goodsSourceNum;
    private LinearLayout llOtherView;
    private EditText etContent;
    private String cancelContent;

    @Override
    public View setContentView() {
        // Identifies the order to cancel and is sent unchanged as goodsSourceNum in submit.
        goodsSourceNum = getIntent().getStringExtra("goodsSourceNum");
        setTitle("取消订单");
        View inflate = View.inflate(this, R.layout.activity_cancel_order, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        rvCancelList = inflate.findViewById(R.id.rv_cancel_list);
        llOtherView = inflate.findViewById(R.id.ll_other_view);
        etContent = inflate.findViewById(R.id.et_content);
        tvLength = inflate.findViewById(R.id.tv_length);
        tvSubmit = inflate.findViewById(R.id.tv_submit);
        rvCancelList.setLayoutManager(new LinearLayoutManager(activity));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 50, so typing 12 characters displays 12/50.
                tvLength.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getTypes();
        tvSubmit.setOnClickListener(view -> {
            // Blocks submission until a row has been tapped.
            if (null == selectCancel || selectCancel.isEmpty()) {
                showToast("请选择取消订单的原因");
            } else {
                // the "other" reason requires the typed text, which replaces the selected reason
                if (llOtherView.getVisibility() == View.VISIBLE) {
                    cancelContent = etContent.getText().toString();
                    if (null == cancelContent || cancelContent.isEmpty()) {
                        showToast("请输入取消订单的原因");
                    } else {
                        selectCancel = cancelContent;
                        submit();
                    }
                } else {
                    // cancelContent is cleared but never sent; only selectCancel reaches the
                    // server, as cause.
                    cancelContent = "";
                    submit();
                }
            }
        });
    }

    private void submit() {
        HashMap params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("cause", selectCancel);
        params.put("goodsSourceNum", goodsSourceNum);
        Https.getDelGoodsInfoResult(activity, params, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                // Only code "0000" counts as success; any other code shows the server message and
                // keeps the screen open.
                if ("0000".equals(response.getCode())) {
                    showToast("取消成功");
                    setResult(100);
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

    private void getTypes() {
        HashMap params = new HashMap<>();
        // Dictionary type key for the cancellation reasons, sent exactly as written.
        params.put("type", "cancle-freight");
        Https.getDict(activity, params, new HttpResponse<DictBean>() {
            @Override
            public void onSuccess(DictBean response) {
                if ("0000".equals(response.getCode())) {
                    // The list is reused on repeated loads, while a fresh adapter is installed
                    // each time instead of notifying the old one.
                    if (null == cancelList) {
                        cancelList = new ArrayList<>();
                    } else {
                        cancelList.clear();
                    }
                    cancelList.addAll(response.getResponse());
                    rvCancelList.setAdapter(new CancelAdapter());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    class CancelAdapter extends RecyclerView.Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_cancel_info, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // selectCancel starts null, and equals on null returns false, so no row shows as
            // checked until one is tapped.
            String value = cancelList.get(position).getValue();
            holder.tvTitle.setText(value);
            if (value.equals(selectCancel)) {
                holder.ivCheck.setImageResource(R.mipmap.ic_radio_on);
                // the last reason is the free-text "other" option
                if (position == cancelList.size() - 1) {
                    llOtherView.setVisibility(View.VISIBLE);
                } else {
                    llOtherView.setVisibility(View.GONE);
                }
            } else {
                holder.ivCheck.setImageResource(R.mipmap.ic_radio_false);
            }
            // Each tap rebinds every row so the previous radio clears and the other-reason box is
            // shown or hidden; with four reasons, tapping the fourth reveals the box and then
            // tapping the second hides it.
            holder.llCancelInfo.setOnClickListener(v -> {
                selectCancel = value;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // Only reached after getTypes has filled cancelList, since the adapter is created
            // there.
            return cancelList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llCancelInfo;
        private ImageView ivCheck;
        private TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llCancelInfo = itemView.findViewById(R.id.ll_cancel_info);
            ivCheck = itemView.findViewById(R.id.iv_check);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
