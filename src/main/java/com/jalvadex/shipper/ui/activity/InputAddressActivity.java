/*
 * Collects one loading or unloading address for a shipment and hands it back to the caller as an
 * AddressBean.Response. The caller's "type" extra picks the mode, and an optional "address" extra
 * pre-fills the form for editing. The region is kept in three pieces of state, selectPCA, ssqText
 * and ssqCode, which the edit pre-fill, the region picker callback and the map result each
 * overwrite together. Picking a contact (request 1) fills the name and phone, picking on the map
 * (request 2) fills the detailed address and region, and submit validates the form, copies it into
 * the bean and finishes with result code 100.
 */
package com.jalvadex.shipper.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.permissionx.guolindev.PermissionX;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.AddressBean;
import com.jalvadex.shipper.http.bean.AreaBean;
import com.jalvadex.shipper.ui.view.UiCityView;
import com.jalvadex.shipper.util.SPManager;

public class InputAddressActivity extends BaseActivity {

    private LinearLayout llAddressSsq;
    private TextView tvAddressSsq;
    private TextView tvAddressInfo;
    private ImageView ivAddressInfo;
    private EditText etAddressDoor;
    private EditText etAddressName;
    private ImageView ivAddressContact;
    private EditText etAddressPhone;
    private MaterialCheckBox cbAddressSave;
    private TextView tvAddressSubmit;

    /**
     * Types 2 and 3 mean loading and 4 and 5 mean unloading; any other value leaves addressType
     * null unless an edited address carries its own type.
     */
    private int type = 0;
    private String addressType;
    private AddressBean.Response addressBean;//修改地址
    private AreaBean.Response selectPCA;//选择的省市区
    private UiCityView cityView;
    /**
     * Region names joined by "-", for example "P-C-A"; submit splits this string back into the
     * three names.
     */
    private String ssqText;
    /**
     * Region codes joined by "-" in the same order as ssqText; this is what gets stored as
     * provinceCityArea.
     */
    private String ssqCode;

