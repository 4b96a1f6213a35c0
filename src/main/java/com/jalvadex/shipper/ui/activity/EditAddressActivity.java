/*
 * Collects one shipping address, either blank (intent extra "type" 0, add) or prefilled from a
 * serialized AddressBean.Response passed as "address" (type 1, update). The province/city/area
 * choice can come from the UiCityView picker or from the MapPointActivity result. Both paths
 * update the same three fields: selectPCA, ssqText (names joined by "-") and ssqCode (codes joined
 * by "-"). The contact icon fills the name and phone from a picked phone contact via
 * onActivityResult. submit validates the form, copies it into addressBean and sends an add or an
 * update request; a response code of "0000" closes the screen.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.android.material.card.MaterialCardView;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AddressBean;
import com.jalvadex.shipper.http.bean.AreaBean;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.ui.view.UiProgressSheetView;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增地址/修改地址
 */
public class EditAddressActivity extends BaseActivity {

    private LinearLayout llAddressSsq;
    private TextView tvAddressSsq;

    private TextView tvAddressInfo;
    private ImageView ivAddressInfo;
    private EditText etAddressDoor;
    private EditText etAddressName;
    private ImageView ivAddressContact;
    private EditText etAddressPhone;

    private MaterialCardView cvAddressType;
    private LinearLayout llAddressType;
    private TextView tvAddressType;

    private MaterialCardView cvAddressMark;
    private EditText etAddressMark;
    private TextView tvMarkLength;
    private TextView tvAddressSubmit;

    private UiCityView cityView;

    /**
     * Read from the "type" extra with a default of 0; 0 leads to addAddress and 1 to updateAddress
     * in submit, and the title follows the same value.
     */
    private int type;

    /**
     * The address being edited; it stays null in add mode until submit creates it, and submit
     * writes the form into this same object before sending it.
     */
    private AddressBean.Response addressBean;

    @Override
    public View setContentView() {
        // Extras are read before inflating because initView uses addressBean to prefill the form.
        type = getIntent().getIntExtra("type", 0);
        if (getIntent().getSerializableExtra("address") != null) {
            addressBean = (AddressBean.Response) getIntent().getSerializableExtra("address");
        }

        // Only 0 and 1 set a title; any other type keeps whatever title the base activity shows.
        switch (type) {
            case 0:
                setTitle("新增地址");
                break;
            case 1:
                setTitle("修改地址");
                break;
        }

        View layout = View.inflate(this, R.layout.activity_edit_address, null);
        initView(layout);
        return layout;
    }

