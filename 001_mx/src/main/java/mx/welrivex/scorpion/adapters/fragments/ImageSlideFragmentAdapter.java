/*
 * Pages through a list of ImagenVolante items, building a fresh ImageViewFragment for each page
 * and handing it the item at that position. The list may be null, or replaced later through
 * setImages, which tells the pager to re-read its page count.
 */
package mx.welrivex.scorpion.adapters.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import mx.welrivex.scorpion.fragments.ImageViewFragment;
import mx.welrivex.scorpion.model.ImagenVolante;

public class ImageSlideFragmentAdapter extends FragmentPagerAdapter {

    private List<ImagenVolante> imagenes;

    public ImageSlideFragmentAdapter(FragmentManager fm, List<ImagenVolante> imagenes) {
        super(fm);
        this.imagenes = imagenes;
    }

    @Override
    public Fragment getItem(int position) {
        ImageViewFragment slidePageFragment = new ImageViewFragment();
        // This guard only skips the binding step; getCount reports 0 for a null or empty list, so
        // no position is requested then.
        if(imagenes != null && imagenes.size() > 0) {
            slidePageFragment.setImagenVolante(imagenes.get(position));
        }
        return slidePageFragment;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report 0 pages, so three images give pages 0 to 2.
        if(imagenes != null && imagenes.size() > 0) {
            return imagenes.size();
        }
        return 0;
    }

    public void setImages(List<ImagenVolante> imagenes){
        this.imagenes = imagenes;
        notifyDataSetChanged();
    }
}
