/*
 * Wires the offers fragment's views: an empty-state view with the platform empty id, a content
 * container, an image view, a progress bar and an action button whose tap calls onAceptarButton.
 * Every view is required, so a missing id or a wrong class throws in the constructor. unbind nulls
 * all five fields, then removes the button's click listener.
 */
package mx.welrivex.scorpion.activities.ofertas;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.R;

public class OfertasFragment_ViewBinding implements Unbinder {
	private OfertasFragment target;

	/**
	 * This is held apart from the fragment's actionButton field so the listener can still be
	 * removed after that field is nulled.
	 */
	private View viewActionButton;

	public OfertasFragment_ViewBinding(final OfertasFragment target, View source) {
		this.target = target;

		View view;
		target.emptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
		target.contentView = Utils.findRequiredView(source, R.id.contentView, "field 'contentView'");
		target.imageView = Utils.findRequiredViewAsType(source, R.id.imagen, "field 'imageView'", SimpleDraweeView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
		view = Utils.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onAceptarButton'");
		target.actionButton = Utils.castView(view, R.id.actionButton, "field 'actionButton'", Button.class);
		viewActionButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onAceptarButton();
			}
		});
	}

	@Override
	public void unbind() {
		OfertasFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.emptyView = null;
		target.contentView = null;
		target.imageView = null;
		target.progressBar = null;
		target.actionButton = null;

		// Removing the listener drops the anonymous class's reference to the fragment, so the
		// button no longer keeps the fragment reachable.
		viewActionButton.setOnClickListener(null);
		viewActionButton = null;
	}
}
