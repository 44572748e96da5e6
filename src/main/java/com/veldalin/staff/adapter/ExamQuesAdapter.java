/*
 * Drives a ten-question exam list. Rows 0 to 6 show single-choice questions from list items 0 to
 * 6, row 7 shows a fixed description layout, and rows 8 to 10 show multiple-choice questions from
 * items 7 to 9. Each row is inflated anew on every getView call, and its radio or check listeners
 * write the chosen options into per-question string fields that outlive the row views and restore
 * their checked state. The shared submit button runs checkCompletion, which, once all ten answers
 * exist, scores them at 10 points each, builds a brace-wrapped content string and posts it with a
 * signature. A successful reply opens the explanation screen and finishes the current Activity; a
 * failure strips the score suffixes and shows the button again so the same answers can be
 * resubmitted.
 */
package com.veldalin.staff.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.ExamExplainActivity;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.ExamQuestionBean;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Answer state lives only in this adapter's fields, so scoring and submission depend on the same
 * instance that displayed the rows; nothing here saves the answers elsewhere before the request is
 * sent.
 */
public class ExamQuesAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, show toasts and start the next screen; the success callback casts it
     * to Activity, so a non-Activity Context would fail on that path.
     */
    public Context ctx;
    /**
     * Questions in display order; indices 0 to 6 are single-choice and 7 to 9 multiple-choice, and
     * the scoring methods read exactly those ten indices.
     */
    public ArrayList<ExamQuestionBean.DataBean> list;
    /**
     * Submit button owned by the hosting screen; getView attaches its click listener, and the
     * adapter hides it on submission and shows it again through reopenSubmit.
     */
    public Button btn;
    /**
     * Sent as both user_id and appkey, and also used as the secret when computing the request
     * signature.
     */
    public String userId;
    /**
     * Running total added to by getSingleScore and getMultiScore, 10 per correct question, so ten
     * correct answers give 100; reopenSubmit resets it to 0 before a retry.
     */
    public int score = 0;
    // 第1大题单选题
    public String contentElement = "";
    // 第2大题多选题
    public String multiAnswer8 = "";// 多选题第8题答案
    /**
     * Scored entry for the item at list index 7, rebuilt on each submission as
     * questionId,letters,points followed by a pipe, for example 57,AC,10|.
     */
    public String multiScored8 = "";
    // 多选题第9题答案
    public String multiAnswer9 = "";
    /**
     * Same format as multiScored8, for the item at list index 8.
     */
    public String multiScored9 = "";
    // 多选题第10题答案
    public String multiAnswer10 = "";
    /**
     * Unlike the other two, this entry ends without a pipe because it is the last element placed
     * before the closing brace.
     */
    public String multiScored10 = "";

    /**
     * Answer to the first single-choice question as questionId,letter such as 42,B; empty until an
     * option is picked, and getSingleScore appends ,10| or ,0| to it.
     */
    private String singleAnswer1 = "";
    /**
     * This field and the five after it use the same format for list indices 1 to 6, one field per
     * question.
     */
    private String singleAnswer2 = "";
    private String singleAnswer3 = "";
    private String singleAnswer4 = "";
    private String singleAnswer5 = "";
    private String singleAnswer6 = "";
    private String singleAnswer7 = "";
    /**
     * Final payload sent as the content parameter: the seven single entries, then the three multi
     * entries, wrapped in braces.
     */
    public String content;

    /**
     * Takes the list as a raw ArrayList and stores references to the caller's list and button
     * rather than copies.
     */
    public ExamQuesAdapter(Context ctx, ArrayList list, Button btn, String userId) {
        this.ctx = ctx;
        this.list = list;
        this.btn = btn;
        this.userId = userId;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is never asked for any position.
        int count = 0;
        if (list != null && list.size() != 0) {
            //  最后底部再显示多一个
            count = list.size() + 1;
        }
        // For ten questions the count is 11, positions 0 to 10: the extra position is taken by the
        // description row at 7, which shifts the multiple-choice items one row down.
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the list item with no offset, so it matches the row only for positions 0 to 6;
        // the multiple-choice branches index the list themselves.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder and, in every branch, a newly inflated view are made on each call;
        // convertView is not reused and the holder is not stored as a tag, so checked state must
        // be restored from the answer fields every time.
        final ViewHolder holder = new ViewHolder();
        // 单选题
        if (list.size() > 0 && position == 0) {
            // Rows 0 to 6 share this layout and code; they differ only in which singleAnswer field
            // they restore from and write to.
            convertView = View.inflate(ctx, R.layout.item_choice_single, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.rbA = (RadioButton) convertView.findViewById(R.id.rb_a);
            holder.rbB = (RadioButton) convertView.findViewById(R.id.rb_b);
            holder.rbC = (RadioButton) convertView.findViewById(R.id.rb_c);
            holder.rbD = (RadioButton) convertView.findViewById(R.id.rb_d);
            holder.rgSingle = (RadioGroup) convertView.findViewById(R.id.rg_single);
            // Restoring before the listener is attached means the programmatic check does not run
            // the new listener; with an empty answer no option is checked.
            restoreSingle(holder.rgSingle, singleAnswer1);
            // 设置值
            final ExamQuestionBean.DataBean item = (ExamQuestionBean.DataBean) getItem(position);
            // Single rows number from position plus one, so position 0 shows 1.
            String QuestionNum = String.valueOf(position + 1);
            String title = item.getTitle();
            final int questionId = item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(单选题)");
            holder.rbA.setText("A: " + answerA);
            holder.rbB.setText("B: " + answerB);
            holder.rbC.setText("C: " + answerC);
            holder.rbD.setText("D: " + answerD);
            // Stores the question id with the picked letter, so question 42 with option C gives
            // 42,C; picking another option overwrites the field, keeping only the latest choice.
            holder.rgSingle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_a:
                            singleAnswer1 = questionId + ",A";
                            break;
                        case R.id.rb_b:
                            singleAnswer1 = questionId + ",B";
                            break;
                        case R.id.rb_c:
                            singleAnswer1 = questionId + ",C";
                            break;
                        case R.id.rb_d:
                            singleAnswer1 = questionId + ",D";
                            break;
                    }
                }
            });
        } else if (list.size() > 1 && position == 1) {
            // Same flow as position 0, restoring from and writing to singleAnswer2 for list index
            // 1.
            convertView = View.inflate(ctx, R.layout.item_choice_single, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.rbA = (RadioButton) convertView.findViewById(R.id.rb_a);
            holder.rbB = (RadioButton) convertView.findViewById(R.id.rb_b);
            holder.rbC = (RadioButton) convertView.findViewById(R.id.rb_c);
            holder.rbD = (RadioButton) convertView.findViewById(R.id.rb_d);
            holder.rgSingle = (RadioGroup) convertView.findViewById(R.id.rg_single);
            restoreSingle(holder.rgSingle, singleAnswer2);
            // 设置值
            final ExamQuestionBean.DataBean item = (ExamQuestionBean.DataBean) getItem(position);
            String QuestionNum = String.valueOf(position + 1);
            String title = item.getTitle();
            final int questionId = item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(单选题)");
            holder.rbA.setText("A: " + answerA);
            holder.rbB.setText("B: " + answerB);
            holder.rbC.setText("C: " + answerC);
            holder.rbD.setText("D: " + answerD);
            holder.rgSingle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_a:
                            singleAnswer2 = questionId + ",A";
                            break;
                        case R.id.rb_b:
                            singleAnswer2 = questionId + ",B";
                            break;
                        case R.id.rb_c:
                            singleAnswer2 = questionId + ",C";
                            break;
                        case R.id.rb_d:
                            singleAnswer2 = questionId + ",D";
                            break;
                    }
                }
            });
        } else if (list.size() > 2 && position == 2) {
            // Same flow, bound to singleAnswer3 and list index 2.
            convertView = View.inflate(ctx, R.layout.item_choice_single, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.rbA = (RadioButton) convertView.findViewById(R.id.rb_a);
            holder.rbB = (RadioButton) convertView.findViewById(R.id.rb_b);
            holder.rbC = (RadioButton) convertView.findViewById(R.id.rb_c);
            holder.rbD = (RadioButton) convertView.findViewById(R.id.rb_d);
            holder.rgSingle = (RadioGroup) convertView.findViewById(R.id.rg_single);
            restoreSingle(holder.rgSingle, singleAnswer3);
            // 设置值
            final ExamQuestionBean.DataBean item = (ExamQuestionBean.DataBean) getItem(position);
            String QuestionNum = String.valueOf(position + 1);
            String title = item.getTitle();
            final int questionId = item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(单选题)");
            holder.rbA.setText("A: " + answerA);
            holder.rbB.setText("B: " + answerB);
            holder.rbC.setText("C: " + answerC);
            holder.rbD.setText("D: " + answerD);
            holder.rgSingle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_a:
                            singleAnswer3 = questionId + ",A";
                            break;
                        case R.id.rb_b:
                            singleAnswer3 = questionId + ",B";
                            break;
                        case R.id.rb_c:
                            singleAnswer3 = questionId + ",C";
                            break;
                        case R.id.rb_d:
                            singleAnswer3 = questionId + ",D";
                            break;
                    }
                }
            });
        } else if (list.size() > 3 && position == 3) {
            // Same flow, bound to singleAnswer4 and list index 3.
            convertView = View.inflate(ctx, R.layout.item_choice_single, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.rbA = (RadioButton) convertView.findViewById(R.id.rb_a);
            holder.rbB = (RadioButton) convertView.findViewById(R.id.rb_b);
            holder.rbC = (RadioButton) convertView.findViewById(R.id.rb_c);
            holder.rbD = (RadioButton) convertView.findViewById(R.id.rb_d);
            holder.rgSingle = (RadioGroup) convertView.findViewById(R.id.rg_single);
            restoreSingle(holder.rgSingle, singleAnswer4);
            // 设置值
            final ExamQuestionBean.DataBean item = (ExamQuestionBean.DataBean) getItem(position);
            String QuestionNum = String.valueOf(position + 1);
            String title = item.getTitle();
            final int questionId = item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(单选题)");
            holder.rbA.setText("A: " + answerA);
            holder.rbB.setText("B: " + answerB);
            holder.rbC.setText("C: " + answerC);
            holder.rbD.setText("D: " + answerD);
            holder.rgSingle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_a:
                            singleAnswer4 = questionId + ",A";
                            break;
                        case R.id.rb_b:
                            singleAnswer4 = questionId + ",B";
                            break;
                        case R.id.rb_c:
                            singleAnswer4 = questionId + ",C";
                            break;
                        case R.id.rb_d:
                            singleAnswer4 = questionId + ",D";
                            break;
                    }
                }
            });
        } else if (list.size() > 4 && position == 4) {
            // Same flow, bound to singleAnswer5 and list index 4.
            convertView = View.inflate(ctx, R.layout.item_choice_single, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.rbA = (RadioButton) convertView.findViewById(R.id.rb_a);
            holder.rbB = (RadioButton) convertView.findViewById(R.id.rb_b);
            holder.rbC = (RadioButton) convertView.findViewById(R.id.rb_c);
            holder.rbD = (RadioButton) convertView.findViewById(R.id.rb_d);
            holder.rgSingle = (RadioGroup) convertView.findViewById(R.id.rg_single);
            restoreSingle(holder.rgSingle, singleAnswer5);
            // 设置值
            final ExamQuestionBean.DataBean item = (ExamQuestionBean.DataBean) getItem(position);
            String QuestionNum = String.valueOf(position + 1);
            String title = item.getTitle();
            final int questionId = item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(单选题)");
            holder.rbA.setText("A: " + answerA);
            holder.rbB.setText("B: " + answerB);
            holder.rbC.setText("C: " + answerC);
            holder.rbD.setText("D: " + answerD);
            holder.rgSingle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_a:
                            singleAnswer5 = questionId + ",A";
                            break;
                        case R.id.rb_b:
                            singleAnswer5 = questionId + ",B";
                            break;
                        case R.id.rb_c:
                            singleAnswer5 = questionId + ",C";
                            break;
                        case R.id.rb_d:
                            singleAnswer5 = questionId + ",D";
                            break;
                    }
                }
            });
        } else if (list.size() > 5 && position == 5) {
            // Same flow, bound to singleAnswer6 and list index 5.
            convertView = View.inflate(ctx, R.layout.item_choice_single, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.rbA = (RadioButton) convertView.findViewById(R.id.rb_a);
            holder.rbB = (RadioButton) convertView.findViewById(R.id.rb_b);
            holder.rbC = (RadioButton) convertView.findViewById(R.id.rb_c);
            holder.rbD = (RadioButton) convertView.findViewById(R.id.rb_d);
            holder.rgSingle = (RadioGroup) convertView.findViewById(R.id.rg_single);
            restoreSingle(holder.rgSingle, singleAnswer6);
            // 设置值
            final ExamQuestionBean.DataBean item = (ExamQuestionBean.DataBean) getItem(position);
            String QuestionNum = String.valueOf(position + 1);
            String title = item.getTitle();
            final int questionId = item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(单选题)");
            holder.rbA.setText("A: " + answerA);
            holder.rbB.setText("B: " + answerB);
            holder.rbC.setText("C: " + answerC);
            holder.rbD.setText("D: " + answerD);
            holder.rgSingle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_a:
                            singleAnswer6 = questionId + ",A";
                            break;
                        case R.id.rb_b:
                            singleAnswer6 = questionId + ",B";
                            break;
                        case R.id.rb_c:
                            singleAnswer6 = questionId + ",C";
                            break;
                        case R.id.rb_d:
                            singleAnswer6 = questionId + ",D";
                            break;
                    }
                }
            });
        } else if (list.size() > 6 && position == 6) {
            // Last single-choice row, bound to singleAnswer7 and list index 6.
            convertView = View.inflate(ctx, R.layout.item_choice_single, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.rbA = (RadioButton) convertView.findViewById(R.id.rb_a);
            holder.rbB = (RadioButton) convertView.findViewById(R.id.rb_b);
            holder.rbC = (RadioButton) convertView.findViewById(R.id.rb_c);
            holder.rbD = (RadioButton) convertView.findViewById(R.id.rb_d);
            holder.rgSingle = (RadioGroup) convertView.findViewById(R.id.rg_single);
            restoreSingle(holder.rgSingle, singleAnswer7);
            // 设置值
            final ExamQuestionBean.DataBean item = (ExamQuestionBean.DataBean) getItem(position);
            String QuestionNum = String.valueOf(position + 1);
            String title = item.getTitle();
            final int questionId = item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(单选题)");
            holder.rbA.setText("A: " + answerA);
            holder.rbB.setText("B: " + answerB);
            holder.rbC.setText("C: " + answerC);
            holder.rbD.setText("D: " + answerD);
            holder.rgSingle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_a:
                            singleAnswer7 = questionId + ",A";
                            break;
                        case R.id.rb_b:
                            singleAnswer7 = questionId + ",B";
                            break;
                        case R.id.rb_c:
                            singleAnswer7 = questionId + ",C";
                            break;
                        case R.id.rb_d:
                            singleAnswer7 = questionId + ",D";
                            break;
                    }
                }
            });
        } else if (list.size() > 6 && position == 7) {
            // Position 7 shows only a static layout with no list item and no listeners; it appears
            // whenever there are at least seven questions.
            convertView = View.inflate(ctx, R.layout.item_multichoice_desc, null);
        } else if (list.size() > 7 && position == 8) {
            // Multiple-choice rows use the rb_a to rb_d ids but cast them to CheckBox, so
            // item_choice_multi must declare CheckBox views under those ids.
            convertView = View.inflate(ctx, R.layout.item_choice_multi, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.cbA = (CheckBox) convertView.findViewById(R.id.rb_a);
            holder.cbB = (CheckBox) convertView.findViewById(R.id.rb_b);
            holder.cbC = (CheckBox) convertView.findViewById(R.id.rb_c);
            holder.cbD = (CheckBox) convertView.findViewById(R.id.rb_d);
            // 设置值
            final ExamQuestionBean.DataBean item = list.get(7);
            // The number shown is the position itself, so position 8 displays 8, matching the
            // eighth question in the list.
            String QuestionNum = String.valueOf(position);
            String title = item.getTitle();
            item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(多选题)");
            holder.cbA.setText("A: " + answerA);
            holder.cbB.setText("B: " + answerB);
            holder.cbC.setText("C: " + answerC);
            holder.cbD.setText("D: " + answerD);
            // 行每次重建：按已记下的答案勾选，再设监听
            holder.cbA.setChecked(multiAnswer8.contains("A"));
            holder.cbB.setChecked(multiAnswer8.contains("B"));
            holder.cbC.setChecked(multiAnswer8.contains("C"));
            holder.cbD.setChecked(multiAnswer8.contains("D"));
            // Checking appends the letter in click order and unchecking removes every occurrence;
            // checking C then A gives CA, and then unchecking C leaves A.
            holder.cbA.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer8 += "A";
                        LogUtils.d("A bei xuanzhong la !!!!", multiAnswer8);
                    } else {
                        // replaceAll takes a regular expression, but a single capital letter
                        // matches only itself, so only that option letter is removed.
                        multiAnswer8 = multiAnswer8.replaceAll("A", "");
                        LogUtils.d("A bei quxiao la !!!!", multiAnswer8);
                    }
                }
            });
            holder.cbB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer8 += "B";
                        LogUtils.d("B bei xuanzhong la !!!!", multiAnswer8);
                    } else {
                        multiAnswer8 = multiAnswer8.replaceAll("B", "");
                        LogUtils.d("B bei quxiao la !!!!", multiAnswer8);
                    }
                }
            });
            holder.cbC.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer8 += "C";
                        LogUtils.d("C bei xuanzhong la !!!!", multiAnswer8);
                    } else {
                        multiAnswer8 = multiAnswer8.replaceAll("C", "");
                        LogUtils.d("C bei quxiao la !!!!", multiAnswer8);
                    }
                }
            });
            holder.cbD.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer8 += "D";
                        LogUtils.d("D bei xuanzhong la !!!!", multiAnswer8);
                    } else {
                        multiAnswer8 = multiAnswer8.replaceAll("D", "");
                        LogUtils.d("D bei quxiao la !!!!", multiAnswer8);
                    }
                }
            });
        } else if (list.size() > 8 && position == 9) {
            // Same flow as the position 8 row, but bound to list index 8 and multiAnswer9.
            convertView = View.inflate(ctx, R.layout.item_choice_multi, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.cbA = (CheckBox) convertView.findViewById(R.id.rb_a);
            holder.cbB = (CheckBox) convertView.findViewById(R.id.rb_b);
            holder.cbC = (CheckBox) convertView.findViewById(R.id.rb_c);
            holder.cbD = (CheckBox) convertView.findViewById(R.id.rb_d);
            // 设置值
            final ExamQuestionBean.DataBean item = list.get(8);
            // Again shows the position rather than position plus one, so this row displays 9.
            String QuestionNum = String.valueOf(position);
            String title = item.getTitle();
            item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(多选题)");
            holder.cbA.setText("A: " + answerA);
            holder.cbB.setText("B: " + answerB);
            holder.cbC.setText("C: " + answerC);
            holder.cbD.setText("D: " + answerD);
            // 行每次重建：按已记下的答案勾选，再设监听
            holder.cbA.setChecked(multiAnswer9.contains("A"));
            holder.cbB.setChecked(multiAnswer9.contains("B"));
            holder.cbC.setChecked(multiAnswer9.contains("C"));
            holder.cbD.setChecked(multiAnswer9.contains("D"));
            holder.cbA.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer9 += "A";
                        LogUtils.d("A bei xuanzhong la !!!!", multiAnswer9);
                    } else {
                        multiAnswer9 = multiAnswer9.replaceAll("A", "");
                        LogUtils.d("A bei quxiao la !!!!", multiAnswer9);
                    }
                }
            });
            holder.cbB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer9 += "B";
                        LogUtils.d("B bei xuanzhong la !!!!", multiAnswer9);
                    } else {
                        multiAnswer9 = multiAnswer9.replaceAll("B", "");
                        LogUtils.d("B bei quxiao la !!!!", multiAnswer9);
                    }
                }
            });
            holder.cbC.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer9 += "C";
                        LogUtils.d("C bei xuanzhong la !!!!", multiAnswer9);
                    } else {
                        multiAnswer9 = multiAnswer9.replaceAll("C", "");
                        LogUtils.d("C bei quxiao la !!!!", multiAnswer9);
                    }
                }
            });
            holder.cbD.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer9 += "D";
                        LogUtils.d("D bei xuanzhong la !!!!", multiAnswer9);
                    } else {
                        multiAnswer9 = multiAnswer9.replaceAll("D", "");
                        LogUtils.d("D bei quxiao la !!!!", multiAnswer9);
                    }
                }
            });
        } else if (list.size() > 9 && position == 10) {
            // Last row, bound to list index 9 and multiAnswer10, displaying 10.
            convertView = View.inflate(ctx, R.layout.item_choice_multi, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.cbA = (CheckBox) convertView.findViewById(R.id.rb_a);
            holder.cbB = (CheckBox) convertView.findViewById(R.id.rb_b);
            holder.cbC = (CheckBox) convertView.findViewById(R.id.rb_c);
            holder.cbD = (CheckBox) convertView.findViewById(R.id.rb_d);
            // 设置值
            final ExamQuestionBean.DataBean item = list.get(9);
            String QuestionNum = String.valueOf(position);
            String title = item.getTitle();
            item.getQuestionId();
            String answerA = item.getAnswerA();
            String answerB = item.getAnswerB();
            String answerC = item.getAnswerC();
            String answerD = item.getAnswerD();
            item.getRightAnswer();
            holder.tvNum.setText(QuestionNum);
            holder.tvTitle.setText(title + "(多选题)");
            holder.cbA.setText("A: " + answerA);
            holder.cbB.setText("B: " + answerB);
            holder.cbC.setText("C: " + answerC);
            holder.cbD.setText("D: " + answerD);
            // 行每次重建：按已记下的答案勾选，再设监听
            holder.cbA.setChecked(multiAnswer10.contains("A"));
            holder.cbB.setChecked(multiAnswer10.contains("B"));
            holder.cbC.setChecked(multiAnswer10.contains("C"));
            holder.cbD.setChecked(multiAnswer10.contains("D"));
            holder.cbA.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer10 += "A";
                        LogUtils.d("A bei xuanzhong la !!!!", multiAnswer10);
                    } else {
                        multiAnswer10 = multiAnswer10.replaceAll("A", "");
                        LogUtils.d("A bei quxiao la !!!!", multiAnswer10);
                    }
                }
            });
            holder.cbB.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer10 += "B";
                        LogUtils.d("B bei xuanzhong la !!!!", multiAnswer10);
                    } else {
                        multiAnswer10 = multiAnswer10.replaceAll("B", "");
                        LogUtils.d("B bei quxiao la !!!!", multiAnswer10);
                    }
                }
            });
            holder.cbC.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer10 += "C";
                        LogUtils.d("C bei xuanzhong la !!!!", multiAnswer10);
                    } else {
                        multiAnswer10 = multiAnswer10.replaceAll("C", "");
                        LogUtils.d("C bei quxiao la !!!!", multiAnswer10);
                    }
                }
            });
            holder.cbD.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        multiAnswer10 += "D";
                        LogUtils.d("D bei xuanzhong la !!!!", multiAnswer10);
                    } else {
                        multiAnswer10 = multiAnswer10.replaceAll("D", "");
                        LogUtils.d("D bei quxiao la !!!!", multiAnswer10);
                    }
                }
            });
        }


        // The listener is replaced on every getView call with an equivalent one, so the button
        // works once any row has been built.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCompletion();
            }
        });
        return convertView;
    }

    // 检查完整性
    private void checkCompletion() {
        // Checks questions in order and toasts only the first unanswered one. All ten fields can
        // be non-empty only if rows for list indices 0 to 9 were shown, so reaching commitPaper
        // implies the list has at least ten items for the scoring lookups.
        if (singleAnswer1.isEmpty()) {
            ToastUtils.showShort(ctx, "第1题没有选择答案！");
        } else if (singleAnswer2.isEmpty()) {
            ToastUtils.showShort(ctx, "第2题没有选择答案！");
        } else if (singleAnswer3.isEmpty()) {
            ToastUtils.showShort(ctx, "第3题没有选择答案！");
        } else if (singleAnswer4.isEmpty()) {
            ToastUtils.showShort(ctx, "第4题没有选择答案！");
        } else if (singleAnswer5.isEmpty()) {
            ToastUtils.showShort(ctx, "第5题没有选择答案！");
        } else if (singleAnswer6.isEmpty()) {
            ToastUtils.showShort(ctx, "第6题没有选择答案！");
        } else if (singleAnswer7.isEmpty()) {
            ToastUtils.showShort(ctx, "第7题没有选择答案！");
        } else if (multiAnswer8.isEmpty()) {
            ToastUtils.showShort(ctx, "第8题没有选择答案！");
        } else if (multiAnswer9.isEmpty()) {
            ToastUtils.showShort(ctx, "第9题没有选择答案！");
        } else if (multiAnswer10.isEmpty()) {
            ToastUtils.showShort(ctx, "第10题没有选择答案！");
        } else {
            // 提交试卷
            commitPaper();
            // Hiding the button keeps a second tap from scoring again while the request is
            // pending, which would add to score a second time and append another suffix; it
            // returns only through reopenSubmit.
            btn.setVisibility(View.INVISIBLE);
        }
    }

    // 提交试卷
    private void commitPaper() {
        // Both scoring steps must run before the strings are joined, because getSingleScore
        // appends the points suffix to each single answer and getMultiScore builds the multiScored
        // entries.
        getSingleScore();
        getMultiScore();
        // Overwritten on every submission, so after a rollback it is rebuilt from the stripped and
        // rescored single answers.
        contentElement = singleAnswer1 + singleAnswer2
                + singleAnswer3 + singleAnswer4
                + singleAnswer5 + singleAnswer6
                + singleAnswer7;
        // With answers scored, content looks like {42,B,10|43,A,0|...|57,AC,10|58,B,0|59,BD,10},
        // entries separated by pipes and the last one unterminated.
        content = "{" + contentElement + multiScored8 + multiScored9 + multiScored10 + "}";

        LogUtils.d("contentElement", contentElement);
        LogUtils.d("content", content);
        LogUtils.d("score", score + "");
        // 保存数据提交
        saveAndSkip();


    }

    // content里面选择题部分
    // 从集合里拿出来正确答案，跟content的elements进行比较。
    // 单选题
    private void getSingleScore() {
        // Indices 0 to 6 are read unconditionally; this runs only after checkCompletion has seen
        // all ten answers.
        String rightAnswer1 = list.get(0).getRightAnswer();
        String rightAnswer2 = list.get(1).getRightAnswer();
        String rightAnswer3 = list.get(2).getRightAnswer();
        String rightAnswer4 = list.get(3).getRightAnswer();
        String rightAnswer5 = list.get(4).getRightAnswer();
        String rightAnswer6 = list.get(5).getRightAnswer();
        String rightAnswer7 = list.get(6).getRightAnswer();
        // Correctness is a substring test of the stored questionId,letter string against the right
        // answer; with right answer B, 42,B earns 10 and becomes 42,B,10|, while 42,C becomes
        // 42,C,0|.
        if (singleAnswer1.contains(rightAnswer1)) {
            score += 10;
            singleAnswer1 = singleAnswer1 + ",10|";
        } else {
            singleAnswer1 = singleAnswer1 + ",0|";
        }
        if (singleAnswer2.contains(rightAnswer2)) {
            score += 10;
            singleAnswer2 = singleAnswer2 + ",10|";
        } else {
            singleAnswer2 = singleAnswer2 + ",0|";
        }
        if (singleAnswer3.contains(rightAnswer3)) {
            score += 10;
            singleAnswer3 = singleAnswer3 + ",10|";
        } else {
            singleAnswer3 = singleAnswer3 + ",0|";
        }
        if (singleAnswer4.contains(rightAnswer4)) {
            score += 10;
            singleAnswer4 = singleAnswer4 + ",10|";
        } else {
            singleAnswer4 = singleAnswer4 + ",0|";
        }
        if (singleAnswer5.contains(rightAnswer5)) {
            score += 10;
            singleAnswer5 = singleAnswer5 + ",10|";
        } else {
            singleAnswer5 = singleAnswer5 + ",0|";
        }
        if (singleAnswer6.contains(rightAnswer6)) {
            score += 10;
            singleAnswer6 = singleAnswer6 + ",10|";
        } else {
            singleAnswer6 = singleAnswer6 + ",0|";
        }
        if (singleAnswer7.contains(rightAnswer7)) {
            score += 10;
            singleAnswer7 = singleAnswer7 + ",10|";
        } else {
            singleAnswer7 = singleAnswer7 + ",0|";
        }


    }

    // 多选题
    private void getMultiScore() {
        // Each multi answer is passed through CommonUtils.mySort and must then equal the right
        // answer string exactly; there is no partial credit, so a missing or extra letter scores
        // 0.
        String rightAnswer8 = list.get(7).getRightAnswer();
        String rightAnswer9 = list.get(8).getRightAnswer();
        String rightAnswer10 = list.get(9).getRightAnswer();
        // 先进行排序
        String sort8 = CommonUtils.mySort(multiAnswer8);
        String sort9 = CommonUtils.mySort(multiAnswer9);
        String sort10 = CommonUtils.mySort(multiAnswer10);
        if (sort8.equals(rightAnswer8)) {
            score += 10;
            // These entries are rebuilt by assignment, not appended, so a retry after reopenSubmit
            // replaces them instead of stacking suffixes.
            multiScored8 = list.get(7).getQuestionId() + "," + sort8 + ",10|";
        } else {
            multiScored8 = list.get(7).getQuestionId() + "," + sort8 + ",0|";
        }
        if (sort9.equals(rightAnswer9)) {
            score += 10;
            multiScored9 = list.get(8).getQuestionId() + "," + sort9 + ",10|";
        } else {
            multiScored9 = list.get(8).getQuestionId() + "," + sort9 + ",0|";
        }
        if (sort10.equals(rightAnswer10)) {
            score += 10;
            multiScored10 = list.get(9).getQuestionId() + "," + sort10 + ",10";
        } else {
            multiScored10 = list.get(9).getQuestionId() + "," + sort10 + ",0";
        }
    }

    // 按已记下的答案恢复单选题的选中状态
    private void restoreSingle(RadioGroup rg, String answer) {
        // Works on both the plain form 42,A and the scored form 42,A,10|, since ,A appears in
        // both, and leaves the group unchecked when the answer is empty.
        if (answer.contains(",A")) {
            rg.check(R.id.rb_a);
        } else if (answer.contains(",B")) {
            rg.check(R.id.rb_b);
        } else if (answer.contains(",C")) {
            rg.check(R.id.rb_c);
        } else if (answer.contains(",D")) {
            rg.check(R.id.rb_d);
        }
    }

    // 提交未成功：去掉得分后缀、清零分数，重新显示提交按钮
    private void reopenSubmit() {
        // Reset because both scoring methods add to score rather than assign it, so a retry would
        // otherwise double the total.
        score = 0;
        // Cuts at the last comma to remove the points suffix, turning 42,B,10| back into 42,B, so
        // the next submission appends exactly one suffix; the multiScored fields need no undo
        // since they are reassigned.
        singleAnswer1 = singleAnswer1.substring(0, singleAnswer1.lastIndexOf(','));
        singleAnswer2 = singleAnswer2.substring(0, singleAnswer2.lastIndexOf(','));
        singleAnswer3 = singleAnswer3.substring(0, singleAnswer3.lastIndexOf(','));
        singleAnswer4 = singleAnswer4.substring(0, singleAnswer4.lastIndexOf(','));
        singleAnswer5 = singleAnswer5.substring(0, singleAnswer5.lastIndexOf(','));
        singleAnswer6 = singleAnswer6.substring(0, singleAnswer6.lastIndexOf(','));
        singleAnswer7 = singleAnswer7.substring(0, singleAnswer7.lastIndexOf(','));
        // Showing the button again is what allows a retry, since checkCompletion hid it before
        // submitting.
        btn.setVisibility(View.VISIBLE);
    }

    // 保存数据并跳转
    private void saveAndSkip() {
        // 提交答案
        saveAnswer(content, score);
    }

    // 提交答案
    private void saveAnswer(final String content, final int score) {
        // The user id acts as both secret and appkey; the signed text joins the appkey and
        // timestamp with no separator, and the same timestamp is sent as sign_timestamp, so both
        // must come from this one GetTime call.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        // The request is asynchronous; until a callback runs, the button stays hidden and the
        // single answers keep their suffixes.
        OkHttpUtils
                .post()
                .url("https://www.staffapp.example/api/question/save")
                .addParams("user_id", userId)
                .addParams("content", content)
                .addParams("score", String.valueOf(score))
                .addParams("sign_timestamp", time)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure rolls the answers back so the user can tap submit
                        // again with the same selections.
                        ToastUtils.showShort(ctx, "请检查您的网络连接");
                        reopenSubmit();
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("saveAnswer", s);
                        Gson gson = new Gson();
                        // The body is parsed into BaseResult with Gson, and an errorCode equal to
                        // the string 0 counts as success.
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        if (baseResult.getErrorCode().equals("0")) {
                            // 跳转到解析界面
                            Intent intent = new Intent(ctx, ExamExplainActivity.class);
                            ctx.startActivity(intent);
                            // The cast requires ctx to be an Activity; finishing it removes the
                            // exam screen, so going back from the explanation screen does not
                            // return to the answered paper.
                            Activity ctx1 = (Activity) ctx;
                            ctx1.finish();
                            // 切换动画
                            ctx1
                                    .overridePendingTransition(R.anim.in_from_right,
                                            R.anim.out_to_left);
                        } else {
                            // Any other error code shows the server's message and rolls the
                            // answers back for a retry.
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(ctx, errorMsg);
                            reopenSubmit();
                        }
                    }
                });
    }

    /**
     * Holds one row's views for a single getView call, since it is never attached to the view.
     * Radio fields are set in single rows and checkbox fields in multi rows; the others stay null.
     */
    static class ViewHolder {
        public TextView tvNum;
        public TextView tvTitle;
        public RadioButton rbA;
        public RadioButton rbB;
        public RadioButton rbC;
        public RadioButton rbD;
        public RadioGroup rgSingle;
        public CheckBox cbA;
        public CheckBox cbB;
        public CheckBox cbC;
        public CheckBox cbD;
    }
}
