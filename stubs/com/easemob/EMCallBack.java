// Stand-in for the chat SDK's callback: answers of an operation such as login.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
