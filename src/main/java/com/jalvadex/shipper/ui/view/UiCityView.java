/*
 * Shows a bottom popup for choosing a place in three cascading lists (sheng, shi, qv), each filled
 * from a network request and shown in its own RecyclerView. The constructor starts the sheng
 * request; tapping a sheng item fetches its shi list, and at level 3 tapping a shi item fetches
 * its qv list. The selectSheng, selectShi and selectQv fields are shared between the adapters'
 * click handlers and the submit and clear buttons, and the finished choice goes to OnSelect. Call
 * setButtonClick before the user can tap, because both the buttons and the final list taps report
 * through that callback.
 */
package com.jalvadex.shipper.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.AreaBean;
import com.jalvadex.shipper.util.StatusBarUtil;
import com.jalvadex.shipper.util.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class UiCityView {
    private OnSelect onSelect;
    private BackgroundShadowView shadow;
    /**
     * When true, show() makes the popup focusable and touchable outside, so a touch outside it or
     * the back key closes it.
     */
    private boolean isOutsideClose = true;
    private FrameLayout flDismiss, flView;
    private ImageView ivClose;
    private TextView tvSheetViewTitle,tvCitySubmit,tvClear;
    private TextView tvSheng,tvShi,tvQv;
    private RecyclerView rvSheng,rvShi,rvQv;
    private PopupWindow mUiCityView;
    private OnDismissListener mOnDismissListener;
    private Activity activity;
    /**
     * Set to true at the end of show() and reset to false only in dismiss(), together with
     * clearing the popup reference.
     */
    private boolean isShow;
    private View view;
    private List<AreaBean.Response> shengList;
    private List<AreaBean.Response> shiList;
    private List<AreaBean.Response> qvList;
    private AreaAdapter shengAdapter,shiAdapter,qvAdapter;
    /**
     * Current choice at each level; the adapters compare rows against these to pick highlight
     * colours.
     */
    private AreaBean.Response selectSheng,selectShi,selectQv;
    //等级:1省2市3区
    private int showLevel=3;
    //清除按钮开关
    private boolean showClear=false;


    /**
     * Any level outside 1..3 falls back to 3; for example, 0 and 5 both give showLevel 3. The view
     * tree is inflated once here and reused by every later show().
     */
    public UiCityView(Activity activity,int level,boolean isClear) {
        showClear=isClear;
        if(level>=1&&level<=3){
            showLevel=level;
        }else{
            showLevel=3;
        }
        this.activity = activity;
        view = View.inflate(activity, R.layout.layout_city_choose, null);

        tvSheetViewTitle = view.findViewById(R.id.tv_sheet_view_title);
        ivClose = view.findViewById(R.id.iv_sheet_view_close);

        flDismiss = view.findViewById(R.id.fl_dismiss);
        flView = view.findViewById(R.id.fl_view);
        tvCitySubmit = view.findViewById(R.id.tv_city_submit);
        tvClear = view.findViewById(R.id.tv_clear);

        tvSheng = view.findViewById(R.id.tv_sheng);
        tvShi = view.findViewById(R.id.tv_shi);
        tvQv = view.findViewById(R.id.tv_qv);

        rvSheng = view.findViewById(R.id.rv_sheng);
        rvShi = view.findViewById(R.id.rv_shi);
        rvQv = view.findViewById(R.id.rv_qv);

        shadow = BackgroundShadowView.getInstance(activity);
        // An alpha of 128 out of 255 gives a half-transparent black dim behind the popup.
        shadow.setBackgroundColor(Color.argb(128, 0, 0, 0));

        //点击事件
        ivClose.setOnClickListener(v -> dismiss());
        flDismiss.setOnClickListener(v -> dismiss());
        //设置普通布局
        rvSheng.setLayoutManager(new LinearLayoutManager(activity));
        rvShi.setLayoutManager(new LinearLayoutManager(activity));
        rvQv.setLayoutManager(new LinearLayoutManager(activity));
        //等级:1省2市3区
        if(level<3){
            // For levels below 3 the qv list is hidden from the start.
            rvQv.setVisibility(View.GONE);
        }
        //开始获取列表
        getShengList();
    }

    public UiCityView(Activity activity) {
        this(activity,3,false);
    }

    /**
     * 刷新省列表
     */
    private void updateSheng(List<AreaBean.Response> shengList){
        this.shengList=shengList;
        if(shengAdapter==null){
            shengAdapter=new AreaAdapter(shengList,0);
            rvSheng.setAdapter(shengAdapter);
        }else{
            shengAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新市列表
     */
    private void updateShi(List<AreaBean.Response> shiList){
        this.shiList=shiList;
        // The shi list is made visible here, on its first data, in addition to being filled.
        rvShi.setVisibility(View.VISIBLE);
        if(shiAdapter==null){
            shiAdapter=new AreaAdapter(this.shiList,1);
            rvShi.setAdapter(shiAdapter);
        }else{
            shiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新区列表
     */
    private void updateQv(List<AreaBean.Response> qvList){
        this.qvList=qvList;
        rvQv.setVisibility(View.VISIBLE);
        if(qvAdapter==null){
            qvAdapter=new AreaAdapter(this.qvList,2);
            rvQv.setAdapter(qvAdapter);
        }else{
            qvAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取省列表
     */
    private void getShengList(){
        // The sheng request is sent with an empty parameter map.
        HashMap params=new HashMap<>();
        Https.getProvince(activity, params, new HttpResponse<AreaBean>() {
            @Override
            public void onSuccess(AreaBean bean) {
                if(bean.getResponse()!=null){
                    updateSheng(bean.getResponse());
                }
            }

            // On failure nothing changes, and the list keeps whatever it showed before.
            @Override
            public void onFailed() {
            }
        });
    }
    /**
     * 获取市列表
     */
    private void getShiList(String provinceCode){
        HashMap params=new HashMap<>();
        params.put("provinceCode",provinceCode);
        Https.getCity(activity, params, new HttpResponse<AreaBean>() {
            @Override
            public void onSuccess(AreaBean bean) {
                // The result is dropped if the user has since picked another sheng. For example,
                // tap A and then B: when A's reply arrives, its code no longer equals
                // selectSheng's code, so it does not overwrite B's shi list.
                if(bean.getResponse()!=null&&selectSheng!=null
                        &&Objects.equals(provinceCode,selectSheng.getProvinceCodeF())){
                    updateShi(bean.getResponse());
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }
    /**
     * 获取区列表
     */
    private void getQvList(String cityCode){
        HashMap params=new HashMap<>();
        params.put("cityCode",cityCode);
        // Unlike the shi request, this reply is applied without checking which shi is currently
        // selected.
        Https.getArea(activity, params, new HttpResponse<AreaBean>() {
            @Override
            public void onSuccess(AreaBean bean) {
                if(bean.getResponse()!=null){
                    updateQv(bean.getResponse());
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 获取colorNeedPer的值
     */
    private int getAttrColor() {
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorNeedPer, typedValue, true);
        return activity.getResources().getColor(typedValue.resourceId);
    }


    /**
     * Returns null before the first show() and after each dismiss().
     */
    public PopupWindow getUiSheetView() {
        return mUiCityView;
    }

    public boolean isShow() {
        return isShow;
    }

    public UiCityView setTitle(String title) {
        tvSheetViewTitle.setText(title);
        tvSheetViewTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public UiCityView setTitle(int title) {
        tvSheetViewTitle.setText(title);
        tvSheetViewTitle.setVisibility(View.VISIBLE);
        return this;
    }


    /**
     * Stores the callback used by submit, clear and the adapters' final taps, and wires both
     * buttons. Returns this for chaining.
     */
    public UiCityView setButtonClick(OnSelect onSelect){
        this.onSelect=onSelect;

        //点击确定
        tvCitySubmit.setOnClickListener(v -> {

            // At level 3 all three choices are required. At levels 1 and 2 only sheng and shi are
            // required, and qv is passed as whatever it holds, which is null after any shi tap.
            if(showLevel>2){
                if(selectSheng!=null&&selectShi!=null&&selectQv!=null){
                    onSelect.select(selectSheng,selectShi,selectQv);
                    dismiss();
                }else{
                    Toast.makeText(activity,"请选择详细区域",Toast.LENGTH_SHORT).show();
                }
            }else{
                if(selectSheng!=null&&selectShi!=null){
                    onSelect.select(selectSheng,selectShi,selectQv);
                    dismiss();
                }else{
                    Toast.makeText(activity,"请选择详细区域",Toast.LENGTH_SHORT).show();
                }
            }

        });
        //点击清除
        tvClear.setOnClickListener(v -> {

            // Clear resets all three choices, then reports them to the callback as three nulls and
            // closes the popup.
            selectSheng=null;
            selectShi=null;
            selectQv=null;

            if(shengList!=null&&shengAdapter!=null){
                shengAdapter.notifyDataSetChanged();
                // Scrolls back to the top so the next show starts at the first sheng.
                rvSheng.scrollToPosition(0);
            }

            if(shiList!=null){
                // The shi and qv lists are emptied in place, so their adapters, which read the
                // same list objects, show no rows after the notify.
                shiList.clear();
                if(shiAdapter!=null){
                shiAdapter.notifyDataSetChanged();
                }
            }

            if(qvList!=null){
                qvList.clear();
                if(qvAdapter!=null){
                qvAdapter.notifyDataSetChanged();
                }
            }

            onSelect.select(selectSheng,selectShi,selectQv);
            dismiss();

        });

        return this;
    }

    /**
     * Only read by show(), so a change takes effect on the next show() call.
     */
    public UiCityView setCancelable(boolean outsideCanceable) {
        this.isOutsideClose = outsideCanceable;
        return this;
    }


    public void show() {
        // Any popup still open is closed first, so each call builds a fresh PopupWindow around the
        // same inflated view.
        this.dismiss();
        if(tvClear!=null){
            if(showClear){
                tvClear.setVisibility(View.VISIBLE);
            }else{
                tvClear.setVisibility(View.GONE);
            }
        }
        // -1 is MATCH_PARENT for both width and height, so the popup covers the window and the
        // shadow and flView areas receive taps.
        mUiCityView = new PopupWindow(view, -1, -1);
        mUiCityView.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mUiCityView.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        if (isOutsideClose) {
            mUiCityView.setFocusable(true);
            // The background drawable and outside-touch flag together let touches outside the
            // popup close it.
            mUiCityView.setBackgroundDrawable(new BitmapDrawable());
            mUiCityView.setOutsideTouchable(true);

        } else {
            // The empty listener makes the shadow consume taps, so they do nothing while outside
            // closing is off.
            shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            mUiCityView.setFocusable(false);
            mUiCityView.setOutsideTouchable(false);
        }

        // Runs on every kind of close, including dismiss() and an outside touch. It hides the
        // keyboard and the shadow, then calls the user's dismiss listener if one is set.
        mUiCityView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UiUtils.hideInputMethod(activity);
                if (shadow != null) {
                    shadow.hideBackgroundShadow();
                }

                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });

        if (!isShow) {
            shadow.showBackgroundShadow();
        }

        if (flView != null) {
            float privateSpace;
            // The top spacer is one third of the window height minus the status bar. For example,
            // a window 1920 high with a 72-pixel status bar gives 640 - 72 = 568.
            privateSpace = UiUtils.getWindowHeight(activity) / 3 - StatusBarUtil.getStatusBarHeight(activity);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flView.getLayoutParams();
            layoutParams.height = (int) privateSpace;
            flView.setLayoutParams(layoutParams);
            // Tapping the spacer above the lists closes the popup.
            flView.setOnClickListener(v -> dismiss());
        }
        mUiCityView.setAnimationStyle(R.style.SheetViewAnim);
        // Anchored to the activity's decor view at bottom centre, with the slide animation set
        // just above.
        mUiCityView.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


        isShow = true;
    }

    /**
     * type selects the level: 0 reads shengList and selectSheng, 1 reads shiList and selectShi,
     * and 2 reads qvList and selectQv. All three adapters read those outer fields directly.
     */
    class AreaAdapter extends RecyclerView.Adapter<ViewHolder> {

        int type;

        public AreaAdapter(List<AreaBean.Response> list,int type) {
            this.type=type;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_text, parent, false);
            ViewHolder vh2 = new ViewHolder(view);
            return vh2;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int pos) {

            switch (type){

                case 0:
                    // The selected sheng row gets a white background and the theme colour. Every
                    // other row gets the background colour, so the chosen sheng stands out against
                    // the shi list beside it.
                    AreaBean.Response response0=shengList.get(pos);
                    holder.tvTitle.setText(response0.getProvince());
                    //选择后更新颜色
                    if(selectSheng != null && selectSheng.equals(response0)){
                        holder.tvTitle.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        holder.tvTitle.setTextColor(getAttrColor());
                    }else{
                        holder.tvTitle.setBackgroundColor(activity.getResources().getColor(R.color.colorBackground));
                        holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.colorText));
                    }
                    // Picking a sheng clears the shi and qv choices and empties both lists before
                    // the new shi request, so no stale rows from the previous sheng stay visible
                    // while it loads.
                    holder.tvTitle.setOnClickListener(v -> {
                        selectSheng=response0;
                        notifyDataSetChanged();
                        selectShi=null;
                        if(shiList!=null){
                            shiList.clear();
                        }
                        if(shiAdapter!=null){
                            shiAdapter.notifyDataSetChanged();
                        }
                        selectQv=null;
                        if(qvList!=null){
                            qvList.clear();
                        }
                        if(qvAdapter!=null){
                            qvAdapter.notifyDataSetChanged();
                        }
                        tvSheng.setText(response0.getProvince());
                        // The reply lands in updateShi only if this sheng is still selected when
                        // it arrives.
                        getShiList(response0.getProvinceCodeF());
                    });
                    break;
                case 1:
                    AreaBean.Response response1=shiList.get(pos);
                    holder.tvTitle.setText(response1.getCity());
                    //选择后更新颜色
                    if(selectShi != null && selectShi.equals(response1)){
                        holder.tvTitle.setTextColor(getAttrColor());
                    }else{
                        holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.colorText));
                    }
                    // Picking a shi clears the qv choice and list. At level 3 it then fetches qv;
                    // at levels 1 and 2 it finishes the selection at once.
                    holder.tvTitle.setOnClickListener(v -> {
                        selectShi=response1;
                        selectQv=null;
                        notifyDataSetChanged();
                        selectQv=null;
                        if(qvList!=null){
                            qvList.clear();
                        }
                        if(qvList!=null){
                            qvAdapter.notifyDataSetChanged();
                        }
                        tvShi.setText(response1.getCity());
                        //等级:1省2市3区
                        if(showLevel>2){
                            getQvList(response1.getCityCodeF());
                        }else{
                            // selectSheng must already be set here for a shi list to have been
                            // loaded, so this usually reports and dismisses. It relies on
                            // setButtonClick having set onSelect.
                            if(selectSheng!=null&&selectShi!=null){
                                onSelect.select(selectSheng,selectShi,selectQv);
                                dismiss();
                            }else{
                                Toast.makeText(activity,"请选择详细区域",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
                case 2:
                    AreaBean.Response response2=qvList.get(pos);
                    holder.tvTitle.setText(response2.getArea());
                    //选择后更新颜色
                    if(selectQv != null && selectQv.equals(response2)){
                        holder.tvTitle.setTextColor(getAttrColor());
                    }else{
                        holder.tvTitle.setTextColor(activity.getResources().getColor(R.color.colorText));
                    }
                    // A qv tap is the last step at level 3; it reports all three choices and
                    // closes the popup.
                    holder.tvTitle.setOnClickListener(v -> {
                        selectQv=response2;
                        notifyDataSetChanged();
                        tvQv.setText(response2.getArea());
                        if(selectSheng!=null&&selectShi!=null&&selectQv!=null){
                            onSelect.select(selectSheng,selectShi,selectQv);
                            dismiss();
                        }else{
                            Toast.makeText(activity,"请选择详细区域",Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;

            }


        }

        /**
         * Each adapter is created only after its list field has been assigned, so the list read
         * here is set.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            switch (type){
                case 0:
                    count=shengList.size();
                    break;
                case 1:
                    count=shiList.size();
                    break;
                case 2:
                    count=qvList.size();
                    break;

            }
            return count;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each row is the single tv_text view from the item_text layout.
            tvTitle = itemView.findViewById(R.id.tv_text);

        }
    }


    /**
     * Does nothing when no popup is open. Clearing the reference makes repeated calls harmless.
     * Closing triggers the dismiss listener set in show(). System.gc only asks the runtime for a
     * collection.
     */
    public void dismiss() {
        if (mUiCityView != null) {
            isShow = false;
            mUiCityView.dismiss();
            mUiCityView = null;
            System.gc();
        }
    }

    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    /**
     * 回调逻辑
     */
    public interface OnSelect{
        /**
         * qv is null when the choice ends at shi. All three are null when the clear button was
         * used.
         */
        void select(AreaBean.Response sheng,AreaBean.Response shi,AreaBean.Response qv);
    }

    /**
     * Called from the popup's own dismiss listener after the shadow is hidden, on every close.
     */
    public interface OnDismissListener {
        void onDismiss();
    }


}
