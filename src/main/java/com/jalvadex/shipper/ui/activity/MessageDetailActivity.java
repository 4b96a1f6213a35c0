/*
 * Shows one notice's title, content and full creation date, taken from the serializable "msg"
 * extra that MessageActivity puts on the intent. If the extra is missing, the text views stay
 * empty.
 */
package com.jalvadex.shipper.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvadex.shipper.R;
import com.jalvadex.shipper.http.bean.NoticeInfosBean;

public class MessageDetailActivity extends BaseActivity {

    private TextView tvTitle, tvContent, tvDate;
    private NoticeInfosBean.Response msg;

    @Override
    public View setContentView() {
        Intent intent = getIntent();
        // Read before initView, which needs msg to fill the views.
        msg = (NoticeInfosBean.Response) intent.getSerializableExtra("msg");
        setTitle("系统消息");
        View inflate = View.inflate(this, R.layout.activity_message_detail, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        tvTitle = inflate.findViewById(R.id.tv_title);
        tvContent = inflate.findViewById(R.id.tv_content);
        tvDate = inflate.findViewById(R.id.tv_date);
        if (msg != null) {
            tvTitle.setText(msg.getTitle());
            tvContent.setText(msg.getContent());
            // Unlike the list, this shows the full date string without cutting it to ten
            // characters.
            tvDate.setText(msg.getCreationDate());
        }
    }
}
