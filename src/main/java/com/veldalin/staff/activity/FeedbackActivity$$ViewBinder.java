/*
 * Binds FeedbackActivity's text field and submit button to their layout views. Submit-button
 * clicks go to the activity's no-argument onClick.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_suggest, "field 'etSuggest'");
    target.etSuggest = finder.castView(view, R.id.et_suggest, "field 'etSuggest'");
    // The description names both the field and the click method, so a missing ID reports both in
    // the thrown error.
    view = finder.findRequiredView(source, R.id.btn_push_suggestion, "field 'btnPushSuggestion' and method 'onClick'");
    target.btnPushSuggestion = finder.castView(view, R.id.btn_push_suggestion, "field 'btnPushSuggestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the two bound fields; the click listener stays attached to the button.
   */
  @Override public void unbind(T target) {
    target.etSuggest = null;
    target.btnPushSuggestion = null;
  }
}
