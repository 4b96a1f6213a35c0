/*
 * Shows a searchable list in a bottom dialog. setDataList stores the source list and builds a
 * filtered view of it, and each search edit and each show call rebuilds that view. The adapter
 * displays texts, while positions maps each visible row back to its index in the source list. The
 * click listener therefore reports the original index and item.
 */
package com.jalvadex.shipper.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.DictBean;

import java.util.ArrayList;
import java.util.List;

public class UiListSheetView {
    private Dialog dialog;
    private TextView tvTitle;
    private EditText etSearch;
    private List<?> dataList;
    /**
     * texts and positions are filled in step: row r shows texts[r] and came from
     * dataList[positions[r]]. The adapter holds this same texts list, so the list must be changed
     * in place, never replaced.
     */
    private List<String> texts = new ArrayList<>();
    private List<Integer> positions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private OnItemClickListener onItemClickListener;

    public UiListSheetView(Activity activity, int type) {
        View view = View.inflate(activity, R.layout.ui_list_sheet, null);
        tvTitle = view.findViewById(R.id.tv_sheet_title);
        etSearch = view.findViewById(R.id.et_sheet_search);
        ListView lvList = view.findViewById(R.id.lv_sheet_list);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, texts);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener((parent, v, position, id) -> {
            if (onItemClickListener != null) {
                // Example: with data [A, B, AB] and key B, the rows are B and AB, and positions is
                // [1, 2]. Tapping row 0 reports index 1 and item B.
                int index = positions.get(position);
                onItemClickListener.onItemClick(index, dataList.get(index));
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter reruns after every edit, so the rows always match the current search
                // text.
                updateList();
            }
        });
        dialog = UiSheetView.bottomDialog(activity, view);
    }

    private void updateList() {
        texts.clear();
        positions.clear();
        String key = etSearch.getText().toString();
        // A null dataList leaves the list empty instead of failing.
        for (int i = 0; dataList != null && i < dataList.size(); i++) {
            Object item = dataList.get(i);
            // DictBean entries show their value. Other items show String.valueOf, so a null item
            // shows as "null".
            String text = item instanceof DictBean.Response ? ((DictBean.Response) item).getValue() : String.valueOf(item);
            // The match is a plain, case-sensitive substring test. An empty key matches every
            // item, so clearing the search shows the full list.
            if (text.contains(key)) {
                texts.add(text);
                positions.add(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public UiListSheetView setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public UiListSheetView setDataList(List<?> dataList) {
        this.dataList = dataList;
        updateList();
        return this;
    }

    public UiListSheetView setSearchShow(boolean show) {
        etSearch.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public UiListSheetView setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void setOnDismissListener(Runnable onDismiss) {
        // This replaces any earlier dismiss listener on the dialog.
        dialog.setOnDismissListener(d -> onDismiss.run());
    }

    public void show() {
        // Rebuilding before showing picks up changes to the data list made since setDataList,
        // filtered by whatever text is in the search field.
        updateList();
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }
}
