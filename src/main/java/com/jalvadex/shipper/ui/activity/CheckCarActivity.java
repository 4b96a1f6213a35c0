/*
 * Lets the user pick one vehicle usage type plus vehicle lengths and appearances for the
 * GoodsSourceBean passed in the intent, then returns the updated bean with result code 100. Two
 * requests start when the view is built: one fetches the usage-type dictionary, the other fetches
 * the length and appearance options. Each fills its list fields, preselects values from the
 * incoming bean or else the first option, and only then attaches its LabelAdapter. The three
 * LabelAdapter instances read and change the activity's list and selection fields directly and
 * redraw on each tap. The submit button checks every selection and writes it back into the bean,
 * with lengths and appearances joined by "、".
 */
package com.jalvadex.shipper.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.CarLengthAppearanceBean;
import com.jalvadex.shipper.http.bean.DictBean;
import com.jalvadex.shipper.http.bean.GoodsSourceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CheckCarActivity extends BaseActivity {

    private TextView tvCarSubmit;
    private RecyclerView rvCarMode;
    private RecyclerView rvCarSize;
    private RecyclerView rvCarType;
    private LabelAdapter modeAdapter;
    private LabelAdapter sizeAdapter;
    private LabelAdapter typeAdapter;

    /**
     * Dictionary entries for the usage-type grid, replaced as a whole on each successful load.
     */
    private List<DictBean.Response> modes;
    private List<String> sizes;
    private List<String> types;
    /**
     * The chosen usage type, or null when none is chosen; tapping the selected label sets it back
     * to null.
     */
    private DictBean.Response selectMode;
    /**
     * Chosen lengths stored as raw option strings, without the "米" suffix shown in the grid, so
     * contains() and remove() compare them directly with entries of sizes.
     */
    private List<String> checkSizes;
    private List<String> checkTypes;
    /**
     * Seeds the preselection when the lists load, and is the same object that is filled in and
     * returned on submit.
     */
    private GoodsSourceBean goodsSource;

    private GridLayoutManager mGlm;
    private GridLayoutManager sGlm;
    private GridLayoutManager tGlm;

    @Override
    public View setContentView() {
        setTitle("车长车型");
        goodsSource = (GoodsSourceBean) getIntent().getSerializableExtra("goodsSource");

        Logger.d(new Gson().toJson(goodsSource));
        View view = View.inflate(this, R.layout.activity_check_car, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rvCarMode = view.findViewById(R.id.rv_car_mode);
        rvCarSize = view.findViewById(R.id.rv_car_size);
        rvCarType = view.findViewById(R.id.rv_car_type);
        tvCarSubmit = view.findViewById(R.id.tv_car_submit);
        // Each check stops at the first missing choice, so the bean is only changed once all three
        // groups have a selection.
        tvCarSubmit.setOnClickListener(v -> {
            if (selectMode == null) {
                showToast("请选择用车类型");
                return;
            }
            if (checkSizes == null || checkSizes.size() == 0) {
                showToast("请选择车长");
                return;
            }
            if (checkTypes == null || checkTypes.size() == 0) {
                showToast("请选择车型");
                return;
            }
            // Both the type and the type code receive the dictionary key, and the name receives
            // the display value.
            goodsSource.setApplyCarType(selectMode.getKey());
            goodsSource.setApplyCarTypeCode(selectMode.getKey());
            goodsSource.setApplyCarTypeName(selectMode.getValue());

            // Joins with a trailing separator that is cut off below, e.g. ["4.2", "6.8"] becomes
            // "4.2、6.8、" and then "4.2、6.8". The length-1 substring cannot fail here because
            // checkSizes was checked to be non-empty.
            String sizeStr = "";
            for (String size : checkSizes) {
                sizeStr += size + "、";
            }
            goodsSource.setCarLength(sizeStr.substring(0, sizeStr.length() - 1));

            String typeStr = "";
            for (String type : checkTypes) {
                typeStr += type + "、";
            }
            goodsSource.setCarAppearance(typeStr.substring(0, typeStr.length() - 1));
            // The bean is put back on the intent that started this activity and returned with
            // result code 100.
            setResult(100, getIntent().putExtra("goodsSource", goodsSource));
            finish();
        });

        // Each of the three grids uses five columns.
        mGlm = new GridLayoutManager(activity, 5);
        rvCarMode.setLayoutManager(mGlm);
        sGlm = new GridLayoutManager(activity, 5);
        rvCarSize.setLayoutManager(sGlm);
        tGlm = new GridLayoutManager(activity, 5);
        rvCarType.setLayoutManager(tGlm);

        // The two requests are independent, and either callback may arrive first; each one
        // attaches only its own adapters.
        initModeData();
        initCarLengthAppearance();
    }

    private void initModeData(){
        HashMap<String, String> submitMap = new HashMap<>();
        submitMap.put("type", "apply_car_type");
        Https.getDict(activity, submitMap, new HttpResponse<DictBean>() {
            @Override
            public void onSuccess(DictBean backBean) {
                // Any code other than "0000" shows an error toast. onFailed does nothing,
                // so no adapter is set on failure.
                if (backBean != null && backBean.getCode().equals("0000")) {
                    // An existing list is cleared and refilled rather than replaced, so any
                    // adapter already reading it sees the new entries.
                    if (modes == null) {
                        modes = new ArrayList<>();
                    } else {
                        modes.clear();
                    }
                    modes.addAll(backBean.getResponse());
                    // A non-empty applyCarTypeCode is matched against the keys, otherwise
                    // applyCarType is. The break keeps the first entry whose key matches.
                    if (goodsSource != null && goodsSource.getApplyCarType() != null){
                        for (DictBean.Response response : modes){
                            if (goodsSource.getApplyCarTypeCode() != null && !goodsSource.getApplyCarTypeCode().isEmpty()) {
                                if (response.getKey().equals(goodsSource.getApplyCarTypeCode())){
                                    selectMode = response;
                                    break;
                                }
                            } else {
                                if (response.getKey().equals(goodsSource.getApplyCarType())){
                                    selectMode = response;
                                    break;
                                }
                            }
                        }
                    }
                    // With no earlier choice, or no matching key, the first dictionary entry is
                    // preselected.
                    if (selectMode == null) {
                        selectMode = modes.get(0);
                    }
                    // The adapter is created only after modes and selectMode are set, because
                    // getItemCount and onBindViewHolder read them.
                    modeAdapter = new LabelAdapter(1);
                    rvCarMode.setAdapter(modeAdapter);
                } else {
                    showToast("加载失败，请稍后重试");
                }

            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void initCarLengthAppearance() {
        // Both selection lists are created before the request, so the submit checks see an empty
        // list rather than null until the options load.
        checkSizes = new ArrayList<>();
        checkTypes = new ArrayList<>();
        Https.getCarLengthAppearance(activity, null, new HttpResponse<CarLengthAppearanceBean>() {
            @Override
            public void onSuccess(CarLengthAppearanceBean backBean) {
                if (backBean != null && backBean.getCode().equals("0000")) {

                    List<String> carLengthList = backBean.getResponse().getCarLength();
                    List<String> carAppearanceList = backBean.getResponse().getCarAppearance();

                    if (sizes == null) {
                        sizes = new ArrayList<>();
                    } else {
                        sizes.clear();
                    }
                    sizes.addAll(carLengthList);

                    if (types == null) {
                        types = new ArrayList<>();
                    } else {
                        types.clear();
                    }
                    types.addAll(carAppearanceList);
                    if (goodsSource != null) {
                        String carLength = goodsSource.getCarLength();
                        if (carLength != null) {
                            // Splits the stored string back into entries, e.g. "4.2、6.8" gives
                            // ["4.2", "6.8"]. An entry is shown as selected only if it equals an
                            // option string exactly.
                            String[] carLengths = carLength.split("、");
                            checkSizes.addAll(Arrays.asList(carLengths));
                        }
                        String carAppearance = goodsSource.getCarAppearance();
                        if (carAppearance != null) {
                            String[] carAppearances = carAppearance.split("、");
                            checkTypes.addAll(Arrays.asList(carAppearances));
                        }
                    }
                    // When the bean held no lengths or appearances, the first option of that group
                    // is preselected.
                    if (checkSizes.size() == 0) {
                        checkSizes.add(sizes.get(0));
                    }
                    if (checkTypes.size() == 0) {
                        checkTypes.add(types.get(0));
                    }

                    sizeAdapter = new LabelAdapter(2);
                    rvCarSize.setAdapter(sizeAdapter);
                    typeAdapter = new LabelAdapter(3);
                    rvCarType.setAdapter(typeAdapter);
                } else {
                    showToast("加载失败，请稍后重试");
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
        modes = null;
        sizes = null;
        types = null;
        checkSizes = null;
        checkTypes = null;
        mGlm = null;
        sGlm = null;
        tGlm = null;
        modeAdapter = null;
        sizeAdapter = null;
        typeAdapter = null;
    }

    private class LabelAdapter extends RecyclerView.Adapter<LabelHolder> {

        /**
         * Selects the data set: 1 is usage types, 2 is lengths, 3 is appearances. Any other value
         * gives zero items.
         */
        private int type;

        public LabelAdapter(int type) {
            this.type = type;
        }

        @Override
        public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_send_car_label, parent, false);
            LabelHolder labelHolder = new LabelHolder(view);
            return labelHolder;
        }

        @Override
        public void onBindViewHolder(LabelHolder holder, int position) {
            switch (type) {
                case 1:
                    DictBean.Response response = modes.get(position);
                    holder.tvLabel.setText(response.getValue());
                    // The selected usage type is recognised by its display value, not its key.
                    if (selectMode != null && response.getValue().equals(selectMode.getValue())){
                        holder.tvLabel.setTextColor(Color.WHITE);
                        holder.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_send_car_label_true));
                        holder.tvLabel.setOnClickListener(view -> {
                            // Clearing the selection and redrawing the whole grid turns every
                            // label back to the unselected style.
                            selectMode = null;
                            notifyDataSetChanged();
                        });
                    } else {
                        holder.tvLabel.setTextColor(getResources().getColor(R.color.colorHintText));
                        holder.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_send_car_label));
                        holder.tvLabel.setOnClickListener(view -> {
                            selectMode = response;
                            notifyDataSetChanged();
                        });
                    }
                    break;
                case 2:
                    // The "米" suffix is added only for display; the click handlers add and remove
                    // the raw string.
                    holder.tvLabel.setText(sizes.get(position) + "米");
                    if (checkSizes.contains(sizes.get(position))) {
                        holder.tvLabel.setTextColor(Color.WHITE);
                        holder.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_send_car_label_true));
                        holder.tvLabel.setOnClickListener(view -> {
                            // remove(Object) takes out the first equal string, and
                            // notifyDataSetChanged rebinds every label so each click listener is
                            // rebuilt with the new state.
                            checkSizes.remove(sizes.get(position));
                            notifyDataSetChanged();
                        });
                    } else {
                        holder.tvLabel.setTextColor(getResources().getColor(R.color.colorHintText));
                        holder.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_send_car_label));
                        holder.tvLabel.setOnClickListener(view -> {
                            // A tap adds a length only while fewer than three are chosen; further
                            // taps do nothing. Preselected values from the bean are not limited
                            // this way.
                            if (checkSizes.size() < 3) {
                                checkSizes.add(sizes.get(position));
                                notifyDataSetChanged();
                            }
                        });
                    }
                    break;
                case 3:
                    holder.tvLabel.setText(types.get(position));
                    if (checkTypes.contains(types.get(position))) {
                        holder.tvLabel.setTextColor(Color.WHITE);
                        holder.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_send_car_label_true));
                        holder.tvLabel.setOnClickListener(view -> {
                            checkTypes.remove(types.get(position));
                            notifyDataSetChanged();
                        });
                    } else {
                        holder.tvLabel.setTextColor(getResources().getColor(R.color.colorHintText));
                        holder.tvLabel.setBackground(getResources().getDrawable(R.drawable.bg_send_car_label));
                        holder.tvLabel.setOnClickListener(view -> {
                            // Uses the same three-item limit as lengths.
                            if (checkTypes.size() < 3) {
                                checkTypes.add(types.get(position));
                                notifyDataSetChanged();
                            }
                        });
                    }
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // Each adapter type reads its own list, which the load callbacks fill before they
            // create that adapter.
            switch (type) {
                case 1:
                    return modes.size();
                case 2:
                    return sizes.size();
                case 3:
                    return types.size();
                default:
                    return 0;
            }

        }
    }

    private class LabelHolder extends RecyclerView.ViewHolder {

        TextView tvLabel;

        public LabelHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_label);
        }
    }
}
