/*
 * Lets the user compose rich content made of text, images and short videos, then publish it as an
 * answer, a follow-up question or an expert answer for the item whose id comes in with the intent.
 * The editor toolbar opens a photo picker, the camera or the system video picker, and
 * onActivityResult inserts the returned media into the RichEditor. Pressing the publish menu item
 * runs clickSave. It turns the editor blocks into RichTextBlock items, enforces a minimum text
 * length, uploads local media through FileUploadController and swaps in the returned paths.
 * publish then sends the list through the HTTP task chosen by mType. mType and mId are read from
 * the intent in initData and decide which request is sent and what it targets.
 */
package com.pelnenor.yixueshi.ui.consultation;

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
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.FileUploadController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Question;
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
import com.pelnenor.yixueshi.widget.richeditor.RichEditorHelper;
import com.pelnenor.yixueshi.widget.richeditor.SelectItem;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;
import com.pelnenor.yixueshi.widget.richeditor.model.EntityRange;
import com.pelnenor.yixueshi.widget.richeditor.model.Image;
import com.pelnenor.yixueshi.widget.richeditor.model.Video;
import com.pelnenor.yixueshi.widget.richeditor.type.BlockType;
import com.pelnenor.yixueshi.widget.richeditor.type.EntityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 问答、咨询、专家答疑--发布
 */
public class ConsultationPublishActivity extends BaseActivity implements View.OnClickListener, KeyboardRelativeLayout.OnKeyBoardChangeListener {
    /** 回答 **/
    public static final int TYPE_ANSWER = 1;
    /** 追问 **/
    public static final int TYPE_CONSULT = 2;
    /** 专家答疑 **/
    public static final int TYPE_CONSULT_ANSWER = 3;

    /**
     * Holds one of the TYPE_ constants and defaults to TYPE_ANSWER when the "type" extra is
     * absent. Any other value matches no case in publish, so no request is sent.
     */
    private int mType;
    /**
     * Target id given to every publish task; for answers it is also the problem id of the
     * broadcast Question. It is null when the intent carries no "id" extra.
     */
    private String mId;

    /** 富文本编辑器键盘工具条 **/
    private RichEditToolbar mEditToolbar;

    /** 富文本编辑器 **/
    private RichEditor mRichEdit;

