package bng.conan.google2;

import android.view.View;

import ralnovia.Engine.PE_Util;

class guiOpeParam$6$1 implements View.OnClickListener {
    final GuiOpeParamClosure6 closure;

    guiOpeParam$6$1(GuiOpeParamClosure6 closure) {
        this.closure = closure;
    }

    public void onClick(View v) {
        if (guiOpeParam.postNewsUrl != null) {
            PE_Util.PLog_d("News", "jampUrl : " + guiOpeParam.postNewsUrl);
            ConanActivity.getIns().showWebBrowser(guiOpeParam.postNewsUrl);
        }
    }
}
