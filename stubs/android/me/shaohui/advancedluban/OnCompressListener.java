// Stand-in for Luban's compression listener (me.shaohui.advancedluban), which no registry here
// serves.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
