/*
 * Stores the list_view ListView from an inflated layout in an ImagenesTabletFragment, throwing if
 * the id is missing or is not a ListView. unbind nulls the field and throws when it is repeated.
 */
package mx.welrivex.scorpion.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class ImagenesTabletFragment_ViewBinding implements Unbinder {
  private ImagenesTabletFragment target;

  public ImagenesTabletFragment_ViewBinding(ImagenesTabletFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    ImagenesTabletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
