/*
 * Static helpers for a block-based rich text editor. They keep an empty text block after a
 * trailing atomic block, map blocks and entities to view item types, icons and line heights,
 * estimate wrapped line counts and capture strips of a View as bitmaps. Most of the logic keeps
 * character ranges consistent with edited text: splitBlock cuts a block through subBlock,
 * mergeBlock joins two blocks, and updateBlockStyle passes a text replacement to updateStyleRange,
 * which moves each range's offset and then its length. Ranges are offset/length pairs in
 * characters of the block text. mergeBlock and updateBlockStyle change the blocks they are given.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.EntityRange;
import com.pelnenor.yixueshi.widget.richeditor.model.InlineStyleRange;
import com.pelnenor.yixueshi.widget.richeditor.model.StyleRange;
import com.pelnenor.yixueshi.widget.richeditor.model.Subject;
import com.pelnenor.yixueshi.widget.richeditor.type.BlockType;
import com.pelnenor.yixueshi.widget.richeditor.type.EntityType;
import com.pelnenor.yixueshi.widget.richeditor.type.InlineStyleType;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and a log tag; no state is kept between calls.
 */
class RichEditUtils {
    private static final String TAG = "RichEditUtils";

    /**
     * Adapter positions count header views, so the last content item sits at contentCount - 1 +
     * headerCount. With 1 header and 3 content items, item 3 is checked and an empty block is
     * inserted at position 4 when it is atomic. An empty adapter gets one block through addItem.
     */
    public static void accessibleBlocks(RichEditRecyclerAdapter mAdapter) {
        int contentCount = mAdapter.getItemsDataCount();
        if (contentCount == 0) {
            mAdapter.addItem(createBlock());
        } else {
            Block lastBlock = mAdapter.getItem(contentCount - 1 + mAdapter.getHeaderViewCount());
            if (BlockType.ATOMIC.value().equals(lastBlock.type)) {
                RichEditLogUtils.d(TAG, "accessibleBlocks addItem block position:" + (mAdapter
                        .getHeaderViewCount() + contentCount));
                mAdapter.addItem(contentCount + mAdapter.getHeaderViewCount(), createBlock());
            }
        }
    }

    /**
     * Same rule for a plain list: a null list is ignored, an empty list gets one empty block, and
     * a trailing atomic block gets an empty block appended after it.
     */
    public static void accessibleBlocks(List<Block> blocks) {
        if (blocks == null)
            return;
        int dataCount = blocks.size();
        if (dataCount == 0) {
            blocks.add(createBlock());
        } else {
            Block lastBlock = blocks.get(dataCount - 1);
            if (BlockType.ATOMIC.value().equals(lastBlock.type)) {
                blocks.add(blocks.size(), createBlock());
            }
        }
    }

