/*
 * Checks Activity_Comment, opened with a type extra. A scenery comment shows the star row, and
 * sending empty text only shows a toast while the screen stays open. A guide (MainGongLue) comment
 * hides both star rows, and once text is entered, sending finishes with RESULT_OK and the text
 * under the "comment" extra.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_CommentTest extends AppTest {

    @Test
    public void emptyTextStaysAndAGuideCommentHasNoStars() {
        Activity_Comment c = open(Constant.SCENERY);
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_value_star).getVisibility());
        c.findViewById(R.id.pop_updatecomment).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Not finishing proves that empty input returns nothing to the caller.
        assertFalse(c.isFinishing());
        Activity_Comment g = open(Constant.MainGongLue);
        assertEquals(View.GONE, g.findViewById(R.id.ll_name_star).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.ll_value_star).getVisibility());
        ((EditText) g.findViewById(R.id.exception_et)).setText("好攻略");
        g.findViewById(R.id.pop_updatecomment).performClick();
        // The result is set on the activity itself, so the shadow's result code and intent carry
        // what the caller would receive.
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        assertEquals("好攻略", shadowOf(g).getResultIntent().getStringExtra("comment"));
    }

    private static Activity_Comment open(String type) {
        // setup() runs the full start-up, so the views and their click listeners exist before the
        // test reads or taps them.
        return Robolectric.buildActivity(Activity_Comment.class, new Intent().putExtra("type", type)).setup().get();
    }
}
