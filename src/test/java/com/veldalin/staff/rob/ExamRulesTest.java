/*
 * Checks the scoring rules of the ten-question exam taken by worker 1062. It covers which question
 * an incomplete submission names, how multi-choice ticks survive list recycling, how each answer
 * scores 10 or 0 in the stored examlogs content, and the pass mark of 90. openExam waits for the
 * question list, RobKit.answer clicks the options, and commit returns the toast raised by the
 * submit button. result follows the started intent to the result page. Stored rows are read with
 * stored, which returns the last matching row.
 */
package com.veldalin.staff.rob;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.veldalin.staff.rob.RobKit.answer;
import static com.veldalin.staff.rob.RobKit.rows;
import static com.veldalin.staff.rob.RobKit.stored;
import static com.veldalin.staff.rob.RobKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 答题的规则：漏答提示、逐题计分与交卷内容、及格线（90 分）、没答过题时看结果 */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

    @Before
    public void setUp() {
        Backend.start();
        RobKit.loggedIn("1062", 1);
    }

    /**
     * The list adapter appears only after the questions load, so answering before this wait would
     * find no rows.
     */
    private static ExamQuesActivity openExam() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExamQuesActivity.class);
        ExamQuesActivity exam = Robolectric.buildActivity(ExamQuesActivity.class, i).setup().get();
        Backend.idleUntil(() -> ((ListView) exam.findViewById(R.id.lv_exam)).getAdapter() != null, 10);
        return exam;
    }

    private static String commit(ExamQuesActivity exam) {
        // Clearing first means the return value is the toast from this click alone, or null when
        // submitting raised none.
        ShadowToast.reset();
        exam.findViewById(R.id.btn_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** 交卷后打开结果页，等分数出来 */
    private static ExamExplainActivity result(Activity exam, String score) {
        // Waits for the submit to start the result page, then builds that page from the started
        // intent.
        Backend.idleUntil(() -> shadowOf(exam).peekNextStartedActivity() != null, 10);
        ExamExplainActivity r = Robolectric.buildActivity(ExamExplainActivity.class,
                shadowOf(exam).getNextStartedActivity()).setup().get();
        // Only the failed-score view is read, so this helper suits failing results such as "80分";
        // the passing test reads tv_score_success itself.
        Backend.idleUntil(() -> score.equals(text(r, R.id.tv_score_failed)), 10);
        return r;
    }

    /** 第一道没答的题被点名；多选题勾上又取消也算没答；提示时不交卷 */
    @Test
    public void unansweredQuestionIsNamed() {
        ExamQuesActivity exam = openExam();
        // Submitting with nothing answered names question 1, the first blank one.
        assertEquals("第1题没有选择答案！", commit(exam));
        for (int n = 1; n <= 7; n++) {
            answer(exam, n, RobKit.RIGHT[n - 1]);
        }
        answer(exam, 8, "AB");
        // Clicking C twice ticks it and then clears it, leaving question 9 with no choice.
        answer(exam, 9, "CC");
        answer(exam, 10, "A");
        // Question 9 is named even though question 10 is answered, so the first blank one is
        // reported.
        assertEquals("第9题没有选择答案！", commit(exam));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.btn_commit).getVisibility());
        assertNull(stored("examlogs", "userId", "1062"));
    }

    /** 多选题勾过的项在翻走再翻回后仍显示勾上，补勾一项后交的是两项（不重复） */
    @Test
    public void multiChoiceTicksShownAfterScrollingBack() {
        ExamQuesActivity exam = openExam();
        // Question 10 is answered first, so answering 1 to 9 scrolls its row out of view and back.
        answer(exam, 10, "A");
        for (int n = 1; n <= 9; n++) {
            answer(exam, n, RobKit.RIGHT[n - 1]);
        }
        ListView lv = (ListView) exam.findViewById(R.id.lv_exam);
        // Question 10 sits at list position 10 because the note row comes before question 8.
        lv.setSelection(10);
        Backend.settle(0.1);
        View q10 = lv.getChildAt(10 - lv.getFirstVisiblePosition());
        assertTrue(((CheckBox) q10.findViewById(R.id.rb_a)).isChecked());
        answer(exam, 10, "C");
        commit(exam);
        Backend.idleUntil(() -> stored("examlogs", "userId", "1062") != null, 10);
        // The ending "|110,AC,10}" shows question 110 submitted once with A and C and scored 10,
        // so the restored tick and the new one both count and A is not sent twice.
        assertTrue(stored("examlogs", "userId", "1062").get("content").getAsString().endsWith("|110,AC,10}"));
    }

    /** 单选错一题、多选少选一项 → 80 分，不及格：交卷内容逐题记分，结果页显示不及格，可再考一次 */
    @Test
    public void eachQuestionScoresTenAndEightyFails() {
        ExamQuesActivity exam = openExam();
        for (int n = 1; n <= 10; n++) {
            // Question 2 takes the wrong D, question 8 ticks D, B, A out of order, question 9
            // leaves D out of ACD, and every other question takes its right answer.
            answer(exam, n, n == 2 ? "D" : n == 9 ? "AC" : n == 8 ? "DBA" : RobKit.RIGHT[n - 1]);
        }
        commit(exam);
        ExamExplainActivity r = result(exam, "80分");
        // Each entry is question id, answer and score. Entry 108 is stored sorted as ABD and
        // scores 10, while 109 with AC scores 0, so a missing option costs the whole question;
        // eight times 10 gives 80.
        assertEquals("{101,B,10|102,D,0|103,B,10|104,A,10|105,B,10|106,C,10|107,C,10|108,ABD,10|109,AC,0|110,AC,10}",
                stored("examlogs", "userId", "1062").get("content").getAsString());
        // The score is also written to the user's answerFlag.
        assertEquals(80, stored("users", "userId", "1062").get("answerFlag").getAsInt());
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_exam_failed).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.ll_exam_success).getVisibility());
        // Child 1 of the explain list is question 2's row, showing the wrong pick D and the
        // correct pick B, each followed by a comma.
        View q2 = ((ListView) r.findViewById(R.id.lv_explain)).getChildAt(1);
        assertEquals(View.VISIBLE, q2.findViewById(R.id.ll_wrong).getVisibility());
        assertEquals("D,", text(q2, R.id.tv_wrong_pick));
        assertEquals("B,", text(q2, R.id.tv_correct_pick));

        r.findViewById(R.id.btn_exam_again).performClick();
        assertEquals(ExamQuesActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    /** 正好 90 分及格：结果页显示通过，抢单页不再弹出答题框；没答过题的人看结果只得到提示 */
    @Test
    public void ninetyPasses() {
        // User 1061 has no exam record, so opening the result page directly only raises the notice
        // and keeps the pass view hidden.
        RobKit.loggedIn("1061", 1);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExamExplainActivity.class);
        ExamExplainActivity none = Robolectric.buildActivity(ExamExplainActivity.class, i).setup().get();
        Backend.idleUntil(() -> "您还没有答过题".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(View.GONE, none.findViewById(R.id.ll_exam_success).getVisibility());

        RobKit.loggedIn("1062", 1);
        ExamQuesActivity exam = openExam();
        for (int n = 1; n <= 10; n++) {
            // Question 10 gets ABC instead of AC, an extra option that scores 0, leaving 9 times
            // 10 = 90.
            answer(exam, n, n == 10 ? "ABC" : RobKit.RIGHT[n - 1]);
        }
        commit(exam);
        Backend.idleUntil(() -> shadowOf(exam).peekNextStartedActivity() != null, 10);
        ExamExplainActivity r = Robolectric.buildActivity(ExamExplainActivity.class,
                shadowOf(exam).getNextStartedActivity()).setup().get();
        Backend.idleUntil(() -> "90分".equals(text(r, R.id.tv_score_success)), 10);
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_exam_success).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.ll_exam_failed).getVisibility());

        // Dialogs are cleared so that the null check below only sees what the main page raises.
        ShadowDialog.reset();
        MainActivity main = RobKit.openMain();
        // Waiting for the first page of 5 rows and then settling gives the exam prompt time to
        // appear, if it were going to.
        Backend.idleUntil(() -> rows(main) == 5, 10);
        Backend.settle(0.3);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
