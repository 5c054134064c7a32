/*
 * Shows one help entry. The caller passes the HTML content through start, and initView renders it
 * with Html.fromHtml under the same red title bar that the help list uses.
 */
package com.cytalia.shop.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.utils.ResUtil;
import com.cytalia.shop.R;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class HelpDetailsActivity extends BaseActivity {

    String content;

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, HelpDetailsActivity.class);
        // The whole text travels in the Intent extra "content", so initData has nothing to load.
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setLeftImage(R.drawable.icon_back_white);
        titleLayout.setTitle("帮助中心");
        titleLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));

        content = getIntent().getStringExtra("content");
        TextView tvContent = findViewById(R.id.tvContent);
        // Html.fromHtml turns the stored markup into styled text, so its tags show as formatting
        // instead of as raw characters.
        tvContent.setText(Html.fromHtml(content));
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_help_details;
    }
}
