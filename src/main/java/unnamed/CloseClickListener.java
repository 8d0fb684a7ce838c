/*
 * Click handler that closes the user-info screen by finishing the UserInfoAc it was built with; it
 * keeps no other state.
 */
package unnamed;

import android.view.View;

import iflytek.testTech.androidpropertytool.UserInfoAc;

public class CloseClickListener implements android.view.View.OnClickListener {
    final UserInfoAc userInfo;

    public CloseClickListener(UserInfoAc userInfoAc) {
        userInfo = userInfoAc;
    }

    public void onClick(View view) {
        userInfo.finish();
    }
}
