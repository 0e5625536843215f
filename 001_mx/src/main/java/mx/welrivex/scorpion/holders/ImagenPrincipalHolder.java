/*
 * Hosts an auto-advancing image carousel. setImagenesPrincipales installs a fragment adapter on
 * the LazyViewPager and, when there are two or more images, starts a Timer that moves to the next
 * page every five seconds. The Timer ticks on a background thread, so each tick posts the page
 * change to the UI thread of the Activity that owns the view. The timer keeps running until
 * stopTimer, pageSwitcher or another setImagenesPrincipales call cancels it.
 */
package mx.welrivex.scorpion.holders;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.adapters.fragments.ImagenPrincipalSlideFragmentAdapter;
import mx.welrivex.scorpion.model.ImagenPrincipal;
import mx.welrivex.util.gui.LazyViewPager;

public class ImagenPrincipalHolder extends RecyclerView.ViewHolder {
  
  private final FragmentManager fragmentManager;
  private LazyViewPager viewPager;
  
  /**
   * Next page to select. It starts at 1 because the pager begins on page 0 when the first,
   * immediate tick runs; with 3 images the ticks select 1, 2, 0, 1, and so on.
   */
  int page = 1;
  private ImagenPrincipalSlideFragmentAdapter adapter;
  private List<ImagenPrincipal> imagenesPrincipales;
  
  Timer timer;
  
  public ImagenPrincipalHolder(FragmentManager fragmentManager, View itemView) {
    super(itemView);
    
    this.fragmentManager = fragmentManager;
    
    viewPager = (LazyViewPager) itemView.findViewById(R.id.view_pager);
    
  }
  
  public void setImagenesPrincipales(List<ImagenPrincipal> imagenes) {
    imagenesPrincipales = imagenes;

    // Cancels the old timer first so it stops ticking against the previous list; with zero or one
    // image, no new timer starts.
    stopTimer();
    
    adapter = new ImagenPrincipalSlideFragmentAdapter(fragmentManager, imagenes);
    viewPager.invalidate();
    viewPager.storeAdapter(adapter);
    
    if (imagenes != null && imagenes.size() > 1) {
      pageSwitcher(5);
    }
    
  }
  
  public void pageSwitcher(float seconds) {
    if (timer != null) {
      timer.cancel();
    }
    
    timer = new Timer(); //At this line a new Thread will be created
    // A delay of 0 runs the first tick at once; seconds = 5 gives a 5000 ms period.
    timer.scheduleAtFixedRate(new RemindTask(), 0, (int) (seconds * 1000));
  }
  
  /**
   * Cancels and clears the timer, and is harmless when no timer is running.
   */
  public void stopTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    
  }
  
  // this is the timer thread
  class RemindTask extends TimerTask {
    
    @Override
    public void run() {
      
      // As the TimerTask run on a separate thread from UI thread we have
      // to call runOnUiThread to do work on UI thread.
      ((Activity) itemView.getContext()).runOnUiThread(new Runnable() {
  
        @Override
        public void run() {
          // The modulo keeps the index inside the current list, e.g. page 7 with 3 images selects
          // item 1.
          viewPager.setCurrentItem(page++ % imagenesPrincipales.size(), true);
        }
      });
    }
  }
  
}
