/*
 * A screen for choosing or writing a remark. The text field may be prefilled from a "mark" extra.
 * Saved remarks fetched from the server fill one flow layout, dictionary entries of type "remarks"
 * fill another, and tapping a label appends its text to the field. An edit toggle gives saved
 * labels a delete button; deleted items move from marks to delMarks, and leaving edit mode sends
 * their ids in one request and then reloads the list. Submitting returns either a matching saved
 * remark or, after the server adds it, a new bean holding only the text, via result code 100 and
 * the "mark" extra.
 */
package com.jalvadex.shipper.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.ConsignorRemarksBean;
import com.jalvadex.shipper.http.bean.DictBean;
import com.jalvadex.shipper.ui.view.FlowLayout;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendMarkActivity extends BaseActivity {
    private EditText etMarkContent;
    private TextView tvMarkLength, tvMarkEdit, tvSubmit;
    private FlowLayout flMark, flSysMark;
    private LinearLayout llMarkBar, llMarkEdit;

    /**
     * Used only to prefill the text field.
     */
    private ConsignorRemarksBean.Response mark;

    /**
     * marks mirrors the server's saved remarks and stays null until the first successful load;
     * delMarks gathers remarks removed in edit mode until the next save and is created on first
     * entering edit mode.
     */
    private List<ConsignorRemarksBean.Response> marks, delMarks;
    /**
     * True while saved labels show delete buttons and the toggle reads "保存".
     */
    private boolean isEdit;

    @Override
    public View setContentView() {
        mark = (ConsignorRemarksBean.Response) getIntent().getSerializableExtra("mark");

        setTitle("备注");
        View view = View.inflate(this, R.layout.activity_send_mark, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        etMarkContent = view.findViewById(R.id.et_mark_content);
        tvMarkLength = view.findViewById(R.id.tv_mark_length);
        llMarkBar = view.findViewById(R.id.ll_mark_bar);
        llMarkEdit = view.findViewById(R.id.ll_mark_edit);
        tvMarkEdit = view.findViewById(R.id.tv_mark_edit);
        flMark = view.findViewById(R.id.fl_mark);
        flSysMark = view.findViewById(R.id.fl_sys_mark);
        tvSubmit = view.findViewById(R.id.tv_submit);

        if (mark != null) {
            etMarkContent.setText(mark.getRemarks());
            // Prefilling "abc" shows "3/50"; the watcher below keeps the counter current but does
            // not limit input.
            tvMarkLength.setText(etMarkContent.getText().length() + "/50");
        }

        etMarkContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvMarkLength.setText(s.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        llMarkEdit.setOnClickListener(v -> {
            // Leaving edit mode sends the pending deletions before flipping the state; if nothing
            // was removed it still sends an empty ids value.
            if (isEdit) {
                delConsignorRemarks();
                isEdit = false;
                tvMarkEdit.setText("编辑");
                tvMarkEdit.setTextColor(getResources().getColor(R.color.colorHintText));
            } else {
                isEdit = true;
                tvMarkEdit.setText("保存");
                tvMarkEdit.setTextColor(getResources().getColor(R.color.orange));
                // Created here so the list exists before any delete button, which only shows in
                // edit mode, can add to it.
                if (delMarks == null) {
                    delMarks = new ArrayList<>();
                }
            }
            // Redraws every saved label in the look of the new mode.
            setEditSave();
        });

        tvSubmit.setOnClickListener(v -> addConsignorRemarks());

        // Both requests run independently; flMark is filled only when the saved-remarks response
        // arrives.
        getConsignorRemarks();
        getSysMark();
    }

    // 修改保存状态
    private void setEditSave() {
        // Rebuilds all labels from marks on each call and does nothing before the first load.
        if (marks != null) {
            flMark.removeAllViews();
            ConsignorRemarksBean.Response itemMark;
            for (int i = 0; i < marks.size(); i++) {
                itemMark = marks.get(i);
                View child = LayoutInflater.from(activity).inflate(R.layout.item_send_mark_label, flMark, false);
                TextView tvMarkName = child.findViewById(R.id.tv_label);
                ImageView ivDel = child.findViewById(R.id.iv_del);
                // Copied into a local that is never reassigned so the click lambdas can capture
                // it.
                ConsignorRemarksBean.Response finalItemMark;
                finalItemMark = itemMark;
                tvMarkName.setText(itemMark.getRemarks());

                if (isEdit) {
                    tvMarkName.setTextColor(getResources().getColor(R.color.orange));
                    tvMarkName.setBackground(getResources().getDrawable(R.drawable.bg_mark));
                    ivDel.setVisibility(View.VISIBLE);
                    // 删除
                    ivDel.setOnClickListener(v -> {
                        // The label disappears at once, but the server is not contacted until edit
                        // mode is left.
                        delMarks.add(finalItemMark);
                        marks.remove(finalItemMark);
                        setEditSave();
                    });
                } else {
                    tvMarkName.setTextColor(getResources().getColor(R.color.colorText));
                    tvMarkName.setBackground(getResources().getDrawable(R.drawable.bg_send_car_label));
                    ivDel.setVisibility(View.GONE);
                    tvMarkName.setOnClickListener(v -> {
                        // The variable holds the new text, not a flag: field "A" plus label "B"
                        // gives "A，B", and an empty field gives just "B".
                        String isEmpty = etMarkContent.getText().toString().isEmpty() ? finalItemMark.getRemarks() : etMarkContent.getText().toString() + "，" + finalItemMark.getRemarks();
                        etMarkContent.setText(isEmpty);

                    });
                }
                flMark.addView(child);
            }
        }
    }

    // 获取字典备注项
    private void getSysMark() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("type", "remarks");
        Https.getDict(activity, params, new HttpResponse<DictBean>() {
            @Override
            public void onSuccess(DictBean bean) {
                // Only code "0000" with a non-null list adds labels, and anything else leaves the
                // area empty. Called once from initView, and labels are added without clearing
                // flSysMark.
                if ("0000".equals(bean.getCode()) && bean.getResponse() != null) {
                    for (DictBean.Response response : bean.getResponse()) {
                        View child = LayoutInflater.from(activity).inflate(R.layout.item_send_mark_label, flSysMark, false);
                        TextView tvMarkName = child.findViewById(R.id.tv_label);
                        ImageView ivDel = child.findViewById(R.id.iv_del);
                        tvMarkName.setText(response.getValue());
                        tvMarkName.setTextColor(getResources().getColor(R.color.colorText));
                        tvMarkName.setBackground(getResources().getDrawable(R.drawable.bg_send_car_label));
                        ivDel.setVisibility(View.GONE);
                        tvMarkName.setOnClickListener(v -> {
                            String isEmpty = etMarkContent.getText().toString().isEmpty() ? response.getValue() : etMarkContent.getText().toString() + "，" + response.getValue();
                            etMarkContent.setText(isEmpty);

                        });
                        flSysMark.addView(child);
                    }

                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    // 添加备注
    private void addConsignorRemarks() {
        final String remarks = etMarkContent.getText().toString();
        // Only empty text is blocked; whitespace-only text passes on.
        if (remarks.isEmpty()) {
            showToast("请输入备注信息");
            return;
        }

        // An exact, case- and space-sensitive match returns the saved bean, id included, without a
        // server call.
        if (marks != null) {
            for (ConsignorRemarksBean.Response markBean : marks) {
                if (remarks.equals(markBean.getRemarks())) {
                    setResult(100, getIntent().putExtra("mark", markBean));
                    finish();
                    return;
                }
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        params.put("remarks", remarks);
        Https.getAddConsignorRemarksResult(activity, params, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if ("0000".equals(bean.getCode())) {
                    // The returned bean carries only the text, because BaseBean gives no id for
                    // the new remark.
                    ConsignorRemarksBean.Response response = new ConsignorRemarksBean.Response();
                    response.setRemarks(remarks);
                    setResult(100, getIntent().putExtra("mark", response));
                    finish();
                } else {
                    showToast(bean.getMsg());
                }
            }

            // On failure nothing happens and the screen stays open.
            @Override
            public void onFailed() {

            }
        });
    }

    // 获取备注
    private void getConsignorRemarks() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getConsignorRemarks(activity, params, new HttpResponse<ConsignorRemarksBean>() {
            @Override
            public void onSuccess(ConsignorRemarksBean bean) {
                // Codes other than "0000" leave marks and the labels unchanged.
                if (bean != null && bean.getCode().equals("0000")) {
                    List<ConsignorRemarksBean.Response> responses = bean.getResponse();
                    // The same list object is cleared and refilled, so it always holds exactly the
                    // latest server response.
                    if (marks == null) {
                        marks = new ArrayList<>();
                    } else {
                        marks.clear();
                    }
                    if (responses != null) {
                        marks.addAll(responses);
                    }

                    // The bar holding the saved labels and edit toggle is hidden when there are
                    // none.
                    if (marks.size() == 0) {
                        llMarkBar.setVisibility(View.GONE);
                    } else {
                        llMarkBar.setVisibility(View.VISIBLE);
                    }
                    setEditSave();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    // 删除备注
    private void delConsignorRemarks() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("consignorNum", SPManager.instance(activity).getConsignorNum());

        // Ids are joined with commas: removed ids "7" and "9" give "7,9".
        String paramsDelMarks = "";
        for (int i = 0; i < delMarks.size(); i++) {
            if (i == 0) {
                paramsDelMarks = delMarks.get(i).getId();
            } else {
                paramsDelMarks += "," + delMarks.get(i).getId();
            }
        }
        params.put("ids", paramsDelMarks);
        // Cleared before the request, so after a failed call those deletions are gone from the
        // pending list, and the reload brings the labels back.
        delMarks.clear();
        Https.getUpdateConsignorRemarksResult(activity, params, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Reloading on both outcomes makes the labels match what the server actually
                // holds.
                getConsignorRemarks();
            }

            @Override
            public void onFailed() {
                getConsignorRemarks();
            }
        });
    }
}