    public static Block createBlock(){
        return RichEditorHelper.createEmptyBlock();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dp at
     * density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
     */
    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Only atomic blocks are accepted. The entity is found by the key of the first entity range,
     * so entityRanges must hold at least one element. The result is null when the map has no entry
     * for that key.
     */
    public static Entity getAtomicEntity(Block block, HashMap<String, Entity> entityMap) {
        if (!block.type.equals(BlockType.ATOMIC.value())) {
            throw new IllegalArgumentException("getAtomicEntity failed, block type=" + block.type);
        }
        return entityMap.get(block.entityRanges.get(0).key);
    }

    public static Bitmap getFloatBitmap(View v, int height, boolean fromTop) { // 截取View顶部或底部指定高度的图像
        if (v == null) {
            return null;
        }
        v.setPressed(false);
        // 允许当前窗口保存缓存信息，这样getDrawingCache()方法才会返回一个Bitmap
        v.setDrawingCacheEnabled(true);

        // The requested height is capped at the view height, so asking for more returns the whole
        // view.
        if (height > v.getHeight()) {
            height = v.getHeight();
        }

        int width = v.getWidth();
        if (width <= 0) {
            // Caching is turned off again before this early return, so the view is not left with
            // its drawing cache enabled.
            v.setDrawingCacheEnabled(false);
            return null;
        }
        Bitmap b = null;
        if (fromTop) {
            b = Bitmap.createBitmap(v.getDrawingCache(), 0, 0, width, height);
        } else {
            // For a bottom strip the source y is viewHeight - height: a 200px view and height 50
            // copy rows 150 to 199.
            b = Bitmap.createBitmap(v.getDrawingCache(), 0, v.getHeight() - height, width, height);
        }
        v.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Returns a drawable resource for video, poll and subject entities. Subjects are matched by
     * the type string of their data, and the cast assumes that data is a Subject. Any other entity
     * type, or a subject type not listed, yields -1.
     */
    public static int getIcon(Entity entity) {
        if (TextUtils.equals(entity.type, EntityType.VIDEO.value())) {
            return R.drawable.rd__video;
        }
        if (TextUtils.equals(entity.type, EntityType.SUBJECT.value())) {
            // A subject's kind is the type of its data.
            String subjectType = ((Subject) entity.data).type;
            if (TextUtils.equals(subjectType, "movie") || TextUtils.equals(subjectType, "tv")) {
                return R.drawable.rd__movie;
            } else if (TextUtils.equals(subjectType, "book")) {
                return R.drawable.rd__book;
            } else if (TextUtils.equals(subjectType, "music")) {
                return R.drawable.rd__music;
            } else if (TextUtils.equals(subjectType, "event") || TextUtils.equals(subjectType, "drama")) {
                return R.drawable.rd__event;
            }
        } else if (TextUtils.equals(entity.type, EntityType.POLL.value())) {
            return R.drawable.rd__poll;
        }
        return -1;
    }

    /**
     * Result in pixels is the block's text size plus twice the line spacing. Header, quote, code
     * and LaTeX blocks use different size dimensions; any other type, such as atomic, returns 0.
     */
    public static int getLineHeight(Context context, String blockType) {
        int lineHeight = 0;
        if (BlockType.UNSTYLED.value().equals(blockType)) {
            lineHeight = context.getResources().getDimensionPixelSize(R.dimen.rd__unstyle_text_size)
                    + context.getResources().getDimensionPixelSize(R.dimen.rd__line_spacing) +
                    context.getResources().getDimensionPixelSize(R.dimen.rd__line_spacing);
        } else if (BlockType.HEADER_TWO.value().equals(blockType)) {
            lineHeight = context.getResources().getDimensionPixelSize(R.dimen.rd__second_title_text_size)
                    + context.getResources().getDimensionPixelSize(R.dimen.rd__line_spacing) +
                    context.getResources().getDimensionPixelSize(R.dimen.rd__line_spacing);
        } else if (BlockType.BLOCKQUOTE.value().equals(blockType)
                || BlockType.CODE.value().equals(blockType)
                || BlockType.LATEX.value().equals(blockType)) {
            lineHeight = context.getResources().getDimensionPixelSize(R.dimen.rd__normal_text_size)
                    + context.getResources().getDimensionPixelSize(R.dimen.rd__line_spacing) +
                    context.getResources().getDimensionPixelSize(R.dimen.rd__line_spacing);
        }
        return lineHeight;
    }

    /**
     * Estimates displayed lines: each newline counts as one line, and the other characters count
     * as measuredWidth per character over maxMeasuredWidth, plus one. For "ab\ncd" with
     * measuredWidth 10 and max 30: one newline, 4 characters remain, 40 / 30 = 1, plus 1 gives 2,
     * plus the newline gives 3. Empty or null text returns 1.
     */
    public static int getLines(int maxMeasuredWidth, float measuredWidth, String text) {
        if (TextUtils.isEmpty(text)) {
            return 1;
        }
        int tmpStart = 0;
        int tmpIndex;
        int textLength = text.length();
        int enterCount = 0;
        // Each search restarts just after the last newline found, so every newline is counted
        // once.
        while((tmpIndex = text.indexOf('\n',tmpStart)) !=-1 && tmpIndex < textLength){
            enterCount++;
            tmpStart = tmpIndex + 1;
        }
        int remainLength = textLength - enterCount;
        int otherLines = 0;
        if (remainLength > 0) {
            // The cast truncates before one is added, so a partly filled line counts as a full
            // line.
            otherLines += (int) (measuredWidth * remainLength / maxMeasuredWidth) + 1;
        }
        return otherLines + enterCount;
    }

    /**
     * Maps a block to its view item type. For atomic blocks the entity behind the first entity
     * range decides the type; link entities are shown as unstyled text and subject, video and poll
     * entities as cards. An unknown block type, or an atomic entity of any other type, ends in the
     * exception at the bottom.
     */
    public static RichEditItemType getType(Block block, HashMap<String, Entity> entityMap) {
        if (TextUtils.equals(block.type, BlockType.UNSTYLED.value())) {
            return RichEditItemType.UNSTYLED;
        } else if (TextUtils.equals(block.type, BlockType.BLOCKQUOTE.value())) {
            return RichEditItemType.QUOTE;
        } else if (TextUtils.equals(block.type, BlockType.HEADER_TWO.value())) {
            return RichEditItemType.SECOND_HEADING;
        } else if (TextUtils.equals(block.type, BlockType.CODE.value())) {
            return RichEditItemType.CODE;
        } else if (TextUtils.equals(block.type, BlockType.LATEX.value())) {
            return RichEditItemType.LATEX;
        } else if (TextUtils.equals(block.type, BlockType.ATOMIC.value())) {
            Entity entity = null;
            // A null entityRanges list leaves entity null and throws below. An empty list throws
            // from get(0) before that check is reached.
            if (block.entityRanges != null) {
                entity = entityMap.get(block.entityRanges.get(0).key);
            }
            if (entity == null) {
                throw new IllegalArgumentException("getType failed, entity is null, key=" + entityMap);
            }
            if (TextUtils.equals(entity.type, EntityType.IMAGE.value())) {
                return RichEditItemType.IMAGE;
            } else if (TextUtils.equals(entity.type, EntityType.SEPARATOR.value())) {
                return RichEditItemType.DIVIDER;
            } else if (TextUtils.equals(entity.type, EntityType.LINK.value())) {
                return RichEditItemType.UNSTYLED;
            }else if (TextUtils.equals(entity.type, EntityType.SUBJECT.value())
                    || TextUtils.equals(entity.type, EntityType.VIDEO.value())
                    || TextUtils.equals(entity.type, EntityType.POLL.value())) {
                return RichEditItemType.CARD;
            }
        }
        throw new IllegalArgumentException("getType failed, block type is invalid, block type=" + block.type);
    }

    /**
     * Inserts after the given position, so position -1 inserts at the front. The same list
     * instance is returned.
     */
    public static List<Block> insertBlock(@NonNull List<Block> contentBlocks, int position,
                                                 @NonNull Block appendBlock) {
        contentBlocks.add(position + 1, appendBlock);
        return contentBlocks;
    }

    /**
     * Joins first in front of second by changing and returning second. The text becomes first +
     * second and the type comes from first. First's ranges stay as they are, and second's ranges
     * are shifted by first's length: for first "ab" and a second range at offset 1, that range
     * moves to 3. A second block that is atomic throws. An atomic first is dropped, and second is
     * returned unchanged.
     */
    public static Block mergeBlock(@NonNull Block first, @NonNull Block second) {
        if (second.type.equals(BlockType.ATOMIC.value())) {
            throw new IllegalArgumentException("merge block second type cannot be " + BlockType.ATOMIC.value());
        }
        if (first.type.equals(BlockType.ATOMIC.value())) {
            return second;
        }
        int len = first.text.length();
        second.text = first.text + second.text;
        second.type = first.type;
        // Second's lists are saved before they are replaced by first's.
        List<InlineStyleRange> secondInlineStyleRanges = second.inlineStyleRanges;
        List<EntityRange> secondEntityRanges = second.entityRanges;
        // First's lists are taken by reference, so the ranges appended below also show up in
        // first's lists.
        second.inlineStyleRanges = first.inlineStyleRanges;
        second.entityRanges = first.entityRanges;
        if (secondInlineStyleRanges != null) {
            if (second.inlineStyleRanges == null) {
                second.inlineStyleRanges = new ArrayList<>();
            }
            for (InlineStyleRange range : secondInlineStyleRanges) {
                range.offset += len;
                second.inlineStyleRanges.add(range);
            }
        }
        // entityRanges is non-null after a merge even when both inputs were null.
        // inlineStyleRanges stays null when both were null.
        if (second.entityRanges == null) {
            second.entityRanges = new ArrayList<>();
        }
        if (secondEntityRanges != null) {
            for (EntityRange range : secondEntityRanges) {
                range.offset += len;
                second.entityRanges.add(range);
            }
        }
        return second;
    }

    /**
     * Cuts at offset into [0, offset) and [offset, length), each with its ranges clipped by
     * subBlock. Atomic blocks throw, and an offset past the text length throws from substring.
     */
    public static Block[] splitBlock(Block block, int offset) {
        if (block.type.equals(BlockType.ATOMIC.value())) {
            throw new IllegalArgumentException("cannot split, block type isn't valid, type=" +
                    block.type);
        }
        Block[] newBlocks = new Block[2];
        newBlocks[0] = subBlock(block, 0, offset);
        newBlocks[1] = subBlock(block, offset, block.text.length());
        return newBlocks;
    }

    /**
     * Keeps text [start, end) of a copy of the block. Ranges are compared as inclusive char spans.
     * A range with no overlap is removed, and any other range is clipped and rebased to start.
     * Example: a range at offset 2 with length 5 covers 2..6. For start 4 and end 10, includeEnd
     * is 9, so the range is clipped to 4..6 and becomes offset 0, length 3.
     */
    private static Block subBlock(Block block, int start, int end) {
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG, "subBlock start=" + start + ", end=" + end);
        }
        Block result = new Block(block);
        result.text = block.text.substring(start, end);
        int includeEnd = end - 1;
        if (result.inlineStyleRanges != null) {
            Iterator<InlineStyleRange> it = result.inlineStyleRanges.iterator();
            while (it.hasNext()) {
                InlineStyleRange inlineStyleRange = it.next();
                int inlineStart = inlineStyleRange.offset;
                int inlineEnd = inlineStyleRange.offset + inlineStyleRange.length - 1;
                if (inlineStart > includeEnd || inlineEnd < start) {
                    it.remove();
                    continue;
                }
                if (inlineStart < start) {
                    inlineStart = start;
                }
                if (inlineEnd > includeEnd) {
                    inlineEnd = includeEnd;
                }
                inlineStyleRange.offset = inlineStart - start;
                inlineStyleRange.length = inlineEnd - inlineStart + 1;
            }
        }
        if (result.entityRanges != null) {
            Iterator<EntityRange> it = result.entityRanges.iterator();
            while (it.hasNext()) {
                EntityRange entityRange = it.next();
                int inlineStart = entityRange.offset;
                int inlineEnd = entityRange.offset + entityRange.length - 1;
                if (inlineStart > includeEnd || inlineEnd < start) {
                    it.remove();
                    continue;
                }
                if (inlineStart < start) {
                    inlineStart = start;
                }
                if (inlineEnd > includeEnd) {
                    inlineEnd = includeEnd;
                }
                entityRange.offset = inlineStart - start;
                entityRange.length = inlineEnd - inlineStart + 1;
            }
        }
        return result;
    }