    /** 监听键盘状态 **/
    private KeyboardRelativeLayout mKeyboardRelativeLayout;

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("type", TYPE_ANSWER);
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("详情内容", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_publish, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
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

        // The root layout reports the soft keyboard showing or hiding to onKeyBoardStateChange,
        // which keeps the toolbar's keyboard button in step.
        mKeyboardRelativeLayout = (KeyboardRelativeLayout) findViewById(R.id.rich_edit);
        mKeyboardRelativeLayout.setOnKeyBoardChangeListener(this);
        mKeyboardRelativeLayout.setAnimateLayout(true);

        // 富文本编辑键盘
        mEditToolbar = (RichEditToolbar) findViewById(R.id.rich_edit_toolbar);
        mEditToolbar.setClickInterface(new RichEditToolbar.ClickRichEditToolbarInterface() {
            @Override
            public void onClickGallery() {
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("选择图片");
                dialog.addSheetItem("手机相册", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                        // Up to 99 photos per pick. Request code 205 routes the result to the
                        // multi-image branch of onActivityResult, which reads the
                        // "SELECTED_PHOTOS" list.
                        builder.setPhotoCount(99);
                        builder.setShowCamera(true);
                        builder.start(ConsultationPublishActivity.this.getActivity(), 205);
                    }
                });
                dialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                        // Request code 206 routes the result to the single-photo branch, which
                        // reads one path under the same "SELECTED_PHOTOS" key.
                        PhotoCamera.builder().start(ConsultationPublishActivity.this.getActivity(), 206);
                    }
                });
                dialog.show();
            }

            @Override
            public void onClickCamera() {
                // 从系统媒体库选择视频
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                // Request code 207 routes the picked video to the branch that resolves its file
                // path and enforces the length limit in getFrameBitmap.
                startActivityForResult(intent, 207);
            }

            @Override
            public void onClickPoll() {

            }

            @Override
            public void onClickSubject() {

            }

            @Override
            public void onClickSoftKeyboard() {
                // Hides the keyboard for the editor. The layout then reports the hidden state, and
                // onKeyBoardStateChange updates the toolbar button.
                RichEditHelper.hideSoftInput(getActivity(), mRichEdit);
            }
        });

        // 富文本编辑器
        mRichEdit = (RichEditor) findViewById(R.id.rich_edit_content);

        // 限制输入长度
        mRichEdit.setOnLimitEditListener(new OnLimitTextEditListener() {
            @Override
            public void onContentExceed(int exceedCount, int pageCount, int totalCount) {

            }
        });

        mRichEdit.setContentEditListener(new OnContentEditListener() {
            @Override
            public void onContentEditor(int startType, int curType) {

            }
        });

        mRichEdit.setOnDeleteBlockListener(new OnDeleteItemListener() {
            @Override
            public void deleteBlock(SelectItem selectItem, Entity entity) {
                // Only the block at the selected item's position is removed; the entity argument
                // is not used here.
                mRichEdit.deleteBlock(selectItem.getPosition());
            }
        });

        mRichEdit.setRichEditImageLoader(new GlideImageLoader());

        // 初始化内容
        Block emptyBlock = RichEditorHelper.createEmptyBlock();
        ArrayList<Block> list = new ArrayList<>();
        list.add(emptyBlock);
        HashMap<String, Entity> emptyMap = new HashMap<>();
        // The editor starts with a single empty block and an empty entity map, so there is a place
        // to type before any media is inserted.
        mRichEdit.setContent(true, false, 0, "", "", emptyMap, list);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 点击保存按钮事件
     */
    private void clickSave() {
        // Concatenates the text of every non-empty unstyled block with no separator; it is used
        // only for the length check below.
        String plainText = "";
        ArrayList<RichTextBlock> resultList = new ArrayList<>();
        List<Block> blocks =  mRichEdit.getBlocks();
        if (blocks!=null && blocks.size()>0) {
            int blocksSize = blocks.size();
            for (int i=0; i<blocksSize; i++) {
                Block block = blocks.get(i);
                // Atomic blocks carry media. Only the first entity range's key is looked up in the
                // entity map. An image becomes PICTURE with ratio "width*height", e.g. 800 and 600
                // give "800*600". A video becomes VIDEO with its local file and cover path. Other
                // entity types and other block types are left out of the result.
                if (TextUtils.equals(block.type, BlockType.ATOMIC.value())) {
                    List<EntityRange> entityRanges = block.entityRanges;
                    if (entityRanges != null && entityRanges.size() > 0) {
                        String entityRangeKey = block.entityRanges.get(0).key;
                        Entity entity = mRichEdit.getEntityMap().get(entityRangeKey);
                        if (TextUtils.equals(entity.type, EntityType.IMAGE.value())) {
                            Image data = (Image) entity.data;
                            RichTextBlock item = new RichTextBlock();
                            item.setType("PICTURE");
                            item.setImageUrl(data.src);
                            item.setRatio(data.width + "*" + data.height);
                            resultList.add(item);
                        } else if (TextUtils.equals(entity.type, EntityType.VIDEO.value())) {
                            Video data = (Video) entity.data;
                            RichTextBlock item = new RichTextBlock();
                            item.setType("VIDEO");
                            item.setVideoUrl(data.url);
                            item.setCoverMap(data.cover);
                            resultList.add(item);
                        }
                    }
                } else if (TextUtils.equals(block.type, BlockType.UNSTYLED.value())) {
                    if (!TextUtils.isEmpty(block.text)) {
                        RichTextBlock item = new RichTextBlock();
                        item.setType("TEXT");
                        item.setContent(block.text);
                        resultList.add(item);
                        plainText = plainText + block.text;
                    }
                }
            }
        }

        // At least 24 characters of text in total are required, counted with String.length. Two
        // text blocks of 10 and 13 characters give 23 and are rejected. Content made only of media
        // is rejected as well.
        if (TextUtils.isEmpty(plainText) || plainText.length() < 24) {
            showToast("请最少输入24个字符");
            return;
        }

        // Collects local files in block order: a picture's path, and a video's file followed by
        // its cover. For PICTURE a, TEXT, VIDEO v with cover c, the list is [a, v, c].
        // onUploadSucceed relies on this block order when it hands the results back.
        final List<String> uploadPaths = new ArrayList<>();
        for (RichTextBlock block : resultList) {
            if (TextUtils.equals(block.getType(), "PICTURE")) {
                uploadPaths.add(block.getImageUrl());
            } else if (TextUtils.equals(block.getType(), "VIDEO")) {
                uploadPaths.add(block.getVideoUrl());
                uploadPaths.add(block.getCoverMap());
            }
        }

        Logger.d(TAG, resultList.toString());
        Logger.d(TAG, uploadPaths.toString());

        // 批量上传文件信息
        if (uploadPaths.size()>0) {
            // A final alias so the anonymous listener can capture the list it fills in after the
            // upload.
            final ArrayList<RichTextBlock> finalResultList = resultList;
            FileUploadController controller = new FileUploadController();
            controller.init(getActivity());
            controller.setUploadListener(new FileUploadController.UploadListener() {
                @Override
                public void onUploadStarted() {
                    showProgressDialog();
                }

                @Override
                public void onUploadSucceed(List<String> paths, List<String> videoIds) {
                    // Paths are taken from the front in block order. Each PICTURE takes the next
                    // path as its image, and each VIDEO takes the next path as its cover plus the
                    // next entry of videoIds. So paths is expected to hold one entry per picture
                    // and per cover, with videos reported in videoIds. For PICTURE then VIDEO,
                    // paths [p1, c1] and videoIds [id1] give image p1, cover c1 and video id id1.
                    // Both lists are emptied as they are used.
                    if (paths!=null && paths.size()>0) {
                        for (RichTextBlock block : finalResultList) {
                            if (TextUtils.equals(block.getType(), "PICTURE")) {
                                block.setImageUrl(paths.remove(0));
                            } else if (TextUtils.equals(block.getType(), "VIDEO")) {
                                block.setCoverMap(paths.remove(0));
                                block.setVideoId(videoIds.remove(0));
                                // The local video file is cleared because after upload the video
                                // is identified by its id.
                                block.setVideoUrl("");

                            }
                        }
                        // The HTTP task's own onStart and onFinish callbacks take over the
                        // progress dialog from here.
                        publish(finalResultList);
                    } else {
                        // A null or empty result is treated as a failed upload, and nothing is
                        // published.
                        dismissProgressDialog();
                        showToast("图片上传失败");
                    }
                }

                // On failure the progress dialog is closed, the error is shown and nothing is
                // published. The user can press publish again to rebuild and retry.
                @Override
                public void onUploadFailed(String message) {
                    dismissProgressDialog();
                    showToast(TextUtils.isEmpty(message) ? "图片上传失败" : message);
                }
            });
            controller.upload(uploadPaths);
        } else {
            // With no media there is nothing to upload, so the items go straight to the request.
            publish(resultList);
        }
    }

    /**
     * 发布
     */
    private void publish(ArrayList<RichTextBlock> list) {
        // Coming from clickSave the list always holds at least one TEXT item, because that method
        // rejects text shorter than 24 characters first.
        if (list==null || list.size()==0) {
            showToast("请输入内容");
            return;
        }

        // mType picks the endpoint, and each branch posts the same list against mId.
        switch (mType) {
            case TYPE_ANSWER:
                httpRequestPublishAnswer(list);
                break;
            case TYPE_CONSULT:
                httpRequestPublishConsult(list);
                break;
            case TYPE_CONSULT_ANSWER:
                httpRequestPublishExpertAnswer(list);
                break;
        }
    }

    /**
     * 发布咨询答案
     */
    private void httpRequestPublishAnswer(ArrayList<RichTextBlock> list) {
        // On success a Question carrying only the problem id is broadcast with the ADD action, so
        // listeners can refresh that item, and the screen closes.
        IHttpConsultation.PublishAnswerTask task = new IHttpConsultation.PublishAnswerTask(mId, list);
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String result) {
                showToast("发布答案成功");
                Question question = new Question();
                question.setProblemId(mId);
                // 发送通知
                AppController.sendConsultationQuestionBroadcast(getActivity(), question, PelnenorConstants.HandleAction.ADD);
                finish();
            }
        });
        // Posts the list as JSON tagged with TAG. onStart shows the progress dialog, onFinish
        // dismisses it, and onFailure shows the server's message while the screen stays open for a
        // retry.
        task.sendPostDataJson(TAG);
    }

    /**
     * 发布咨询追问
     */
    private void httpRequestPublishConsult(ArrayList<RichTextBlock> list) {
        // Follow-up question. On success a plain consultation broadcast with no payload is sent
        // and the screen closes.
        IHttpConsultation.PublishConsultationContinueTask task = new IHttpConsultation.PublishConsultationContinueTask(mId, list);
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String result) {
                showToast("发布成功");
                AppController.sendConsultationBroadcast(getActivity());
                finish();
            }
        });
        task.sendPostDataJson(TAG);
    }

    /**
     * 专家发布答疑
     */
    private void httpRequestPublishExpertAnswer(ArrayList<RichTextBlock> list) {
        // Expert answer. It shares the callbacks and the success broadcast of the follow-up
        // request; only the task type differs.
        IHttpConsultation.PublishConsultationExpertAnswerTask task = new IHttpConsultation.PublishConsultationExpertAnswerTask(mId, list);
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String result) {
                showToast("发布成功");
                AppController.sendConsultationBroadcast(getActivity());
                finish();
            }
        });
        task.sendPostDataJson(TAG);
    }

    /**
     * 监听键盘：-3 键盘弹出，-2 键盘收起
     */
    @Override
    public void onKeyBoardStateChange(int keyboardType) {
        // Only -3 and -2 change the toolbar; any other value leaves it as it is.
        if (keyboardType == -3) {
            mEditToolbar.updateSoftKeyboard(true);
        } else if (keyboardType == -2) {
            mEditToolbar.updateSoftKeyboard(false);
        }
    }


    /***
     * 抽取视频第1秒图片
     * @param videoPath     视频本地路径
     */
    private void getFrameBitmap(final String videoPath) {
        VideoExtractInfoUtil videoExtractInfoUtil = new VideoExtractInfoUtil(videoPath);
        // The reported length is parsed as a number and compared with 16000. With the one-second
        // frame below taken at 1000, this reads as milliseconds: 15999 passes and 16001 is
        // rejected with a toast, and no video is inserted.
        String length = videoExtractInfoUtil.getVideoLength();
        Logger.d(TAG, "videoLength:" + length);
        if (StringUtils.parseLong(length) > 16000) {
            showToast("视频长度不能超过15秒");
            return;
        }

        // The frame at 1000 is saved as an image under the app's file directory. The editor
        // receives both the local video file and this cover image, and clickSave later uploads
        // both.
        String dir = FileUtils.getFileDir(getActivity(), "com.pelnenor.yixueshi");
        String imagePath = PictureUtils.saveImageToSD(videoExtractInfoUtil.extractFrame(1000L), dir);
        Logger.d(TAG, "videoPath:" + videoPath);
        Logger.d(TAG, "imagePath:" + imagePath);
        mRichEdit.insertVideo(videoPath, imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Cancelled or failed picks are ignored. On RESULT_OK the result intent is read without a
        // null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 205) {
                // 选择多个图片
                ArrayList<String> photos = resultData.getStringArrayListExtra("SELECTED_PHOTOS");
                mRichEdit.insertImages(photos);
            } else if (requestCode == 206){
                // 拍照
                String path = resultData.getStringExtra("SELECTED_PHOTOS");
                mRichEdit.insertImage(path);
            } else if (requestCode == 207) {
                // 选择视频
                Uri uri = resultData.getData();
                // The picked video's file path comes from the DATA column of the first row. The
                // cursor is closed in the finally block even when getColumnIndexOrThrow throws for
                // a missing column.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    try {
                    if (cursor.moveToFirst()) {
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                        String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        // Runs the length check, frame extraction and insertion on the same thread
                        // that delivers the activity result.
                        getFrameBitmap(videoPath);
                    }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
    }

}
