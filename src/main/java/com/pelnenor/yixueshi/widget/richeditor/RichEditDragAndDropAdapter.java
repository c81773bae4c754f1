/*
 * Supplies the simplified preview rows shown in the drag-to-reorder list. Each Block is mapped to
 * a RichEditItemType through the shared entity map, and getView dispatches on that type to a
 * binder that inflates or recycles a compact row with the floating background. Image rows get a
 * fixed drag height and load their cover through the image loader, card rows show the entity's
 * title and icon or a deleted-video notice, and text-like rows are capped at a few lines. Views
 * are recycled per type, with holders stored in each view's tag.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.EntityData;
import com.pelnenor.yixueshi.widget.richeditor.model.Image;
import com.pelnenor.yixueshi.widget.richeditor.model.Video;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;
import com.pelnenor.yixueshi.widget.richeditor.view.AdjustImageView;

import java.util.HashMap;

class RichEditDragAndDropAdapter extends ArrayAdapter<Block> {
  private LayoutInflater mLayoutInflater;
  private RichEditImageLoader mRichEditImageLoader;
  private HashMap<String, Entity> mEntityMap;

  public RichEditDragAndDropAdapter(Context context, HashMap<String, Entity> entityHashMap) {
    super(context, 0);
    mLayoutInflater = LayoutInflater.from(context);

    mEntityMap = entityHashMap;
  }

  /**
   * ListView requires view types between 0 and getViewTypeCount() - 1, so every
   * RichEditItemType.value() must fall below the number of enum constants returned by
   * getViewTypeCount.
   */
  @Override public int getItemViewType(int position) {
    Block block = getItem(position);
    RichEditItemType type = RichEditUtils.getType(block, mEntityMap);
    return type.value();
  }

  @Override public int getViewTypeCount() {
    return RichEditItemType.values().length;
  }

  @NonNull @Override public View getView(int position, View convertView, ViewGroup parent) {
    int type = getItemViewType(position);
    Block block = getItem(position);
    if (type == RichEditItemType.IMAGE.value()) {
      return bindImageView(convertView, parent, block);
    } else if (type == RichEditItemType.UNSTYLED.value()) {
      return bindTextView(convertView, parent, block);
    } else if (type == RichEditItemType.CODE.value()
        || type == RichEditItemType.LATEX.value()) {
      return bindCodeView(convertView, parent, block);
    } else if (type == RichEditItemType.DIVIDER.value()) {
      return bindDividerView(convertView, parent, block);
    } else if (type == RichEditItemType.QUOTE.value()) {
      return bindQuoteView(convertView, parent, block);
    } else if (type == RichEditItemType.SECOND_HEADING.value()) {
      return bindSecondHeadingView(convertView, parent, block);
    } else if (type == RichEditItemType.CARD.value()) {
      return bindCardView(convertView, parent, block);
    }
    // Reached only for a type with no branch above; blocks of such a type must not be placed in
    // this adapter.
    return null;
  }

  /**
   * convertView only comes back for the same view type, so the tag always holds a
   * ChildTextViewHolder here.
   */
  private View bindCodeView(View convertView, ViewGroup parent, Block block) {
    ChildTextViewHolder holder;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.rd__item_code, parent, false);
      holder = new ChildTextViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ChildTextViewHolder) convertView.getTag();
    }

    convertView.setBackgroundResource(R.drawable.rd__float_background);
    holder.text.setText(block.text);
    // Long code is cut to three lines so the row stays small while dragging.
    holder.text.setMaxLines(3);
    return convertView;
  }

  private View bindCardView(View convertView, ViewGroup parent, Block block) {
    CardViewHolder holder;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.rd__item_card, parent, false);
      holder = new CardViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (CardViewHolder) convertView.getTag();
    }

    convertView.setBackgroundResource(R.drawable.rd__float_background);
    holder.card.setBackgroundResource(R.drawable.rd__card_background);

    // Card content comes from the block's atomic entity. Only a deleted Video swaps the icon and
    // title for the fixed deleted notice; deleted data of other kinds still shows its title.
    Entity entity = RichEditUtils.getAtomicEntity(block, mEntityMap);
    EntityData data = entity.data;
    if (data.isDeleted() && data instanceof Video) {
      holder.icon.setVisibility(View.GONE);
      holder.title.setVisibility(View.GONE);
      holder.deleteTitle.setVisibility(View.VISIBLE);
      holder.deleteTitle.setText(R.string.rd__video_source_delete);
    } else {
      holder.icon.setVisibility(View.VISIBLE);
      holder.title.setVisibility(View.VISIBLE);
      holder.deleteTitle.setVisibility(View.GONE);

      final String title = data.getTitle();
      holder.title.setText(title);

      final int icon = RichEditUtils.getIcon(entity);
      // Only a positive resource id is applied; otherwise the icon keeps whatever image the view
      // already had.
      if (icon > 0) {
        holder.icon.setImageResource(icon);
      }
    }
    return convertView;
  }

  /**
   * Dividers have no holder because nothing from the block is bound.
   */
  private View bindDividerView(View convertView, ViewGroup parent, Block block) {
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.rd__item_divider, parent, false);
    }

    convertView.setBackgroundResource(R.drawable.rd__float_background);
    return convertView;
  }

  private View bindImageView(View convertView, ViewGroup parent, Block block) {
    ImageViewHolder holder;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.rd__item_image, parent, false);
      holder = new ImageViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ImageViewHolder) convertView.getTag();
    }

    // The top padding is copied to the bottom so the image sits evenly; for example top 8 and
    // bottom 20 become 8 and 8.
    final int paddingTop = holder.imageContainer.getPaddingTop();
    holder.imageContainer.setPadding(holder.imageContainer.getPaddingLeft(), paddingTop, holder.imageContainer.getPaddingRight(), paddingTop);

    convertView.setBackgroundResource(R.drawable.rd__float_background);
    // The description area is hidden so only the image shows in the preview.
    holder.descContainer.setVisibility(View.GONE);
    Entity entity = RichEditUtils.getAtomicEntity(block, mEntityMap);
    // Blocks of IMAGE type must carry Image data for this cast to hold.
    Image imageData = (Image) entity.data;
    final ViewGroup.LayoutParams imageLayoutParams = holder.imageView.getLayoutParams();
    // Every image row gets the same drag height, whatever the image's own size.
    imageLayoutParams.height = convertView.getResources().getDimensionPixelSize(R.dimen.rd__drag_image_height);
    holder.imageView.setLayoutParams(imageLayoutParams);
    // The loader stays null until setRichEditImageLoader is called.
    holder.imageView.updateItemData(imageData.getCoverUrl(), imageData.getWidth(),
        imageData.getHeight(), mRichEditImageLoader, false);
    return convertView;
  }

  private View bindQuoteView(View convertView, ViewGroup parent, Block block) {
    ChildTextViewHolder holder;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.rd__item_quote, parent, false);
      holder = new ChildTextViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ChildTextViewHolder) convertView.getTag();
    }

    holder.text.setText(block.text);
    holder.text.setMaxLines(3);
    convertView.setBackgroundResource(R.drawable.rd__float_background);
    return convertView;
  }

  private View bindSecondHeadingView(View convertView, ViewGroup parent, Block block) {
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.rd__item_second_heading, parent, false);
    }

    convertView.setBackgroundResource(R.drawable.rd__float_background);
    // The second heading layout's root is itself a TextView, so the row is cast directly.
    TextView textView = (TextView) convertView;
    textView.setText(block.text);
    textView.setSingleLine(true);
    return convertView;
  }

  private View bindTextView(View convertView, ViewGroup parent, Block block) {

    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.rd__item_unstyled_text, parent, false);
    }
    convertView.setBackgroundResource(R.drawable.rd__float_background);
    TextView textView = (TextView) convertView;
    textView.setText(block.text);
    textView.setMaxLines(3);
    // Clearing the hint makes an empty block show blank instead of placeholder text.
    textView.setHint(null);
    return convertView;
  }

  /**
   * Only rows bound after this call use the new loader; rows already drawn keep their image until
   * they are rebound.
   */
  public void setRichEditImageLoader(RichEditImageLoader imageLoader) {
    mRichEditImageLoader = imageLoader;
  }

  /**
   * Caches the image row's views so recycled rows skip findViewById.
   */
  static class ImageViewHolder {
    private AdjustImageView imageView;
    private FrameLayout descContainer;
    private FrameLayout imageContainer;

    public ImageViewHolder(View item) {
      imageView = (AdjustImageView) item.findViewById(R.id.rd__image);
      descContainer = (FrameLayout) item.findViewById(R.id.rd__image_desc_container);
      imageContainer = (FrameLayout) item.findViewById(R.id.rd__container);
    }
  }

  /**
   * Shared by code, LaTeX and quote rows, whose layouts all hold the text under R.id.rd__text.
   */
  static class ChildTextViewHolder {
    private TextView text;

    public ChildTextViewHolder(View item) {
      text = (TextView) item.findViewById(R.id.rd__text);
    }
  }

  /**
   * Holds the card frame, icon, title and deleted-notice views of a card row.
   */
  static class CardViewHolder {
    private RelativeLayout card;
    private ImageView icon;
    private TextView title;
    private TextView deleteTitle;

    public CardViewHolder(View item) {
      card = (RelativeLayout) item.findViewById(R.id.rd__card);
      icon = (ImageView) item.findViewById(R.id.rd__icon);
      title = (TextView) item.findViewById(R.id.rd__title);
      deleteTitle = (TextView) item.findViewById(R.id.rd__delete_title);
    }
  }
}
