// Stands in for Luban's OnCompressListener. A small replacement: Luban is not served by any
// registry.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
