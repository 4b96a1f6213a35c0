/*
 * Lists the shipper's saved addresses, either as a plain address book or as a picker for a loading
 * or unloading address, chosen by the intent extra "type". getAddressBook posts the consignor
 * number, a loading/unloading filter and the current search text. It then replaces addressList,
 * refreshes BookAdapter and toggles the loading and empty views. The list reloads on every
 * onResume, so changes made in EditAddressActivity show on return. In picker mode a row tap
 * returns that address to the caller with result code 100 and closes the screen.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AddressBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressBookActivity extends BaseActivity {
    private TextView tvAddAddress;
    private EditText etSearch;
    private RecyclerView rvAddressBook;
    private BookAdapter adapter;
    private TextView tvRefresh;
    private LinearLayout llEmpty;
    private FrameLayout flLoading;
    private List<AddressBean.Response> addressList;
    private int type;//0-选择装货地址，1-选择卸货地址，其他-地址簿
    private boolean isLoad;        //true为装货地址，false为卸货地址
    /**
     * Sent as queryStr; it changes only on the search key or is reset to empty when the field is
     * cleared.
     */
    private String query="";

    @Override
    public View setContentView() {
        type = getIntent().getIntExtra("type", -1);
        // isLoad is true only for type 0 and stays false otherwise.
        if (type == 0) {
            setTitle("装货地址");
            isLoad = true;
        } else if (type == 1) {
            setTitle("卸货地址");
            isLoad = false;
        } else {
            setTitle("地址簿");
        }
        View view = View.inflate(this, R.layout.activity_address_book, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvAddAddress = view.findViewById(R.id.tv_add_address);
        etSearch = view.findViewById(R.id.et_search);
        rvAddressBook = view.findViewById(R.id.rv_address_book);
        rvAddressBook.setLayoutManager(new LinearLayoutManager(activity));
        tvRefresh = view.findViewById(R.id.tv_refresh);
        llEmpty = view.findViewById(R.id.ll_empty);
        flLoading = view.findViewById(R.id.fl_loading);

        tvRefresh.setOnClickListener(v -> {
            getAddressBook();
        });

        tvAddAddress.setOnClickListener(v -> {
            Intent intent = new Intent(activity, EditAddressActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // 3 is EditorInfo.IME_ACTION_SEARCH; a search with empty text is consumed without a
            // request.
            if (actionId == 3){
                query = etSearch.getText().toString();
                if (!query.isEmpty()) {
                    getAddressBook();
                }
                return true;
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field resets the filter and reloads the full list; other edits wait
                // for the search key.
                if (s.toString().isEmpty()){
                    query="";
                    getAddressBook();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getAddressBook();
    }

    private void getAddressBook() {//获取地址簿中地址列表
        SystemClock.sleep(0);
        if (flLoading != null) {
            flLoading.setVisibility(View.VISIBLE);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        // Any type above -1 sends a loading/unloading filter, and since isLoad is only true for 0
        // a type such as 2 sends "unloading"; the default -1 sends an empty type.
        if (type >-1) {
            map.put("type", isLoad ? "loading" : "unloading");
        } else {
            map.put("type","");
        }
        map.put("queryStr",query);
        Https.getSelectAddress(activity, map, new HttpResponse<AddressBean>() {
            @Override
            public void onSuccess(AddressBean response) {
                flLoading.setVisibility(View.GONE);
                // The list is created on the first response and cleared with a refresh on later
                // ones, so a non-"0000" code leaves it empty.
                if (addressList == null) {
                    addressList = new ArrayList<>();
                } else {
                    addressList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (response != null) {
                    if (response.getCode().equals("0000")) {
                        if (response.getResponse()!=null){
                            addressList.addAll(response.getResponse());
                        }
                        // The adapter is attached only after the list exists, so getItemCount
                        // never reads a null list.
                        if (adapter == null) {
                            adapter = new BookAdapter();
                            rvAddressBook.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // The empty view follows the list size after every response, including one with a
                // non-"0000" code.
                if (addressList.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed() {
                flLoading.setVisibility(View.GONE);
                // A failed call keeps whatever rows were already shown and shows the empty view
                // only when nothing is loaded.
                if (addressList == null || addressList.isEmpty()) {
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads on every return, e.g. after EditAddressActivity saves or edits an address.
        getAddressBook();
        super.onResume();
    }

    class BookAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_address_book, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only the first row shows the header view; both branches set it because holders are
            // recycled.
            if (position == 0) {
                holder.viewHeader.setVisibility(View.VISIBLE);
            } else {
                holder.viewHeader.setVisibility(View.GONE);
            }
            AddressBean.Response data = addressList.get(position);
            // In picker mode the type is written onto the shared object before it is passed to
            // EditAddressActivity or returned.
            if (type == 0 || type == 1) {
                data.setType(isLoad ? "loading" : "unloading");
            }
            holder.tvAddress.setText(data.getProvince() + " " + data.getCity() + " " + data.getArea());
            holder.tvAddressDetail.setText(data.getAddress() + data.getHomeInfo());
            holder.tvAddressContact.setText(data.getLinkman() + "    " + data.getPhone());
            holder.tvAddressEdit.setOnClickListener(v -> {
                Intent intent = new Intent(activity, EditAddressActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("address", data);
                startActivity(intent);
            });
            // Row taps are wired only in picker mode; in address book mode only the edit button
            // responds.
            if (type == 0 || type == 1) {
                holder.cvAddress.setOnClickListener(v -> {//点击地址条目
                    // Returns the address on the caller's own intent with result code 100.
                    setResult(100, getIntent().putExtra("address", data));
                    finish();
                });
            }
        }

        @Override
        public int getItemCount() {
            return addressList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View viewHeader;
        MaterialCardView cvAddress;
        TextView tvAddress, tvAddressDetail, tvAddressContact, tvAddressEdit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvAddress = itemView.findViewById(R.id.cv_address);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvAddressDetail = itemView.findViewById(R.id.tv_address_detail);
            tvAddressContact = itemView.findViewById(R.id.tv_address_contact);
            tvAddressEdit = itemView.findViewById(R.id.tv_address_edit);
        }
    }
}
