/*
 * Binds the same kind of home tile as a plain RecyclerView.ViewHolder, so callers invoke
 * setHomeItem directly instead of configure. The icon is tinted only when the item's
 * imageColorFilter flag is set. A tap logs an analytics event named after the title, carrying the
 * title, category and item id, and then runs the item's tap listener. Items without a listener
 * neither log nor react.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.HomeItem;
import mx.welrivex.util.TextUtil;
import mx.welrivex.util.textdrawable.TextDrawable;

public class HomeItemHolder extends RecyclerView.ViewHolder {
  
  ImageView theImageView;
  TextView titleTextView;
  
  int highlightColor;
  
  CardView cardView;
  ImageView badge;
  View fondoView;
  
  private HomeItem homeItem;
  
  private TextDrawable.IBuilder mDrawableBuilder;
  private FirebaseAnalytics firebaseAnalytics;
  
  public HomeItemHolder(final View itemView) {
    super(itemView);
    
    // Looked up once; used as the tint colour whenever an item asks for a tinted icon.
    highlightColor = ContextCompat.getColor(itemView.getContext(), R.color.blanco);
    
    theImageView = (ImageView) itemView.findViewById(R.id.homeItemImageView);
    titleTextView = (TextView) itemView.findViewById(R.id.homeItemText);
    cardView = (CardView) itemView.findViewById(R.id.card_view);
    badge = (ImageView) itemView.findViewById(R.id.badgeView);
    fondoView = itemView.findViewById(R.id.fondoView);


    // A single round builder serves every badge this holder draws.
    mDrawableBuilder = TextDrawable.builder().round();
    
    firebaseAnalytics = FirebaseAnalytics.getInstance(itemView.getContext().getApplicationContext());
    
    itemView.setOnClickListener(view -> viewClicked());
  }
  
  private void viewClicked() {
    if (homeItem.itemTapListener != null) {
      Bundle params = new Bundle();
      params.putString(FirebaseAnalytics.Param.ITEM_NAME, homeItem.titulo);
      params.putString(FirebaseAnalytics.Param.CONTENT, homeItem.categoria);
      // Adds the item id to the analytics parameters alongside the title and category.
      params.putString(FirebaseAnalytics.Param.ITEM_ID, homeItem.id);
      
      String analyticsEvent = TextUtil.replaceSpacesWithUnderscores(homeItem.titulo);
      firebaseAnalytics.logEvent(analyticsEvent, params);
      
      // The listener runs only after the event has been logged.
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
      // mutate() gives this drawable its own state, so the tint does not spread to other drawables
      // loaded from the same resource.
      if (item.imageColorFilter) {
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP);
        theImageView.getDrawable().mutate().setColorFilter(colorFilter);
      } else if (theImageView.getDrawable() != null) {
        theImageView.getDrawable().clearColorFilter();
      }
    }
    
    // Null, zero or a negative count hides the badge with GONE; e.g. count 12 shows a red circle
    // with "12".
    if (item.count != null && item.count > 0 && badge != null) {
      TextDrawable drawable = mDrawableBuilder.build(item.count.toString(), ContextCompat.getColor(badge.getContext(), R.color.rojo));
      badge.setImageDrawable(drawable);
      badge.setVisibility(View.VISIBLE);
    } else {
      if (badge != null) {
       badge.setVisibility(View.GONE);
      }
    }
    
    // Height and background are applied only when present on the item; otherwise the current
    // values stay.
    if (item.height != null && cardView != null) {
      cardView.getLayoutParams().height = item.height;
    }
    
    if (item.backgroundColor != null && fondoView != null) {
      fondoView.setBackgroundColor(item.backgroundColor);
    }
  }
  
}
