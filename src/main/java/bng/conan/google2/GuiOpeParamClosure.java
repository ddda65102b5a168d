package bng.conan.google2;

import android.app.AlertDialog;
import android.widget.EditText;

class GuiOpeParamClosure implements guiOpeParam.createParam {
    GuiOpeParamClosure() {
    }

    public void setGuiOpeParam() {
        guiOpeParam.etId = null;
        guiOpeParam.etId = new EditText(ConanActivity.getIns());
        guiOpeParam.etId.setInputType(33);
    }

    public void sendGuiOpe() {
        AlertDialog.Builder dl = new AlertDialog.Builder(ConanActivity.getIns());
        dl.setTitle("シリアルコード認証");
        dl.setView(guiOpeParam.etId);
        dl.setPositiveButton("送信", new GuiOpeParamClosure1x1(this));
        dl.setNegativeButton("キャンセル", new guiOpeParam$1$2(this));
        dl.setOnKeyListener(new guiOpeParam$1$3(this));
        dl.setOnCancelListener(new guiOpeParam$1$4(this));
        dl.show();
    }
}
