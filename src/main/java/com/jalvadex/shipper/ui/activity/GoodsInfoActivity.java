/*
 * Edits the goods part of a GoodsSourceBean passed in under "goodsSource" and returns it to the
 * caller. setContentView reads the bean, fills the fields from it (or creates an empty bean), and
 * starts two dictionary requests, one for goods types and one for packing types. Tapping the type
 * or packing row opens a bottom sheet listing that dictionary, and picking an entry stores it and
 * shows its value. Submit checks the required fields, copies everything into the bean and finishes
 * with result code 100.
 */
package com.jalvadex.shipper.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.DictBean;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;
import com.jalvadex.shipper.ui.view.UiSheetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 货物信息
 */
public class GoodsInfoActivity extends BaseActivity {

    private LinearLayout llGoodsType;
    private TextView tvGoodsType;
    private EditText etGoodsName;
    private LinearLayout llGoodsPack;
    private TextView tvGoodsPack;
    private EditText etGoodsWeight;
    private EditText etGoodsCount;
    private EditText etGoodsVolume;
    private TextView tvGoodsSubmit;
    private MyAdapter typeAdapter;
    private MyAdapter packAdapter;
    /**
     * Entries picked in this session; when null, submit leaves the bean's existing key and name
     * untouched.
     */
    private DictBean.Response selectType;
    private DictBean.Response selectPack;
    private UiSheetView typeView;
    private UiSheetView packView;
    /**
     * goodsTypes is the list the type sheet shows and gets filtered by search; tempTypes keeps the
     * full dictionary that the filter draws from.
     */
    private List<DictBean.Response> goodsTypes;
    private List<DictBean.Response> goodsPacks;
    private List<DictBean.Response> tempTypes;
    private GoodsSourceBean goodsSource;

    @Override
    public View setContentView() {
        setTitle("货物信息");
        // May be null when the caller sends no bean; initData then creates an empty one.
        goodsSource = (GoodsSourceBean) getIntent().getSerializableExtra("goodsSource");
        Logger.d(new Gson().toJson(goodsSource));
        View view = View.inflate(this, R.layout.activity_goods_info, null);
        initView(view);
        initData();
        // The two requests are independent, and either may finish first or after a sheet has
        // already been opened.
        getDictData(true);
        getDictData(false);
        return view;
    }

    private void initView(View view) {
        llGoodsType = view.findViewById(R.id.ll_goods_type);
        tvGoodsType = view.findViewById(R.id.tv_goods_type);
        etGoodsName = view.findViewById(R.id.et_goods_name);
        llGoodsPack = view.findViewById(R.id.ll_goods_pack);
        tvGoodsPack = view.findViewById(R.id.tv_goods_pack);
        etGoodsWeight = view.findViewById(R.id.et_goods_weight);
        etGoodsCount = view.findViewById(R.id.et_goods_count);
        etGoodsVolume = view.findViewById(R.id.et_goods_volume);
        tvGoodsSubmit = view.findViewById(R.id.tv_goods_submit);

        // The sheet is built on tap and reused once its list has an adapter, which it gets only
        // if the type dictionary had already arrived by then.
        llGoodsType.setOnClickListener(v -> {
            if (typeView == null || typeAdapter == null) {
                typeView = new UiSheetView(activity, 1);
                typeView.setTitle("货物分类");
                typeView.setView(loadTypeView());
            }
            typeView.show();
        });

        llGoodsPack.setOnClickListener(v -> {
            // The packing sheet follows the same rule, based on whether the packing dictionary had
            // arrived.
            if (packView == null || packAdapter == null) {
                packView = new UiSheetView(activity, 1);
                packView.setTitle("包装方式");
                packView.setView(loadPackView());
            }
            packView.show();
        });

        tvGoodsSubmit.setOnClickListener(v -> {
            String goodsType = tvGoodsType.getText().toString();
            String goodsName = etGoodsName.getText().toString();
            String packType = tvGoodsPack.getText().toString();
            String goodsWeight = etGoodsWeight.getText().toString();
            String goodsNumber = etGoodsCount.getText().toString();
            String goodsCube = etGoodsVolume.getText().toString();
            // Only type, name, packing and weight go to hasNull; count and volume are copied as
            // entered, even when blank.
            if (hasNull(goodsType, goodsName, packType, goodsWeight)) {
                showToast("请补全货物信息");
            } else {
                if (selectType != null) {
                    goodsSource.setGoodsType(selectType.getKey());
                    goodsSource.setGoodsTypeName(selectType.getValue());
                }
                goodsSource.setGoodsName(goodsName);
                if (selectPack != null) {
                    goodsSource.setGoodsPackingType(selectPack.getKey());
                    goodsSource.setGoodsPackingTypeName(selectPack.getValue());
                }
                goodsSource.setGoodsWeight(goodsWeight);
                goodsSource.setGoodsNumber(goodsNumber);
                goodsSource.setGoodsCube(goodsCube);
                // The edited bean goes back on this activity's own intent under the same key it
                // arrived with.
                setResult(100, getIntent().putExtra("goodsSource", goodsSource));
                finish();
            }
        });
    }

