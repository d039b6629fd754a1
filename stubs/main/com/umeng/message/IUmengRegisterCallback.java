/* Stand-in for IUmengRegisterCallback (com.umeng.message), which no registry serves: told the device token
   when push registration succeeds, or why it failed. */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
