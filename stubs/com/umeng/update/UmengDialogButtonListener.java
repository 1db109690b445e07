// Stand-in for the update SDK's listener of the buttons of its update dialog.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