    private void initData() {
        if (goodsSource != null) {
            tvGoodsType.setText(goodsSource.getGoodsTypeName());
            etGoodsName.setText(goodsSource.getGoodsName());
            tvGoodsPack.setText(goodsSource.getGoodsPackingTypeName());
            etGoodsWeight.setText(goodsSource.getGoodsWeight());
            etGoodsCount.setText(goodsSource.getGoodsNumber());
            etGoodsVolume.setText(goodsSource.getGoodsCube());
        } else {
            goodsSource = new GoodsSourceBean();
        }
    }

    /**
     * 加载货物分类的布局
     */
    private View loadTypeView() {
        View view = View.inflate(activity, R.layout.layout_goods_type, null);
        LinearLayout llSearch = view.findViewById(R.id.ll_search);
        EditText etSearch = view.findViewById(R.id.et_search);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ListView lvList = view.findViewById(R.id.lv_list);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Search rebuilds goodsTypes from tempTypes: typing "x" keeps only entries whose
                // value contains "x", and clearing the text restores every entry.
                if (goodsTypes != null) {
                    goodsTypes.clear();
                }
                // 字典数据尚未加载或列表未创建时不做过滤
                if (goodsTypes == null || tempTypes == null || typeAdapter == null) {
                    return;
                }
                if (s.toString().length() > 0) {
                    for (DictBean.Response response : tempTypes) {
                        // Matching is a plain, case-sensitive substring test on the displayed
                        // value.
                        if (response.getValue().contains(s.toString())) {
                            goodsTypes.add(response);
                        }
                    }
                } else {
                    goodsTypes.addAll(tempTypes);
                }
                typeAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Clearing the text fires onTextChanged, which puts the full list back.
        ivClose.setOnClickListener(v -> etSearch.setText(""));
        // Without the dictionary no adapter is set and the sheet shows an empty list; the click
        // handler then rebuilds the sheet on the next tap.
        if (goodsTypes != null) {
            typeAdapter = new MyAdapter(true);
            lvList.setAdapter(typeAdapter);
        }
        return view;
    }

    /**
     * 加载包装方式的布局
     */
    private View loadPackView() {
        View view = View.inflate(activity, R.layout.layout_goods_type, null);
        LinearLayout llSearch = view.findViewById(R.id.ll_search);
        ListView lvList = view.findViewById(R.id.lv_list);
        // The packing sheet reuses the type layout with the search bar hidden.
        llSearch.setVisibility(View.GONE);
        if (goodsPacks != null) {
            packAdapter = new MyAdapter(false);
            lvList.setAdapter(packAdapter);
        }
        return view;
    }


    /**
     * 字典值获取
     *
     * @param isType true 为货物分类，false 为包装方式
     */
    private void getDictData(boolean isType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", isType ? "goods_type" : "goods_packing_type");
        Https.getDict(activity, map, new HttpResponse<DictBean>() {
            @Override
            public void onSuccess(DictBean dictBean) {
                // Only code "0000" is used; onFailed does nothing, so a failed dictionary leaves
                // its list null and its sheet empty.
                if (dictBean != null && dictBean.getCode().equals("0000")) {
                    if (isType) {
                        // tempTypes and goodsTypes are separate lists holding the same entries, so
                        // filtering goodsTypes never loses anything from tempTypes.
                        if (tempTypes == null) {
                            tempTypes = new ArrayList<>();
                        } else {
                            tempTypes.clear();
                        }
                        tempTypes.addAll(dictBean.getResponse());
                        if (goodsTypes == null) {
                            goodsTypes = new ArrayList<>();
                        } else {
                            goodsTypes.clear();
                        }
                        goodsTypes.addAll(dictBean.getResponse());
                    } else {
                        if (goodsPacks == null) {
                            goodsPacks = new ArrayList<>();
                        } else {
                            goodsPacks.clear();
                        }
                        goodsPacks.addAll(dictBean.getResponse());
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapters, lists and sheets along with the activity.
        typeAdapter = null;
        packAdapter = null;
        goodsTypes = null;
        goodsPacks = null;
        tempTypes = null;
        typeView = null;
        packView = null;
    }

    /**
     * A single adapter class serves both sheets; isType decides which shared list it reads and
     * which selection a tap updates.
     */
    class MyAdapter extends BaseAdapter {

        private boolean isType;

        public MyAdapter(boolean isType) {
            this.isType = isType;
        }

        @Override
        public int getCount() {
            if (isType) {
                return goodsTypes.size();
            }
            return goodsPacks.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(activity, R.layout.item_text, null);
            TextView tvText = view.findViewById(R.id.tv_text);
            if (isType) {
                tvText.setText(goodsTypes.get(position).getValue());
                // A tap closes the sheet, records the entry for submit and shows its value in the
                // form.
                tvText.setOnClickListener(v -> {
                    typeView.dismiss();
                    selectType = goodsTypes.get(position);
                    tvGoodsType.setText(selectType.getValue());
                });
            } else {
                tvText.setText(goodsPacks.get(position).getValue());
                tvText.setOnClickListener(v -> {
                    packView.dismiss();
                    selectPack = goodsPacks.get(position);
                    tvGoodsPack.setText(selectPack.getValue());
                });
            }
            return view;
        }
    }
}