    @Override
    public View setContentView() {
        // The extras are read before inflating because initView depends on addressBean and
        // addressType.
        type = getIntent().getIntExtra("type", 0);
        if (getIntent().getSerializableExtra("address") != null) {
            addressBean = (AddressBean.Response) getIntent().getSerializableExtra("address");
        }
        if (type == 2 || type == 3) {
            setTitle("装货地址");
            addressType = "loading";
        } else if (type == 4 || type == 5) {
            setTitle("卸货地址");
            addressType = "unloading";
        }
        View view = View.inflate(this, R.layout.activity_input_address, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        llAddressSsq = view.findViewById(R.id.ll_address_ssq);
        tvAddressSsq = view.findViewById(R.id.tv_address_ssq);
        tvAddressInfo = view.findViewById(R.id.tv_address_info);
        ivAddressInfo = view.findViewById(R.id.iv_address_info);
        etAddressDoor = view.findViewById(R.id.et_address_door);
        etAddressName = view.findViewById(R.id.et_address_name);
        ivAddressContact = view.findViewById(R.id.iv_address_contact);
        etAddressPhone = view.findViewById(R.id.et_address_phone);
        cbAddressSave = view.findViewById(R.id.cb_address_save);
        tvAddressSubmit = view.findViewById(R.id.tv_address_submit);

        if (addressBean != null) {
            // A non-empty type on the edited address overrides the one derived from the "type"
            // extra.
            if (addressBean.getType() != null && !addressBean.getType().isEmpty()) {
                addressType = addressBean.getType();
            }
            // Rebuilds the region selection from the edited address so the map screen can start
            // from it.
            if (selectPCA == null) {
                selectPCA = new AreaBean.Response();
                selectPCA.setProvince(addressBean.getProvince());
                selectPCA.setCity(addressBean.getCity());
                selectPCA.setArea(addressBean.getArea());

                if (addressBean.getProvinceCityArea() != null) {
                    // The stored value is three codes joined by "-", so "a-b-c" gives province
                    // code a, city code b and area code c; fewer than three parts leaves the codes
                    // unset.
                    String[] ssqCodeF = addressBean.getProvinceCityArea().split("-");
                    if (ssqCodeF != null && ssqCodeF.length >= 3) {
                        selectPCA.setProvinceCodeF(ssqCodeF[0]);
                        selectPCA.setCityCodeF(ssqCodeF[1]);
                        selectPCA.setAreaCodeF(ssqCodeF[2]);
                    }
                }
            }
            ssqText = addressBean.getProvince() + "-" + addressBean.getCity() +
                    "-" + addressBean.getArea();
            ssqCode = addressBean.getProvinceCityArea();
            // The label uses spaces between names, while ssqText keeps the dashes that submit
            // splits on.
            tvAddressSsq.setText(addressBean.getProvince() + " " + addressBean.getCity() +
                    " " + addressBean.getArea());
            tvAddressInfo.setText(addressBean.getAddress());
            etAddressDoor.setText(addressBean.getHomeInfo());
            etAddressName.setText(addressBean.getLinkman());
            etAddressPhone.setText(addressBean.getPhone());
            Logger.d("------" + addressBean.isSave());
        }

        //选择省市区
        llAddressSsq.setOnClickListener(v -> {
            // The picker is built once on first tap and reused on later taps; onDestroy drops the
            // reference.
            if (cityView == null) {
                cityView = new UiCityView(activity);
                cityView.setButtonClick((province, city, area) -> {
                    // An incomplete pick changes nothing, so the previous region stays in place.
                    if (province != null && city != null && area != null) {
                        if (selectPCA == null) {
                            selectPCA = new AreaBean.Response();
                        }
                        selectPCA.setProvince(province.getProvince());
                        selectPCA.setProvinceCodeF(province.getProvinceCodeF());
                        selectPCA.setCity(city.getCity());
                        selectPCA.setCityCodeF(city.getCityCodeF());
                        selectPCA.setArea(area.getArea());
                        selectPCA.setAreaCodeF(area.getAreaCodeF());
                        ssqText = province.getProvince() + "-" + city.getCity() + "-" + area.getArea();
                        ssqCode = province.getProvinceCodeF() + "-" + city.getCityCodeF() + "-" + area.getAreaCodeF();
                        // "P-C-A" is shown as "P C A".
                        tvAddressSsq.setText(ssqText.replaceAll("-", " "));
                    } else {
                        System.out.println("请选择完整的省市区信息");
                    }
                });
            }
            cityView.show();
        });
        //选择通讯录联系人
        ivAddressContact.setOnClickListener(v -> {
            PermissionX.init(this)
                    .permissions(Manifest.permission.READ_CONTACTS)
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            // Request code 1 routes the picked contact to getContacts through
                            // onActivityResult.
                            startActivityForResult(intent, 1);
                        } else {
                            showToast("您拒绝了读取联系人权限，无法快速选择联系人");
                        }
                    });
        });
        //打开地图选择详细地址
        tvAddressInfo.setOnClickListener(v -> {gotoMap();});
        ivAddressInfo.setOnClickListener(v -> {gotoMap();});
        //提交
        tvAddressSubmit.setOnClickListener(v -> {submit();});
    }

    private void gotoMap() {
        //权限检查
        PermissionX.init(this)
                .permissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        Intent toMapPointActivity = new Intent(activity, MapPointActivity.class);
                        // Passes the current region, which may be null, so the map can start from
                        // it.
                        toMapPointActivity.putExtra("selectPCA", selectPCA);
                        // Request code 2; the result is read only when the map returns result code
                        // 100.
                        startActivityForResult(toMapPointActivity, 2);
                    } else {
                        showToast("您拒绝了位置权限，无法选择位置信息");
                    }
                });
    }

    private void submit() {
        String ssq = tvAddressSsq.getText().toString();
        String address = tvAddressInfo.getText().toString();
        String homeInfo = etAddressDoor.getText().toString();
        String linkMan = etAddressName.getText().toString();
        String phone = etAddressPhone.getText().toString();
        // The region check looks at the visible label, so it passes whenever some region text is
        // shown.
        if (hasNull(ssq)) {
            showToast("请选择省市区");
            return;
        }
        if (hasNull(address)) {
            showToast("请输入详细地址");
            return;
        }
        // Contact name and phone are required only for unloading addresses; a loading address may
        // leave them empty.
        if ("unloading".equals(addressType) && hasNull(linkMan, phone)) {
            showToast("请补全联系人信息");
            return;
        }
        // When editing, the bean passed in is updated and returned; otherwise a new one is
        // created.
        if (addressBean == null) {
            addressBean = new AddressBean.Response();
        }
        // The names come from ssqText, not from the space-separated label.
        String[] codeF = ssqText.split("-");
        if (codeF != null && codeF.length >= 3) {
            addressBean.setProvince(codeF[0]);
            addressBean.setCity(codeF[1]);
            addressBean.setArea(codeF[2]);
        }
        addressBean.setPhone(phone);
        addressBean.setLinkman(linkMan);
        addressBean.setAddress(address);
        addressBean.setHomeInfo(homeInfo);
        addressBean.setType(addressType);
        // The consignor number is read from SPManager at submit time rather than taken from the
        // form.
        addressBean.setConsignorNum(SPManager.instance(activity).getConsignorNum());
        addressBean.setSave(cbAddressSave.isChecked());
        // ssqCode starts from the edited address and is replaced by the picker callback or the map result.
        addressBean.setProvinceCityArea(ssqCode);

        Logger.d("------" + new Gson().toJson(addressBean));
        Intent intent = new Intent();
        intent.putExtra("address", addressBean);
        // Callers look for result code 100 and the "address" extra.
        setResult(100, intent);
        finish();
    }

    /**
     * Reads the picked contact's display name, phone flag and id, then looks up its numbers in the
     * phone table. The loop keeps the last row, so with several numbers the last one wins. Spaces
     * are stripped, so "138 0000 0000" becomes "13800000000". The form fields change only when the
     * contact row exists.
     */
    private void getContacts(Intent data) {
        if (data == null) {
            return;
        }
        Uri uri = null;
        if (data.getData() != null) {
            uri = data.getData();
        }
        if (uri == null) {
            return;
        }
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor.moveToFirst()) {
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            String name = cursor.getString(nameFieldColumnIndex);
            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // HAS_PHONE_NUMBER "1" maps to true and any other value to false, which skips the
            // phone lookup and leaves the number empty.
            boolean isHasPhone = Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1") ? "true" : "false");
            String number = "";
            if (isHasPhone) {
                Cursor numberCursor = getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                null,
                                null);

                while (numberCursor.moveToNext()) {
                    number = numberCursor.getString(numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                numberCursor.close();
            }
            etAddressName.setText(name);
            etAddressPhone.setText(number.replaceAll(" ", ""));
        }
        cursor.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The contact result is handled whenever data is present, whatever the result code.
        if (data != null && requestCode == 1) {
            getContacts(data);
        }
        if (resultCode == 100 && requestCode == 2) {
            PoiInfo selectPoiInfo = data.getParcelableExtra("selectPoiInfo");
            AreaBean.Response selectPCA = (AreaBean.Response) data.getSerializableExtra("selectPCA");
            if (selectPoiInfo != null) {
                tvAddressInfo.setText(selectPoiInfo.getName());
            }
            // A region without a province code clears all three pieces of region state and the
            // label, so the user must pick a region again before submit accepts the form.
            if (selectPCA != null && selectPCA.getProvinceCodeF() != null && !selectPCA.getProvinceCodeF().isEmpty()) {
                this.selectPCA = selectPCA;
                ssqText = selectPCA.getProvince() + "-" + selectPCA.getCity() + "-" + selectPCA.getArea();
                ssqCode = selectPCA.getProvinceCodeF() + "-" + selectPCA.getCityCodeF() + "-" + selectPCA.getAreaCodeF();
                tvAddressSsq.setText(ssqText.replaceAll("-", " "));
            } else {
                this.selectPCA = null;
                ssqText = "";
                ssqCode = "";
                tvAddressSsq.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the picker so it is not kept after the activity is destroyed.
        cityView = null;
    }
}
