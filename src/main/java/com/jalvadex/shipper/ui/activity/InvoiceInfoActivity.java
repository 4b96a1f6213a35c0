/*
 * Shows a two-page screen for invoice details and a mailing address, built from a PersonalDataBean
 * passed in the launching intent. setContentView reads that bean, sets the hasKPXX and hasSJDZ
 * flags and the saved records, then initView and initTabLayout build both pages into a ViewPager
 * tied to a SlidingTabLayout. Each page opens locked and pre-filled when its saved record has
 * status "true", otherwise editable. The edit button unlocks the fields, and submit posts a map to
 * the server and locks them again on success. ssqCode is shared: the saved address or the city
 * picker sets it, and the address submit reads it.
 */
package com.jalvadex.shipper.ui.activity;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.PersonalDataBean;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceInfoActivity extends BaseActivity {

    private SlidingTabLayout tlInvoiceInfoTab;
    /**
     * Package-private and read inside the invoice save callback, which moves the pager to the
     * address page.
     */
    ViewPager vpInvoiceInfo;
    /**
     * Order must match viewList: index 0 is the invoice page from loadInfo, index 1 the address
     * page from loadReceive. Both the adapter's getPageTitle and setViewPager read this array.
     */
    private String[] titles = new String[]{"开票信息", "收件地址"};
    private List<View> viewList;
    private UiCityView cityView;
    private PersonalDataBean personalData;
    private PersonalDataBean.Response.ReceiptInfo receiptInfo;
    private PersonalDataBean.Response.ReceiptMailing receiptMailing;
    /**
     * True only when the saved receipt info has status exactly "true". It decides whether loadInfo
     * opens locked with saved values, and whether a successful save jumps to the address page.
     */
    boolean hasKPXX;
    /**
     * True only when the first mailing record has status "true". It decides whether loadReceive
     * opens locked and filled from that record.
     */
    private boolean hasSJDZ;
    /**
     * Holds hyphen-joined province, city and area codes: picking codes P, C and A gives "P-C-A".
     * It stays empty when there is no saved address and nothing is picked, and is sent as
     * takeCityCode.
     */
    String ssqCode = "";//所在省市区编码

    @Override
    public View setContentView() {
        View view = View.inflate(this, R.layout.activity_invoice_info, null);
        // When this extra is missing, initView is skipped, so the pager and tabs are never set up
        // and only the title is applied.
        personalData = (PersonalDataBean) getIntent().getSerializableExtra("PersonalData");
        if (personalData != null) {
            receiptInfo = personalData.getResponse().getReceiptInfo();
            if (receiptInfo != null) {
                // The literal-first equals is null-safe: a null or any other status leaves the
                // flag false.
                if ("true".equals(receiptInfo.getStatus())) {
                    hasKPXX = true;
                } else {
                    hasKPXX = false;
                }
            }
            // Only the first mailing record is used. A null or empty list leaves receiptMailing
            // null and hasSJDZ false.
            if (personalData.getResponse().getReceiptMailingList() != null && personalData.getResponse().getReceiptMailingList().size() > 0) {
                receiptMailing = personalData.getResponse().getReceiptMailingList().get(0);
                if (receiptMailing != null) {
                    if ("true".equals(receiptMailing.getStatus())) {
                        hasSJDZ = true;
                        // Keeping the stored code lets a later re-submit send it again when no new
                        // area is picked.
                        ssqCode = receiptMailing.getTakeCityCode();
                    } else {
                        hasSJDZ = false;
                    }
                }
            }
            // Must run after the flags and records are set, because loadInfo and loadReceive read
            // them while building the pages.
            initView(view);
        }
        setTitle("开票信息");
        return view;
    }

    private void initView(View view) {
        tlInvoiceInfoTab = view.findViewById(R.id.tl_invoice_info_tab);
        vpInvoiceInfo = view.findViewById(R.id.vp_invoice_info);
        initTabLayout();
    }

    private View loadInfo() {
        View view = ViewGroup.inflate(this, R.layout.page_invoice_info, null);
        TextView companyName = view.findViewById(R.id.tv_company_name);
        TextView companyId = view.findViewById(R.id.tv_company_id);
        EditText etCompanyAddress = view.findViewById(R.id.et_company_address);
        EditText etCompanyAddressPhone = view.findViewById(R.id.et_company_address_phone);
        EditText etCompanyBank = view.findViewById(R.id.et_company_bank);
        EditText etCompanyBankNum = view.findViewById(R.id.et_company_bank_num);
        LinearLayout llCompanyEdit = view.findViewById(R.id.ll_company_edit);
        TextView tvCompanyEdit = view.findViewById(R.id.tv_company_edit);
        TextView tvInvoiceSubmit = view.findViewById(R.id.tv_invoice_submit);
        // Unlocks the four editable fields, hides the edit bar and shows submit. Company name and
        // tax id are TextViews and stay read-only.
        tvCompanyEdit.setOnClickListener(v -> {
            etCompanyAddress.setEnabled(true);
            etCompanyAddressPhone.setEnabled(true);
            etCompanyBank.setEnabled(true);
            etCompanyBankNum.setEnabled(true);
            llCompanyEdit.setVisibility(View.GONE);
            tvInvoiceSubmit.setVisibility(View.VISIBLE);
        });
        tvInvoiceSubmit.setOnClickListener(v -> {
            String name = companyName.getText().toString();
            String taxCertId = companyId.getText().toString();
            String address = etCompanyAddress.getText().toString();
            String addressPhone = etCompanyAddressPhone.getText().toString();
            String bankName = etCompanyBank.getText().toString();
            String settleCard = etCompanyBankNum.getText().toString();
            // Only the four editable fields are checked. Company name and tax id are sent as
            // displayed, even when empty.
            if (bankName.isEmpty() || settleCard.isEmpty() || addressPhone.isEmpty() || address.isEmpty()) {
                showToast("信息输入不完整，请补全");
            } else {
                HashMap<String, String> map = new HashMap<>();
                // consignorNum comes from SPManager's stored value, not from the intent bean.
                map.put("consignorNum", SPManager.instance(activity).getConsignorNum());//货主编号
                map.put("consignorName", name);//公司名称
                map.put("taxCertId", taxCertId);//纳税人识别号
                map.put("registAddress", address);//注册地址
                map.put("linkPhone", addressPhone);//联系电话
                map.put("bankName", bankName);//交易银行
                map.put("settleCard", settleCard);//结算卡号
                Https.getAddReceiptInfoResult(activity, map, new HttpResponse<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (bean != null) {
                            // Code "0000" is treated as success and restores the same locked state
                            // as a page opened with saved info. Any other code shows the server
                            // message and leaves the fields editable.
                            if (bean.getCode().equals("0000")) {
                                etCompanyAddress.setEnabled(false);
                                etCompanyAddressPhone.setEnabled(false);
                                etCompanyBank.setEnabled(false);
                                etCompanyBankNum.setEnabled(false);
                                llCompanyEdit.setVisibility(View.VISIBLE);
                                tvInvoiceSubmit.setVisibility(View.GONE);
                                // hasKPXX keeps its value from launch and is not changed here. So
                                // when no saved info existed at launch, every successful save
                                // moves the pager to the address page at index 1.
                                if (!hasKPXX) {
                                    showToast("开票信息保存成功，请继续添加邮寄信息");
                                    vpInvoiceInfo.setCurrentItem(1);
                                }
                            } else {
                                showToast(bean.getMsg());
                            }
                        } else {
                            showToast("保存失败，请重试");
                        }
                    }

                    @Override
                    public void onFailed() {
                        showToast("保存失败，请重试");
                    }
                });
            }
        });
        // With saved info the page is filled from receiptInfo and locked. Without it, name, tax
        // id, address and phone come from the profile response, and the bank fields start empty.
        if (hasKPXX) {
            companyName.setText(receiptInfo.getConsignorName());
            companyId.setText(receiptInfo.getTaxCertId());
            etCompanyAddress.setText(receiptInfo.getRegistAddress());
            etCompanyAddressPhone.setText(receiptInfo.getLinkPhone());
            etCompanyBank.setText(receiptInfo.getBankname());
            etCompanyBankNum.setText(receiptInfo.getSettleCard());
            etCompanyAddress.setEnabled(false);
            etCompanyAddressPhone.setEnabled(false);
            etCompanyBank.setEnabled(false);
            etCompanyBankNum.setEnabled(false);
            llCompanyEdit.setVisibility(View.VISIBLE);
            tvInvoiceSubmit.setVisibility(View.GONE);
        } else {
            PersonalDataBean.Response response = personalData.getResponse();
            companyName.setText(response.getCompanyName());
            companyId.setText(response.getTaxCertId());
            // Joins the profile's province-city text and street address with a space: "X" and "Y"
            // give "X Y".
            etCompanyAddress.setText(response.getCompanyProvinceCity() + " " + response.getCompanyAddress());
            etCompanyAddressPhone.setText(response.getPhone());
        }
        return view;
    }

    private View loadReceive() {
        View view = ViewGroup.inflate(this, R.layout.page_invoice_receive, null);
        EditText etReceiveName = view.findViewById(R.id.et_receive_name);
        EditText etReceivePhone = view.findViewById(R.id.et_receive_phone);
        EditText etReceiveAddressDetail = view.findViewById(R.id.et_receive_address_detail);
        LinearLayout llReceiveAddress = view.findViewById(R.id.ll_receive_address);
        TextView tvReceiveAddress = view.findViewById(R.id.tv_receive_address);

        LinearLayout llReceiveEdit = view.findViewById(R.id.ll_receive_edit);
        TextView tvReceiveEdit = view.findViewById(R.id.tv_receive_edit);
        TextView tvReceiveSubmit = view.findViewById(R.id.tv_receive_submit);
        tvReceiveEdit.setOnClickListener(v -> {
            etReceiveName.setEnabled(true);
            etReceivePhone.setEnabled(true);
            etReceiveAddressDetail.setEnabled(true);
            // Toggling clickability of the address row gates the city picker together with the
            // text fields.
            llReceiveAddress.setClickable(true);
            llReceiveEdit.setVisibility(View.GONE);
            tvReceiveSubmit.setVisibility(View.VISIBLE);
        });
        llReceiveAddress.setOnClickListener(v -> {
            // The picker is created on first tap and reused, so its selection callback is
            // registered only once.
            if (cityView == null) {
                cityView = new UiCityView(activity);
                cityView.setButtonClick((province, city, area) -> {
                    // Only a complete province, city and area selection updates ssqCode and the
                    // label. Otherwise a message goes to standard output and the previous values
                    // stay.
                    if (province != null && city != null && area != null) {
                        ssqCode = province.getProvinceCodeF() + "-" + city.getCityCodeF() + "-" + area.getAreaCodeF();
                        String provinceName = province.getProvince() + " ";
                        String cityName = city.getCity() + " ";
                        String areaName = area.getArea() + " ";
                        // Each name carries a trailing space, so the label ends with a space.
                        tvReceiveAddress.setText(provinceName + cityName + areaName);
                    } else {
                        System.out.println("请选择完整的省市区信息");
                    }
                });
            }
            cityView.show();
        });

        tvReceiveSubmit.setOnClickListener(v -> {
            String name = etReceiveName.getText().toString();
            String phone = etReceivePhone.getText().toString();
            String addressDetail = etReceiveAddressDetail.getText().toString();
            // The city selection is not checked, so ssqCode may be sent empty.
            if (name.isEmpty() || phone.isEmpty() || addressDetail.isEmpty()) {
                showToast("信息输入不完整，请补全");
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("consignorNum", SPManager.instance(activity).getConsignorNum());//货主编号
                map.put("takePerson", name);//收件人
                map.put("takePersonPhone", phone);//联系电话
                map.put("takeAddress", addressDetail);//详细地址
                map.put("takeCityCode", ssqCode);//所在省市区编码
                Https.getAddReceiptMailingResult(activity, map, new HttpResponse<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (bean != null) {
                            // On success the fields lock as on the invoice page, but the pager
                            // does not change page.
                            if (bean.getCode().equals("0000")) {
                                showToast("收件地址保存成功");
                                etReceiveName.setEnabled(false);
                                etReceivePhone.setEnabled(false);
                                etReceiveAddressDetail.setEnabled(false);
                                llReceiveAddress.setClickable(false);
                                llReceiveEdit.setVisibility(View.VISIBLE);
                                tvReceiveSubmit.setVisibility(View.GONE);
                            } else {
                                showToast(bean.getMsg());
                            }
                        } else {
                            showToast("保存失败，请重试");
                        }
                    }

                    @Override
                    public void onFailed() {
                        showToast("保存失败，请重试");
                    }
                });
            }
        });
        // Locks the page and fills it from the first mailing record. The label shows the stored
        // city text, while ssqCode already holds its code from setContentView.
        if (hasSJDZ) {
            etReceiveName.setEnabled(false);
            etReceivePhone.setEnabled(false);
            etReceiveAddressDetail.setEnabled(false);
            llReceiveAddress.setClickable(false);
            llReceiveEdit.setVisibility(View.VISIBLE);
            tvReceiveSubmit.setVisibility(View.GONE);
            etReceiveName.setText(receiptMailing.getTakePerson());
            etReceivePhone.setText(receiptMailing.getTakePersonPhone());
            tvReceiveAddress.setText(receiptMailing.getTakeCity());
            etReceiveAddressDetail.setText(receiptMailing.getTakeAddress());
        }
        return view;
    }

    private void initTabLayout() {
        // Both pages are inflated once, up front. The adapter adds and removes these same
        // instances, so field contents and lock state survive switching pages.
        viewList = new ArrayList<>();
        viewList.add(loadInfo());
        viewList.add(loadReceive());
        vpInvoiceInfo.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view itself is returned as the page key, which lets isViewFromObject match
                // by identity.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is removed from the container but kept in viewList for reuse when the
                // page returns.
                container.removeView(viewList.get(position));
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
                return arg0 == arg1;
            }
        });
        // Called after the adapter is set, so the tab strip builds one tab per title, and tapping
        // a tab switches the pager page.
        tlInvoiceInfoTab.setViewPager(vpInvoiceInfo, titles);
        initTabView();
        // The page-change listener is added only below, so this start page does not trigger
        // updateTabView; initTabView has already styled the start tab.
        vpInvoiceInfo.setCurrentItem(getIntent().getIntExtra("pageIndex", 0), false);
        // Both this tab listener and the page listener below call updateTabView. A tap that
        // changes page may trigger both, but repeated calls set the same styles.
        tlInvoiceInfoTab.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {
                updateTabView(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Restyles the tabs when the page changes by swiping or setCurrentItem, such as the jump
        // after a first invoice save.
        vpInvoiceInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabView(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * This gives the start tab (pageIndex) the selected style (15sp bold).
     */
    private void initTabView() {
        // pageIndex defaults to 0 and is read from the intent on each pass, yielding the same
        // value for every tab.
        int count = tlInvoiceInfoTab.getTabCount();
        for (int i = 0; i < count; i++) {
            TextView tabView = tlInvoiceInfoTab.getTitleView(i);
            if (i == getIntent().getIntExtra("pageIndex", 0)) {
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tabView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tabView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Gives the tab at position 15sp bold and every other tab 13sp regular. For example, position
     * 1 makes the address tab bold and the invoice tab 13sp regular.
     */
    private void updateTabView(int position) {
        int count = tlInvoiceInfoTab.getTabCount();
        for (int i = 0; i < count; i++) {
            TextView tabView = tlInvoiceInfoTab.getTitleView(i);
            if (i == position) {
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tabView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tabView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the bean and record references after the base teardown; the pages built from them
        // are not touched.
        super.onDestroy();
        personalData = null;
        receiptInfo = null;
        receiptMailing = null;
    }
}
