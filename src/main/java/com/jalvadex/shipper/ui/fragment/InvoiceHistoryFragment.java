/*
 * Shows one tab of a shipper's invoice history as a paged list. newInstance stores a page type in
 * the arguments, and onCreateView reads it back before initView runs. initView wires the retry
 * text and the load-more gesture to getInvoiceHistoryData, then requests the first page. Each
 * request sends the consignor number, page size, page number and a type filter chosen by the page
 * type, and the callback appends rows to invoiceList, which the inner adapter reads directly. The
 * adapter is attached on the first successful response and only notified after that, and tapping a
 * row opens ApplyInvoiceResultActivity with that receipt and extras that depend on the page type.
 */
package com.jalvadex.shipper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.ReceiptDataBean;
import com.jalvadex.shipper.http.bean.ReceiptDataBean.Response.ReceiptDataList;
import com.jalvadex.shipper.ui.activity.ApplyInvoiceResultActivity;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceHistoryFragment extends Fragment {

    /**
     * Selects both the server filter and the row click extras: 1, 2 and 3 send the finish,
     * continue and reject types, while any other value, including this default 0, sends no type
     * parameter at all.
     */
    private int pageType = 0;

    private TextView fTV;
    private RecyclerView fRV;
    private TextView tvRefresh;
    private RefreshLayout refreshLayout;
    private LinearLayout llEmpty;
    private FrameLayout flLoading;

    /**
     * Backing list shared with the adapter. It stays null until the first successful response
     * creates it, and a non-load request clears it before the new page has arrived.
     */
    private List<ReceiptDataList> invoiceList;

    /**
     * Next page to request. It starts at 1 and goes up by one only when a response carries a
     * non-empty list, and getInvoiceHistoryData never sets it back, so a non-load call after two
     * filled pages sends pageNum 3.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Created lazily in onSuccess after invoiceList exists, so getItemCount never reads a null
     * list.
     */
    private InvoiceHistoryAdapter adapter;
    /**
     * The page type goes into the arguments bundle because onCreateView reads it from
     * getArguments() without a null check, so the fragment must be built through this method.
     */
    public static InvoiceHistoryFragment newInstance(int pageType) {

        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        InvoiceHistoryFragment fragment = new InvoiceHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.page_invoice_history, null);
        pageType = getArguments().getInt("pageType");
        initView(view);
        return view;
    }

    private void initView(View view) {
        fTV = view.findViewById(R.id.tv_sum);
        fRV = view.findViewById(R.id.rv_invoice_history);
        fRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvRefresh = view.findViewById(R.id.tv_refresh);
        llEmpty = view.findViewById(R.id.ll_empty);
        flLoading = view.findViewById(R.id.fl_loading);
        // The refresh text calls without the load flag, so it clears the rows and shows the
        // loading overlay; the pull-up gesture passes true, keeps the rows and appends.
        tvRefresh.setOnClickListener(v -> getInvoiceHistoryData(false));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getInvoiceHistoryData(true));
        getInvoiceHistoryData(false);
    }

    /**
     * isLoad false means a reload that drops the current rows and shows the overlay before the
     * request; true means a load-more, whose state on the refresh layout both callbacks must end.
     */
    private void getInvoiceHistoryData(boolean isLoad) {
        if (!isLoad) {
            if (invoiceList != null) {
                invoiceList.clear();
            }
            flLoading.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(getActivity()).getConsignorNum());
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");
        switch (pageType) {
            case 1:
                params.put("type", "finish");
                break;
            case 2:
                params.put("type", "continue");
                break;
            case 3:
                params.put("type", "reject");
                break;
        }
        Https.getReceiptDataResult(getActivity(), params, new HttpResponse<ReceiptDataBean>() {
            @Override
            public void onSuccess(ReceiptDataBean data) {
                flLoading.setVisibility(View.GONE);
                if (isLoad) {
                    refreshLayout.finishLoadMore();
                }
                // The list is created here even when the code is not "0000", so the empty-view
                // check and the adapter below always see a non-null list.
                if (invoiceList == null)
                    invoiceList = new ArrayList<>();
                if ("0000".equals(data.getCode())) {
                    if (data.getResponse() != null) {
                        List<ReceiptDataList> list = data.getResponse().getReceiptDataList();
                        if (list != null) {
                            // The total text only changes when the response holds a list, even an
                            // empty one.
                            fTV.setText(data.getResponse().getReceiptDataSum());
                            // Example: with pageNum 2, a response of 10 rows moves it to 3, while
                            // an empty list leaves it at 2, so the next load-more asks for the
                            // same page again.
                            if (list.size() > 0) {
                                pageNum++;
                            }
                            invoiceList.addAll(list);
                        }
                    }
                }
                if (invoiceList.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
                // Rows are cleared or appended in place, so after the first success a full rebind
                // is enough.
                if (adapter == null) {
                    adapter = new InvoiceHistoryAdapter();
                    fRV.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            // Only the overlay and the load-more state are reset; a reload has already cleared
            // invoiceList, and the adapter and empty view are left as they were.
            @Override
            public void onFailed() {
                flLoading.setVisibility(View.GONE);
                if (isLoad) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class InvoiceHistoryAdapter extends RecyclerView.Adapter<ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_invoice_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ReceiptDataList receiptDataList = invoiceList.get(position);

            // Fallback listener, kept only for page types outside 1 to 3; each case below replaces
            // it, because a view holds a single click listener.
            holder.llItem.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ApplyInvoiceResultActivity.class);
                intent.putExtra("invoiceInfo", invoiceList.get(position));
                intent.putExtra("isSuccess", true);
                startActivity(intent);
            });

            switch (pageType) {
                case 1:
                    holder.llItem.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), ApplyInvoiceResultActivity.class);
                        intent.putExtra("invoiceInfo", receiptDataList);
                        intent.putExtra("isSuccess", true);
                        startActivity(intent);
                    });
                    break;
                // Types 2 and 3 send isRefuse instead of isSuccess: false for the continue tab and
                // true for the reject tab.
                case 2:
                    holder.llItem.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), ApplyInvoiceResultActivity.class);
                        intent.putExtra("invoiceInfo", receiptDataList);
                        intent.putExtra("isRefuse", false);
                        startActivity(intent);
                    });
                    break;
                case 3:
                    holder.llItem.setOnClickListener(v -> {
                        Intent intent = new Intent(getActivity(), ApplyInvoiceResultActivity.class);
                        intent.putExtra("invoiceInfo", receiptDataList);
                        intent.putExtra("isRefuse", true);
                        startActivity(intent);
                    });
                    break;
            }
            holder.tvTitle.setText(receiptDataList.getConsignorName());
            // Only page type 1 shows the finish date; every other type shows the creation date.
            if (pageType == 1)
                holder.tvSubTitle.setText("开票时间: " + receiptDataList.getFinishDate());
            else
                holder.tvSubTitle.setText("申请时间: " + receiptDataList.getCreationDate());
            holder.tvCount.setText(receiptDataList.getReceiptAmount());
        }

        @Override
        public int getItemCount() {
            return invoiceList.size();
        }
    }

    /**
     * Caches the four views of item_invoice_history that onBindViewHolder fills on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private TextView tvTitle, tvSubTitle, tvCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvCount = itemView.findViewById(R.id.tv_count);
        }
    }
}
