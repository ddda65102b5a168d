package bng.conan.google2;

import android.content.DialogInterface;

class guiOpeParam$1$4 implements DialogInterface.OnCancelListener {
    final GuiOpeParamClosure closure;

    guiOpeParam$1$4(GuiOpeParamClosure closure) {
        this.closure = closure;
    }

    public void onCancel(DialogInterface dialogInterface) {
        if (guiOpeParam.state == 0) {
            guiOpeParam.state = 4098;
        }
    }
}
