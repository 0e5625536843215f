package mx.welrivex.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.login.LoginActivity;

/**
 * Drives a list's empty view (android.R.id.empty): a loading panel while data comes, then either a
 * message (title and subtitle) or, when a login notice is wanted and no one is logged in, a notice
 * with a button that opens the login screen.
 */
public class EmptyViewContainer {

    TextView titleTextView;
    TextView subtitleTextView;
    ViewGroup loggedInView;
    ViewGroup emptyMessageView;
    Button iniciaSesionButton;
    ViewGroup loadingView;

    /**
     * Starts the login screen from the notice's button; without it the button does nothing.
     */
    public Activity activity;

    private boolean loading;
    private boolean loggedIn;
    private boolean mostrarAvisoLogin;
    private boolean tablet;

    public EmptyViewContainer(View view) {
        titleTextView = view.findViewById(R.id.titleTextView);
        subtitleTextView = view.findViewById(R.id.subtitleTextView);
        loggedInView = view.findViewById(R.id.notLoggedInview);
        emptyMessageView = view.findViewById(R.id.emptyMessageView);
        iniciaSesionButton = view.findViewById(R.id.iniciaSesionButton);
        loadingView = view.findViewById(R.id.loadingView);
        iniciaSesionButton.setOnClickListener(v -> onIniciaSesionButtonClick());
        actualizarVista();
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleTextView.setText(subtitle);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        actualizarVista();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        actualizarVista();
    }

    public void setMostrarAvisoLogin(boolean mostrarAvisoLogin) {
        this.mostrarAvisoLogin = mostrarAvisoLogin;
        actualizarVista();
    }

    /**
     * Passed on to the login screen, which shows itself as a dialog on tablets.
     */
    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

    void onIniciaSesionButtonClick() {
        if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("tablet", tablet);
            activity.startActivity(intent);
        }
    }

    /**
     * Exactly one of the three panels is visible.
     */
    private void actualizarVista() {
        boolean avisoLogin = !loading && mostrarAvisoLogin && !loggedIn;
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        loggedInView.setVisibility(avisoLogin ? View.VISIBLE : View.GONE);
        emptyMessageView.setVisibility(!loading && !avisoLogin ? View.VISIBLE : View.GONE);
    }
}
