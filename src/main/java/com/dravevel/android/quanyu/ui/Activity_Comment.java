/*
 * Collects a star rating and a text comment and returns them to the caller as "score" and
 * "comment" extras with RESULT_OK. onCreate sizes the window to the display height and wires the
 * outside-tap dismiss and the submit button. It then builds the five-star widget in initView, and
 * only after that attaches the layout listener, which reads the star widget and layout_upload that
 * initView assigns. While the soft keyboard covers the lower screen, the listener scrolls
 * main_layout so layout_upload sits at the bottom of the visible area. It scrolls back to 0 once
 * the keyboard closes.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.view.starbar.StarLayoutParams;
import com.dravevel.android.quanyu.view.starbar.StarLinearLayout;

public class Activity_Comment extends Activity {
    private TextView textview_outside, pop_updatecomment;
    public static final int REQUSTCODE = 100;

    private EditText exception_et;

    private StarLinearLayout rating_detail_resource_comment;
    private LinearLayout ll_name_star;
    private RelativeLayout ll_value_star;

    private String type = "";
    private int screenHeight = 0;
    private int keyHeight = 0;
    private boolean isTop = false;

    private LinearLayout main_layout;
    private RelativeLayout layout_upload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        WindowManager wm = this.getWindowManager();

        int height = wm.getDefaultDisplay().getHeight();

        screenHeight = height;
        // Integer division, e.g. a 1920 px display gives keyHeight 640.
        keyHeight = height / 3;

        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        main_layout = (LinearLayout) findViewById(R.id.main_layout);

        // getStringExtra returns null when the extra is missing, replacing the "" default;
        // initView then calls type.equals, so callers must pass "type".
        type = getIntent().getStringExtra("type");


        textview_outside = (TextView) findViewById(R.id.textview_outside);
        textview_outside.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pop_updatecomment = (TextView) findViewById(R.id.pop_updatecomment);
        pop_updatecomment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String content = exception_et.getText().toString();

                // When Utils.isnotNull rejects the text, a toast asks for input and the screen
                // stays open with nothing returned.
                if (Utils.isnotNull(content)) {
                    Intent intent = new Intent();
                    // The current star count is truncated to int and sent as a string, e.g. 4
                    // stars becomes "4".
                    intent.putExtra("score", "" + (int) rating_detail_resource_comment.getLogic().getCurStarNum());
                    intent.putExtra("comment", content);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(Activity_Comment.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        initView();

        addLayoutListener(main_layout, layout_upload);
    }


    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no "status_bar_height" dimen, so the
        // method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public void initView() {
        rating_detail_resource_comment = (StarLinearLayout) findViewById(R.id.rating_detail_resource_comment);


        StarLayoutParams startLayoutParams = new StarLayoutParams();
        // Starts with all 5 of 5 stars selected, so submitting without tapping a star sends score
        // "5"; stars are spaced 7 dp converted to pixels.
        startLayoutParams.setNormalStar(getResources().getDrawable(R.mipmap.ratingbar_nor)).setSelectedStar(getResources().getDrawable(R.mipmap.ratingbar)).setSelectable(true).setSelectedStarNum(5).setTotalStarNum(5).setStarHorizontalSpace(Utils.dip2px(this, 7));

        rating_detail_resource_comment.setStarParams(startLayoutParams);

        exception_et = (EditText) findViewById(R.id.exception_et);
        ll_name_star = (LinearLayout) findViewById(R.id.ll_name_star);
        ll_value_star = (RelativeLayout) findViewById(R.id.ll_value_star);
        // For the Constant.MainGongLue type the rating rows are hidden, but the star widget still
        // exists and its count is still sent.
        if (type.equals(Constant.MainGongLue)) {
            ll_name_star.setVisibility(View.GONE);
            ll_value_star.setVisibility(View.GONE);
        }
        layout_upload = (RelativeLayout) findViewById(R.id.layout_upload);

    }


    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                long currentime = System.currentTimeMillis();


                // 星级控件刚更新后的 200ms 内不处理布局变化
                long updatetime = rating_detail_resource_comment.getUiUpdateTime();

                // Uses strict greater-than, so events exactly 200 ms after the update are skipped
                // too.
                if (!((currentime - updatetime) > 200)) {
                    return;
                }

                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                // 比较Activity根布局与当前布局的大小
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                // More than 100 px of the root view hidden below the visible frame counts as the
                // keyboard being open; e.g. root height 1920 and rect.bottom 1100 hide 820 px.
                if (mainInvisibleHeight > 100) {

                    isTop = true;

                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scroll.getLocationInWindow(location);
                    // 计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                    main.scrollTo(0, srollHeight);
                } else {
                    isTop = false;
                    // 键盘隐藏
                    main.scrollTo(0, 0);
                }
            }
        });

    }


    /**
     * Runs the same keyboard check and scroll as the listener, once and at the time of the call,
     * without the 200 ms guard and without updating isTop.
     */
    public void setLayoutChange(final View main, final View scroll) {


        Rect rect = new Rect();
        main.getWindowVisibleDisplayFrame(rect);
        // 比较Activity根布局与当前布局的大小
        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
        if (mainInvisibleHeight > 100) {


            int[] location = new int[2];
            // 获取scrollToView在窗体的坐标
            scroll.getLocationInWindow(location);
            // 计算root滚动高度，使scrollToView在可见区域的底部
            int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
            main.scrollTo(0, srollHeight);
        } else {
            // 键盘隐藏
            main.scrollTo(0, 0);
        }
    }

}
