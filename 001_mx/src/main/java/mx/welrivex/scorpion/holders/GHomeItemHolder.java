/*
 * Renders a home-screen tile: title, white-tinted icon, an optional red count badge, a card height
 * and a background colour. On tap it logs a Firebase Analytics event and then calls the item's own
 * tap listener. configure delegates to setHomeItem, which also stores the item that viewClicked
 * reads later. Each view is null-checked before use, so layouts without a badge, card or
 * background view still bind.
 */
package mx.welrivex.scorpion.holders;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.HomeItem;
import mx.welrivex.util.TextUtil;
import mx.welrivex.util.adapters.GenericRecyclerViewHolder;
import mx.welrivex.util.textdrawable.TextDrawable;

public class GHomeItemHolder extends GenericRecyclerViewHolder<HomeItem> {
  
  ImageView theImageView;
  TextView titleTextView;
  
  int highlightColor;
  
  CardView cardView;
  ImageView badge;
  View fondoView;
  
  private TextDrawable.IBuilder mDrawableBuilder;
  private HomeItem homeItem;
  private FirebaseAnalytics firebaseAnalytics;
  
  public GHomeItemHolder(final View itemView) {
    super(itemView);
    
    // Resolved once per holder; setHomeItem uses it as the SRC_ATOP tint for every icon.
    highlightColor = ContextCompat.getColor(itemView.getContext(), R.color.blanco);
    
    theImageView = (ImageView) itemView.findViewById(R.id.homeItemImageView);
    titleTextView = (TextView) itemView.findViewById(R.id.homeItemText);
    cardView = (CardView) itemView.findViewById(R.id.card_view);
    badge = (ImageView) itemView.findViewById(R.id.badgeView);
    fondoView = itemView.findViewById(R.id.fondoView);
    
    // One round builder is reused for each badge drawable this holder creates.
    mDrawableBuilder = TextDrawable.builder().round();
    
    // The analytics instance is taken from the application context, not the view's own context.
    firebaseAnalytics = FirebaseAnalytics.getInstance(itemView.getContext().getApplicationContext());
    
    itemView.setOnClickListener(view -> viewClicked());
  }
  
  @Override
  public void configure(HomeItem item) {
    setHomeItem(item);
  }
  
  /**
   * Nothing is logged unless the item has a tap listener. The event name comes from titulo through
   * TextUtil.replaceSpacesWithUnderscores, with the title and category as parameters.
   */
  private void viewClicked() {
    if (homeItem.itemTapListener != null) {
      Bundle params = new Bundle();
      params.putString(FirebaseAnalytics.Param.ITEM_NAME, homeItem.titulo);
      params.putString(FirebaseAnalytics.Param.CONTENT, homeItem.categoria);
      
      String analyticsEvent = TextUtil.replaceSpacesWithUnderscores(homeItem.titulo);
      firebaseAnalytics.logEvent(analyticsEvent, params);
      
      homeItem.itemTapListener.onTap();
    }
  }
  
  public void setHomeItem(HomeItem item) {
    homeItem = item;

    if (titleTextView != null) {
      titleTextView.setText(item.titulo);
    }

    if (theImageView != null) {
      theImageView.setImageResource(item.imagen);
      PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
      // The filter goes on the drawable just loaded by setImageResource; SRC_ATOP keeps the icon's
      // shape and paints it in highlightColor.
      theImageView.getDrawable().setColorFilter(colorFilter);
    }
    
    // The badge shows only for a positive count, e.g. count 3 draws a red circle with "3". A null
    // or 0 count hides it with GONE, so it takes no space.
    if (item.count != null && item.count > 0 && badge != null) {
      TextDrawable drawable = mDrawableBuilder.build(item.count.toString(), ContextCompat.getColor(badge.getContext(), R.color.rojo));
      badge.setImageDrawable(drawable);
      badge.setVisibility(View.VISIBLE);
    } else {
      if (badge != null) {
        badge.setVisibility(View.GONE);
      }
    }
    
    // Height and background change only when the item supplies them; a null leaves whatever the
    // view already had.
    if (item.height != null && cardView != null) {
      cardView.getLayoutParams().height = item.height;
    }
    
    if (item.backgroundColor != null && fondoView != null) {
      fondoView.setBackgroundColor(item.backgroundColor);
    }
  }
  
}
