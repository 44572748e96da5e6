/*
 * Renders an exam review list from a list of question records. The first seven rows are
 * single-choice questions, position 7 is a fixed description row, and every later row is a
 * multi-choice question read from the list one index earlier. getCount adds one to the list size
 * to make room for that extra row. getView maps each adapter position back to a list index and
 * picks one of three layouts by position alone. For each question it compares the staff answer
 * with the right answer, then shows or hides rows and labels so the staff pick appears beside the
 * correct one, or as a single row marked as the staff answer when they match.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.ExamExplainBean;
import com.veldalin.staff.utils.LogUtils;

import java.util.List;

public class ExamExplainAdapter extends BaseAdapter{
    public Context ctx;
    public List<ExamExplainBean.DataBean.QuestionsBean> list;
    public ExamExplainAdapter(Context context, List<ExamExplainBean.DataBean.QuestionsBean> mlist){
        this.ctx = context;
        this.list = mlist;
    }
    @Override
    public int getCount() {
        // Returns 0 for a null or empty list; otherwise one more than the list size, the extra
        // slot being the description row at position 7. Example: 10 questions give 11 rows, where
        // positions 0 to 6 show list indices 0 to 6 and positions 8 to 10 show list indices 7 to
        // 9.
        int count = 0;
        if (list!=null && list.size() != 0) {
            count = list.size() +1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Uses the position as the list index directly, without the one-step shift that getView
        // applies past position 7.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Per-call scratch values: each getView call overwrites them with the question it is drawing,
     * so they describe only the most recently built row and are not tied to any position.
     */
    public ExamExplainBean.DataBean.QuestionsBean item;
    private String staffAnswer;
    private String rightAnswer;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String title;
    public String staffContent;
    public String rightContent;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //小于7为单选题
        if (position < 7) {
            // A fresh view is inflated on every call and convertView is not reused, so every
            // visibility change below starts from the layout's own defaults.
            convertView = View.inflate(ctx, R.layout.item_exam_explain_single,null);
            TextView tv_wrong_pick = (TextView) convertView.findViewById(R.id.tv_wrong_pick);
            TextView tv_wrong_answer = (TextView) convertView.findViewById(R.id.tv_wrong_answer);
            TextView tv_correct_pick = (TextView) convertView.findViewById(R.id.tv_correct_pick);
            TextView tv_correct_answer = (TextView) convertView.findViewById(R.id.tv_correct_answer);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_your_answer = (TextView) convertView.findViewById(R.id.tv_your_answer);
            LinearLayout ll_wrong = (LinearLayout) convertView.findViewById(R.id.ll_wrong);
            LinearLayout ll_correct = (LinearLayout) convertView.findViewById(R.id.ll_correct);
            // Before the description row, the adapter position equals the list index.
            item = list.get(position);

            staffAnswer = item.getStaffAnswer();
            rightAnswer = item.getRightAnswer();
            title = item.getTitle();
            answerA = item.getAnswerA();
            answerB = item.getAnswerB();
            answerC = item.getAnswerC();
            answerD = item.getAnswerD();
            // Shown numbers start at 1, so position 0 is labelled 1 and position 6 is labelled 7.
            int number = position+1;
            tv_num.setText(""+number);
            tv_title.setText(title+"(单选题)");
            // Maps the staff answer letter to its option text; each check is an exact,
            // case-sensitive match on one letter, and staffAnswer must not be null or equals
            // throws.
            if (staffAnswer.equals("A")){
                staffContent = answerA;
            }
            if (staffAnswer.equals("B")){
                staffContent = answerB;
            }
            if (staffAnswer.equals("C")){
                staffContent = answerC;
            }
            if (staffAnswer.equals("D")){
                staffContent = answerD;
            }
            // The same letter-to-text lookup for the right answer, filling rightContent.
            if (rightAnswer.equals("A")){
                rightContent = answerA;
            }
            if (rightAnswer.equals("B")){
                rightContent = answerB;
            }
            if (rightAnswer.equals("C")){
                rightContent = answerC;
            }
            if (rightAnswer.equals("D")){
                rightContent = answerD;
            }
            // On a match the wrong row is hidden and the correct row is relabelled as the staff's
            // own answer, so one row shows both. Otherwise both rows are filled, each as the
            // letter plus a comma and then the option text, e.g. "B," followed by option B's text.
            if (staffAnswer.equals(rightAnswer)){
                ll_wrong.setVisibility(View.GONE);
                tv_correct_pick.setText(rightAnswer+",");
                tv_correct_answer.setText(""+rightContent);
                tv_your_answer.setText("您的回答：");
            } else {
                tv_wrong_pick.setText(staffAnswer+",");
                tv_wrong_answer.setText(""+staffContent);
                tv_correct_pick.setText(rightAnswer+",");
                tv_correct_answer.setText(""+rightContent);
            }
        }

        //大于7为多选题
        else if (position > 7) {
            // Multi-choice rows also inflate a new view each time, using a layout with a separate
            // wrong row and correct row for each of the four options.
            convertView = View.inflate(ctx, R.layout.item_exam_explain_multi,null);
            LinearLayout ll_wrong_a = (LinearLayout) convertView.findViewById(R.id.ll_wrong_a);
            LinearLayout ll_wrong_b = (LinearLayout) convertView.findViewById(R.id.ll_wrong_b);
            LinearLayout ll_wrong_c = (LinearLayout) convertView.findViewById(R.id.ll_wrong_c);
            LinearLayout ll_wrong_d = (LinearLayout) convertView.findViewById(R.id.ll_wrong_d);
            LinearLayout ll_correct_a = (LinearLayout) convertView.findViewById(R.id.ll_correct_a);
            LinearLayout ll_correct_b = (LinearLayout) convertView.findViewById(R.id.ll_correct_b);
            LinearLayout ll_correct_c = (LinearLayout) convertView.findViewById(R.id.ll_correct_c);
            LinearLayout ll_correct_d = (LinearLayout) convertView.findViewById(R.id.ll_correct_d);
            TextView tv_wrong_answer_a = (TextView) convertView.findViewById(R.id.tv_wrong_answer_a);
            TextView tv_wrong_answer_b = (TextView) convertView.findViewById(R.id.tv_wrong_answer_b);
            TextView tv_wrong_answer_c = (TextView) convertView.findViewById(R.id.tv_wrong_answer_c);
            TextView tv_wrong_answer_d = (TextView) convertView.findViewById(R.id.tv_wrong_answer_d);
            TextView tv_correct_answer_a = (TextView) convertView.findViewById(R.id.tv_correct_answer_a);
            TextView tv_correct_answer_b = (TextView) convertView.findViewById(R.id.tv_correct_answer_b);
            TextView tv_correct_answer_c = (TextView) convertView.findViewById(R.id.tv_correct_answer_c);
            TextView tv_correct_answer_d = (TextView) convertView.findViewById(R.id.tv_correct_answer_d);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_tip_w_a = (TextView) convertView.findViewById(R.id.tv_tip_w_a);
            TextView tv_tip_w_b = (TextView) convertView.findViewById(R.id.tv_tip_w_b);
            TextView tv_tip_w_c = (TextView) convertView.findViewById(R.id.tv_tip_w_c);
            TextView tv_tip_w_d = (TextView) convertView.findViewById(R.id.tv_tip_w_d);
            TextView tv_tip_r_a = (TextView) convertView.findViewById(R.id.tv_tip_r_a);
            TextView tv_tip_r_b = (TextView) convertView.findViewById(R.id.tv_tip_r_b);
            TextView tv_tip_r_c = (TextView) convertView.findViewById(R.id.tv_tip_r_c);
            TextView tv_tip_r_d = (TextView) convertView.findViewById(R.id.tv_tip_r_d);
            // Past the description row the list index is one behind the position, e.g. position 8
            // reads list index 7.
            item = list.get(position - 1);

            staffAnswer = item.getStaffAnswer();
            rightAnswer = item.getRightAnswer();
            title = item.getTitle();
            answerA = item.getAnswerA();
            answerB = item.getAnswerB();
            answerC = item.getAnswerC();
            answerD = item.getAnswerD();
            LogUtils.d("staffAnswer",staffAnswer);
            // The position itself serves as the question number, which continues the numbering
            // from the single-choice rows: position 6 was labelled 7, and position 8 is labelled
            // 8.
            tv_num.setText(""+position);
            tv_title.setText(title+"(多选题)");
            // Every option text goes into both the wrong rows and the correct rows; the visibility
            // checks below decide which of them appear.
            tv_wrong_answer_a.setText(answerA);
            tv_wrong_answer_b.setText(answerB);
            tv_wrong_answer_c.setText(answerC);
            tv_wrong_answer_d.setText(answerD);
            tv_correct_answer_a.setText(answerA);
            tv_correct_answer_b.setText(answerB);
            tv_correct_answer_c.setText(answerC);
            tv_correct_answer_d.setText(answerD);
            // Each letter found anywhere in the staff answer makes that option's wrong row
            // visible, so an answer such as AC shows rows A and C.
            if (staffAnswer.contains("A")){
                ll_wrong_a.setVisibility(View.VISIBLE);
            }
            if (staffAnswer.contains("B")){
                ll_wrong_b.setVisibility(View.VISIBLE);
            }
            if (staffAnswer.contains("C")){
                ll_wrong_c.setVisibility(View.VISIBLE);
            }
            if (staffAnswer.contains("D")){
                ll_wrong_d.setVisibility(View.VISIBLE);
            }
            // Correct rows are hidden for letters absent from the right answer, leaving only the
            // correct options listed.
            if (!rightAnswer.contains("A")){
                ll_correct_a.setVisibility(View.GONE);
            }
            if (!rightAnswer.contains("B")){
                ll_correct_b.setVisibility(View.GONE);
            }
            if (!rightAnswer.contains("C")){
                ll_correct_c.setVisibility(View.GONE);
            }
            if (!rightAnswer.contains("D")){
                ll_correct_d.setVisibility(View.GONE);
            }
            // Exact string equality is required, so letter order matters: AB and BA count as
            // different answers. On a match all wrong rows are hidden and the correct rows are
            // relabelled as the staff answer.
            if (rightAnswer.equals(staffAnswer)){
                ll_wrong_a.setVisibility(View.GONE);
                ll_wrong_b.setVisibility(View.GONE);
                ll_wrong_c.setVisibility(View.GONE);
                ll_wrong_d.setVisibility(View.GONE);
                tv_tip_r_a.setText("您的回答：");
                tv_tip_r_b.setText("您的回答：");
                tv_tip_r_c.setText("您的回答：");
                tv_tip_r_d.setText("您的回答：");
            }
            // Only the first letter of each answer gets its tip label shown, so the label heads
            // the group: for BD only the B tip appears, because the chain stops at the first
            // match.
            if (staffAnswer.startsWith("A")){
                tv_tip_w_a.setVisibility(View.VISIBLE);
            } else if (staffAnswer.startsWith("B")) {
                tv_tip_w_b.setVisibility(View.VISIBLE);
            } else if (staffAnswer.startsWith("C")) {
                tv_tip_w_c.setVisibility(View.VISIBLE);
            } else if (staffAnswer.startsWith("D")) {
                tv_tip_w_d.setVisibility(View.VISIBLE);
            }
            if (rightAnswer.startsWith("A")){
                tv_tip_r_a.setVisibility(View.VISIBLE);
            } else if (rightAnswer.startsWith("B")) {
                tv_tip_r_b.setVisibility(View.VISIBLE);
            } else if (rightAnswer.startsWith("C")) {
                tv_tip_r_c.setVisibility(View.VISIBLE);
            } else if (rightAnswer.startsWith("D")) {
                tv_tip_r_d.setVisibility(View.VISIBLE);
            }
        }

        //等于7为多选题介绍
        else if (position == 7){
            // Position 7 shows a static description layout and reads no question data.
            convertView = View.inflate(ctx, R.layout.item_multichoice_desc,null);
        }
        return convertView;
    }
}
