/*
 * Lists the waybills returned by Https.getNoAppraiseList, with pull-to-refresh and load-more
 * paging. initView wires the refresh layout and the retry text to getWaybillData and requests page
 * 1, and onResume requests page 1 again each time the fragment resumes. Responses are handled on
 * the UI thread, where fast replies are padded to about a second, the list is replaced or
 * extended, and the empty view and adapter are updated. Each row shows the route, driver and goods
 * summary; tapping the card opens the order details, and its grade button opens
 * GradeDriverActivity with the row serialized to JSON.
 */
package com.jalvadex.shipper.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.WaybillListBean;
import com.jalvadex.shipper.ui.activity.GradeDriverActivity;
import com.jalvadex.shipper.ui.activity.UnconfirmedOrderActivity;
import com.jalvadex.shipper.util.SPManager;
import com.jalvadex.shipper.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待点评
 */
public class NoAppraiseWaybillListFragment extends Fragment {

	private RecyclerView rvWaybill;
	private RefreshLayout refreshLayout;
	private LinearLayout flEmpty;
	private TextView tvRefresh;
	private FrameLayout flLoading;

	/**
	 * Created in initView before the first request and never set back to null.
	 */
	private List<WaybillListBean.Response.GoodsSourceInfo> waybillList;
	/**
	 * Next page to request. It is reset to 1 on every refresh and set from the page actually
	 * requested when a non-empty page arrives.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private WaybillAdapter adapter;

	/**
	 * No arguments are needed, so the bundle is attached empty.
	 */
	public static NoAppraiseWaybillListFragment newInstance() {
		Bundle args = new Bundle();
		NoAppraiseWaybillListFragment fragment = new NoAppraiseWaybillListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_waybill_page, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		flLoading = view.findViewById(R.id.fl_loading);
		rvWaybill = view.findViewById(R.id.rv_waybill);
		rvWaybill.setLayoutManager(new LinearLayoutManager(getActivity()));
		refreshLayout = view.findViewById(R.id.refreshLayout);
		// Pulling down reloads from page 1; pulling up asks for the next page and appends it.
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				getWaybillData(false);
			}

			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				getWaybillData(true);
			}
		});
		flEmpty = view.findViewById(R.id.fl_empty);
		tvRefresh = view.findViewById(R.id.tv_refresh);
		// Retrying from the empty view swaps it for the loading overlay and reloads page 1.
		tvRefresh.setOnClickListener(v -> {
			flEmpty.setVisibility(View.GONE);
			flLoading.setVisibility(View.VISIBLE);
			getWaybillData(false);
		});
		// Must exist before getWaybillData, whose success callback clears and fills it and whose
		// adapter reads its size.
		waybillList = new ArrayList<>();
		flLoading.setVisibility(View.VISIBLE);
		getWaybillData(false);
	}

	private void getWaybillData(final boolean isLoad) {
		// Request start time, compared in onSuccess to decide whether to pad the loading time.
		final long startTime = System.currentTimeMillis();
		if (!isLoad)
			pageNum = 1;
		HashMap<String, String> params = new HashMap<>();
		params.put("consignorNum", SPManager.instance(getActivity()).getConsignorNum());
		params.put("pageNum", pageNum + "");
		params.put("pageSize", pageSize + "");
		// Captured so the next page is derived from the page this request asked for, even if
		// pageNum changes before the response. Example: a refresh sends page 1, 10 rows come back
		// and pageNum becomes 2; a later empty page leaves it unchanged.
		final int requestPageNum = pageNum;
		Https.getNoAppraiseList(getActivity(), params, new HttpResponse<WaybillListBean>() {
			@Override
			public void onSuccess(WaybillListBean data) {
				final long endTime = System.currentTimeMillis();
				// All list and view changes run on the UI thread, the same thread on which the
				// adapter reads the list.
				getActivity().runOnUiThread(() -> {
					// A reply that comes in under one second after the request blocks the UI
					// thread for a full extra second; a 300 ms reply therefore hides the overlay
					// after about 1300 ms.
					if (endTime - startTime < 1000) {
						SystemClock.sleep(1000);
					}
					flLoading.setVisibility(View.GONE);
					// Both states are finished because this one handler serves refresh and
					// load-more alike.
					refreshLayout.finishRefresh(true);
					refreshLayout.finishLoadMore();
					// A refresh drops the old rows only at this point, so they stay on screen
					// until the new page has arrived.
					if (!isLoad) {
						waybillList.clear();
					}
					if ("0000".equals(data.getCode())) {
						if (data.getResponse() != null) {
							List<WaybillListBean.Response.GoodsSourceInfo> list = data.getResponse().getGoodsSourceInfoList();
							if (list != null && list.size() > 0) {
								pageNum = requestPageNum + 1;
							}
							if (list != null) {
								waybillList.addAll(list);
							}
						}
					}
					if (waybillList == null || waybillList.size() == 0) {
						flEmpty.setVisibility(View.VISIBLE);
					} else {
						flEmpty.setVisibility(View.GONE);
					}
					if (adapter == null) {
						adapter = new WaybillAdapter();
						rvWaybill.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onFailed() {
				// Marks the refresh or load-more as failed. The list is not touched, and the empty
				// view depends only on whether it already holds items.
				getActivity().runOnUiThread(() -> {
					refreshLayout.finishRefresh(false);
					refreshLayout.finishLoadMore(false);
					flLoading.setVisibility(View.GONE);
					if (waybillList == null || waybillList.size() == 0) {
						flEmpty.setVisibility(View.VISIBLE);
					} else {
						flEmpty.setVisibility(View.GONE);
					}
				});
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView on first display, so the fragment then sends a second page-1
		// request after the one from initView.
		flLoading.setVisibility(View.VISIBLE);
		getWaybillData(false);
	}

	/**
	 * Reads waybillList directly, so it shows clears and appends once notifyDataSetChanged is
	 * called.
	 */
	class WaybillAdapter extends RecyclerView.Adapter<NoAppraiseWaybillListFragment.ViewHolder> {

		@NonNull
		@Override
		public NoAppraiseWaybillListFragment.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_waybill_dpj, parent, false);
			return new NoAppraiseWaybillListFragment.ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull NoAppraiseWaybillListFragment.ViewHolder holder, int position) {
			// The header spacer shows only above the first row and the footer only below the last.
			// With three rows the header is on position 0 and the footer on 2, and with a single
			// row both show.
			if (position == 0) {
				holder.viewHeader.setVisibility(View.VISIBLE);
			} else {
				holder.viewHeader.setVisibility(View.GONE);
			}
			if (position == getItemCount() - 1) {
				holder.viewFooter.setVisibility(View.VISIBLE);
			} else {
				holder.viewFooter.setVisibility(View.GONE);
			}
			WaybillListBean.Response.GoodsSourceInfo goodsSourceInfo = waybillList.get(position);
			holder.tvTitle.setText(goodsSourceInfo.getStartProvinceCity() + " —— " + goodsSourceInfo.getEndProvinceCity());
			holder.tvDate.setText("订单生成时间  " + goodsSourceInfo.getCreationDate());
			holder.tvGoodsCost.setText(goodsSourceInfo.getHopeWaybillFee());

			// Rows with a null or empty image address fall back to the default header image.
			String imgHead = goodsSourceInfo.getImageHead();
			if (imgHead != null && !imgHead.isEmpty()) {
				holder.ivHeader.setImageURI(Uri.parse(imgHead));
			} else {
				holder.ivHeader.setImageResource(R.mipmap.default_header);
			}
			holder.tvName.setText(goodsSourceInfo.getDriverName());
			holder.tvCar.setText(goodsSourceInfo.getCarNum());
			// Joins weight, count and volume with slashes, skipping null or empty parts, then
			// trims one trailing slash. Example: weight 5, count 3 and no volume give "5吨/3件/",
			// which is trimmed to "5吨/3件".
			String goodsInfo = "";
			if (goodsSourceInfo.getGoodsWeight() != null && !goodsSourceInfo.getGoodsWeight().isEmpty()) {
				goodsInfo += (goodsSourceInfo.getGoodsWeight() + "吨/");
			}
			if (goodsSourceInfo.getGoodsNumber() != null && !goodsSourceInfo.getGoodsNumber().isEmpty()) {
				goodsInfo += (goodsSourceInfo.getGoodsNumber() + "件/");
			}
			if (goodsSourceInfo.getGoodsCube() != null && !goodsSourceInfo.getGoodsCube().isEmpty()) {
				goodsInfo += (goodsSourceInfo.getGoodsCube() + "方");
			}
			if (goodsInfo.endsWith("/")) {
				goodsInfo = goodsInfo.substring(0, goodsInfo.length() - 1);
			}
			holder.tvInfo.setText(goodsSourceInfo.getGoodsType() + " " + goodsSourceInfo.getGoodsName() + " " + goodsInfo);
			holder.cvWaybill.setCardElevation(UiUtils.dip2px(getActivity(), 4));
			// Card taps open UnconfirmedOrderActivity with the goods source number and type 9,
			// while the grade button below passes the whole row as a Gson JSON string.
			holder.cvWaybill.setOnClickListener(v -> {
				Intent intent = new Intent(getActivity(), UnconfirmedOrderActivity.class);
				intent.putExtra("goodsSourceNum", goodsSourceInfo.getGoodsSourceNum());
				intent.putExtra("type", 9);
				startActivity(intent);
			});
			holder.tvGrade.setOnClickListener(v -> {
				Intent intent = new Intent(getActivity(), GradeDriverActivity.class);
				intent.putExtra("goodsSourceInfo", new Gson().toJson(goodsSourceInfo));
				startActivity(intent);
			});
		}

		@Override
		public int getItemCount() {
			return waybillList.size();
		}
	}

	/**
	 * Holds the views of item_waybill_dpj, including the header and footer spacers that
	 * onBindViewHolder toggles by position.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {

		private View viewHeader, viewFooter;
		private MaterialCardView cvWaybill;
		private TextView tvTitle, tvDate, tvGoodsCost, tvName, tvCar, tvInfo, tvGrade;
		private SimpleDraweeView ivHeader;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			viewHeader = itemView.findViewById(R.id.viewHeader);
			cvWaybill = itemView.findViewById(R.id.cv_waybill);
			tvTitle = itemView.findViewById(R.id.tv_title);
			tvGoodsCost = itemView.findViewById(R.id.tv_goods_cost);
			ivHeader = itemView.findViewById(R.id.iv_header);
			tvName = itemView.findViewById(R.id.tv_name);
			tvCar = itemView.findViewById(R.id.tv_car);
			tvInfo = itemView.findViewById(R.id.tv_info);
			tvDate = itemView.findViewById(R.id.tv_date);
			tvGrade = itemView.findViewById(R.id.tv_grade);
			viewFooter = itemView.findViewById(R.id.viewFooter);
		}
	}
}
