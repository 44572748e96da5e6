/*
 * Links ExamExplainActivity's annotated view fields to the views with the matching IDs in the
 * source. Clicks on the retry button and on the success panel go to the activity's onClick(View).
 * bind finds each view as required, casts it to the field's type and assigns it. unbind clears the
 * same six fields.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;
import com.veldalin.staff.view.ChildListView;

public class ExamExplainActivity$$ViewBinder<T extends ExamExplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description when the ID is missing, so every ID bound here
    // must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.ll_exam_failed, "field 'llExamFailed'");
    target.llExamFailed = finder.castView(view, R.id.ll_exam_failed, "field 'llExamFailed'");
    view = finder.findRequiredView(source, R.id.btn_exam_again, "field 'btnExamAgain' and method 'onClick'");
    target.btnExamAgain = finder.castView(view, R.id.btn_exam_again, "field 'btnExamAgain'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on the retry
    // button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_exam_success, "field 'llExamSuccess' and method 'onClick'");
    target.llExamSuccess = finder.castView(view, R.id.ll_exam_success, "field 'llExamSuccess'");
    // The success panel uses the same onClick(View) handler as the retry button, so the handler
    // must tell them apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_explain, "field 'lvExplain'");
    target.lvExplain = finder.castView(view, R.id.lv_explain, "field 'lvExplain'");
    view = finder.findRequiredView(source, R.id.tv_score_success, "field 'tvScoreSuccess'");
    target.tvScoreSuccess = finder.castView(view, R.id.tv_score_success, "field 'tvScoreSuccess'");
    view = finder.findRequiredView(source, R.id.tv_score_failed, "field 'tvScoreFailed'");
    target.tvScoreFailed = finder.castView(view, R.id.tv_score_failed, "field 'tvScoreFailed'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.llExamFailed = null;
    target.btnExamAgain = null;
    target.llExamSuccess = null;
    target.lvExplain = null;
    target.tvScoreSuccess = null;
    target.tvScoreFailed = null;
  }
}
