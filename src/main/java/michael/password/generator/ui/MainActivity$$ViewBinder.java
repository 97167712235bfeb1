/*
 * Fills and clears the four view fields of the main screen for the binding library. bind looks
 * each view up by id in the inflated layout and casts it to the field's type, and unbind drops all
 * four references.
 */
package michael.password.generator.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import michael.password.generator.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so binding stops on a layout that lacks one of these ids, and
        // the quoted text names the field in that error.
        view = finder.findRequiredView(source, R.id.button_location, "field 'locationButton'");
        target.locationButton = finder.castView(view, R.id.button_location,"field 'locationButton'");
        view = finder.findRequiredView(source, R.id.text_no_location_on, "field 'textNoLocation'");
        target.textNoLocation = finder.castView(view, R.id.text_no_location_on,"field 'textNoLocation'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar,"field 'toolbar'");
        view = finder.findRequiredView(source, R.id.list_items, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_items,"field 'listView'");

    }

    @Override
    public void unbind(T target) {
        target.locationButton=null;
        target.textNoLocation=null;
        target.toolbar=null;
        target.listView=null;


    }


}
