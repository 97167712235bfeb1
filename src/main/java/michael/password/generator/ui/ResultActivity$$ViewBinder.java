/*
 * Fills four view fields of a ResultActivity from a layout source and clears them again. bind
 * looks up each view by id through the finder, which fails with the quoted field text if the view
 * is missing. It then casts that view to the field's type. unbind sets every bound field back to
 * null.
 */
package michael.password.generator.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import michael.password.generator.R;

public class ResultActivity$$ViewBinder<T extends michael.password.generator.ui.ResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.txt_ssid, "field 'textSsid'");
    target.textSsid = finder.castView(view, R.id.txt_ssid, "field 'textSsid'");
    view = finder.findRequiredView(source, R.id.text_password, "field 'textPassword'");
    target.textPassword = finder.castView(view, R.id.text_password, "field 'textPassword'");
    view = finder.findRequiredView(source, R.id.check_show_password, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.check_show_password, "field 'checkBox'");
  }

  /**
   * After this runs, the activity's view fields must not be touched until bind runs again.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.textSsid = null;
    target.textPassword = null;
    target.checkBox = null;
  }
}
