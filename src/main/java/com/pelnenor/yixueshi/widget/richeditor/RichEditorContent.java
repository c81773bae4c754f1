/*
 * Parcelable holder for an editor document: the block list, plus the entity map keyed by the
 * strings that blocks' entity ranges use. writeToParcel and the Parcel constructor must keep the
 * same order, bundle first and typed block list second.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class RichEditorContent implements Parcelable {

	public static Creator<RichEditorContent> CREATOR = new Creator<RichEditorContent>() {
		public final RichEditorContent createFromParcel(Parcel in) {
			return new RichEditorContent(in);
		}

		public final RichEditorContent[] newArray(int size) {
			return new RichEditorContent[size];
		}
	};

	public List<Block> blocks;
	public HashMap<String, Entity> entityMap;

	public RichEditorContent() {

	}

	public RichEditorContent(RichEditorContent content) {
		this(content.entityMap, content.blocks);
	}

	/**
	 * Makes shallow copies: the containers are new, but the Block and Entity objects are shared. A
	 * null argument leaves that field null.
	 */
	public RichEditorContent(HashMap<String, Entity> entityMap, List<Block> blocks) {
		if (entityMap != null) {
			this.entityMap = new HashMap<String, Entity>();
			this.entityMap.putAll(entityMap);
		}

		if (blocks != null) {
			this.blocks = new ArrayList<Block>();
			this.blocks.addAll(blocks);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (entityMap != null) {
			// Entities go into a Bundle under their own keys, and the Entity class loader lets
			// readBundle restore them. A null map is written as a null bundle.
			Bundle bundle = new Bundle(Entity.class.getClassLoader());
			for (Map.Entry<String, Entity> entry : entityMap.entrySet()) {
				bundle.putParcelable(entry.getKey(), entry.getValue());
			}
			dest.writeBundle(bundle);
		} else {
			dest.writeBundle(null);
		}
		dest.writeTypedList(blocks);
	}

	public RichEditorContent(Parcel in) {
		// After reading, both fields are non-null, even when a null map or an empty list was
		// written.
		entityMap = new HashMap<String, Entity>();
		Bundle mapBundle = in.readBundle(Entity.class.getClassLoader());
		if (mapBundle != null) {
			for (String key : mapBundle.keySet()) {
				entityMap.put(key, mapBundle.<Entity> getParcelable(key));
			}
		}
		blocks = new ArrayList<>();
		in.readTypedList(blocks, Block.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
