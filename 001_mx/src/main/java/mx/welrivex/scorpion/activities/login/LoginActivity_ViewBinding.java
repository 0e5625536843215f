/*
 * Connects the login screen's controls to the activity: the user and password inputs and the
 * accept button are stored in its fields. A tap on the accept button calls onAceptarButtonClick,
 * and a tap on the no-account text calls onRegistrarCuenta. unbind clears the three fields first
 * and then removes both click listeners, using the views kept in this binding.
 */
package mx.welrivex.scorpion.activities.login;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import mx.welrivex.scorpion.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	private View viewAceptarButton;
	private View viewTextNoTienesCuenta;

	public LoginActivity_ViewBinding(final LoginActivity target, View source) {
		this.target = target;

		View view;
		target.usuarioField = Utils.findRequiredViewAsType(source, R.id.usuarioEditText, "field 'usuarioField'", TextInputEditText.class);
		target.contraseniaField = Utils.findRequiredViewAsType(source, R.id.usuarioEditContrasenia, "field 'contraseniaField'", TextInputEditText.class);
		// The same view fills the aceptarButton field and also receives the listener, so the
		// description names both the field and the method for the error raised if the view is
		// missing.
		view = Utils.findRequiredView(source, R.id.aceptarButton, "field 'aceptarButton' and method 'onAceptarButtonClick'");
		target.aceptarButton = Utils.castView(view, R.id.aceptarButton, "field 'aceptarButton'", Button.class);
		viewAceptarButton = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onAceptarButtonClick();
			}
		});
		// This text view is not stored in the activity; only the reference kept here lets unbind
		// reach it.
		view = Utils.findRequiredView(source, R.id.textNoTienesCuenta, "method 'onRegistrarCuenta'");
		viewTextNoTienesCuenta = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onRegistrarCuenta();
			}
		});
	}

	@Override
	public void unbind() {
		LoginActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.usuarioField = null;
		target.contraseniaField = null;
		target.aceptarButton = null;

		viewAceptarButton.setOnClickListener(null);
		viewAceptarButton = null;
		viewTextNoTienesCuenta.setOnClickListener(null);
		viewTextNoTienesCuenta = null;
	}
}