    /**
     * Takes a replacement of replacedLength chars at start by afterLength chars and updates every
     * range. Any range whose length drops to zero or below is removed.
     */
    public static void updateBlockStyle(Block block, int start, int replacedLength, int afterLength) {
        if (RichEditLogUtils.isDebug()) {
            RichEditLogUtils.d(TAG, "updateBlockStyle, start=" + start + ", before=" + replacedLength + ", count=" + afterLength);
        }
        if (block.inlineStyleRanges != null) {
            Iterator<InlineStyleRange> it = block.inlineStyleRanges.iterator();
            while (it.hasNext()) {
                InlineStyleRange inlineStyleRange = it.next();
                updateStyleRange(inlineStyleRange, start, replacedLength, afterLength);
                if (inlineStyleRange.length <= 0) {
                    it.remove();
                }
            }
        }
        if (block.entityRanges != null) {
            Iterator<EntityRange> it = block.entityRanges.iterator();
            while (it.hasNext()) {
                EntityRange entityRange = it.next();
                updateStyleRange(entityRange, start, replacedLength, afterLength);
                if (entityRange.length <= 0) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Moves the offset first, then the length by the range's kind. The old offset and endPos are
     * saved first, so the length rules see the bounds from before the edit. countOffset is the net
     * change. afterEndPos is the last replaced char, or start itself for a pure insertion.
     */
    private static void updateStyleRange(StyleRange range, int start, int replacedLength, int afterLength) {
        boolean edit = false;
        int countOffset = afterLength - replacedLength;
        int afterEndPos = start + replacedLength - 1;
        if (afterEndPos < start) {
            afterEndPos = start;
        }
        // range bounds before the edit
        int offset = range.offset;
        int endPos = range.offset + range.length - 1;
        // The offset moves only when the edit begins at or before the range start and the text
        // length changes.
        if (start > range.offset || countOffset == 0) { // keep range's offset
        } else { // update style range offset
            edit = true;
            // When the replaced text reaches into the range, the offset snaps to the end of the
            // new text; otherwise it moves by the net change. Range 5..7 with 2 chars inserted at
            // 3: afterEndPos is 3, so the offset becomes 7. Deleting 4 chars at 3: afterEndPos 6
            // >= 5, so the offset becomes 3.
            if (afterEndPos > range.offset && countOffset > 0 || afterEndPos >= range.offset && countOffset < 0) {
                range.offset = start + afterLength;
            } else {
                range.offset += countOffset;
            }
            if (range.offset < 0) {
                range.offset = 0;
            }
        }
        // Entity ranges and underline never grow at either edge. Bold and italic grow at their
        // end. Any other inline style keeps its length here.
        if (range instanceof EntityRange) { // update entity range length
            edit = updateEEStyleRange(start, afterEndPos, offset, endPos, countOffset, range);
        } else if (range instanceof InlineStyleRange) {
            if (TextUtils.equals(InlineStyleType.BOLD.value(), ((InlineStyleRange) range).style) ||
                    TextUtils.equals(InlineStyleType.ITALIC.value(), ((InlineStyleRange) range).style)) {
                // Exclusive-Inclusive
                edit = updateEIStyleRange(start, afterEndPos, offset, endPos, countOffset, range);
            } else if (TextUtils.equals(InlineStyleType.UNDERLINE.value(), ((InlineStyleRange) range).style)) {
                // Exclusive-Exclusive
                edit = updateEEStyleRange(start, afterEndPos, offset, endPos, countOffset, range);
            }
        }
        if (RichEditLogUtils.isDebug() && edit) {
            RichEditLogUtils.d(TAG, "updateStyleRange, edit, start=" + start + ", end=" + afterEndPos);
            RichEditLogUtils.d(TAG, "updateStyleRange, before, start=" + offset + ", length=" + (endPos - offset + 1));
            RichEditLogUtils.d(TAG, "updateStyleRange, after, start=" + range.offset + ", length=" + range.length);
        }
    }

    /**
     * Length changes only for a growing edit strictly after the first char and not past the last,
     * or for a shrinking edit that starts inside the range. An insertion at the offset itself is
     * handled by the offset shift, so the new text stays outside. If the edit ends inside the
     * range, the net change is applied. Otherwise the range is cut at start. Range 2..6 with 3
     * chars deleted at 5: 6 - 5 + 1 = 2 chars go, leaving length 3.
     */
    private static boolean updateEEStyleRange(int start, int afterEndPos, int offset, int endPos, int countOffset, StyleRange range) {
        boolean edit = false;
        if ((start > offset && start <= endPos && countOffset > 0)
                || (start >= offset && start <= endPos && countOffset < 0)) {
            edit = true;
            if (afterEndPos <= endPos) {
                range.length += countOffset;
            } else {
                range.length -= (endPos - start + 1);
            }
            // The length is clamped at zero; updateBlockStyle then drops the range.
            if (range.length < 0) {
                range.length = 0;
            }
        }
        return edit;
    }

    /**
     * Growing edits and deletions starting inside the range count. An insertion right after the last char (start == endPos + 1)
     * extends the range, so text typed at its end inherits the style; text typed at its start does
     * not.
     */
    private static boolean updateEIStyleRange(int start, int afterEndPos, int offset, int endPos, int countOffset, StyleRange range) {
        boolean edit = false;
        if ((start > offset && start <= endPos + 1 && countOffset > 0)
                || (start >= offset && start <= endPos && countOffset < 0)) {
            edit = true;
            // An insertion at endPos + 1 has afterEndPos = start, which is past endPos, so this
            // extra check grows the range by the net count instead of cutting it. Range 2..6 with
            // 3 chars inserted at 7 ends with length 8.
            if (afterEndPos <= endPos || start == endPos + 1) {
                range.length += countOffset;
            } else {
                range.length -= (endPos - start + 1);
            }
            if (range.length < 0) {
                range.length = 0;
            }
        }
        return edit;
    }


    /**
     * Removes entity map entries whose value is null or whose type is not image, link, separator,
     * subject, video or poll. A null map is left alone.
     */
    public static void validateData(List<Block> newData, HashMap<String, Entity> entityMap) {
        if (entityMap != null) {
            // Entries are removed through the iterator, so the map can change while it is being
            // walked without a ConcurrentModificationException.
            for (Iterator<Map.Entry<String, Entity>> it = entityMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Entity> entry = it.next();
                if (entry.getValue() == null) {
                    it.remove();
                    continue;
                }
                if (!TextUtils.equals(EntityType.IMAGE.value(), entry.getValue().type) &&
                        !TextUtils.equals(EntityType.LINK.value(), entry.getValue().type) &&
                        !TextUtils.equals(EntityType.SEPARATOR.value(), entry.getValue().type) &&
                        !TextUtils.equals(EntityType.SUBJECT.value(), entry.getValue().type) &&
                        !TextUtils.equals(EntityType.VIDEO.value(), entry.getValue().type) &&
                        !TextUtils.equals(EntityType.POLL.value(), entry.getValue().type)){
                    it.remove();
                }
            }
        }
    }

}
