package bng.conan.google2;

import android.content.DialogInterface;

class guiOpeParam$1$2 implements DialogInterface.OnClickListener {
    final GuiOpeParamClosure closure;

    guiOpeParam$1$2(GuiOpeParamClosure closure) {
        this.closure = closure;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        guiOpeParam.state = 4098;
    }
}