    private void initView(View layout) {
        llAddressSsq = layout.findViewById(R.id.ll_address_ssq);
        tvAddressSsq = layout.findViewById(R.id.tv_address_ssq);

        tvAddressInfo = layout.findViewById(R.id.tv_address_info);
        ivAddressInfo = layout.findViewById(R.id.iv_address_info);
        etAddressDoor = layout.findViewById(R.id.et_address_door);
        etAddressName = layout.findViewById(R.id.et_address_name);
        ivAddressContact = layout.findViewById(R.id.iv_address_contact);
        etAddressPhone = layout.findViewById(R.id.et_address_phone);

        cvAddressType = layout.findViewById(R.id.cv_address_type);
        llAddressType = layout.findViewById(R.id.ll_address_type);
        tvAddressType = layout.findViewById(R.id.tv_address_type);

        cvAddressMark = layout.findViewById(R.id.cv_address_mark);
        etAddressMark = layout.findViewById(R.id.et_address_mark);
        tvMarkLength = layout.findViewById(R.id.tv_mark_length);
        tvAddressSubmit = layout.findViewById(R.id.tv_address_submit);

        // The counter shows the current length over 50 on every edit; this watcher only displays
        // the count and does not cut the text.
        etAddressMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvMarkLength.setText((charSequence.length()) + "/50");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Edit mode prefill. ssqText keeps "-" between names because submit later splits on it,
        // while the visible label uses spaces.
        if (addressBean != null) {
            addressType = addressBean.getType();
            ssqText = addressBean.getProvince() + "-" + addressBean.getCity() + "-" + addressBean.getArea();
            tvAddressSsq.setText(addressBean.getProvince() + " " + addressBean.getCity() + " " + addressBean.getArea());
            tvAddressInfo.setText(addressBean.getAddress());
            etAddressDoor.setText(addressBean.getHomeInfo());
            etAddressName.setText(addressBean.getLinkman());
            etAddressPhone.setText(addressBean.getPhone());
            etAddressMark.setText(addressBean.getRemarks());

            // The stored provinceCityArea is read here as codes split on "-"; for "P-C-A", indices
            // 0, 1 and 2 give the province, city and area codes, so it needs at least three parts.
            if (selectPCA == null) selectPCA = new AreaBean.Response();
            String ssq = addressBean.getProvinceCityArea();
            String[] split = ssq.split("-");
            selectPCA.setProvince(addressBean.getProvince());
            selectPCA.setProvinceCodeF(split[0]);
            selectPCA.setCity(addressBean.getCity());
            selectPCA.setCityCodeF(split[1]);
            selectPCA.setArea(addressBean.getArea());
            selectPCA.setAreaCodeF(split[2]);

            // Maps the server value to its label. An unknown value leaves the default label, but
            // addressType still holds it, so submit's type check passes.
            String typeStr = "";
            switch (addressType) {
                case "unloading":
                    typeStr = "卸货地址";
                    break;
                case "loading":
                    typeStr = "装货地址";
                    break;
            }
            if (!typeStr.isEmpty()) tvAddressType.setText(typeStr);
        }


        // The picker is created once and then reused, so its callback is registered only once.
        llAddressSsq.setOnClickListener(v -> {
            if (cityView == null) {
                cityView = new UiCityView(activity);
                cityView.setButtonClick((province, city, area) -> {
                    // Only a complete province, city and area triple replaces the selection; a
                    // partial pick just logs and keeps the previous values.
                    if (province != null && city != null && area != null) {
                        if (selectPCA == null) selectPCA = new AreaBean.Response();
                        selectPCA.setProvince(province.getProvince());
                        selectPCA.setProvinceCodeF(province.getProvinceCodeF());
                        selectPCA.setCity(city.getCity());
                        selectPCA.setCityCodeF(city.getCityCodeF());
                        selectPCA.setArea(area.getArea());
                        selectPCA.setAreaCodeF(area.getAreaCodeF());
                        ssqText = province.getProvince() + "-" + city.getCity() + "-" + area.getArea();
                        ssqCode = province.getProvinceCodeF() + "-" + city.getCityCodeF() + "-" + area.getAreaCodeF();
                        tvAddressSsq.setText(ssqText.replaceAll("-", " "));
                    } else {
                        System.out.println("请选择完整的省市区信息");
                    }
                });
            }
            cityView.show();
        });

        // A granted READ_CONTACTS request opens the contact picker with request code 1, which
        // onActivityResult sends to getContacts.
        ivAddressContact.setOnClickListener(v -> {
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_CONTACTS)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Intent contact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(contact, 1);
                        } else {
                            showToast("您拒绝了读取联系人权限，无法快速选择联系人");
                        }
                    });
        });

        tvAddressInfo.setOnClickListener(v -> {
            gotoMap();
        });

        ivAddressInfo.setOnClickListener(v -> {
            gotoMap();
        });

        // The order of the list decides the stored value: position 0 becomes "loading" and
        // position 1 becomes "unloading".
        llAddressType.setOnClickListener(v -> {
            List<String> addressTypeList = new ArrayList<>();
            addressTypeList.add("装货地址");
            addressTypeList.add("卸货地址");
            UiListSheetView sheetView = new UiListSheetView(activity, 1);
            sheetView.setTitle("地址类型");
            sheetView.setDataList(addressTypeList);
            sheetView.setOnItemClickListener((position, item) -> {
                sheetView.dismiss();
                tvAddressType.setText(addressTypeList.get(position));
                switch (position) {
                    case 0:
                        addressType = "loading";
                        break;
                    case 1:
                        addressType = "unloading";
                        break;
                }
            });
            sheetView.show();
        });

        tvAddressSubmit.setOnClickListener(v -> submit());
    }

    /**
     * Holds the chosen province, city and area names and codes; it is passed to the map screen as
     * its starting point and replaced by the map screen's result.
     */
    private AreaBean.Response selectPCA;

    /**
     * Both the address text and its icon lead here. All seven permissions must be granted before
     * the map screen opens with request code 2, whose result is read only when resultCode is 100.
     */
    private void gotoMap() {
        PermissionX.init(this)
                .permissions(
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_WIFI_STATE
                )
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent intent = new Intent(activity, MapPointActivity.class);
                        intent.putExtra("selectPCA", selectPCA);
                        startActivityForResult(intent, 2);
                    } else {
                        showToast("您拒绝了权限，无法选择位置信息");
                    }
                });
    }

    private void submit() {
        // The province check uses the visible label, while the saved values come from ssqText;
        // every place that sets one also sets the other.
        String ssq = tvAddressSsq.getText().toString();
        String address = tvAddressInfo.getText().toString();
        String door = etAddressDoor.getText().toString();
        String name = etAddressName.getText().toString();
        String phone = etAddressPhone.getText().toString();
        String mark = etAddressMark.getText().toString();
        // Checks run in order, and the first failing one shows its toast and stops the submit
        // without sending anything.
        if (hasNull(ssq)) {
            showToast("请选择省市区");
            return;
        }
        if (hasNull(address)) {
            showToast("请输入详细地址");
            return;
        }
        if (addressType == null || addressType.isEmpty()) {
            showToast("请选择地址类型");
            return;
        }
        // The contact name and phone are required only for unloading addresses; a loading address
        // may be saved with both empty.
        if ("unloading".equals(addressType)) {
            if (hasNull(name, phone)) {
                showToast("请补全联系人信息");
                return;
            }
        }

        // In edit mode the received bean is reused, so any field not set below keeps the value it
        // arrived with.
        if (addressBean == null) addressBean = new AddressBean.Response();
        // A value such as "Guangdong-Shenzhen-Nanshan" splits into three parts; with fewer than
        // three parts, the province, city and area stay unchanged.
        String[] split = ssqText.split("-");
        if (split != null && split.length >= 3) {
            addressBean.setProvince(split[0]);
            addressBean.setCity(split[1]);
            addressBean.setArea(split[2]);
        }
        addressBean.setPhone(phone);
        addressBean.setLinkman(name);
        addressBean.setProvinceCityArea(ssqText);
        addressBean.setAddress(address);
        addressBean.setHomeInfo(door);
        addressBean.setType(addressType);
        addressBean.setRemarks(mark);
        // The consignor number stored by SPManager is attached to every saved address.
        addressBean.setConsignorNum(SPManager.instance(activity).getConsignorNum());
        // A type other than 0 or 1 builds the bean but sends no request.
        if (type == 0) addAddress();
        if (type == 1) updateAddress();
    }

    private void addAddress() {
        // The progress sheet blocks the screen during the add request and is dismissed in both
        // callbacks.
        UiProgressSheetView progressView = new UiProgressSheetView(activity, 0);
        progressView.setMessage("加载中，请稍后").show();
        Https.getAddAddressResult(activity, addressBean, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                progressView.dismiss();
                // Success is the code "0000". Any other code shows the server message and keeps
                // the form open for correction; a null body shows nothing.
                if (baseBean != null && baseBean.getCode().equals("0000")) {
                    showToast("地址保存成功");
                    if (type == 0 || type == 1) {
                        finish();
                    } else {
                        addressBean.setProvinceCityArea(ssqCode);
                        setResult(100, getIntent().putExtra("address", addressBean));
                        finish();
                    }
                } else if (baseBean != null) {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed() {
                progressView.dismiss();
                showToast("地址保存失败");
            }
        });
    }

    private void updateAddress() {
        // The update path shows no progress sheet, and its failure callback does nothing, so the
        // form stays as it was.
        Https.getUpdateAddressResult(activity, addressBean, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean != null && baseBean.getCode().equals("0000")) {
                    showToast("地址保存成功");
                    if (type == 0 || type == 1) {
                        finish();
                    } else {
                        addressBean.setProvinceCityArea(ssqCode);
                        setResult(100, getIntent().putExtra("address", addressBean));
                        finish();
                    }
                } else if (baseBean != null) {
                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * ssqText holds the names, for example "A-B-C", which submit splits into province, city and
     * area. ssqCode holds the matching codes and is set only by the picker and by the map result.
     */
    private String ssqText, ssqCode;
    private String addressType;

    /**
     * Reads the picked contact's display name, has-phone flag and id, then looks up that contact's
     * phone rows. Because the loop overwrites phone on each row, a contact with several numbers
     * ends up with the last one returned.
     */
    private void getContacts(Intent data) {
        if (data == null) return;
        if (data.getData() == null) return;

        Uri uri = data.getData();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String isContain = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // HAS_PHONE_NUMBER is "1" when the contact has a number; any other value is treated as
            // false.
            boolean hasPhone = Boolean.parseBoolean(isContain.equalsIgnoreCase("1") ? "true" : "false");

            String phone = "";
            if (hasPhone) {
                // "data1" is the phone number column of the Phone table, and the rows are filtered
                // by the contact id read above.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + contactId, null, null);
                while (phones.moveToNext()) {
                    phone = phones.getString(phones.getColumnIndex("data1"));
                }
                phones.close();
            }

            etAddressName.setText(name);
            // Spaces are removed from the number, so "138 0000 0000" is stored as "13800000000"; a
            // contact without a number leaves the phone field empty.
            etAddressPhone.setText(phone.replaceAll(" ", ""));
        }
        cursor.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The contact result is handled whenever data is present, whatever the resultCode is.
        if (data != null) {
            if (requestCode == 1) {
                getContacts(data);
            }
        }

        // The map screen reports a selection with the custom result code 100. Its POI name fills
        // the address line, and a missing area object clears the province selection, so submit
        // then asks for it again.
        if (resultCode == 100) {
            if (requestCode == 2) {
                PoiInfo selectPoi = data.getParcelableExtra("selectPoiInfo");
                AreaBean.Response selectPCA = (AreaBean.Response) data.getSerializableExtra("selectPCA");
                if (selectPoi != null) {
                    tvAddressInfo.setText(selectPoi.getName());
                }
                if (selectPCA != null) {
                    this.selectPCA = selectPCA;
                    this.ssqText = selectPCA.getProvince() + "-" + selectPCA.getCity() + "-" + selectPCA.getArea();
                    this.ssqCode = selectPCA.getProvinceCodeF() + "-" + selectPCA.getCityCodeF() + "-" + selectPCA.getAreaCodeF();
                    tvAddressSsq.setText(ssqText.replaceAll("-", " "));
                } else {
                    this.selectPCA = null;
                    this.ssqText = "";
                    this.ssqCode = "";
                    tvAddressSsq.setText("");
                }
            }
        }

        // The call to super comes after this screen's own handling of both request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
