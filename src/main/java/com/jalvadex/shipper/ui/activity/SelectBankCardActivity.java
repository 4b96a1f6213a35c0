/*
 * Lists the user's bank cards so one can be chosen or deleted. onResume fetches the list from the
 * server each time, so the adapter is first created after that reply. The adapter shows one row
 * per card plus a last footer row with add and delete controls. In normal mode, tapping a card
 * returns it with result code 100. In edit mode, rows show check icons, the footer is hidden and
 * tvDel is shown. tvDel then either confirms deleting the selected card or, with nothing selected,
 * leaves edit mode. A successful delete reloads the list.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AccountOrderBean;
import com.jalvadex.shipper.http.bean.BankCardListBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectBankCardActivity extends BaseActivity {
    private RecyclerView rvBankCard;
    private TextView tvDel;
    /**
     * Starts from the "bankList" extra; each successful fetch clears it and refills it with the
     * server list.
     */
    private ArrayList<AccountOrderBean.Response.BankList> bankList;
    private BankCardAdapter adapter;
    /**
     * When true, rows show check icons instead of returning a card, and binding the footer shows
     * tvDel.
     */
    private boolean isEdit;
    /**
     * Holds at most one card, because the check handler replaces any other selection.
     */
    private ArrayList<AccountOrderBean.Response.BankList> selectList;


    @Override
    public View setContentView() {
        bankList = (ArrayList<AccountOrderBean.Response.BankList>) getIntent().getSerializableExtra("bankList");
        setTitle("银行卡");
        View view = View.inflate(this, R.layout.activity_select_bank_card, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        selectList = new ArrayList<>();
        rvBankCard = view.findViewById(R.id.rv_bank_card);
        tvDel = view.findViewById(R.id.tv_del);
        rvBankCard.setLayoutManager(new LinearLayoutManager(activity));

        // Does nothing outside edit mode. With a card selected, confirming the sheet deletes it;
        // with none selected, it leaves edit mode and hides tvDel. The label set in the check
        // handler matches these two cases.
        tvDel.setOnClickListener(v -> {
            if (isEdit) {
                if (selectList.size() > 0) {
                    showSheetView("删除提示", "您确认删除银行卡信息吗", "取消", null, "确认", confirm -> {
                        dismiss();
                        submitDel();
                    });
                } else {
                    isEdit = false;
                    adapter.notifyDataSetChanged();
                    selectList.clear();
                    tvDel.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called from onResume, so the list loads on first show and reloads after returning from
     * AddBankCardActivity.
     */
    private void getBankList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getMyBankCardList(activity, map, new HttpResponse<BankCardListBean>() {
            @Override
            public void onSuccess(BankCardListBean data) {
                if ("0000".equals(data.getCode())) {
                    // The same list object is cleared and refilled, because the adapter reads this
                    // field directly.
                    if (bankList == null) {
                        bankList = new ArrayList<>();
                    }
                    bankList.clear();

                    bankList.addAll(data.getResponse());
                    // The adapter is created only here, after the list exists, so getItemCount
                    // never sees a null list.
                    if (adapter == null) {
                        adapter = new BankCardAdapter();
                        rvBankCard.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void submitDel() {
        if (selectList != null) {
            // Example: cards "A" and "B" give "A，B，", and the trailing full-width comma is then
            // cut to give "A，B"; a single card gives just its number.
            String settleCard = "";
            for (AccountOrderBean.Response.BankList item : selectList) {
                settleCard += item.getSettleCard() + "，";
            }
            if (settleCard.endsWith("，")) {
                settleCard = settleCard.substring(0, settleCard.length() - 1);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
            map.put("settleCard", settleCard);
            Https.getDelBankInfoResult(activity, map, new HttpResponse<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {
                    if ("0000".equals(data.getCode())) {
                        // On success, edit mode is reset, the selection cleared, tvDel hidden with
                        // its label back to "取消", and the list fetched again.
                        isEdit = false;
                        selectList.clear();
                        tvDel.setVisibility(View.GONE);
                        tvDel.setText("取消");
                        getBankList();
                    } else {
                        showToast(data.getMsg());
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Every position inflates the same layout, so each holder keeps both the card row views and
     * the footer views, and binding shows or hides them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View viewHeader;
        View viewFooter;
        FrameLayout flAddCard;
        LinearLayout llCardDel;
        LinearLayout llRoot;
        ImageView ivCheck;
        TextView tvCardDel;
        private TextView tvTitle;
        private TextView tvSubTitle;

        public ViewHolder(View view) {
            super(view);
            viewHeader = view.findViewById(R.id.viewHeader);
            viewFooter = view.findViewById(R.id.viewFooter);
            flAddCard = view.findViewById(R.id.fl_add_card);
            llCardDel = view.findViewById(R.id.ll_card_del);
            llRoot = view.findViewById(R.id.ll_root);
            ivCheck = view.findViewById(R.id.iv_check);
            tvCardDel = view.findViewById(R.id.tv_card_del);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubTitle = view.findViewById(R.id.tv_sub_title);
        }
    }

    class BankCardAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item_view = LayoutInflater.from(activity).inflate(R.layout.item_bank_card, parent, false);
            ViewHolder holder = new ViewHolder(item_view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The header spacer is shown only above the first row.
            if (position == 0) {
                holder.viewHeader.setVisibility(View.VISIBLE);
            } else {
                holder.viewHeader.setVisibility(View.GONE);
            }

            // The last position is the extra footer row and is never looked up in bankList.
            if (position == getItemCount() - 1) {
                if (isEdit) {
                    // Binding the footer in edit mode is what makes tvDel visible; the footer's
                    // own content is hidden.
                    tvDel.setVisibility(View.VISIBLE);
                    holder.llRoot.setVisibility(View.GONE);
                } else {
                    holder.llRoot.setVisibility(View.VISIBLE);
                    holder.viewFooter.setVisibility(View.VISIBLE);
                    holder.flAddCard.setVisibility(View.VISIBLE);
                    holder.llCardDel.setVisibility(View.VISIBLE);

                    holder.flAddCard.setOnClickListener(v -> {
                        Intent intent = new Intent(activity, AddBankCardActivity.class);
                        startActivity(intent);
                    });
                    holder.tvCardDel.setOnClickListener(v -> {
                        // Entering edit mode rebinds every row, so check icons appear and the
                        // footer switches to tvDel.
                        isEdit = true;
                        notifyDataSetChanged();
                    });
                }
            } else {
                holder.llRoot.setVisibility(View.VISIBLE);
                holder.viewFooter.setVisibility(View.GONE);
                holder.flAddCard.setVisibility(View.GONE);
                holder.llCardDel.setVisibility(View.GONE);

                AccountOrderBean.Response.BankList info = bankList.get(position);
                holder.tvTitle.setText(info.getHeadquartersbank());
                holder.tvSubTitle.setText(info.getSettleCard());

                if (isEdit) {
                    // Clicking is turned off so a row tap does not return a card while editing.
                    holder.llRoot.setClickable(false);
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    // The check icon shows selected when selectList contains this card.
                    if (selectList.contains(info)) {
                        holder.ivCheck.setImageResource(R.mipmap.ic_radio_on);
                    } else {
                        holder.ivCheck.setImageResource(R.mipmap.ic_radio_false);
                    }
                    holder.ivCheck.setOnClickListener(v -> {
                        // Tapping the selected card clears it, and tapping another card replaces
                        // the selection; with nothing selected, the card is added.
                        if (selectList != null && selectList.size() > 0) {
                            if (selectList.contains(info)) {
                                selectList.remove(info);
                            } else {
                                selectList.clear();
                                selectList.add(info);
                            }
                        } else {
                            selectList.add(info);
                        }
                        notifyDataSetChanged();
                        // The label shows "删除" while a card is selected and "取消" otherwise,
                        // matching what tvDel's click does.
                        if (selectList.size() > 0) {
                            tvDel.setText("删除");
                        } else {
                            tvDel.setText("取消");
                        }
                    });
                } else {
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.llRoot.setOnClickListener(v -> {
                        // Result code 100 with the chosen card in the "bank" extra.
                        setResult(100, new Intent().putExtra("bank", info));
                        finish();
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra item for the footer row, so an empty list still shows the add and delete
            // controls.
            return bankList.size() + 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on each resume.
        getBankList();
    }
}
