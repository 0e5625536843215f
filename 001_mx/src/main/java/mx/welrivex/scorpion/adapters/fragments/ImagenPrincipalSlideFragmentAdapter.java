/*
 * Pages through ImagenPrincipal items, each page a new ImagenPrincipalViewFragment bound to the
 * item at its position. As a FragmentStatePagerAdapter it may destroy pages out of view and save
 * their state. setImages and getItemPosition work together so that every page is rebuilt from a
 * replaced list.
 */
package mx.welrivex.scorpion.adapters.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import mx.welrivex.scorpion.fragments.ImagenPrincipalViewFragment;
import mx.welrivex.scorpion.model.ImagenPrincipal;

import timber.log.Timber;

public class ImagenPrincipalSlideFragmentAdapter extends FragmentStatePagerAdapter {

    private List<ImagenPrincipal> imagenes;

    public ImagenPrincipalSlideFragmentAdapter(FragmentManager fm, List<ImagenPrincipal> imagenes) {
        super(fm);
        this.imagenes = imagenes;
    }

    @Override
    public Fragment getItem(int position) {
        ImagenPrincipalViewFragment slidePageFragment = new ImagenPrincipalViewFragment();
        if(imagenes != null && imagenes.size() > 0) {
            slidePageFragment.setImagenPrincipal(imagenes.get(position));
        }
        return slidePageFragment;
    }

    @Override
    public int getCount() {
        if(imagenes != null && imagenes.size() > 0) {
            return imagenes.size();
        }
        return 0;
    }

    public void setImages(List<ImagenPrincipal> imagenes){
        // Logs before the swap so each replacement of the list shows in the debug log.
        Timber.d("images ");
        this.imagenes = imagenes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone on notifyDataSetChanged, so getItem runs
        // again and binds pages to the new list.
        return POSITION_NONE;
    }
}
