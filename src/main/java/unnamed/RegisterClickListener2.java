/*
 * Click handler that opens RegisterAc from the UserInfoAc it holds through an explicit intent; the
 * user-info screen is not finished, so it stays beneath the new screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import iflytek.testTech.androidpropertytool.RegisterAc;
import iflytek.testTech.androidpropertytool.UserInfoAc;

public class RegisterClickListener2 implements android.view.View.OnClickListener {
    final UserInfoAc userInfo;

    public RegisterClickListener2(UserInfoAc userInfoAc) {
        userInfo = userInfoAc;
    }

    public void onClick(View view) {
        Intent intent = new Intent(userInfo, RegisterAc.class);
        userInfo.startActivity(intent);
    }
}
