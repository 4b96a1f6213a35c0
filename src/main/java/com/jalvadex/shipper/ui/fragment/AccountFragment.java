/*
 * Account screen fragment. It inflates its layout, binds rows and labels, and gives each row a
 * navigation, dialog, share or call action. It fills the profile area from a personal-info request
 * that runs on every onResume and on pull-to-refresh. A successful response writes consignor type,
 * name, phone and balance into SPManager, and the invoice row reads that type back before deciding
 * where to go. Logout calls SPManager.clear and then opens the login screen.
 */
package com.jalvadex.shipper.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.permissionx.guolindev.PermissionX;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.PersonalInfoBean;
import com.jalvadex.shipper.ui.activity.AcctInfoActivity;
import com.jalvadex.shipper.ui.activity.AddressBookActivity;
import com.jalvadex.shipper.ui.activity.ApplyInvoiceActivity;
import com.jalvadex.shipper.ui.activity.AppointDriverActivity;
import com.jalvadex.shipper.ui.activity.CarCaptainActivity;
import com.jalvadex.shipper.ui.activity.ComplainActivity;
import com.jalvadex.shipper.ui.activity.CourseActivity;
import com.jalvadex.shipper.ui.activity.DepositActivity;
import com.jalvadex.shipper.ui.activity.FeedbackActivity;
import com.jalvadex.shipper.ui.activity.FreightCostActivity;
import com.jalvadex.shipper.ui.activity.InfoAuthActivity;
import com.jalvadex.shipper.ui.activity.LoginActivity;
import com.jalvadex.shipper.ui.activity.PerOrderListActivity;
import com.jalvadex.shipper.ui.activity.PerSendActivity;
import com.jalvadex.shipper.ui.activity.UserInfoActivity;
import com.jalvadex.shipper.ui.activity.WebActivity;
import com.jalvadex.shipper.ui.view.UiListSheetView;
import com.jalvadex.shipper.ui.view.UiSheetView;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountFragment extends Fragment {

    private TextView tvAcctEdit;
    /**
     * These rows are LinearLayouts despite the tv prefix. They only receive click listeners, while
     * the TextView fields below show fetched data.
     */
    private LinearLayout tvAcctSend,tvAcctWaybill,tvAcctUsedDriver,tvAcctCaptain, tvAcctFreight, tvAcctDeposit, tvAcctCost,
            tvAcctOther,tvAcctAccountBook, tvAcctFeedback, tvAcctComplain, tvAcctCourse, tvAcctShare, tvAcctContactUs;
    private FrameLayout flTop;
    private TextView tvAcctName, tvAcctTel, tvAcctBalance, tvAcctInvoice, tvXieyi, tvZhengce;
    private SimpleDraweeView sdvAcctHeader;
    private CardView cvLogout;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader mhRefresh;
    private CardView cvPerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the container argument is never used and the root element
        // is not attached here.
        View inflate = View.inflate(getActivity(), R.layout.fragment_account, null);

        initView(inflate);

        return inflate;
    }

    private void initView(View v) {
        refreshLayout = v.findViewById(R.id.refreshLayout);
        mhRefresh = v.findViewById(R.id.mh_refresh);
        mhRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        flTop = v.findViewById(R.id.fl_top);
        sdvAcctHeader = v.findViewById(R.id.sdv_acct_header);
        tvXieyi = v.findViewById(R.id.tv_xieyi);
        tvZhengce = v.findViewById(R.id.tv_zhengce);
        tvAcctName = v.findViewById(R.id.tv_acct_name);
        tvAcctTel = v.findViewById(R.id.tv_acct_tel);
        tvAcctEdit = v.findViewById(R.id.tv_acct_edit);
        tvAcctBalance = v.findViewById(R.id.tv_acct_balance);
        tvAcctInvoice = v.findViewById(R.id.tv_acct_invoice);
        tvAcctFreight = v.findViewById(R.id.tv_acct_freight);
        tvAcctDeposit = v.findViewById(R.id.tv_acct_deposit);
        tvAcctCost = v.findViewById(R.id.tv_acct_cost);
        tvAcctOther = v.findViewById(R.id.tv_acct_other);
        tvAcctSend=v.findViewById(R.id.tv_acct_send);
        tvAcctWaybill=v.findViewById(R.id.tv_acct_waybill);
        tvAcctAccountBook=v.findViewById(R.id.tv_acct_account_book);
        tvAcctUsedDriver=v.findViewById(R.id.tv_acct_used_driver);
        tvAcctCaptain=v.findViewById(R.id.tv_acct_captain);
        tvAcctFeedback = v.findViewById(R.id.tv_acct_feedback);
        tvAcctComplain = v.findViewById(R.id.tv_acct_complain);
        tvAcctCourse = v.findViewById(R.id.tv_acct_course);
        tvAcctShare = v.findViewById(R.id.tv_acct_share);
        tvAcctContactUs = v.findViewById(R.id.tv_acct_contact_us);
        cvLogout = v.findViewById(R.id.cv_logout);
        cvPerView = v.findViewById(R.id.cv_per_view);

        // Ends any refresh state before the listener is set. Every later pull calls
        // getPersonalInfo, whose success and failure callbacks end the refresh again.
        refreshLayout.finishRefresh();
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            getPersonalInfo();
        });

        initClick();
    }

    private void initClick() {
        tvAcctEdit.setOnClickListener( v-> {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
        });

        tvAcctBalance.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AcctInfoActivity.class));
        });

        tvAcctInvoice.setOnClickListener(v -> {
            // The type comes from SPManager, last written by a successful getPersonalInfo. For
            // "user", a prompt's confirm button opens InfoAuthActivity with isUpdate=true. Any
            // other value, including null, goes straight to ApplyInvoiceActivity.
            if ("user".equals(SPManager.instance(getActivity()).getConsignorType())) {
                UiSheetView viewSheet = new UiSheetView(getActivity(), 0);
                viewSheet.setTitle("提示");
                viewSheet.setMessage("个人类型的托运人无法申请开票，请升级为企业类型");
                viewSheet.setPositiveButton("确定", sv -> {
                    viewSheet.dismiss();
                    Intent intent = new Intent(getActivity(), InfoAuthActivity.class);
                    intent.putExtra("isUpdate", true);
                    startActivity(intent);
                });
                viewSheet.show();
            } else {
                startActivity(new Intent(getActivity(), ApplyInvoiceActivity.class));
            }
        });

        tvAcctFreight.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FreightCostActivity.class);
            // FreightCostActivity backs two rows. isFreight is true here and false for the cost
            // row below, and that extra is the only difference.
            intent.putExtra("isFreight", true);
            startActivity(intent);
        });

        tvAcctDeposit.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), DepositActivity.class));
        });

        tvAcctCost.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FreightCostActivity.class);
            intent.putExtra("isFreight", false);
            startActivity(intent);
        });

        tvAcctOther.setOnClickListener(v -> {
            // Opens the same CourseActivity as the course row.
            startActivity(new Intent(getActivity(), CourseActivity.class));
        });

        tvAcctSend.setOnClickListener(v -> {
            // Static flag set before opening the screen. Nothing in this fragment sets it back to
            // false, so it stays true after returning.
            PerUtil.isPer=true;
            Intent intent = new Intent(getActivity(),PerSendActivity.class);
            startActivity(intent);
        });

        tvAcctWaybill.setOnClickListener(v -> {
           PerUtil.isPer=true;
            startActivity(new Intent(getActivity(),PerOrderListActivity.class));
        });

        tvAcctAccountBook.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(),AddressBookActivity.class));
        });

        tvAcctUsedDriver.setOnClickListener(v-> {
            startActivity(new Intent(getActivity(), AppointDriverActivity.class));
        });

        tvAcctCaptain.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), CarCaptainActivity.class));
        });

        tvAcctFeedback.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        });

        tvAcctComplain.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ComplainActivity.class));
        });

        tvAcctCourse.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), CourseActivity.class));
        });

        tvAcctShare.setOnClickListener(v -> {
            // Plain-text share through a chooser, so the user picks the receiving app each time.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "快货宝货主端\n司机多，接单快，运输有保障！\nhttps://a.app.qq.com/o/simple.jsp?pkgname=com.jalvadex.shipper");
            startActivity(Intent.createChooser(intent, "分享到"));
        });

        tvAcctContactUs.setOnClickListener(v -> {
            List<String> list = new ArrayList<>();
            list.add("0531-12345678");

            UiListSheetView sheetView = new UiListSheetView(getActivity(), 1);
            sheetView.setTitle("联系方式");
            sheetView.setDataList(list);
            sheetView.setOnItemClickListener((postion, item) -> {
                sheetView.dismiss();
                // Position 0 is the only entry added to the list above. Tapping it dismisses the
                // sheet, then requests CALL_PHONE.
                if (postion == 0) {
                    // ACTION_CALL places the call without a dialer confirmation, so the runtime
                    // permission is requested first. If the user refuses, only a toast appears and
                    // no intent is sent.
                    PermissionX.init(AccountFragment.this)
                            .permissions(Manifest.permission.CALL_PHONE)
                            .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted) {
                                    Uri uri = Uri.parse("tel:(0531)12345678");
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(uri);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "您拒绝了拨打电话权限，无法快速联系客服", Toast.LENGTH_SHORT).show();
                                }
                    });
                } else {
                    Toast.makeText(getActivity(), "QQ客服", Toast.LENGTH_SHORT).show();
                }
            });
            sheetView.show();
        });

        cvLogout.setOnClickListener(v -> {
            UiSheetView viewSheet = new UiSheetView(getActivity(), 0);
            viewSheet.setTitle("提示");
            viewSheet.setMessage("确定要退出登录吗？");
            viewSheet.setNegativeButton("取消", null);
            viewSheet.setPositiveButton("确定", (sv) -> {
                viewSheet.dismiss();
                // Preferences are cleared before the login screen starts. Finishing the host
                // activity removes this screen from the back stack.
                SPManager.instance(getActivity()).clear();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            });
            viewSheet.show();
        });

        tvXieyi.setOnClickListener( v -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // Both policy links pass a bundled asset file as the url extra to WebActivity.
            intent.putExtra("url", "file:///android_asset/xieyi.htm");
            startActivity(intent);
        });

        tvZhengce.setOnClickListener( v -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", "file:///android_asset/zhengce.htm");
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        // Refetches on every resume, so returning from other screens shows current data. The
        // request is sent before super.onResume runs.
        getPersonalInfo();
        super.onResume();
    }

    private void getPersonalInfo() {
        SPManager spManager = SPManager.instance(getActivity());
        System.out.println("------------" + spManager.getConsignorNum());

        HashMap<String, String> map = new HashMap<>();
        // The request is keyed only by the consignor number stored in SPManager.
        map.put("consignorNum", spManager.getConsignorNum());

        Https.getPersonalInfo(getActivity(), map, new HttpResponse<PersonalInfoBean>() {
            @Override
            public void onSuccess(PersonalInfoBean bean) {
                // The refresh ends before the null-activity check, so it stops on every success
                // callback even after the fragment has detached.
                refreshLayout.finishRefresh(true);
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // A null bean, a null response or any code other than "0000" stops here without
                // touching the views. A toast shows the server message only when a bean exists.
                if (bean == null || bean.getResponse() == null || !"0000".equals(bean.getCode())) {
                    if (bean != null) {
                        Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // runOnUiThread runs the block at once if already on the main thread, and posts it
                // otherwise.
                activity.runOnUiThread(() -> {
                    tvAcctEdit.setVisibility(View.VISIBLE);

                    PersonalInfoBean.Response response = bean.getResponse();

                    // Saved before the views are updated so the invoice row's type check sees the
                    // latest value.
                    spManager.setConsignorType(response.getConsignorType());

                    if (tvAcctName != null) {
                        tvAcctName.setText(response.getConsignorName());
                        spManager.setConsignorName(response.getConsignorName());
                    }
                    if (tvAcctTel != null) {
                        tvAcctTel.setText(response.getPhone());
                        spManager.setPhone(response.getPhone());
                    }
                    if (sdvAcctHeader != null) {
                        String imgHead = response.getImgHead();
                        // A null or empty image URL leaves the previous header image in place.
                        if (imgHead != null && !imgHead.isEmpty()) {
                            sdvAcctHeader.setImageURI(Uri.parse((imgHead)));
                        }
                    }
                    if (tvAcctBalance != null) {
                        // Balance arrives as a string, is parsed and shown with two decimals in
                        // the default locale, so "12.5" becomes "12.50". The raw string, not the
                        // formatted one, is saved.
                        tvAcctBalance.setText(String.format("%.2f", Double.parseDouble(response.getBalance())));
                        spManager.setBalance(response.getBalance());
                    }
                    if (tvAcctInvoice != null) {
                        tvAcctInvoice.setText(String.format("%.2f", Double.parseDouble(response.getKkpAmount())));
                    }
                    // The card is visible only for authority "yes" or "all". Any other value,
                    // including null, hides it.
                    if ("yes".equals(response.getAuthority()) || "all".equals(response.getAuthority())) {
                        cvPerView.setVisibility(View.VISIBLE);
                    } else {
                        cvPerView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailed() {
                // On failure the refresh ends unsuccessfully and the shown data stays as it was.
                refreshLayout.finishRefresh(false);
            }
        });
    }
}
