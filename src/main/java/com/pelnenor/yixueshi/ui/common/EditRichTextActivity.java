/*
 * Lets the user compose mixed text, image and video content in a RichEditor and returns it to the
 * launching screen. Editing starts from a RichEditorContent passed in the "clazz" extra, or from a
 * single empty block. Toolbar buttons open a photo picker, the camera or a video gallery under
 * request codes 205, 206 and 207, and onActivityResult inserts the chosen media into the editor.
 * Saving turns the editor's blocks into RichTextBlock items and requires at least 24 characters of
 * plain text. It then uploads any local media through FileUploadController, swaps local paths for
 * the upload results and returns both the converted list and the raw editor content.
 */
package com.pelnenor.yixueshi.ui.common;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.photopicker.PhotoCamera;
import com.qualedex.component.photopicker.PhotoPicker;
import com.qualedex.component.utils.FileUtils;
import com.qualedex.component.utils.StringUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.FileUploadController;
import com.pelnenor.yixueshi.model.RichTextBlock;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.util.PictureUtils;
import com.pelnenor.yixueshi.util.VideoExtractInfoUtil;
import com.pelnenor.yixueshi.widget.KeyboardRelativeLayout;
import com.pelnenor.yixueshi.widget.richeditor.GlideImageLoader;
import com.pelnenor.yixueshi.widget.richeditor.OnContentEditListener;
import com.pelnenor.yixueshi.widget.richeditor.OnDeleteItemListener;
import com.pelnenor.yixueshi.widget.richeditor.OnLimitTextEditListener;
import com.pelnenor.yixueshi.widget.richeditor.RichEditHelper;
import com.pelnenor.yixueshi.widget.richeditor.RichEditToolbar;
import com.pelnenor.yixueshi.widget.richeditor.RichEditor;
import com.pelnenor.yixueshi.widget.richeditor.RichEditorContent;
import com.pelnenor.yixueshi.widget.richeditor.RichEditorHelper;
import com.pelnenor.yixueshi.widget.richeditor.SelectItem;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.Image;
import com.pelnenor.yixueshi.widget.richeditor.model.Video;
import com.pelnenor.yixueshi.widget.richeditor.type.BlockType;
import com.pelnenor.yixueshi.widget.richeditor.type.EntityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditRichTextActivity extends BaseActivity implements View.OnClickListener, KeyboardRelativeLayout.OnKeyBoardChangeListener {

    /**
     * Root layout that reports keyboard state changes to onKeyBoardStateChange.
     */
    private KeyboardRelativeLayout mKeyboardRelativeLayout;
    private RichEditToolbar mEditToolbar;
    private RichEditor mRichEdit;
    /**
     * Content handed in through the "clazz" extra. It is null when the screen opens without
     * earlier content.
     */
    private RichEditorContent mRichEditorContent;

    @Override
    protected void initData() {
        mRichEditorContent = getIntent().getParcelableExtra("clazz");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("详情内容", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any menu item click triggers a save. Returning false reports the event as not
                // consumed.
                clickSave();
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_edit_richtext;
    }

    @Override
    protected void initView() {
        mKeyboardRelativeLayout = (KeyboardRelativeLayout) findViewById(R.id.rich_edit);
        mKeyboardRelativeLayout.setOnKeyBoardChangeListener(this);
        mKeyboardRelativeLayout.setAnimateLayout(false);

        mEditToolbar = (RichEditToolbar) findViewById(R.id.rich_edit_toolbar);
        mEditToolbar.setClickInterface(new RichEditToolbar.ClickRichEditToolbarInterface() {
            @Override
            public void onClickCamera() {
                // Opens the system picker over stored videos. The chosen item comes back as
                // request 207.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 207);
            }

            @Override
            public void onClickGallery() {
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("选择图片");
                dialog.addSheetItem("手机相册", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                        // Allows up to 99 photos in one pick, with a camera tile in the grid. The
                        // selected paths come back under request 205.
                        builder.setPhotoCount(99);
                        builder.setShowCamera(true);
                        builder.start(getActivity(), 205);
                    }
                });
                dialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                        // A single captured photo comes back under request 206.
                        PhotoCamera.builder().start(getActivity(), 206);
                    }
                });
                dialog.show();
            }

            @Override
            public void onClickSoftKeyboard() {
                RichEditHelper.hideSoftInput(getActivity(), mRichEdit);
            }

            @Override
            public void onClickPoll() {
            }

            @Override
            public void onClickSubject() {
            }
        });
        mRichEdit = (RichEditor) findViewById(R.id.rich_edit_content);
        mRichEdit.setOnLimitEditListener(new OnLimitTextEditListener() {
            @Override
            public void onContentExceed(int maxCount, int totalCount, int extraCount) {
            }
        });
        mRichEdit.setContentEditListener(new OnContentEditListener() {
            @Override
            public void onContentEditor(int lastBlockType, int currentBlockType) {
            }
        });
        mRichEdit.setOnDeleteBlockListener(new OnDeleteItemListener() {
            @Override
            public void deleteBlock(SelectItem selectItem, Entity entity) {
                // Deletion goes straight back to the editor by the item's position. The entity
                // argument is not used.
                mRichEdit.deleteBlock(selectItem.getPosition());
            }
        });
        mRichEdit.setRichEditImageLoader(new GlideImageLoader());

        // Restores the blocks and entity map from the passed content. Without it, the editor
        // starts with one empty block so there is always a place to type.
        if (mRichEditorContent != null) {
            mRichEdit.setContent(true, false, 0, "", "", mRichEditorContent.entityMap, mRichEditorContent.blocks);
        } else {
            ArrayList<Block> blocks = new ArrayList<>();
            blocks.add(RichEditorHelper.createEmptyBlock());
            mRichEdit.setContent(true, false, 0, "", "", new HashMap<String, Entity>(), blocks);
        }
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View v) {

    }

    private void clickSave() {
        // Snapshot of the raw editor state. It is returned alongside the converted list under
        // "clazz", the key initData reads, so passing it into a new launch restores the same
        // blocks.
        final RichEditorContent richEditorContent = new RichEditorContent(mRichEdit.getEntityMap(), mRichEdit.getBlocks());

        final ArrayList<RichTextBlock> txt = new ArrayList<>();
        List<Block> blocks = mRichEdit.getBlocks();
        String contentText = "";
        if (blocks != null && blocks.size() > 0) {
            int size = blocks.size();
            // Walks the blocks in order, so txt keeps the document order. Only atomic blocks
            // (media) and unstyled blocks (text) are converted, and every other block type is
            // dropped.
            for (int i = 0; i < size; i++) {
                Block block = blocks.get(i);
                if (TextUtils.equals(block.type, BlockType.ATOMIC.value())) {
                    if (block.entityRanges != null && block.entityRanges.size() > 0) {
                        // Only the first entity range of an atomic block is used. Its key selects
                        // the entity from the editor's map, and an entity that is neither image
                        // nor video adds nothing.
                        Entity entity = mRichEdit.getEntityMap().get(block.entityRanges.get(0).key);
                        if (TextUtils.equals(entity.type, EntityType.IMAGE.value())) {
                            Image image = (Image) entity.data;

                            RichTextBlock richBlock = new RichTextBlock();
                            richBlock.setType("PICTURE");
                            richBlock.setImageUrl(image.src);
                            // The ratio is written as width*height; for example, an image 640 wide
                            // and 480 high gives "640*480".
                            richBlock.setRatio(image.width + "*" + image.height);
                            txt.add(richBlock);
                        } else if (TextUtils.equals(entity.type, EntityType.VIDEO.value())) {
                            Video video = (Video) entity.data;

                            RichTextBlock richBlock = new RichTextBlock();
                            richBlock.setType("VIDEO");
                            richBlock.setVideoUrl(video.url);
                            richBlock.setCoverMap(video.cover);
                            txt.add(richBlock);
                        }
                    }
                } else if (TextUtils.equals(block.type, BlockType.UNSTYLED.value())) {
                    // Empty text blocks are skipped entirely, so blank lines produce no TEXT item
                    // and add nothing to the length check.
                    if (!TextUtils.isEmpty(block.text)) {
                        RichTextBlock richBlock = new RichTextBlock();
                        richBlock.setType("TEXT");
                        richBlock.setContent(block.text);
                        txt.add(richBlock);

                        contentText += block.text;
                    }
                }
            }
        }

        // The minimum counts only the joined text of unstyled blocks, and images and videos add
        // nothing. For example, text blocks of 10 and 13 characters give 23 and are rejected,
        // while 10 and 14 give 24 and pass.
        if (TextUtils.isEmpty(contentText) || contentText.length() < 24) {
            showToast("请最少输入24个字符");
            return;
        }

        // Builds the upload list in block order: one path per picture, and for each video its file
        // path followed by its cover path.
        List<String> paths = new ArrayList<>();
        int size = txt.size();
        for (int i = 0; i < size; i++) {
            RichTextBlock block = txt.get(i);
            if (TextUtils.equals(block.getType(), "PICTURE")) {
                paths.add(block.getImageUrl());
            } else if (TextUtils.equals(block.getType(), "VIDEO")) {
                paths.add(block.getVideoUrl());
                paths.add(block.getCoverMap());
            }
        }

        Logger.d(TAG, txt.toString());
        Logger.d(TAG, paths.toString());

        // With no media, the content is returned at once and no upload runs.
        if (paths.size() > 0) {
            FileUploadController controller = new FileUploadController();
            controller.init(getActivity());
            controller.setUploadListener(new FileUploadController.UploadListener() {
                @Override
                public void onUploadStarted() {
                    showProgressDialog();
                }

                @Override
                public void onUploadSucceed(List<String> result, List<String> videoIds) {
                    dismissProgressDialog();
                    // Replaces local paths in block order. Each picture takes the next entry of
                    // result. Each video takes the next entry of result as its cover and the next
                    // entry of videoIds as its id, and its local video path is cleared. So result
                    // is expected to hold one entry per picture and per video cover, and videoIds
                    // one entry per video.
                    if (result != null && result.size() > 0) {
                        int size = txt.size();
                        for (int i = 0; i < size; i++) {
                            RichTextBlock block = txt.get(i);
                            if (TextUtils.equals(block.getType(), "PICTURE")) {
                                block.setImageUrl(result.remove(0));
                            } else if (TextUtils.equals(block.getType(), "VIDEO")) {
                                block.setCoverMap(result.remove(0));
                                block.setVideoId(videoIds.remove(0));
                                block.setVideoUrl("");
                            }
                        }

                        // The launching Intent is reused as the result, so any extras it carried
                        // come back as well.
                        Intent intent = EditRichTextActivity.this.getIntent();
                        intent.putParcelableArrayListExtra("txt", txt);
                        intent.putExtra("clazz", richEditorContent);
                        EditRichTextActivity.this.setResult(RESULT_OK, intent);
                        EditRichTextActivity.this.finish();
                    } else {
                        // A null or empty result keeps the screen open and returns nothing.
                        showToast("图片上传失败");
                    }
                }

                @Override
                public void onUploadFailed(String errorMsg) {
                    // A failed upload closes the dialog and shows the error. Nothing is returned
                    // and the screen stays open.
                    dismissProgressDialog();
                    showToast(TextUtils.isEmpty(errorMsg) ? "图片上传失败" : errorMsg);
                }
            });
            controller.upload(paths);
        } else {
            Intent intent = EditRichTextActivity.this.getIntent();
            intent.putParcelableArrayListExtra("txt", txt);
            intent.putExtra("clazz", richEditorContent);
            EditRichTextActivity.this.setResult(RESULT_OK, intent);
            EditRichTextActivity.this.finish();
        }
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        // State -3 passes true to the toolbar's keyboard indicator and -2 passes false. Any other
        // state leaves the toolbar unchanged.
        if (state == -3) {
            mEditToolbar.updateSoftKeyboard(true);
        } else if (state == -2) {
            mEditToolbar.updateSoftKeyboard(false);
        }
    }

    private void getFrameBitmap(String videoPath) {
        VideoExtractInfoUtil videoExtractInfoUtil = new VideoExtractInfoUtil(videoPath);
        String videoLength = videoExtractInfoUtil.getVideoLength();
        Logger.d(TAG, "videoLength:" + videoLength);
        // The length string from VideoExtractInfoUtil is parsed to a long. Anything above 16000 is
        // refused with a toast, and nothing is inserted.
        if (StringUtils.parseLong(videoLength) > 16000L) {
            showToast("视频长度不能超过15秒");
            return;
        }

        // A frame taken at position 1000 is saved as an image in the app's file directory, and
        // that file becomes the video's cover path.
        String path = PictureUtils.saveImageToSD(videoExtractInfoUtil.extractFrame(1000L), FileUtils.getFileDir(getActivity(), "com.pelnenor.yixueshi"));

        Logger.d(TAG, "videoPath:" + videoPath);
        Logger.d(TAG, "imagePath:" + path);

        // Inserts the video with its local path and the saved cover path. clickSave later uploads
        // both.
        mRichEdit.insertVideo(videoPath, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Each request code matches the launcher that used it in
        // initView.
        if (resultCode == RESULT_OK) {
            if (requestCode == 205) {
                // The picker returns a list of paths under "SELECTED_PHOTOS", and they are
                // inserted together.
                ArrayList<String> result = data.getStringArrayListExtra("SELECTED_PHOTOS");
                mRichEdit.insertImages(result);
            } else if (requestCode == 206) {
                // The camera returns one path under the same key, as a single string.
                String str = data.getStringExtra("SELECTED_PHOTOS");
                mRichEdit.insertImage(str);
            } else if (requestCode == 207) {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                // Queries the picked video's row. Its DATA column gives the file path that is
                // handed to getFrameBitmap.
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                    if (cursor.moveToFirst()) { // 跳到第一行
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
                        String path = cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                        long duration = cursor.getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                        long size = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                        String resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                        getFrameBitmap(path);
                    }
                    } finally {
                        // Closing in finally also releases the cursor when a column lookup throws.
                        cursor.close();
                    }
                }
            }
        }
    }
}
