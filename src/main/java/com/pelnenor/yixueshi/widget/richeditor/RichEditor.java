/*
 * Hosts the rich-text editor as a frame with two full-size children: a RichEditRecyclerView for
 * editing, and a RichEditDragAndDropView that is visible only while a block is dragged.
 * changeStatus decides which of the two is shown. setContent or newContent must run first, because
 * they create mBlocks and mEntityMap; these are handed to the recycler, and the create methods add
 * entities to the map under keys from getEntityKey. Insert methods place new blocks after the
 * selected adapter position, or after the last item when nothing is selected. onStartDrag hands
 * the recycler's items to the drag view, and onEndDrag swaps the moved item in the recycler and
 * returns to editing.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.Poll;
import com.pelnenor.yixueshi.widget.richeditor.model.Subject;
import com.pelnenor.yixueshi.widget.richeditor.model.Video;
import com.pelnenor.yixueshi.widget.richeditor.type.BlockType;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RichEditor extends FrameLayout implements OnDragItemListener {
	
	private static final String TAG = "RichEditor";
	private static final int STATUS_NONE = -1;
	private static final int STATUS_EDIT = 0;
	private static final int STATUS_DRAG_AND_DROP = 1;
	
	/**
	 * STATUS_NONE is only the starting value, so the first changeStatus(STATUS_EDIT) in init is
	 * not skipped by the equality check.
	 */
	private int mStatus = STATUS_NONE;
	private String mHint;
	/**
	 * Last numeric entity key handed out by getEntityKey. setContent resets it, so newContent's -1
	 * makes the first generated key "0".
	 */
	private int mLargestKey;
	private List<Block> mBlocks;
	/**
	 * Maps entity keys, the key of each block's EntityRange, to entities. It stays null until the
	 * first setContent.
	 */
	private HashMap<String, Entity> mEntityMap;
	private RichEditRecyclerView mEditView;
	private RichEditDragAndDropView mDragAndDropView;
	private RichEditImageLoader mRichEditImageLoader;

	public RichEditor(Context context) {
		super(context);
		init(context);
	}
	
	public RichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public RichEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Both views fill the frame and start hidden, and the closing changeStatus(STATUS_EDIT)
	 * reveals the edit view. No content exists yet, so setContent or newContent must run before
	 * anything reads mBlocks or mEntityMap.
	 */
	private void init(Context context) {
		mHint = context.getString(R.string.rd__content_hint);
		mEditView = new RichEditRecyclerView(getContext());
		mEditView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		mEditView.setVisibility(View.GONE);
		mEditView.setVerticalScrollBarEnabled(false);
		mEditView.setId(R.id.rd__recycler);
		mEditView.setOnDragItemListener(this);
		mEditView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mEditView.setItemAnimator(null);
		mEditView.setHasFixedSize(true);
		addView(mEditView);
		
		mDragAndDropView = new RichEditDragAndDropView(getContext(), null);
		mDragAndDropView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		mDragAndDropView.setVerticalScrollBarEnabled(false);
		mDragAndDropView.setVisibility(View.GONE);
		mDragAndDropView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.color_f6f6f6)));
		mDragAndDropView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.rd__drag_divider_height));
		mDragAndDropView.setSlideShuffleSpeed(0.5f);
		mDragAndDropView.setOnDragItemListener(this);
		addView(mDragAndDropView);
		
		changeStatus(STATUS_EDIT);
	}
	
	/**
	 * A call with the current status returns at once, so the keyboard is hidden only on the switch
	 * into drag mode.
	 */
	private void changeStatus(int status) {
		if (mStatus == status) {
			return;
		}
		if (status == STATUS_EDIT) {
			mEditView.setVisibility(View.VISIBLE);
			mDragAndDropView.setVisibility(View.GONE);
			setBackgroundColor(getResources().getColor(R.color.rd__background));
		} else if (status == STATUS_DRAG_AND_DROP) {
			mEditView.setVisibility(View.GONE);
			mDragAndDropView.setVisibility(View.VISIBLE);
			RichEditHelper.hideSoftInput(getContext(), mEditView);
			setBackgroundColor(getResources().getColor(R.color.rd__drag_and_drop_background));
		} else if (status == STATUS_NONE) {
			mEditView.setVisibility(View.GONE);
			mDragAndDropView.setVisibility(View.GONE);
		}
		mStatus = status;
	}
	
	/**
	 * Increments mLargestKey until its decimal string is not already a key in mEntityMap, so keys
	 * loaded through setContent are not reused. Example: with mLargestKey -1 and keys "0" and "1"
	 * present, it tries "0" and "1", then returns "2" and leaves mLargestKey at 2.
	 */
	private String getEntityKey() {
		String key;
		do {
			mLargestKey++;
			key = String.valueOf(mLargestKey);
		} while (mEntityMap.containsKey(key));
		return key;
	}
	
	/**
	 * While the drag view is visible, every event goes to it alone and is reported as consumed, so
	 * the hidden recycler sees none of the gesture. An exception during dispatch is printed, and
	 * the event then goes through normal FrameLayout dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			if (mDragAndDropView.getVisibility() == View.VISIBLE) {
				mDragAndDropView.dispatchTouchEvent(event);
				return true;
			}
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.dispatchTouchEvent(event);
	}
	
	public void addFooter(IRichEditorHeaderFooter footer) {
		mEditView.addFooter(footer);
	}
	
	public void addHeader(IRichEditorHeaderFooter header) {
		mEditView.addHeader(header);
	}

	public void clearSelect() {
		mEditView.clearSelect();
	}

	public Block createImageBlock(boolean is_animated, int width, int height, String src, String caption) {
		return RichEditorHelper.createImageBlock(getEntityKey(), is_animated, width, height, src, caption, mEntityMap);
	}

	/**
	 * A null poll returns null without using a key, and insertBlock turns that null into -1.
	 * createSubjectBlock does the same.
	 */
	public Block createPollBlock(Poll pollEntity) {
		if(pollEntity == null){
			return null;
		}
		return RichEditorHelper.createPollBlock(getEntityKey(), pollEntity, mEntityMap);
	}

	public Block createSubjectBlock(Subject subjectEntity) {
		if(subjectEntity == null){
			return null;
		}
		return RichEditorHelper.createSubjectBlock(getEntityKey(), subjectEntity, mEntityMap);
	}
	
	public Block createVideoBlock(String type, String url, String cover,
			String title, String summary) {
		return RichEditorHelper.createVideoBlock(getEntityKey(), type, url, cover, title, summary,
				mEntityMap);
	}

	public boolean deleteBlock(int index) {
		return mEditView.deleteBlock(index);
	}
	
	/**
	 * Returns the block of the specified location.
	 *
	 * @param index The position from which to get the block.
	 * @return The block of the specified location.
	 */
	public Block getBlock(int index) {
		// index is an adapter position, so the header count is subtracted: with 2 headers, index 3
		// reads mBlocks.get(1).
		return mBlocks.get(index - mEditView.getHeaderViewCount());
	}
	
	/**
	 * Returns a reference to the internal list containing all the real data.
	 * Updating the content of list would affect the data in the editor.
	 *
	 * @return The internal list containing blocks.
	 */
	public final List<Block> getBlocks() {
		return mBlocks;
	}
	
	/**
	 * Gets the entity of atomic block.
	 */
	public Entity getEntityData(int index) {
		Block block = getBlock(index);
		if (block != null) {
			return RichEditUtils.getAtomicEntity(block, mEntityMap);
		}
		return null;
	}
	
	public final HashMap<String, Entity> getEntityMap() {
		return mEntityMap;
	}
	
	/**
	 * Get the content of introduction.
	 *
	 */
	public String getIntroduction() {
		return mEditView.getIntroduction();
	}
	
	public int getLargestKey() {
		return mLargestKey;
	}
	
	/**
	 * Gets the data of the selected block.
	 *
	 * @return Returns null if no block is selected.
	 */
	public SelectItem getSelectItem() {
		return mEditView.getSelectItem();
	}
	
	private int getSelectionPosition() {
		// With no selection (-1), the last adapter item is used: 1 header and 3 blocks give 1 + 3
		// - 1 = 3. With no headers and no blocks this yields -1, which the insert methods treat as
		// failure. A selected position is returned unchanged.
		int position = mEditView.getSelectItemPosition();
		if (position == -1) {
			// 最后一个Item
			position = mEditView.getHeaderViewCount() + mEditView.getItemsDataCount();
			position--; // 减1是为了索引从0开始
		} else {
			mEditView.getHeaderViewCount();
		}
		return position;
	}
	
	/**
	 * Get title of the content.
	 *
	 */
	public String getTitle() {
		return mEditView.getTitle();
	}
	
	/**
	 * Hide title view.
	 *
	 */
	public void hideTitle() {
		mEditView.hideTitle();
	}
	
	/**
	 * 在光标所在的位置后面插入一个块,如果光标不存在则加在最后一个块的后面.
	 */
	public int insertBlock(Block block) {
		if (block == null) {
			return -1;
		}
		int position = getSelectionPosition();
		if (position < 0) {
			return -1;
		}
		
		// Adding 1 places the block after the selected or last item; in the example above it goes
		// to adapter position 4. The result is whatever mEditView.insertBlock returns.
		return mEditView.insertBlock(position + 1, block);
	}
	
	/**
	 * 在光标所在的位置后面插入多个块,如果光标不存在则加在最后一个块的后面.
	 */
	public int insertBlocks(List<Block> blocks) {
		if (blocks == null || blocks.size() == 0) {
			return -1;
		}
		int position = getSelectionPosition();
		if (position < 0) {
			return -1;
		}
		
		return mEditView.insertBlocks(position + 1, blocks);
	}
	
	public int insertImage(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return -1;
		}
		return insertBlock(createImageBlock(false, -1, -1, filePath, ""));
	}
	
	/**
	 * 在光标所在的位置后面插入多个图像块,如果光标不存在则加在最后一个块的后面.
	 */
	public int insertImages(List<String> filePaths) {
		if (filePaths == null || filePaths.size() == 0) {
			return -1;
		}
		List<Block> list = new ArrayList<>();
		for (String path : filePaths) {
			// Each path gets its own key and entity, and unlike insertImage the paths are not
			// checked for emptiness.
			list.add(createImageBlock(false, -1, -1, path, ""));
		}
		return insertBlocks(list);
	}
	
	public int insertPoll(Poll pollEntity){
		return insertBlock(createPollBlock(pollEntity));
	}

	public int insertSubject(Subject subjectEntity){
		return insertBlock(createSubjectBlock(subjectEntity));
	}
	
	public int insertVideo(String videoUrl, String coverURL) {
		if (TextUtils.isEmpty(videoUrl)) {
			return -1;
		}
		return insertBlock(createVideoBlock("", videoUrl, coverURL, "", ""));
	}

	/**
	 * Counts as empty when there are no blocks, or when the only block is not atomic and has empty
	 * text. A single image, poll, subject or video block counts as content, as does any second
	 * block.
	 */
	public boolean isContentEmpty() {
		if(mBlocks == null || mBlocks.size() == 0){
			return true;
		}
		if(mBlocks.size() == 1){
			Block block = mBlocks.get(0);
			if(!BlockType.ATOMIC.value().equals(block.type) && TextUtils.isEmpty(block.text)){
				 return true;
			}
		}
		return false;
	}
	
	/**
	 * A non-empty title starts a titled document with the selection at position 1, cursor 0, as
	 * unstyled text. An empty title falls back to newContent(true).
	 */
	public void newContent(String title) {
		if (TextUtils.isEmpty(title)) {
			newContent(true);
		} else {
			SelectItem selectItem = new SelectItem();
			selectItem.position = 1;
			selectItem.cursorPosition = 0;
			selectItem.type = RichEditItemType.UNSTYLED.value();
			setContent(true, -1, title, null, null, null, selectItem);
		}
	}
	
	public void newContent(boolean hasTitle) {
		// The first flag, always true here, makes the next overload build a title-row selection at
		// position 0. hasTitle is forwarded as the hasTitle argument of the seven-argument
		// setContent.
		setContent(true, hasTitle, -1, null, null, null, null);
	}
	
	@Override
	public void onEndDrag(int dragStartItemAdapterPosition, int startPosition, int endPosition, RichEditMoveItemData startData, RichEditMoveItemData endData) {
		if (RichEditLogUtils.isDebug()) {
			RichEditLogUtils.d(TAG, "onEndDrag, floatTop=" + dragStartItemAdapterPosition + ", from=" + startPosition + ", to=" + endPosition);
		}
		
		// startPosition and endPosition count from the first block, so the header count is added
		// to make adapter positions: with 1 header, a move from 0 to 2 becomes 1 to 3. The drag
		// ends before the swap, then editing resumes along with the image loading paused in
		// onStartDrag.
		int headerCount = mEditView.getHeaderViewCount();
		mDragAndDropView.endDrag();
		mEditView.swap(dragStartItemAdapterPosition, headerCount + startPosition, headerCount + endPosition);
		changeStatus(STATUS_EDIT);
		if (mRichEditImageLoader != null) {
			mRichEditImageLoader.resumeTag(getContext());
		}
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder holder, float touchX, float touchY) {
		int startPosition = holder.getAdapterPosition();
		
		if (RichEditLogUtils.isDebug()) {
			RichEditLogUtils.d(TAG, "onStartDrag, from=" + startPosition);
		}
		
		// Order matters: switching status shows the drag view and hides the keyboard, the drag
		// view then receives the recycler's current headers, footers and items, and only after
		// that is the float bitmap drawn.
		changeStatus(STATUS_DRAG_AND_DROP);
		mDragAndDropView.setContent(mEditView.getHeaders(), mEditView.getFooters(), mEditView.getItems(), mEntityMap);
		AbstractItem view = (AbstractItem)holder;
		final int height = view.getDragFloatBitmapHeight();
		final View dragFloatView = view.getDragFloatView();
		
		// The holder must be an AbstractItem with a float view and a non-zero float height.
		// Otherwise this throws, with drag mode already switched on.
		if (dragFloatView == null || height == 0) {
			throw new IllegalArgumentException("can only drag image or card item");
		}
		boolean isPartDraw = false;
		Bitmap bitmap = RichEditUtils.getFloatBitmap(dragFloatView, height, isPartDraw);
		// The float is as wide as the editor's content area, that is, its width minus left and
		// right padding.
		mDragAndDropView.startDragItem(bitmap, getWidth() - getPaddingLeft() - getPaddingRight(), startPosition, touchX, touchY, view.getDragFloatLeft(), view.getDragFloatTop());
		
		if (mRichEditImageLoader != null) {
			mRichEditImageLoader.pauseTag(getContext());
		}
	}
	
	public void removeFooter(IRichEditorHeaderFooter footer) {
		mEditView.removeFooter(footer);
	}
	
	public void removeHeader(IRichEditorHeaderFooter header) {
		mEditView.removeHeader(header);
	}
	
	public void scrollToPosition(int index, int top){
		// Ignored outside edit mode, so a scroll request during a drag is dropped, not queued.
		if (mStatus == STATUS_EDIT) {
			mEditView.scrollToPosition(index, top);
		}
	}
	
	/**
	 * Sets the contents of the editor.  The data of editor are take from the list of blocks and entities.
	 *
	 * @param entityMap    The entity map.
	 * @param blocks       The blocks.
	 */
	public void setContent(boolean hasTitle, int largestKey, String title, String introduction, HashMap<String, Entity> entityMap, List<Block> blocks, SelectItem selectItem) {
		// Returns to edit mode first, then copies the given map and list into new containers.
		// Later changes to the caller's collections therefore do not alter the editor's, though
		// the Block and Entity objects are shared. Null inputs yield empty containers.
		changeStatus(STATUS_EDIT);
		mLargestKey = largestKey;
		mEntityMap = new HashMap<>();
		if (entityMap != null) {
			mEntityMap.putAll(entityMap);
		}
		mBlocks = new ArrayList<>();
		if (blocks != null) {
			mBlocks.addAll(blocks);
		}
		RichEditUtils.validateData(mBlocks, mEntityMap);
		RichEditUtils.accessibleBlocks(mBlocks);
		mEditView.setContent(hasTitle, title, introduction, mHint, selectItem, mEntityMap, mBlocks);
	}
	
	public void setContent(boolean hasTitle, boolean isContentEmpty, int largestKey, String title, String introduction, HashMap<String, Entity> entityMap, List<Block> blocks) {
		// When hasTitle is true, the selection goes to the title row (position 0, cursor 0) if the
		// title is empty, else to position 1 as unstyled text. When hasTitle is false, no
		// selection is passed. isContentEmpty becomes the first flag of the seven-argument
		// setContent.
		SelectItem selectItem = null;
		if (hasTitle) {
			if (TextUtils.isEmpty(title)) {
				selectItem = new SelectItem();
				selectItem.position = 0;
				selectItem.cursorPosition = 0;
				selectItem.type = RichEditItemType.TITLE.value();
			} else {
				selectItem = new SelectItem();
				selectItem.position = 1;
				selectItem.type = RichEditItemType.UNSTYLED.value();
			}
		}
		setContent(isContentEmpty, largestKey, title, introduction, entityMap, blocks, selectItem);
	}

	/**
	 * Call back listener that will be invoked when the data
	 * of the editor has been changed.
	 *
	 * @param listener An OnContentEditListener used to receive
	 *                 title, introduction, entity and blocks.
	 */
	public void setContentEditListener(OnContentEditListener listener) {
		mEditView.setContentEditListener(listener);
	}
	
	public void setHint(String hint) {
		mHint = hint;
	}
	
	public void setRichEditImageLoader(RichEditImageLoader imageLoader) {
		// One loader serves both views, and it is also the one that onStartDrag pauses and
		// onEndDrag resumes.
		mRichEditImageLoader = imageLoader;
		mEditView.setRichEditImageLoader(mRichEditImageLoader);
		mDragAndDropView.setRichEditImageLoader(mRichEditImageLoader);
	}

	public void setOnClickLinkListener(OnClickLinkListener listener) {
		mEditView.setOnClickLinkListener(listener);
	}
	
	public void setOnDeleteBlockListener(OnDeleteItemListener listener) {
		mEditView.setOnDeleteBlockListener(listener);
	}
	
	public void setOnLimitEditListener(OnLimitTextEditListener listener) {
		mEditView.setOnLimitEditListener(listener);
	}

	public void setRichFocusChangeListener(OnRichFocusChangeListener listener) {
		mEditView.setRichFocusChangeListener(listener);
	}
	
	public void setScrollListener(RecyclerView.OnScrollListener listener) {
		mEditView.setRichEditScrollListener(listener);
	}
	
	/**
	 * Displays the title view information on the editor.
	 *
	 * @param title        The content of title.
	 * @param introduction The content of introduction.
	 */
	public void showTitle(String title, String introduction) {
		mEditView.showTitle(title, introduction);
	}
	
	public void insertDivider() {
	}
	
	public void insertVideo(Video v) {
	}
}
