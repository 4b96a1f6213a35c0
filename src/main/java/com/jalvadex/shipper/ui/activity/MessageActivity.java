/*
 * Shows the shipper's system notices in a vertical list, fetched through
 * Https.getNoticeInfosResult with the stored consignorNum on every resume. getMsg refills the
 * shared msgList in place and creates MessageAdapter on the first successful response; later
 * responses only notify it. A tap reports the notice through openMsg and records its id locally
 * with SPManager. It then opens a web page, a detail screen, an order screen or the user info
 * screen, depending on the notice's type fields. A row counts as read if the server's isSee flag
 * says so or the locally saved id set holds its id.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.HttpResponse;
import com.jalvadex.shipper.http.Https;
import com.jalvadex.shipper.http.bean.BaseBean;
import com.jalvadex.shipper.http.bean.NoticeInfosBean;
import com.jalvadex.shipper.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MessageActivity extends BaseActivity {

    private RecyclerView rvSystemMsg;
    /**
     * getMsg fills this list in place, and the adapter reads this same list object, so it is
     * cleared and refilled rather than replaced.
     */
    private List<NoticeInfosBean.Response> msgList;
    private MessageAdapter adapter;

    @Override
    public View setContentView() {
        setTitle("系统消息");
        View inflate = View.inflate(this, R.layout.activity_message, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        rvSystemMsg = inflate.findViewById(R.id.rv_system_msg);
        rvSystemMsg.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void getMsg(){
        HashMap<String, String> param = new HashMap<>();
        // The server filters the notices by the consignor number kept in SPManager.
        param.put("consignorNum", SPManager.instance(activity).getConsignorNum());
        Https.getNoticeInfosResult(activity, param, new HttpResponse<NoticeInfosBean>() {
            @Override
            public void onSuccess(NoticeInfosBean bean) {
                // The list is created on the first callback whatever the response code, but it
                // gets rows only when the code is "0000".
                if(msgList == null){
                    msgList = new ArrayList<>();
                }
                // Only a "0000" code with a non-null response changes the list; any other result,
                // and onFailed, leave the current rows as they are.
                if ("0000".equals(bean.getCode())){
                    if (bean.getResponse() != null){
                        msgList.clear();
                        msgList.addAll(bean.getResponse());
                        // This local set shadows the field, so the loop below reaches the field
                        // through MessageActivity.this.
                        Set<String> msgList = SPManager.instance(activity).getMsgList();
                        for (NoticeInfosBean.Response response : MessageActivity.this.msgList) {
                            // Ids of notices the server marks as seen ("yes") are added to the
                            // locally stored set as strings.
                            if ("yes".equals(response.getIsSee())) {
                                if (!msgList.contains(response)) {
                                    msgList.add(response.getId() + "");
                                }
                            }
                        }

                        // The adapter is made only here, after msgList exists, so getItemCount
                        // never reads a null list.
                        if (adapter == null) {
                            adapter = new MessageAdapter();
                            rvSystemMsg.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Tells the server the notice was opened; the response is not used to update the list.
     */
    private void openMsg(String noticeId){
        HashMap<String, String> param = new HashMap<>();
        param.put("noticeId", noticeId);

        Https.getOpenNoticeInfo(activity, param, new HttpResponse<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if ("0000".equals(bean.getCode())){

                }
            }

            @Override
            public void onFailed() {

            }
        });

    }


    class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_system_msg, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only the first row shows the header view; rows are recycled, so the else branch must
            // hide it again.
            if (position == 0) {
                holder.viewHeader.setVisibility(View.VISIBLE);
            } else {
                holder.viewHeader.setVisibility(View.GONE);
            }
            NoticeInfosBean.Response msg = msgList.get(position);
            holder.tvTitle.setText(msg.getTitle());
            holder.tvContent.setText(msg.getContent());
            // Keeps the first ten characters of the creation date; a null date or one shorter than
            // ten characters would throw here.
            holder.tvDate.setText(msg.getCreationDate().substring(0, 10));
            // The unread marker hides if the local set holds the id or the server says "yes", so a
            // tapped notice shows as read on the next bind even before the server reports it seen.
            if (SPManager.instance(activity).getMsgList().contains(msg.getId() + "") || "yes".equals(msg.getIsSee())) {
                holder.tvSee.setVisibility(View.GONE);
            } else {
                holder.tvSee.setVisibility(View.VISIBLE);
            }
            // msg is captured for each bind, so each click acts on the notice shown in that row.
            holder.cvMsg.setOnClickListener(view -> {
                openMsg(msg.getId() + "");
                SPManager.instance(activity).addMsgId(msg.getId() + "");
                // Notices of type "all" with no text open their imageUrl in WebActivity; with text
                // they go to MessageDetailActivity as a serializable extra.
                if ("all".equals(msg.getType())) {
                    if (msg.getContent() == null || msg.getContent().isEmpty()) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", msg.getImageUrl());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, MessageDetailActivity.class);
                        intent.putExtra("msg", msg);
                        startActivity(intent);
                    }
                }else{
                    // Other notices route by directionalType: "order" opens
                    // UnconfirmedOrderActivity with directionalValue as goodsSourceNum and type
                    // 11, and "verify" opens UserInfoActivity. Any other value opens nothing after
                    // the id is recorded.
                    if("order".equals(msg.getDirectionalType())){
                        Intent intent = new Intent(activity, UnconfirmedOrderActivity.class);
                        intent.putExtra("goodsSourceNum", msg.getDirectionalValue());
                        intent.putExtra("type", 11);
                        startActivity(intent);
                    }else if ("verify".equals(msg.getDirectionalType())){
                        Intent intent = new Intent(activity, UserInfoActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return msgList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View viewHeader;
        private MaterialCardView cvMsg;
        private TextView tvTitle, tvDate, tvContent, tvSee;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewHeader = itemView.findViewById(R.id.viewHeader);
            cvMsg = itemView.findViewById(R.id.cv_msg);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvSee = itemView.findViewById(R.id.tv_see);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume refreshes the read markers after the user returns from a
        // screen opened by a tap.
        getMsg();
    }
}
