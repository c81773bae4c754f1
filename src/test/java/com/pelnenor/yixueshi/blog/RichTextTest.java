/*
 * Opens the question editor from the first tab's publish dialog, then its rich text editor, types
 * into the first text block and adds a picture. Saving with too little text is refused by a toast;
 * saving again finishes the editor with its blocks in the result intent under txt. typeInto writes
 * at the cursor, and firstText finds the block's field by walking the view tree.
 */
package com.pelnenor.yixueshi.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.RichTextBlock;
import com.pelnenor.yixueshi.ui.common.EditRichTextActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rich text editor of a new question: text and a picture, the picture uploaded on save. */
@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

    @Test
    public void editTextAndPicture() {
        StubServer server = AppDriver.server();
        Activity main = BlogScreens.blogTab();
        BlogScreens.loginFromMyTab(main, "13800000001");
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(0).performClick();
        AppDriver.idle(300);
        // The tab's fragment attaches after the click, so the publish button is waited for before
        // tapping.
        assertTrue(AppDriver.waitUntil(() -> main.findViewById(R.id.ll_publish) != null, 10000));
        BlogScreens.tapId(main, R.id.ll_publish);
        BlogScreens.tapDialog("发布问题");
        ConsultationEditActivity question = AppDriver.started(main);
        BlogScreens.tapId(question, R.id.ll_content);
        EditRichTextActivity editor = AppDriver.started(question);
        Toolbar toolbar = editor.findViewById(R.id.toolbar);
        // The editor builds its first text block after opening; firstText returns null until a
        // shown EditText exists.
        assertTrue(AppDriver.waitUntil(() -> firstText(editor.findViewById(R.id.rich_edit_content)) != null, 10000));

        // refused: fewer than 24 characters
        EditText body = firstText(editor.findViewById(R.id.rich_edit_content));
        // These 9 characters are below the 24-character minimum, so saving must be refused.
        typeInto(body, "孩子不爱练琴怎么办");
        toolbar.getMenu().performIdentifierAction(R.id.nav_service, 0);
        AppDriver.waitToast("请最少输入24个字符");

        String more = "？学钢琴两年了，最近总是不愿意练琴，想请教大家有什么好办法。";
        // Appending 30 more makes 39 characters, enough to save; both pieces end up in the one
        // text block.
        typeInto(body, more);
        BlogScreens.tapId(editor, R.id.rich_edit_gallery);
        BlogScreens.tapDialog("手机相册");
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(BlogScreens.picture("piano.png"));
        BlogScreens.answer(editor, picker, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));

        toolbar.getMenu().performIdentifierAction(R.id.nav_service, 0);
        // Saving uploads the picture before the editor finishes, so the test waits on isFinishing;
        // the picture block's URL then points at the server.
        assertTrue(AppDriver.waitUntil(editor::isFinishing, 8000));
        Intent result = shadowOf(editor).getResultIntent();
        ArrayList<RichTextBlock> blocks = result.getParcelableArrayListExtra("txt");
        assertEquals("TEXT", blocks.get(0).getType());
        assertEquals("孩子不爱练琴怎么办" + more, blocks.get(0).getContent());
        assertEquals("PICTURE", blocks.get(1).getType());
        assertTrue(blocks.get(1).getImageUrl().startsWith(server.baseUrl() + "files/"));
    }

    /** Types at the end of the field, as the keyboard would (the editor ignores setText). */
    private static void typeInto(EditText field, String text) {
        field.requestFocus();
        // Moving the cursor to the end makes each call append after earlier text instead of
        // inserting at the start.
        field.setSelection(field.length());
        field.getText().insert(field.getSelectionStart(), text);
        // The idle lets text watchers and posted work run before the caller goes on.
        AppDriver.idle(100);
    }

    private static EditText firstText(View view) {
        // isShown requires the view and all its ancestors to be visible, so hidden fields are
        // skipped; the walk is depth-first and the first match wins.
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
