/*
 * Follows a worker who has not passed the exam from the prompt on the rob-order page to the result
 * page. Logged in as 1062, the main page shows a dialog whose acknowledge button starts the exam
 * page. The test builds that page from the started intent, answers every question correctly with
 * RobKit.answer and submits. It then opens the result page from the next started intent and checks
 * the 100-point pass view and the stored answerFlag.
 */
package com.veldalin.staff.rob;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldalin.staff.Backend;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.ExamExplainActivity;
import com.veldalin.staff.activity.ExamQuesActivity;
import com.veldalin.staff.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.veldalin.staff.rob.RobKit.answer;
import static com.veldalin.staff.rob.RobKit.stored;
import static com.veldalin.staff.rob.RobKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 没通过考试的师傅：抢单页弹出答题框 → 答题（7 单选 + 3 多选）→ 交卷 → 答题结果 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void setUp() {
        Backend.start();
        RobKit.loggedIn("1062", 1);
    }

    @Test
    public void passExamFromRobPoolPrompt() {
        MainActivity main = RobKit.openMain();
        // The dialog is awaited rather than read right after setup.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 10);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_i_know).performClick();
        Intent toExam = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamQuesActivity.class.getName(), toExam.getComponent().getClassName());

        ExamQuesActivity exam = Robolectric.buildActivity(ExamQuesActivity.class, toExam).setup().get();
        Backend.idleUntil(() -> ((ListView) exam.findViewById(R.id.lv_exam)).getAdapter() != null, 10);
        for (int n = 1; n <= 10; n++) {
            answer(exam, n, RobKit.RIGHT[n - 1]);
        }
        exam.findViewById(R.id.btn_commit).performClick();
        Backend.idleUntil(() -> shadowOf(exam).peekNextStartedActivity() != null, 10);
        Intent toResult = shadowOf(exam).getNextStartedActivity();
        assertEquals(ExamExplainActivity.class.getName(), toResult.getComponent().getClassName());
        // answerFlag has already been written by the time the result page is started: 100 for ten
        // correct answers worth 10 each.
        assertEquals(100, stored("users", "userId", "1062").get("answerFlag").getAsInt());

        ExamExplainActivity result = Robolectric.buildActivity(ExamExplainActivity.class, toResult).setup().get();
        Backend.idleUntil(() -> "100分".equals(text(result, R.id.tv_score_success)), 10);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_exam_success).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_exam_failed).getVisibility());
        // The explain list's adapter holds 11 items for the 10 questions.
        assertEquals(11, ((ListView) result.findViewById(R.id.lv_explain)).getAdapter().getCount());
    }
}
