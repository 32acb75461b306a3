/*
 * Callback through which a form asks its host to close, navigate, open pages, run scripts and show
 * dialogs; AlertForm uses showDialog for one or two buttons and showDialogList for any other
 * count.
 */
package unnamed;

import android.content.Intent;

import java.util.List;

public interface FormCallback extends Renderable {
    void close();
    void handleEvent(FormEvent event);
    void navigate(String scheme);
    void openPage(FormPage target_page, int flipType);
    void runScript(String... scripts);
    void onNewIntent(Intent intent);
    void showDialogList(String title, String content, List buttons);
    void showDialog(String title, String content, String text, Action[] action, String text1, Action[] action1);
}
