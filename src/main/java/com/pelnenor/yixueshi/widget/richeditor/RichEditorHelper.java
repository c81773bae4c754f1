/*
 * Static factories that build editor blocks. Text blocks are unstyled and have non-null text.
 * Every atomic block holds the one-character text " " and one EntityRange, with offset 0 and
 * length 1, covering it. That range's key points to an entity the factory puts into the caller's
 * map. The caller supplies the key, as RichEditor does through getEntityKey, and put replaces any
 * entity already stored under it.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.EntityRange;
import com.pelnenor.yixueshi.widget.richeditor.model.Image;
import com.pelnenor.yixueshi.widget.richeditor.model.Poll;
import com.pelnenor.yixueshi.widget.richeditor.model.Subject;
import com.pelnenor.yixueshi.widget.richeditor.model.Video;
import com.pelnenor.yixueshi.widget.richeditor.type.BlockType;
import com.pelnenor.yixueshi.widget.richeditor.type.EntityType;

import java.util.HashMap;

public class RichEditorHelper {

    public static Block createEmptyBlock() {
        Block block = new Block();
        block.text = "";
        block.type = BlockType.UNSTYLED.value();
        return block;
    }

    public static Block createImageBlock(String key, boolean is_animated, int width, int height, String src, String caption, HashMap<String, Entity> entityMap) {
        final Block block = new Block();

        // The single space gives the entity range a character to cover; offset 0 and length 1 span
        // exactly that character.
        block.text = " ";
        block.type = BlockType.ATOMIC.value();

        EntityRange entityRange = new EntityRange();
        entityRange.offset = 0;
        entityRange.length = 1;
        entityRange.key = key;
        block.entityRanges.add(entityRange);

        Image image = new Image();
        // Null src and caption become empty strings. Width and height are stored as given,
        // including the -1 that RichEditor.insertImage passes.
        if (src == null) {
            image.src = "";
        } else {
            image.src = src;
        }

        if (caption == null) {
            image.caption = "";
        } else {
            image.caption = caption;
        }
        image.width = width;
        image.height = height;
        image.is_animated = is_animated;

        Entity entity = new Entity();
        entity.type = EntityType.IMAGE.value();
        entity.data = image;
        // Image and poll entities are marked MUTABLE; the subject and video factories below leave
        // mutability unset.
        entity.mutability = "MUTABLE";

        entityMap.put(key, entity);

        return block;
    }

    public static Block createPollBlock(String key, Poll data, HashMap<String, Entity> entityMap) {
        final Block block = new Block();

        block.text = " ";
        block.type = BlockType.ATOMIC.value();

        EntityRange entityRange = new EntityRange();
        entityRange.offset = 0;
        entityRange.length = 1;
        entityRange.key = key;
        block.entityRanges.add(entityRange);

        Entity entity = new Entity();
        entity.type = EntityType.POLL.value();
        // The Poll object is stored as passed, so later changes to it show in the entity.
        entity.data = data;
        entity.mutability = "MUTABLE";

        entityMap.put(key, entity);

        return block;
    }

    /**
     * Wraps a ready Subject. RichEditor checks for null before calling, so a null subject never
     * reaches here from it.
     */
    public static Block createSubjectBlock(String key, Subject data, HashMap<String, Entity> entityMap) {
        final Block block = new Block();

        block.text = " ";
        block.type = BlockType.ATOMIC.value();

        EntityRange entityRange = new EntityRange();
        entityRange.offset = 0;
        entityRange.length = 1;
        entityRange.key = key;
        block.entityRanges.add(entityRange);

        Entity entity = new Entity();
        entity.type = EntityType.SUBJECT.value();
        entity.data = data;

        entityMap.put(key, entity);

        return block;
    }

    /**
     * Builds the Subject from its separate fields; otherwise it matches the overload above.
     */
    public static Block createSubjectBlock(String key, String id, String type, String title, String summary, HashMap<String, Entity> entityMap) {
        final Block block = new Block();

        block.text = " ";
        block.type = BlockType.ATOMIC.value();

        EntityRange entityRange = new EntityRange();
        entityRange.offset = 0;
        entityRange.length = 1;
        entityRange.key = key;
        block.entityRanges.add(entityRange);

        Entity entity = new Entity();
        entity.type = EntityType.SUBJECT.value();
        Subject data = new Subject();
        data.id = id;
        data.type = type;
        data.title = title;
        data.summary = summary;
        entity.data = data;

        entityMap.put(key, entity);

        return block;
    }

    /**
     * All video fields are stored as given, nulls included. RichEditor.insertVideo passes empty
     * strings for type, title and summary.
     */
    public static Block createVideoBlock(String key, String type, String url, String cover, String title, String summary, HashMap<String, Entity> entityMap) {
        final Block block = new Block();

        block.text = " ";
        block.type = BlockType.ATOMIC.value();

        EntityRange entityRange = new EntityRange();
        entityRange.offset = 0;
        entityRange.length = 1;
        entityRange.key = key;
        block.entityRanges.add(entityRange);

        Entity entity = new Entity();
        entity.type = EntityType.VIDEO.value();
        Video data = new Video();
        data.type = type;
        data.url = url;
        data.cover = cover;
        data.title = title;
        data.summary = summary;
        entity.data = data;

        entityMap.put(key, entity);

        return block;
    }

    /**
     * Null text becomes an empty string, so the block's text is never null.
     */
    public static Block createTextBlock(String text) {
        final Block block = new Block();
        if (text == null) {
            block.text = "";
        } else {
            block.text = text;
        }
        block.type = BlockType.UNSTYLED.value();
        return block;
    }

}
