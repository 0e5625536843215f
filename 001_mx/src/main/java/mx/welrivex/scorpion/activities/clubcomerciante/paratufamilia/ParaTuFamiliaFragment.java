package mx.welrivex.scorpion.activities.clubcomerciante.paratufamilia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.fragments.BaseFragment;

/**
 * Information screen of the "Para tu Familia" benefit; it only shows its layout.
 */
public class ParaTuFamiliaFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_para_tu_familia, container, false);
    }
}
