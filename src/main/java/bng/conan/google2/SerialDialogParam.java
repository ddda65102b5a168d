/*
 * Opens the serial code dialog on the UI thread for guiOpeParam.execPresent. setGuiOpeParam must
 * run first, because sendGuiOpe puts the fresh guiOpeParam.etId field into the AlertDialog. The
 * send and cancel listeners write the result to guiOpeParam.state, and the key listener swallows
 * back and search.
 */
package bng.conan.google2;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

class SerialDialogParam implements guiOpeParam.createParam {
    SerialDialogParam() {
    }

    public void setGuiOpeParam() {
        guiOpeParam.etId = null;
        guiOpeParam.etId = new EditText(ConanActivity.getIns());
        guiOpeParam.etId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void sendGuiOpe() {
        AlertDialog.Builder dl = new AlertDialog.Builder(ConanActivity.getIns());
        dl.setTitle("シリアルコード認証");
        dl.setView(guiOpeParam.etId);
        dl.setPositiveButton("送信", new SerialSendListener(this));
        dl.setNegativeButton("キャンセル", new SerialCancelButtonListener(this));
        dl.setOnKeyListener(new SerialKeyListener(this));
        dl.setOnCancelListener(new SerialCancelListener(this));
        dl.show();
    }
}
