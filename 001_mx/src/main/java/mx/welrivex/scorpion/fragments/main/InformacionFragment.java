/*
 * Shows the information screen and routes each of its four tappable views to an action. The
 * privacy notice opens TextActivity with a raw resource, both Facebook views call
 * SocialUtil.openFacebook, and support opens CentroAtencionActivity. The tablet flag travels from
 * newInstance through the arguments bundle into onCreate, and from there on to TextActivity.
 */
package mx.welrivex.scorpion.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.TextActivity;
import mx.welrivex.scorpion.activities.clubcomerciante.centroatencion.CentroAtencionActivity;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.util.SocialUtil;

/**
 * The app's information tab: privacy notice, Facebook page and customer support.
 */
public class InformacionFragment extends BaseFragment {

    private boolean tablet;

    /**
     * Create the fragment through this factory so the flag survives recreation: it lives in the
     * arguments bundle, which the system restores, not in a constructor field.
     */
    public static InformacionFragment newInstance(boolean tablet) {
        InformacionFragment fragment = new InformacionFragment();
        Bundle args = new Bundle();
        args.putBoolean("tablet", tablet);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments, as in a fragment built without newInstance, leave tablet false.
        tablet = getArguments() != null && getArguments().getBoolean("tablet", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_informacion, container, false);
        view.findViewById(R.id.avisoButton).setOnClickListener(v -> onAvisoButton());
        view.findViewById(R.id.facebookImage).setOnClickListener(v -> onFacebookImage());
        view.findViewById(R.id.fbButton).setOnClickListener(v -> onFacebookButton());
        view.findViewById(R.id.soporteButton).setOnClickListener(v -> onSoporteButton());
        return view;
    }

    /**
     * Opens the privacy notice, kept as HTML text in res/raw.
     */
    public void onAvisoButton() {
        Intent intent = new Intent(getActivity(), TextActivity.class);
        intent.putExtra("resid", R.raw.aviso_privacidad);
        intent.putExtra("titulo", "Aviso de privacidad");
        // tablet is set in onCreate, which runs before any click can reach this handler.
        intent.putExtra("tablet", tablet);
        startActivity(intent);
    }

    public void onFacebookImage() {
        SocialUtil.openFacebook(getActivity());
    }

    public void onFacebookButton() {
        SocialUtil.openFacebook(getActivity());
    }

    public void onSoporteButton() {
        startActivity(new Intent(getActivity(), CentroAtencionActivity.class));
    }
}
