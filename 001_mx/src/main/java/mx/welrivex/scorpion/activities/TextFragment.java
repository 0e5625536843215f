/*
 * Renders a raw resource as HTML. newInstance stores the resource id in the arguments, onCreate
 * reads it back, and onCreateView inflates the layout and fills its body TextView with text read
 * by FileUtil and parsed by Html.fromHtml.
 */
package mx.welrivex.scorpion.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mx.welrivex.scorpion.R;
import mx.welrivex.util.FileUtil;

public class TextFragment extends Fragment {

    private View mViewFragmentDefault;
    int resid;

    TextView contenidoTextView;

    public static TextFragment newInstance(int resid) {

        Bundle args = new Bundle();
        args.putInt("resid", resid);

        TextFragment fragment = new TextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the id from the arguments lets it survive recreation, because the system
        // restores arguments but rebuilds the fragment through the no-argument constructor.
        resid = getArguments().getInt("resid", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewFragmentDefault = inflater.inflate(R.layout.activity_text, container, false);

        contenidoTextView = ((TextView) mViewFragmentDefault.findViewById(R.id.body));

        configurarVista();

        return mViewFragmentDefault;
    }

    private void configurarVista() {
        String text = FileUtil.readRawTextFile(getContext(), resid);
        contenidoTextView.setText(Html.fromHtml(text));
        // LinkMovementMethod makes anchors in the parsed HTML tappable; without it, links would
        // display but not respond to touches.
        contenidoTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
